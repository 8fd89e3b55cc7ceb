// Stand-in for com.github.mikephil.charting.buffer.BarBuffer (the MPAndroidChart charting
// library): the left, top, right and bottom values of each bar of a data set, scaled by the
// animation phases, ready to be turned into pixels.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer;
    private int index;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private boolean inverted;
    private float barWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** The set's index; bars are fed per set, so nothing depends on it here. */
    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** The number of values filled by the last feed (four per bar). */
    public int size() {
        return index;
    }

    public void feed(IBarDataSet data) {
        if (buffer.length != data.getEntryCount() * 4) {
            buffer = new float[data.getEntryCount() * 4];
        }
        index = 0;
        float count = data.getEntryCount() * phaseX;
        float half = barWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY();
            float top = Math.max(y, 0f) * phaseY;
            float bottom = Math.min(y, 0f) * phaseY;
            buffer[index++] = e.getX() - half;
            buffer[index++] = inverted ? bottom : top;
            buffer[index++] = e.getX() + half;
            buffer[index++] = inverted ? top : bottom;
        }
    }
}
