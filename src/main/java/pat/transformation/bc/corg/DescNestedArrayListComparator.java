package pat.transformation.bc.corg;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts rows by their last element read as a number, descending, with NaN after every number; rows
 * whose last element fails to parse go first.
 */
class DescNestedArrayListComparator implements Comparator<ArrayList>{

    @Override
    public int compare(ArrayList o1, ArrayList o2) {
        
        try{
            Double s1 = Double.valueOf(o1.get(o1.size() - 1).toString());
            Double s2 = Double.valueOf(o2.get(o2.size() - 1).toString());
            
            if(s1 > s2)
                return -1;
            else if(s1 < s2)
                return 1;
            else
                return Boolean.compare(s1.isNaN(), s2.isNaN());
        } catch (Exception ex){
            return Boolean.compare(isNumber(o1), isNumber(o2));
        } 
    }

    static boolean isNumber(ArrayList row) {
        try {
            Double.valueOf(row.get(row.size() - 1).toString());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
}
