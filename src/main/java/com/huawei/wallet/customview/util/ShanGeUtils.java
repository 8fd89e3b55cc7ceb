/*
 * Works out pixel sizes for grid layouts. The screen width, minus two outer margins from
 * dim_margin_24 and the gaps from dim_margin_8 between columns, is split evenly into eight or four
 * columns. Each method returns 0 when the context or its resources are null.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.wallet.customview.R;

public class ShanGeUtils {
    public ShanGeUtils() {
    }

    public static int getEightColumnItemWidth(Context context) {
        int itemWidth = 0;
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_24);
            int splitter = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
            // Seven gaps separate eight columns, and the result is truncated by integer division.
            // For example, with a width of 1080 px, a margin of 72 px and a splitter of 24 px, the
            // width is (1080 - 144 - 168) / 8 = 96.
            itemWidth = (dm.widthPixels - margin * 2 - splitter * 7) / 8;
        }

        return itemWidth;
    }

    public static int getFourColumnItemWidth(Context context) {
        int itemWidth = 0;
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_24);
            int splitter = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
            // Three gaps separate four columns. With the same 1080, 72 and 24 px values, the width
            // is (1080 - 144 - 72) / 4 = 216.
            itemWidth = (dm.widthPixels - margin * 2 - splitter * 3) / 4;
        }

        return itemWidth;
    }

    public static int getDimMargin8(Context context) {
        int margin = 0;
        if (context != null && context.getResources() != null) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        }

        return margin;
    }
}
