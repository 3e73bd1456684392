package pat.transformation.bc.ncfsi;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts rows descending by their last cell, parsed as a number.
 */
class DescNestedArrayListComparator implements Comparator<ArrayList> {

    public int compare(ArrayList l1, ArrayList l2) {

        try {

            Double d1 = Double.valueOf(l1.get(l1.size() - 1).toString());
            Double d2 = Double.valueOf(l2.get(l2.size() - 1).toString());

            if (d1 > d2) {
                return (-1);
            } else if (d1 < d2) {
                return (1);
            } else {
                return (0);
            }
        } catch (Exception e) {
            // If a last cell is missing or not numeric, l1 is put before l2.
            return (-1);
        }
    }
}
