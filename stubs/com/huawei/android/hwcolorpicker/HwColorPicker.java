// Stand-in for the system's HwColorPicker: a plain device lacks the service (g() is false); j still
// picks colours from a bitmap with androidx Palette.
package com.huawei.android.hwcolorpicker;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

public final class HwColorPicker {
    public enum ResultType { DOMAIN_LIGHT_C }

    private HwColorPicker() {
    }

    /** Whether the device has the colour-picking service. */
    public static boolean g() {
        return false;
    }

    /** Picks the colours of a bitmap. */
    public static PickedColor j(Bitmap bitmap) {
        return bitmap == null ? null : new PickedColor(Palette.from(bitmap).generate());
    }

    public static class PickedColor {
        private final Palette palette;

        PickedColor(Palette palette) {
            this.palette = palette;
        }

        /** -1 when no colour was found, else 0. */
        public int d() {
            return palette.getSwatches().isEmpty() ? -1 : 0;
        }

        public int a(ResultType type) {
            return palette.getLightMutedColor(palette.getDominantColor(Color.WHITE));
        }
    }
}
