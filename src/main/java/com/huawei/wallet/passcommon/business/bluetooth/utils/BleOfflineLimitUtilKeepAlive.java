/*
 * Decides whether a BLE car key may connect after staying offline for too long, and removes its
 * address from the BLE agent when it may not. isLimitConnectBle reads the server time recorded
 * through BleContext and counts whole calendar days from it to now. It compares that count with
 * the device's maximum, and on reaching it calls unRegisterMacAddress. On the thread pool,
 * unRegisterMacAddress builds the agent information list with filterMacAddressFromExistPass and
 * addRegisterInfoToList, then passes it to BluetoothBleAgentUtil.updateBleAgentInformation.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleContext;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleDevicePassDataUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.platform.BleAgentRegisterInformationUtil;
import com.huawei.wallet.platform.BluetoothBleAgentUtil;
import com.huawei.wallet.ui.constant.BlePassConstant;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BleOfflineLimitUtilKeepAlive {
    private static final int HOUR_IN_DAY = 24;
    private static final long ONE_HOUR_TIMESTAMP = 3600000;
    private static final String TAG = "BleOfflineLimitUtilKeepAlive";

    private BleOfflineLimitUtilKeepAlive() {
    }

    /**
     * Both inputs are "yyyy-MM-dd HH:mm:ss" strings, but they are parsed with "yyyy-MM-dd".
     * DateFormat.parse ignores the trailing text, so only the calendar days count.
     */
    private static int countOfflineDays(String lastOfflineTime, String currentOfflineTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date offlineDate = simpleDateFormat.parse(lastOfflineTime);
            Date currentDate = simpleDateFormat.parse(currentOfflineTime);
            // A current day that is the same as or earlier than the recorded day gives 0. This
            // also holds when the clock moves backwards.
            if (offlineDate == null || currentDate == null || currentDate.getTime() <= offlineDate.getTime()) {
                return 0;
            }
            // Whole days by truncating division. Example: recorded at 23:00 on one day and checked
            // at 01:00 two days later gives 2, even though only 26 hours have passed.
            return (int) ((currentDate.getTime() - offlineDate.getTime()) / 86400000);
        } catch (ParseException e) {
            LogC.j(TAG, "countOfflineDays, ParseException", false);
            // An unparseable time also counts as 0 offline days, which never reaches a positive
            // limit.
            return 0;
        }
    }

    public static void unRegisterMacAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        // The agent update runs on the pool, so callers such as isLimitConnectBle return at once.
        ThreadPoolFactory.executeByType(10010, TAG, "unRegisterMacAddress", () -> {
            try {
                // With needAddFilterMacAddress false, the list never contains the given address.
                // It holds the start entry plus the valid addresses of other devices whose
                // senseless switch is on.
                LinkedList<Object> linkedList = filterMacAddressFromExistPass(macAddress, false);
                int result = new BluetoothBleAgentUtil().updateBleAgentInformation(linkedList);
                LogC.m(TAG, "unRegisterMacAddress, result:" + result + "linkList size:" + linkedList.size(), false);
            } catch (RuntimeException e1) {
                // Catching RuntimeException and NoClassDefFoundError keeps a missing platform
                // agent API from ending the pool task with an uncaught error.
                LogC.j(TAG, "unRegisterMacAddress, has meet NoExtAPIException", false);
            } catch (NoClassDefFoundError e2) {
                LogC.j(TAG, "unRegisterMacAddress, has meet NoClassDefFoundError", false);
            }
        });
    }

    /**
     * The list always starts with a "start" entry. Invalid addresses are skipped. The filtered
     * address is added only when requested, and other addresses only when the senseless switch is on.
     */
    private static LinkedList<Object> filterMacAddressFromExistPass(String filterMacAddress, boolean needAddFilterMacAddress) {
        LinkedList<Object> linkedList = new LinkedList<>();
        addRegisterInfoToList("start", linkedList);
        List<BleDevice> passList = BleDevicePassDataUtil.getDevices();
        for (int index = 0; index < passList.size(); index++) {
            BleDevice bleCarkeyInfo = passList.get(index);
            String macAddress = bleCarkeyInfo.getMacAddress();
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.k(TAG, "macAddress is illegal");
            } else {
                LogC.k(TAG, "filterMacAddressFromExistPass srcPassType:" + bleCarkeyInfo.getSrcPassTypeId());
                if (!TextUtils.equals(bleCarkeyInfo.getMacAddress(), filterMacAddress)) {
                    if (bleCarkeyInfo.isSenselessSwitchEnable()) {
                        addRegisterInfoToList(macAddress, linkedList);
                    }
                } else if (needAddFilterMacAddress) {
                    addRegisterInfoToList(macAddress, linkedList);
                }
            }
        }
        return linkedList;
    }

    /**
     * Returns false for null input, when NetworkUtil.r holds, for another pass type, an invalid
     * address or no recorded time. With a limit (getMaxOfflineDays) of 30, a gap of 30 days blocks the
     * key and unregisters it, and 0 blocks it as soon as any time is recorded.
     */
    public static boolean isLimitConnectBle(BleDevice bleCarKeyInfo) {
        Context context = BaseCommonContext.c().b();
        if (context == null || bleCarKeyInfo == null) {
            LogC.k(TAG, "isLimitConnectBle, context or bleCarKeyInfo is null.");
            return false;
        }
        // While the network is connected, the key is never limited.
        if (NetworkUtil.isNetworkConnected(context)) {
            return false;
        }
        if (!TextUtils.equals(bleCarKeyInfo.getSrcPassTypeId(), "hwpass.stdcarkey.std")) {
            LogC.k(TAG, "isLimitConnectBle, is not ICCE car key.");
            return false;
        } else if (!BluetoothAdapter.checkBluetoothAddress(bleCarKeyInfo.getMacAddress())) {
            LogC.k(TAG, "isLimitConnectBle, macAddress is illegal");
            return false;
        } else {
            // This is the server part of the stored "server|local" record, formatted in local
            // time. An empty value means nothing was recorded or the record is not exactly two
            // parts.
            String serverTime = getLastOfflineTime(context);
            if (TextUtils.isEmpty(serverTime)) {
                return false;
            }
            // The current time is formatted with the same pattern so that countOfflineDays
            // compares two calendar days in one time zone.
            int useSpaceDays = countOfflineDays(serverTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
            long useSpaceDays2 = (long) useSpaceDays;
            int offlineDays = bleCarKeyInfo.getMaxOfflineDays();
            boolean flag = false;
            // The limit is reached when the day count equals the maximum, not only when it passes
            // it.
            if (useSpaceDays >= offlineDays) {
                flag = true;
            }
            if (flag) {
                LogC.k(TAG, "isLimitConnectBle, offlineDays=" + useSpaceDays2 + ",offlineDayLimit=" + offlineDays);
                // Unregistering happens on every call that returns true, so repeated checks queue
                // repeated agent updates.
                unRegisterMacAddress(bleCarKeyInfo.getMacAddress());
            }
            return flag;
        }
    }

    private static String getLastOfflineTime(Context context) {
        String serverTime;
        String serverTimeRecord = BleContext.getLastOfflineTime();
        // The record must split into exactly two "|"-separated parts. The first part is the
        // adjusted server time that BleOfflineLimitUtil.refreshLastOfflineTimeAsync writes.
        if (StringUtil.isEmpty(serverTimeRecord, true) || serverTimeRecord.split("\\|").length != 2) {
            serverTime = "";
        } else {
            serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(StringUtil.E(serverTimeRecord.split("\\|")[0])));
        }
        LogC.k(TAG, "getLastOfflineTime, serverSystemTime" + serverTime);
        return serverTime;
    }

    private static void addRegisterInfoToList(String macAddress, LinkedList<Object> filterMacAddressList) {
        BleAgentRegisterInformationUtil bleAgentRegisterInformationUtil = new BleAgentRegisterInformationUtil(macAddress, "", "", BlePassConstant.h);
        // Entries whose agent information is null are skipped, so the list can be shorter than the
        // number of addresses passed in, even missing the start entry.
        if (bleAgentRegisterInformationUtil.getAgentInformation() != null) {
            filterMacAddressList.add(bleAgentRegisterInformationUtil.getAgentInformation());
        }
    }
}
