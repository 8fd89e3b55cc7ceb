/*
 * Builds ordered string maps for two BI events, bind_euob_account_result and euob_transfer_result,
 * and passes each to WalletReportUtil.reportBIEvent. The boolean result is sent inverted as a
 * code, "0" for success and "1" for failure, and empty optional fields are left out of the map
 * rather than sent blank.
 */
package com.huawei.wallet.business.bankcardeuob.api;

import android.text.TextUtils;

import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

/**
 * E圈宝BI上报类
 */
public class EuobBiReportUtil {
    /**
     * 绑定结果上报
     *
     * @param result       绑定是否成功 true成功 false失败
     * @param failedPhase  失败阶段
     * @param failedReason 失败原因
     */
    public static void reportBindResult(boolean result, String failedPhase, String failedReason) {
        // A null card count ends up reported as "0" by reportBindResultDetail.
        reportBindResultDetail(result, null, failedPhase, failedReason);
    }

    /**
     * 绑定结果上报
     *
     * @param result       绑定是否成功 true成功 false失败
     * @param cardCount    账户数量
     * @param failedPhase  失败阶段
     * @param failedReason 失败原因
     */
    public static void reportBindResultDetail(boolean result, String cardCount,
                                              String failedPhase, String failedReason) {
        LinkedHashMap<String, String> arguments = new LinkedHashMap<>();
        arguments.put("result", result ? "0" : "1");
        // An empty or null cardCount becomes "0", so this key is always present, unlike the two
        // failure keys below.
        arguments.put("cardCount", TextUtils.isEmpty(cardCount) ? "0" : cardCount);
        if (!TextUtils.isEmpty(failedPhase)) {
            arguments.put("failedProgress", failedPhase);
        }
        if (!TextUtils.isEmpty(failedReason)) {
            arguments.put("failedMsg", failedReason);
        }
        WalletReportUtil.reportBIEvent("bind_euob_account_result", arguments);
    }

    /**
     * 转账结果上报
     */
    public static void reportTransferResult(boolean result, String failedPhase, String failedReason, String detailCode) {
        // Keys differ from the bind event: the phase goes under progress, the reason under
        // failureDesc, and detailCode adds returnCode.
        LinkedHashMap<String, String> arguments = new LinkedHashMap<>();
        arguments.put("result", result ? "0" : "1");
        if (!TextUtils.isEmpty(failedPhase)) {
            arguments.put("progress", failedPhase);
        }
        if (!TextUtils.isEmpty(detailCode)) {
            arguments.put("returnCode", detailCode);
        }
        if (!TextUtils.isEmpty(failedReason)) {
            arguments.put("failureDesc", failedReason);
        }
        WalletReportUtil.reportBIEvent("euob_transfer_result", arguments);
    }

}
