/*
 * Builds analytics maps for Zapper add-card, delete-card and three-stage scan-pay events and sends
 * them through WalletReportUtil.reportBIEvent. The stage helpers all route through reportScanPay.
 * That method decides per stage whether to report and uses buildErrorMap. Add and delete events
 * use buildResultMap. LinkedHashMap keeps keys in insertion order: returnCode, then originalCode
 * and errorDesc on failure, then stage.
 */
package com.huawei.wallet.business.financialoversea.zapper.util;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

public class ZapperReportUtil {

    public static final String ADD_CARD_EVENT = "AddCard";

    public static final String SCAN_PAY_EVENT = "SCAN_PAY";

    public static final String DELETE_CARD_EVENT = "DeleteCard";

    public static final String KEY_RETURN_CODE = "returnCode";

    public static final String KEY_ORIGINAL_CODE = "originalCode";

    public static final String KEY_ERROR_DESC = "errorDesc";

    public static final String KEY_STAGE = "stage";

    public static final int STAGE_1 = 1;

    public static final int STAGE_2 = 2;

    public static final int STAGE_3 = 3;

    /**
     * 扫码第一阶段失败时上报
     *
     * @param response 扫码请求响应
     */
    public static void reportStageOne(CardServerBaseResponse response) {
        reportScanPay(STAGE_1, response);
    }

    /**
     * 添加卡错误或者完成时上报此事件
     *
     * @param response 添加卡响应
     */
    public static void reportAddCard(BaseResponse response) {
        // A null response reports nothing.
        if (response == null) return;
        WalletReportUtil.reportBIEvent(ADD_CARD_EVENT, buildResultMap(response));
    }

    /**
     * 删除卡时上报此事件
     *
     * @param response BaseResponse
     */
    public static void reportDeleteCard(BaseResponse response) {
        if (response == null) return;
        WalletReportUtil.reportBIEvent(DELETE_CARD_EVENT, buildResultMap(response));
    }

    /**
     * 生成扫码上报的事件
     *
     * @param stage    1、2、3
     * @param response 扫码请求响应
     */
    public static void reportScanPay(int stage, CardServerBaseResponse response) {
        // Stages 1 and 2 report only failures (non-zero return code), stage 3 reports both success
        // and failure, and any other stage value leaves map null and reports nothing.
        if (response == null) return;
        LinkedHashMap<String, String> map = null;

        if (stage == STAGE_1 && response.getReturnCode() != 0) {
            map = buildErrorMap(response);
            map.put(KEY_STAGE, "" + STAGE_1);
        }

        if (stage == STAGE_2 && response.getReturnCode() != 0) {
            map = buildErrorMap(response);
            map.put(KEY_STAGE, "" + STAGE_2);
        }

        if (stage == STAGE_3) {
            map = buildErrorMap(response);
            map.put(KEY_STAGE, "" + STAGE_3);
        }

        if (map == null) return;
        WalletReportUtil.reportBIEvent(SCAN_PAY_EVENT, map);
    }

    /**
     * 在扫码第三阶段也就是扫码支付时，调此上报，成功失败都会调此方法，需要根据返回码做区分
     *
     * @param response 扫码请求响应
     */
    public static void reportStageThree(CardServerBaseResponse response) {
        reportScanPay(STAGE_3, response);
    }

    /**
     * 在扫码第二次请求时调此上报
     *
     * @param response 扫码请求响应
     */
    public static void reportStageTwo(CardServerBaseResponse response) {
        reportScanPay(STAGE_2, response);
    }

    public static LinkedHashMap<String, String> buildErrorMap(@NonNull CardServerBaseResponse response) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(KEY_RETURN_CODE, "" + response.getReturnCode());
        // On success the map holds only returnCode. On failure without ErrorInfo, a -99 response
        // becomes {returnCode "-99", originalCode "0", errorDesc = resultDesc}. With ErrorInfo,
        // errorDesc is the description directly joined to the error detail.
        if (response.getReturnCode() != 0) {
            map.put(KEY_ORIGINAL_CODE,
                    response.getErrorInfo() != null ? response.getErrorInfo().getOriginalCode() : "0");
            map.put(KEY_ERROR_DESC,
                    (response.getErrorInfo() == null ? response.getResultDesc() :
                            response.getErrorInfo().getDescription() + response.getErrorInfo().getErrorDetail()));
        }
        return map;
    }

    public static LinkedHashMap<String, String> buildResultMap(BaseResponse response) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(KEY_RETURN_CODE, "" + response.getReturnCode());
        // Unlike buildErrorMap, a failure with no ErrorInfo here records only returnCode, without
        // the "0" placeholder or resultDesc.
        if (response.getReturnCode() != 0 && response.getErrorInfo() != null) {
            map.put(KEY_ORIGINAL_CODE, response.getErrorInfo().getOriginalCode());
            map.put(KEY_ERROR_DESC, response.getErrorInfo().getDescription() + response.getErrorInfo().getErrorDetail());
        }
        return map;
    }
}
