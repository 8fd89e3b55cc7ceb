/*
 * Stand-in for the support library's live background blur, which needs the ROM's compositor:
 * a plain device shows no blur, so views draw themselves normally.
 */
package com.huawei.support.graphic.effect.engine;

import android.graphics.Canvas;
import android.view.View;

public final class HwBlurEngine {
    public enum BlurType {
        LightBlur
    }

    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    private HwBlurEngine() {
    }

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    public BlurType fromTypeValue(int value) {
        return BlurType.LightBlur;
    }

    public void addBlurTargetView(View view, BlurType type) {
    }

    public void removeBlurTargetView(View view) {
    }

    public void setTargetViewBlurEnable(View view, boolean enable) {
    }

    public void setTargetViewOverlayColor(View view, int color) {
    }

    public boolean isShowHwBlur(View view) {
        return false;
    }

    public void draw(Canvas canvas, View view) {
    }
}
