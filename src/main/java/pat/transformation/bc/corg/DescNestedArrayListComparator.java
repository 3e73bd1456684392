package pat.transformation.bc.corg;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts rows by their last element read as a number, descending; if either fails to parse, o1 goes
 * before o2.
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
                return 0;
        } catch (Exception ex){
            return -1;
        } 
    }
    
}
