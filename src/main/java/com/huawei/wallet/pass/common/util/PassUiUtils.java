/*
 * Sizes card images and containers to a 312:195 aspect ratio derived from the screen width minus
 * side margins. It also sets a fixed button size and sets text only when it is non-empty.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

public class PassUiUtils {
    public static final int ASPECT_WIDTH = 312;
    public static final int ASPECT_HEIGHT = 195;
    public static final int CARD_HEIGHT = 182;

    /**
     * Returns i * i3 / i2 in int arithmetic, multiplying before dividing and truncating: width 936
     * gives 936 * 195 / 312 = 585. A large i times i3 can overflow int.
     */
    public static int scaleProportionally(int i, int i2, int i3) {
        return (i * i3) / i2;
    }

    public static void setButtonSize(Context context, Button button) {
        if (context != null && button != null) {
            button.setWidth(UiUtil.dpToPx(context, 448.0f));
            button.setHeight(UiUtil.dpToPx(context, 40.0f));
        }
    }

    /**
     * The width is the screen width minus dimension i on both sides. The view's params must be
     * RelativeLayout params or the cast fails.
     */
    public static void setImageAspectSize(Context context, ImageView imageView, int i) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - (((int) context.getResources().getDimension(i)) * 2);
        layoutParams.height = scaleProportionally(layoutParams.width, ASPECT_WIDTH, ASPECT_HEIGHT);
        imageView.setLayoutParams(layoutParams);
    }

    public static void setLayoutAspectSize(Context context, int i, RelativeLayout relativeLayout) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
        int i2 = context.getResources().getDisplayMetrics().widthPixels;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(i);
        // On a special screen layout, half the screen width is used before the margins are taken
        // off.
        if (UiUtil.isSpecialScreenLayout(context)) {
            i2 /= 2;
        }
        layoutParams.width = i2 - (dimensionPixelSize * 2);
        layoutParams.height = scaleProportionally(layoutParams.width, ASPECT_WIDTH, ASPECT_HEIGHT);
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * A null view or empty str leaves the current text unchanged.
     */
    public static void setTextIfNotEmpty(TextView textView, String str) {
        if (textView == null) {
            return;
        }
        if (!StringUtil.isEmpty(str, true)) {
            textView.setText(str);
        }
    }
}
