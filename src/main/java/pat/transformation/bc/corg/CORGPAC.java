package pat.transformation.bc.corg;

import java.util.ArrayList;

import pat.transformation.ReadAffy;

/**
 * Turns probe-level expression into sample-by-gene-set matrices: getTraining picks genes per set
 * from labeled samples, while getTesting sums every listed gene.
 */
public class CORGPAC {
    
    /**
     * Transform expression data into gene-set activity based on CORG and output a matrix for further analysis.
     * The first row is the pathway names.
     * The first column is the class of samples.
     * @param files The array includes four files.
     * The first file is the expression matrix where the first two columns are affymatrix probe sets and other columns are samples.
     * the first row is the samples' names.
     * The second file is the mapping of samples to the condition.<br><br>
     * The example of the file is as follows.<br><br>
     * GSM175683	GSM175689<br>
     * Affected Control<br><br>         
     * The third file is the mapping file of probes.<br><br>
     * Probe&AffyID&GeneID<br>
     * 40174	1570337_at	3248932<br><br>
     * The fourth file is the output file for the genes selected in each gene set.
     * 
     * @param pathwayFile The gene sets used for transformation.
     * The first column is the names of gene sets.
     * @return the transformed expression data (gene-set activity matrix)
     * @throws Exception 
     */
    public static ArrayList<ArrayList> getTraining(String[] files, String pathwayFile) throws Exception {
        
        System.out.println("Read expression file ...");
        ArrayList t = ReadAffy.readArray(files[0]);
        System.out.println("Annotate array ...");
        t = ReadAffy.annotateArray(t, files[2]);
        System.out.println("Normalize data ...");
        ReadAffy.zTransform(t);
        // mapSample returns a new list whose header carries class labels; getScore then appends
        // the T-Score column that transformTraining reads as each row's last element.
        t = Mapping.mapSample(t, files[1]);
        Mapping.getScore(t);
        System.out.println("Transform gene-set activity ...");
        // Also writes the chosen genes of each set to files[3] and to files[3] + "_probe.txt".
        t = CORGPathwayActivity.transformTraining(t, pathwayFile, files[3]);
        
        ArrayList<ArrayList> data = new ArrayList<ArrayList>();
        
        // Transpose: row j of data collects column j of every row of t, giving one row per sample
        // and one column per gene set.
        for (int i = 0; i < t.size(); i++) {
            // The size()-1 bound leaves out the last column, which holds the T-Score header and
            // each set's best |t|.
            for (int j = 0; j < ((ArrayList) t.get(i)).size()-1; j++) {
                ArrayList a = new ArrayList();
                
                // The header's first cell becomes "Class", so row 0 is Class then set names, and
                // each later row starts with a sample's class label.
                if (i == 0 && j == 0) {
                    a.add("Class");
                    data.add(a);
                } else if (data.size() > j) {
                    a.addAll(data.get(j));
                    a.add(((ArrayList) t.get(i)).get(j));
                    data.set(j, a);
                } else {
                    a.add(((ArrayList) t.get(i)).get(j));
                    data.add(a);
                }
            }            
        }
        
        System.out.println("Done");
        
        return data;
    }

    /**
     * Transform expression data into gene-set activity based on CORG and output a matrix for further analysis.
     * @param files The array includes four files.
     * The first file is the expression matrix where the first two columns are affymatrix probe sets and other columns are samples.
     * the first row is the samples' names.
     * The second file is the mapping of samples to the condition.<br><br>
     * The example of the file is as follows.<br><br>
     * GSM175683	GSM175689<br>
     * Affected Control<br><br>         
     * The third file is the mapping file of probes.<br><br>
     * Probe&AffyID&GeneID<br>
     * 40174	1570337_at	3248932<br><br>
     * The fourth file is the gene sets used for transformation.
     * @return the transformed expression data (gene-set activity matrix)
     * @throws Exception 
     */
    public static ArrayList<ArrayList> getTesting(String[] files) throws Exception {
        
        System.out.println("Read expression file ...");
        ArrayList t = ReadAffy.readArray(files[0]);
        System.out.println("Annotate array ...");
        t = ReadAffy.annotateArray(t, files[2]);
        System.out.println("Normalize data ...");
        ReadAffy.zTransform(t);
        System.out.println("Transform gene-set activity ...");
        // mapSample rewrites t's header sample names in place with their class labels, null for
        // samples absent from the mapping; t keeps all its columns.
        Mapping.getScore(Mapping.mapSample(t, files[1]));
        t = CORGPathwayActivity.transformTesting(t, files[3]);
        
        ArrayList<ArrayList> data = new ArrayList<ArrayList>();
        
        for (int i = 0; i < t.size(); i++) {
            // No size()-1 here because testing rows carry no trailing T-Score column.
            for (int j = 0; j < ((ArrayList) t.get(i)).size(); j++) {
                ArrayList a = new ArrayList();
                
                if (i == 0 && j == 0) {
                    a.add("Class");
                    data.add(a);
                } else if (data.size() > j) {
                    a.addAll(data.get(j));
                    a.add(((ArrayList) t.get(i)).get(j));
                    data.set(j, a);
                } else {
                    a.add(((ArrayList) t.get(i)).get(j));
                    data.add(a);
                }
            }            
        }
        
        System.out.println("Done");
        
        return data;
    }
    
}
