/*
 * Shared numeric constants for animation timing, sizes, scaling, states and ratios, held as plain
 * static fields with no behavior.
 */
package com.huawei.wallet.ui.carddisplay;

public class EmuiConstant {
    public static final int ANIM_DURATION_MS = 500;

    public static final int MIN_SIZE_PX = 100;

    /**
     * MIN_SIZE_PX and MAX_SIZE_PX are both 100, and SIZE_40_ALT equals SIZE_40, so code using
     * either name gets the same value.
     */
    public static final int MAX_SIZE_PX = 100;

    public static final float SCALE_FACTOR = 1.5f;

    public static final int MODE_NONE = 0;

    public static final int SIZE_80 = 80;

    public static final int SIZE_72 = 72;

    public static final int SIZE_40 = 40;

    public static final int SIZE_16 = 16;

    public static final int SIZE_48 = 48;

    public static final int SIZE_12 = 12;

    public static final int SIZE_24 = 24;

    public static final int SIZE_50 = 50;

    public static final int SIZE_40_ALT = 40;

    public static final int DPI_VALUE = 203;

    public static final float ALPHA_LOW = 0.1f;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    /**
     * Together with DESIGN_HEIGHT this gives a design aspect ratio of 984 to 608, about 1.62.
     */
    public static final float DESIGN_WIDTH = 984f;

    public static final float DESIGN_HEIGHT = 608f;

    public static final float RATIO_HALF = 0.5f;

    public static final float RATIO_FORTY = 0.4f;
}
