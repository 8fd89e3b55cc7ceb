/*
 * Decides whether a payment type's card is a Huawei-exclusive card, and loads the matching logo
 * into an image view. isHuaWeiCard relies on parseCardFlag, which reads the JSON ext info string
 * into ExtInfo and returns its card flag or an empty string. loadHuaWeiCardLogo asks
 * BankCardSampleManager for the HUAWEI_CARD sample asynchronously. It then switches to the UI
 * thread to load the sample's logo, or the given imageUrl when no sample comes back.
 */
package com.huawei.petalpay.userapp.function.withhold.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.ExtInfo;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

/**
 * 代扣服务识别华为卡的通用工具类
 */
public class WithholdIdentifyHuaWeiCardUtil {
    private static final String TAG = "WithholdIdentifyHuaWeiCardUtil";

    /*
     * 华为专属卡
     */
    private static final String CARD_FLAG_HUAWEI = "HCARD";

    /**
     * 加载华卡和非华卡的Logo
     *
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param ivVoucherImage 加载的图片控件
     */
    public static void loadHuaWeiCardLogo(final Context context, final String imageUrl,
            final HwImageView ivVoucherImage) {
        // Both callback paths post their work through UIUtil.runOnUIThread, so the view is only
        // updated on the UI thread whichever thread delivers the result.
        BankCardSampleManager.getInstance().queryCardSample(context, "HUAWEI_CARD", new CardSampleCallback() {

            private static void loadCardLogo(BankCardSampleInfo cardSample, Context context, String imageUrl,
                    HwImageView ivVoucherImage) {
                // A successful query that returns no sample falls back to the caller's imageUrl,
                // the same as a failed query.
                if (cardSample == null) {
                    LogPetalPay.info(TAG, "cardSample is null", false);
                    loadDefaultLogo(context, imageUrl, ivVoucherImage);
                    return;
                }
                // The sample's logo replaces imageUrl entirely on this path. bank_default_logo is
                // the placeholder resource passed in both cases.
                String cardLogo = cardSample.getCardLogo();
                // 华为卡 Logo
                PetalPayGlideUtil.loadImage(context, cardLogo, ivVoucherImage, R.drawable.bank_default_logo);
            }

            private static void loadDefaultLogo(Context context, String imageUrl, HwImageView ivVoucherImage) {
                // 非华为卡 Logo
                PetalPayGlideUtil.loadImage(context, imageUrl, ivVoucherImage, R.drawable.bank_default_logo);
            }

            @Override
            public void onResult(BankCardSampleInfo cardSample) {
                // 请求成功在主线程上处理页面逻辑
                UIUtil.runOnUIThread(() -> loadCardLogo(cardSample, context, imageUrl, ivVoucherImage));
            }

            @Override
            public void onFailed() {
                LogPetalPay.info(TAG, "queryCardSample failed", false);
                // 请求失败在主线程上处理页面逻辑
                UIUtil.runOnUIThread(() -> loadDefaultLogo(context, imageUrl, ivVoucherImage));
            }
        });
    }

    /**
     * 获取 payTypeInfo 中的 cardFlag
     *
     * @param payTypeInfo 支付类型信息
     * @return cardFlag，如果不存在或解析失败则返回""
     */
    public static String parseCardFlag(SupportPaymentType payTypeInfo) {
        // payTypeInfo must be non-null, since getExtInfo is called on it directly.
        String extStr = payTypeInfo.getExtInfo();
        if (TextUtils.isEmpty(extStr)) {
            LogPetalPay.warn(TAG, "extStr is empty", false);
            return "";
        }

        Gson gson = new Gson();
        ExtInfo extInfo;
        // Malformed JSON ends as an empty flag rather than an exception.
        try {
            // ExtInfo 可能不是 Json 的格式
            extInfo = gson.fromJson(extStr, ExtInfo.class);
        } catch (JsonIOException | JsonSyntaxException exception) {
            LogPetalPay.info("getParamListFromSp Exception", false);
            return "";
        }

        // Gson can yield null even for non-empty input such as the JSON literal null, which is
        // also mapped to an empty string.
        if (extInfo == null) {
            LogPetalPay.error("extInfo is null", false);
            return "";
        }
        // The flag itself may still be null here; isHuaWeiCard treats null and empty alike.
        return extInfo.getCardFlag();
    }

    /**
     * 是否是华为卡
     *
     * @param payTypeInfo 支付类型
     * @return true 代扣卡为华为卡，否则为非华为卡
     */
    public static boolean isHuaWeiCard(SupportPaymentType payTypeInfo) {
        // 解析 extInfo 得到 cardFlag
        String cardFlag = parseCardFlag(payTypeInfo);

        // TextUtils.isEmpty covers both null and empty, so any missing or unparsable flag counts
        // as a non-Huawei card. Otherwise the flag must equal HCARD exactly, so "hcard" returns
        // false.
        if (TextUtils.isEmpty(cardFlag)) {
            LogPetalPay.info(TAG, "extStr.getCardFlag is empty", false);
            return false;
        }

        // 判断是华为卡还是非华为卡
        return TextUtils.equals(CARD_FLAG_HUAWEI, cardFlag);
    }
}
