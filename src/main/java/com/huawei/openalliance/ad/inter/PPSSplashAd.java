/*
 * Wraps one PPSSplashView built from the caller's Context and forwards the setters, listeners,
 * loading and display calls to it. Bidding results go through the instance returned by
 * HiAd.Code(), together with the view's ad content data and BiddingInfo. The view holds all state;
 * this class keeps nothing else.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.annotations.InnerApi;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.Map;

/**
 * @Description: 开屏广告实现类
 */
@InnerApi
public class PPSSplashAd implements IPPSSplashAd {

    /**
     * Assigned only in the constructor, and every method reads it.
     */
    private PPSSplashView splashView;

    @InnerApi
    public PPSSplashAd(Context context) {
        splashView = new PPSSplashView(context);
    }

    public AdContentData getAdContentData() {
        return splashView.getAdContentData();
    }

    @Override
    public BiddingInfo getBiddingInfo() {
        // When the view has no BiddingInfo, callers get a new, empty BiddingInfo instead of null,
        // so the getLurl and getNurl calls below have an object to read from.
        PPSSplashView view = splashView;
        if (view != null && view.getBiddingInfo() != null) {
            return splashView.getBiddingInfo();
        }
        return new BiddingInfo();
    }

    @Override
    public PPSSplashView getSplashView() {
        return splashView;
    }

    @Override
    public boolean isLoaded() {
        // Reports the negation of the view's V() result.
        return !splashView.V();
    }

    @Override
    public boolean isLoading() {
        return splashView.isLoading();
    }

    @Override
    public void loadAd(SplashLoadListener splashLoadListener) {
        // The listener is set before splashView.Code() runs, so it is already attached during that
        // call.
        splashView.setSplashLoadListener(splashLoadListener);
        splashView.Code();
    }

    @Override
    public void sendBiddingFailed(Map<String, Object> extras, ReportUrlListener reportUrlListener) {
        // If HiAd.Code() returns null, nothing is sent and nothing is logged. The report listener
        // is set on that instance before sendBiddingInfo, so it is in place for this report.
        if (getBiddingInfo() != null && HiAd.Code() != null) {
            HiAd.Code().setReportUrlListener(reportUrlListener);
            // A loss sends the BiddingInfo lurl with the flag false.
            HiAd.Code().sendBiddingInfo(extras, getAdContentData(), getBiddingInfo().getLurl(), false);
            AdLogger.info("PPSSPlashAd", "sendBiddingFailed result");
        }
    }

    @Override
    public void sendBiddingSuccess(Map<String, Object> extras, ReportUrlListener reportUrlListener) {
        if (getBiddingInfo() != null && HiAd.Code() != null) {
            HiAd.Code().setReportUrlListener(reportUrlListener);
            // A win sends the BiddingInfo nurl with the flag true. Otherwise it takes the same
            // path as sendBiddingFailed.
            HiAd.Code().sendBiddingInfo(extras, getAdContentData(), getBiddingInfo().getNurl(), true);
            AdLogger.info("PPSSPlashAd", "sendBiddingSuccess result");
        }
    }

    @Override
    public void setAdSlotParam(AdSlotParam adSlotParam) {
        splashView.setAdSlotParam(adSlotParam);
    }

    @Override
    public void setAudioFocusType(int audioFocusType) {
        splashView.setAudioFocusType(audioFocusType);
    }

    @Override
    public void setLogo(View logoView) {
        splashView.setLogo(logoView);
    }

    @Override
    public void setLogoBitmap(Bitmap logoBitmap) {
        splashView.setLogoBitmap(logoBitmap);
    }

    @Override
    public void setLogoResId(int resId) {
        splashView.setLogoResId(resId);
    }

    @Override
    public void setMediaNameResId(int resId) {
        splashView.setMediaNameResId(resId);
    }

    @Override
    public void setMediaNameString(String name) {
        splashView.setMediaNameString(name);
    }

    @Override
    public void setSloganResId(int resId) {
        splashView.setSloganResId(resId);
    }

    @Override
    public void setSloganView(View sloganView) {
        splashView.setSloganView(sloganView);
    }

    @Override
    public void setSplashListener(SplashListener splashListener) {
        splashView.setSplashListener(splashListener);
    }

    @Override
    public void setWideSloganResId(int wideSloganResId) {
        splashView.setWideSloganResId(wideSloganResId);
    }

    @Override
    public void showAd(boolean isHomeShow) {
        // isHomeShow is passed unchanged to the view's Code(boolean).
        splashView.Code(isHomeShow);
    }
}
