package unnamed;

import java.util.Vector;

/** A series of points of a chart: its name, the scale and offset of its x axis, the y values. */
public class DataSeries {
    String name;
    double scaleX;
    double offsetX;
    Vector<Double> points;

    /**
     * The list is kept as given, so later changes to it show in the series.
     */
    public DataSeries(String name, double scaleX, double offsetX, Vector<Double> points) {
        this.name = name;
        this.scaleX = scaleX;
        this.offsetX = offsetX;
        this.points = points;
    }
}
