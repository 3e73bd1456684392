/*
 * Builds sample-by-pathway feature tables for training and testing. Both methods read, annotate
 * and z-transform an expression table, relabel samples by class and score genes. They then compute
 * one activity value per pathway and sample and transpose the result so that row 0 is "Class"
 * followed by pathway names, and each later row is one sample, starting with its class.
 */
package pat.transformation.bc.ncfsi;

import java.util.ArrayList;

import pat.transformation.ReadAffy;

public class NCFSiPAC {

    public static ArrayList<ArrayList> getTraining(String[] settings, String pathwayFile) throws Exception {
        System.out.println("Read expression file ...");
        ArrayList<ArrayList> a = ReadAffy.readArray(settings[0]);
        System.out.println("Annotate array ...");
        a = ReadAffy.annotateArray(a, settings[2]);

        System.out.println("Normalize data ...");
        ReadAffy.zTransform(a);
        
        // settings[1] is the class mapping file; mapSample also rewrites the header row of a to
        // class labels.
        ArrayList<ArrayList> b = Mapping.mapSample(a, settings[1]);
        Mapping.getScore(b);
        System.out.println("Transform gene-set activity ...");
        // settings[3] is written here as the gene-pair list that getTesting reads back as its
        // pathway file.
        ArrayList<ArrayList> new_b = NCFSiPathwayActivity.transformTraining(b, pathwayFile, settings[3]);
        ArrayList<ArrayList> c = new ArrayList<ArrayList>();

        for (int s = 0; s < new_b.size(); s++) {
            // The last column holds the T-Score header and each pathway's |t|, so it is left out
            // of the transposed table.
            for (int r = 0; r < new_b.get(s).size() - 1; r++) {
                ArrayList new_line = new ArrayList();

                if (s == 0 && r == 0) {
                    new_line.add("Class");
                    c.add(new_line);
                } else if (c.size() > r) {
                    new_line.addAll(c.get(r));
                    new_line.add(new_b.get(s).get(r));
                    c.set(r, new_line);
                } else {
                    new_line.add(new_b.get(s).get(r));
                    c.add(new_line);
                }
            }
        }

        System.out.println("Done");
        return (c);
    }

    public static ArrayList<ArrayList> getTesting(String[] settings) throws Exception {
        System.out.println("Read expression file ...");
        ArrayList<ArrayList> a = ReadAffy.readArray(settings[0]);
        System.out.println("Annotate array ...");
        a = ReadAffy.annotateArray(a, settings[2]);
        System.out.println("Normalize data ...");
        ReadAffy.zTransform(a);
        
        ArrayList<ArrayList> b = Mapping.mapSample(a, settings[1]);
        Mapping.getScore(b);
        System.out.println("Transform gene-set activity ...");
        // Works on the full normalized table a, whose header mapSample has already turned into
        // class labels; a has no T-Score column, so every column is transposed below.
        ArrayList<ArrayList> new_b = NCFSiPathwayActivity.transformTesting(a, settings[3]);
        ArrayList<ArrayList> c = new ArrayList<ArrayList>();

        for (int s = 0; s < new_b.size(); s++) {
            for (int r = 0; r < new_b.get(s).size(); r++) {
                ArrayList new_line = new ArrayList();

                if (s == 0 && r == 0) {
                    new_line.add("Class");
                    c.add(new_line);
                } else if (c.size() > r) {
                    new_line.addAll(c.get(r));
                    new_line.add(new_b.get(s).get(r));
                    c.set(r, new_line);
                } else {
                    new_line.add(new_b.get(s).get(r));
                    c.add(new_line);
                }
            }
        }

        System.out.println("Done");
        return (c);
    }
}
