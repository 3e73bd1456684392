/*
 * Relabels the samples of an expression table by class and scores each row with a two-group
 * Student t statistic. mapSample swaps header labels from column 2 for classes read from a mapping
 * file and keeps only mapped columns. getScore then appends to each data row the value TTest
 * computes between the class first seen at column 2 and all other columns.
 */
package pat.transformation.bc.ncfsi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pat.FileManager;

public class Mapping {

  /**
   * The mapping file's first row holds labels and its second row their classes, read from column 1
   * with quotes stripped. The input's own header row is overwritten in place, with null for labels
   * the file lacks.
   */
  public static ArrayList<ArrayList> mapSample(ArrayList<ArrayList> a, String mappingFile) throws Exception {
    ArrayList<ArrayList> mapping = FileManager.readTab(mappingFile);
    ArrayList labels = mapping.get(0);
    ArrayList classes = mapping.get(1);
    Map classMap = new HashMap();

    for (int i = 1; i < labels.size(); i++) {
      classMap.put(labels.get(i).toString().replace("\"", ""), classes.get(i).toString().replace("\"", ""));
    }

    ArrayList<ArrayList> ret = null;
    ArrayList row = a.get(0);
    // Source columns to keep: 0 and 1, then each mapped column in order; pos ends as their count.
    int[] hit = new int[row.size()];
    hit[0] = 0;
    hit[1] = 1;
    int pos = 2;
    ret = new ArrayList<ArrayList>();

    for (int j = 2; j < row.size(); j++) {
      Object new_class = classMap.get(row.get(j).toString());
      row.set(j, new_class);

      if (new_class != null) {
        hit[pos] = j;
        pos++;
      }
    }

    for (int i = 0; i < a.size(); i++) {
      ArrayList new_row = new ArrayList();
      ArrayList old_row = a.get(i);

      for (int h = 0; h < pos; h++) {
        new_row.add(old_row.get(hit[h]));
      }

      ret.add(new_row);
    }

    return ret;
  }

  public static void getScore(ArrayList<ArrayList> a) throws Exception {
    ArrayList row = a.get(0);
    row.add("T-Score");
    a.set(0, row);

    for (int i = 1; i < a.size(); i++) {
      row = a.get(i);
      row.add(TTest(a.get(0), row));
      a.set(i, row);
    }
  }

  /**
   * Example: group 1 values 1,3 and group 2 values 5,7 give means 2 and 6, sample and pooled SD
   * 1.414, and t = -4/(1.414*1) = -2.83. A group with one sample divides zero by zero, so the
   * result is NaN rather than an exception.
   */
  public static Double TTest(ArrayList c, ArrayList r) {
    Double result = 0d;
    // Get mean
    String class1 = "";
    String class2 = "";
    Double s1 = 0d;
    Double s2 = 0d;
    int point1 = 0, point2 = 0;

    // Starts after the two leading columns and leaves out the appended "T-Score" header cell.
    for (int i = 2; i < c.size() - 1; i++) {
      if (class1.equals("")) {
        class1 = c.get(i).toString();
      }

      if (c.get(i).toString().equals(class1)) {
        point1++;
        s1 = s1 + Double.valueOf(r.get(i).toString());
      } else {
        if (class2.equals("")) {
          class2 = c.get(i).toString();
        }

        point2++;
        s2 = s2 + Double.valueOf(r.get(i).toString());
      }
    }

    Double mean1 = s1 / point1;
    Double mean2 = s2 / point2;
    // Get SD
    s1 = 0d;
    s2 = 0d;

    for (int i = 2; i < c.size() - 1; i++) {
      if (c.get(i).equals(class1)) {
        s1 = s1 + Math.pow(Double.valueOf(r.get(i).toString()) - mean1, 2);
      } else {
        s2 = s2 + Math.pow(Double.valueOf(r.get(i).toString()) - mean2, 2);
      }
    }

    Double sd1 = Math.pow(s1 / (point1 - 1), 0.5);
    Double sd2 = Math.pow(s2 / (point2 - 1), 0.5);
    // Pooled standard deviation
    Double sss = Math.pow(((point1 - 1) * Math.pow(sd1, 2) + (point2 - 1) * Math.pow(sd2, 2)) / (point1 + point2 - 2), 0.5);
    Double tscore = (mean1 - mean2) / (sss * Math.pow(1d / point1 + 1d / point2, 0.5));
    result = tscore;
    return result;
  }
}
