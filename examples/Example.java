/*
 * Runs the CORG, NCFSi, AFS and GNFS transformations in turn, each through the same two steps. A
 * training object is built on the training series matrix, labels and annotation and is given the
 * gene-set file. A testing object is then built on the test files with the same gene-file path, so
 * the genes chosen in training are the ones it reads back, and training has to run first. Both
 * tables are saved as CSV, and the training table is also printed as Weka Instances.
 */
import java.util.ArrayList;

import pat.FileManager;
import pat.classification.ToARFF;
import pat.transformation.AFS;
import pat.transformation.CORG;
import pat.transformation.GNFS;
import pat.transformation.NCFSi;

/**
 * Trains and tests each of the four transformations on examples/data and prints the Weka data of
 * each training table. Run from the project's root (see README.md).
 */
public class Example {

  static final String D = "examples/data/";

  public static void main(String[] args) throws Exception {
    String[] names = {"CORG", "NCFSi", "AFS", "GNFS"};
    // These flags are passed only to the GNFS training constructor.
    boolean[] flags = {true, true, true, false};
    for (String name : names) {
      System.out.println("=== " + name + " ===");
      // Each method gets its own chosen-gene file, so one method's results never feed another's
      // testing step.
      String genes = "target/" + name + "_genes.txt";
      ArrayList<ArrayList> train;
      ArrayList<ArrayList> test;
      if (name.equals("CORG")) {
        train = new CORG(D + "train_series_matrix.txt", D + "train_labels.txt", D + "annotation.txt", genes).transformTraining(D + "gene_sets.txt");
        test = new CORG(D + "test_series_matrix.txt", D + "test_labels.txt", D + "annotation.txt", genes).transformTesting();
      } else if (name.equals("NCFSi")) {
        train = new NCFSi(D + "train_series_matrix.txt", D + "train_labels.txt", D + "annotation.txt", genes).transformTraining(D + "gene_sets.txt");
        test = new NCFSi(D + "test_series_matrix.txt", D + "test_labels.txt", D + "annotation.txt", genes).transformTesting();
      } else if (name.equals("AFS")) {
        train = new AFS(D + "train_series_matrix.txt", D + "train_labels.txt", D + "annotation.txt", genes).transformTraining(D + "gene_sets.txt");
        test = new AFS(D + "test_series_matrix.txt", D + "test_labels.txt", D + "annotation.txt", genes).transformTesting();
      } else {
        // GNFS training also takes the gene-pair file, the flags and 0.5, but its testing
        // constructor takes only the four paths.
        train = new GNFS(D + "train_series_matrix.txt", D + "train_labels.txt", D + "annotation.txt", genes, D + "gene_pairs.txt", flags, 0.5).transformTraining(D + "gene_sets.txt");
        test = new GNFS(D + "test_series_matrix.txt", D + "test_labels.txt", D + "annotation.txt", genes).transformTesting();
      }
      FileManager.writeCSV(train, "target/" + name + "_train.csv");
      FileManager.writeCSV(test, "target/" + name + "_test.csv");
      // getPossibleClasses gives the distinct labels, sorted and comma-joined, which ToARFF uses
      // for the nominal class attribute.
      System.out.println(ToARFF.getInstances(train, FileManager.getPossibleClasses(train)));
    }
  }
}
