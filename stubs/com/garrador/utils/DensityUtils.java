// Stand-in for com.garrador.utils.DensityUtils (the partner's face-liveness SDK): dp to pixels.
package com.garrador.utils;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
