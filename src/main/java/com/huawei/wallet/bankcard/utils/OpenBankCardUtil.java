/*
 * Handles a request to add a bank card that arrives as a map of string parameters.
 * handleApplyParams() reports the request to analytics and checks the required fields and the
 * device's support flags. It then either opens the bind-card pre-check screen through
 * startBindCardActivity() or shows a not-supported toast.
 */
package com.huawei.wallet.bankcard.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.thirdinvoke.ui.BindCardPreCheckForThirdActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class OpenBankCardUtil {

    public static final String EVENT_APPLY_CREDIT = "wallet_apply_credit";

    public static final String EVENT_APPLY_CREDIT_01 = "wallet_apply_credit_01";

    public static final String logTag = "OpenBankCardUtil";

    /**
     * handleApplyParams
     *
     * @param context  context
     * @param dataMaps dataMaps
     */
    public static void handleApplyParams(Context context, Map<String, String> dataMaps) {
        String issuerId = dataMaps.get("issuerId");
        String cardType = dataMaps.get("cardType");
        String lastNum = dataMaps.get("lastNum");
        String cardImageUrl = dataMaps.get("cardImageUrl");
        //  上报埋点
        reportApplyCredit(issuerId, cardType, lastNum, cardImageUrl);
        // A tail number that StringUtil reports as empty, or the literal text "null", is passed on
        // as an empty string.
        if (StringUtil.isEmpty(lastNum, true) || TextUtils.equals("null", lastNum)) {
            lastNum = "";
        }
        // A missing issuer ID or card type ends the request silently, with only a log line and no
        // toast.
        if (StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(cardType, true)) {
            LogC.logInfo(logTag, "param is null");
            return;
        }

        boolean supportHuaweiPaySp = AccountComonUtil.isSupportHuaweiPaySp();
        boolean supportHuaweiPay = TextUtils.equals("1",
                OverSeasPreferences.getInstance(context.getApplicationContext()).getString("support_condition_huaweipay", ""));
        boolean supportBusiness = SupportBusinessManager.getInstance(context.getApplicationContext()).isSupportBusiness(
                "Offline_Bank_Card");
        boolean supportNonPay = new QuerySupportNonPayBankCardManager(context.getApplicationContext()).isSupportNonPay();
        LogC.logInfo(logTag, "supportHuaweipaySP:" + supportHuaweiPaySp + "|supportHuaweiPay:" + supportHuaweiPay
                + "|supportBusiness：" + supportBusiness + "|supportNopay:" + supportNonPay);
        // Three conditions must all hold: the Huawei Pay SP flag, support for the
        // Offline_Bank_Card business, and either a stored support_condition_huaweipay value of "1"
        // or non-pay bank card support.
        if (supportHuaweiPaySp && supportBusiness && (supportHuaweiPay || supportNonPay)) {
            startBindCardActivity(context, issuerId, cardType, lastNum, cardImageUrl);
        } else {
            ToastManager.showToast(context, context.getString(R.string.bankcard_open_add_card_not_support), 0);
        }
    }

    public static void startBindCardActivity(Context context, String issuerId,
            String cardType, String lastNum, String cardImageUrl) {
        // The extras reuse the input map's key names, and the screen is launched through
        // SafeStartActivityUtil.
        Bundle mBundleExtras = new Bundle();
        mBundleExtras.putString("issuerId", issuerId);
        mBundleExtras.putString("cardType", cardType);
        mBundleExtras.putString("lastNum", lastNum);
        mBundleExtras.putString("cardImageUrl", cardImageUrl);
        Intent mStartIntent = new Intent();
        mStartIntent.setClass(context, BindCardPreCheckForThirdActivity.class);
        mStartIntent.putExtras(mBundleExtras);
        SafeStartActivityUtil.startActivity(context, mStartIntent);
    }

    //  上报埋点
    public static void reportApplyCredit(String issuerId, String cardType, String lastNum, String cardImageUrl) {
        HianalyticsSceneInfo hianalyticsSceneInfo = new HianalyticsSceneInfo(
                EVENT_APPLY_CREDIT_01, EVENT_APPLY_CREDIT, "", 0);
        // The result fields are fixed, so the event records that the request was received rather
        // than its outcome.
        hianalyticsSceneInfo.setResultCode("0");
        hianalyticsSceneInfo.setResultDesc("receive message");
        hianalyticsSceneInfo.setErrorCode("0");
        // The scene info map is copied into a LinkedHashMap, so its entries keep their order and
        // come first. The four card fields are appended after them, and a null card field is
        // stored as null.
        LinkedHashMap<String, String> builder = new LinkedHashMap<>(hianalyticsSceneInfo.toMap());
        builder.put("issuerId", issuerId);
        builder.put("cardType", cardType);
        builder.put("lastNum", lastNum);
        builder.put("cardImageUrl", cardImageUrl);
        WalletHiAnalytics.reportEvent(0, hianalyticsSceneInfo.getEventId(), builder);
    }
}
