/*
 * Stand-in for the ad SDK's native ad container view. The ad service is not rebuilt and no native
 * ad is ever loaded, so the view only keeps what the callers set; it has no app to download.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public class PPSNativeView extends RelativeLayout {
    private INativeAd nativeAd;
    private OnNativeAdClickListener onNativeAdClickListener;
    private AdFeedbackListener adFeedbackListener;

    /** Told when the shown ad is clicked. */
    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPSNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void register(INativeAd ad) {
        this.nativeAd = ad;
    }

    public void register(INativeAd ad, List<View> clickableViews) {
        this.nativeAd = ad;
    }

    /** Binds a download button: there is no app download to show, so false (callers hide the button). */
    public boolean register(AppDownloadButton button) {
        return false;
    }

    public void unregister() {
        this.nativeAd = null;
    }

    public void onClose() {
    }

    public void onClose(List<String> reasons) {
    }

    /** Binds the feedback icon: the ad feedback service is not rebuilt, so nothing is bound. */
    public void showFeedback(ImageView feedbackView) {
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        this.onNativeAdClickListener = listener;
    }

    /** Keeps the feedback listener; no feedback view is ever shown, so it is never told. */
    public void setAdFeedbackListener(AdFeedbackListener listener) {
        this.adFeedbackListener = listener;
    }
}
