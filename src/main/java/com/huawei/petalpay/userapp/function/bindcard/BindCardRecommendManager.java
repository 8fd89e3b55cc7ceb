/*
 * Sends the user from a bind-card recommendation to the right destination, chosen by its link
 * type. "DeepLink" opens the link as an intent's data URI. "H5" opens it either through a VIEW
 * intent in a new task or in the in-app web view. "Default" starts the native bind-card flow with
 * parameters built from the recommendation's bank code and card type. Any other type is only
 * logged. A null input, an empty link type, or an empty link for the two link-based types ends the
 * call before anything is opened.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;

public class BindCardRecommendManager {
    private static final String TAG = "BindCardRecommendManager";
    /**
     * Builds the parameters for the native bind-card flow. The caller's channel id is put into the
     * report info, so reports from the started flow carry that entry channel. Bind registration is
     * switched on, and the one-click support channel and one-click scene are fixed values. The
     * target bank and the preferred card type come straight from the recommendation and may be
     * null or empty.
     */
    private static BindCardParam buildBindCardParam(String bankCode, String cardType, String bestChannel) {
        BindCardReportInfo reportInfo = new BindCardReportInfo();
        reportInfo.setChannel(bestChannel);
        BindCardParam param = new BindCardParam();
        param.setSupportBindRegister(true);
        param.setReportInfo(reportInfo);
        param.setOneClickSupportChannel(2);
        param.setTargetBankCode(bankCode);
        param.setOneClickBindScene(1);
        param.setPreferCardType(cardType);
        return param;
    }

    /**
     * jump recommend bind card by BindCardRecommendInfo
     *
     * @param bindCardRecommendInfo bindCardRecommendInfo
     * @param activity Activity
     * @param channelId channelId
     */
    public static void jumpByBindCardRecommendInfo(
            PetalBindCardRecommendInfo bindCardRecommendInfo, Activity activity, String channelId) {
        LogPetalPay.info(TAG, "jumpByBindCardRecommendInfo", false);
        // Both the recommendation and the activity are needed: every branch below reads the
        // recommendation, and every branch that navigates uses the activity.
        if (bindCardRecommendInfo == null || activity == null) {
            LogPetalPay.error(TAG, "jumpByBindCardRecommendInfo, but petalCardRecommendInfo is null.", false);
            return;
        }
        String bindCardLinkType = bindCardRecommendInfo.getBindCardLinkType();
        if (StringUtil.isEmpty(bindCardLinkType, true)) {
            LogPetalPay.error(TAG, "jumpByBindCardRecommendInfo, bindCardLinkType or bindCardLink is empty.", false);
            return;
        }
        String bindCardLink = bindCardRecommendInfo.getBindCardLink();
        // Only DeepLink and H5 need the link, so an empty link with type "Default" still goes on
        // to the native flow, which does not read it.
        if (StringUtil.isEmpty(bindCardLink, true) && (TextUtils.equals(bindCardLinkType, "DeepLink")
                || TextUtils.equals(bindCardLinkType, "H5"))) {
            LogPetalPay.error(TAG, "jumpByBindCardRecommendInfo, bindCardLinkType or bindCardLink is empty.", false);
            return;
        }
        if (TextUtils.equals(bindCardLinkType, "DeepLink")) {
            LogPetalPay.info(TAG, "jump recommend bind card by DeepLink.", false);
            // The intent names no component, so the activity that opens is whichever one handles
            // the link's URI; NeedClearTopFlag=false is passed to it as an extra.
            SafeIntent intent = new SafeIntent(null);
            intent.putExtra("NeedClearTopFlag", false);
            intent.setData(Uri.parse(bindCardLink));
            SafeStartActivityUtil.startActivity(activity, intent);
            return;
        }
        if (TextUtils.equals(bindCardLinkType, "H5")) {
            // When UrlUtil.f accepts the link, it goes to an external VIEW intent; otherwise it is
            // shown in the app's own web view.
            if (UrlUtil.f(bindCardLink)) {
                LogPetalPay.info(TAG, "jump recommend bind card by H5 http.", false);
                SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(bindCardLink)));
                // Starting from the given activity, FLAG_ACTIVITY_NEW_TASK puts the viewer in its
                // own task rather than on top of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(activity, intent);
            } else {
                LogPetalPay.info(TAG, "jump recommend bind card by H5 https.", false);
                // The link is passed as the page URL, and a single space as the third argument.
                PetalWebViewActivityUtil.jumpWebView(activity, bindCardLink, " ");
            }
            return;
        }
        if (TextUtils.equals(bindCardLinkType, "Default")) {
            BindCardParam bindCardParam = buildBindCardParam(bindCardRecommendInfo.getBankCode(),
                    bindCardRecommendInfo.getCardType(), channelId);
            // Each call creates a new WithResultPageController for the started flow.
            BindCardHelper.startBindCard(activity, bindCardParam, new WithResultPageController());
            return;
        }
        // A link type that matches none of the three known values navigates nowhere; this log line
        // is the only trace.
        LogPetalPay.error(TAG, "promotionUrl invalid.", false);
    }
}
