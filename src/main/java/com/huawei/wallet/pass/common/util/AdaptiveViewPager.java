/*
 * A ViewPager that sizes its width from the screen width and margins, and its height from the view
 * at currentPosition in viewList, so each page can set the pager's height. When
 * UiUtil.getScreenStatusNew returns 1, it installs a transformer that fades neighbouring pages
 * toward 0.38 alpha, and highlightCurrentView dims every view but the current one; for any other
 * status, pages stay fully opaque. Callers hand over pages with setViewList and call
 * updateHeightForPosition on page change; onMeasure reads the same currentPosition.
 * onConfigurationChanged re-runs the alpha and transformer choice, and onSizeChanged rewrites the
 * pager's LinearLayout params.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;

import java.util.ArrayList;
import java.util.List;

public class AdaptiveViewPager extends ViewPager {
    public static final float ACTIVE_ALPHA = 1.0f;

    public static final float INACTIVE_ALPHA = 0.38f;

    public static final int PAGE_MARGIN_DP = 16;

    public static final String TAG = "AdaptiveViewPager";

    public Context context;

    public int currentPosition;

    public int pageHeight;

    public boolean isWidthMatchParent = false;

    public List<View> viewList = new ArrayList<>();

    /**
     * One by One page transform.
     */
    public static class OneByOnePageTransformer implements PageTransformer {
        /**
         * Drives only the alpha fade; the size uses baseScale instead.
         */
        public float targetScale;

        /**
         * Fixed at 1.0, so updateScale is always 0 and pages keep scale 1.
         */
        public float baseScale = 1.0f;

        private OneByOnePageTransformer(float targetScale) {
            this.targetScale = targetScale;
        }

        /**
         * Worked example with targetScale 0.38: at position -0.5, alpha is (1 - 0.38) * -0.5 + 1 =
         * 0.69; at position 1, alpha is (0.38 - 1) * 1 + 1 = 0.38. With targetScale 1.0 every
         * alpha is 1. Beyond ±1 the sum goes below zero, and Math.abs keeps the alpha
         * non-negative.
         */
        public void transformPage(View page, float position) {
            LogC.d(TAG, "transformPage: position=" + position);
            float baseScale = this.baseScale;
            float updateScale;
            float updateAlphaScale;
            if (position < 0.0f) {
                updateScale = (1.0f - baseScale) * position;
            } else {
                updateScale = (baseScale - 1.0f) * position;
            }
            float scaleXY = updateScale + 1.0f;
            float targetScale = this.targetScale;
            if (position < 0.0f) {
                updateAlphaScale = (1.0f - targetScale) * position;
            } else {
                updateAlphaScale = (targetScale - 1.0f) * position;
            }
            float scaleAlpha = updateAlphaScale + 1.0f;

            // Pages on the left pivot on their right edge and pages on the right pivot on their
            // left edge, so any scaling pulls toward the centre page.
            if (position < 0.0f) {
                ViewCompat.setPivotX(page, page.getWidth());
                ViewCompat.setPivotY(page, ((float) page.getHeight()) / 2.0f);
            } else {
                ViewCompat.setPivotX(page, 0.0f);
                ViewCompat.setPivotY(page, ((float) page.getHeight()) / 2.0f);
            }
            LogC.d(TAG, "transformPage: scale=" + scaleXY);
            ViewCompat.setScaleX(page, scaleXY);
            ViewCompat.setScaleY(page, scaleXY);
            ViewCompat.setAlpha(page, Math.abs(scaleAlpha));
        }
    }

    public AdaptiveViewPager(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen status can change with configuration, so both the alpha and the transformer are
        // chosen again.
        super.onConfigurationChanged(newConfig);
        LogC.d(TAG, "onConfigurationChanged");
        refreshAlpha();
        updatePageTransformer();
    }

    public AdaptiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Lets neighbouring pages draw outside their own page bounds, so they stay visible beside
        // the current page.
        setClipChildren(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveViewPager);
        isWidthMatchParent = typedArray.getBoolean(R.styleable.AdaptiveViewPager_isWidthMatchParent, false);
        typedArray.recycle();
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at 1080 px wide, where 16 dp is 48 px, a status of 1 without match-parent gives
        // (1080 - 96) / 2 = 492 px. Any other case subtracts both 96 and twice the horizontal
        // margin from the full width. The result is always EXACTLY, whatever spec the parent
        // passed in.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                isWidthMatchParent
                        || (UiUtil.getScreenStatusByConfig2(this.context, null)
                        != 1) ? (ScreenUtil.getScreenWidth(this.context)
                        - (UiUtil.dpToPx(this.context, 16.0f) * 2)
                        - (UiUtil.getHorizontalMargin() * 2))
                        : ((ScreenUtil.getScreenWidth(this.context) - (UiUtil.dpToPx(this.context, 16.0f) * 2))
                                / 2),
                MeasureSpec.EXACTLY);
        if ((getAdapter() != null) && (getAdapter().getCount() > 0) && (viewList.size() > currentPosition)) {
            this.viewList.get(this.currentPosition).measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // Falls back to the parent's height spec when viewList has no entry at currentPosition.
        int childHeightMeasureSpec = heightMeasureSpec;
        if (viewList.size() > currentPosition) {
            View childView = this.viewList.get(this.currentPosition);
            if (childView != null) {
                childView.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Cached so updateHeightForPosition can size the layout params without measuring
                // again.
                this.pageHeight = childView.getMeasuredHeight();
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(this.pageHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogC.i(TAG, "AdaptiveViewPager w # h : " + w + " # " + h);
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a LinearLayout parent is changed; any other parent leaves the layout params as they
        // are.
        View parent = (View) getParent();
        if (parent instanceof LinearLayout) {
            ((LinearLayout) parent).setClipChildren(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            LogC.i(TAG, "AdaptiveViewPager setLayoutParams");
            setLayoutParams(layoutParams);
            if (parent instanceof LinearLayout) {
                // Touches on the parent, including those over neighbouring pages drawn outside the
                // pager, are forwarded to the pager so swipes there still move it.
                parent.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        LogC.e(AdaptiveViewPager.TAG, "onTouch dispatchTouchEvent", false);
                        return AdaptiveViewPager.this.dispatchTouchEvent(event);
                    }
                });
            }
        }
    }

    private void init() {
        updatePageTransformer();
    }

    /**
     * Copies the entries into the pager's own list; later changes to the caller's list are not
     * seen.
     */
    public void setViewList(List<View> viewList) {
        this.viewList.clear();
        this.viewList.addAll(viewList);
    }

    /**
     * Uses the pageHeight from the last measure pass, not a measurement of the new position; the
     * next onMeasure then measures the new current view. The cast needs the existing params to be
     * LinearLayout.LayoutParams.
     */
    public void updateHeightForPosition(int position) {
        this.currentPosition = position;
        if (viewList.size() > position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.pageHeight);
            } else {
                layoutParams.height = this.pageHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    public final void resetAlpha() {
        for (int i = 0; i < this.viewList.size(); i++) {
            View view = this.viewList.get(i);
            if (view != null) {
                view.setAlpha(ACTIVE_ALPHA);
            }
        }
    }

    /**
     * Status 1 dims every page except the current one; any other status restores all pages to full
     * alpha.
     */
    public final void refreshAlpha() {
        Context context = this.context;
        if (1 == UiUtil.getScreenStatusNew(context)) {
            highlightCurrentView();
        } else {
            resetAlpha();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public final void highlightCurrentView() {
        for (int i = 0; i < this.viewList.size(); i++) {
            View view = this.viewList.get(i);
            if (view != null) {
                if (i == this.currentPosition) {
                    view.setAlpha(ACTIVE_ALPHA);
                } else {
                    view.setAlpha(INACTIVE_ALPHA);
                }
            }
        }
    }

    /**
     * Installs a new transformer on every call; false keeps the normal child drawing order.
     */
    public final void updatePageTransformer() {
        Context context = this.context;
        if (UiUtil.getScreenStatusNew(context) == 1) {
            setPageTransformer(false, new OneByOnePageTransformer(INACTIVE_ALPHA));
        } else {
            setPageTransformer(false, new OneByOnePageTransformer(ACTIVE_ALPHA));
        }
    }
}
