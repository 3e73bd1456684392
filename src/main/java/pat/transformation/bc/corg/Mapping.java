package pat.transformation.bc.corg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pat.FileManager;

/**
 * Perform mapping on knowledge-level for CORG method
 *
 */
public class Mapping {

    /**
     * Mapping the samples in expression dataset to samples used in modeling
     * dataset.
     *
     * @param expDataSet (samples included in modeling dataset are included in
     * all samples)
     * @param mappingFile The mapping file including two rows.
     * The first row is the samples of the expression dataset and the second is the mapped labels.
     * The first column is not used.
     * @return mapped expression dataset
     */
    public static ArrayList<ArrayList> mapSample(ArrayList<ArrayList> expDataSet, String mappingFile) throws Exception {
        ArrayList mapping = new ArrayList();
        mapping = FileManager.readTab(mappingFile);
        ArrayList key = (ArrayList) mapping.get(0);
        ArrayList value = (ArrayList) mapping.get(1);
        Map<String, String> map = new HashMap();
        
        // Column 0 is a row label and is skipped, and quotes are stripped; a repeated sample name
        // keeps its last label.
        for (int i = 1; i < key.size(); i++) {
            String name = key.get(i).toString().replace("\"", "");
            String vName = value.get(i).toString().replace("\"", "");
            map.put(name, vName);
        }
        
        key = null;
        value = null;
        ArrayList labelExp = expDataSet.get(0);
        // Columns to copy: 0 and 1 for the identifiers, then mapped sample columns in their
        // original order.
        int[] index = new int[labelExp.size()];
        index[0] = 0;
        index[1] = 1;
        int iPoint = 2;
        ArrayList data = new ArrayList();
        
        // Each header cell is overwritten in place with its label, or null.
        for (int i = 2; i < labelExp.size(); i++) {
            String sample = labelExp.get(i).toString();
            String label = map.get(sample);
            labelExp.set(i, label);

            if (label != null) {
                index[iPoint] = i;
                iPoint++;
            }
        }
        
        //Data mapped to modeling dataset
        ArrayList a;
        
        // Every row, header included, is copied through index into a new list.
        for (int i = 0; i < expDataSet.size(); i++) {
            a = new ArrayList();
            ArrayList line = expDataSet.get(i);
            
            for (int j = 0; j < iPoint; j++) {
                int k = index[j];
                a.add(line.get(k));
            }
            
            data.add(a);
        }
        
        return data;
    }

    /**
     * Get the t-value as score for each line
     *
     */
    public static void getScore(ArrayList<ArrayList> data) throws Exception {
        // Appends a T-Score column in place: the header gets "T-Score" and each row its t against
        // the header's class labels.
        ArrayList label = data.get(0);
        label.add("T-Score");
        data.set(0, label);
        
        for (int i = 1; i < data.size(); i++) {
            ArrayList line = data.get(i);
            line.add(TTest(data.get(0), line));
            data.set(i, line);
        }
    }
    
    /**
     * Student t with pooled variance: the first label seen is one group and all other labels form
     * the second; positive when the first group's mean is higher.
     */
    public static Double TTest(ArrayList label, ArrayList sample) {
        String l1 = "";
        String l2 = "";
        Double meanL1 = 0.0;
        Double meanL2 = 0.0;
        int numL1 = 0;
        int numL2 = 0;
        
        for (int i = 2; i < label.size() - 1; i++) {
            String flag = label.get(i).toString();
            
            if (l1.equals("")) {
                l1 = flag;
            }
            
            if (flag.equals(l1)) {
                numL1 += 1;
                meanL1 += Double.valueOf(sample.get(i).toString());
            } else {
                if (l2.equals("")) {
                    l2 = flag;
                }
                numL2 += 1;
                meanL2 += Double.valueOf(sample.get(i).toString());
            }
        }
        
        // Double division by int counts: a group with fewer than two samples yields NaN, not an
        // exception.
        meanL1 /= numL1;
        meanL2 /= numL2;
        Double stdL1 = 0.0;
        Double stdL2 = 0.0;
        
        for (int i = 2; i < label.size() - 1; i++) {
            if (label.get(i).equals(l1)) {
                stdL1 += Math.pow(Double.valueOf(sample.get(i).toString()) - meanL1, 2);
            } else {
                stdL2 += Math.pow(Double.valueOf(sample.get(i).toString()) - meanL2, 2);
            }
        }
        
        stdL1 /= (numL1 - 1);
        stdL2 /= (numL2 - 1);
        stdL1 = Math.pow(stdL1, 0.5);
        stdL2 = Math.pow(stdL2, 0.5);

        // With n1=n2=3, s1=1, s2=2 and means 5 and 3: sp=sqrt(10/4)≈1.58, so
        // t=2/(1.58·0.816)≈1.55.
        Double sigma = (numL1 - 1) * Math.pow(stdL1, 2) + (numL2 - 1) * Math.pow(stdL2, 2);
        sigma /= (numL1 + numL2 - 2);
        sigma = Math.pow(sigma, 0.5);
        Double t = (meanL1 - meanL2) / (sigma * Math.pow((1.0 / numL1 + 1.0 / numL2), 0.5));
        
        return t;
    }
    
}
