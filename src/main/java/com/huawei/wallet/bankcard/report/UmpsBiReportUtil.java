package com.huawei.wallet.bankcard.report;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

/**
 * hiAnalytics report utils.
 */
public class UmpsBiReportUtil {
    /**
     * event name of check card number.
     */
    public static final String EVENT_CHECK_CARD_NUM = "check_card_num";
    /**
     * event name of check account info.
     */
    public static final String EVENT_CHECK_ACCOUNT_INFO = "check_account_info";
    /**
     * event name of get verify code.
     */
    public static final String EVENT_GET_VERIFY_CODE = "get_verify_code";
    /**
     * event name of apply card.
     */
    public static final String EVENT_APPLY_CARD = "apply_card";
    /**
     * event name of init ese.
     */
    public static final String EVENT_INIT_ESE = "init_ese";
    /**
     * event name of install ssd.
     */
    public static final String EVENT_INSTALL_SSD = "install_ssd";
    /**
     * event name of get union push.
     */
    public static final String EVENT_GET_UNION_PUSH = "get_union_push";
    /**
     * event name of install applet.
     */
    public static final String EVENT_INSTALL_APPLET = "install_applet";
    /**
     * event name of personalized.
     */
    public static final String EVENT_PERSONALIZED = "personalized";
    /**
     * event name of active card.
     */
    public static final String EVENT_ACTIVE_CARD = "active_card";

    /**
     * Report bind card result. Will not contains parameter of "issuerId" and
     * "productId".
     *
     * @param resultSuccess  Whether is successful when callback
     * @param failedProgress Failed phase
     */
    public static void reportBindCardResultSimple(boolean resultSuccess, String failedProgress) {
        // Passes null ids, so both are reported as "unknown" rather than left out.
        reportBindCardResult(resultSuccess, failedProgress, null, null);
    }

    /**
     * Report bind card result. Will contains the parameter of "issuerId" and
     * "productId".
     *
     * @param resultSuccess  Whether is successful when callback.
     * @param failedProgress Failed phase.
     * @param issuerId       The card company ID Bound to the bank card.
     * @param productId      The product ID Bound to the bank card.
     */
    public static void reportBindCardResult(boolean resultSuccess, String failedProgress,
                                            String issuerId, String productId) {
        LinkedHashMap<String, String> orderParamMap = new LinkedHashMap<>();
        // "0" means success and "1" means failure.
        orderParamMap.put("result", resultSuccess ? "0" : "1");
        // Null or empty ids are sent as "unknown", so both keys are always present.
        orderParamMap.put("issuerId", TextUtils.isEmpty(issuerId) ? "unknown" : issuerId);
        orderParamMap.put("productId", TextUtils.isEmpty(productId) ? "unknown" : productId);
        // failedProgress is the only optional key; a null or empty value leaves it out.
        if (!TextUtils.isEmpty(failedProgress)) {
            orderParamMap.put("failedProgress", failedProgress);
        }
        WalletReportUtil.reportBIEvent("bind_bank_card_result", orderParamMap);
    }

    /**
     * Report delete from card result.
     *
     * @param resultSuccess Whether is successful when callback.
     * @param cardInfo      Card information.
     */
    public static void reportDeleteCardResultByInfo(boolean resultSuccess, BaseCardInfo cardInfo) {
        // A null card reports nothing.
        if (cardInfo == null) {
            return;
        }
        String issueId = cardInfo.getIssuerId();
        String productId = cardInfo.getProductId();
        reportDeleteCardResult(resultSuccess, issueId, productId);
    }

    /**
     * Report delete from card result.
     *
     * @param resultSuccess Whether is successful when callback.
     * @param issuerId      The card company ID Bound to the bank card.
     * @param productId     The product ID Bound to the bank card.
     */
    public static void reportDeleteCardResult(boolean resultSuccess, String issuerId, String productId) {
        // Same fields as the bind result, but never a failedProgress key.
        LinkedHashMap<String, String> orderParamMap = new LinkedHashMap<>();
        orderParamMap.put("result", resultSuccess ? "0" : "1");
        orderParamMap.put("issuerId", TextUtils.isEmpty(issuerId) ? "unknown" : issuerId);
        orderParamMap.put("productId", TextUtils.isEmpty(productId) ? "unknown" : productId);
        WalletReportUtil.reportBIEvent("delete_bank_card_result", orderParamMap);
    }

    /** Activation closes the bind flow, so it reports as a bind result. */
    public static void reportActiveCard(boolean resultSuccess, String failedProgress, String issuerId, String productId) {
        reportBindCardResult(resultSuccess, failedProgress, issuerId, productId);
    }

    public static void reportDeleteResult(boolean resultSuccess, String issuerId, String productId) {
        reportDeleteCardResult(resultSuccess, issuerId, productId);
    }
}
