/*
 * Builds and sends operations events as an ordered string map. reportBiAsync and its aliases pick
 * the thread: on the main thread the work is posted to the report handler, elsewhere it runs at
 * once. buildAndReportBi normalizes the result codes, resolves the bank id and merges caller
 * extras. enrichBiMap then adds bank name, elapsed delay, channel data, cplc and environment,
 * reports the map as an operation event named by its scene_id, and resets the delay timer.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.LinkedHashMap;

/**
 * 运维给产品用的工具
 */
public class DevOpsBiUtil {
    /**
     * Key under which enrichBiMap stores the DevOpsTimeDelayUtil elapsed time.
     */
    public static final String DELAY_TIME_KEY = "delay_time";

    /**
     * 转发bi
     *
     * @param sceneId        sceneId
     * @param eventId        eventId
     * @param eventResult    业务event_result
     * @param eventResultDes eventResultDes
     * @param resultCode     result code
     * @param sceneResult    sceneResult
     * @param biExtendData   biExtendData
     */
    public static void forwardBi(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        // Posted as the task body by reportBiAsync; adds nothing over buildAndReportBi.
        buildAndReportBi(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }

    /**
     * Mutates params in place and sends it; a null map returns before anything is read or reset.
     * The bank id read here is the final bank_id, so an extras value has already replaced the one
     * set by buildAndReportBi.
     */
    public static void enrichBiMap(LinkedHashMap<String, String> params, boolean isTcard, String sceneId) {
        if (params == null) {
            return;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        String bankId = params.get("bank_id");
        params.put("bank_id", bankId);
        params.put("issue_id", bankId);
        params.put("issue_name", HuaweiCardUiUtil.getBankName(context, bankId));
        String delayTime = DevOpsTimeDelayUtil.getInstance().getElapsedTime();
        params.put(DELAY_TIME_KEY, delayTime);
        // Only the HuaweiCard_001 and HuaweiCard_003 scenes get channel and rewardPkgId, written
        // after extras so they replace any caller values for these keys.
        if (TextUtils.equals(sceneId, "HuaweiCard_001") || TextUtils.equals(sceneId, "HuaweiCard_003")) {
            params.put("channel", HuaweiCardSPUtil.getInstance(context).getString("huawei_card_account_channel", ""));
            params.put("rewardPkgId", HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_account_reward_pkg_id", "", bankId));
        }
        // buildAndReportBi passes isTcard true only for scene HuaweiCard_002. That path decrypts
        // the stored sp_cplc_flag preference; the other path stores ESEInfoManager's app version
        // under the same cplc key.
        if (isTcard) {
            String cplcInfo = NFCPreferences.getInstance(context).getString("sp_cplc_flag", null);
            params.put("cplc", NFCAesManager.getInstance().decrypt(cplcInfo));
        } else {
            String cplcInfo = ESEInfoManager.getInstance(context).getAppVersion();
            params.put("cplc", cplcInfo);
        }
        String environment = WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product");
        params.put("environment", environment);
        // The event name comes from the map's scene_id, which caller extras may have replaced.
        WalletHiAnalytics.reportOperationEvent(0, params.get("scene_id"), params);
        //重置下延时
        DevOpsTimeDelayUtil.getInstance().reset();
    }

    public static void buildAndReportBi(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        // biExtendData must be non-null here; only reportDevOpsBi substitutes an empty
        // BiExtendData for null.
        LinkedHashMap<String, String> extras = biExtendData.getExtraParams();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("scene_id", sceneId);
        params.put("event_id", eventId);
        // Strings that NumberUtils.isNumber accepts are kept as given. Other text is folded:
        // "SUCCESS" in any letter case becomes "0", and anything else, such as "fail", becomes
        // "-99".
        if (!NumberUtils.isNumber(eventResult)) {
            if (eventResult.matches("(?i)success")) {
                eventResult = "0";
            } else {
                eventResult = "-99";
            }
        }
        params.put("event_result", eventResult);
        //des优先使用业务传入的,部分case未传入
        if (TextUtils.isEmpty(eventResultDes)) {
            // Default descriptions apply only when the caller gave none: -1, -2 and -3 get fixed
            // texts, and every other code, including 0 and -99, gets "unknow status".
            if (TextUtils.equals(eventResult, "-1")) {
                eventResultDes = "system error";
            } else if (TextUtils.equals(eventResult, "-2")) {
                eventResultDes = "user cancel";
            } else if (TextUtils.equals(eventResult, "-3")) {
                eventResultDes = "other error";
            } else {
                LogHuaweiCard.info("DevOpsBiUtil", "nothing else", false);
                eventResultDes = "unknow status";
            }
        }
        params.put("event_result_des", eventResultDes);
        params.put("internal_errcode", resultCode);
        // Scene result mapping, traced: "1" sends 0 with flag 1, and "2" sends -2 with flag 1. "0"
        // sends 0 with flag 0, and any other value, null included, is sent unchanged with flag 1.
        String sceneResultFlag = "0";
        // "1"、"2" 分别转换为 "0"、"-2"，并置标记
        if (TextUtils.equals(sceneResult, "1") || TextUtils.equals(sceneResult, "2")) {
            if (!TextUtils.equals(sceneResult, "1")) {
                sceneResult = "-2";
            } else {
                sceneResult = "0";
            }
            sceneResultFlag = "1";
        } else if (!TextUtils.equals(sceneResult, "0")) {
            sceneResultFlag = "1";
        }
        params.put("scene_result", sceneResult);
        params.put("sceneResult_flag", sceneResultFlag);
        String extraId = biExtendData.getExtraId();
        params.put("method_bankId", extraId);
        // bank_id is always absent at this point, so it becomes extraId or, when that is empty,
        // the decrypted huawei_card_bank preference. Extras merged next can still replace it and
        // any earlier key.
        params.putIfAbsent("bank_id",
                TextUtils.isEmpty(extraId) ? HuaweiCardSPUtil.getInstance(BaseCommonContext.getInstance().getContext()).getDecryptedString("huawei_card_bank", "") : extraId);
        if (extras != null) {
            params.putAll(extras);
        }
        enrichBiMap(params, "HuaweiCard_002".equals(sceneId), sceneId);
    }

    /**
     * 运维给产品用的工具
     *
     * @param sceneId        场景名
     * @param eventId        事件id
     * @param eventResult    业务返回码
     * @param eventResultDes 业务错误描述
     * @param resultCode     结果码
     * @param sceneResult    场景返回结果
     * @param biExtendData   biExtendData
     */
    public static void reportBiAsync(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        // Posted work runs later on the report handler, so the passed BiExtendData and its map are
        // read at that time, not at the call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            WalletHandlerManager.getInstance().getReportHandler().post(() -> forwardBi(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData));
        } else {
            buildAndReportBi(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
        }
    }

    // The forms below are the names that callers use for reportBiAsync.

    public static void reportEvent(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        // Every alias below forwards its arguments unchanged to reportBiAsync.
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }

    public static void report(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }

    public static void reportDevOpsEvent(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }

    public static void reportDevOpsBi(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        // Its callers may pass no extend data.
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData == null ? new BiExtendData() : biExtendData);
    }

    public static void verifyDadaV040(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }

    public static void reportUserAction(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }

    public static void reportResult(String sceneId, String eventId, String eventResult, String eventResultDes, String resultCode, String sceneResult, BiExtendData biExtendData) {
        reportBiAsync(sceneId, eventId, eventResult, eventResultDes, resultCode, sceneResult, biExtendData);
    }
}
