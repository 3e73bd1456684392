/*
 * Holds file paths plus network settings and forwards them to GNFSPAC to produce training and
 * testing tables. Training receives the network file, the checker flags and the threshold along
 * with the four positional paths. Testing receives only the paths.
 */
package pat.transformation;

import java.util.ArrayList;

import pat.transformation.mc.gnfs.GNFSPAC;

public class GNFS implements Transformation {

  private String dataFile = null;
  private String labelFile = null;
  private String annotationFile = null;
  private String pcogFile = null;
  private String networkFile = null;
  private boolean[] checkers = null;
  private double fThreshold = 0.0;

  public GNFS(String dataFile, String labelFile, String annotationFile, String pcogFile, String networkFile, boolean[] checkers, double fThreshold) {
    this.dataFile = dataFile;
    this.labelFile = labelFile;
    this.annotationFile = annotationFile;
    this.pcogFile = pcogFile;
    this.networkFile = networkFile;
    this.checkers = checkers;
    this.fThreshold = fThreshold;
  }

  /**
   * This constructor leaves networkFile and checkers null and fThreshold at 0.0, and
   * transformTraining still passes those values on.
   */
  public GNFS(String dataFile, String labelFile, String annotationFile, String pcogFile) {
    this.dataFile = dataFile;
    this.labelFile = labelFile;
    this.annotationFile = annotationFile;
    this.pcogFile = pcogFile;
  }

  @Override
  public ArrayList<ArrayList> transformTraining(String fileName) throws Exception {
    return GNFSPAC.getTraining(this.getAllParameters(), fileName, this.networkFile, this.checkers, this.fThreshold);
  }

  @Override
  public ArrayList<ArrayList> transformTesting() throws Exception {
    return GNFSPAC.getTesting(this.getAllParameters());
  }

  public void printDetail(){
    System.out.println("Data File:" + this.dataFile);
    System.out.println("Label File:" + this.labelFile);
    System.out.println("Annotation File:" + this.annotationFile);
    System.out.println("PCOG File:" + this.pcogFile);
  }

  /**
   * Only the four paths go into the array, in the order data, label, annotation, pcog. The network
   * settings are passed as separate arguments.
   */
  public String[] getAllParameters(){
    String[] temp = new String[4];
    temp[0] = this.dataFile;
    temp[1] = this.labelFile;
    temp[2] = this.annotationFile;
    temp[3] = this.pcogFile;
    return temp;
  }
}
