package com.huawei.openalliance.ad.inter;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.annotations.InnerApi;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.Map;

/**
 * Splash ad contract: load with a listener, query load state, show, and set the branding (logo,
 * slogan, media name) and bidding notifications.
 */
@InnerApi
public interface IPPSSplashAd {
    void loadAd(SplashLoadListener listener);

    /**
     * isLoaded and isLoading are separate flags, so a finished load can be told apart from one
     * still running.
     */
    boolean isLoaded();

    boolean isLoading();

    void showAd(boolean show);

    void setAudioFocusType(int audioFocusType);

    /**
     * Returns the view that hosts the splash content.
     */
    PPSSplashView getSplashView();

    /**
     * 设置开屏覆盖物元素View
     *
     * @param view
     */
    void setSloganView(View view);

    /**
     * Display listener, set apart from the SplashLoadListener given to loadAd.
     */
    void setSplashListener(SplashListener splashListener);

    /**
     * 设置广告位参数
     *
     * @param adSlotParam 广告位参数
     */
    void setAdSlotParam(AdSlotParam adSlotParam);

    /**
     * 设置应用Logo的资源ID
     *
     * @param logoResId Logo的资源ID
     */
    void setLogoResId(int logoResId);

    /**
     * 设置应用的Logo
     *
     * @param view Logo视图
     */
    void setLogo(View view);

    /**
     * 设置应用slogan的资源文件
     *
     * @param id drawable的资源id
     */
    void setSloganResId(int id);

    /**
     * 设置应用宽的slogan资源文件
     *
     * @param id drawable的资源id
     */
    void setWideSloganResId(int id);


    /**
     * 设置用作app logo的bitmap
     *
     * @param logoBitmap 用作app logo的 bitmap
     */
    void setLogoBitmap(Bitmap logoBitmap);


    /**
     * 设置媒体名称string 字符串
     *
     * @param mediaNameString 媒体名称 string字符串
     */
    void setMediaNameString(String mediaNameString);

    /**
     * 设置媒体名称string 资源ID
     *
     * @param id 资源ID
     */
    void setMediaNameResId(int id);

    /**
     * 获取包括Bidding广告的信息
     *
     * @return BiddingInfo 包括Bidding广告的信息
     */
    BiddingInfo getBiddingInfo();

    /**
     * 发送获胜通知
     *
     * @param actionTrackingUrlsMap 事件上报地址集合
     */
    void sendBiddingSuccess(Map<String, Object> actionTrackingUrlsMap, ReportUrlListener mAdReportUrlCallBack);

    /**
     * 发送竞败通知
     *
     * @param actionTrackingUrlsMap 上报数据集合
     * @param mAdReportUrlCallBack  竞败上报结果
     */
    void sendBiddingFailed(Map<String, Object> actionTrackingUrlsMap, ReportUrlListener mAdReportUrlCallBack);
}
