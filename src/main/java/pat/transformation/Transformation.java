/*
 * Contract for transformations: one call builds a training table from a named file and the other
 * builds a testing table, both returned as lists of rows.
 */
package pat.transformation;

import java.util.ArrayList;

interface Transformation {

  public ArrayList<ArrayList> transformTraining(String fileName) throws Exception;

  public ArrayList<ArrayList> transformTesting() throws Exception;

}
