/*
 * Trains CORG on TestData and checks that ToARFF turns the resulting table into Weka Instances.
 * There is one instance per sample, each set column becomes a numeric attribute named from the
 * header, and the label becomes a class attribute named ClassName at the end.
 */
package pat.classification;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pat.FileManager;
import pat.TestData;
import pat.transformation.CORG;
import weka.core.Instances;

public class ToARFFTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void transformationTableBecomesInstancesWithClassLast() throws Exception {
    TestData d = new TestData(dir.getRoot());
    String chosen = new File(dir.getRoot(), "chosen.txt").getPath();
    ArrayList<ArrayList> train = new CORG(d.train, d.trainLabels, d.annotation, chosen).transformTraining(d.geneSets);

    Instances ins = ToARFF.getInstances(train, FileManager.getPossibleClasses(train));

    assertEquals(TestData.CLASSES.length, ins.numInstances());
    // Two gene sets plus the class attribute make three attributes.
    assertEquals(3, ins.numAttributes());
    assertEquals(ins.numAttributes() - 1, ins.classIndex());
    assertEquals("ClassName", ins.classAttribute().name());
    // Column 1 of the table, the first set, becomes attribute 0, because the label column moves to
    // the end.
    assertEquals(train.get(0).get(1), ins.attribute(0).name());
    for (int s = 0; s < ins.numInstances(); s++) {
      assertEquals(TestData.CLASSES[s], ins.instance(s).stringValue(ins.classIndex()));
      assertEquals((Double) train.get(s + 1).get(1), ins.instance(s).value(0), 1e-6);
    }
  }
}
