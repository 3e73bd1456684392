package pat.transformation.mc.gnfs;

import java.util.ArrayList;

import pat.transformation.ReadAffy;

/**
 * Pathway Activity Classifier (PAC)
 *
 */
public class GNFSPAC {

	/**
	 * files[0] is the expression table, files[1] the sample match file, files[2] the annotation
	 * and files[3] the path the chosen gene lists are written to.
	 */
	public static ArrayList<ArrayList> getTraining(String[] files, String pathwayFile, String networkFile, boolean[] flags, double pThreshold) throws Exception {		
		ArrayList<ArrayList> data = ReadAffy.annotateArray(ReadAffy.readArray(files[0]),files[2]);
		
		// z-transformation
		ReadAffy.zTransform(data);
		
		// Creating training expression table
		data = Mapping.mapSample(data, files[1]);
		// Calculate statistical p-value of each gene 
		Mapping.getScore(data);
		
		// Calculating dynamic probability_score for each pathway
		data = GNFSPathwayActivity.transformTraining(data,pathwayFile, files[3], networkFile, flags, pThreshold);
		
		//creating final input table 
		ArrayList<ArrayList> nodes = new ArrayList<ArrayList>();
		// Transposes so each sample becomes a row: cell j of every data row goes to nodes row j,
		// and row 0 is "Class" then the pathway names. The last column, the score, is left out.
		for (int i = 0; i < data.size(); i++){
			for (int j = 0; j < data.get(i).size() -1; j++){
				ArrayList<Object> row = new ArrayList<Object> ();
				if (i == 0 && j == 0){
					row.add("Class");
					nodes.add(row);
				}else{
					if (nodes.size() > (j)){
						row.addAll(nodes.get(j));
						row.add(data.get(i).get(j));
						nodes.set(j, row);
					}else{
						row.add(data.get(i).get(j));
						nodes.add(row);
					}					
				}
			}
		}
		return nodes;
	}
	
	
	public static ArrayList<ArrayList> getTesting(String[] files) throws Exception {
		
		// Of the mapping step below, only the header of data changes, because mapSample relabels
		// that row in place; the filtered table it returns is discarded.
		ArrayList<ArrayList> data = ReadAffy.annotateArray(ReadAffy.readArray(files[0]),files[2]);
		
		// z-transformation
		ReadAffy.zTransform(data);
		
		// Mapping the sample header of the testing table
		// Calculate statistical p-value of each gene 
		Mapping.getScore(Mapping.mapSample(data, files[1]));		
		
		// Calculating dynamic probability_score for each pathway
		data = GNFSPathwayActivity.transformTesting(data,files[3]);
		
		//creating final input table 
		ArrayList<ArrayList> nodes = new ArrayList<ArrayList>();
		// Same transpose as in getTraining, but every column is kept.
		for (int i = 0; i < data.size(); i++){
			for (int j = 0; j < data.get(i).size(); j++){
				ArrayList<Object> row = new ArrayList<Object> ();
				if (i == 0 && j == 0){
					row.add("Class");
					nodes.add(row);
				}else{
					if (nodes.size() > (j)){
						row.addAll(nodes.get(j));
						row.add(data.get(i).get(j));
						nodes.set(j, row);
					}else{
						row.add(data.get(i).get(j));
						nodes.add(row);
					}					
				}
			}
		}		
		return nodes;
	}
	
}
