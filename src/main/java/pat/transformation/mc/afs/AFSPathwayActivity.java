/*
 * Turns gene-level rows into one activity row per gene set. transformTraining walks each set's
 * genes in descending order of their last-cell score. It adds a gene to a running sum (added if
 * its profile correlates positively with the sum, subtracted otherwise) for as long as the |F| of
 * the sum scaled by sqrt(count) keeps rising. It writes the chosen signed ids and their column-1
 * ids to two tab files. transformTesting reads such a signed list and rebuilds the same scaled
 * sums without any search. Both return a header row with column 1 removed, followed by rows of set
 * name and per-sample values; training rows also end with the scaled score.
 */
package pat.transformation.mc.afs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pat.FileManager;

class AFSPathwayActivity{
    public static ArrayList<ArrayList> transformTraining(ArrayList<ArrayList> data, 
    		String pathwayFile, String outputFile)
        throws Exception{
        ArrayList<ArrayList> report = new ArrayList<ArrayList>();
        ArrayList<ArrayList> pathway = FileManager.readTab(pathwayFile);
        ArrayList<ArrayList> GSReport = new ArrayList<ArrayList>();
        ArrayList<ArrayList> probeReport = new ArrayList<ArrayList>();
        String sign = ",+";

        // Create header        
        ArrayList header = data.get(0);
        report.add(header);
        
        // Read Pathway file
        Map<String, ArrayList> pathwayData = new HashMap<String, ArrayList>();
        for(int i = 0; i < pathway.size(); i++){
        	String key = pathway.get(i).get(0).toString();
        	ArrayList ar = new ArrayList();
        	ar.addAll(pathway.get(i));
        	
        	// Keyed by set name, so a repeated name keeps only its last row; HashMap iteration
        	// also means report rows do not follow file order.
        	pathwayData.put(key, ar);
        }
        
        Set temp = pathwayData.keySet();
        
        // For each pathway
        Iterator itr = temp.iterator();
        
        while(itr.hasNext()){
            ArrayList pr = new ArrayList();
            String prTmp = itr.next().toString();
            pr.add(prTmp);
            
            ArrayList probeReportData = new ArrayList();
            probeReportData.add(prTmp);
            
            ArrayList probe = pathwayData.get(prTmp);
            
            // For each gene in a pathway
            ArrayList gList = new ArrayList();
            // Gene names start at column 2 of each set row; column 1 is skipped.
            for(int j = 2; j < probe.size(); j++){
                String g = probe.get(j).toString();
                
                // Search for the gene name in the microarray dataset
                for(int k = 1; k < data.size(); k++){
                	ArrayList regData = data.get(k);
                	if(regData.get(0).toString().equals(g)){
                		ArrayList tmp = new ArrayList();
                		tmp.addAll(regData);
                		gList.add(tmp);
                	}
                }
            }
            
            // Highest last-cell score comes first, so the seed is the strongest single gene and
            // later genes are tried in falling order.
            Collections.sort(gList, new DescNestedArrayListComparator());
            
            ArrayList TempReportData = new ArrayList();
            ArrayList TempReportRLData = new ArrayList();
            Double TempReportDataP = new Double(0);
            // totalRecord counts the genes in the kept aggregate; its square root scales the sum.
            int totalRecord = 0;
            boolean stop = false;
            
            for(int k = 0; k < gList.size(); k++){
            	if(!stop)
            	{
	            	ArrayList gd = new ArrayList();
	            	gd.addAll((ArrayList)gList.get(k));
                
					// Calculate score using one-way ANOVA
					if(TempReportData.size() == 0){
						pr.add(gd.get(0).toString());
		            	probeReportData.add(gd.get(1).toString());
					
						TempReportData.addAll(gd);
						// The seed's own score cell is replaced by |F| of its sample values, which
						// is the bar later candidates must beat.
						TempReportDataP = Math.abs(Mapping.OneWayANOVA(data.get(0), gd));
	                	TempReportData.set(TempReportData.size()-1, TempReportDataP);
						totalRecord++;
	                	
	                	// TempReportRLData holds the best aggregate so far with |F| as its last
	                	// cell, while TempReportData holds the running sums used to build the next
	                	// candidate.
	                	TempReportRLData = new ArrayList();
	                	TempReportRLData.addAll(gd);		                	
	                	TempReportRLData.set(TempReportRLData.size()-1, TempReportDataP);
					}
					else{
						// S = (previous_group + new group)/ (sqrt(n+1))
											
						ArrayList grpMember = new ArrayList();
						grpMember.addAll(gd);
						// Rows are laid out as id, id, samples, score, so size minus 3 is the
						// sample count.
						double[] previousData = new double[gd.size()-3];
						double[] newData = new double[gd.size()-3];
						
						// Sample cells 2 to size-2 fill indices 0 on; the ids and the score cell
						// stay out of the correlation.
						for(int n = 2; n < gd.size()-1; n++){
							previousData[n-2] = Double.valueOf(grpMember.get(n).toString());
							newData[n-2] = Double.valueOf(TempReportRLData.get(n).toString());
						}
						
						// One correlation per candidate fixes one sign for all of its columns; if
						// it is NaN (for example, a constant profile), the test below is false and
						// the gene is subtracted.
						double correlation = Correlation.getPearsonCorrelation(previousData, newData);
						
						for(int m = 2; m < TempReportData.size()-1; m++){
							Double td = Double.valueOf(TempReportData.get(m).toString());
							Double td2 = Double.valueOf(gd.get(m).toString());
							
							if(correlation > 0){
								gd.set(m, td + td2);
								// Example: with a sum of 1.0 and a new value of 0.5 over one kept
								// gene, gd gets 1.5 and grpMember gets 1.5/sqrt(2) ≈ 1.061, the
								// value whose |F| is tested.
								grpMember.set(m, (td + td2) / Math.pow(totalRecord+1,0.5));
								sign = "+,";
							}
							else{
								gd.set(m, td - td2);
								grpMember.set(m, (td - td2) / Math.pow(totalRecord+1,0.5));
								sign = "-,";
							}
						}
						
						Double tt = Math.abs(Mapping.OneWayANOVA(data.get(0), grpMember));
						
						// Strictly greater, so a tie also ends the search; the set grows only
						// while each added gene raises |F|.
						if(tt > TempReportDataP){
							// Found a better entry
							
							TempReportDataP = tt;
							
							TempReportData = new ArrayList();
							TempReportData.addAll(gd);
							TempReportRLData = new ArrayList();
							TempReportRLData.addAll(gd);		                	
							TempReportRLData.set(TempReportData.size()-1, TempReportDataP);
							
							totalRecord++;
										
							pr.add(sign + gd.get(0).toString());
							probeReportData.add(sign + gd.get(1).toString());
						}
						else{
							// Not better: keep the previous best and stop
							TempReportData = new ArrayList();
							// Falls back to the last accepted aggregate and skips the remaining
							// genes.
							TempReportData.addAll(TempReportRLData);
							TempReportRLData = null;
							stop = true;
						}
					}
				}
            }
            
            // Every gene was accepted, so the last accepted aggregate stands.
            if(!stop){
            	// Write the best data
				TempReportData = new ArrayList();
				TempReportData.addAll(TempReportRLData);
				
            }
            
            // A gene set with no gene in the data gives no row and no report line.
            if(TempReportData.size() == 0){
            	continue;
            }
            
        	// Recalculate value
			for(int m = 2; m < TempReportData.size(); m++){
				// Divides every cell from index 2 by sqrt(totalRecord), including the trailing
				// |F|; for example, a sum of 1.5 over two genes becomes 1.061.
				TempReportData.set(m, Double.valueOf(TempReportData.get(m).toString())/Math.pow(totalRecord,0.5));
			}
        	
        	// Update pathway name
			TempReportData.set(0, prTmp);
			// Column 1 is dropped so the row reads set name, samples, score, lining up with the
			// trimmed header.
			TempReportData.remove(1);
        	
			report.add(TempReportData);
				
			// Merge current pathway name and gene set
			GSReport.add(pr);
			probeReport.add(probeReportData);
        }
        
        // Write pathway report
       	FileManager.writeTab(GSReport, outputFile);
       	
       	// Write probe report
       	FileManager.writeTab(probeReport, outputFile + "_probe.txt");
        
        // report.get(0) is the same list object as data's header row, so removing cell 1 here also
        // changes the caller's header.
        ArrayList<Object> rd = report.get(0);
        rd.remove(1);
        report.set(0, rd);
        
        return report;
    }
    
    public static ArrayList<ArrayList> transformTesting(ArrayList<ArrayList> data,
    		String pathwayFile)
        throws Exception{
        ArrayList<ArrayList> report = new ArrayList<ArrayList>();
        ArrayList<ArrayList> pathway = FileManager.readTab(pathwayFile);
        
        // Create header
        ArrayList header = data.get(0);
        report.add(header);
        
        // Get total dataset
        int ds = data.get(1).size();

        // Read pathway        
        Map<String, ArrayList> pathwayData = new HashMap<String, ArrayList>();
        for(int i = 0; i < pathway.size(); i++){
        	String key = pathway.get(i).get(0).toString();
        	ArrayList ar = new ArrayList();
        	ar.addAll(pathway.get(i));
        	
        	// Drops the set name, leaving the first gene id followed by the signed entries.
        	ar.remove(0);
        	pathwayData.put(key, ar);
        }
        
        // For each pathway
        for(int i = 0; i < pathway.size(); i++){
        	String currentPathway = pathway.get(i).get(0).toString();
        	
            // For each gene in a pathway
        	ArrayList probe = pathwayData.get(currentPathway);
        	ArrayList tmpData = new ArrayList();
        	tmpData.add(currentPathway);
        	
            for(int j = 0; j < probe.size(); j++){
                String temp = probe.get(j).toString();
                String probeName = temp;
                String[]temps = temp.split(",");
                boolean foundData = false;
                // Entries after the first read "sign,id"; the first id carries no sign and is used
                // whole.
                if(j != 0)
                	probeName = temps[1];
                
                ArrayList tmp = new ArrayList();
                // Search for the probe
            	for(int k = 0; k < data.size(); k++){
            		ArrayList row = data.get(k);
            		// Scans every row, header included, matching column 0 or column 1; when
            		// several rows match, the last one wins.
            		if(row.get(0).toString().equals(probeName) || row.get(1).toString().equals(probeName))
            		{
                		tmp = new ArrayList();
                		tmp.addAll(row);
                		foundData = true;
            		}
            	}
            	
            	// An unmatched id contributes zeros but still counts in the sqrt(probe.size())
            	// divisor below.
            	if(!foundData){
            		for(int k = 0; k < ds; k++)
            			tmp.add(0);
            	}
            	
            	for(int k = 2; k < tmp.size(); k++){
            		
            		Double val1 = Double.valueOf(tmp.get(k).toString());
            		if(j == 0){
            			tmpData.add(val1);
            		}
            		else{
            			// tmpData is offset by one because index 0 holds the set name; any sign
            			// other than "+" subtracts.
            			Double val2 = Double.valueOf(tmpData.get(k-1).toString());
            			
            			if(temps[0].equals("+"))
            				tmpData.set(k-1, val2 + val1);
            			else
            				tmpData.set(k-1, val2 - val1);
            		}
            	}
            }
        	
        	// Recalculate data
        	for(int j = 1; j < tmpData.size(); j++){
        		// Example: ids with values 1.0, +2.0 and -0.5 give (1.0 + 2.0 - 0.5)/sqrt(3) ≈
        		// 1.443.
        		tmpData.set(j, Double.valueOf(tmpData.get(j).toString()) / Math.pow(probe.size(),0.5));
        	}

        	report.add(tmpData);
        }
        
        ArrayList<Object> rd = report.get(0);
        rd.remove(1);
        report.set(0, rd);
        
        return report;
    }
}
