/*
 * Builds the list of car-key MAC addresses that the BLE agent should keep registered, sends it,
 * and tracks which MACs this process asked to register. registerMac, unRegisterMacAddress and
 * refreshMacAddressFromPass all lead to registerInternal. registerInternal puts a "start" entry
 * first, then adds one entry for each car-key pass from CAR_KEY_PASS_GROUPS that passes the checks
 * in collectRegisterInfos and getRegisterInfo, and sends the whole list in one sendToBleAgent
 * call. Each send therefore rebuilds the full set instead of adding or removing one MAC.
 * getRegisterTime limits each entry's duration by both a per-pass-type day count and the key's
 * expiry, and stopBleAgentScan sends its own one-entry stop-scan list.
 */
package com.huawei.wallet.passcommon.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.platform.BleAgentRegisterInformationUtil;
import com.huawei.wallet.platform.BluetoothBleAgentUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Collect the list of key MAC addresses managed on the current device
 */
public class BleAgentUtil {
    public static final String TAG = "BleAgentUtil";
    /**
     * Pass groups that are searched for car keys, filled by the static block at the end of the
     * class. refreshMacAddressFromPass also uses this set to ignore changes to any other group.
     */
    public static final Set<String> CAR_KEY_PASS_GROUPS = new HashSet<>();

    /**
     * Default number of days to be added to the BleAgent registration information
     */
    public static final int DEFAULT_REGISTER_DAYS = 365;

    /** The MACs this process registered with the BLE agent through registerMac and has not unregistered. */
    public static final Set<String> REGISTERED_MACS = Collections.synchronizedSet(new HashSet<>());

    /**
     * A null or empty MAC returns false without a lookup. Only MACs passed to registerMac count
     * here, not the other keys that registerInternal includes in the same send.
     */
    public static boolean isMacRegistered(String macAddress) {
        return !TextUtils.isEmpty(macAddress) && REGISTERED_MACS.contains(macAddress);
    }

    /**
     * The default new BleAgent registration information increases by 1 year
     */
    public static final long DEFAULT_REGISTER_MILLIS = TimeUnit.DAYS.toMillis(DEFAULT_REGISTER_DAYS);

    /**
     * Adds nothing when getRegisterInfo returns null, so passes with bad MACs and expired keys
     * drop out of the list while their notes stay in infoRecode.
     */
    public static void addRegisterInfo(Context context, LinkedList<Object> linkedList, PassDBInfo passDBInfo,
        StringBuilder infoRecode) {
        Object registerInfo = getRegisterInfo(context, passDBInfo, infoRecode);
        if (registerInfo != null) {
            linkedList.add(registerInfo);
        }
    }

    /**
     * Collects passes from every group in CAR_KEY_PASS_GROUPS and filters them. The pass whose MAC
     * equals currentBleMac goes in only when isRegisterCurrentMacAddress is true, and it skips the
     * BLE and availability checks. Every other pass must be a BLE car key that CarKeyUtil reports
     * as available. Passes without DB main info are skipped.
     */
    public static void collectRegisterInfos(String currentBleMac, boolean isRegisterCurrentMacAddress,
        LinkedList<Object> linkedList, StringBuilder infoRecode) {
        List<IPassData> carKeyPasses = new ArrayList<IPassData>();
        IPassManager passManager = new IPassManagerImpl();
        for (String carKeyPassGroup : CAR_KEY_PASS_GROUPS) {
            carKeyPasses.addAll(passManager.getPassesByGroup(carKeyPassGroup));
        }
        for (IPassData iPassData : carKeyPasses) {
            // Relies on the manager returning IPassDataImpl objects, because the DB info is only
            // reachable through that type.
            IPassDataImpl passData = (IPassDataImpl) iPassData;
            if (passData.getPassDBInfo() == null || passData.getPassDBInfo().getMainInfo() == null) {
                continue;
            }
            PassDBInfo passDBInfo = passData.getPassDBInfo().getMainInfo();
            String macAddress = passDBInfo.getMacAddress();
            Context context = BaseCommonContext.getInstance().getContext();
            // On the unregister path, this continue removes the deleted key: its entry is left out
            // of the list the agent receives.
            if (TextUtils.equals(macAddress, currentBleMac)) {
                if (isRegisterCurrentMacAddress) {
                    addRegisterInfo(context, linkedList, passDBInfo, infoRecode);
                }
                continue;
            }
            if (!CarKeyUtil.isBleCarKey(passDBInfo.getPassTypeIdentifier())) {
                continue;
            }
            if (CarKeyUtil.isCarKeyAvailable(passDBInfo.getPassTypeIdentifier(),
                passDBInfo.getOrganizationPassId())) {
                addRegisterInfo(context, linkedList, passDBInfo, infoRecode);
            }
        }
    }

    /**
     * Returns the toRegisterInfo form of a new entry, or null in two cases: the MAC fails
     * Android's address check (upper-case hex pairs joined by colons), or getRegisterTime is not
     * positive. infoRecode gets a comma-terminated note for each accepted or bad-MAC pass for the
     * analytics report.
     */
    public static Object getRegisterInfo(Context context, PassDBInfo passDBInfo, StringBuilder infoRecode) {
        String macAddress = passDBInfo.getMacAddress();
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogC.info(TAG, "getRegisterInfo, macAddress is illegal");
            infoRecode.append(passDBInfo.getSrcPassTypeIdentifier())
                .append("-")
                .append(PassUtil.maskId(passDBInfo.getOrganizationPassId()))
                .append("-")
                .append("macAddress is illegal")
                .append(",");
            return null;
        }
        String expiredTime = passDBInfo.getExpiredTime();
        String passTypeId = passDBInfo.getSrcPassTypeIdentifier();
        long registerTime = getRegisterTime(context, expiredTime, passTypeId);
        LogC.info(TAG, "srcPassType:" + passTypeId + ", registerTime:" + registerTime);
        // Covers the -1 returned for a key that has already expired. Such passes leave no note in
        // infoRecode.
        if (registerTime <= 0) {
            return null;
        }
        infoRecode.append(MacAddressUtil.maskMacAddress(macAddress))
            .append("-")
            .append(registerTime)
            .append(",");
        BleAgentRegisterInformationUtil
            registerInfo = new BleAgentRegisterInformationUtil(macAddress, "", "", registerTime);
        return registerInfo.toRegisterInfo();
    }

    /**
     * To calculate the time for the new BleAgent to register the MAC address,
     * if the time is less than 0, the MAC address is not registered to the BleAgent
     *
     * @param context   context
     * @param expiredTime    the expiration time of the key
     * @param passTypeId the card style information of the key
     * @return The time for the BleAgent to register the MAC address, in milliseconds
     */
    public static long getRegisterTime(Context context, String expiredTime, String passTypeId) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passTypeId);
        int registerDays;
        if (reserveInfo != null) {
            registerDays = reserveInfo.getRegisterToBleAgentDays();
        } else {
            registerDays = DEFAULT_REGISTER_DAYS;
        }

        // The per-type day count is used only in the range 1..364. Zero, negative, or 365 and
        // above fall back to 365 days, so the cap is never more than one year.
        long registerMillis = TimeUnit.DAYS.toMillis(DEFAULT_REGISTER_DAYS);
        if (registerDays > 0 && registerDays < DEFAULT_REGISTER_DAYS) {
            registerMillis = TimeUnit.DAYS.toMillis( registerDays);
        }
        expiredTime = CarKeyUtil.convertExpiredTime(expiredTime);
        if (TextUtils.isEmpty(expiredTime)) {
            LogC.info(TAG, "getRegisterTime, expiredTime is empty.");
            return registerMillis;
        }
        // A trailing "Z" is rewritten to " UTC" before parsing with this pattern. If the expiry is
        // missing or cannot be parsed, only the day cap applies.
        Date target = TimeUtil.parseDate(expiredTime.replace("Z", " UTC"), "yyyy-MM-dd'T'HH:mm:ssZ");
        if (target == null) {
            LogC.info(TAG, "getRegisterTime, target is null.");
            return registerMillis;
        }
        Date currentTime = new Date();
        // For example, a key that expires in 10 days with a 30-day cap gives 864,000,000 ms (10
        // days). With 400 days left and no ReserveInfo, the 365-day cap wins.
        long diffMillis = target.getTime() - currentTime.getTime();
        // A key that is already expired, or expires right now, yields -1, which getRegisterInfo
        // treats as "do not register".
        if (diffMillis <= 0) {
            return -1L;
        }
        return Math.min(diffMillis, registerMillis);
    }

    /**
     * Worker-thread entry from registerMac that rebuilds the list including the given MAC.
     */
    public static void register(String currentBleMac) {
        registerInternal(currentBleMac, true);
    }

    public static void stopScan(String macAddress) {
        stopBleAgentScanInternal(macAddress);
    }

    /**
     * Registers the remaining keys without the given MAC address
     *
     * @param currentBleMac Currently deleted bluetooth mac addresses
     */
    public static void unregister(String currentBleMac) {
        registerInternal(currentBleMac, false);
    }

    /**
     * Re-sends the full list after a car-key group changes. The empty MAC passes
     * unRegisterMacAddress's check and matches no real address, so every available key is
     * registered again.
     */
    public static void refreshMacAddressFromPass(String passGroup) {
        if (!CAR_KEY_PASS_GROUPS.contains(passGroup)) {
            LogC.info(TAG, "refreshMacAddressFromPass, not expect passGroup.");
            return;
        }
        unRegisterMacAddress("");
    }

    /**
     * The "start" entry with a one-year duration goes first whenever toRegisterInfo yields it,
     * ahead of the key entries. The send, log and report share one try block, so a
     * RuntimeException or NoClassDefFoundError is logged and swallowed, and no report is sent in
     * that case.
     */
    public static void registerInternal(String currentBleMac, boolean isRegisterCurrentMacAddress) {
        LinkedList<Object> linkedList = new LinkedList<Object>();
        BleAgentRegisterInformationUtil startInfo = new BleAgentRegisterInformationUtil(
            "start",
            "",
            "",
            DEFAULT_REGISTER_MILLIS
        );
        if (startInfo.toRegisterInfo() != null) {
            linkedList.add(startInfo.toRegisterInfo());
        }
        StringBuilder macAddressRecord = new StringBuilder();
        collectRegisterInfos(currentBleMac, isRegisterCurrentMacAddress, linkedList, macAddressRecord);
        try {
            BluetoothBleAgentUtil agentUtil = new BluetoothBleAgentUtil();
            int failCode = agentUtil.sendToBleAgent(linkedList);
            StringBuilder infoSb = new StringBuilder();
            infoSb.append("registerInternal, resultCode:")
                .append(failCode)
                .append(", linkList size:")
                .append(linkedList.size());
            LogC.info(TAG, infoSb.toString());
            // The report text joins the result code and list size with the per-pass notes from
            // collectRegisterInfos.
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(), "2401",
                infoSb.toString() + "," + macAddressRecord.toString());
        } catch (RuntimeException runtimeException) {
            LogC.error(TAG, "registerInternal, has meet NoExtAPIException");
        } catch (NoClassDefFoundError noClassDefFoundError) {
            LogC.error(TAG, "registerInternal, has meet NoClassDefFoundError");
        }
    }

    /*
     * Register BLE MAC address
     *
     * @param currentBleMac Mac address to be registered
     */
    public static void registerMac(final String currentBleMac) {
        // Rejects an invalid MAC before REGISTERED_MACS is touched. The MAC is marked as
        // registered before the background send, so isMacRegistered returns true even if that send
        // fails.
        if (!BluetoothAdapter.checkBluetoothAddress(currentBleMac)) {
            LogC.info(TAG, "registerMac, macAddress is illegal.");
            return;
        }
        REGISTERED_MACS.add(currentBleMac);
        ThreadPoolFactory.execute(10010, TAG, "registerMac",
            () -> register(currentBleMac));
    }

    /**
     * Uses the same address check as registerMac, then sends the stop-scan list on the thread
     * pool. REGISTERED_MACS is not changed.
     */
    public static void stopBleAgentScan(final String macAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogC.info(TAG, "stopBleAgentScan, macAddress is illegal.");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "stopBleAgentScan",
            () -> stopScan(macAddress));
    }

    /**
     * The MAC goes into the third field as "stopscan_" plus the MAC, with zero duration, whereas
     * registration entries put the MAC in the first field. Nothing is caught here, so exceptions
     * from the send reach the caller.
     */
    public static void stopBleAgentScanInternal(String macAddress) {
        LinkedList<Object> linkedList = new LinkedList<Object>();
        BleAgentRegisterInformationUtil stopScanInfo = new BleAgentRegisterInformationUtil("",
            "",
            "stopscan_" + macAddress,
            0L);
        if (stopScanInfo.toRegisterInfo() != null) {
            linkedList.add(stopScanInfo.toRegisterInfo());
        }
        BluetoothBleAgentUtil agentUtil = new BluetoothBleAgentUtil();
        int failCode = agentUtil.sendToBleAgent(linkedList);
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("stopBleAgentScanInternal, resultCode:")
            .append(failCode);
        LogC.info(TAG, infoSb.toString());
        String macAddressId = "," + MacAddressUtil.maskMacAddress(macAddress);
        BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(), "2402",
            infoSb.toString() + macAddressId);
    }

    /**
     * An empty MAC is allowed and means "rebuild without removing anything from REGISTERED_MACS".
     * Both branches end in registerInternal(currentBleMac, false).
     */
    public static void unRegisterMacAddress(final String currentBleMac) {
        if (!TextUtils.isEmpty(currentBleMac) && !BluetoothAdapter.checkBluetoothAddress(currentBleMac)) {
            LogC.info(TAG, "unRegisterMacAddress, macAddress is illegal.");
            return;
        }
        if (!TextUtils.isEmpty(currentBleMac)) {
            REGISTERED_MACS.remove(currentBleMac);
        }
        // When called on the UI thread, run the registration on a worker thread
        if (UIThread.isMainThread()) {
            ThreadPoolFactory.execute(10010, TAG, "unRegisterMacAddress",
                () -> unregister(currentBleMac));
        } else {
            registerInternal(currentBleMac, false);
        }
    }

    static {
        // Filled at class initialization. A group not added here is neither searched for keys nor
        // accepted by refreshMacAddressFromPass.
        CAR_KEY_PASS_GROUPS.add("CarKey_BLEKeepAlive");
        CAR_KEY_PASS_GROUPS.add("CarKey_HQ");
        CAR_KEY_PASS_GROUPS.add("key_stdcar");
    }
}
