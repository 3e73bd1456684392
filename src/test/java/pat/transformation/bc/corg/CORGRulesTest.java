package pat.transformation.bc.corg;

import static org.junit.Assert.assertEquals;
import static pat.TestData.row;

import java.util.ArrayList;

import org.junit.Test;

public class CORGRulesTest {

  @Test
  public void tTestFollowsItsWorkedExample() {
    // Groups {4,5,6} and {1,3,5}: means 5 and 3, SDs 1 and 2; the last sample column is left out.
    ArrayList label = row("g", "p", "A", "A", "A", "B", "B", "B", "A", "T-Score");
    assertEquals(2 * Math.sqrt(0.6), Mapping.TTest(label, row("g", "p", 4, 5, 6, 1, 3, 5, 99, 0)), 1e-9);
  }
}
