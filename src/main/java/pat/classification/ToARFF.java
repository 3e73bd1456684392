/*
 * Turns a table whose first row is a header and whose first column holds class labels into Weka
 * Instances. convert builds the ARFF text as rows and writes them through FileManager.writeCSV:
 * header lines are one-cell rows and data rows become comma-joined values. getInstances calls
 * convert on a temporary file, parses it into Instances, deletes the file and marks the last
 * attribute as the class.
 */
package pat.classification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;

import pat.FileManager;

import weka.core.Instances;

public class ToARFF {
  public ToARFF() {
  }

  /**
   * Column 0 moves to the end. Every other header column becomes a NUMERIC attribute in its
   * original order, and the class attribute is declared last with classList as its nominal values.
   * For example, header [Class,g1,g2] and row [tumor,0.5,1] give "0.5,1.0,tumor". A non-numeric
   * cell throws NumberFormatException, and a row shorter than the header throws
   * IndexOutOfBoundsException.
   */
  public static void convert(ArrayList<ArrayList> csv, String arfFile, String classList) throws Exception {
    ArrayList<ArrayList> arf = new ArrayList<ArrayList>();
    String tempStr = null;
    ArrayList singleLine = null;
    ArrayList<String> header = csv.get(0);
    ArrayList numSingle = null;

    // @RELATION
    singleLine = new ArrayList<String>();
    singleLine.add("@RELATION\tData\n");
    arf.add(singleLine);

    // @ATTRIBUTE except the class
    for (int i = 1; i < header.size(); i++) {
      singleLine = new ArrayList<String>();
      tempStr = header.get(i).toString();
      singleLine.add("@ATTRIBUTE\t" + tempStr + "\tNUMERIC");
      arf.add(singleLine);
    }

    // @ATTRIBUTE class
    singleLine = new ArrayList<String>();
    // The embedded newlines add a blank line and the @DATA marker after the class attribute,
    // because writeCSV ends each row with only one newline.
    singleLine.add("@ATTRIBUTE\tClassName\t{" + classList + "}\n\n@DATA");
    arf.add(singleLine);

    for (int i = 1; i < csv.size(); i++) {
      numSingle = new ArrayList();
      singleLine = csv.get(i);
      for (int j = 1; j < header.size(); j++) {
        numSingle.add(Double.parseDouble(singleLine.get(j).toString()));
      }
      numSingle.add(singleLine.get(0));
      arf.add(numSingle);
    }

    FileManager.writeCSV(arf, arfFile);
  }

  public static Instances getInstances(ArrayList<ArrayList> inputData, String classList) throws Exception {
    // write csv to arff
    Random rand = new Random();
    // The name is formed from a random number from 1000 to 9999, and the file is created in the
    // working directory.
    int number = rand.nextInt(9000)+1000;
    String fileName = "tempARFF" + number + ".arff";
    ToARFF.convert(inputData, fileName, classList);

    // create instances
    BufferedReader reader = new BufferedReader(new FileReader(fileName));
    Instances data;
    try {
      data = new Instances(reader);
    } finally {
      reader.close();
      // delete temporary arff file, also when it fails to parse
      File file = new File(fileName);
      file.delete();
    }
    // The last attribute is the class, matching convert, which places the label column last.
    data.setClassIndex(data.numAttributes()-1);

    return data;
  }
}
