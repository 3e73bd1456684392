/*
 * Checks NCFSi's Mapping.TTest on a two-group example.
 */
package pat.transformation.bc.ncfsi;

import static org.junit.Assert.assertEquals;
import static pat.TestData.row;

import java.util.ArrayList;

import org.junit.Test;

public class NCFSiRulesTest {

  @Test
  public void tTestFollowsItsWorkedExample() {
    // Groups [1,3] and [5,7]: t = -4/sqrt(2); the last sample column counts.
    ArrayList label = row("g", "p", "A", "B", "B", "A", "T-Score");
    // The group means are 2 and 6 and each variance is 2, so t = (2-6)/sqrt(2/2+2/2). The 0 under
    // T-Score is not a sample.
    assertEquals(-2 * Math.sqrt(2), Mapping.TTest(label, row("g", "p", 1, 5, 7, 3, 0)), 1e-9);
  }
}
