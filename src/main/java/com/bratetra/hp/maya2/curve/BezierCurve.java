package com.bratetra.hp.maya2.curve;

/**
 * One coordinate of a cubic Bezier segment over four values in order: start, first control,
 * second control, end.
 */
public class BezierCurve {
	public static final int CURVE_TYPE = 3;

	private double[] values;

	/**
	 * Only CURVE_TYPE, the cubic, is known. The values are copied, so the caller may reuse its
	 * array.
	 */
	public BezierCurve(int type, double[] values) {
		this.values = values.clone();
	}

	/**
	 * u = 0 gives values[0] and u = 1 gives values[3]; for 0, 0, 1, 1, u = 0.5 gives 0.5.
	 */
	public double evaluate(double u) {
		double v = 1.0 - u;
		return v * v * v * values[0] + 3 * v * v * u * values[1] + 3 * v * u * u * values[2]
				+ u * u * u * values[3];
	}
}
