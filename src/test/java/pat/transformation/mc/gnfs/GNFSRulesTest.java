/*
 * Checks that GNFS's ANOVA returns a p-value rather than F, that Pearson correlation matches the
 * AFS results, and that getConnectivity counts a gene's distinct partners in a pair list.
 */
package pat.transformation.mc.gnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pat.TestData.row;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GNFSRulesTest {

  @Test
  public void anovaGivesThePValue() {
    // Groups {1,2,3} and {4,5,6}, the last sample column counted: F(1,4) = 13.5, p = 0.02131.
    ArrayList header = row("g", "p", "A", "A", "B", "B", "B", "A", "P-Value");
    // This is the same data as the AFS test, F = 13.5 with 1 and 4 degrees of freedom, and the
    // upper-tail probability is returned.
    assertEquals(0.0213116, Mapping.OneWayANOVA(header, row("g", "p", 1, 2, 4, 5, 6, 3, 0)), 1e-6);
  }

  @Test
  public void pearsonCorrelation() {
    assertEquals(1.0, Correlation.getPearsonCorrelation(new double[] {1, 2}, new double[] {2, 4}), 1e-12);
    assertEquals(0.5, Correlation.getPearsonCorrelation(new double[] {1, 2, 3}, new double[] {1, 3, 2}), 1e-12);
    assertTrue(Double.isNaN(Correlation.getPearsonCorrelation(new double[] {1, 1}, new double[] {1, 2})));
  }

  @Test
  public void connectivityCountsDistinctMemberPartnersIgnoringCase() {
    // Names are trimmed and compared without case, so " tp53" and "bax" match TP53 and BAX.
    ArrayList<ArrayList> pairs = new ArrayList<ArrayList>(Arrays.asList(row("TP53", "CASP3"),
        row("TP53", "BAX"), row("bax", " tp53"), row("BCL2", "TP53"), row("TP53", "MDM2")));
    ArrayList<String> members = new ArrayList<String>(Arrays.asList("TP53", "BAX", "BCL2", "CASP3"));
    // The header row (TP53, CASP3) is skipped, BAX counts once and MDM2 is not a member.
    assertEquals(2, GNFSPathwayActivity.getConnectivity("tp53", members, pairs));
  }
}
