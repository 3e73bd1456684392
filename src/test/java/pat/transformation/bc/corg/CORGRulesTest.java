package pat.transformation.bc.corg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pat.TestData.row;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class CORGRulesTest {

  @Test
  public void tTestFollowsItsWorkedExample() {
    // Groups {4,5,6} and {1,3,5}: means 5 and 3, SDs 1 and 2; the last sample column counts.
    ArrayList label = row("g", "p", "A", "A", "B", "B", "B", "A", "T-Score");
    assertEquals(2 * Math.sqrt(0.6), Mapping.TTest(label, row("g", "p", 4, 5, 1, 3, 5, 6, 0)), 1e-9);
  }

  @Test
  public void descendingOrderIsTheSameBothWaysRound() {
    // A row whose last cell is not a number goes first.
    DescNestedArrayListComparator desc = new DescNestedArrayListComparator();
    ArrayList header = row("GeneSymbol", "ID_REF", "T-Score");
    assertEquals(-1, desc.compare(header, row("g", "p", 1.0)));
    assertEquals(1, desc.compare(row("g", "p", 1.0), header));
    // A NaN t (a probe with one value in every sample) goes last; among 40 rows it made the sort
    // throw.
    ArrayList<ArrayList> rows = new ArrayList<ArrayList>();
    for (int i = 0; i < 40; i++) {
      rows.add(row("g", "p", i == 6 ? Double.NaN : i * 7 % 40));
    }
    Collections.sort(rows, desc);
    assertTrue(Double.isNaN((Double) rows.get(39).get(2)));
    for (int i = 0; i < 38; i++) {
      assertTrue((Double) rows.get(i).get(2) > (Double) rows.get(i + 1).get(2));
    }
  }
}
