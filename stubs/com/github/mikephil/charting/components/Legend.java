// Stand-in for com.github.mikephil.charting.components.Legend (the MPAndroidChart charting
// library): the legend of a chart: its entries (given, or one per data set color) and where and
// how they are laid out.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    private LegendEntry[] entries = new LegendEntry[0];
    private boolean custom;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float yEntrySpace;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public Legend() {
        mTextSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f);
        mXOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(5f);
        mYOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f);
    }

    /** The shape drawn before a label. */
    public enum LegendForm {
        NONE,
        EMPTY,
        DEFAULT,
        SQUARE,
        CIRCLE,
        LINE
    }

    /** Horizontal placement. */
    public enum LegendHorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    /** Vertical placement. */
    public enum LegendVerticalAlignment {
        TOP,
        CENTER,
        BOTTOM
    }

    /** Whether entries run in a row or a column. */
    public enum LegendOrientation {
        HORIZONTAL,
        VERTICAL
    }

    public LegendEntry[] getEntries() {
        return entries;
    }

    /** Entries from the data, unless custom entries were set. */
    public void setComputedEntries(List<LegendEntry> computed) {
        if (!custom) {
            entries = computed.toArray(new LegendEntry[0]);
        }
    }

    public void setCustom(List<LegendEntry> custom) {
        entries = new ArrayList<>(custom).toArray(new LegendEntry[0]);
        this.custom = true;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float sizeDp) {
        formSize = sizeDp;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float spaceDp) {
        yEntrySpace = spaceDp;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }
}
