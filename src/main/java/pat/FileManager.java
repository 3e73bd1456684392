/*
 * Reads and writes delimited text tables held as lists of rows, each row a list of cells. readCSV
 * and readTab split each line on a single comma or tab, with no quote handling. writeCSV and
 * writeTab join cells back with the same delimiter and end each row with a newline, so a table
 * read by one method can be written by its partner. writeAttributes pulls attribute names out of
 * Weka Instances text, and getPossibleClasses builds a sorted, comma-joined list of the distinct
 * first-column values.
 */
package pat;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;

import weka.core.Instances;

public class FileManager {

  public FileManager() {
  }

  /**
   * String.split drops trailing empty strings, so the line "a,b,," gives two cells and rows can
   * differ in length, while an empty line gives one empty cell.
   */
  public static ArrayList<ArrayList> readCSV(String name) throws Exception {
    ArrayList<ArrayList> lineHolder = new ArrayList<ArrayList>();
    FileReader input = new FileReader(name);
    // join input in buffer
    BufferedReader bufRead = new BufferedReader(input);
    String line = bufRead.readLine();
    String[] a = null;
    // read input
    while (line != null) {
      ArrayList<String> tempHolder = new ArrayList<String>();
      a = line.split(",");
      // separate to temporary array list
      for(int i = 0; i < a.length; i++){
        tempHolder.add(a[i]);
      }
      // pack to line
      lineHolder.add(tempHolder);
      line = bufRead.readLine();
    }
    input.close();
    return lineHolder;
  }

  /**
   * Cells are joined through string concatenation, so each cell prints as its toString (a Double
   * 1.0 becomes "1.0"). Every row is written and flushed separately using the platform default
   * charset, and an empty table produces an empty file.
   */
  public static void writeCSV(ArrayList<ArrayList> lineHolder, String name) throws Exception {
    // create output
    FileOutputStream output = new FileOutputStream(name);
    StringBuffer strBuf = new StringBuffer();
    String tempStr = null;
    for (int i = 0; i < lineHolder.size(); i++) {
      tempStr = "";
      for (int j = 0; j < lineHolder.get(i).size(); j++) {
        if (j != 0) {
          tempStr = tempStr + "," + lineHolder.get(i).get(j);
        }
        else {
          tempStr = tempStr + lineHolder.get(i).get(j);
        }
      }
      strBuf = new StringBuffer(tempStr + "\n");
      // write to file
      output.write(strBuf.toString().getBytes());
      output.flush();
    }
    output.close();
  }

  /**
   * Only the cells at the listed indices are written, in list order, so columns [2,0] writes each
   * row's third cell and then its first. An index past a row's end throws
   * IndexOutOfBoundsException, and the finally block still closes the file.
   */
  public static void writeCSV(ArrayList<ArrayList> lineHolder, String name, ArrayList<Integer> columns) throws Exception {
    // create output
    FileOutputStream output = new FileOutputStream(name);
    StringBuffer strBuf = new StringBuffer();
    String tempStr = null;
    try {
      for (int i = 0; i < lineHolder.size(); i++) {
        tempStr = "";
        // only the listed column indices are written
        for (int j = 0; j < columns.size(); j++) {
          if (j != 0) {
            tempStr = tempStr + "," + lineHolder.get(i).get(columns.get(j));
          }
          else {
            tempStr = tempStr + lineHolder.get(i).get(columns.get(j));
          }
        }
        strBuf = new StringBuffer(tempStr + "\n");
        // write to file
        output.write(strBuf.toString().getBytes());
        output.flush();
      }
    } finally {
      output.close();
    }
  }

  /**
   * Same as readCSV but splits on tabs, so a line holding only tabs yields a row with no cells.
   */
  public static ArrayList<ArrayList> readTab(String name) throws Exception {
    ArrayList<ArrayList> lineHolder = new ArrayList<ArrayList>();
    FileReader input = new FileReader(name);
    // join input in buffer
    BufferedReader bufRead = new BufferedReader(input);
    String line = bufRead.readLine();
    String[] a = null;
    // read input
    while (line != null) {
      ArrayList<String> tempHolder = new ArrayList<String>();
      a = line.split("\t");
      // separate to temporary array list
      for(int i = 0; i < a.length; i++){
        tempHolder.add(a[i]);
      }
      // pack to line
      lineHolder.add(tempHolder);
      line = bufRead.readLine();
    }
    input.close();
    return lineHolder;
  }

  public static void writeTab(ArrayList<ArrayList> lineHolder, String name) throws Exception {
    // create output
    FileOutputStream output = new FileOutputStream(name);
    StringBuffer strBuf = new StringBuffer();
    String tempStr = null;
    for (int i = 0; i < lineHolder.size(); i++) {
      tempStr = "";
      for (int j = 0; j < lineHolder.get(i).size(); j++) {
        if (j != 0) {
          tempStr = tempStr + "\t" + lineHolder.get(i).get(j);
        }
        else {
          tempStr = tempStr + lineHolder.get(i).get(j);
        }
      }
      strBuf = new StringBuffer(tempStr + "\n");
      // write to file
      output.write(strBuf.toString().getBytes());
      output.flush();
    }
    output.close();
  }

  public static void writeAttributes(Instances ins, String name) throws Exception {
    String str = ins.toString();
    String[] temp = str.split("\n");
    String[] split = null;
    String firstAttr = null;
    ArrayList<String> singleLine = null;
    ArrayList<ArrayList> lineHolder = new ArrayList<ArrayList>();
    for (int i=0; i < temp.length; i++) {
      split = temp[i].split(" ");
      firstAttr = split[0];
      String temp1 = firstAttr.toLowerCase();
      if (temp1.equals("@attribute")) {
        singleLine = new ArrayList<String>();
        singleLine.add(split[1]);
        lineHolder.add(singleLine);
      }
    }
    FileManager.writeTab(lineHolder, name);
  }

  /**
   * Row 0 is treated as a header and skipped, and duplicates are found by a linear scan over the
   * classes seen so far. Sorting is lexicographic, so "10" comes before "9". For example, the
   * first-column values Class, B, A, B give "A,B", and a table with only a header gives "".
   */
  public static String getPossibleClasses(ArrayList<ArrayList> table) {
    ArrayList<String> classes = new ArrayList<String>();
    String tempStr = null;
    boolean isAvailable = false;
    // get all distinct classes from the first column, skipping the header row
    for (int i = 1; i < table.size(); i++) {
      tempStr = table.get(i).get(0).toString();
      isAvailable = false;
      for (int j = 0; j < classes.size(); j++) {
        if (classes.get(j).equals(tempStr)) {
          isAvailable = true;
        }
      }
      if (!isAvailable) {
        classes.add(tempStr);
      }
    }
    Collections.sort(classes);
    tempStr = "";
    for (int i = 0; i < classes.size(); i++) {
      if (tempStr == "") {
        tempStr = tempStr + classes.get(i);
        continue;
      }
      tempStr = tempStr + "," + classes.get(i);
    }
    return tempStr;
  }

}
