/*
 * Checks FileManager's tab and CSV writing and reading round trips, its column selection, its
 * listing of class labels and its writing of Weka attribute names. All files go to a JUnit
 * temporary folder.
 */
package pat;

import static org.junit.Assert.assertEquals;
import static pat.TestData.row;
import static pat.TestData.table;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.core.Instances;

public class FileManagerTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Reads the file exactly, so each check includes the final newline.
   */
  private String read(String path) throws Exception {
    return new String(Files.readAllBytes(new File(path).toPath()));
  }

  @Test
  public void tablesRoundTripAndChosenColumnsAreWritten() throws Exception {
    ArrayList<ArrayList> t = table(row("a", "b", "c"), row("1", "2.5", "x y"));
    String csv = new File(dir.getRoot(), "t.csv").getPath();
    String tab = new File(dir.getRoot(), "t.txt").getPath();

    FileManager.writeCSV(t, csv);
    assertEquals("a,b,c\n1,2.5,x y\n", read(csv));
    // The cells were given as strings, so the table read back compares equal, and "x y" stays
    // whole because only the separator splits a cell.
    assertEquals(t, FileManager.readCSV(csv));

    FileManager.writeTab(t, tab);
    assertEquals("a\tb\tc\n1\t2.5\tx y\n", read(tab));
    assertEquals(t, FileManager.readTab(tab));

    // The index list picks columns in its own order and may repeat one, so 2,0,2 gives c,a,c.
    FileManager.writeCSV(t, csv, new ArrayList<Integer>(Arrays.asList(2, 0, 2)));
    assertEquals("c,a,c\nx y,1,x y\n", read(csv));
  }

  @Test
  public void possibleClassesAreDistinctSortedAndSkipTheHeader() {
    ArrayList<ArrayList> t = table(row("Class", "S"), row("b", "1"), row("a", "2"), row("b", "3"));
    // The header row is skipped, and column 0 of b, a, b gives the distinct sorted labels "a,b".
    assertEquals("a,b", FileManager.getPossibleClasses(t));
    // A table with only a header gives an empty string.
    assertEquals("", FileManager.getPossibleClasses(table(row("Class", "S"))));
  }

  @Test
  public void attributeNamesAreWrittenOneALine() throws Exception {
    Instances ins = new Instances(new StringReader(
        "@relation r\n@attribute S1 numeric\n@attribute S2 numeric\n@attribute ClassName {a,b}\n@data\n1,2,a\n"));
    String out = new File(dir.getRoot(), "attr.txt").getPath();
    // Every attribute, the class attribute included, is written on its own line.
    FileManager.writeAttributes(ins, out);
    assertEquals("S1\nS2\nClassName\n", read(out));
  }
}
