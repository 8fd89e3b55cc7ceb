/*
 * Builds and sends analytics events for the balance-account feature. Most report methods fill a
 * LinkedHashMap of event fields and pass it to reportBi, which adds common fields through
 * appendCommonParams and hands the result to WalletHiAnalytics. Scene reports go through
 * PayChangeReportManage instead: getSceneInfo creates a record, and updateSceneInfo stamps its
 * result fields and time before sending it. reportPassedInSourceMissing uses a separate
 * operation-event call that carries the current log content and a JSON description.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.LinkedHashMap;
import java.util.Optional;

/**
 * utility for pay change bi report
 */
public final class PayChangeBiReportUtil {
    public static final String TAG = "PayChangeBiReportUtil";

    public static final String SUCCESS = "success";

    public static final String FAIL = "fail";

    /**
     * Delegates record creation to the report manager's singleton; callers fill the record and
     * send it through updateSceneInfo.
     */
    public static PayChangeSceneInfo getSceneInfo(String sceneId, String eventId) {
        return PayChangeReportManage.getInstance().createSceneInfo(sceneId, eventId);
    }

    /**
     * 塞入通用bi参数
     *
     * @param originMap 原始参数，可为空
     * @return LinkedHashMap<String, String>
     */
    public static LinkedHashMap<String, String> appendCommonParams(@Nullable LinkedHashMap<String, String> originMap) {
        Context context = BaseCommonContext.getContext();
        // Copies the caller's map so it is never changed, and a null map starts empty; since put
        // replaces existing values, caller values for action_time, user_id or device_id are
        // overwritten, while a non-empty source is kept.
        LinkedHashMap<String, String> map = originMap != null ? new LinkedHashMap<>(originMap) : new LinkedHashMap<>();

        // 触发时间
        map.put("action_time", String.valueOf(System.currentTimeMillis()));
        // 硬件型号
        map.put("phone_type", Build.MODEL);
        // 点击入口
        if (TextUtils.isEmpty(map.get("source"))) {
            map.put("source", ExpandReportUtil.getInstance().getStartSource());
        }
        // USER_ID,如有可能获取到 userIdFromPreferences
        map.put("user_id",
                AccountManager.getInstance().getUserIdFromPreferences(context));
        // 交易id
        map.put("transaction_id", ExpandReportUtil.getInstance().getDeviceId());
        // 设备id
        map.put("device_id", PhoneDeviceUtil.getUdid(context));
        // 钱包版本号
        map.put("client_version", String.valueOf(PackageUtil.getVersionCode(context)));

        // account_type is derived from the map's bank_id, so callers must put bank_id before this
        // runs; a null or empty result of normalizeBankId is reported as "0".
        String bankId = map.get("bank_id");
        String accountType = MultiPayChangeAccountManage.getInstance().normalizeBankId(bankId);
        map.put("account_type",
                TextUtils.isEmpty(accountType) ? "0" : accountType);
        return map;
    }

    /**
     * bank command report process and result
     *
     * @param response
     * @param sceneId
     * @param eventId
     * @param accountId
     */
    public static void reportCommanderBi(PayChangeResponse response, String sceneId, String eventId, String accountId) {
        // Nothing is sent for a null response or a return code of -99; other codes give
        // sceneResult "0" for code 0 and "-1" otherwise, e.g. code 1001 sends eventResult "1001"
        // with sceneResult "-1".
        if (response == null) {
            LogPayChange.logWarn(TAG, "reportCommanderBi response is null", false);
            return;
        }
        PayChangeSceneInfo sceneInfo = getSceneInfo(sceneId, eventId);
        if (sceneInfo != null) {
            sceneInfo.setBankId(accountId);
        }
        if (-99 != response.getReturnCode()) {
            updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(),
                    response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }
    }

    /**
     * 标准BI上报
     *
     * @param eventId
     * @param map          自定义上报参数
     */
    public static void reportBi(String eventId, LinkedHashMap<String, String> map) {
        // Sends with event type 0 and the enriched copy, leaving the caller's map as it was.
        WalletHiAnalytics.reportBiEvent(0, eventId, appendCommonParams(map));
    }

    public static void reportEnterSourceBi(String eventID, Context context, LinkedHashMap<String, String> bankIdMap) {
        // Reports only when a context exists and the map has at least one entry; the context
        // itself is not passed on.
        if (context != null && bankIdMap != null && !bankIdMap.isEmpty()) {
            reportBi(eventID, bankIdMap);
            return;
        }
        LogPayChange.logDebug(TAG, "reportEnterSourceBi empty", false);
    }

    /**
     * update scene info by result value
     *
     * @param currentSceneInfo
     * @param eventResult
     * @param eventResultDes
     * @param internalErrcode
     * @param sceneResult      场景结果
     */
    public static void updateSceneInfo(PayChangeSceneInfo currentSceneInfo, String eventResult, String eventResultDes,
                                       String internalErrcode, String sceneResult) {
        // A null record is ignored; otherwise the result fields and current time are set on the
        // record itself, so re-sending it later carries the later values.
        if (currentSceneInfo != null) {
            currentSceneInfo.setEventResult(eventResult);
            currentSceneInfo.setEventResultDes(eventResultDes);
            currentSceneInfo.setInternalErrcode(internalErrcode);
            currentSceneInfo.setSceneResult(sceneResult);
            currentSceneInfo.setLogTime(System.currentTimeMillis());
            PayChangeReportManage.getInstance().sendBiReport(currentSceneInfo);
        }
    }

    public static void reportOpenBi(Context context, String viewId, String bankId, String actionDesc, String scenesID) {
        LogPayChange.logWarn(TAG, "open paychange bi report start", false);
        if (context == null) {
            LogPayChange.logWarn(TAG, "open paychange bi context is null", false);
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("view_id", viewId);
        map.put("action_desc", actionDesc);
        // bankID
        String bankIdEncrypted = AccountDataSave.getInstance().getDecrypted(PayChangeBundleKey.BANK_ID_KEY);
        if (!TextUtils.isEmpty(bankIdEncrypted)) {
            bankId = bankIdEncrypted;
        }
        map.put("bank_id", bankId);
        reportBi(scenesID, map);
    }

    /**
     * One step of the account opening flow (InputPersonPresenter): the step result goes out as
     * action_desc, imageFlag is "2" when an ID image number was saved and "3" when not, source is
     * the stored entry source. Reported under the opening scene Wallet_paychange_001.
     */
    public static void reportOpenPaychangeOpen(Context context, String viewId, String bankId, String result,
            String imageFlag, String source) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("view_id", viewId);
        map.put("bank_id", bankId);
        map.put("action_desc", result);
        map.put("image_flag", imageFlag);
        map.put("source", source);
        reportPaychangeOpenProcess(context, map, "Wallet_paychange_001");
    }

    /**
     * Drops the report when the context or the map is null; otherwise scenes_id becomes the event
     * id.
     */
    public static void reportPaychangeOpenProcess(Context context, LinkedHashMap<String, String> map, String scenes_id) {
        LogPayChange.logWarn(TAG, "reportPaychangeOpenProcess start", false);
        if (context == null || map == null) {
            LogPayChange.logWarn(TAG, "reportPaychangeOpenProcess context or map is null", false);
            return;
        }

        reportBi(scenes_id, map);
    }

    public static void reportSignZeroBuyScenes(Context context, String eventName, ZeroBuyReportParams reportBiParams) {
        LogPayChange.logWarn(TAG, "reportSignZeroBuyScenes report start", false);
        if (context == null || reportBiParams == null) {
            LogPayChange.logWarn(TAG, "reportSignZeroBuyScenes context is null", false);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("view_id", reportBiParams.getMerchantId());
        map.put("actionId", eventName);

        // unSignType is added only for the two withdrawal events; for other events the key is
        // absent.
        if (TextUtils.equals(eventName,
                "balance_zerobuy_withdrawal") || TextUtils
                .equals(eventName, "balance_zerobuy_withdrawal_success")) {
            map.put("unSignType", reportBiParams.getErrorCode());
        }

        // Report keys come from differently named getters, such as activityCode from getOrderId
        // and extend from getActivityCode; the receiver gets exactly this pairing.
        map.put("activityCode", reportBiParams.getOrderId());
        map.put("mainChannel", reportBiParams.getPayType());
        map.put("subChannel", reportBiParams.getProductId());
        map.put("extend", reportBiParams.getActivityCode());
        // 包名
        map.put("packagename", "com.huawei.wallet");
        // 产品名称
        map.put("productName", reportBiParams.getChannelId());
        map.put("sign_from", reportBiParams.getSource());
        map.put("channel_source", reportBiParams.getReportTime());
        // 报错情况
        map.put("error_situ", reportBiParams.getResultCode());
        // bankId
        map.put("bank_id", reportBiParams.getExtraInfo());
        map.put("productType", reportBiParams.getStatus());
        reportBi(eventName, map);
    }

    /**
     * 本地缺失 PassedInSource 报备平台
     *
     * @param passedInSource
     * @param viewId
     * @param checkPoint
     * @param bankId
     */

    public static void reportPassedInSourceMissing(@Nullable String passedInSource, @NonNull String viewId,
                                                   @NonNull String checkPoint, @Nullable String bankId) {
        // 公共参数
        LinkedHashMap<String, String> map = appendCommonParams(null);
        // 其他参数
        map.put("bank_id",
                Optional.ofNullable(bankId).orElse("UNKNOWN"));
        // The common fields are added first, so the keys set here replace any of theirs; a null
        // bankId is sent as "UNKNOWN" and a null passedInSource as an empty string.
        map.put("passedInSource", Optional.ofNullable(passedInSource).orElse(""));
        map.put("view_id", viewId);
        map.put("checkPoint", checkPoint);
        // 序列化
        String desc = "";
        // A serialization failure does not stop the report; desc then holds the exception message
        // instead of JSON.
        try {
            desc = new Gson().toJson(map);
        } catch (JsonIOException e) {
            LogPayChange.logDebug(TAG, "Gson serialize failed", false);
            desc = "Gson serialize failed: " + e.getMessage();
        }

        // 后台日志信息
        LinkedHashMap<String, String> logMap = new LinkedHashMap<>();
        // The event carries the current log content plus desc, not the field map itself.
        logMap.put("log", LogUtil.getLogContent());
        logMap.put("desc", desc);

        WalletHiAnalytics.reportOperationEventForVoc(0, "PassedInSourceMissing", logMap);
    }
}
