package pat.transformation.mc.afs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.stat.inference.OneWayAnova;

import pat.FileManager;

public class Mapping
{
	/**
	 * Keeps columns 0 and 1 plus every sample column whose title appears in row 0 of file f, and
	 * replaces that title with the class in row 1. Column 0 of f is skipped, quotes are stripped,
	 * and a repeated title keeps its last class.
	 */
	public static ArrayList<ArrayList> mapSample(ArrayList<ArrayList> data, String f)
		throws Exception
	{
		ArrayList<ArrayList> featureList = FileManager.readTab(f);
		
		ArrayList titles = featureList.get(0);
		ArrayList classes = featureList.get(1);
		
		Map<String,String> m = new HashMap<String,String>();
		
		for(int i=1; i < titles.size(); i++)
		{
			m.put(titles.get(i).toString().replace("\"",""), classes.get(i).toString().replace("\"",""));
		}
		
		titles = null;
		classes = null;
		
		// One slot per header column; only the pos slots filled below are copied.
		int []h = new int[data.get(0).size()];
		h[0] = 0;
		h[1] = 1;
		int pos = 2;
		
		ArrayList rt = new ArrayList();
		
		ArrayList tmpTitle = data.get(0);
		for(int i = 2; i < tmpTitle.size(); i++)
		{
			String tTitle = tmpTitle.get(i).toString();
			String cl = m.get(tTitle);
			
			// Changes the input header in place. Titles with no class become null, and those
			// columns are dropped below.
			tmpTitle.set(i, cl);
			
			if(cl != null){
				h[pos] = i;
				
				pos++;
			}
		}
		
		for(int i = 0; i < data.size(); i++){
			ArrayList nd = new ArrayList();
			ArrayList od = data.get(i);
			
			for(int j = 0; j < pos; j++){
				nd.add(od.get(h[j]));
			}
			
			rt.add(nd);
		}
		
		data = null;
		
		return rt;
	}
	
	/**
	 * Appends the ANOVA F value, not a t statistic, to each row under a "T-Score" header. Rows are
	 * changed in place.
	 */
	public static void getScore(ArrayList<ArrayList> data)
		throws Exception
	{
		// Create T-Score Header
		ArrayList header = data.get(0);
		// Added before scoring, so OneWayANOVA's bound of one cell before the header's end leaves
		// out this cell.
		header.add("T-Score");
		data.set(0, header);
		
		for(int i = 1; i < data.size(); i++)
		{
			ArrayList<Object> tmp = data.get(i);
			Double oneWayAnovaVal = OneWayANOVA(data.get(0), tmp);
			tmp.add(oneWayAnovaVal);
			data.set(i,tmp);
		}
	}
	
	/**
	 * Pooled two-sample t statistic. The label at column 2 defines the first group, and every
	 * other label counts as the second. A group with one value gives a zero divisor, producing NaN
	 * or infinity.
	 */
	public static Double TTest(ArrayList header, ArrayList data){
		Double score = new Double(0);
	
		// Get class type
		String firstGroup = "";
		String secondGroup = "";
		Double sumFirstGroup = new Double(0);
		Double sumSecondGroup = new Double(0);
		int firstGroupCount = 0;
		int secondGroupCount = 0;
		
		for(int i = 2; i < header.size()-1; i++){
			
			if(firstGroup.equals(""))
				firstGroup = header.get(i).toString();
			
			if(!header.get(i).toString().equals(firstGroup)){
				// Go to second group
				if(secondGroup.equals(""))
					secondGroup = header.get(i).toString();
				
				secondGroupCount++;
				sumSecondGroup += Double.valueOf(data.get(i).toString());
			}
			else{
				firstGroupCount++;
				sumFirstGroup += Double.valueOf(data.get(i).toString());
			}
		}
		
		// Calculate avg value for the first cluster
		Double avgFirstGroup = sumFirstGroup/firstGroupCount;
		// Calculate avg value for the second cluster
		Double avgSecondGroup = sumSecondGroup/secondGroupCount;
		
		// Sum of squared deviations per group
		Double sdFirstGroup = new Double(0);
		Double sdSecondGroup = new Double(0);
		for (int i = 2; i < header.size()-1; i++){
			if(header.get(i).equals(firstGroup))
				sdFirstGroup += Math.pow((Double.valueOf(data.get(i).toString()) - avgFirstGroup),2);
			else
				sdSecondGroup += Math.pow((Double.valueOf(data.get(i).toString()) - avgSecondGroup),2);
		}
			
		// Calculate standard deviation
		Double sFirstGroup = Math.pow(sdFirstGroup / (firstGroupCount-1),0.5);
		Double sSecondGroup = Math.pow(sdSecondGroup / (secondGroupCount-1),0.5);
		
		// Pooled standard deviation
		Double sp = new Double(0);
		
		sp = Math.pow( ( ((firstGroupCount-1) * Math.pow(sFirstGroup,2))
				+ (secondGroupCount-1) * Math.pow(sSecondGroup,2)
				)/ (firstGroupCount + secondGroupCount -2), 0.5);
			
		Double denom = sp * Math.pow((Double.valueOf(1)/firstGroupCount + Double.valueOf(1)/secondGroupCount), 0.5);
		
		score = (avgFirstGroup - avgSecondGroup) / denom;
		
		return score;
	}
	
	/**
	 * Groups columns 2 to header.size()-2 by header label, in order of first appearance, and
	 * returns the F value. Commons-math throws if there are fewer than two groups or a group has
	 * fewer than two values.
	 */
	public static Double OneWayANOVA(ArrayList header, ArrayList data){
		Double score = new Double(0);
		
		ArrayList grpCollection = new ArrayList();
		ArrayList groupNames = new ArrayList();
		
		// Read group
		for(int i = 2; i < header.size()-1; i++){
			String key = header.get(i).toString();
			double tmpData = Double.valueOf(data.get(i).toString());
			
			// If group name exists
			if(groupNames.contains(key)){
				int gNum = groupNames.indexOf(key);
				double[] d = (double[])grpCollection.get(gNum);
				
				// Copy array to new array with one element more
				double[] o = new double[d.length+1];
				
				for (int j = 0; j < d.length; j++){
					o[j] = d[j];
				}
				
				// Insert last value
				o[d.length] = tmpData;
				
				grpCollection.set(gNum, o);
			}
			else{
				groupNames.add(key);
				double[] ndata = new double[1];
				ndata[0] = tmpData;
				grpCollection.add(ndata);
			}
		}
		
		OneWayAnova oneWayAnova = new OneWayAnova();
		return oneWayAnova.anovaFValue(grpCollection);
	}
}
