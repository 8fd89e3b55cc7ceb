/*
 * Shows a single-text popup whose tap runs an unbind callback; the constructor builds it
 * completely, so it can be shown right away. initPop inflates the layout, picks a shadow
 * background from the clickable flag and the dark theme, and creates the PopupWindow. showPop and
 * showPopLocation then toggle the popup at two different anchor offsets. A tap on the base layout
 * goes through onBaseLayoutClick, which runs the callback and dismisses the popup. It then always
 * reports the click through ReporterAspectJ, using the static join point set up in the static
 * initializer.
 */
package com.huawei.petalpay.usercommon.walletapi.widget.popupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * popupwindow
 */
public class UnbindPopupWindow {
    private static final String TAG = "UnbindPopupWindow";
    /**
     * Divisor that places the popup one third of the anchor's width in from its left edge.
     */
    private static final int WIDTH_ONE_THIRD = 3;
    /**
     * Margin in dp added to that horizontal offset.
     */
    private static final int MARGIN_NUMBER = 14;
    private PopupWindow mUnbindPopupWindow;
    private UnbindPopupWinCallBack callBack;
    private Activity mActivity;
    /**
     * Kept so that showPopLocation can recolor the text after construction.
     */
    private HwTextView mHwTextView;

    /**
     * Construction method
     *
     * @param activity activity
     * @param callBack callBack
     */
    public UnbindPopupWindow(Activity activity, UnbindPopupWinCallBack callBack, String text) {
        this.mActivity = activity;
        this.callBack = callBack;
        initPop(text, false);
    }

    /**
     * isClickable only selects the pasting shadow background over the plain shadow. It does not
     * change click handling, which is wired either way.
     */
    public UnbindPopupWindow(Activity activity, UnbindPopupWinCallBack callBack, String text, boolean isClickable) {
        this.mActivity = activity;
        this.callBack = callBack;
        initPop(text, isClickable);
    }

    private void initPop(String str, boolean isClickable) {
        LogPetalPay.info(TAG, "initMenuPop", false);
        if (mUnbindPopupWindow == null) {
            int backgroundId;
            View view = mActivity.getLayoutInflater().inflate(R.layout.petapay_common_unbind_pop, null);
            mHwTextView = view.findViewById(R.id.hwtext);
            LinearLayout baseLayout = view.findViewById(R.id.base_layout);

            // Four backgrounds are possible: clickable light, clickable dark, plain light and
            // plain dark. The theme check overrides the light default.
            if (isClickable) {
                backgroundId = R.drawable.petal_common_pasting_shadow_white;
                if (ThemeUtil.isDarkTheme(mActivity)) {
                    backgroundId = R.drawable.petal_common_pasting_shadow_dark;
                }
            } else {
                backgroundId = R.drawable.petal_shape_common_shadow_white;
                if (ThemeUtil.isDarkTheme(mActivity)) {
                    backgroundId = R.drawable.petal_shape_common_shadow_dark;
                }
            }

            baseLayout.setBackgroundResource(backgroundId);
            mHwTextView.setText(str);
            mUnbindPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mUnbindPopupWindow.setContentView(view);
            // Focus, outside touch and a non-null background together let a tap outside or the
            // back key close the popup.
            mUnbindPopupWindow.setFocusable(true);
            Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            mUnbindPopupWindow.setBackgroundDrawable(transparentDrawable);
            mUnbindPopupWindow.setOutsideTouchable(true);
            mUnbindPopupWindow.update();
            baseLayout.setOnClickListener(v -> onBaseLayoutClick(v));
        }
    }

    @HAInstrumented
    private void onBaseLayoutClick(View v) {
        try {
            // The join point is built before the callback runs, so the finally block can report
            // the click even if the callback or dismiss throws.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                callBack.onUnbindClick(v);
                mUnbindPopupWindow.dismiss();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(point);
                ViewClickInstrumentation.clickOnView(v);
            }
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, is rethrown unchanged through sneakyThrow rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * close popupwindow
     */
    public void closePop() {
        LogPetalPay.info(TAG, "closePop", false);
        if (mUnbindPopupWindow != null && mUnbindPopupWindow.isShowing()) {
            mUnbindPopupWindow.dismiss();
        }
    }

    /**
     * show pop
     *
     * @param parentView parent view
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPop(View parentView) {
        if (mUnbindPopupWindow != null) {
            // A second call while the popup is open closes it instead of moving it.
            if (mUnbindPopupWindow.isShowing()) {
                mUnbindPopupWindow.dismiss();
            } else {
                // The popup is sized to half the anchor each time it opens. For example, a 600 by
                // 200 pixel anchor gives a 300 by 100 pixel popup.
                mUnbindPopupWindow.setWidth(parentView.getWidth() / 2);
                mUnbindPopupWindow.setHeight(parentView.getHeight() / 2);
                // Shifts the popup 156dp right and 89dp up from the anchor's lower left corner.
                int xOff = SystemBarUtils.dp2px(mActivity, 156);
                int yOff = SystemBarUtils.dp2px(mActivity, -89);
                mUnbindPopupWindow.showAsDropDown(parentView, xOff, yOff);
            }
        }
    }

    /**
     * show pop location
     *
     * @param parentView parentView
     */
    public void showPopLocation(View parentView) {
        // Does nothing while the activity is finishing, so no window is added for it.
        if (mUnbindPopupWindow != null && mActivity != null && !mActivity.isFinishing()) {
            if (mUnbindPopupWindow.isShowing()) {
                mUnbindPopupWindow.dismiss();
            } else {
                // The height is fixed to the dp_14 dimension in pixels, while the width wraps the
                // text.
                int height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_14);
                if (mHwTextView != null) {
                    // The text is set to black on every show, whichever theme chose the
                    // background.
                    int color = mActivity.getResources().getColor(R.color.emui_black);
                    mHwTextView.setTextColor(color);
                }
                mUnbindPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mUnbindPopupWindow.setHeight(height);
                // For example, a 900 pixel wide anchor gives an offset of 300 plus the pixel size
                // of 14dp. The popup uses center gravity and no vertical shift.
                int xOff = parentView.getWidth() / WIDTH_ONE_THIRD
                        + SystemBarUtils.dp2px(mActivity, (float) MARGIN_NUMBER);
                mUnbindPopupWindow.showAsDropDown(parentView, xOff, 0, Gravity.CENTER);
            }
        }
    }

    /**
     * Casting to the inferred type parameter lets a checked Throwable escape without a throws
     * clause; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The interface Unbind pop win call back
     */
    public interface UnbindPopupWinCallBack {
        /**
         * on unbind click callback
         *
         * @param v Click on View
         */
        void onUnbindClick(View v);
    }

    /**
     * Join point of the base layout click
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    /**
     * initialization
     */
    static {
        // Runs when the class loads, before any instance exists, so onBaseLayoutClick always finds
        // the static part set.
        ajc$preClinit();
    }

    /**
     * Sets up the AspectJ join points
     */
    private static /* synthetic */ void ajc$preClinit() {
        // The static part describes the execution of lambda$initPop$0 in this class, which takes
        // one View named v. It is what every reported join point carries.
        Factory factory = new Factory("UnbindPopupWindow.java", UnbindPopupWindow.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initPop$0", "com.huawei.petalpay.usercommon.walletapi.widget.popupwindow"
                        + ".UnbindPopupWindow", "android.view.View", "v", "", "void"), 91);
    }
}
