/*
 * Holds a screen's width, height and density as public fields, with toString printing all three.
 */
package com.huawei.wallet.ui.carddisplay;

class ScreenParam {
    public int screenWidth;

    public int screenHeight;

    public float screenDensity;

    public ScreenParam() {

    }

    @Override
    public String toString() {
        return "screenWidth==" + screenWidth + "   screenHeight==" + screenHeight + "   screenDensity==" + screenDensity;
    }
}
