/*
 * Builds one activity row per pathway from an expression table whose header holds class labels and
 * whose rows end in a p-value. transformTraining takes each pathway's genes under the p-value
 * threshold and ranks them. It adds them one by one into a signed running sum while the absolute
 * OneWayANOVA value grows (or always, without isPar), and writes the chosen genes and signs to two
 * files. transformTesting reads that layout back and rebuilds the sums for new samples.
 * getAllConnectivity supplies the rank and multiplier by counting network partners among the
 * pathway's genes.
 */
package pat.transformation.mc.gnfs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pat.FileManager;

/**
 * Calculating dynamic probability_score
 *
 */
class GNFSPathwayActivity {

	/**
	 * pathwayFile lists each pathway as key, one skipped cell, then genes; networkFile is the gene
	 * pair table; probabilityFile receives the chosen genes. flags are goTree, isPar, doSort,
	 * isMulti.
	 */
	public static ArrayList<ArrayList> transformTraining(ArrayList<ArrayList> expressionTable, String pathwayFile, String probabilityFile, String networkFile, boolean[] flags, double pThreshold) throws Exception {

		// data is this same list, so every pathway row appended later follows the expression
		// header row, which OneWayANOVA reads as class labels.
		ArrayList<ArrayList> header = new ArrayList<ArrayList> ();
		//Read pathway file
		ArrayList<ArrayList> pathways = FileManager.readTab(pathwayFile);
		ArrayList<ArrayList> data, dataClass, dataProbe;

		ArrayList<ArrayList> networkTable = FileManager.readTab(networkFile);
		
		dataClass = new ArrayList<ArrayList> ();
		dataProbe = new ArrayList<ArrayList> ();
		String onOrOff = ",+";
		boolean goTree = flags[0];
		boolean isPar = flags[1];
		boolean doSort = flags[2];
		boolean isMulti = flags[3];
		
		header.add(expressionTable.get(0));
		data = header;
		// HashMap keeps the last row for a repeated key, and its keySet order, not file order,
		// decides the output row order.
		Map<String,ArrayList> pathwayMap = new HashMap<String, ArrayList>();
		
		for (int i = 0; i < pathways.size(); i++){
			String key = pathways.get(i).get(0).toString();
			ArrayList<String> row = new ArrayList<String>();
			row.addAll(pathways.get(i));
			pathwayMap.put(key, row);
		}
		
		ArrayList<Object> matrix = null;
		for (String key : pathwayMap.keySet()){
			
			ArrayList<String> classRow = new ArrayList<String>();
			classRow.add(key);
			
			ArrayList<String> classRowProbe = new ArrayList<String>();
			classRowProbe.add(key);
			
			ArrayList<String> pathwayRow = pathwayMap.get(key);
			ArrayList<ArrayList> table = new ArrayList<ArrayList>();
			ArrayList<String> genes = new ArrayList<String>();
			// An expression row is copied when its first cell matches and its last cell, the
			// p-value from getScore, is at most pThreshold. A gene matching several rows therefore
			// enters table and genes more than once.
			for (int i = 2; i < pathwayRow.size(); i++) {
				String gen = pathwayRow.get(i).toString();
				for (int j = 1; j < expressionTable.size(); j++) {
					ArrayList row = expressionTable.get(j);
					if (row.get(0).toString().equals(gen)
							&& Double.valueOf(row.get(row.size() - 1)
									.toString()) <= pThreshold) {
						genes.add(gen);
						ArrayList newRow = new ArrayList();
						newRow.addAll(row);
						table.add(newRow);
					}
				}
			}

			// With doSort the last cell is overwritten by the connectivity count before sorting,
			// so rows sort by it, highest first; without doSort rows sort by p-value and get the
			// count afterwards.
			if (doSort) {
				getAllConnectivity(table, genes, networkTable);
			}
			Collections.sort(table, new DescNestedArrayListComparator());			
			if (!doSort) {
				getAllConnectivity(table, genes, networkTable);
			}
			ArrayList<Object> finalData = new ArrayList<Object>();
			Double anova = 0.0;
			int count = 0;
			boolean stop = false;
			for (int i = 0; i < table.size(); i++) {
				if (!stop) {
					
				ArrayList<Object> rowA = new ArrayList<Object>();
				rowA.addAll(table.get(i));
				int multiplier = 1;
				if (isMulti)
					multiplier = Integer.valueOf(rowA.get(rowA.size() - 1).toString());
				String signA = multiplier + ",";
				// The first gene seeds the sum: its samples are scaled, its last cell becomes the
				// absolute ANOVA value, and matrix keeps a copy as the last accepted sum.
				if (finalData.size() == 0) {
					classRow.add(signA+rowA.get(0).toString());
					classRowProbe.add(signA+rowA.get(1).toString());					
					for (int m = 2; m < rowA.size() - 1; m++)
						rowA.set(m, multiplier
								* Double.valueOf(rowA.get(m).toString()));

					finalData.addAll(rowA);
					anova = Math.abs(
							Mapping.OneWayANOVA(data.get(0),
									rowA));
					finalData.set(finalData.size() - 1, anova);
					count++;

					matrix = new ArrayList<Object>();
					matrix.addAll(rowA);
					matrix.set(matrix.size() - 1, anova);
				} else {
					ArrayList<Object> rowADynamic = new ArrayList<Object>();
					rowADynamic.addAll(rowA);

					// Sample cells 2 to size-2 fill x and y from index 0; the ids and the score stay
					// out.
					double[] x = new double[rowA.size()-3];
					double[] y = new double[rowA.size()-3];
					for (int m = 2; m < rowA.size() - 1; m++) {
						x[m-2] = Double.valueOf(rowADynamic.get(m).toString());
						y[m-2] = Double.valueOf(matrix.get(m).toString());
					}
					// The candidate is correlated with the last accepted unscaled sum, not with
					// the previous gene.
					double correlation = Correlation.getPearsonCorrelation(x,y);
					// add (or, for a negative correlation, subtract) the gene to the running combination
					for (int m = 2; m < finalData.size() - 1; m++) {
						Double xi = Double.valueOf(finalData.get(m)
								.toString());
						Double yi = Double.valueOf(rowA.get(m)
								.toString());
						// rowA carries the new unscaled sum and rowADynamic that sum over the
						// square root of the gene count. E.g. count 1, accepted 2, candidate 4,
						// multiplier 1, positive correlation: rowA 6, rowADynamic 6/√2 ≈ 4.24.
						// Without goTree every gene is added.
						if (correlation > 0 || !goTree) {
							rowA.set(m, xi + (yi * multiplier));
							rowADynamic.set(m, (xi + (yi * multiplier)) / Math.pow(count+1, 0.5));
							onOrOff = signA + "+,";
						} else {
							rowA.set(m, xi - (yi * multiplier));
							rowADynamic.set(m, (xi - (yi * multiplier)) / Math.pow(count+1, 0.5));
							onOrOff = signA + "-,";
						}
					}

					Double anovaDynamic = Math
							.abs(Mapping.OneWayANOVA(
									data.get(0), rowADynamic));
					
					// keep the gene unless the score does not improve and isPar is set
					if (anovaDynamic > anova || !isPar){
						anova = anovaDynamic;													
						finalData = new ArrayList<Object>();
						finalData.addAll(rowA);
						count++;
						matrix = new ArrayList<Object>();
						matrix.addAll(rowA);
						matrix.set(matrix.size() - 1, anova);
						classRow.add(onOrOff+rowA.get(0).toString());
						classRowProbe.add(onOrOff+rowA.get(1).toString());
					}
					else {
						stop = true;
						// Rejection reverts to the last accepted sum, whose last cell holds its
						// ANOVA value, and stop skips every remaining gene.
						finalData = matrix;
					}
				}
				}
			}
			// Dividing by the square root of the accepted gene count scales every cell from 2 on,
			// last cell included; four genes halve them.
			for (int k = 2; k < finalData.size(); k++) {
				finalData.set(k, Double.valueOf(finalData.get(k).toString())/Math.pow(count, 0.5));
			}
			// A pathway with no gene under the threshold leaves finalData empty, so it gets no
			// output row and no file entry.
			if (finalData.size() != 0){
				// Putting the key in place of the gene id and dropping the probe cell lines the
				// row up with the header once its cell 1 is removed below.
				finalData.set(0, key);
				finalData.remove(1);
				data.add(finalData);
				dataClass.add(classRow);
				dataProbe.add(classRowProbe);
			}
			
		}
		
		// Each written row is the key, then "multiplier,gene" for the first gene and
		// "multiplier,+,gene" or "multiplier,-,gene" for each one added; the _probe file holds
		// probe ids instead.
		FileManager.writeTab(dataClass, probabilityFile);
		FileManager.writeTab(dataProbe, probabilityFile+"_probe.txt");
		// firstRow is the caller's own header list, so removing cell 1 also changes
		// expressionTable.
		ArrayList firstRow = data.get(0);
		firstRow.remove(1);
		data.set(0, firstRow);
		return data;
	}
	
	public static ArrayList<ArrayList> transformTesting(ArrayList<ArrayList> expressionTable, String gnfsFile) throws Exception {
		ArrayList<ArrayList> data = new ArrayList<ArrayList>();
		//Read pathway file
		ArrayList<ArrayList> pathways = FileManager.readTab(gnfsFile);
		data.add(expressionTable.get(0));
		// rowWidth sizes the all-zero row used for a listed gene absent from the table, which adds
		// nothing but still counts in the divisor below.
		int rowWidth = expressionTable.get(1).size();
		
		Map<String,ArrayList> pathwayMap = new HashMap<String, ArrayList>();
		// Removing cell 0 leaves only gene entries. The loop below walks file rows in order, so a
		// repeated key is emitted once per occurrence, each time with its last row's genes.
		for (int i = 0; i < pathways.size(); i++){
			String key = pathways.get(i).get(0).toString();
			ArrayList<String> row = new ArrayList<String>();
			row.addAll(pathways.get(i));
			row.remove(0);
			pathwayMap.put(key, row);
		}
		for (int i = 0; i < pathways.size(); i++){
			String key = pathways.get(i).get(0).toString();
			ArrayList<String> pathwayRow = pathwayMap.get(key);
			ArrayList<Object> activityRow = new ArrayList<Object>();
			activityRow.add(key);
			for (int j = 0; j < pathwayRow.size(); j++){
				// entries are "sign,gene" for the first gene and "sign,+/-,gene" for the rest
				String[] genes = pathwayRow.get(j).toString().split(",");
				String gen = genes[1];
				if (j != 0)
					gen = genes[2];
				ArrayList<Object> col = new ArrayList<Object> ();
				boolean exist = false;
				// A gene matches on its first cell or its probe cell, header row included; when
				// several rows match, the last one wins.
				for (int k = 0; k < expressionTable.size(); k++){
					ArrayList<Object> row = expressionTable.get(k);
					if (row.get(0).toString().equals(gen) || 
							row.get(1).toString().equals(gen)){
						col = new ArrayList<Object> ();
						col.addAll(row);
						exist = true;
					}
				}
				if (!exist){
					for (int k = 0; k < rowWidth; k++){
						col.add(0);
					}
				}
				// Expression cell k lands in activityRow cell k-1, since activityRow starts with the
				// key and skips the two id cells.
				for (int k = 2; k < col.size(); k++){
					Double value = Double.valueOf(col.get(k).toString());
					if (j == 0){				
						// genes[0] must parse as an integer; for later entries any genes[1] other
						// than "+" subtracts.
						activityRow.add(value*Integer.valueOf(genes[0]));
					}else{
						Double last = Double.valueOf(activityRow.get(k-1).toString());
						if (genes[1].equals("+"))
							activityRow.set(k-1, last + value*Integer.valueOf(genes[0]));
						else
							activityRow.set(k-1, last - value*Integer.valueOf(genes[0]));
							
					}
					
				}
			}
			// Cells after the key are divided by the square root of the number of listed genes;
			// four genes halve them.
			for (int k = 1; k < activityRow.size(); k++){
				activityRow.set(k, Double.valueOf(activityRow.get(k).toString()) / Math.pow(pathwayRow.size(), 0.5));
			}
			data.add(activityRow);
		}
		ArrayList firstRow = data.get(0);
		firstRow.remove(1);
		data.set(0, firstRow);
		return data;
	}
	
	/**
	 * Counts distinct partners of geneA among pair rows after the first, matching ids trimmed and
	 * lowercased. A partner counts only if its uppercase form is in dataA: pairs (A, B) and (b, a)
	 * give "b" once, so 1 if dataA holds "B".
	 */
	public static int getConnectivity(String geneA, ArrayList<String> dataA, ArrayList<ArrayList> connectivity){

		geneA = geneA.trim().toLowerCase();
		ArrayList<String> numOfConn = new ArrayList<String>();
		
		for (int i = 1; i < connectivity.size(); i++) {
			ArrayList row = connectivity.get(i);
			String id1 = row.get(0).toString().trim().toLowerCase();
			String id2 = row.get(1).toString().trim().toLowerCase();

			if (geneA.equals(id1) || geneA.equals(id2)) {
				String geneB = id1;
				if (geneB.equals(geneA))
					geneB = id2;

				if (((numOfConn.indexOf(geneB) < 0) && (dataA
						.indexOf(geneB.toUpperCase()) > -1))) {
					numOfConn.add(geneB);
				}
			}
		}
		return numOfConn.size();
	}
	
	/**
	 * Overwrites each row's last cell, the p-value, with its connectivity count, changing the rows
	 * in place.
	 */
	public static void getAllConnectivity(ArrayList<ArrayList> dataTable, ArrayList<String> dataA, ArrayList<ArrayList> dataC){
		for (int i = 0; i < dataTable.size(); i++){
			ArrayList row = dataTable.get(i);
			int score = getConnectivity(row.get(0).toString(),dataA, dataC);
			row.set(row.size()-1, score);
		}
	}
	
}
