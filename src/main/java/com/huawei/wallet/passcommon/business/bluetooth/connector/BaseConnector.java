/*
 * Base for connectors that turn a wallet pass and a discovered Bluetooth device into a registered
 * car key session. connect and bondDevice both go through buildCarKeyInfo, which reads the
 * identity and the service UUID, package and service from the pass JSON; fillCarKeyInfo then
 * copies the remaining pass settings. The result is stored in WalletBleManager under the device
 * MAC, and a pool thread calls the subclass hook, onConnectDevice or onCreateBond. Every connector
 * shares two static maps: bound service connections by key and pairing codes by MAC.
 */
package com.huawei.wallet.passcommon.business.bluetooth.connector;

import android.bluetooth.BluetoothDevice;
import android.content.ServiceConnection;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.pair.BlePairRequestReceiver;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenu;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenuInfo;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.SupportVersion;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subclasses supply behaviour by overriding the hooks; the defaults do nothing, so a subclass that
 * overrides none still validates and registers car key info but then stops.
 */
public abstract class BaseConnector {
    public static final String TAG = "BaseConnector";

    /**
     * Byte count of one half of a 16-byte UUID, the split normalizeServiceUuid uses to build the
     * most and least significant longs.
     */
    public static final int SERVICE_UUID_HALF_LENGTH = 8;

    public static final int SERVICE_UUID_BYTE_LENGTH = 16;

    /**
     * Static, so one map is shared by every connector instance; unbindConnection reads entries by
     * key and leaves them in the map.
     */
    public static final Map<String, ServiceConnection> SERVICE_CONNECTIONS = new HashMap<>(16);

    /**
     * Keyed by device MAC; handlePairingRequest removes the entry it reads, so a stored code is
     * handed to at most one pairing request.
     */
    public static final Map<String, String> PAIRING_PINS = new HashMap<>(16);

    /**
     * Default ignores the pairing step; subclasses that pair with a code override it.
     */
    public void handlePairingStep(BleCarKeyInfo bleCarKeyInfo, int pairingVariant, BlePairRequestReceiver blePairRequestReceiver) {
        LogC.k("BaseConnector", "do nothing");
    }

    /**
     * Both failure paths end silently for the caller: a failed precondition is logged, and an
     * empty buildCarKeyInfo result simply skips scheduling.
     */
    public void connect(DeviceInfo deviceInfo, BleDevice bleDevice) {
        if (!checkPreCondition(deviceInfo, bleDevice)) {
            LogC.k("BaseConnector", "preConditionCheck fail");
            return;
        }
        buildCarKeyInfo(deviceInfo, bleDevice).ifPresent(bleCarKeyInfo -> {
            scheduleConnect(bleDevice, deviceInfo, bleCarKeyInfo);
        });
    }

    /**
     * Hook run on a pool thread through connectDevice, after the car key info is already
     * registered in WalletBleManager.
     */
    public void onConnectDevice(BleDevice bleDevice, BleCarKeyInfo bleCarKeyInfo) {
    }

    /**
     * Default no-op hook for subclasses that react to a pair result.
     */
    public void onPairResult(BleCarKeyInfo bleCarKeyInfo, DeviceInfo deviceInfo, int pairState) {
    }

    /**
     * Unlike connect, this skips checkPreCondition, so deviceInfo must be non-null because
     * buildCarKeyInfo reads its MAC right away.
     */
    public void bondDevice(DeviceInfo deviceInfo, BleDevice bleDevice, boolean bondFlag) {
        buildCarKeyInfo(deviceInfo, bleDevice).ifPresent(bleCarKeyInfo -> {
            scheduleCreateBond(bleDevice, bondFlag, deviceInfo, bleCarKeyInfo);
        });
    }

    /**
     * Hook run on a pool thread through notifyBondCreated, after the shared-key flag has been set
     * on the car key info.
     */
    public void onCreateBond(DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo) {
    }

    public void handlePairingRequest(DeviceInfo deviceInfo, int pairingVariant, BlePairRequestReceiver blePairRequestReceiver) {
        LogC.k("BaseConnector", "start handlePairingRequest");
        if (blePairRequestReceiver == null) {
            LogC.k("BaseConnector", "pairing receiver is null");
            return;
        }
        // The MAC is turned back into a platform device; without it the receiver has nothing to
        // answer, so the request is dropped.
        BluetoothDevice bluetoothDevice = BTDeviceManager.deviceFromAddress(deviceInfo.getMac());
        if (bluetoothDevice == null) {
            LogC.k("BaseConnector", "handlePairingRequest, bluetoothDevice is null");
            return;
        }
        // Only variants 0 and 1 carry a stored pairing code for this device.
        blePairRequestReceiver.handlePairingType(pairingVariant,
                (pairingVariant == 0 || pairingVariant == 1) ? PAIRING_PINS.remove(deviceInfo.getMac()) : "", bluetoothDevice);
    }

    /**
     * Splits "key:value" pairs joined by "|". For "a:1|b:2:3|c" the result is {a=1, b=2}: "c" has
     * no colon and is dropped, and text after a second colon is lost. A repeated key keeps its
     * last value, and null or empty input gives an empty map.
     */
    public final Map<String, String> parseKeyValuePairs(String content) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(content)) {
            return hashMap;
        }
        for (String entry : content.split("\\|")) {
            if (!TextUtils.isEmpty(entry)) {
                String[] split = entry.split(":");
                if (split.length >= 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        }
        return hashMap;
    }

    /**
     * Maps each menu label to its value split on "|", e.g. label "lock" with value "01|02" gives
     * ["01","02"]. Entries with an empty label or value are skipped, and a repeated label keeps
     * the last entry. A null menu or a null menu list gives an empty map.
     */
    public final Map<String, String[]> parseCarCtrMenu(String menuJson) {
        HashMap hashMap = new HashMap();
        BleCarCtrMenu bleCarCtrMenu = new Gson().fromJson(menuJson, BleCarCtrMenu.class);
        if (bleCarCtrMenu == null) {
            LogC.k("BaseConnector", "getCtrCtrMenuInfo Gson to menu, menu is null.");
            return hashMap;
        }
        List<BleCarCtrMenuInfo> bleCarCtrMenus = bleCarCtrMenu.getBleCarCtrMenus();
        if (bleCarCtrMenus == null) {
            LogC.k("BaseConnector", "getCtrCtrMenuInfo: menuList is null.");
            return hashMap;
        }
        for (BleCarCtrMenuInfo next : bleCarCtrMenus) {
            String label = next.getLabel();
            String value = next.getValue();
            LogC.k("BaseConnector", "label:" + label + ", value:" + value);
            if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
                hashMap.put(label, value.split("\\|"));
            }
        }
        return hashMap;
    }

    /**
     * Rejects three cases: a null device, a null or invalid deviceInfo, or an already registered
     * car key info for the same MAC whose bond status is 11 or whose connect state is 1 or 2. A
     * MAC with no registered info always passes the third check.
     */
    public final boolean checkPreCondition(DeviceInfo deviceInfo, BleDevice bleDevice) {
        LogC.k("BaseConnector", "preConditionCheck");
        if (bleDevice == null) {
            LogC.k("BaseConnector", "preConditionCheck, passDBInfo is null");
            return false;
        } else if (deviceInfo == null || !deviceInfo.isValid()) {
            LogC.k("BaseConnector", "preConditionCheck, deviceInfo is illegal");
            // No registered car key info has been looked up yet, so the report is keyed on the
            // device itself.
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2407", "|-1|deviceInfo is illegal", false);
            return false;
        } else {
            BleCarKeyInfo existingCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
            if (existingCarKeyInfo != null) {
                // The bond status is read for the MAC stored in the registered info, not for the
                // one in deviceInfo.
                if (BTDeviceManager.getDeviceBondStatus(existingCarKeyInfo.getDeviceMac(), "") == 11) {
                    LogC.k("BaseConnector", "preConditionCheck, device is bonding");
                    BleCarKeyHianalyticsUtil.onReportForVoc(existingCarKeyInfo, "2407", "|-1|device is bonding", false);
                    return false;
                }
                int connectStatus = existingCarKeyInfo.getConnectState();
                if (connectStatus == 2 || connectStatus == 1) {
                    LogC.k("BaseConnector", "current device bluetooth status:" + connectStatus + ", do nothing!");
                    BleCarKeyHianalyticsUtil.onReportForVoc(existingCarKeyInfo, "2407", "|-1|device connect status is 1 or 2", false);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Order matters for the card name: it is first set from the organization name and is then
     * replaced by the merchantName common field when one exists.
     */
    public void fillCarKeyInfo(BleDevice bleDevice, BleCarKeyInfo bleCarKeyInfo) {
        bleCarKeyInfo.setSerialNumber(bleDevice.getSerial());
        bleCarKeyInfo.setCardName(bleDevice.getOrganizationName());
        bleCarKeyInfo.setDeviceName(bleDevice.getCarNameAfterEdit());
        bleCarKeyInfo.setSubscribePayLoad(bleDevice.getSubscribePayLoad());
        bleCarKeyInfo.setForbidUsageRecord(bleDevice.isHideUsageRecord());
        bleCarKeyInfo.setBgControl(bleDevice.isAwakeThirdApp());
        bleCarKeyInfo.setNotificationEnabled(bleDevice.isNeedNotifyWhenStatusChanged());
        bleCarKeyInfo.setBleEnabled(bleDevice.isSenselessSwitchEnable());
        bleCarKeyInfo.setPaired(bleDevice.isParseBleBroadcast());
        bleCarKeyInfo.setEncrypted(bleDevice.isPairCodeFromServer());
        List<PassDataFieldInfo> commonFields = getCommonFields(bleDevice.getPassData());
        // findAny gives no fixed choice if the pass holds the same common key twice.
        findCommonField(commonFields, "readerMatchValue").ifPresent(fieldInfo -> applyReaderMatchValue(bleCarKeyInfo, fieldInfo));
        findCommonField(commonFields, "merchantName").ifPresent(fieldInfo -> applyMerchantName(bleCarKeyInfo, fieldInfo));
        findCommonField(commonFields, "personalizedData").ifPresent(fieldInfo -> applyPersonalizedData(bleCarKeyInfo, fieldInfo));
        // The pass JSON is parsed again here, separately from the common-field parse above.
        bleCarKeyInfo.setVehicleId(CarKeyUtil.getVehicleId(PassUtil.jsonToObject(bleDevice.getPassData(), PassDataInfo.class)));
        // An absent parse type is stored as an empty string, never null.
        bleCarKeyInfo.setWhiteCardType(!TextUtils.isEmpty(bleDevice.getRkeResultParseType()) ? bleDevice.getRkeResultParseType() : "");
        bleCarKeyInfo.setTicket(bleDevice.getNeedReportRemoteDeviceLog());
        bleCarKeyInfo.setState(bleDevice.getBleJustWorkType());
        bleCarKeyInfo.setSegmentMap(parseCarCtrMenu(bleDevice.getBleCarCtrlCommand()));
        bleCarKeyInfo.setSupportVersion(PassUtil.jsonToObject(bleDevice.getCollaborateCarCtrl(), SupportVersion.class));
        bleCarKeyInfo.setExtras(parseKeyValuePairs(bleDevice.getPairErrorInfo()));
        // blockedBleCommands is looked up among the append fields, not the common fields used just
        // above.
        Optional<PassDataFieldInfo> blockedCommandsField = findFieldByKey(getPassDataFields(bleDevice.getPassData()), "blockedBleCommands");
        blockedCommandsField.ifPresent(fieldInfo -> applyBlockedBleCommands(bleCarKeyInfo, bleDevice, fieldInfo));
    }

    /**
     * An IllegalArgumentException from unbindService is logged and swallowed, so a connection that
     * is no longer bound does not abort the caller.
     */
    public void unbindConnection(String key) {
        ServiceConnection serviceConnection = SERVICE_CONNECTIONS.get(key);
        if (serviceConnection != null) {
            try {
                BaseCommonContext.a().unbindService(serviceConnection);
            } catch (IllegalArgumentException unused) {
                LogC.k("BaseConnector", "unbindService IllegalArgumentException");
            }
        }
    }

    /**
     * Runs on the pool thread started by scheduleConnect; only a masked MAC is logged before the
     * subclass hook runs.
     */
    public final void connectDevice(DeviceInfo deviceInfo, BleDevice bleDevice, BleCarKeyInfo bleCarKeyInfo) {
        LogC.k("BaseConnector", "connectDevice, macAddress:" + MacAddressUtil.maskMacAddress(deviceInfo.getMac()));
        onConnectDevice(bleDevice, bleCarKeyInfo);
    }

    public final void notifyBondCreated(DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo) {
        onCreateBond(deviceInfo, bleCarKeyInfo);
    }

    /**
     * Checks run in a fixed order: service UUID first, then target package and service. deviceInfo
     * keeps the normalized UUID even when the later package or service check returns empty.
     */
    public final Optional<BleCarKeyInfo> buildCarKeyInfo(@NonNull DeviceInfo deviceInfo, BleDevice bleDevice) {
        // Empty here also serves as the UUID fallback, so a pass without bleServiceUuid normalizes
        // to "" and the build stops.
        String targetService = "";
        BleCarKeyInfo bleCarKeyInfo = new BleCarKeyInfo();
        bleCarKeyInfo.setDeviceMac(deviceInfo.getMac());
        bleCarKeyInfo.setAid(bleDevice.getAid());
        bleCarKeyInfo.setPassTypeIdentifier(bleDevice.getPassTypeId());
        bleCarKeyInfo.setSrcPassType(bleDevice.getSrcPassTypeId());
        bleCarKeyInfo.setPassUniqueId(bleDevice.getSerial());
        bleCarKeyInfo.setUserId(bleDevice.getUserId());
        List<PassDataFieldInfo> commonFields = getCommonFields(bleDevice.getPassData());
        Optional<PassDataFieldInfo> serviceUuidField = findCommonField(commonFields, "bleServiceUuid");
        // A value in either the 32-hex or the dashed 36-character form is accepted and comes out
        // in dashed form.
        String serviceUuid = normalizeServiceUuid(serviceUuidField.isPresent() ? serviceUuidField.get().getValue() : targetService);
        if (TextUtils.isEmpty(serviceUuid)) {
            LogC.e("BaseConnector", "serviceUUID is illegal, please make sure it's compliant with standard specification, like:xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx or xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
            return Optional.empty();
        }
        deviceInfo.setServiceUuid(serviceUuid);
        // The car key info carries the same UUID; the processors and the UWB key derivation read it there.
        bleCarKeyInfo.setServiceUuid(serviceUuid);
        String targetPackage = bleDevice.getTargetPackageName();
        Optional<PassDataFieldInfo> targetServiceField = findCommonField(commonFields, "bleTargetService");
        if (targetServiceField.isPresent()) {
            targetService = targetServiceField.get().getValue();
        }
        // Both values must be present; one missing is enough to abandon the build.
        if (TextUtils.isEmpty(targetPackage) || TextUtils.isEmpty(targetService)) {
            LogC.e("BaseConnector", "bleTargetPackage or bleTargetService is illegal, please make sure the two values are not empty and are real values.");
            return Optional.empty();
        }
        bleCarKeyInfo.setCarKeyAppPackageName(targetPackage);
        bleCarKeyInfo.setCarKeyAppServiceName(targetService);
        bleCarKeyInfo.setDeviceInfo(deviceInfo);
        return Optional.of(bleCarKeyInfo);
    }

    /**
     * A 36-character dashed value is returned unchanged, case kept. A 32-hex value such as
     * "0000180d00001000800000805f9b34fb" becomes "0000180d-0000-1000-8000-00805f9b34fb",
     * lowercase, through UUID.toString. Every other input gives "".
     */
    public static String normalizeServiceUuid(String serviceUuid) {
        if (TextUtils.isEmpty(serviceUuid)) {
            LogC.k("BaseConnector", "serviceUUID is empty.");
            return "";
        }
        int length = serviceUuid.length();
        if (length == 36 && serviceUuid.matches("([0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}?)")) {
            return serviceUuid;
        }
        if (length != 32 || !serviceUuid.matches("[0-9a-fA-F]{32}")) {
            LogC.k("BaseConnector", "serviceUUID length must 32 or 36");
            return "";
        }
        // The length check guards against the hex helper yielding anything but 16 bytes.
        byte[] uuidBytes = HEXUtils.g(serviceUuid);
        if (uuidBytes.length != 16) {
            LogC.k("BaseConnector", "serviceUUID byte length must be 16");
            return "";
        }
        // First 8 bytes form the most significant half, last 8 bytes the least significant half.
        long leastSignificant = 0;
        long mostSignificant = 0;
        // Shifting in one masked byte at a time: bytes 00 00 18 0d 00 00 10 00 give
        // 0x0000180d00001000. The & 255 keeps a negative byte from sign-extending into the upper
        // bits.
        for (int i = 0; i < 8; i++) {
            mostSignificant = (mostSignificant << 8) | ((long) (uuidBytes[i] & 255));
        }
        for (int i2 = 8; i2 < 16; i2++) {
            leastSignificant = (leastSignificant << 8) | ((long) (uuidBytes[i2] & 255));
        }
        return new UUID(mostSignificant, leastSignificant).toString();
    }

    /**
     * The info is filled and registered before the task is queued, so the hook finds it in
     * WalletBleManager. A later checkPreCondition for the same MAC also sees this entry.
     */
    public final void scheduleConnect(BleDevice bleDevice, DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo) {
        fillCarKeyInfo(bleDevice, bleCarKeyInfo);
        WalletBleManager.getInstance().putCarKeyInfo(bleCarKeyInfo.getDeviceMac(), bleCarKeyInfo);
        ThreadPoolFactory.executeByType(10010, getClass().getName(), "BaseConnector_connectDevice",
                () -> connectDevice(deviceInfo, bleDevice, bleCarKeyInfo));
    }

    public final void scheduleCreateBond(BleDevice bleDevice, boolean bondFlag, DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo) {
        fillCarKeyInfo(bleDevice, bleCarKeyInfo);
        // Set after fillCarKeyInfo and before registration, so the registered copy already carries
        // the flag when onCreateBond runs.
        bleCarKeyInfo.setSharedKey(bondFlag);
        WalletBleManager.getInstance().putCarKeyInfo(bleCarKeyInfo.getDeviceMac(), bleCarKeyInfo);
        ThreadPoolFactory.executeByType(10010, getClass().getName(), "BaseConnector|createBond",
                () -> notifyBondCreated(deviceInfo, bleCarKeyInfo));
    }

    /**
     * Gives an empty list when the JSON parses to null or carries no fields object.
     */
    public final List<PassDataFieldInfo> getPassDataFields(@NonNull String passData) {
        ArrayList arrayList = new ArrayList();
        parsePassDataField(passData).ifPresent(field -> addAppendFields(arrayList, field));
        return arrayList;
    }

    /**
     * Matching needs a non-null key; a field whose own key is null never matches.
     */
    public final Optional<PassDataFieldInfo> findFieldByKey(@NonNull List<PassDataFieldInfo> list, String key) {
        return list.stream().filter(fieldInfo -> isAppendKeyMatch(key, fieldInfo)).findAny();
    }

    public final List<PassDataFieldInfo> getCommonFields(@NonNull String passData) {
        ArrayList arrayList = new ArrayList();
        parsePassDataField(passData).ifPresent(field -> addCommonFields(arrayList, field));
        return arrayList;
    }

    public final Optional<PassDataFieldInfo> findCommonField(@NonNull List<PassDataFieldInfo> list, String key) {
        return list.stream().filter(fieldInfo -> isCommonKeyMatch(key, fieldInfo)).findAny();
    }

    /**
     * A new Gson parse runs on each call, so callers that need several lookups parse the same pass
     * more than once.
     */
    public final Optional<PassDataInfo> parsePassDataInfo(@NonNull String passData) {
        return Optional.ofNullable(new Gson().fromJson(passData, PassDataInfo.class));
    }

    /**
     * The AtomicReference only carries the fields object out of the lambda. The result is empty
     * when either the pass or its fields object is null.
     */
    public final Optional<PassDataField> parsePassDataField(@NonNull String passData) {
        AtomicReference atomicReference = new AtomicReference();
        parsePassDataInfo(passData).ifPresent(passDataInfo -> setFieldsReference(atomicReference, passDataInfo));
        return Optional.ofNullable((PassDataField) atomicReference.get());
    }

    /**
     * Append fields are the list that findFieldByKey searches.
     */
    public static void addAppendFields(List list, PassDataField passDataField) {
        list.addAll(passDataField.getAppendFields());
    }

    public static boolean isAppendKeyMatch(String key, PassDataFieldInfo passDataFieldInfo) {
        return key.equals(passDataFieldInfo.getKey());
    }

    /**
     * Common fields are the list that findCommonField searches, for keys such as the service UUID,
     * target service and merchant name.
     */
    public static void addCommonFields(List list, PassDataField passDataField) {
        list.addAll(passDataField.getCommonFields());
    }

    public static boolean isCommonKeyMatch(String key, PassDataFieldInfo passDataFieldInfo) {
        return key.equals(passDataFieldInfo.getKey());
    }

    public static void setFieldsReference(AtomicReference atomicReference, PassDataInfo passDataInfo) {
        atomicReference.set(passDataInfo.getFields());
    }

    public static void applyReaderMatchValue(BleCarKeyInfo bleCarKeyInfo, PassDataFieldInfo passDataFieldInfo) {
        bleCarKeyInfo.setReaderMatchValue(passDataFieldInfo.getValue());
    }

    public static void applyMerchantName(BleCarKeyInfo bleCarKeyInfo, PassDataFieldInfo passDataFieldInfo) {
        bleCarKeyInfo.setCardName(passDataFieldInfo.getValue());
    }

    public static void applyPersonalizedData(BleCarKeyInfo bleCarKeyInfo, PassDataFieldInfo passDataFieldInfo) {
        bleCarKeyInfo.setPersonalizedData(passDataFieldInfo.getValue());
    }

    /**
     * The pass field value and the device's own blocked commands are merged by CarKeyUtil into the
     * key list.
     */
    public static void applyBlockedBleCommands(BleCarKeyInfo bleCarKeyInfo, BleDevice bleDevice, PassDataFieldInfo passDataFieldInfo) {
        bleCarKeyInfo.setKeyList(CarKeyUtil.mergeWhiteList(passDataFieldInfo.getValue(), bleDevice.getBlockedBleCommands()));
    }
}
