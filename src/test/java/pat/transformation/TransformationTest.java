package pat.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pat.TestData.row;
import static pat.TestData.table;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pat.TestData;

public class TransformationTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private TestData d;
  private String chosen;

  @Before
  public void setUp() throws Exception {
    d = new TestData(dir.getRoot());
    chosen = new File(dir.getRoot(), "chosen.txt").getPath();
  }

  /** Checks Class and the gene-set names in row 0, then one row a sample led by its label. */
  private void assertLayout(ArrayList<ArrayList> table, String[] classes, String... sets) {
    assertEquals("Class", table.get(0).get(0));
    assertEquals(new HashSet(Arrays.asList(sets)), new HashSet(table.get(0).subList(1, table.get(0).size())));
    assertEquals(classes.length + 1, table.size());
    for (int s = 0; s < classes.length; s++) {
      assertEquals(classes[s], table.get(s + 1).get(0));
      assertEquals(sets.length + 1, table.get(s + 1).size());
    }
  }

  /** Trains, checks the chosen-gene files, then tests the test samples with them. */
  private void assertTrainsAndTests(Transformation training, Transformation testing) throws Exception {
    assertLayout(training.transformTraining(d.geneSets), TestData.CLASSES, "S1", "S2");
    assertTrue(new File(chosen).isFile());
    assertTrue(new File(chosen + "_probe.txt").isFile());
    assertLayout(testing.transformTesting(), TestData.TEST_CLASSES, "S1", "S2");
  }

  @Test
  public void corgTrainsAndTests() throws Exception {
    assertTrainsAndTests(new CORG(d.train, d.trainLabels, d.annotation, chosen),
        new CORG(d.test, d.testLabels, d.annotation, chosen));
  }

  @Test
  public void ncfsiTrainsAndTests() throws Exception {
    assertTrainsAndTests(new NCFSi(d.train, d.trainLabels, d.annotation, chosen),
        new NCFSi(d.test, d.testLabels, d.annotation, chosen));
  }

  @Test
  public void afsTrainsAndTests() throws Exception {
    assertTrainsAndTests(new AFS(d.train, d.trainLabels, d.annotation, chosen),
        new AFS(d.test, d.testLabels, d.annotation, chosen));
  }

  @Test
  public void gnfsTrainsAndTests() throws Exception {
    boolean[] flags = {true, true, true, true};
    assertTrainsAndTests(new GNFS(d.train, d.trainLabels, d.annotation, chosen, d.pairs, flags, 1.0),
        new GNFS(d.test, d.testLabels, d.annotation, chosen));
  }

  /** Set name to its column of activities, one per sample. */
  private static HashMap<Object, List> columns(ArrayList<ArrayList> table) {
    HashMap<Object, List> columns = new HashMap<Object, List>();
    for (int c = 1; c < table.get(0).size(); c++) {
      List column = new ArrayList();
      for (int s = 1; s < table.size(); s++) {
        column.add(Double.valueOf(table.get(s).get(c).toString()));
      }
      columns.put(table.get(0).get(c), column);
    }
    return columns;
  }

  @Test
  public void testingTheTrainingSamplesGivesTheTrainingTable() throws Exception {
    // Eight samples; G1-G3 rise and G4-G5 fall in class A, each with its own noise, so every
    // candidate of S1 (CORG, AFS) and every pair of S2 (NCFSi) raises the statistic.
    double[][] noise = {{.3, -.2, -.4, .1, .2, .3, -.1, -.2}, {-.2, .4, .1, -.3, -.3, .1, .2, 0},
        {.1, .1, .3, .2, -.2, -.4, -.1, .3}, {.2, -.3, 0, .4, -.1, .2, -.2, .1}, {-.1, .2, -.3, -.2, .4, 0, .1, -.3}};
    double[][] values = new double[noise.length][8];
    for (int g = 0; g < noise.length; g++) {
      for (int s = 0; s < 8; s++) {
        values[g][s] = ((s % 2 == 0) == (g < 3) ? 2 : -2) + noise[g][s];
      }
    }
    String data = TestData.write(dir.getRoot(), "same.txt", TestData.series("T", values));
    String labels = TestData.write(dir.getRoot(), "same_labels.txt",
        TestData.labels("T", new String[] {"A", "B", "A", "B", "A", "B", "A", "B"}));
    // S3 has one gene, too few for an NCFSi pair, and S4 none in the data: each such set is left
    // out of both tables.
    String sets = TestData.write(dir.getRoot(), "same_sets.txt",
        "S1\tx\tG1\tG2\tG3\nS2\tx\tG1\tG2\tG4\tG5\nS3\tx\tG1\nS4\tx\tABSENT\n");
    Transformation[] methods = {new CORG(data, labels, d.annotation, chosen),
        new NCFSi(data, labels, d.annotation, chosen), new AFS(data, labels, d.annotation, chosen)};
    for (Transformation method : methods) {
      HashMap<Object, List> trained = columns(method.transformTraining(sets));
      HashMap<Object, List> tested = columns(method.transformTesting());
      assertEquals(method instanceof NCFSi ? 2 : 3, trained.size());
      assertEquals(trained.keySet(), tested.keySet());
      for (Object set : trained.keySet()) {
        for (int s = 0; s < 8; s++) {
          assertEquals((Double) trained.get(set).get(s), (Double) tested.get(set).get(s), 1e-9);
        }
      }
    }
  }

  @Test
  public void afsSubtractsAGeneThatFallsWhereTheFirstRises() throws Exception {
    // Levels near 10, as in a series matrix; G2 falls where G1 rises.
    double[][] values = {{11.2, 8.9, 10.8, 9.1, 11.1, 8.7}, {9.3, 10.9, 8.8, 11.0, 9.4, 11.2}};
    String data = TestData.write(dir.getRoot(), "levels.txt", TestData.series("T", values));
    String sets = TestData.write(dir.getRoot(), "pair_set.txt", "S\tx\tG1\tG2\n");
    new AFS(data, d.trainLabels, d.annotation, chosen).transformTraining(sets);
    assertEquals(row("S", "G1", "-,G2"), pat.FileManager.readTab(chosen).get(0));
  }

  /** Writes the chosen-gene file, tests with it and compares set S against expected(G1..G3). */
  private void assertTesting(String line, Transformation testing, double a, double b, double c, double divisor) throws Exception {
    TestData.write(dir.getRoot(), "chosen.txt", line + "\n");
    ArrayList<ArrayList> table = testing.transformTesting();
    assertLayout(table, TestData.TEST_CLASSES, "S");
    double[][] v = TestData.VALUES;
    for (int s = 0; s < TestData.TEST_CLASSES.length; s++) {
      double expected = (a * v[0][s] + b * v[1][s] + c * v[2][s]) / divisor;
      assertEquals(expected, (Double) table.get(s + 1).get(1), 1e-9);
    }
  }

  @Test
  public void testingReadsEachChosenGeneFormat() throws Exception {
    // CORG sums members; an absent gene adds zeros but counts in the divisor.
    assertTesting("S\tG1\tABSENT", new CORG(d.test, d.testLabels, d.annotation, chosen), 1, 0, 0, Math.sqrt(2));
    // NCFSi takes pairs (first - second), divided by the root of the pair count.
    assertTesting("S\tG1\tG2\tG3\tABSENT", new NCFSi(d.test, d.testLabels, d.annotation, chosen), 1, -1, 1, Math.sqrt(2));
    // AFS: first gene as is, then "+," adds and "-," subtracts.
    assertTesting("S\tG1\t+,G2\t-,G3", new AFS(d.test, d.testLabels, d.annotation, chosen), 1, 1, -1, Math.sqrt(3));
    // GNFS: "multiplier,gene", then "multiplier,sign,gene".
    assertTesting("S\t2,G1\t1,-,G2\t3,+,G3\t1,+,ABSENT", new GNFS(d.test, d.testLabels, d.annotation, chosen), 2, -1, 3, 2);
    // A gene with two probe rows takes the last one, as in the other methods.
    String twoProbes = TestData.write(dir.getRoot(), "two.txt", "ID\tSymbol\nP1\tG1\nP2\tG1\n");
    assertTesting("S\t1,G1", new GNFS(d.test, d.testLabels, twoProbes, chosen), 0, 1, 0, 1);
  }

  private static ArrayList<ArrayList> expression() {
    return table(row("GeneSymbol", "ID_REF", "S1", "S2", "S3", "S4"), row("g", "p", 1, 2, 3, 4));
  }

  @Test
  public void mapSampleRelabelsTheHeaderAndKeepsOnlyMappedColumns() throws Exception {
    // S2 and S3 are not named and S9 is not in the data; columns keep their order.
    String labels = TestData.write(dir.getRoot(), "l.txt", "id\tS4\tS1\tS9\nclass\tB\tA\tA\n");
    List expected = Arrays.asList(row("GeneSymbol", "ID_REF", "A", "B"), row("g", "p", 1, 4));
    assertEquals(expected, pat.transformation.bc.ncfsi.Mapping.mapSample(expression(), labels));
    assertEquals(expected, pat.transformation.mc.afs.Mapping.mapSample(expression(), labels));
    assertEquals(expected, pat.transformation.mc.gnfs.Mapping.mapSample(expression(), labels));
    assertEquals(expected, pat.transformation.bc.corg.Mapping.mapSample(expression(), labels));
  }
}
