/*
 * A ViewPager2 page transformer that shrinks pages toward minScale as they move away from the
 * centre, and shifts them sideways so the neighbours overlap the current page. The vertical pivot
 * is the page height divided by heightDivisor. The sideways shift is width times position divided
 * by translationDivisor, or by 2 on a fold screen when UiUtil.getScreenHeightWithConfig returns 1.
 * setDivisors changes both divisors after construction.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.math.BigDecimal;

/**
 * ScaleInTransformer.
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {
    public static final float HALF_FACTOR = 0.5F;
    public static final int DEFAULT_DIVISOR = 2;

    public final float minScale;
    public volatile float heightDivisor = DEFAULT_DIVISOR;
    public volatile float translationDivisor = 5;

    public Context context;

    public ScaleInTransformer(float minScale, Context context) {
        this.minScale = minScale;
        this.context = context;
    }

    /**
     * Set the pivotY and translationX Divisor.
     *
     * @param heightDivisor heightDivisor.
     * @param translationDivisor translationDivisor.
     * @return ScaleInTransformer.
     */
    public ScaleInTransformer setDivisors(int heightDivisor, int translationDivisor) {
        this.heightDivisor = heightDivisor;
        this.translationDivisor = translationDivisor;
        return this;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        final int pageWidth = page.getWidth();
        // The pivot is rounded half-up to five decimal places; for example, height 301 with
        // divisor 2 gives 150.5. heightDivisor must not be zero.
        BigDecimal bigDecimalPageHeight = new BigDecimal(page.getHeight());
        BigDecimal bigDecimalHeightDivisor = new BigDecimal(heightDivisor);
        float pageHeight =
            bigDecimalPageHeight.divide(bigDecimalHeightDivisor, 5, BigDecimal.ROUND_HALF_UP).floatValue();
        page.setPivotY(pageHeight);
        if (WalletPhoneStateUtil.isFoldScreen()
            && UiUtil.getScreenHeightWithConfig(context, null) == 1) {
            // For example, with width 1000 at position 0.5, the shift is -250 with divisor 2 and
            // -100 with the default translationDivisor of 5.
            page.setTranslationX(-position * page.getWidth() / DEFAULT_DIVISOR);
        } else {
            page.setTranslationX(-position * page.getWidth() / translationDivisor);
        }
        // More than one page away on either side, the page stays at minScale, pivoted on the edge
        // that faces the centre.
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            if (position < 0) {
                // [-1,0)
                float scaleFactor = minScale + (1 - minScale) * (1 + position);
                // Scale rises linearly from minScale at -1 to 1 at 0, so minScale 0.8 at -0.5
                // gives 0.9. The X pivot moves from the centre at 0 toward the right edge at -1,
                // reaching 0.75 of the width at -0.5.
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (HALF_FACTOR + HALF_FACTOR * -position));
            } else {
                // [0,1]
                float scaleFactor = minScale + (1 - minScale) * (1 - position);
                // This mirrors the left side: at 0.5 with minScale 0.8, the scale is 0.9 and the X
                // pivot is at 0.25 of the width, reaching the left edge at 1.
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (HALF_FACTOR * (1 - position)));
            }
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setPivotX(0);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }
}
