package pat.transformation.bc.ncfsi;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts rows descending by their last cell, parsed as a number, with NaN after every number.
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
                return (Boolean.compare(d1.isNaN(), d2.isNaN()));
            }
        } catch (Exception e) {
            // A row whose last cell is missing or not numeric goes first.
            return (Boolean.compare(isNumber(l1), isNumber(l2)));
        }
    }

    static boolean isNumber(ArrayList row) {
        try {
            Double.valueOf(row.get(row.size() - 1).toString());
            return (true);
        } catch (Exception e) {
            return (false);
        }
    }
}
