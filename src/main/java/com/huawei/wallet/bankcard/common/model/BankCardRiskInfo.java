/*
 * Extends RiskInfo with device details and the phone numbers of the device's SIMs, which Gson
 * serialises under the SerializedName keys. The constructor runs getPhoneNum, which needs
 * READ_PHONE_STATE, stores the slot count in the inherited simCount field and fills fullSimNumber.
 * The line-1 number that getPhoneNum returns becomes fullDeviceNumber when it is non-empty. With
 * more than one slot, getSimPhone merges numbers from active subscriptions with numbers read per
 * slot by reflection, then drops duplicates. deviceCode, deviceType, accoutIDHash and applyChannel
 * are left for callers to set.
 */
package com.huawei.wallet.bankcard.common.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@KeepNotProguard
public class BankCardRiskInfo extends RiskInfo {
    private static final String TAG = "BankCardRiskInfo";

    private static final String[] BANKCARD_RISK_INFO_QUERY_PROJECTION = new String[]{
        "_id", "icc_id", "sim_id", "display_name", "carrier_name", "name_source", "color", "number",
        "display_number_format", "data_roaming", "mcc", "mnc"
    };

    /**
     * The Java field name differs from the serialised key deviceID; renaming the field keeps the
     * key, but editing the annotation changes it.
     */
    @SerializedName("deviceID")
    private String deviceCode;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("accoutIDHash")
    private String accoutIDHash;

    /**
     * Starts as "" rather than null, so Gson, which omits null fields by default, still writes
     * this key when no number is found.
     */
    @SerializedName("fullDeviceNumber")
    private String fullDeviceNumber = "";

    /**
     * Starts empty; getPhoneNum either appends to it or replaces it, and it stays empty when the
     * permission or the TelephonyManager is missing.
     */
    @SerializedName("fullSimNumber")
    private List<String> fullSimNumber = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param context    应用上下文
     * @param cardNumber 卡号
     * @param cardType   卡类型
     */
    public BankCardRiskInfo(Context context, String cardNumber, String cardType) {
        super(context, cardNumber, cardType);
        String phoneNum = getPhoneNum(context);
        boolean empty = StringUtil.isEmpty(phoneNum, true);

        // When StringUtil.isEmpty with the true flag reports the number empty, fullDeviceNumber
        // keeps its "" default.
        if (!empty) {
            fullDeviceNumber = phoneNum;
        }
        deviceName = getDevice();
    }

    /**
     * Collects every non-empty number from the active subscriptions; a missing manager, a thrown
     * exception or an empty list all give an empty list rather than null.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static List<String> aboveLollipop(Context context) {
        List<SubscriptionInfo> subscriptionInfoList = null;
        List<String> simNumberList = new ArrayList<>();
        SubscriptionManager subscriptionManager =
            (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subscriptionManager != null) {
            try {
                subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            } catch (Exception e) {
                LogC.error(TAG, "getSimPhone Exception.");
            }
        }
        if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
            for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                String phoneNumber = subscriptionInfo.getNumber();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    simNumberList.add(phoneNumber);
                }
            }
        }
        return simNumberList;
    }

    private static List<String> belowLollipop(Context context) {
        List<String> simNumberList = new ArrayList<>();
        ContentResolver contentResolver = null;
        Uri simUri = Uri.parse("content://telephony/siminfo");
        Cursor cursor = null;
        try {
            contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                cursor = contentResolver.query(simUri, BANKCARD_RISK_INFO_QUERY_PROJECTION, null, null, null);
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "belowLollipop getContentResolver exception.");
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
                if (!TextUtils.isEmpty(phoneNumber)) {
                    //如果sim卡不存在，手机号码可能没有值
                    simNumberList.add(phoneNumber);
                }
            }
            cursor.close();
        }
        return simNumberList;
    }

    private String getDevice() {
        return PhoneDeviceUtil.getDeviceName();
    }

    /**
     * Returns null without touching fullSimNumber when READ_PHONE_STATE isn't granted, and "" when
     * no TelephonyManager is available; otherwise it returns getLine1Number, which may itself be
     * null or empty.
     */
    @SuppressLint("MissingPermission")
    private String getPhoneNum(Context context) {
        TelephonyManager telephonyManager = null;

        if (!PermissionsUtil.isGranted(context, "android.permission.READ_PHONE_STATE")) {
            LogC.errorWithFlag(TAG, "get device info error , wallet has no READ_PHONE_STATE permission", false);
            return null;
        }

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            simCount = getSimCount(context);
            String phoneNumber = telephonyManager.getLine1Number();

            // With a count of 2 the list is replaced by getSimPhone's result; with a count of 1 or
            // less, the line-1 number is appended only if it is non-empty.
            if (simCount > 1) {
                fullSimNumber = getSimPhone(context);
            } else {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    fullSimNumber.add(phoneNumber);
                }
            }

            return phoneNumber;
        }

        return "";
    }

    @NonNull
    private static String getReflexSimInfo(int slotId) {
        return (String) ReflectionUtils
            .invokeStatic(TelephonyManager.class.getSimpleName(), "getLine1Number", slotId);
    }

    /**
     * Gives the maximum number of active subscriptions the device supports, not how many SIMs are
     * inserted; if the manager is absent or throws, the count falls back to getPhoneCount called
     * by reflection.
     */
    private static int getSimCount(Context context) {
        try {
            SubscriptionManager subscriptionManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
                return subscriptionManager.getActiveSubscriptionInfoCountMax();
            }
        } catch (Exception e) {
            LogC.error(TAG, "getSimCount Exception.");
        }

        // 用getPhoneCount来获取sim卡数量
        return (Integer) ReflectionUtils.invokeMethod(TelephonyManager.class.getSimpleName(), "getPhoneCount");
    }

    /**
     * Traced with two slots: subscriptions give [n1], and reflection gives n1 for slot 0 and n2
     * for slot 1, making [n1, n1, n2], which removeDuplicate turns into [n1, n2]. The loop bound
     * calls getSimCount again on every pass.
     */
    private static List<String> getSimPhone(Context context) {
        List<String> simNumberList = aboveLollipop(context);

        for (int i = 0; i < getSimCount(context); ++i) {
            String simInfo = getReflexSimInfo(i);
            if (!TextUtils.isEmpty(simInfo)) {
                simNumberList.add(simInfo);
            }
        }

        return removeDuplicate(simNumberList);
    }

    /**
     * Keeps the first occurrence of each element in its original order, judging equality through
     * the HashSet, then rewrites the given list in place and returns that same instance; [a, b, a,
     * c] becomes [a, b, c].
     */
    private static List removeDuplicate(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element)) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * Empties the list in place, and getFullSimNumber returns this same list, so any reference a
     * caller took earlier is emptied too.
     */
    public void clearFullSimNumber() {
        fullSimNumber.clear();
    }

    public String getAccoutIDHash() {
        return accoutIDHash;
    }

    /**
     * Public and without SerializedName, so Gson uses the field name itself as the key, and
     * callers can assign it directly as well as through setApplyChannel.
     */
    public String applyChannel;

    public String getApplyChannel() {
        return applyChannel;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFullDeviceNumber() {
        return fullDeviceNumber;
    }

    public List<String> getFullSimNumber() {
        return fullSimNumber;
    }

    public void setAccoutIDHash(String accoutIDHash) {
        this.accoutIDHash = accoutIDHash;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFullDeviceNumber(String fullDeviceNumber) {
        this.fullDeviceNumber = fullDeviceNumber;
    }
}
