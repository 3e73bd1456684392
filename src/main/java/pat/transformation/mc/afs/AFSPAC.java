/*
 * Builds a sample-by-gene-set matrix for training or testing from an expression file (exp[0]), an
 * annotation file (exp[2]) and a sample-to-class file (exp[1]). Both paths read, annotate,
 * z-transform and relabel sample columns by class through ReadAffy and Mapping. Training then
 * appends a per-row score and lets AFSPathwayActivity choose genes for each set, writing the
 * chosen sets to exp[3]. Testing instead reads such a set file from exp[3]. The resulting
 * gene-set-by-sample table is transposed so that the first row is "Class" plus the set names and
 * each later row is one sample: its class label, then its set values.
 */
package pat.transformation.mc.afs;

import java.util.ArrayList;

import pat.transformation.ReadAffy;

public class AFSPAC{
    public static ArrayList<ArrayList> getTraining(String[] exp, String pathwayFile)
        throws Exception{
        // Read Express File
        System.out.println("Read expression file ...");
        ArrayList<ArrayList> exprData = ReadAffy.readArray(exp[0]);
    
        // Read Annotation File
        System.out.println("Annotate array ...");
        ArrayList<ArrayList>  trsExprData = ReadAffy.annotateArray(exprData, exp[2]);
        exprData = null;
    
        // Normalize
        System.out.println("Normalize data ...");
        ReadAffy.zTransform(trsExprData);
        
        // Mapping Sample
        trsExprData = Mapping.mapSample(trsExprData, exp[1]);

        // Get Score
        Mapping.getScore(trsExprData);
        
        // Transform to pathway activity
        System.out.println("Transform gene-set activity ...");
        // exp[3] is the output path here: transformTraining writes the chosen signed gene lists
        // there and a second report beside it.
        ArrayList<ArrayList> returnValue = AFSPathwayActivity.transformTraining(trsExprData, pathwayFile, exp[3]);
        ArrayList<ArrayList> temp = new ArrayList<ArrayList>();
        
        // Transpose into training format
        for(int i = 0; i < returnValue.size(); i++){
        	// The last cell of every report row is the set's score (the header's is "T-Score"), so
        	// stopping one short keeps it out of the transposed matrix.
        	for(int j = 0; j < returnValue.get(i).size() - 1; j++){
        		ArrayList ar = new ArrayList();
        		// Row j of the output is column j of the input; each step copies the list built so
        		// far and appends one cell, so with three sets column 2 grows from [label] to
        		// [label, v1, v2, v3].
        		if(!(i == 0 && j == 0)){
        			if(temp.size() > j){
        				ar.addAll(temp.get(j));
        				ar.add(returnValue.get(i).get(j));
        				temp.set(j, ar);
        			}
        			else{
        				ar.add(returnValue.get(i).get(j));
        				temp.add(ar);
        			}
        		}
        		else{
        			// Cell (0,0) is the header's first label, replaced so that the first output
        			// row reads Class, set1, set2, and so on.
        			ar.add("Class");
        			temp.add(ar);
        		}
        	}
        }
        
        returnValue = temp;
        
        System.out.println("Done");
        
        return returnValue;
    }
    
    public static ArrayList<ArrayList> getTesting(String[] exp)
            throws Exception{
        // Read Express File
        System.out.println("Read expression file ...");
        ArrayList<ArrayList> exprData = ReadAffy.readArray(exp[0]);
    
        // Read Annotation File
        System.out.println("Annotate array ...");
        ArrayList<ArrayList>  trsExprData = ReadAffy.annotateArray(exprData, exp[2]);
        exprData = null;
    
        // Normalize
        System.out.println("Normalize data ...");
        ReadAffy.zTransform(trsExprData);
        
        // Mapping Sample
        trsExprData = Mapping.mapSample(trsExprData, exp[1]);
        
        // Transform to pathway activity
        System.out.println("Transform gene-set activity ...");
        // exp[3] is read here as a gene-set file in the format transformTraining writes: set name,
        // first gene id, then signed ids such as "+,ID".
        ArrayList<ArrayList> returnValue = AFSPathwayActivity.transformTesting(trsExprData, exp[3]);
        ArrayList<ArrayList> temp = new ArrayList<ArrayList>();
        
        // Transpose into testing format
        for(int i = 0; i < returnValue.size(); i++){
        	// Testing rows carry no score cell, so every column is transposed.
        	for(int j = 0; j < returnValue.get(i).size(); j++){
        		ArrayList ar = new ArrayList();
        		if(!(i == 0 && j == 0)){
        			if(temp.size() > j){
        				ar.addAll(temp.get(j));
        				ar.add(returnValue.get(i).get(j));
        				temp.set(j, ar);
        			}
        			else{
        				ar.add(returnValue.get(i).get(j));
        				temp.add(ar);
        			}
        		}
        		else{
        			ar.add("Class");
        			temp.add(ar);
        		}
        	}
        }
        
        returnValue = temp;
        
        System.out.println("Done");
        
        return returnValue;
    }
}
