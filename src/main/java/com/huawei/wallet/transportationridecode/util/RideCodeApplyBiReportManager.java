/*
 * Builds one analytics event for a ride-code application result and sends it through
 * WalletHiAnalytics. reportApply always uses APPLY_BI_REPORT_EVENT_ID, while report takes any
 * event id, such as REGIST_RESULT_EVENT_ID. The payload is an ordered map of card id, result,
 * description, device model and app version code, and the result field is meant to take the
 * RESULT_SUCCESS or RESULT_FAILURE strings defined here.
 */
package com.huawei.wallet.transportationridecode.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

/**
 * 碰码办卡BI上报
 */
public class RideCodeApplyBiReportManager {
    /**
     * 注册结果
     */
    public static final String REGIST_RESULT_EVENT_ID = "ride_code_regist_result_event_id";

    /**
     * 碰码办卡上报事件
     */
    public static final String APPLY_BI_REPORT_EVENT_ID = "ride_code_apply_wallet_bi_report_event_id";

    /**
     * 错误码上报的对应成功字段
     */
    public static final String RESULT_SUCCESS = "0";

    /**
     * 错误码上报的对应失败字段
     */
    public static final String RESULT_FAILURE = "1";

    public static final String TAG = RideCodeApplyBiReportManager.class.getSimpleName();

    /**
     * 上报碰码办卡结果
     *
     * @param context    context
     * @param cardId     cardId
     * @param result     result
     * @param resultDesc resultDesc
     */
    public void reportApply(Context context, String cardId, String result, String resultDesc) {
        report(context, cardId, result, resultDesc, APPLY_BI_REPORT_EVENT_ID);
    }

    /**
     * 按事件id上报碰码办卡结果
     *
     * @param context    context
     * @param cardId     cardId
     * @param result     result
     * @param resultDesc 结果描述
     * @param eventId    事件id
     */
    public void report(Context context, String cardId, String result, String resultDesc, String eventId) {
        // A null context only logs and drops the event, because the version code lookup needs it.
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "context is null.", false);
            return;
        }
        // LinkedHashMap keeps the fields in insertion order in the event payload.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("cardId", cardId);
        mapValue.put("result", result);
        mapValue.put("result_desc", resultDesc);
        String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        mapValue.put("deviceType", phoneModel);
        // The version code is sent as a decimal string.
        mapValue.put("version", String.valueOf(PackageUtil.getVersionCode(context)));
        WalletHiAnalytics.reportBiEvent(0, eventId, mapValue);
    }
}
