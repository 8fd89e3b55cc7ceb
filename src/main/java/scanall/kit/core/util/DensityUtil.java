package scanall.kit.core.util;

import android.content.Context;

/**
 * Sizes for the scan screen, on top of the wallet's density helper.
 */
public class DensityUtil extends com.huawei.wallet.customview.util.DensityUtil {
    /** A text size in sp that draws at the given dp whatever the user's font scale. */
    public static float toTextSize(Context context, float dp) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale > 0 ? dp / fontScale : dp;
    }
}
