/*
 * A FrameLayout that inflates a layout holding a PetalSafeWebView, turns on JavaScript, and loads
 * one page when loadData is called. Callers first set the URL and an optional POST body or saved
 * state, then call loadData. Saved state wins over both; otherwise a non-empty body makes a POST,
 * and without one a GET is issued and reported to the analytics instrumentation. onMeasure caps
 * the view's height at 70% of the screen height minus two 56dp margins.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.Map;

/**
 * the h5 container base view hosting a safe web view.
 */
public class PetalH5ContainerView extends FrameLayout {

    /**
     * mWeb view.
     */
    private PetalSafeWebView mSafeWebView;

    /**
     * Fraction of the screen height the view may use before the top and bottom margins are
     * subtracted; see onMeasure.
     */
    private static final double DIALOG_HEIGHT_RATIO_PORTRAIT = 0.7;

    /**
     * source url.
     */
    private volatile String sourceUrl;


    /**
     * Request body for loadData; null or an empty array means a GET instead of a POST. setPostData
     * stores a copy, so later changes to the caller's array have no effect.
     */
    private byte[] postData = null;

    /**
     * where the container is used from.
     */
    private String flagComeFrom;

    /**
     * js interface.
     */
    private Map<String, Object> jsObjMap;

    /**
     * save instance state.
     */
    private Bundle savedInstanceState;

    /**
     * construct method.
     *
     * @param context context
     */
    public PetalH5ContainerView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * construct method.
     *
     * @param context context.
     * @param attrs   attrs
     */
    public PetalH5ContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * construct method.
     *
     * @param context  context.
     * @param attrs    attrs
     * @param defStyle def style.
     */
    public PetalH5ContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.petal_h5_container_layout, this);
        // The inflated layout must contain a PetalSafeWebView with this id; otherwise the field is
        // null and the next line throws.
        mSafeWebView = findViewById(R.id.petal_h5_webView);
        mSafeWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * load url to web view.
     */
    public void loadData() {
        loadUrlByWebView();
    }

    private void loadUrlByWebView() {
        // A saved Bundle restores the earlier page and history, so sourceUrl and postData are
        // ignored in that case.
        if (getSavedInstanceState() != null) {
            mSafeWebView.restoreState(getSavedInstanceState());
        } else {
            if (postData != null && postData.length != 0) {
                mSafeWebView.postUrl(sourceUrl, postData);
            } else {
                mSafeWebView.loadUrl(sourceUrl);
                // Reports the GET to the analytics instrumentation; the POST branch makes no such
                // call.
                WebViewInstrumentation.loadUrl(mSafeWebView, sourceUrl);
            }
        }
    }

    /**
     * Only stored; nothing loads until loadData is called.
     */
    public void setUrl(String sourceUrl4Set) {
        this.sourceUrl = sourceUrl4Set;
    }

    public void setFlagComeFrom(String flagComeFrom) {
        this.flagComeFrom = flagComeFrom;
    }

    public String getFlagComeFrom() {
        return flagComeFrom;
    }

    public void setJsObjMap(Map<String, Object> jsObjMap) {
        this.jsObjMap = jsObjMap;
    }

    public Map<String, Object> getJsObjMap() {
        return jsObjMap;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * set post data.
     *
     * @param byteData byte data.
     */
    public void setPostData(byte[] byteData) {
        // A null argument clears the body, so the next loadData makes a GET.
        if (byteData == null) {
            this.postData = null;
        } else {
            byte[] tmpPostData = new byte[byteData.length];
            System.arraycopy(byteData, 0, tmpPostData, 0, byteData.length);
            this.postData = tmpPostData;
        }
    }

    /**
     * get web view.
     *
     * @return PetalSafeWebView
     */
    public PetalSafeWebView getWebView() {
        return mSafeWebView;
    }

    public void setTextZoom(int defaultTextSize) {
        // The value is a percentage passed to WebSettings, where 100 is normal text size.
        if (mSafeWebView != null && mSafeWebView.getSettings() != null) {
            mSafeWebView.getSettings().setTextZoom(defaultTextSize);
        }
    }

    /**
     * limit the dialog max height.
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int topMarginHeight = getResources().getDimensionPixelSize(R.dimen.comm_margin_56dp);
        int bottomMarginHeight = getResources().getDimensionPixelSize(R.dimen.comm_margin_56dp);
        // Example: a 2000px screen with 56dp equal to 168px at density 3 gives 2000 × 0.7 − 168 −
        // 168 = 1064, so a measured height of 1500 is cut to 1064, while 900 is kept.
        double maxHeight = UIUtil.getScreenHeight(getContext()) * DIALOG_HEIGHT_RATIO_PORTRAIT
                - topMarginHeight - bottomMarginHeight;
        if (getMeasuredHeight() > maxHeight) {
            // Only the height is clamped; the width keeps its measured value, and the children
            // were already measured by super without this cap.
            setMeasuredDimension(getMeasuredWidth(), (int) maxHeight);
        }
    }
}
