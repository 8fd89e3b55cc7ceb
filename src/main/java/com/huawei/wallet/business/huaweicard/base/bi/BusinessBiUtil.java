/*
 * Builds and sends business BI events: every public entry point ends in doReportBi, which merges
 * common context with caller extras and hands the map to WalletHiAnalytics. That context covers
 * start source, device type, bank id and name, reward package, and drainage channel data from
 * DrainageCacheManger. reportBi decides the thread: on the main thread it posts the work to the
 * report handler, otherwise it reports synchronously. The many short methods at the end are
 * aliases that fix both flags to false and turn a plain Map into a LinkedHashMap.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageCacheManger;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * 业务打点
 */
public class BusinessBiUtil {

    public static void reportBi(Context context, String biName, String extraId,
            LinkedHashMap<String, String> extras,
            boolean isOperation, boolean supportTCardEncrypt) {
        // When the work is posted, extras is read later on the report thread, so a caller that
        // changes the same map after this call can change what is sent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            WalletHandlerManager.getInstance().getReportHandler().post(
                    () -> BusinessBiUtil.reportBiNow(context, biName, extraId, extras, isOperation, supportTCardEncrypt));
        } else {
            doReportBi(context, biName, extraId, extras, isOperation, supportTCardEncrypt);
        }
    }

    /**
     * Reports on the calling thread with no thread check; reportBi uses it as the posted task.
     */
    public static void reportBiNow(Context context, String biName, String extraId,
            LinkedHashMap extras,
            boolean isOperation, boolean supportTCardEncrypt) {
        doReportBi(context, biName, extraId, extras, isOperation, supportTCardEncrypt);
    }

    /**
     * doReportBi reaches this only through Optional, so null extras never arrive from there; the
     * bankId value must be a String or the cast throws.
     */
    public static String getBankId(LinkedHashMap extras) {
        return (String) extras.get("bankId");
    }

    /**
     * Sets both flags, so the event also goes out as an operation event and a scheduled report is
     * triggered.
     */
    public static void reportBiWithMap(Context context, String biName, String extraId, LinkedHashMap<String, String> extras) {
        reportBi(context, biName, extraId, extras, true, true);
    }

    /**
     * No extras and both flags false, so only reportBiEvent is called.
     */
    public static void reportBiSimple(Context context, String biName, String extraId) {
        reportBi(context, biName, extraId, null, false, false);
    }

    public static void reportBiWithExtras(Context context, String biName, String extraId, LinkedHashMap<String, String> extras) {
        reportBi(context, biName, extraId, extras, false, false);
    }

    public static void doReportBi(Context context, String biName, String extraId,
            LinkedHashMap<String, String> extras,
            boolean isOperation, boolean supportTCardEncrypt) {
        // A null context drops the event without any report.
        Context mContext = context == null ? null : context.getApplicationContext();
        if (mContext == null) {
            return;
        }
        LinkedHashMap<String, String> baseMap = new LinkedHashMap<>();
        baseMap.put("client_source", ExpandReportUtil.getInstance().getStartSource());
        baseMap.put("device_type", PhoneDeviceUtil.getDeviceTypeName(mContext));
        //优先使用传入的id
        baseMap.put("method_bankId", extraId);
        // Bank id resolution: a non-empty extraId wins. Otherwise extras' bankId is tried and
        // recorded as map_bankId, and if that is still empty the decrypted huawei_card_bank
        // preference is used and recorded as sp_bankId. For example extraId "" with extras
        // {bankId=B1} gives method_bankId "", map_bankId B1 and issue_id B1.
        String tmpBankId;
        if (TextUtils.isEmpty(extraId)) {
            tmpBankId = Optional.ofNullable(extras).map(BusinessBiUtil::getBankId).orElse("");
            baseMap.put("map_bankId", tmpBankId);
        } else {
            tmpBankId = extraId;
        }
        if (TextUtils.isEmpty(tmpBankId)) {
            tmpBankId = HuaweiCardSPUtil.getInstance(mContext).getDecryptedString("huawei_card_bank", "");
            baseMap.put("sp_bankId", tmpBankId);
        }
        baseMap.put("issue_id", tmpBankId);
        baseMap.put("issue_name", HuaweiCardUiUtil.getBankName(mContext, tmpBankId));
        baseMap.put("rewardPkgId", HuaweiCardSPUtil.getInstance(mContext).getStringMultiBank("huawei_card_account_reward_pkg_id", "", tmpBankId));
        // 添加来源id和渠道
        baseMap.put("sourceId", DrainageCacheManger.getInstance().getSourceId());
        baseMap.put("channel", DrainageCacheManger.getInstance().getChannel());
        // 添加主次渠道来源
        baseMap.put("mainChannel", DrainageCacheManger.getInstance().getMainChannel());
        baseMap.put("subChannel", DrainageCacheManger.getInstance().getSubChannel());
        baseMap.put("activityCode", DrainageCacheManger.getInstance().getActivityCode());
        baseMap.put("extend", DrainageCacheManger.getInstance().getExtend());
        baseMap.put("source", DrainageCacheManger.getInstance().getSource());
        // 传入的参数覆盖默认值
        if (extras != null) {
            // Extras are merged last, so any key they share with the defaults replaces it; for
            // instance an extras channel overrides the DrainageCacheManger channel. The extras'
            // own bankId key is also kept in the report.
            baseMap.putAll(extras);
        }
        // reportBiEvent always runs. The operation event is sent only when supportTCardEncrypt is
        // true, and scheduleReport runs only when isOperation is true, both with the same merged
        // map.
        WalletHiAnalytics.reportBiEvent(0, biName, baseMap);
        if (supportTCardEncrypt) {
            WalletHiAnalytics.reportOperationEvent(0, biName, baseMap);
        }
        if (isOperation) {
            WalletHiAnalytics.scheduleReport();
        }
    }

    // The forms below are the names that callers use for reportBiSimple and reportBiWithExtras.
    private static LinkedHashMap<String, String> linked(Map<String, String> extras) {
        // null and LinkedHashMap instances pass through as the same object; any other Map is
        // copied, keeping the source map's iteration order.
        return extras == null || extras instanceof LinkedHashMap ? (LinkedHashMap<String, String>) extras : new LinkedHashMap<>(extras);
    }

    /**
     * The three-argument aliases send no extras and set no flags.
     */
    public static void reportEvent(Context context, String biName, String extraId) {
        reportBiSimple(context, biName, extraId);
    }

    public static void reportClickEvent(Context context, String biName, String extraId) {
        reportBiSimple(context, biName, extraId);
    }

    public static void reportSimpleEvent(Context context, String biName, String extraId) {
        reportBiSimple(context, biName, extraId);
    }

    public static void reportManageEvent(Context context, String biName, String extraId) {
        reportBiSimple(context, biName, extraId);
    }

    /**
     * Overloads taking a Map go through linked and reportBiWithExtras, so both flags are false.
     */
    public static void reportEvent(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportClickEvent(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportAction(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportEventWithParams(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportEventWithExtra(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportErrorEvent(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportError(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportClick(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportBusinessEvent(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportActionEvent(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void onEvent(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    public static void reportBi(Context context, String biName, String extraId, Map<String, String> extras) {
        reportBiWithExtras(context, biName, extraId, linked(extras));
    }

    /**
     * Passes a null extraId, so the bank id comes from extras' bankId or the stored preference.
     */
    public static void reportBusinessBi(Context context, String biName, Map<String, String> extras) {
        reportBiWithExtras(context, biName, null, linked(extras));
    }
}
