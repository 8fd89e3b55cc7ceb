/*
 * Sizes a ViewPager to the page in viewList at currentPosition and fades neighbouring pages when
 * the screen status is 1. onMeasure forces a width derived from the display width and takes the
 * height from measuring the current page, caching it in currentHeight. resetHeight moves
 * currentPosition and writes that height into the layout params, which requests the next measure.
 * OneByOnePageTransformer sets page alpha while scrolling, and onConfigurationChanged both resets
 * alphas directly and installs a transformer for the new status.
 */
package com.huawei.wallet.pass.oversea.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class AdaptiveViewPager extends ViewPager {

    // --- Static fields ---
    private static float selectedAlpha = 1.0f;   // opacity of the selected (front) card
    private static float unselectedAlpha = 0.38f; // opacity of non-selected (background) cards

    /**
     * Index into viewList of the page that sets the height and stays fully opaque; set only by
     * resetHeight. When it is out of range, onMeasure keeps the incoming height spec.
     */
    private int currentPosition;

    /**
     * Pixel height of the current page from the last onMeasure; it stays 0 until a page has been
     * measured.
     */
    private int currentHeight;

    private Context context;

    private List<View> viewList = new ArrayList<View>();

    public AdaptiveViewPager(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Sets alpha per page while paging: position is 0 for the centred page and ±1 one page away.
     */
    static class OneByOnePageTransformer implements ViewPager.PageTransformer {

        /**
         * Stays 1.0, so both branches of the scale formula give 1 and pages are never resized.
         */
        private float baseScale = 1.0f;    // current selected card scale
        private float alphaScale=1.0f; //current card transparency

        private OneByOnePageTransformer(float alphaScale){
            this.alphaScale=alphaScale;
        }

        @Override
        public void transformPage(View view, float position) {
            LogC.d("AdaptiveViewPager", "transformPage: position=" + position);
            float scale = (position < 0) ? (1 - baseScale) * position + 1 : (baseScale - 1) * position + 1;

            // Alpha falls linearly from 1 at position 0 to alphaScale at ±1: with 0.38, position
            // -1 gives 0.62 × -1 + 1 = 0.38 and position 0.5 gives -0.62 × 0.5 + 1 = 0.69. With
            // 1.0 every page stays at 1.
            float alpha = (position < 0) ? (1 - alphaScale) * position + 1 : (alphaScale - 1) * position + 1;

            if (position < 0) {
                ViewCompat.setPivotX(view, view.getWidth());
                ViewCompat.setPivotY(view, view.getHeight() / 2.0f);
            } else {
                ViewCompat.setPivotX(view, 0);
                ViewCompat.setPivotY(view, view.getHeight() / 2.0f);
            }
            LogC.d("AdaptiveViewPager", "transformPage: scale=" + scale);
            ViewCompat.setScaleX(view, scale);
            ViewCompat.setScaleY(view, scale);

            // Math.abs keeps alpha non-negative beyond one page, where the formula drops below
            // zero: position -2 gives -0.24, shown as 0.24.
            ViewCompat.setAlpha(view, Math.abs(alpha));
        }
    }

    public AdaptiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Lets neighbouring pages draw outside the pager's bounds; only this constructor does so.
        setClipChildren(false);
        init();
    }

    private void init() {
        updatePageTransformer();
    }

    private void updatePageTransformer() {
        // Status 1 fades neighbours to unselectedAlpha; any other status passes selectedAlpha,
        // which keeps every page opaque.
        boolean isLandscaped = UiUtil.getScreenStatusNew(context) == 1;
        if (isLandscaped) {
            setPageTransformer(false, new OneByOnePageTransformer(unselectedAlpha));
        } else {
            setPageTransformer(false, new OneByOnePageTransformer(selectedAlpha));
        }
    }


    /**
     * Called when ViewPager size changes
     * Adjusts layout parameters to ensure proper display
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogC.i("AdaptiveViewPager", "AdaptiveViewPager w # h : " + w + " # " + h);
        super.onSizeChanged(w, h, oldw, oldh);
        View parentView = (View) getParent();
        // With a LinearLayout parent, the pager's params are replaced by MATCH_PARENT both ways,
        // centred horizontally, discarding any height resetHeight stored.
        if (parentView instanceof LinearLayout) {
            ((LinearLayout) parentView).setClipChildren(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            LogC.i("AdaptiveViewPager", "AdaptiveViewPager setLayoutParams");
            setLayoutParams(params);
        }
    }

    /**
     * Called during layout measurement
     * Dynamically sets height based on current position view
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // This uses getScreenStatus, not the getScreenStatusNew used for alpha. Status 1 gives
        // half the screen minus 16dp per side: 1080px at density 3 gives (1080 - 96) / 2 = 492px.
        // Otherwise the width is 1080 - 96 minus twice the safe side distance.
        if (UiUtil.getScreenStatus(context) == 1) {
            width = (getScreenWidth(context) - UiUtil.dip2px(context, 16.0f) * 2) / 2;
        } else {
            width = (getScreenWidth(context) - UiUtil.dip2px(context, 16.0f) * 2) - UiUtil.getSafeSideDistance() * 2;
        }
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        // measure the current page first when the adapter has pages
        if (getAdapter() != null && getAdapter().getCount() > 0 && viewList.size() > currentPosition) {
            View dependentView = viewList.get(currentPosition);
            dependentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // 测量当前页view
        if (viewList.size() > currentPosition && viewList.get(currentPosition) != null) {
            View dependentView = viewList.get(currentPosition);
            dependentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The page is measured at the forced width with unspecified height, and its natural
            // height becomes the exact pager height.
            currentHeight = dependentView.getMeasuredHeight();
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Get screen width in pixels
     * @param context Context
     * @return screen width
     */
    private int getScreenWidth(Context context) {
        // Gives the whole display width. Without a WindowManager, the new DisplayMetrics keeps
        // widthPixels at 0.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * Reset ViewPager height based on current position view
     * @param position current position
     */
    public void resetHeight(int position) {
        // currentPosition changes before setLayoutParams so the layout pass it requests measures
        // the new page; the height written here is the one cached by the previous measure.
        currentPosition = position;
        if (currentPosition < viewList.size()) {
            // The cast expects LinearLayout params; when there are none yet, full-width params are
            // created.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight);
            } else {
                params.height = currentHeight;
            }
            setLayoutParams(params);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.d("AdaptiveViewPager", "onConfigurationChanged");
        // Alphas are set directly because the new transformer only runs once pages move.
        updateViewAlpha();
        updatePageTransformer();
    }

    private void updateViewAlpha() {
        boolean isLandscaped = UiUtil.getScreenStatusNew(context) == 1;
        if (isLandscaped) {
            applyAlphaByPosition();
        } else {
            resetAlpha();
        }
    }

    private void applyAlphaByPosition() {
        for (int index = 0; index < viewList.size(); index++) {
            View dependentView = viewList.get(index);
            if (dependentView != null) {
                if (index == currentPosition) {
                    dependentView.setAlpha(selectedAlpha);
                } else {
                    dependentView.setAlpha(unselectedAlpha);
                }
            }
        }
    }


    private void resetAlpha() {
        for (int index = 0; index < viewList.size(); index++) {
            View dependentView = viewList.get(index);
            if (dependentView != null) {
                dependentView.setAlpha(selectedAlpha);
            }
        }
    }

    public void setViewList(List<View> viewList) {
        // Replaces the held pages with a copy of the given entries, so later changes to the
        // caller's list are not seen here.
        this.viewList.clear();
        this.viewList.addAll(viewList);
    }

}
