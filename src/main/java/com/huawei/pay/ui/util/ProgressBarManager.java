/*
 * Shows and hides an indeterminate ProgressBar, optionally with a label TextView. The static
 * helpers do the work: showing installs the hwpay drawable and animation once per shown period,
 * marked by a keyed tag, and hiding clears the animation and tag and sets the bar GONE. An
 * instance wraps one bar with a showing flag so repeated show or hide calls do nothing. The
 * two-argument start, show, stop and hide are aliases for the with-text helpers; null bars or
 * labels are logged and skipped.
 */
package com.huawei.pay.ui.util;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.R;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Hwpay progress bar tool class
 *
 */
public class ProgressBarManager {

    /**
     * Marker kept in the bar's tag under the drawable id key; showProgressBar compares against it
     * with equals.
     */
    private static final Integer TAG_VALUE = 654321;

    public static final String TAG = "ProgressBarManager";

    public ProgressBar progressBar;

    /**
     * Changed only by the instance show and hide; static calls on the same bar bypass it, so
     * mixing the two can leave it out of step with what is on screen.
     */
    public boolean showing;

    /**
     * Constructor
     *
     * @param progressBar progress bar
     */
    public ProgressBarManager(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public static void hideProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.clearAnimation();
            progressBar.setTag(R.drawable.hwpay_progress_bg, null);
            progressBar.setVisibility(View.GONE);

        } else {
            LogC.info(TAG, "hide:mProgressBar is null", false);
        }
    }

    public static void hideProgressBarWithText(ProgressBar progressBar, TextView textView) {
        hideProgressBar(progressBar);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        } else {
            LogC.info(TAG, "show: TextView is null", false);
        }
    }

    public static void showProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            // A resource id serves as the tag key because View.setTag(int, Object) rejects keys
            // that are not app resource ids.
            int bindKey = R.drawable.hwpay_progress_bg;
            progressBar.setVisibility(View.VISIBLE);
            // A bar with no tag gives null here and counts as not yet set up. The tag is cleared
            // on hide, so the setup below runs again each time a hidden bar is shown.
            if (!ProgressBarManager.TAG_VALUE.equals(progressBar.getTag(bindKey))) {
                // When WidgetBuilder.isEmui30() is true the bar keeps its own drawable and gets no
                // animation, but it is still tagged, so the check is skipped until the next hide.
                if (!WidgetBuilder.isEmui30()) {
                    progressBar.setIndeterminateDrawable(progressBar.getContext().getResources().getDrawable(bindKey));
                    progressBar.startAnimation(AnimationUtils.loadAnimation(progressBar.getContext(),
                        R.anim.hwpay_progress_ani));
                }
                progressBar.setTag(bindKey, ProgressBarManager.TAG_VALUE);
            }
        } else {
            LogC.info(TAG, "show: mProgressBar is null", false);
        }
    }

    public static void showProgressBarWithText(ProgressBar progressBar, TextView textView) {
        showProgressBar(progressBar);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        } else {
            LogC.info(TAG, "show: TextView is null", false);
        }
    }

    /**
     * Hide
     */
    public void hide() {
        // Acts only when this instance is showing, so a second hide neither logs nor touches the
        // bar.
        if (this.showing) {
            this.showing = false;
            hideProgressBar(this.progressBar);
        }
    }

    /**
     * Get showing state
     *
     * @return showing
     */
    public boolean isShowing() {
        return this.showing;
    }

    /**
     * show
     */
    public void show() {
        if (this.showing) {
            return;
        }
        this.showing = true;
        showProgressBar(this.progressBar);
    }

    public static void start(ProgressBar progressBar, TextView textView) {
        showProgressBarWithText(progressBar, textView);
    }

    public static void stop(ProgressBar progressBar, TextView textView) {
        hideProgressBarWithText(progressBar, textView);
    }

    public static void show(ProgressBar progressBar, TextView textView) {
        showProgressBarWithText(progressBar, textView);
    }

    public static void hide(ProgressBar progressBar, TextView textView) {
        hideProgressBarWithText(progressBar, textView);
    }
}
