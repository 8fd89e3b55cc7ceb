/*
 * Carries one BLE car key device's settings as a bean whose fields Gson maps to the JSON names in
 * the annotations; BleDevicePassDataUtil saves and loads lists of it this way. Keys missing from
 * the JSON keep the Java initial values, because Gson builds the object through the implicit
 * no-argument constructor, which runs the field initializers. Besides plain getters and setters,
 * getPassTypeGroup computes its value from the pass type id rather than reading a field.
 */
package com.huawei.wallet.passcommon.business.bluetooth.device;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;

import java.io.Serializable;

public class BleDevice implements Serializable {
    /**
     * Fixes the Java serialization identity; changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8792361200272041987L;
    @SerializedName("aid")
    private String aid;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("pass_type_id")
    private String passTypeId;
    @SerializedName("src_pass_type_id")
    private String srcPassTypeId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("organization_Id")
    private String organizationId;
    @SerializedName("organization_name")
    private String organizationName;
    @SerializedName("target_activity_name")
    private String targetActivityName;
    @SerializedName("target_package_name")
    private String targetPackageName;
    /**
     * Kept as one opaque string; this class neither splits nor checks it.
     */
    @SerializedName("ble_car_ctrl_command")
    private String bleCarCtrlCommand;
    @SerializedName("pass_data")
    private String passData;
    @SerializedName("adf")
    private String adf;
    @SerializedName("car_name_after_edit")
    private String carNameAfterEdit;
    @SerializedName("ble_pair_error_info")
    private String pairErrorInfo;
    @SerializedName("is_need_hide_usage_record")
    private boolean hideUsageRecord;
    @SerializedName("serial")
    private String serial;
    @SerializedName("subscribe_pay_load")
    private String subscribePayLoad;
    /**
     * Stays 0 when the JSON omits the key, as does bleJustWorkType below, because Gson keeps the
     * initializer.
     */
    @SerializedName("ble_mac_address_type")
    private int bleMacAddressType = 0;
    @SerializedName("is_ble_senseless_switch_enable")
    private boolean senselessSwitchEnable;
    /**
     * The JSON key must read exactly lle_tx_power_level; when it is absent the level is 0.
     */
    @SerializedName("lle_tx_power_level")
    private int txPowerLevel;
    @SerializedName("mac_address")
    private String macAddress;
    @SerializedName("ble_just_work_type")
    private int bleJustWorkType = 0;
    @SerializedName("blocked_ble_commands")
    private String blockedBleCommands;
    @SerializedName("no_sensing_status")
    private String noSensingStatus;
    /**
     * This flag arrives as a string, as do noSensingStatus and needReportRemoteDeviceLog, and no
     * conversion to boolean happens in this class.
     */
    @SerializedName("support_collaborate_car_ctrl")
    private String collaborateCarCtrl;
    @SerializedName("is_need_report_remote_device_log")
    private String needReportRemoteDeviceLog;
    /**
     * Boolean flags like this one are false when the JSON omits them, unlike needLocationCheck
     * below, which starts true.
     */
    @SerializedName("is_need_awake_third_app")
    private boolean awakeThirdApp;
    @SerializedName("is_need_parse_ble_broadcast")
    private boolean parseBleBroadcast;
    @SerializedName("is_support_auto_pair")
    private boolean autoPair;
    @SerializedName("rke_result_parse_type")
    private String rkeResultParseType;
    @SerializedName("wear_reminder_status")
    private String wearReminderStatus;
    @SerializedName("need_notify_when_status_changed")
    private boolean needNotifyWhenStatusChanged;
    @SerializedName("is_get_pair_code_from_server")
    private boolean pairCodeFromServer;
    /** Pairing in just-works mode 1 may skip the location check when the pass says so; absent means check. */
    @SerializedName("is_need_location_check")
    private boolean needLocationCheck = true;

    /**
     * There is no setter, so within this class only Gson changes the value, from the JSON.
     */
    public boolean isNeedLocationCheck() {
        return this.needLocationCheck;
    }

    /** Days the key may go without an online time check before BLE is limited; no limit when unset. */
    @SerializedName("max_offline_days")
    private int maxOfflineDays = Integer.MAX_VALUE;

    public int getMaxOfflineDays() {
        return this.maxOfflineDays;
    }

    /**
     * Stored as given, with no range check, so 0 or a negative count is kept unchanged.
     */
    public void setMaxOfflineDays(int maxOfflineDays) {
        this.maxOfflineDays = maxOfflineDays;
    }

    public boolean isAwakeThirdApp() {
        return this.awakeThirdApp;
    }

    public boolean isNeedNotifyWhenStatusChanged() {
        return this.needNotifyWhenStatusChanged;
    }

    public boolean isParseBleBroadcast() {
        return this.parseBleBroadcast;
    }

    public String getAdf() {
        return this.adf;
    }

    public String getAid() {
        return this.aid;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getBleCarCtrlCommand() {
        return this.bleCarCtrlCommand;
    }

    public int getBleJustWorkType() {
        return this.bleJustWorkType;
    }

    public int getBleMacAddressType() {
        return this.bleMacAddressType;
    }

    public String getBlockedBleCommands() {
        return this.blockedBleCommands;
    }

    public String getCarNameAfterEdit() {
        return this.carNameAfterEdit;
    }

    public String getCollaborateCarCtrl() {
        return this.collaborateCarCtrl;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getNeedReportRemoteDeviceLog() {
        return this.needReportRemoteDeviceLog;
    }

    public String getNoSensingStatus() {
        return this.noSensingStatus;
    }

    public String getOrganizationId() {
        return this.organizationId;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public String getPairErrorInfo() {
        return this.pairErrorInfo;
    }

    public String getSerial() {
        return this.serial;
    }

    public String getPassData() {
        return this.passData;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    /** The pass type group of this device's pass type, looked up from the stored pass type info. */
    public String getPassTypeGroup() {
        // No field backs this value, so Gson neither writes nor reads it, and each call repeats
        // the lookup using the context held by BaseCommonContext.
        return PassCardInfoUtil.getPassTypeGroup(BaseCommonContext.getInstance().getContext(), this.passTypeId);
    }

    public String getRkeResultParseType() {
        return this.rkeResultParseType;
    }

    public String getSrcPassTypeId() {
        return this.srcPassTypeId;
    }

    public String getSubscribePayLoad() {
        return this.subscribePayLoad;
    }

    public int getTxPowerLevel() {
        return this.txPowerLevel;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getWearReminderStatus() {
        return this.wearReminderStatus;
    }

    public boolean isAutoPair() {
        return this.autoPair;
    }

    public boolean isHideUsageRecord() {
        return this.hideUsageRecord;
    }

    public boolean isPairCodeFromServer() {
        return this.pairCodeFromServer;
    }

    public boolean isSenselessSwitchEnable() {
        return this.senselessSwitchEnable;
    }

    public void setAdf(String adf) {
        this.adf = adf;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAutoPair(boolean autoPair) {
        this.autoPair = autoPair;
    }

    public void setBleCarCtrlCommand(String bleCarCtrlCommand) {
        this.bleCarCtrlCommand = bleCarCtrlCommand;
    }

    public void setBleJustWorkType(int bleJustWorkType) {
        this.bleJustWorkType = bleJustWorkType;
    }

    public void setBleMacAddressType(int bleMacAddressType) {
        this.bleMacAddressType = bleMacAddressType;
    }

    public void setBlockedBleCommands(String blockedBleCommands) {
        this.blockedBleCommands = blockedBleCommands;
    }

    public void setCarNameAfterEdit(String carNameAfterEdit) {
        this.carNameAfterEdit = carNameAfterEdit;
    }

    public void setCollaborateCarCtrl(String collaborateCarCtrl) {
        this.collaborateCarCtrl = collaborateCarCtrl;
    }

    public void setPairErrorInfo(String pairErrorInfo) {
        this.pairErrorInfo = pairErrorInfo;
    }

    /**
     * Stored as given. BleDevicePassDataUtil.findDevice matches on it with String.equals, so MAC
     * strings that differ in case or separators do not match.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNeedNotifyWhenStatusChanged(boolean needNotifyWhenStatusChanged) {
        this.needNotifyWhenStatusChanged = needNotifyWhenStatusChanged;
    }

    public void setNeedReportRemoteDeviceLog(String needReportRemoteDeviceLog) {
        this.needReportRemoteDeviceLog = needReportRemoteDeviceLog;
    }

    public void setNoSensingStatus(String noSensingStatus) {
        this.noSensingStatus = noSensingStatus;
    }

    /**
     * Also a lookup key for findDevice, checked before the MAC address.
     */
    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setHideUsageRecord(boolean hideUsageRecord) {
        this.hideUsageRecord = hideUsageRecord;
    }

    public void setParseBleBroadcast(boolean parseBleBroadcast) {
        this.parseBleBroadcast = parseBleBroadcast;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setRkeResultParseType(String rkeResultParseType) {
        this.rkeResultParseType = rkeResultParseType;
    }

    public void setAwakeThirdApp(boolean awakeThirdApp) {
        this.awakeThirdApp = awakeThirdApp;
    }

    public void setPairCodeFromServer(boolean pairCodeFromServer) {
        this.pairCodeFromServer = pairCodeFromServer;
    }

    public void setSenselessSwitchEnable(boolean senselessSwitchEnable) {
        this.senselessSwitchEnable = senselessSwitchEnable;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSrcPassTypeId(String srcPassTypeId) {
        this.srcPassTypeId = srcPassTypeId;
    }

    public void setSubscribePayLoad(String subscribePayLoad) {
        this.subscribePayLoad = subscribePayLoad;
    }

    public void setTargetActivityName(String targetActivityName) {
        this.targetActivityName = targetActivityName;
    }

    /**
     * setTargetPackageName and setTargetPackage write the same field, and getTargetPackage and
     * getTargetPackageName read it, so either pair can be used.
     */
    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public void setTxPowerLevel(int txPowerLevel) {
        this.txPowerLevel = txPowerLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setWearReminderStatus(String wearReminderStatus) {
        this.wearReminderStatus = wearReminderStatus;
    }

    public String getTargetActivityName() {
        return this.targetActivityName;
    }

    public String getTargetPackage() {
        return this.targetPackageName;
    }

    public void setTargetPackage(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public String getTargetPackageName() {
        return this.targetPackageName;
    }
}
