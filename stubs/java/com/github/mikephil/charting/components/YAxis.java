// Stand-in for the charting library's y axis.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT }

    public void setAxisMaxValue(float max) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setEnabled(boolean enabled) {
    }
}
