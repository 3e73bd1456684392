package pat.transformation.mc.afs;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts descending by last cell as a number, NaN after every number. A row whose cell fails to parse
 * sorts first.
 */
class DescNestedArrayListComparator implements Comparator<ArrayList>{

	@Override
	public int compare(ArrayList d1, ArrayList d2) {
		try{
			Double v1 = Double.valueOf(d1.get(d1.size()-1).toString());
			Double v2 = Double.valueOf(d2.get(d2.size()-1).toString());
		
			if(v1 > v2){
				return -1;
			}
			else if(v1 < v2){
				return 1;
			}
			else{
				return Boolean.compare(v1.isNaN(), v2.isNaN());
			}
		}
		catch(Exception ex){
			return Boolean.compare(isNumber(d1), isNumber(d2));
		}
	}

	static boolean isNumber(ArrayList d){
		try{
			Double.valueOf(d.get(d.size()-1).toString());
			return true;
		}catch(Exception ex){
			return false;
		}
	}
}
