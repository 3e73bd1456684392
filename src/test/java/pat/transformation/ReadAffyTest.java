/*
 * Checks three parts of ReadAffy: it reads only the table between the series-matrix markers, it
 * adds gene symbols from an annotation file, and it z-transforms rows in two ways.
 */
package pat.transformation;

import static org.junit.Assert.assertEquals;
import static pat.TestData.row;
import static pat.TestData.table;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pat.TestData;

public class ReadAffyTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void readArrayKeepsTheRowsBetweenTheMarkersWithoutQuotes() throws Exception {
    // The markers are tested both bare and quoted, and the ID_REF line before the begin marker
    // must not be read.
    for (String q : new String[] {"", "\""}) {
      String file = TestData.write(dir.getRoot(), "s.txt", "!Series_title\t\"t\"\nID_REF\tskipped\n"
          + q + "!series_matrix_table_begin" + q + "\n\"ID_REF\"\t\"GSM1\"\n\"P1\"\t\"1.5\"\n"
          + q + "!series_matrix_table_end" + q + "\n");
      // Quotes are stripped from cells and the values stay strings.
      assertEquals(Arrays.asList(row("ID_REF", "GSM1"), row("P1", "1.5")), ReadAffy.readArray(file));
    }
  }

  @Test
  public void annotateArrayAddsSymbolsAndLeavesOutUnusableRows() throws Exception {
    String ann = TestData.write(dir.getRoot(), "a.txt",
        "ID\tSymbol\nP1\tA\nP1\tA2 \nP2\tX /// Y\nP3\tB\textra\nP9\tZ\n");
    ArrayList<ArrayList> data = table(
        row("ID_REF", "S1"), row("P1", "1"), row("P2", "2"), row("P3", "3"));
    // The symbol is put in front of each row, and each kept row gains a trailing 0.
    assertEquals(Arrays.asList(row("GeneSymbol", "ID_REF", "S1"), row("A", "P1", "1", 0), row("A2", "P1", "1", 0)),
        ReadAffy.annotateArray(data, ann));
  }

  @Test
  public void zTransformsFollowTheirExamples() throws Exception {
    // The last cell is dropped from the output: 2 and 4 become -1 and 1, against a mean of 3 and a
    // deviation of 1.
    ArrayList<ArrayList> t = table(row("h"), row("g", "p", "2", "4", "3"));
    ReadAffy.zTransform(t);
    assertEquals(Arrays.asList(row("h"), row("g", "p", -1.0, 1.0)), t);

    // This variant starts at column 1. For 1, 2, 3 the mean is 2 and the sample deviation is 1,
    // which gives -1, 0, 1.
    t = table(row("h"), row("g", 1, 2, 3));
    ReadAffy.anotherZTransform(t);
    assertEquals(Arrays.asList(row("h"), row("g", -1.0, 0.0, 1.0)), t);
  }
}
