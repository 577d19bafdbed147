// Stand-in for the charting library's x axis.
package com.github.mikephil.charting.components;

public class XAxis {
    /**
     * Only BOTTOM is here; the library's enum has more positions.
     */
    public enum XAxisPosition { BOTTOM }

    public void setTextSize(float size) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
    }

    public void setPosition(XAxisPosition position) {
    }
}
