/*
 * A DataSeries that also carries summary statistics for its points. The super call gets an empty
 * name, and the filePath argument is kept in label instead.
 */
package unnamed;

import java.util.Vector;

public final class WeightedLine extends DataSeries {

	double minValue;
	double maxValue;
	String label;
	double mean;
	double sum;
	double stdDev;
	double median;

	/**
	 * The statistics are stored as passed, not computed from points; note that stdDev comes
	 * between minValue and maxValue in the parameter order.
	 */
	public WeightedLine(String filePath, double scaleX, double offsetX, Vector<Double> points, double minValue, double stdDev, double maxValue, double mean, double sum, double median) {
		super("", scaleX, offsetX, points);
		this.label = filePath;
		this.minValue = minValue;
		this.stdDev = stdDev;
		this.maxValue = maxValue;
		this.mean = mean;
		this.sum = sum;
		this.median = median;
	}
}
