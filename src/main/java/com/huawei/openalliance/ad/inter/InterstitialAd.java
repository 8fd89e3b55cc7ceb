package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.InterstitialAdImpl;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.reward.RewardVerifyConfig;
import com.huawei.openalliance.ad.annotations.InnerApi;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

import java.util.Map;

/**
 * 插屏广告类
 * Interstitial Ad class
 *
 */
@InnerApi
public class InterstitialAd {

    /**
     * Every public call delegates to this object. It is created once in the constructor and never
     * replaced.
     */
    private final InterstitialAdImpl adImpl;

    /**
     * 插屏广告类构造方法
     * Construct method
     *
     * @param context context Context
     */
    @InnerApi
    public InterstitialAd(Context context) {
        adImpl = new InterstitialAdImpl(context);
    }

    /**
     * Returns null while no ad is held. Bidding reports then pass null content to HiAd.
     */
    private AdContentData getAdContentData() {
        if (adImpl.getAd() != null) {
            return adImpl.getAd().getAdContentData();
        }
        return null;
    }

    /**
     * 加载广告
     * load Ad
     */
    @InnerApi
    public final void loadAd() {
        adImpl.loadAd();
    }

    /**
     * 加载广告，加载完成后用show()展示
     * load Ad,after loading user can show ad by show() method
     *
     * @param adParam Ad请求参数
     *                Ad request parameters
     */
    @InnerApi
    public final void loadAd(AdParam adParam) {
        adImpl.loadAd(adParam);
    }

    /**
     * 获取广告id
     * Obtain ad id
     *
     * @return ad id
     */
    @InnerApi
    public final String getAdId() {
        return adImpl.getAdId();
    }

    /**
     * 获取广告事件监听器，包括广告加载及展示相关事件回调
     * Obtain ad listener, including ad loading and display events.
     *
     * @return AdListener 广告事件监听器
     */
    @InnerApi
    public final InterstitialAdListener getAdListener() {
        // Returns null when no listener is set or the stored one is not an InterstitialAdListener,
        // because instanceof is false for null.
        if (adImpl.getAdListener() instanceof InterstitialAdListener){
            return adImpl.getAdListener();
        }
        return null;
    }

    /**
     * 获取包括Bidding广告的信息
     * Obtain Bidding ad information.
     *
     * @return BiddingInfo 包括Bidding广告的信息
     */
    @InnerApi
    public BiddingInfo getBiddingInfo() {
        // Never returns null. When no bidding data exists, a new empty BiddingInfo is built on
        // each call.
        if (adImpl.getBiddingInfo() == null) {
            return new BiddingInfo();
        } else {
            return adImpl.getBiddingInfo();
        }
    }

    /**
     * 获取视频播放相关的设置项
     * Obtain video configuration items.
     *
     * @return VideoConfiguration 视频播放相关的设置项
     */
    @InnerApi
    public VideoConfiguration getVideoConfiguration() {
        return adImpl.getVideoConfiguration();
    }

    /**
     * 插屏广告的加载结果
     * Ad loading result
     *
     * @return true 加载成功
     */
    @InnerApi
    public final boolean isLoaded() {
        return adImpl.isLoaded();
    }

    /**
     * 插屏广告的加载状态
     * Ad loading status
     *
     * @return true 正在加载中
     */
    @InnerApi
    public final boolean isLoading() {
        return adImpl.isLoading();
    }

    /**
     * 发送竞败通知
     *
     * @param adSoldReportParam 上报数据集合
     */
    @InnerApi
    public void sendBiddingFailed(Map<String, Object> adSoldReportParam, ReportUrlListener callBack) {
        // A loss is sent with the lurl from the bidding info and false. The callback is given to
        // HiAd before sending. Nothing is sent when HiAd.getInstance() returns null.
        if (getBiddingInfo() != null && HiAd.getInstance() != null) {
            HiAd.getInstance().setReportUrlListener(callBack);
            HiAd.getInstance().sendBiddingInfo(adSoldReportParam, getAdContentData(),
                    getBiddingInfo().getLurl(), false);
            AdLogger.info("InterstitialAd", "sendBiddingFailed result");
        }
    }

    /**
     * 发送获胜通知
     * Send win notification
     *
     * @param adWinReportParam 上报数据集合
     */
    @InnerApi
    public void sendBiddingSuccess(Map<String, Object> adWinReportParam, ReportUrlListener callBack) {
        // A win is sent with the nurl from the bidding info and true. The callback is given to
        // HiAd first. Nothing is sent when HiAd.getInstance() returns null.
        if (getBiddingInfo() != null && HiAd.getInstance() != null) {
            HiAd.getInstance().setReportUrlListener(callBack);
            HiAd.getInstance().sendBiddingInfo(adWinReportParam, getAdContentData(),
                    getBiddingInfo().getNurl(), true);
            AdLogger.info("InterstitialAd", "sendBiddingSuccess result");
        }
    }

    /**
     * 设置广告id
     * Set ad id
     *
     * @param adId Ad id广告单元id
     *             Ad unit id
     */
    @InnerApi
    public final void setAdId(String adId) {
        adImpl.setAdId(adId);
    }

    /**
     * 设置广告事件监听器，用于接收广告加载及展示相关事件回调
     * Set ad event listener for receiving ad loading and display event callbacks
     *
     * @param adListener 广告事件监听器
     *                   Ad event listener
     */
    @InnerApi
    public final void setAdListener(InterstitialAdListener adListener) {
        adImpl.setAdListener(adListener);
    }

    /**
     * 设置视频广告激励相关配置
     * Set reward verify configuration
     *
     * @param config 激励所需字段
     *               Fields for Inspiration
     */
    @InnerApi
    public final void setRewardVerifyConfig(RewardVerifyConfig config) {
        adImpl.setRewardVerifyConfig(config);
    }

    /**
     * 设置视频播放相关设置
     * Set video configuration items
     *
     * @param configuration 视频播放相关设置
     *                      Video configuration items
     */
    @InnerApi
    public void setVideoConfiguration(VideoConfiguration configuration) {
        adImpl.setVideoConfiguration(configuration);
    }

    /**
     * 展示加载完成的广告
     * Show ad that is loaded
     */
    @InnerApi
    public final void show() {
        adImpl.show();
    }

    /**
     * 使用传入的activity展示广告
     * Show ad with the given activity
     */
    @InnerApi
    public final void show(Activity activity) {
        // Shows the ad using the given activity instead of the one show() uses.
        adImpl.show(activity);
    }
}
