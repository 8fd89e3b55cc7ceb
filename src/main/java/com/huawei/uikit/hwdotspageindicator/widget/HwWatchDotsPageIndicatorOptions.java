package com.huawei.uikit.hwdotspageindicator.widget;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

/**
 * Configuration options
 */
public class HwWatchDotsPageIndicatorOptions {

    public static final int DEFAULT_DOT_COUNT = 4;

    public static final float DEFAULT_DOT_SIZE = 5.0f;

    public static final float DEFAULT_MARGIN = 10.0f;

    public static final float DEFAULT_SPACING = 4f;

    public static final int NO_SELECTION = -1;

    /**
     * initPrimaryCoords subtracts this as a fixed coordinate offset.
     */
    public static final float HALF_SCALE = 2.0f;

    public static final float MIN_SCALE = 0.0f;

    public static final float MAX_DOT_SIZE = 8.0f;

    public static final float MAX_DOT_HALF_SIZE = 4.0f;

    public static final float HALF_CIRCLE_DEGREES = 180.0f;

    public static final int SHAPE_CIRCLE = 0;

    public static final int MODE_SLIDE = 1;

    public static final int MODE_WORM = 2;

    public static final int MODE_FADE = 1;

    public static final int MODE_SCALE = 2;

    public static final int GRAVITY_START = 0;

    public static final int GRAVITY_CENTER = 1;

    public static final int GRAVITY_END = 2;

    public static final int GRAVITY_TOP = 3;

    public static final int GRAVITY_BOTTOM = 4;

    public static final int ORIENTATION_HORIZONTAL = 0;

    public static final int ORIENTATION_VERTICAL = 1;

    public int currentPage;

    public int dotColor;

    public float activeWidth;

    public float inactiveWidth;

    public float dotWidth;

    public float dotHeight;

    public int dotCount;

    public float offsetStart;

    public float offsetEnd;

    public float innerWidth;

    public float[] dotScales;

    public boolean reversed;

    /**
     * Holds NO_SELECTION, -1, until a selection is set.
     */
    public int selectedIndex = NO_SELECTION;

    public float radiusMin;

    public float radiusMax;

    public float startRadius;

    public float radiusBase;

    public float endRadius;

    /**
     * Each coordinate table has dotCount rows of three floats and is filled by initPrimaryCoords
     * or initSourceCoords. Rows are indexed through mapIndex, so when reversed is set, row 0
     * belongs to the last dot.
     */
    public float[][] secondaryCoords;

    public float[][] sourceCoords;

    public float[][] primaryCoords;

    public float[][] targetCoords;

    public int shape;

    public int mode;

    public int gravity;

    public float cornerRadius;

    /**
     * gets the primary coordinate of a dot relative to the given dot
     *
     * @param pos position
     * @param end the position compared against
     * @return coordinate
     */
    public float getPrimaryCoordAt(int pos, int end) {
        // The row comes from the mapped index, but the column comes from comparing the unmapped
        // positions. Not reversed: pos 1 against end 3 reads column 1, pos 3 reads column 0 and
        // pos 4 reads column 2. Reversed swaps columns 1 and 2. A missing row gives 0.
        int position = mapIndex(pos);
        if (isOutOfRange(primaryCoords, position)) {
            return 0.0f;
        }

        int value;
        if (pos > end) {
            value = reversed ? 1 : 2;
        } else if (pos < end) {
            value = !reversed ? 1 : 2;
        } else {
            value = 0;
        }

        return primaryCoords[position][value];
    }

    /**
     * gets the primary coordinates of all dots relative to the given dot
     *
     * @param end the position compared against
     * @return coordinates
     */
    public float[] getPrimaryCoordsAt(int end) {
        // The result is always dotCount long. Entries are 0 for rows the table lacks, which means
        // every entry before initPrimaryCoords has run.
        float[] coords = new float[dotCount];
        for (int i = 0; i < dotCount; i++) {
            coords[i] = getPrimaryCoordAt(i, end);
        }
        return coords;
    }

    public final float getSecondaryEnd(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(secondaryCoords, position)) {
            return 0.0f;
        }
        // Reads column 2 whatever reversed is, while getSecondaryStart switches between columns 1
        // and 0.
        return secondaryCoords[position][2];
    }

    /**
     * gets the primary end
     *
     * @param pos position
     * @return end coordinate
     */
    public float getPrimaryEndAlt(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(primaryCoords, position)) {
            return 0.0f;
        }
        // Reads column 2, or column 1 when reversed; getPrimaryEnd does the same lookup.
        return primaryCoords[position][reversed ? 1 : 2];
    }

    /**
     * gets the primary end
     *
     * @param pos position
     * @return end coordinate
     */
    public float getPrimaryEnd(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(primaryCoords, position)) {
            return 0.0f;
        }
        return primaryCoords[position][reversed ? 1 : 2];
    }

    public final float getTargetEnd(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(targetCoords, position)) {
            return 0.0f;
        }
        return targetCoords[position][2];
    }

    /**
     * gets the dot scales
     *
     * @return dot scales
     */
    public float[] getDotScales() {
        return dotScales;
    }

    /**
     * gets the secondary coords
     *
     * @return secondary coords
     */
    public float[][] getSecondaryCoords() {
        return secondaryCoords;
    }

    /**
     * gets the secondary start
     *
     * @param pos position
     * @return secondary start
     */
    public float getSecondaryStart(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(secondaryCoords, position)) {
            return 0.0f;
        }
        // Reads column 1, or column 0 when reversed; getSecondaryStartAlt reads the opposite
        // column.
        return secondaryCoords[position][!reversed ? 1 : 0];
    }

    /**
     * gets the alternate secondary start
     *
     * @param pos position
     * @return secondary start
     */
    public float getSecondaryStartAlt(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(secondaryCoords, position)) {
            return 0.0f;
        }
        return secondaryCoords[position][reversed ? 1 : 0];
    }

    /**
     * gets the target start
     *
     * @param pos position
     * @return target start
     */
    public float getTargetStart(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(targetCoords, position)) {
            return 0.0f;
        }
        // Reads column 1, or column 0 when reversed; getTargetStartAlt reads the opposite column.
        return targetCoords[position][!reversed ? 1 : 0];
    }

    /**
     * gets the alternate target start
     *
     * @param pos position
     * @return target start
     */
    public float getTargetStartAlt(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(targetCoords, position)) {
            return 0.0f;
        }
        return targetCoords[position][reversed ? 1 : 0];
    }

    /**
     * gets the dot color
     *
     * @return dot color
     */
    public int getDotColor() {
        return dotColor;
    }

    /**
     * gets the secondary or target end
     *
     * @param isSecondary if true uses the secondary coordinates otherwise the target coordinates
     * @param pos position
     * @return end coordinate
     */
    public float getEndCoord(boolean isSecondary, int pos) {
        return isSecondary ? getSecondaryEnd(pos) : getTargetEnd(pos);
    }

    /**
     * gets the secondary or target start
     *
     * @param isSecondary if true uses the secondary coordinates otherwise the target coordinates
     * @param pos position
     * @return start coordinate
     */
    public float getStartCoord(boolean isSecondary, int pos) {
        return isSecondary ? getSecondaryStart(pos) : getTargetStart(pos);
    }

    /**
     * Mirrors positions when reversed: with 4 dots, 0 maps to 3 and 3 maps to 0. Positions outside
     * 0..dotCount-1 are not clamped. The getters rely on isOutOfRange, which checks against the
     * table length, not dotCount.
     */
    public final int mapIndex(int pos) {
        if (reversed) {
            return (dotCount - 1) - pos;
        } else {
            return pos;
        }
    }

    /**
     * gets the alternate secondary or target start
     *
     * @param isSecondary if true uses the secondary coordinates otherwise the target coordinates
     * @param pos position
     * @return start coordinate
     */
    public float getSlidePrimaryStart(boolean isSecondary, int pos) {
        return isSecondary ? getSecondaryStartAlt(pos) : getTargetStartAlt(pos);
    }

    /**
     * gets the dot count
     *
     * @return dot count
     */
    public int getDotCount() {
        return dotCount;
    }

    /**
     * gets the inner width
     *
     * @return inner width
     */
    public float getInnerWidth() {
        return innerWidth;
    }

    /**
     * gets the active width
     *
     * @return active width
     */
    public float getActiveWidth() {
        return activeWidth;
    }

    /**
     * gets the inactive width
     *
     * @return inactive width
     */
    public float getInactiveWidth() {
        return inactiveWidth;
    }

    /**
     * gets the radius minimum
     *
     * @return radius minimum
     */
    public float getRadiusMin() {
        return radiusMin;
    }

    /**
     * gets the radius maximum
     *
     * @return radius maximum
     */
    public float getRadiusMax() {
        return radiusMax;
    }

    /**
     * gets the dot width
     *
     * @return dot width
     */
    public float getDotWidth() {
        return dotWidth;
    }

    /**
     * gets the start radius
     *
     * @return start radius
     */
    public float getStartRadius() {
        return startRadius;
    }

    /**
     * gets the radius base
     *
     * @return radius base
     */
    public float getRadiusBase() {
        return radiusBase;
    }

    /**
     * gets the end radius
     *
     * @return end radius
     */
    public float getEndRadius() {
        return endRadius;
    }

    /**
     * gets source center
     *
     * @param pos position
     * @return the center
     */
    public float getSourceCenter(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(sourceCoords, position)) {
            return 0.0f;
        }
        return sourceCoords[position][0];
    }

    /**
     * gets source end
     *
     * @param pos position
     * @return end coordinate
     */
    public float getSourceEnd(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(sourceCoords, position)) {
            return 0.0f;
        }
        // Reads column 2, or 1 when reversed, which is the opposite choice to getSourceStart.
        // Start and end therefore swap columns together when the order flips.
        return sourceCoords[position][reversed ? 1 : 2];
    }

    /**
     * gets source end alt
     *
     * @param pos position
     * @return end coordinate
     */
    public float getSourceEndAlt(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(sourceCoords, position)) {
            return 0.0f;
        }
        return sourceCoords[position][reversed ? 1 : 2];
    }

    /**
     * gets source start
     *
     * @param pos position
     * @return start coordinate
     */
    public float getSourceStart(int pos) {
        int position = mapIndex(pos);
        if (isOutOfRange(sourceCoords, position)) {
            return 0.0f;
        }
        return sourceCoords[position][reversed ? 2 : 1];
    }

    /**
     * gets the mode
     *
     * @return selected mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * gets the selected index
     *
     * @return selected index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * gets the source coords
     *
     * @return source coords
     */
    public float[][] getSourceCoords() {
        return sourceCoords;
    }

    /**
     * gets primary coords
     *
     * @return primary coords
     */
    public float[][] getPrimaryCoords() {
        return primaryCoords;
    }

    /**
     * gets the target coords
     *
     * @return target coords
     */
    public float[][] getTargetCoords() {
        return targetCoords;
    }

    /**
     * gets the source coordinates of all dots relative to the given dot
     *
     * @param pos position
     * @return coordinates
     */
    public float[] getSourceCoordsAt(int pos) {
        float[] coords = new float[dotCount];
        for (int i = 0; i < dotCount; i++) {
            coords[i] = getSourceCoordAt(i, pos);
        }
        return coords;
    }

    /**
     * gets the coordinates
     *
     * @param pos position
     * @param usePrimary if true returns primary coordinates otherwise source coordinates
     * @return coordinates
     */
    public float[] getCoords(int pos, boolean usePrimary) {
        return usePrimary ? getPrimaryCoordsAt(pos) : getSourceCoordsAt(pos);
    }

    /**
     * gets the offset end
     *
     * @return offset end
     */
    public float getOffsetEnd() {
        return offsetEnd;
    }

    /**
     * gets the offset start
     *
     * @return offset start
     */
    public float getOffsetStart() {
        return offsetStart;
    }

    /**
     * gets the source coordinate at given position
     *
     * @param pos source position
     * @param target target
     * @return coordinate
     */
    public float getSourceCoordAt(int pos, int target) {
        // Same column rule as getPrimaryCoordAt, applied to the source table. Which side a dot is
        // on is decided from the logical positions, before mapping.
        int position = mapIndex(pos);
        if (isOutOfRange(sourceCoords, position)) {
            return 0.0f;
        }

        int value;
        if (pos > target) {
            value = reversed ? 1 : 2;
        } else if (pos < target) {
            value = !reversed ? 1 : 2;
        } else {
            value = 0;
        }

        return sourceCoords[position][value];
    }

    /**
     * gets the gravity
     *
     * @return gravity
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * computes the point at the given angle and distance from a center point
     *
     * @param degrees angle in degrees
     * @param radius distance from the center
     * @param point center point
     * @return new point
     */
    public PointF polarOffset(float degrees, float radius, PointF point) {
        // Degrees are turned into radians through BigDecimal, rounded to 4 places with mode 4,
        // ROUND_HALF_UP. For example, 90 degrees gives 1.5708, so cos is about -0.0000037 instead
        // of 0. Angle 0 points along +x, and positive angles turn toward +y, which is downward on
        // screen. A NaN or infinite product makes the BigDecimal constructor throw
        // NumberFormatException. The input point is left unchanged.
        PointF output = new PointF();
        double radian = new BigDecimal(degrees * Math.PI)
                .divide(new BigDecimal(HALF_CIRCLE_DEGREES), 4, 4).floatValue();
        BigDecimal r = new BigDecimal(radius);
        output.x = point.x + (new BigDecimal(Math.cos(radian)).multiply(r).floatValue());
        output.y = (point.y) + (new BigDecimal(Math.sin(radian)).multiply(r).floatValue());
        return output;
    }

    /**
     * A null table counts as out of range, so every coordinate getter returns 0 until the matching
     * init method has run.
     */
    public final boolean isOutOfRange(float[][] coords, int pos) {
        return coords == null || pos < 0 || pos >= coords.length;
    }

    /**
     * sets the current page
     *
     * @param currentPage current page
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * sets the offset end
     *
     * @param offsetEnd offset end
     */
    public void setOffsetEnd(float offsetEnd) {
        this.offsetEnd = offsetEnd;
    }

    /**
     * sets the offset start
     *
     * @param offsetStart offset start
     */
    public void setOffsetStart(float offsetStart) {
        this.offsetStart = offsetStart;
    }

    /**
     * sets the start radius
     *
     * @param startRadius start radius
     */
    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    /**
     * sets the radius base
     *
     * @param radiusBase radius base
     */
    public void setRadiusBase(float radiusBase) {
        this.radiusBase = radiusBase;
    }

    /**
     * sets the end radius
     *
     * @param endRadius end radius
     */
    public void setEndRadius(float endRadius) {
        this.endRadius = endRadius;
    }

    /**
     * gets the current page
     *
     * @return current page
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * sets the reversed value
     *
     * @param reversed reversed
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * sets the radius minimum
     *
     * @param radiusMin radius minimum
     */
    public void setRadiusMin(float radiusMin) {
        this.radiusMin = radiusMin;
    }

    /**
     * initializes the primary and secondary coordinates
     *
     * @param width start coordinate
     */
    public void initPrimaryCoords(float width) {
        // With no dots, nothing is rebuilt and any earlier tables stay as they were. Rows run
        // downward from width, one DEFAULT_DOT_SIZE per dot. Example with width 100: row 0 is
        // secondary {100, 96, 98} and primary {98, 100, 98}; row 1 is secondary {95, 91, 93} and
        // primary {93, 95, 91}.
        if (dotCount == 0) {
            return;
        }
        primaryCoords = new float[dotCount][3];
        secondaryCoords = new float[dotCount][3];
        float start = width;
        secondaryCoords[0][0] = start;
        secondaryCoords[0][1] = start - DEFAULT_SPACING;
        secondaryCoords[0][2] = start - HALF_SCALE;
        primaryCoords[0][0] = start - HALF_SCALE;
        primaryCoords[0][1] = start;
        primaryCoords[0][2] = start - HALF_SCALE;

        if (dotCount < 2) {
            return;
        }

        for (int i = 1; i < dotCount; i++) {
            float value = start - (i * DEFAULT_DOT_SIZE);
            secondaryCoords[i][0] = value;
            secondaryCoords[i][1] = value - DEFAULT_SPACING;
            secondaryCoords[i][2] = value - HALF_SCALE;
            primaryCoords[i][0] = value - HALF_SCALE;
            primaryCoords[i][1] = value;
            primaryCoords[i][2] = start - ((i * DEFAULT_DOT_SIZE) + DEFAULT_SPACING);

            // In the last row, column 1 moves in by HALF_SCALE. With 2 dots and width 100, row 1
            // of primary becomes {93, 93, 91}.
            if (i == (dotCount - 1)) {
                primaryCoords[i][1] = value - HALF_SCALE;
            }
        }
    }

    /**
     * sets the primary coords
     *
     * @param primaryCoords primary coords
     */
    public void setPrimaryCoords(float[][] primaryCoords) {
        this.primaryCoords = primaryCoords;
    }

    /**
     * inits the source and target coordinates
     *
     * @param width start coordinate
     */
    public void initSourceCoords(int width) {
        // Same layout as initPrimaryCoords, but rows are DEFAULT_MARGIN apart and offsets come
        // from MAX_DOT_SIZE. Example with width 100: row 0 is target {100, 92, 96} and source {96,
        // 100, 96}; row 1 is target {90, 82, 86} and source {86, 90, 82}.
        if (dotCount == 0) {
            return;
        }
        sourceCoords = new float[dotCount][3];
        targetCoords = new float[dotCount][3];
        float value = width;
        targetCoords[0][0] = value;
        targetCoords[0][1] = value - MAX_DOT_SIZE;
        targetCoords[0][2] = value - MAX_DOT_HALF_SIZE;

        sourceCoords[0][0] = value - MAX_DOT_HALF_SIZE;
        sourceCoords[0][1] = value;
        sourceCoords[0][2] = value - MAX_DOT_HALF_SIZE;

        if (dotCount < 2) {
            return;
        }

        for (int i = 1; i < dotCount; i++) {
            float position = value - (i * DEFAULT_MARGIN);
            targetCoords[i][0] = position;
            targetCoords[i][1] = position - MAX_DOT_SIZE;
            targetCoords[i][2] = position - MAX_DOT_HALF_SIZE;
            sourceCoords[i][0] = position - MAX_DOT_HALF_SIZE;
            sourceCoords[i][1] = position;
            sourceCoords[i][2] = value - ((i * DEFAULT_MARGIN) + MAX_DOT_SIZE);

            // In the last row, column 1 moves in by MAX_DOT_HALF_SIZE. With 2 dots and width 100,
            // row 1 of source becomes {86, 86, 82}.
            if (i == (dotCount - 1)) {
                sourceCoords[i][1] = position - MAX_DOT_HALF_SIZE;
            }
        }
    }

    /**
     * copies the options
     *
     * @return options
     */
    public HwWatchDotsPageIndicatorOptions copy() {
        // Shallow copy: the coordinate tables and dot scales are shared with this object, so
        // setDotScaleAt on either one changes both.
        HwWatchDotsPageIndicatorOptions values = new HwWatchDotsPageIndicatorOptions();
        values.setCurrentPage(getCurrentPage());
        values.setSecondaryCoords(getSecondaryCoords());
        values.setDotWidth(getDotWidth());
        values.setDotHeight(getDotHeight());
        values.setSelectedIndex(getSelectedIndex());
        values.setReversed(isReversed());
        values.setDotCount(getDotCount());
        values.setShape(getShape());
        values.setDotColor(getDotColor());
        values.setDotScales(getDotScales());
        values.setMode(getMode());
        values.setRadiusMin(getRadiusMin());
        values.setRadiusMax(getRadiusMax());
        values.setStartRadius(getStartRadius());
        values.setRadiusBase(getRadiusBase());
        values.setEndRadius(getEndRadius());
        values.setInnerWidth(getInnerWidth());
        values.setGravity(getGravity());
        values.setCornerRadius(getCornerRadius());
        values.setActiveWidth(getActiveWidth());
        values.setInactiveWidth(getInactiveWidth());
        values.setPrimaryCoords(getPrimaryCoords());
        values.setSourceCoords(getSourceCoords());
        values.setSecondaryCoords(getSecondaryCoords());
        values.setTargetCoords(getTargetCoords());
        values.setOffsetStart(getOffsetStart());
        values.setOffsetEnd(getOffsetEnd());
        return values;
    }

    /**
     * gets the shape
     *
     * @return shape
     */
    public int getShape() {
        return shape;
    }

    /**
     * gets the dot height
     *
     * @return dot height
     */
    public float getDotHeight() {
        return dotHeight;
    }

    /**
     * gets the corner radius
     *
     * @return corner radius
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * sets the shape
     *
     * @param shape shape
     */
    public void setShape(int shape) {
        this.shape = shape;
    }

    /**
     * sets the dot count, ignoring values that are not positive
     *
     * @param dotCount dot count
     */
    public void setDotCount(int dotCount) {
        // Zero or negative counts are ignored and the old count is kept. A new count does not
        // resize the coordinate tables or dot scales; the init methods rebuild the tables.
        if (dotCount > 0) {
            this.dotCount = dotCount;
        }
    }

    /**
     * sets the dot height
     *
     * @param dotHeight dot height
     */
    public void setDotHeight(float dotHeight) {
        this.dotHeight = dotHeight;
    }

    /**
     * sets the dot color
     *
     * @param color dot color
     */
    public void setDotColor(int color) {
        this.dotColor = color;
    }

    /**
     * sets the dot scale at given index
     *
     * @param pos position
     * @param ratio ratio
     */
    public void setDotScaleAt(int pos, float ratio) {
        // A position outside the array, or a missing array, is silently ignored.
        // setDotScaleAtIndex behaves the same way.
        if ((dotScales != null && pos >= 0 && pos < dotScales.length)) {
            dotScales[pos] = ratio;
        }
    }

    /**
     * sets the mode
     *
     * @param mode mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * sets the active width
     *
     * @param activeWidth active width
     */
    public void setActiveWidth(float activeWidth) {
        this.activeWidth = activeWidth;
    }

    /**
     * sets the inactive width
     *
     * @param inactiveWidth inactive width
     */
    public void setInactiveWidth(float inactiveWidth) {
        this.inactiveWidth = inactiveWidth;
    }

    /**
     * sets the dot width
     *
     * @param dotWidth dot width
     */
    public void setDotWidth(float dotWidth) {
        this.dotWidth = dotWidth;
    }

    /**
     * sets the source coordinates
     *
     * @param sourceCoords source coords
     */
    public void setSourceCoords(float[][] sourceCoords) {
        this.sourceCoords = sourceCoords;
    }

    /**
     * sets the target coords
     *
     * @param targetCoords target coords
     */
    public void setTargetCoords(float[][] targetCoords) {
        this.targetCoords = targetCoords;
    }

    /**
     * sets the secondary coordinates
     *
     * @param secondaryCoords secondary coords
     */
    public void setSecondaryCoords(float[][] secondaryCoords) {
        this.secondaryCoords = secondaryCoords;
    }

    /**
     * returns if it is reversed
     *
     * @return true if it is reversed otherwise false
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * sets the inner width
     *
     * @param innerWidth inner width
     */
    public void setInnerWidth(float innerWidth) {
        this.innerWidth = innerWidth;
    }

    /**
     * sets the radius maximum
     *
     * @param radiusMax radius maximum
     */
    public void setRadiusMax(float radiusMax) {
        this.radiusMax = radiusMax;
    }

    /**
     * sets the dot scales
     *
     * @param dotScales dot scales
     */
    public void setDotScales(@NonNull float[] dotScales) {
        // The array is stored by reference, not copied.
        this.dotScales = dotScales;
    }

    /**
     * sets the selected index
     *
     * @param selectedIndex selected index
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * sets the corner radius
     *
     * @param cornerRadius corner radius
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * sets the gravity
     *
     * @param gravity gravity
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * sets the dot scales at given index
     *
     * @param pos position
     * @param ratio ratio
     */
    public void setDotScaleAtIndex(int pos, float ratio) {
        if ((dotScales != null && pos >= 0 && pos < dotScales.length)) {
            dotScales[pos] = ratio;
        }
    }
}
