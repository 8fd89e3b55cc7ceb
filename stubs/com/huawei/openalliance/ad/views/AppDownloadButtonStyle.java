/*
 * Stand-in for the ad SDK's download button style: background, text colour and text size for the
 * normal, processing and installing states.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {
    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();
    protected Style installingStyle = new Style();

    /** Look of the button in one state. */
    public static class Style {
        protected Drawable background;
        protected int textColor;
        protected float textSize;

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }
    }

    public AppDownloadButtonStyle(Context context) {
    }
}
