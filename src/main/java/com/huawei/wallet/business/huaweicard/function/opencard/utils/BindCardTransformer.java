/*
 * Scales each pager page vertically by its offset from the centre, so side cards look shorter than
 * the selected one.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * 绑卡卡面的三维展示控件
 * Demo:
 * <pre>{@code
 *         pageTransformer = new BindCardTransformer();
 *         viewPager.setPageTransformer(false, pageTransformer);
 *         }
 * </pre>
 */
public class BindCardTransformer implements HwViewPager.PageTransformer {

    public static final float SCALE_MIN = 0.8f;

    public BindCardTransformer() {
        // empty constructor
    }

    /**
     * 对Adapter内的view进行变形，处理不同位置时的透明度、缩放，实现滑动过程中的变化。
     *
     * @param view     当前被处理的view
     * @param position 当前被处理的View所在的位置
     */
    @Override
    public void transformPage(@NonNull View view, float position) {
        int width = view.getWidth();
        if (width == 0) {
            return;
        }
        // This is integer division, so any width over 20 gives 0 (e.g. 1080 gives 0) and the bands
        // become position < -1 and -1..1; widths 1 to 20 give 20 down to 1.
        int factor = 20 / width;
        if (position < -1 - factor) { // 左边页
            view.setScaleY(SCALE_MIN);
        } else if (position <= 1 + factor) { // 中间页包含左边页的一部分
            if (Double.compare(position, 0) == 0) {
                view.setAlpha(1);
                view.setScaleY(1.0f);
            } else if (position < 0) { // 中间页
                // Scale rises linearly from 0.8 at the band edge to 1.0 at the centre; e.g.
                // position -0.5 with factor 0 gives 0.8 + 0.2 * 0.5 = 0.9. Pages beyond 1 + factor
                // are left unchanged.
                float result = SCALE_MIN + (1.0f - SCALE_MIN) * (position + 1.0f + factor);
                view.setScaleY(result);
            } else { // 中间页包含右边页的一部分
                float result = SCALE_MIN + (1.0f - SCALE_MIN) * (1.0f - position + factor);
                view.setScaleY(result);
            }

        }
    }
}
