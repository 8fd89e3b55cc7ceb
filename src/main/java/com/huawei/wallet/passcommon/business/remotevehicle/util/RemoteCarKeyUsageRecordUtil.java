/*
 * Turns remote car key control actions into usage records and user-facing result strings.
 * COMMAND_TYPE_MAP translates two-digit control codes into command types, and getControlResultText
 * picks a localized success or failure message for such a type. saveUsageRecord builds a record
 * through buildUsageRecord, stores it locally, and also reports it to the server when the network
 * is connected.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteCarKeyInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteCarKeyUsageRecordUtil
{
    public static final String Lock = "Lock";
    public static final String Window = "Window";
    public static final String Trunk = "Trunk";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
   
    /**
     * Holds the three part names Lock, Window and Trunk in insertion order, filled once in the
     * static block.
     */
    public static final List<String> CONTROL_PARTS;
    /**
     * Keyed by control code string; a code absent from the map returns null from get, so callers
     * must handle an unknown code before unboxing.
     */
    public static final Map<String, Integer> COMMAND_TYPE_MAP;


    static {
        CONTROL_PARTS = new ArrayList<String>();
        CONTROL_PARTS.add("Lock");
        CONTROL_PARTS.add("Window");
        CONTROL_PARTS.add("Trunk");
        // Maps control codes to usage record command types
        COMMAND_TYPE_MAP = new HashMap<String, Integer>();
        COMMAND_TYPE_MAP.put("10", 1001);
        COMMAND_TYPE_MAP.put("11", 1002);
        COMMAND_TYPE_MAP.put("20", 1012);
        COMMAND_TYPE_MAP.put("21", 1013);
        COMMAND_TYPE_MAP.put("30", 1003);
        COMMAND_TYPE_MAP.put("40", 1004);
        COMMAND_TYPE_MAP.put("41", 1005);
        COMMAND_TYPE_MAP.put("50", 1010);
        COMMAND_TYPE_MAP.put("51", 1011);
        COMMAND_TYPE_MAP.put("60", 1006);
        COMMAND_TYPE_MAP.put("61", 1007);
        COMMAND_TYPE_MAP.put("70", 1008);
        COMMAND_TYPE_MAP.put("71", 1009);
    }


    /**
     * isSuccess follows the record result convention, where 0 means success and any other value
     * failure. Example: cmdType 1002 with 0 returns the lock_car_success text and with 1 returns
     * lock_car_fail; an unlisted type such as 0 returns an empty string.
     */
    public static String getControlResultText(Context context, int cmdType, int isSuccess)
    {
        String result = "";
        switch (cmdType)
        {
            case 1001:
                result = isSuccess == 0 ? context.getString(R.string.unlock_car_success) : context.getString(R.string.unlock_car_fail);
                break;
            case 1003:
                result = isSuccess == 0 ? context.getString(R.string.find_car_success) : context.getString(R.string.find_car_fail);
                break;
            // Three command types share the open-air messages, so the text cannot tell them apart.
            case 1004:
            case 1006:
            case 1008:
                result = isSuccess == 0 ? context.getString(R.string.open_air_success) : context.getString(R.string.open_air_fail);
                break;
            case 1011:
                result = isSuccess == 0 ? context.getString(R.string.close_trunk_success) : context.getString(R.string.close_trunk_fail);
                break;
            case 1009:
                result = isSuccess == 0 ? context.getString(R.string.close_air_success) : context.getString(R.string.close_air_fail);
                break;
            case 1002:
                result = isSuccess == 0 ? context.getString(R.string.lock_car_success) : context.getString(R.string.lock_car_fail);
                break;
            // These two share the close-air messages with 1009.
            case 1005:
            case 1007:
                result = isSuccess == 0 ? context.getString(R.string.close_air_success) : context.getString(R.string.close_air_fail);
                break;
            case 1010:
                result = isSuccess == 0 ? context.getString(R.string.open_trunk_success) : context.getString(R.string.open_trunk_fail);
                break;
            case 1012:
                result = isSuccess == 0 ? context.getString(R.string.open_window_success) : context.getString(R.string.open_window_fail);
                break;
            case 1013:
                result = isSuccess == 0 ? context.getString(R.string.close_window_success) : context.getString(R.string.close_window_fail);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Copies aid, class id, card id and name from remoteCarKeyInfo, which must not be null since
     * its getters are called directly, and fills fixed issuer, category, usage type and record
     * source values.
     */
    public static UsageRecodeInfo buildUsageRecord(RemoteCarKeyInfo remoteCarKeyInfo, int cmdType, boolean isSuccess)
    {
        UsageRecodeInfo recodeInfo = new UsageRecodeInfo();
        String carKeyAid = remoteCarKeyInfo.getCarKeyAid();
        String carKeyClassId = remoteCarKeyInfo.getCarKeyClassId();
        String carKeyId = remoteCarKeyInfo.getCarKeyId();
        String cardName = remoteCarKeyInfo.getCardName();
        recodeInfo.setAid(carKeyAid);
        recodeInfo.setClassId(carKeyClassId);
        recodeInfo.setUserId(PassUtil.getUserId());
        recodeInfo.setCardId(carKeyId);
        recodeInfo.setIssuerId("key_stdcar");
        recodeInfo.setCardCategory(6);
        recodeInfo.setUsageType(14);
        recodeInfo.setCardName(cardName);
        recodeInfo.setRecordSource(1);
        // A new formatter per call uses the device default time zone and locale, and avoids
        // sharing a SimpleDateFormat, which is not thread-safe.
        recodeInfo.setRecordTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
        // 0 marks success, 1 marks failure
        recodeInfo.setResult(isSuccess ? 0 : 1);
        recodeInfo.setCommandType(cmdType);
        return recodeInfo;
    }

    /**
     * The record is always saved locally first; the server report depends on the connection state
     * at that moment and sends a single-element list.
     */
    public static void saveUsageRecord(Context context, RemoteCarKeyInfo remoteCarKeyInfo, int cmdType, boolean isSuccess)
    {
        UsageRecodeInfo code = buildUsageRecord(remoteCarKeyInfo,cmdType,isSuccess);
        UsageRecordUtil.saveUsageRecord(code, context);
        // Without a network the record is only stored locally, and nothing in this method retries
        // the report later.
        if (Util.isNetworkConnected(context)) {
            List<UsageRecodeInfo> lst = new ArrayList<>();
            lst.add(code);
            UsageRecordUtil.reportUsageRecordToServer(lst, context);
        }
    }
}
