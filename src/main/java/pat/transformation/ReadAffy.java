/*
 * Prepares expression-matrix tables. readArray extracts the tab-separated rows that follow a
 * series_matrix_table_begin marker and removes double quotes. annotateArray prefixes each row with
 * gene symbols taken from a probe-to-symbol file. zTransform and anotherZTransform then
 * standardize numeric rows in place. Row 0 is treated as a header throughout: annotateArray labels
 * it, and both transforms leave it unchanged.
 */
package pat.transformation;

import java.util.ArrayList;

import pat.FileManager;

public class ReadAffy {

  public ReadAffy() {
  }

  public static ArrayList<ArrayList> readArray(String name) throws Exception {
    ArrayList<ArrayList> input = FileManager.readTab(name);
    ArrayList<ArrayList> output = new ArrayList<ArrayList>();
    ArrayList<String> str = null;

    boolean mustWrite = false;
    ArrayList temp = null;
    String tempStr = null;

    for (int i = 0; i < input.size(); i++) {
      // A failing row is skipped silently. For example, a line of only tabs splits into no cells,
      // so get(0) throws.
      try {
        // get line
        str = input.get(i);
        tempStr = str.get(0).toString().replaceAll("\"", "");
        // Markers are compared after quotes are removed. Rows before the begin marker are dropped,
        // and the end marker row itself is never added.
        if (!mustWrite && tempStr.equals("!series_matrix_table_begin")) {
          mustWrite = true;
        } else if (mustWrite && !tempStr.equals("!series_matrix_table_end")) {
          temp = removeQoute(str);
          output.add(temp);
        }
      }
      catch (Exception e) {
      }
    }

    str = null;
    return output;
  }

  public static ArrayList<String> removeQoute(ArrayList al) throws Exception {
    ArrayList<String> temp = new ArrayList<String>();
    for (int i = 0; i < al.size(); i++) {
      temp.add(al.get(i).toString().replaceAll("\"", ""));
    }
    return temp;
  }

  /**
   * The annotation file's first row is skipped. Only rows with exactly two cells and a symbol
   * without "///" enter the map. The first expValues row is changed in place by inserting
   * "GeneSymbol". Each data row is matched by a linear scan, so a probe with two mapped symbols
   * yields two rows and an unmapped probe yields none.
   */
  public static ArrayList<ArrayList> annotateArray(ArrayList<ArrayList> expValues, String annotateFileName) throws Exception {
    ArrayList<ArrayList> result = new ArrayList<ArrayList>();
    ArrayList annotateReader = FileManager.readTab(annotateFileName);

    ArrayList<String[]> annotateMap = new ArrayList<String[]>();
    ArrayList singleLine = null;
    String probeID = null;
    String geneSymb = null;

    String[] temp = null;

    // set annotation map. Row = Probe_ID, Gene_Symbol
    for (int i = 1; i < annotateReader.size(); i++) {
      singleLine = (ArrayList) annotateReader.get(i);
      if (singleLine.size() == 2) {
        temp = new String[2];
        probeID = singleLine.get(0).toString();
        geneSymb = singleLine.get(1).toString();
        if (!geneSymb.contains("///")) {
          temp[0] = probeID;
          temp[1] = geneSymb.trim();
          annotateMap.add(temp);
        }
      }
    }

    temp = null;
    ArrayList tempSingle = null;

    // combine data with annotated
    for (int i = 0; i < expValues.size(); i++) {
      singleLine = expValues.get(i);
      if (i == 0) {
        singleLine.add(0, "GeneSymbol");
        result.add(singleLine);
      }
      else {
        probeID = singleLine.get(0).toString();
        for (int m = 0; m < annotateMap.size(); m++) {
          temp = annotateMap.get(m);
          // add a row for each annotation matching the probe
          if (temp[0].equals(probeID)) {
            tempSingle = new ArrayList();
            tempSingle.add(temp[1]); // Gene_Symb
            for (int n = 0; n < singleLine.size(); n++) {
              tempSingle.add(singleLine.get(n));
            }
            // Data rows end with an Integer 0 that the header row lacks. zTransform reads this
            // cell as its reference value.
            tempSingle.add(0);
            result.add(tempSingle);
          }
        }
      }
    }
    return result;
  }

  /**
   * Expects rows shaped [symbol, probe, values..., reference], as annotateArray emits. Xn is the
   * last cell, and sX is the root of the summed squared deviations from Xn divided by the value
   * count (size-3). For example, [s,p,1,3,0] gives Xn=0 and sX=sqrt(10/2)=2.236, producing s, p,
   * 0.447, 1.342. The reference column is dropped, and values that all equal Xn give sX=0, so each
   * result becomes NaN.
   */
  public static void zTransform(ArrayList<ArrayList> dataAnnotate) throws Exception {
    Double simpang;
    Double Xn;
    Double sX;
    ArrayList singleLine;
    ArrayList output = null;

    for (int k = 1; k < dataAnnotate.size(); k++) {
      singleLine = dataAnnotate.get(k);
      // reference value taken from the last column
      Xn = Double.valueOf(singleLine.get(singleLine.size() - 1).toString());
      sX = 0.0;
      for (int i = 2; i < singleLine.size() - 1; i++) {
        simpang = Double.valueOf(singleLine.get(i).toString());
        // standard deviation
        sX = sX + Math.pow((simpang - Xn), 2);
      }
      sX = Math.pow(((sX) / (singleLine.size() - 3)), 0.5);

      output = new ArrayList();
      output.add(singleLine.get(0).toString());
      output.add(singleLine.get(1).toString());
      for (int i = 2; i < singleLine.size() - 1; i++) {
        simpang = Double.valueOf(singleLine.get(i).toString());
        simpang = (simpang - Xn) / (sX);
        output.add(simpang);
      }
      dataAnnotate.set(k, output);
    }
  }

  /**
   * Expects rows shaped [id, values...] and uses the row mean and the sample standard deviation,
   * dividing by the value count minus one (size-2). For example, [g,1,2,3] gives mean 2 and sd 1,
   * producing g, -1.0, 0.0, 1.0. Each row is replaced by a new list with Double values.
   */
  public static void anotherZTransform(ArrayList<ArrayList> dataAnnotate) throws Exception {
    Double simpang;
    Double Xn;
    Double sX;
    ArrayList singleLine;
    ArrayList output;

    for (int k = 1; k < dataAnnotate.size(); k++) {
      singleLine = dataAnnotate.get(k);
      Xn = 0.0;
      sX = 0.0;
      // calculate average
      for (int i = 1; i < singleLine.size(); i++) {
        Xn = Xn + Double.valueOf(singleLine.get(i).toString());
      }
      Xn = Xn / (singleLine.size() - 1);
      // calculate standard deviation
      for (int i = 1; i < singleLine.size(); i++) {
        simpang = Double.valueOf(singleLine.get(i).toString());
        sX = sX + Math.pow((simpang - Xn), 2);
      }
      sX = Math.pow(((sX) / (singleLine.size() - 2)), 0.5);

      output = new ArrayList();
      output.add(singleLine.get(0).toString());
      for (int i = 1; i < singleLine.size(); i++) {
        simpang = Double.valueOf(singleLine.get(i).toString());
        simpang = (simpang - Xn) / (sX);
        output.add(simpang);
      }
      dataAnnotate.set(k, output);
    }
  }

}
