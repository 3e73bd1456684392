package pat.transformation.mc.gnfs;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders rows descending by their last cell read as a number, NaN after every number; a row whose
 * cell fails to parse sorts first.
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
				return Boolean.compare(value1.isNaN(), value2.isNaN());
		}catch(Exception ex){
			return Boolean.compare(isNumber(o1), isNumber(o2));
		}
	}

	static boolean isNumber(ArrayList row){
		try{
			Double.valueOf(row.get(row.size()-1).toString());
			return true;
		}catch(Exception ex){
			return false;
		}
	}

}
