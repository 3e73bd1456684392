/*
 * Computes per-sample pathway activity scores. transformTraining takes gene rows ending in a t
 * score and pairs high- with low-scoring genes in each pathway. It keeps adding pair differences
 * while the scaled sum raises the absolute t statistic, then writes the accepted pairs to a gene
 * list. transformTesting reads such a list and applies the same sum of differences divided by the
 * square root of the pair count to another table.
 */
package pat.transformation.bc.ncfsi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pat.FileManager;

class NCFSiPathwayActivity {

    /**
     * Expects rows [gene, column 1, one value per sample..., t score] under a header whose sample
     * cells are class labels; pathway rows are [name, skipped cell, genes...].
     */
    public static ArrayList<ArrayList> transformTraining(ArrayList<ArrayList> expr_full_info, String pathwayFile, String geneListFile) throws Exception {
        ArrayList<ArrayList> new_expr = new ArrayList<ArrayList>();
        ArrayList<ArrayList> pathways = FileManager.readTab(pathwayFile);
        Map pa_map = new HashMap();
        // Transform-> get pathway activities
        ArrayList<ArrayList> geneList = new ArrayList<ArrayList>();
        ArrayList<ArrayList> probeList = new ArrayList<ArrayList>();
        ArrayList header = expr_full_info.get(0);
        new_expr.add(header);

        for (int per = 0; per < pathways.size(); per++) {
            // Rows sharing a name collapse to the last one, and HashMap iteration order, not file
            // order, sets the order of output rows and gene-list lines.
            pa_map.put(pathways.get(per).get(0).toString(), new ArrayList(pathways.get(per)));
        }

        Set a = pa_map.keySet();
        Iterator it = a.iterator();

        while (it.hasNext()) {
            String pa = it.next().toString();
            ArrayList n = new ArrayList();
            n.add(pa);
            ArrayList m = new ArrayList();
            m.add(pa);
            ArrayList a_pathway = (ArrayList) pa_map.get(pa);
            ArrayList<ArrayList> paGenes = new ArrayList<ArrayList>();

            // Save all pathway genes into one list "paGenes"
            for (int i = 2; i < a_pathway.size(); i++) {
                String gene = a_pathway.get(i).toString();

                // Every matching expression row is taken, so a gene listed twice or present in
                // several rows contributes several entries.
                for (int g = 1; g < expr_full_info.size(); g++) {
                    if (expr_full_info.get(g).get(0).toString().equals(gene)) {
                        ArrayList b = new ArrayList();
                        b.addAll(expr_full_info.get(g));
                        paGenes.add(b);
                    }
                }
            }

            ArrayList new_pathway = new ArrayList();
            ArrayList best_series = new ArrayList();
            Double t_score_be = 0d;
            int pt_score = 0;
            boolean outstand = false;

            // Sort paGenes from highest to lowest
            Collections.sort(paGenes, new DescNestedArrayListComparator());

            // Only floor(n/2) pairs are formed, so with an odd gene count the middle gene is never
            // used; e.g. 5 genes give pairs (0,4) and (1,3).
            for (int s1 = 0; s1 < Math.floor(paGenes.size() / 2); s1++) {
                if (!outstand) {
                    // Pair the s1-th highest gene with the s1-th lowest gene
                    int s2 = paGenes.size() - (s1 + 1);

                    ArrayList paGene1 = new ArrayList();
                    ArrayList paGene_series = new ArrayList();
                    paGene1.addAll(paGenes.get(s1));
                    paGene_series.addAll(paGenes.get(s1));
                    ArrayList paGene2 = paGenes.get(s2);

                    // Difference of the two paired genes per sample
                    for (int k = 2; k < paGene1.size() - 1; k++) {
                        Double first = Double.valueOf(paGene1.get(k).toString());
                        Double second = Double.valueOf(paGene2.get(k).toString());

                        if (new_pathway.size() == 0) {
                            paGene1.set(k, first - second);
                            paGene_series.set(k, first - second);
                        } else {
                            paGene1.set(k, first - second);
                        }
                    }

                    // T-test to pick up the highest T-score
                    if (new_pathway.size() == 0) {
                        // Get the highest & lowest gene first
                        n.add(paGene1.get(0).toString());
                        n.add(paGene2.get(0).toString());
                        m.add(paGene1.get(1).toString());
                        m.add(paGene2.get(1).toString());
                        new_pathway.addAll(paGene_series);
                        // TTest stops before the header's last column, so the gene's old t score
                        // left in the last cell is ignored.
                        t_score_be = Math.abs(Mapping.TTest(header, paGene1).doubleValue());
                        new_pathway.set(new_pathway.size() - 1, t_score_be);
                        pt_score++;
                        best_series = new ArrayList();
                        best_series.addAll(paGene1);
                        best_series.set(best_series.size() - 1, t_score_be);
                    } else {
                        // Combine genes to see the t-score
                        ArrayList paGene_t = new ArrayList();
                        paGene_t.addAll(paGene1);

                        for (int x = 2; x < new_pathway.size() - 1; x++) {
                            Double first = Double.valueOf(new_pathway.get(x).toString());
                            Double second = Double.valueOf(paGene1.get(x).toString());
                            paGene1.set(x, first + second);
                            // paGene1 keeps the unscaled running sum for the next round, while
                            // paGene_t divides it by the square root of the pair count; e.g. with
                            // one pair accepted, a sum of 3 becomes 3/sqrt(2) = 2.12.
                            paGene_t.set(x, (first + second) / Math.pow(pt_score + 1, 0.5));
                        }

                        Double comp_score = Math.abs(Mapping.TTest(header, paGene_t).doubleValue());

                        // A pair is accepted only if it raises |t|; its names join n and m and
                        // pt_score grows, so the next divisor matches the new pair count.
                        if (comp_score > t_score_be) {
                            t_score_be = comp_score;
                            new_pathway = new ArrayList();
                            new_pathway.addAll(paGene1);
                            pt_score++;
                            best_series = new ArrayList();
                            best_series.addAll(paGene_t);
                            best_series.set(best_series.size() - 1, comp_score);
                            n.add(paGene1.get(0).toString());
                            n.add(paGene2.get(0).toString());
                            m.add(paGene1.get(1).toString());
                            m.add(paGene2.get(1).toString());
                        } else {
                            // No improvement: keep the best combination so far and stop
                            new_pathway = new ArrayList();
                            new_pathway.addAll(best_series);
                            best_series = null;
                            // best_series is not read again after being nulled, because the copy
                            // below the loop runs only while outstand is false.
                            outstand = true;
                        }
                    }
                }
            }

            // When every pair improved the score the scaled best series is the result; with fewer
            // than two genes best_series is still empty.
            if (!outstand) {
                new_pathway = new ArrayList();
                new_pathway.addAll(best_series);
            }

            // A pathway with fewer than two genes in the data has no pair, so it gives no row and
            // no gene-list line.
            if (new_pathway.size() == 0) {
                continue;
            }

            // The row becomes [pathway name, activity per sample..., |t|], dropping column 1 so it
            // lines up with the header trimmed below.
            new_pathway.set(0, pa);
            new_pathway.remove(1);
            new_expr.add(new_pathway);
            geneList.add(n);
            probeList.add(m);
        }

        // Each line is the pathway name followed by accepted pairs, higher-scored gene first; the
        // probe file holds the matching column 1 values.
        FileManager.writeTab(geneList, geneListFile);
        FileManager.writeTab(probeList, geneListFile + "_probe.txt");
        ArrayList geneList_new_pathway = new_expr.get(0);
        // The header row is the caller's own list, so this also removes column 1 from
        // expr_full_info's header.
        geneList_new_pathway.remove(1);
        new_expr.set(0, geneList_new_pathway);
        return (new_expr);
    }

    /**
     * Each file row is a name followed by ids taken two at a time, each matched against column 0
     * or 1 of a; an unpaired trailing id throws IndexOutOfBoundsException.
     */
    public static ArrayList<ArrayList> transformTesting(ArrayList<ArrayList> a, String pathwayFile) throws Exception {
        ArrayList<ArrayList> geneExpression = new ArrayList<ArrayList>();
        ArrayList<ArrayList> pathwayFile_t_ = FileManager.readTab(pathwayFile);
        // sc is the first data row's width; an unmatched id becomes sc-2 zeros, one per sample
        // column.
        int sc = a.get(1).size();
        Map gp_pr_test = new HashMap();
        geneExpression.add(a.get(0));

        for (int x = 0; x < pathwayFile_t_.size(); x++) {
            ArrayList pathwayFile_t = new ArrayList();
            pathwayFile_t.addAll(pathwayFile_t_.get(x));
            pathwayFile_t.remove(0);
            // A repeated name keeps only the last row's ids, used for every occurrence.
            gp_pr_test.put(pathwayFile_t_.get(x).get(0).toString(), pathwayFile_t);
        }

        for (int pa = 0; pa < pathwayFile_t_.size(); pa++) {
            String pa_name = pathwayFile_t_.get(pa).get(0).toString();
            ArrayList members = (ArrayList) gp_pr_test.get(pa_name);
            ArrayList result_row = new ArrayList();
            result_row.add(pa_name);

            for (int v = 0; v < members.size(); v = v + 2) {
                String pr1 = members.get(v).toString();
                String pr2 = members.get(v + 1).toString();
                ArrayList paGene1 = new ArrayList();// Expression data
                ArrayList paGene2 = new ArrayList();
                boolean pr1_got = false;
                boolean pr2_got = false;

                // The scan does not stop at a match, so the last matching row wins.
                for (int i = 0; i < a.size(); i++) {
                    ArrayList expressionData = a.get(i);
                    String probeName = expressionData.get(0).toString();
                    String probeName2 = expressionData.get(1).toString();

                    if ((probeName.equals(pr1)) || probeName2.equals(pr1)) {
                        paGene1 = new ArrayList();
                        paGene1.addAll(expressionData);
                        paGene1.remove(0);
                        paGene1.remove(0);
                        pr1_got = true;
                    }
                }

                if (!pr1_got) {
                    for (int cs = 0; cs < sc - 2; cs++) {
                        paGene1.add(0);
                    }
                }

                for (int pr = 0; pr < a.size(); pr++) {
                    ArrayList expressionData = a.get(pr);
                    String probeName = expressionData.get(0).toString();
                    String probeName2 = expressionData.get(1).toString();

                    if (probeName.equals(pr2) || probeName2.equals(pr2)) {
                        paGene2 = new ArrayList();
                        paGene2.addAll(expressionData);
                        paGene2.remove(0);
                        paGene2.remove(0);
                        pr2_got = true;
                    }
                }

                if (!pr2_got) {
                    for (int cs = 0; cs < sc - 2; cs++) {
                        paGene2.add(0);
                    }
                }

                for (int k = 0; k < paGene1.size(); k++) {
                    Double first = Double.valueOf(paGene1.get(k).toString());
                    Double second = Double.valueOf(paGene2.get(k).toString());

                    // The first pair fills one cell per sample after the name; later pairs add
                    // their differences at index k+1.
                    if (v == 0) {
                        result_row.add(first - second);
                    } else {
                        result_row.set(k + 1, Double.valueOf(result_row.get(k + 1).toString()) + (first - second));
                    }
                }
            }

            for (int a2 = 1; a2 < result_row.size(); a2++) {
                // members.size()/2 is the integer pair count, matching the training scaling; e.g.
                // 3 pairs summing to 6 give 6/sqrt(3) = 3.46. A pathway with no ids keeps only its
                // name.
                result_row.set(a2, Double.valueOf(result_row.get(a2).toString()) / Math.pow(members.size() / 2, 0.5));
            }

            geneExpression.add(result_row);
        }

        ArrayList b = geneExpression.get(0);
        // This edits the header row of a in place and aligns it with rows that have no column 1.
        b.remove(1);
        geneExpression.set(0, b);
        return (geneExpression);
    }
}
