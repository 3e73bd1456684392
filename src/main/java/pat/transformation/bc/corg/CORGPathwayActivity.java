/*
 * Builds a matrix of gene-set activity from a table whose row 0 holds class labels and whose other
 * rows hold two identifier columns and then one value per sample. transformTraining collects each
 * set's matching rows, orders them by their trailing t-score, and keeps adding rows while the
 * absolute t statistic of their scaled sum rises. It writes the chosen identifiers to two files.
 * transformTesting sums every listed member's values per sample and divides by the square root of
 * the member count. Both return the header row, minus its second cell, followed by one row per
 * set.
 */
package pat.transformation.bc.corg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pat.FileManager;

class CORGPathwayActivity {

    /**
     * Transform pathway activity for training samples that were mapped.
     * @param sampleExp
     * @param gsFile for gene set database
     * @param selFile output file for the selected genes of each gene set
     */
    public static ArrayList<ArrayList> transformTraining(ArrayList<ArrayList> sampleExp, String gsFile, String selFile) throws Exception {
        ArrayList pathways = new ArrayList();
        ArrayList data = new ArrayList();
        ArrayList<ArrayList> selected = new ArrayList<ArrayList>();
        ArrayList<ArrayList> eProbe = new ArrayList<ArrayList>();
        Double maxStat, tempStat;
        ArrayList a, r, probeLine, tempProbe, t, tempt;        
        pathways = FileManager.readTab(gsFile);
        ArrayList label = sampleExp.get(0);
        data.add(label);
        // A repeated set name keeps only its last row.
        Map<String, ArrayList> map = new HashMap();
        ArrayList members, memberRows;
        
        for (int i = 0; i < pathways.size(); i++) {            
            String name = ((ArrayList) pathways.get(i)).get(0).toString();
            ArrayList insert = new ArrayList();
            insert.addAll((ArrayList) pathways.get(i));            
            map.put(name, insert);
        }        
                
        Set key = map.keySet();
        
        // HashMap key order is unspecified, so the order of output rows and chosen-gene lines can
        // differ from the gene-set file.
        for ( Iterator it = key.iterator(); it.hasNext(); ) {
            String gsName = it.next().toString();
            probeLine = new ArrayList();
            probeLine.add(gsName);
            tempProbe = new ArrayList();
            tempProbe.add(gsName);
            r = new ArrayList();
            members = map.get(gsName);
            memberRows = new ArrayList();
            Double totalSum = 0.0;
            
            // Members start at column 2, so column 1 of each gene-set row is never matched. Every
            // matching expression row is taken, even when several match one probe.
            for (int i = 2; i < members.size(); i++) {
                String probe = members.get(i).toString();
                
                for (int j = 1; j < sampleExp.size(); j++) {
                    if ( sampleExp.get(j).get(0).toString().equals(probe)) {
                        a = new ArrayList();
                        a.addAll(sampleExp.get(j));
                        memberRows.add(a);
                        // This reads the row's last cell, the t-score that Mapping.getScore
                        // appends. The sign of the sum picks the sort direction, so the genes that
                        // agree with the set's overall direction come first.
                        totalSum += Double.valueOf(a.get(a.size() - 1).toString());
                    }
                }
            }
            
            if(totalSum >= 0.0){
                Collections.sort(memberRows, new DescNestedArrayListComparator());            
            } else {
                Collections.sort(memberRows, new AscNestedArrayListComparator());            
            }
            
            tempt = new ArrayList();
            maxStat = 0.0;
            // round counts the accepted genes and sets the square-root scale for the next
            // candidate.
            int round = 0;
            boolean isFound = true;
            
            for (int i = 0; i < memberRows.size(); i++) {
                if(isFound){
                    a = new ArrayList();
                    a.addAll((ArrayList) memberRows.get(i));
                    
                    if (tempt.size() == 0){
                        probeLine.add(a.get(0).toString());
                        tempProbe.add(a.get(1).toString());
                        tempt.addAll(a);
                        // The first gene is always accepted. Its absolute t becomes the bar that
                        // later candidates must beat.
                        maxStat = Math.abs(Mapping.TTest(label, a));
                        tempt.set(tempt.size() - 1, maxStat);
                        round += 1;
                        r = new ArrayList();
                        r.addAll(a);
                        r.set(r.size() - 1, maxStat);
                    } else {
                        t = new ArrayList();
                        t.addAll(a);
                    
                        // The loop stops before the last cell, so the score column is never
                        // summed. a ends up holding the unscaled running sum, and t holds that sum
                        // scaled for the candidate's set size. For example, with values 1.0 and
                        // 3.0 at a sample and round 1, t = 4.0/√2 ≈ 2.83.
                        for (int j = 2; j < tempt.size() - 1; j++) {
                            Double t1 = Double.valueOf(tempt.get(j).toString());
                            Double t2 = Double.valueOf(a.get(j).toString());

                            a.set(j, t1 + t2);
                            t.set(j, (t1 + t2) / Math.pow(round + 1, 0.5));
                        }
                    
                        // TTest reads columns 2 up to the header's last index. It relies on the
                        // header still holding both identifier cells and the appended "T-Score"
                        // cell, so that the sample columns line up.
                        tempStat = Math.abs(Mapping.TTest(label, t));

                        // tempt keeps the unscaled sum for the next addition, while r keeps the
                        // scaled row that is reported.
                        if(tempStat > maxStat){
                            maxStat = tempStat;
                            tempt = new ArrayList();
                            tempt.addAll(a);
                            round += 1;
                            r = new ArrayList();
                            r.addAll(t);
                            r.set(r.size() - 1, maxStat);
                            probeLine.add(a.get(0).toString());
                            tempProbe.add(a.get(1).toString());
                        } else {
                            // The first gene that fails to raise the statistic ends the search,
                            // and isFound skips every later row. The last accepted scaled row
                            // becomes the result.
                            tempt = new ArrayList();
                            tempt.addAll(r);
                            r = null;
                            isFound = false;                            
                        }
                    }
                }                
            }
            
            // Reached when no gene was rejected; with no matching probe r is empty.
            if(isFound){
                tempt = new ArrayList();
                tempt.addAll(r);
            }
            
            // A set with no matching probe gives no row and no chosen-gene line.
            if (tempt.size() == 0) {
                continue;
            }
            
            // Column 0 changes from the first gene's probe id to the set name. Dropping column 1
            // leaves the set name, one activity per sample, and the best absolute t in the last
            // cell.
            tempt.set(0, gsName);
            tempt.remove(1);
            data.add(tempt);
            selected.add(probeLine);
            eProbe.add(tempProbe);
        }
        
        // selected lists column 0 ids and eProbe lists column 1 ids, in the order the genes were
        // accepted.
        FileManager.writeTab(selected, selFile);
        FileManager.writeTab(eProbe, selFile + "_probe.txt");
        a = (ArrayList) data.get(0);

        // data.get(0) is the same list as label and sampleExp's header. It is trimmed only after
        // every TTest call, because removing the cell earlier would shift the label indices.
        a.remove(1);//Align the header with the data rows
        data.set(0, a);

        return data;
    }

    /**
     * Transform pathway activity for testing samples
     *
     * @param sampleExp
     * @param pathwayFile for gene set database
     */
    public static ArrayList<ArrayList> transformTesting(ArrayList<ArrayList> sampleExp, String pathwayFile) throws Exception {
        ArrayList pathways = new ArrayList();
        ArrayList data = new ArrayList();
        pathways = FileManager.readTab(pathwayFile);
        // Row 1 sets the width used to pad members that are not found.
        int sidn = sampleExp.get(1).size();
        data.add(sampleExp.get(0));
        Map<String, ArrayList> map = new HashMap();
        
        for (int i = 0; i < pathways.size(); i++) {
            String name = ((ArrayList) pathways.get(i)).get(0).toString();
            ArrayList insert = new ArrayList();
            insert.addAll((ArrayList) pathways.get(i));
            // Here the map holds every cell after the name, so each one is treated as a member.
            insert.remove(0);
            map.put(name, insert);
        }
        
        // Walking the file rows instead of the map keeps the file order. A repeated name gives one
        // line per occurrence, each built from that name's last row.
        for (int i = 0; i < pathways.size(); i++) {
            String gsName = ((ArrayList) pathways.get(i)).get(0).toString();
            ArrayList members = map.get(gsName);
            ArrayList line = new ArrayList();
            line.add(gsName);            
            
            for (int j = 0; j < members.size(); j++) {
                String probe = members.get(j).toString();
                ArrayList tempList = new ArrayList();
                boolean found = false;
                
                for (int k = 0; k < sampleExp.size(); k++) {
                    ArrayList cLine = sampleExp.get(k);
                    
                    // Every row, including row 0, is checked against both identifier columns. When
                    // several rows match, the last one wins.
                    if (cLine.get(0).toString().equals(probe) || cLine.get(1).toString().equals(probe)) {
                        tempList = new ArrayList();
                        tempList.addAll(cLine);
                        tempList.remove(0);
                        tempList.remove(0);
                        found = true;
                    }
                }

                // A missing member adds zeros, one per sample column (sidn minus the two
                // identifier columns).
                if (found == false) {                    
                    for (int k = 0; k < sidn - 2; k++) {
                        tempList.add(0);
                    }
                }
                
                // The first member starts the per-sample totals, and later members add into
                // position l+1 because position 0 holds the name.
                for (int l = 0; l < tempList.size(); l++) {                    
                    //Sum the values of the probes for each sample
                    Double t = Double.valueOf(tempList.get(l).toString());
                    
                    if (j == 0) {
                        line.add(t);
                    } else {
                        line.set(l + 1, Double.valueOf(line.get(l + 1).toString()) + t);
                    }
                }
            }
            
            for (int k = 1; k < line.size(); k++) {
                // The divisor counts every listed member, found or not. For example, three members
                // at a sample with values 1, 2 and 3 give 6/√3 ≈ 3.46.
                line.set(k, Double.valueOf(line.get(k).toString()) / Math.pow(members.size(), 0.5));
            }
            
            data.add(line);
        }

        ArrayList a = (ArrayList) data.get(0);

        // This removes the second identifier cell from the shared header, in the caller's table as
        // well, so the header has one leading cell like each set row.
        a.remove(1);//Align the header with the data rows
        data.set(0, a);

        return data;
    }
}
