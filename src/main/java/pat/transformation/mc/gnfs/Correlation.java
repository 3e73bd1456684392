/*
 * Computes the Pearson correlation of two equal-length samples in one pass, keeping running means
 * and weighted sums of deviation products.
 */
package pat.transformation.mc.gnfs;

public class Correlation {

	/**
	 * Get the pearson correlation coefficient
	 * @param xs first sample
	 * @param ys second sample
	 * @return correlation
	 */
	public static double  getPearsonCorrelation(double[] xs, double[] ys) {

		double sxx = 0.0;
		double syy = 0.0;
		double sxy = 0.0;

		double xbar = xs[0];
		double ybar = ys[0];
		
		int n = xs.length;

		// Each new pair is weighted (i-1)/i against the mean of the earlier pairs, which gives
		// two-pass sums: xs={1,3} gives dx=2, w=1/2, sxx=2.
		for (int i = 2; i < n + 1; i += 1) {
			double x = xs[i - 1];
			double y = ys[i - 1];

			double w = (i - 1.0) / i;

			double dx = x - xbar;
			double dy = y - ybar;

			sxx += dx * dx * w;
			syy += dy * dy * w;
			sxy += dx * dy * w;

			xbar += dx / i;
			ybar += dy / i;
		}

		double vx = sxx / n;
		double vy = syy / n;
		double cv = sxy / n;

		double sdx = Math.sqrt(vx);
		double sdy = Math.sqrt(vy);

		// Dividing by n cancels in this ratio; a constant sample gives 0/0, so NaN.
		return cv / (sdx * sdy);
	}
	
}
