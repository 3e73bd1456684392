/*
 * Checks the t statistic and one-way ANOVA in AFS's Mapping, and the Pearson coefficient in
 * Correlation, including NaN for a constant input.
 */
package pat.transformation.mc.afs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pat.TestData.row;

import java.util.ArrayList;

import org.junit.Test;

public class AFSRulesTest {

  @Test
  public void tTestAndAnovaScoreTwoGroups() {
    // Groups {1,2,3} and {4,5,6}, the last sample column counted: t = -3/sqrt(2/3), F = t^2 = 13.5.
    ArrayList header = row("g", "p", "A", "A", "B", "B", "B", "A", "T-Score");
    ArrayList data = row("g", "p", 1, 2, 4, 5, 6, 3, 0);
    // The means are 2 and 5 and both variances are 1, so t = (2-5)/sqrt(1/3+1/3): group A's mean
    // minus group B's.
    assertEquals(-3 / Math.sqrt(2.0 / 3), Mapping.TTest(header, data), 1e-9);
    // With two groups F equals t squared, 9/(2/3) = 13.5.
    assertEquals(13.5, Mapping.OneWayANOVA(header, data), 1e-9);
  }

  @Test
  public void pearsonCorrelation() {
    assertEquals(1.0, Correlation.getPearsonCorrelation(new double[] {1, 2}, new double[] {2, 4}), 1e-12);
    // Both means are 2, the cross products sum to 1 and each sum of squares is 2, so r = 1/2.
    assertEquals(0.5, Correlation.getPearsonCorrelation(new double[] {1, 2, 3}, new double[] {1, 3, 2}), 1e-12);
    // A constant input has zero variance, which makes the quotient 0/0.
    assertTrue(Double.isNaN(Correlation.getPearsonCorrelation(new double[] {1, 1}, new double[] {1, 2})));
  }
}
