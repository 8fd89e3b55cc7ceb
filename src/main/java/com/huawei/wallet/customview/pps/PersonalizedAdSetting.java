/*
 * Reads the user's three stored ad switches, logs them and reports them as an analytics event,
 * then sets the native ad loader's request options. Each category is marked personalized (0) or
 * non-personalized (1). applyAdSettings does the work. b and apply call it with the same
 * arguments, and reportLog sends the event under EVENT_ID.
 */
package com.huawei.wallet.customview.pps;

import android.content.Context;

import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.PersonalDialogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

/**
 * 个性化广告设置
 */
public class PersonalizedAdSetting {


    public static final String TAG = "PersonalizedAdSetting";

    public static final String EVENT_ID = "personalized_ad_setting_eventid";

    /**
     * key : whether the switch of personal ad is open.
     */
    public static final String PERSONAL_AD_SWITCH_KEY = "switch_personal_ad_key";

    /**
     * key : whether the switch of hw ad is open.
     */
    public static final String HW_AD_SWITCH_KEY = "switch_hw_ad_key";

    /**
     * key : whether the switch of third ad is open.
     */
    public static final String THIRD_AD_SWITCH_KEY = "switch_3th_ad_key";

    /**
     * Builds the common report parameters, adds the message under "logMsg", and sends them as one
     * operation event. The LinkedHashMap keeps the common parameters in front of the message.
     */
    public final void reportLog(Context context, String logMsg)
    {
        LinkedHashMap<String, String> map = AdDotReportManager.buildCommonParams(context);
        map.put("logMsg", logMsg);
        WalletHiAnalytics.reportOperationEventForVoc(0, EVENT_ID, map);
    }

    /**
     * 根据用户隐私设置（是否勾选了三个个性化广告）设置广告请求参数
     *
     * @param context Context
     * @param adLoader 广告加载器
     * @param adStr 广告位ID
     */
    public void applyAdSettings(Context context, NativeAdLoader adLoader, String adStr)
    {
        // Returning early leaves the loader with whatever request options it already had, so no ad
        // flags are changed on bad input.
        if (null == context || null == adLoader)
        {
            LogC.error(TAG, "context or adLoader param is null");
            return;
        }

        // 读取三个广告开关的值
        boolean isPersonalAdSwitchCheck = PersonalDialogUtil.getAdSwitch(PERSONAL_AD_SWITCH_KEY, true);
        // Each switch defaults to true when nothing is stored, so a user who never touched the
        // settings gets fully personalized requests.
        boolean isHwAdSwitchCheck = PersonalDialogUtil.getAdSwitch(HW_AD_SWITCH_KEY, true);
        boolean is3thAdSwitchCheck = PersonalDialogUtil.getAdSwitch(THIRD_AD_SWITCH_KEY, true);

        String log = "adId = " + adStr + ", isPersonalAdSwitchCheck = " + isPersonalAdSwitchCheck + ", isHwAdSwitchCheck = "
            + isHwAdSwitchCheck + ", is3thAdSwitchCheck = " + is3thAdSwitchCheck;

        LogC.info(TAG, log);
        reportLog(context, log);

        // One builder is created, and exactly one branch below builds and applies it.
        RequestOptions.Builder builder = new RequestOptions.Builder();
        // 3个均开启
        if (isPersonalAdSwitchCheck && isHwAdSwitchCheck && is3thAdSwitchCheck)
        {
            // In every branch 0 allows personalized ads and 1 requests non-personalized ads,
            // matching the inline comments.
            adLoader.setRequestOptions(builder.setNonPersonalizedAd(0)//个性化广告
                .setHwNonPersonalizedAd(0)//华为个性化广告
                .setThirdNonPersonalizedAd(0)//第三方广告个性化
                .build());
        }
        else if (isPersonalAdSwitchCheck && isHwAdSwitchCheck) //选择个性化广告和华为个性化广告，不选择第三方个性化广告
        {


            adLoader.setRequestOptions(builder.setNonPersonalizedAd(0)//个性化广告
                .setHwNonPersonalizedAd(0)//华为个性化广告
                .setThirdNonPersonalizedAd(1)//第三方广告非个性化
                .build());
        }
        else if (isPersonalAdSwitchCheck && is3thAdSwitchCheck) //选择个性化广告和第三方个性化广告，不选择华为个性化广告
        {

            adLoader.setRequestOptions(builder.setNonPersonalizedAd(0)//个性化广告
                .setHwNonPersonalizedAd(1)//华为非个性化广告
                .setThirdNonPersonalizedAd(0)//第三方广告个性化
                .build());
        }
        else
        {

            // Any case without the personal switch on lands here. For example, personal=false,
            // hw=true, third=true gives all three flags 1. Personal=true with both hw and third
            // off also lands here, so the general flag becomes 1 as well.
            adLoader.setRequestOptions(builder.setNonPersonalizedAd(1)//非个性化广告
                .setHwNonPersonalizedAd(1)//华为非个性化广告
                .setThirdNonPersonalizedAd(1)//第三方广告非个性化
                .build());

        }
    }

    /**
     * Delegates unchanged to applyAdSettings.
     */
    public void b(Context context, NativeAdLoader adLoader, String adStr) {
        applyAdSettings(context, adLoader, adStr);
    }

    public void apply(Context context, NativeAdLoader adLoader, String adStr) {
        applyAdSettings(context, adLoader, adStr);
    }
}
