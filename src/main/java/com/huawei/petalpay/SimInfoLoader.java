/*
 * Reads SIM details for one slot into simCountryIso and simSerialNumber, but only when both
 * READ_PHONE_STATE and ACCESS_NETWORK_STATE are granted. The constructor stores the converter and
 * slot and then calls loadSimInfo, passing the slot as the subscription argument. The country
 * first comes from the active subscription with a matching slot; if either field is still empty,
 * TelephonyManager is queried, directly for -1 and by reflection otherwise.
 */
package com.huawei.petalpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.util.List;

public final class SimInfoLoader {
    public final CodeConverter callback;
    public String simCountryIso;
    public String simSerialNumber;
    public int slotIndex;

    /**
     * Finds a method with this name taking one int on the TelephonyManager's runtime class and
     * calls it with i, returning the result's toString, or null when the call yields null.
     */
    public final String invokeTelephonyMethod(TelephonyManager telephonyManager, String str, int i) {
        Class<?> classByName = ReflectUtil2.forName(telephonyManager.getClass().getName());
        Object invokeMethod = ReflectUtil2.invoke(telephonyManager, ReflectUtil2.getMethod(classByName, str, Integer.TYPE), Integer.valueOf(i));
        if (invokeMethod != null) {
            return invokeMethod.toString();
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public final boolean checkPermission(Context context, String str) {
        // 0 is PermissionChecker.PERMISSION_GRANTED; both a plain denial and an app-op denial
        // count as not granted.
        return PermissionChecker.checkSelfPermission(context, str) == 0;
    }

    public final boolean hasPhonePermissions(Context context) {
        if (context == null) {
            return false;
        }
        return checkPermission(context, "android.permission.READ_PHONE_STATE") && checkPermission(context, "android.permission.ACCESS_NETWORK_STATE");
    }

    public final void loadSimInfo(Context context, int i) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            this.callback.convert(this.slotIndex);
            List<SubscriptionInfo> activeSubscriptionInfoList = ((SubscriptionManager) context.getSystemService("telephony_subscription_service")).getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                    // If several active subscriptions match the slot, the last one's country is
                    // kept.
                    if (this.slotIndex == subscriptionInfo.getSimSlotIndex()) {
                        this.simCountryIso = subscriptionInfo.getCountryIso();
                    }
                }
            }
            // On the call from the constructor simSerialNumber has not been set yet, so this
            // branch always runs there.
            if (TextUtils.isEmpty(this.simSerialNumber) || TextUtils.isEmpty(this.simCountryIso)) {
                // -1 uses the TelephonyManager getters that take no arguments; any other value
                // goes by reflection to same-named methods that take an int.
                if (i == -1) {
                    this.simSerialNumber = telephonyManager.getSimSerialNumber();
                    telephonyManager.getSimOperator();
                    telephonyManager.getSimOperatorName();
                    this.simCountryIso = telephonyManager.getSimCountryIso();
                    telephonyManager.getNetworkOperator();
                    telephonyManager.getNetworkOperatorName();
                    return;
                }
                this.simSerialNumber = invokeTelephonyMethod(telephonyManager, "getSimSerialNumber", i);
                invokeTelephonyMethod(telephonyManager, "getSimOperator", i);
                invokeTelephonyMethod(telephonyManager, "getSimOperatorName", i);
                this.simCountryIso = invokeTelephonyMethod(telephonyManager, "getSimCountryIso", i);
                invokeTelephonyMethod(telephonyManager, "getNetworkOperator", i);
                invokeTelephonyMethod(telephonyManager, "getNetworkOperatorName", i);
            }
        }
    }

    public SimInfoLoader(Context context, CodeConverter codeConverter, int i) {
        this.callback = codeConverter;
        this.slotIndex = i;
        if (hasPhonePermissions(context)) {
            loadSimInfo(context, i);
        }
    }
}
