/*
 * Forwards four file paths to NCFSiPAC to build training and testing tables under the
 * Transformation contract. getAllParameters gives both calls the same positional array, and
 * printDetail writes the paths to standard output.
 */
package pat.transformation;

import java.util.ArrayList;

import pat.transformation.bc.ncfsi.NCFSiPAC;

public class NCFSi implements Transformation {

  private String dataFile = null;
  private String labelFile = null;
  private String annotationFile = null;
  private String pcogFile = null;

  public NCFSi(String dataFile, String labelFile, String annotationFile, String pcogFile) {
    this.dataFile = dataFile;
    this.labelFile = labelFile;
    this.annotationFile = annotationFile;
    this.pcogFile = pcogFile;
  }

  @Override
  public ArrayList<ArrayList> transformTraining(String fileName) throws Exception {
    return NCFSiPAC.getTraining(this.getAllParameters(), fileName);
  }

  @Override
  public ArrayList<ArrayList> transformTesting() throws Exception {
    return NCFSiPAC.getTesting(this.getAllParameters());
  }

  public void printDetail() {
    System.out.println("Data File:" + this.dataFile);
    System.out.println("Label File:" + this.labelFile);
    System.out.println("Annotation File:" + this.annotationFile);
    System.out.println("PCOG File:" + this.pcogFile);
  }

  /**
   * The index order data, label, annotation, pcog matters to NCFSiPAC, and a new array is created
   * each time.
   */
  public String[] getAllParameters() {
    String[] temp = new String[4];
    temp[0] = this.dataFile;
    temp[1] = this.labelFile;
    temp[2] = this.annotationFile;
    temp[3] = this.pcogFile;
    return temp;
  }
}
