/*
 * Computes the Pearson correlation of two equal-length arrays in one pass, updating running means,
 * variances and covariance with (j-1)/j weights. For {1,2,3} and {2,4,6} the sums reach varA 2,
 * varB 8 and covAB 4, giving 4/sqrt(16) = 1.
 */
package pat.transformation.mc.afs;

public class Correlation{
    public static double getPearsonCorrelation(double[] axis1, double[] axis2){
          double meanA = 0;
          double meanB = 0;
          double varA = 0;
          double varB = 0;
          double covAB = 0;

          // The means start at the first element, so an empty array throws; with one element or a
          // constant array the variance is 0 and the result is NaN.
          meanA = axis1[0];
          meanB = axis2[0];

          for (int j=2; j< axis1.length+1; j++)
          {
                double deltaA = axis1[j-1] - meanA;
                double deltaB = axis2[j-1] - meanB;

                varA += (deltaA * deltaA * ((j-1) / (double) j));
                varB += (deltaB * deltaB * ((j-1) / (double) j));
                covAB += (deltaA * deltaB * ((j-1) / (double) j));
                meanA += deltaA / j;
                meanB += deltaB / j;
          }


          // Dividing by n cancels in the final ratio; it only turns the sums into population
          // moments.
          varA = varA / axis1.length;
          varB = varB / axis1.length;
          covAB = covAB / axis1.length;

          double stdA  = Math.sqrt(varA);
          double stdB = Math.sqrt(varB);

          double result = covAB/ (stdA * stdB);
          return result;    	
    }
}
