package pat.transformation.mc.gnfs;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders rows descending by their last cell read as a number; any parse failure makes o1 compare
 * smaller, so it sorts first.
 */
class DescNestedArrayListComparator implements Comparator<ArrayList>{

	public int compare(ArrayList o1, ArrayList o2) {
		try{
			Double value1 = Double.valueOf(o1.get(o1.size()-1).toString());
			Double value2 = Double.valueOf(o2.get(o2.size()-1).toString());
			
			if (value1 < value2){
				return 1;
			}else if (value1 > value2){
				return -1;
			}else
				return 0;
		}catch(Exception ex){
			return -1;
		}
	}

}
