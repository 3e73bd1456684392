package pat.transformation.mc.gnfs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.stat.inference.OneWayAnova;

import pat.FileManager;

public class Mapping {

	/**
	 * Replaces the sample names in the header with their matched labels
	 * and keeps the first two columns and the matched columns
	 * @param array expression table
	 * @param matchFile table of sample names and their labels
	 * @return mapped table
	 * @throws Exception
	 */
	public static ArrayList<ArrayList> mapSample(ArrayList<ArrayList> array, String matchFile) throws Exception{
		
		// The first two rows of the match file hold sample names and labels, paired by position
		// from index 1, quotes removed.
		ArrayList<ArrayList> matchTable = FileManager.readTab(matchFile);
		ArrayList<Object> names = matchTable.get(0);
		ArrayList<Object> labels = matchTable.get(1);
		Map<String,String> match = new HashMap<String,String>();
		for (int i = 1; i < names.size(); i++){
			match.put(names.get(i).toString().replace("\"", ""), labels.get(i).toString().replace("\"", ""));
		}
		ArrayList<Object> headerRow = array.get(0);
		ArrayList<ArrayList> newArray = new ArrayList<ArrayList>();
		// Keeps columns 0 and 1, then each header column that has a label, in header order.
		int[] indexes = new int[headerRow.size()]; 
		indexes[0] = 0;
		indexes[1] = 1;
		int j = 2;
		for (int i = 2; i < headerRow.size(); i++){
			String newKey = match.get(headerRow.get(i).toString());
			// The caller's header row changes in place; unmatched names become null.
			headerRow.set(i, newKey);
			if (newKey != null){
				indexes[j] = i;
				j++;
			}
		}
		for (int i = 0; i < array.size(); i++){
			ArrayList<Object> row = new ArrayList<Object>();
			ArrayList<Object> gRow = array.get(i);
			for (int r = 0; r < j; r++){
				row.add(gRow.get(indexes[r]));
			}
			newArray.add(row);
		}		
		return newArray;		
	}
	
	/**
	 * Get P-value for each row
	 * @param table
	 * @throws Exception
	 */
	public static void getScore(ArrayList<ArrayList> table) throws Exception{
		// Appends the p-value as a new last cell to every row and "P-Value" to the header, in
		// place.
		ArrayList<Object> header = table.get(0);
		header.add("P-Value");
		table.set(0, header);
		for (int i = 1; i < table.size(); i++){
			ArrayList<Object> row = table.get(i);
			row.add(OneWayANOVA(table.get(0),row));
			table.set(i, row);
		}
	}

	
	/**
	 * Statistical test
	 * @param classes
	 * @param dataRow
	 * @return Statistical p-value
	 */
	public static Double OneWayANOVA(ArrayList classes, ArrayList dataRow){
		
		Double pvalue = 0.0;
		ArrayList<double[]> groups = new ArrayList<double[]>();
		ArrayList<String> classNames = new ArrayList<String>();
		// Group labels are header cells 2 through size-2, values the same positions of dataRow;
		// groups keep first-seen order.
		for (int i = 2; i < classes.size()-1; i++){
			String className = classes.get(i).toString();
			double value = Double.valueOf(dataRow.get(i).toString());
			if (classNames.contains(className)){
				int index = classNames.indexOf(className);
				double[] values = groups.get(index);
				double[] newValues = new double[values.length+1];
				for (int j = 0; j < values.length; j++){
					newValues[j] = values[j];
				}
				newValues[values.length] = value;
				groups.set(index, newValues);
			}else{
				classNames.add(className);
				double[] values = new double[1];
				values[0] = value;
				groups.add(values);
			}
		}		
		OneWayAnova a = new OneWayAnova();
		// Commons Math needs at least two groups of at least two values each and throws otherwise.
		pvalue  = a.anovaPValue(groups);
		return pvalue;
	}

}
