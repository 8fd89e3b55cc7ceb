/*
 * Stand-in for the ad SDK's splash ad view. The ad service is not rebuilt, so the view serves no
 * ad: loading reports "no ad" (ErrorCode.ERROR_CODE_NO_AD) to the listeners the callers set.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.constant.ErrorCode;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends RelativeLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSlotParam adSlotParam;
    private AdListener adListener;
    private SplashLoadListener splashLoadListener;
    private SplashListener splashListener;

    public PPSSplashView(Context context) {
        super(context);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setSplashLoadListener(SplashLoadListener splashLoadListener) {
        this.splashLoadListener = splashLoadListener;
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setLogo(View logoView) {
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setMediaNameString(String name) {
    }

    public void setSloganResId(int resId) {
    }

    public void setSloganView(View sloganView) {
    }

    public void setWideSloganResId(int resId) {
    }

    /** Loads and shows a splash ad: no ad is served, so the ad listener hears "no ad". */
    public void loadAd() {
        final AdListener listener = adListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onAdFailedToLoad(ErrorCode.ERROR_CODE_NO_AD));
        }
    }

    /** Loads a splash ad for later display (the SDK's obfuscated Code()): the load listener hears "no ad". */
    public void Code() {
        final SplashLoadListener listener = splashLoadListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onAdFailedToLoad(ErrorCode.ERROR_CODE_NO_AD));
        }
    }

    /** Shows the loaded ad (the SDK's obfuscated Code(boolean)): nothing was loaded, so nothing shows. */
    public void Code(boolean isHomeShow) {
    }

    /** Whether no ad is loaded (the SDK's obfuscated V()): always true. */
    public boolean V() {
        return true;
    }

    public boolean isLoading() {
        return false;
    }

    /** No ad is loaded: null. */
    public AdContentData getAdContentData() {
        return null;
    }

    /** No ad is loaded, so there is no bidding info: null. */
    public BiddingInfo getBiddingInfo() {
        return null;
    }
}
