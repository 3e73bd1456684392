/*
 * Builds series-matrix text and label text from arrays and writes them into a test folder. It adds
 * an annotation that maps probe P<n> to gene G<n>, and keeps the written paths in final fields for
 * the tests to pass to the transformation constructors. row and table build the raw lists that the
 * tests compare against.
 */
package pat;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes a small data set for the tests: five probes whose values are all 1 or -1, so that
 * ReadAffy.zTransform leaves them unchanged, two gene sets and a gene-pair file.
 */
public class TestData {

  /**
   * The test labels run B, A, … where the training labels run A, B, …, so a layout check shows
   * which label file was read.
   */
  public static final String[] CLASSES = {"A", "B", "A", "B", "A", "B"};
  public static final String[] TEST_CLASSES = {"B", "A", "B", "A", "B", "A"};
  /** Rows G1 to G5, one value per sample. */
  public static final double[][] VALUES = {
    {1, -1, 1, 1, -1, -1},
    {-1, 1, 1, -1, 1, 1},
    {1, 1, -1, -1, 1, -1},
    {-1, -1, 1, 1, 1, -1},
    {1, -1, -1, 1, 1, -1}};

  public final String train, trainLabels, test, testLabels, annotation, geneSets, pairs;

  public TestData(File dir) throws Exception {
    train = write(dir, "train.txt", series("T", VALUES));
    trainLabels = write(dir, "train_labels.txt", labels("T", CLASSES));
    // The test series reuses VALUES but names its samples U1 to U6, which matches testLabels.
    test = write(dir, "test.txt", series("U", VALUES));
    testLabels = write(dir, "test_labels.txt", labels("U", TEST_CLASSES));
    String ann = "ID\tSymbol\n";
    for (int g = 1; g <= VALUES.length; g++) {
      // Row g-1 of VALUES is probe Pg, and it is annotated as gene Gg.
      ann += "P" + g + "\tG" + g + "\n";
    }
    annotation = write(dir, "annotation.txt", ann);
    // Each line holds a set name, a description column, then its member genes: S1 has G1 to G3 and
    // S2 has G4 and G5.
    geneSets = write(dir, "sets.txt", "S1\tdesc\tG1\tG2\tG3\nS2\thttp://x\tG4\tG5\n");
    // The first line, A B, is a header; GNFSRulesTest shows getConnectivity skipping the first
    // row.
    pairs = write(dir, "pairs.txt", "A\tB\nG1\tG2\nG2\tG3\nG4\tG5\n");
  }

  public static String series(String prefix, double[][] values) {
    String text = "!Series_title\t\"t\"\n!series_matrix_table_begin\n\"ID_REF\"";
    // The sample count comes from the first row, so VALUES gives T1 to T6 or U1 to U6.
    for (int s = 1; s <= values[0].length; s++) {
      text += "\t\"" + prefix + s + "\"";
    }
    for (int g = 0; g < values.length; g++) {
      text += "\n\"P" + (g + 1) + "\"";
      for (double v : values[g]) {
        // A double joined to a string prints as "1.0" or "-1.0".
        text += "\t" + v;
      }
    }
    return text + "\n!series_matrix_table_end\n";
  }

  public static String labels(String prefix, String[] classes) {
    // The two lines list the sample ids and their classes in the same order as the series columns.
    String ids = "!Sample_geo_accession";
    String cls = "!Sample_class";
    for (int s = 0; s < classes.length; s++) {
      ids += "\t" + prefix + (s + 1);
      cls += "\t" + classes[s];
    }
    return ids + "\n" + cls + "\n";
  }

  /**
   * A raw list lets one row mix strings and numbers, as the expected tables do.
   */
  public static ArrayList row(Object... cells) {
    return new ArrayList(Arrays.asList(cells));
  }

  public static ArrayList<ArrayList> table(ArrayList... rows) {
    return new ArrayList<ArrayList>(Arrays.asList(rows));
  }

  public static String write(File dir, String name, String text) throws Exception {
    File file = new File(dir, name);
    // FileWriter replaces any existing file, which lets a test rewrite chosen.txt between checks.
    FileWriter out = new FileWriter(file);
    out.write(text);
    out.close();
    return file.getPath();
  }
}
