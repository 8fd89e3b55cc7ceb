/*
 * Turns car-key command codes into usage-record actions and stores those actions as usage records.
 * getUsageRecordAction maps a two-character code to an action number, and getUsageRecordDesc turns
 * that number into a localized string. recordCarKeyUsage builds a record from a BleCarKeyInfo,
 * saves it to the local database and uploads it when the network is available.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BleCarKeyUsageRecordUtil {
    private static final String TAG = "BleCarKeyUsageRecordUtil";

    public static final String CAR_KEY_USAGE_TYPE_TRUNK = "Trunk";

    public static final String CAR_KEY_USAGE_TYPE_WINDOW = "Window";

    public static final String CAR_KEY_USAGE_TYPE_LOCK = "Lock";

    public static final List<String> CAR_KEY_USAGE_TYPE_LIST = Stream.of(CAR_KEY_USAGE_TYPE_LOCK,
            CAR_KEY_USAGE_TYPE_WINDOW, CAR_KEY_USAGE_TYPE_TRUNK).collect(Collectors.toList());

    /**
     * Maps uppercase hex codes to actions 10 to 15, and several codes share an action: "03" and
     * "0B" both give 10 (lock), and "06" and "0D" both give 12. The lookup is case-sensitive, so
     * "0a" is not found.
     */
    private static final Map<String, Integer> CAR_KEY_USAGE_ACTION_MAP = new HashMap<>();

    static {
        CAR_KEY_USAGE_ACTION_MAP.put("03", 10);
        CAR_KEY_USAGE_ACTION_MAP.put("04", 11);
        CAR_KEY_USAGE_ACTION_MAP.put("06", 12);
        CAR_KEY_USAGE_ACTION_MAP.put("09", 13);
        CAR_KEY_USAGE_ACTION_MAP.put("0A", 14);
        CAR_KEY_USAGE_ACTION_MAP.put("0B", 10);
        CAR_KEY_USAGE_ACTION_MAP.put("0C", 11);
        CAR_KEY_USAGE_ACTION_MAP.put("0D", 12);
        CAR_KEY_USAGE_ACTION_MAP.put("0E", 15);
        CAR_KEY_USAGE_ACTION_MAP.put("0F", 13);
    }

    private BleCarKeyUsageRecordUtil() {

    }

    /**
     * getUsageRecordAction
     *
     * @param type type
     * @return int
     */
    public static int getUsageRecordAction(String type) {
        // Unknown or null codes give 0, which getUsageRecordDesc treats as an unknown action.
        return CAR_KEY_USAGE_ACTION_MAP.getOrDefault(type, 0);
    }

    /**
     * getUsageRecordDesc
     *
     * @param context context
     * @param action  action
     * @return String
     */
    public static String getUsageRecordDesc(Context context, int action) {
        // Actions 21, 22 and 23 are not produced by getUsageRecordAction. Any value without a
        // case, such as 0, logs a warning and returns an empty string.
        switch (action) {
            case 10:
                return context.getString(R.string.ble_carkey_status_change_lock);
            case 11:
                return context.getString(R.string.ble_carkey_status_change_unlock);
            case 12:
                return context.getString(R.string.ble_carkey_status_change_start_engine);
            case 13:
                return context.getString(R.string.ble_carkey_status_change_open_trunk);
            case 14:
                return context.getString(R.string.ble_carkey_status_change_welcom_light_on);
            case 15:
                return context.getString(R.string.ble_carkey_status_change_trunk_auto_open);
            case 21:
                return context.getString(R.string.ble_carkey_status_change_close_trunk);
            case 22:
                return context.getString(R.string.ble_carkey_status_change_open_window);
            case 23:
                return context.getString(R.string.ble_carkey_status_change_close_window);
            default:
                LogC.warn(TAG, "unknown action=" + action);
                return "";
        }
    }

    /**
     * Builds a record with fixed issue id key_stdcar, card group 6, card type 14, network flag 1
     * and event result 0. The pass id comes from the key's challenge, and each call draws a fresh
     * random id.
     */
    private static UsageRecodeInfo initUsageRecordInfo(Context context, BleCarKeyInfo carKeyInfo, int action) {
        UsageRecodeInfo usageRecordRequest = new UsageRecodeInfo();
        String aid = carKeyInfo.getAid();
        String passTypeId = carKeyInfo.getPassTypeIdentifier();
        String passId = carKeyInfo.getChallenge();
        String cardName = carKeyInfo.getCardName();
        usageRecordRequest.setAid(aid);
        usageRecordRequest.setPassTypeId(passTypeId);
        usageRecordRequest.setRandomId(PassUtil.generatePassId());
        usageRecordRequest.setPassId(passId);
        usageRecordRequest.setIssueId("key_stdcar");
        usageRecordRequest.setCardGroupType(6);
        usageRecordRequest.setCardType(14);
        usageRecordRequest.setCardName(cardName);
        usageRecordRequest.setIsNetwork(1);
        // Log time is the current device-local time in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ts = format.format(System.currentTimeMillis());
        usageRecordRequest.setLogTime(ts);
        usageRecordRequest.setEventResult(0);
        usageRecordRequest.setOperationType(action);
        return usageRecordRequest;
    }

    /**
     * recordCarKeyUsage
     *
     * @param context    context
     * @param carKeyInfo carKeyInfo
     * @param action     action
     */
    public static void recordCarKeyUsage(Context context, BleCarKeyInfo carKeyInfo, int action) {
        UsageRecodeInfo usageRecordRequest = initUsageRecordInfo(context, carKeyInfo, action);
        // The record is always saved locally first; the upload runs only when the network is
        // available, and sends the record as a one-element list.
        UsageRecordUtil.saveUsageRecordToDB(usageRecordRequest, context);
        if (Util.isNetworkAvailable(context)) {
            List<UsageRecodeInfo> usageRecodeList = new ArrayList<>();
            usageRecodeList.add(usageRecordRequest);
            UsageRecordUtil.reportUsageRecordToServer(usageRecodeList, context);
        }
    }
}
