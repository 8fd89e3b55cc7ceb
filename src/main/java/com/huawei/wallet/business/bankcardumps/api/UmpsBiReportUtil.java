/*
 * Sends BI events for bank card binding and deletion results. Each reporting method builds an
 * ordered map with result "0" for success or "1" for failure and issuer and product ids, replacing
 * empty ids with "unknown", then passes it to WalletReportUtil.reportBIEvent under a fixed event
 * name. The step-name constants are plain strings that can be passed as a bind report's failed
 * progress.
 */
package com.huawei.wallet.business.bankcardumps.api;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

public class UmpsBiReportUtil {
    /***获取验证码*/
    public static final String getVerifyCodeStep = "get_verify_code";

    /*** 核查账户信息****/
    public static final String checkAccountInfoStep = "check_account_info";

    /***申请开卡**/
    public static final String applyCardStep = "apply_card";

    /***初始化ese*/
    public static final String initEseStep = "init_ese";
    /***安装SSD*/
    public static final String installSsdStep = "install_ssd";
    /**获取聚合push讯息*/
    public static final String getUnionPushStep = "get_union_push";

    /**安装小应用*/
    public static final String installAppletStep = "install_applet";

    /**个人化*/
    public static final String personalizedStep = "personalized";

    /**激活*/
    public static final String activeCardStep = "active_card";

    /**核查卡号*/
    public static final String checkCardNumStep = "check_card_num";

    public static void reportBindResult(boolean isSuccess, String failedProgress) {
        // Passing null ids makes both id fields "unknown" in the report.
        reportBindResultDetail(isSuccess, failedProgress, null, null);
    }

    public static void reportBindResultDetail(boolean isSuccess, String failedProgress,
        String issuerId, String productId) {
        // LinkedHashMap keeps insertion order, so fields go out as result, issuerId, productId and
        // then the optional failedProgress.
        LinkedHashMap<String,String> itemMap = new LinkedHashMap<>();
        itemMap.put("result", isSuccess ? "0" : "1");
        itemMap.put("issuerId", TextUtils.isEmpty(issuerId) ? "unknown" : issuerId);
        itemMap.put("productId", TextUtils.isEmpty(productId) ? "unknown" : productId);
        // A null or empty failedProgress omits the key, so a successful bind with no step sends
        // only three fields.
        if (!TextUtils.isEmpty(failedProgress)) {
            itemMap.put("failedProgress", failedProgress);
        }
        WalletReportUtil.reportBIEvent("bind_bank_card_result", itemMap);
    }

    public static void reportDeleteResult(boolean isSuccess, BaseCardInfo baseCardInfo) {
        // A null card sends no event at all, whereas reportDeleteResultDetail with null ids still
        // reports them as "unknown".
        if (baseCardInfo == null) {
            return;
        }
        reportDeleteResultDetail(isSuccess, baseCardInfo.getBankIssuerId(), baseCardInfo.getBankProductId());
    }

    public static void reportDeleteResultDetail(boolean isSuccess, String issuerId, String productId) {
        LinkedHashMap<String,String> itemMap = new LinkedHashMap<>();
        itemMap.put("result", isSuccess ? "0" : "1");
        itemMap.put("issuerId", TextUtils.isEmpty(issuerId) ? "unknown" : issuerId);
        itemMap.put("productId", TextUtils.isEmpty(productId) ? "unknown" : productId);
        WalletReportUtil.reportBIEvent("delete_bank_card_result", itemMap);
    }
}
