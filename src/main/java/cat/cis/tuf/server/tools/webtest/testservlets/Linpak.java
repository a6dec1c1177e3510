package cat.cis.tuf.server.tools.webtest.testservlets;

/**
 * The LINPACK benchmark: solves a dense system of order n, built from a fixed pseudo-random
 * sequence, by LU factorisation with partial pivoting, and reports the time taken, the rate in
 * Mflop/s, the machine epsilon and the normalised residual of the solution.
 */
public class Linpak {

	private int n;
	private double time_result;
	private double mflops_result;
	private double eps_result;
	private double residn_result;

	/**
	 * @param problemSize The order of the system to solve.
	 */
	public Linpak(int problemSize) {
		n = problemSize;
	}

	/**
	 * Builds the system, times its factorisation and solution, then measures the residual of the
	 * solution against the system built again.
	 */
	public void run() {
		double[][] a = new double[n][n];
		double[] x = new double[n];
		int[] ipvt = new int[n];
		double norma = matgen(a, x);
		long start = System.nanoTime();
		dgefa(a, ipvt);
		dgesl(a, ipvt, x);
		time_result = (System.nanoTime() - start) / 1e9;
		// 2n³/3 + 2n² flops are counted for factorisation and solution. For n = 100 that is
		// 686,667 flops, which over 0.01 s gives 68.7 Mflop/s. A time of 0 gives Infinity.
		mflops_result = (2.0 * n * n * n / 3.0 + 2.0 * n * n) / time_result / 1e6;

		double[] b = new double[n];
		// The factorisation overwrote a, so the same seed builds the original matrix again. b gets
		// its row sums.
		matgen(a, b);
		double resid = 0.0;
		double normx = 0.0;
		for (int i = 0; i < n; i++) {
			double r = -b[i];
			for (int j = 0; j < n; j++) {
				r += a[i][j] * x[j];
			}
			resid = Math.max(resid, Math.abs(r));
			normx = Math.max(normx, Math.abs(x[i]));
		}
		eps_result = Math.ulp(1.0);
		// Dividing by n, the norms and epsilon lets residuals of different sizes and machines be
		// compared.
		residn_result = resid / (n * norma * normx * eps_result);
	}

	/**
	 * Fills a with values in [-2, 2) from a fixed linear congruential sequence, and b with the row
	 * sums of a, so that the solution is all ones.
	 * @return The largest absolute value in a.
	 */
	private double matgen(double[][] a, double[] b) {
		int init = 1325;
		double norma = 0.0;
		for (int i = 0; i < n; i++) {
			b[i] = 0.0;
		}
		// The fill order is column by column, which fixes where each value lands. Swapping the
		// loops gives another matrix.
		for (int j = 0; j < n; j++) {
			for (int i = 0; i < n; i++) {
				// init stays below 65536, so 3125 * init stays below 2^31 and cannot overflow.
				// Example: 3125 * 1325 mod 65536 = 11857, giving a value of -1.276.
				init = 3125 * init % 65536;
				a[i][j] = (init - 32768.0) / 16384.0;
				norma = Math.max(norma, Math.abs(a[i][j]));
				b[i] += a[i][j];
			}
		}
		return norma;
	}

	/**
	 * Factors a in place into L and U by Gaussian elimination with partial pivoting: ipvt[k] is the
	 * row swapped with row k at step k, and the multipliers are kept below the diagonal.
	 */
	private void dgefa(double[][] a, int[] ipvt) {
		for (int k = 0; k < n - 1; k++) {
			int p = k;
			for (int i = k + 1; i < n; i++) {
				// The pivot is the row with the largest magnitude at or below the diagonal in
				// column k.
				if (Math.abs(a[i][k]) > Math.abs(a[p][k])) {
					p = i;
				}
			}
			ipvt[k] = p;
			// Columns left of k hold earlier multipliers and are not swapped. dgesl depends on
			// this by applying the swaps step by step.
			for (int j = k; j < n; j++) {
				double t = a[k][j];
				a[k][j] = a[p][j];
				a[p][j] = t;
			}
			for (int i = k + 1; i < n; i++) {
				double m = a[i][k] / a[k][k];
				a[i][k] = m;
				for (int j = k + 1; j < n; j++) {
					a[i][j] -= m * a[k][j];
				}
			}
		}
	}

	/**
	 * Solves the factored system for the right-hand side b, which is replaced by the solution.
	 */
	private void dgesl(double[][] a, int[] ipvt, double[] b) {
		for (int k = 0; k < n - 1; k++) {
			// Swap k is applied before eliminating with column k, in the same order dgefa used.
			double t = b[ipvt[k]];
			b[ipvt[k]] = b[k];
			b[k] = t;
			for (int i = k + 1; i < n; i++) {
				b[i] -= a[i][k] * b[k];
			}
		}
		// Back substitution with the upper triangle U.
		for (int k = n - 1; k >= 0; k--) {
			for (int j = k + 1; j < n; j++) {
				b[k] -= a[k][j] * b[j];
			}
			b[k] /= a[k][k];
		}
	}

	public double getTime_result() {
		return time_result;
	}

	public double getMflops_result() {
		return mflops_result;
	}

	public double getEps_result() {
		return eps_result;
	}

	public double getResidn_result() {
		return residn_result;
	}
}
