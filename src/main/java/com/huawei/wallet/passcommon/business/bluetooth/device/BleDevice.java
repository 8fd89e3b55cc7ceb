package com.huawei.wallet.passcommon.business.bluetooth.device;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;

import java.io.Serializable;

public class BleDevice implements Serializable {
    /**
     * Changing this value makes previously Java-serialized instances fail to deserialize.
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
    /**
     * The key keeps the capital "I" in "organization_Id". JSON keys are case-sensitive, so
     * "organization_id" would not match stored data.
     */
    @SerializedName("organization_Id")
    private String organizationId;
    @SerializedName("organization_name")
    private String organizationName;
    @SerializedName("target_activity_name")
    private String targetActivityName;
    @SerializedName("target_package_name")
    private String targetPackageName;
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
    /**
     * Boolean fields stay false when their key is absent from the JSON.
     */
    @SerializedName("is_need_hide_usage_record")
    private boolean hideUsageRecord;
    @SerializedName("serial")
    private String serial;
    @SerializedName("subscribe_pay_load")
    private String subscribePayLoad;
    /**
     * Stays 0 when the JSON has no "ble_mac_address_type" key. The same applies to bleJustWorkType
     * and txPowerLevel.
     */
    @SerializedName("ble_mac_address_type")
    private int bleMacAddressType = 0;
    @SerializedName("is_ble_senseless_switch_enable")
    private boolean senselessSwitchEnable;
    @SerializedName("lle_tx_power_level")
    private int txPowerLevel;
    /**
     * findDevice matches on this field as well as on organizationId.
     */
    @SerializedName("mac_address")
    private String macAddress;
    @SerializedName("ble_just_work_type")
    private int bleJustWorkType = 0;
    @SerializedName("blocked_ble_commands")
    private String blockedBleCommands;
    @SerializedName("no_sensing_status")
    private String noSensingStatus;
    /**
     * Held as a String, not a boolean, and read back exactly as stored. The same applies to
     * needReportRemoteDeviceLog, noSensingStatus and wearReminderStatus.
     */
    @SerializedName("support_collaborate_car_ctrl")
    private String collaborateCarCtrl;
    @SerializedName("is_need_report_remote_device_log")
    private String needReportRemoteDeviceLog;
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

    public boolean isNeedLocationCheck() {
        return this.needLocationCheck;
    }

    /** Days the key may go without an online time check before BLE is limited; no limit when unset. */
    @SerializedName("max_offline_days")
    private int maxOfflineDays = Integer.MAX_VALUE;

    public int getMaxOfflineDays() {
        return this.maxOfflineDays;
    }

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

    public void setAdf(String str) {
        this.adf = str;
    }

    public void setAid(String str) {
        this.aid = str;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public void setAutoPair(boolean z) {
        this.autoPair = z;
    }

    public void setBleCarCtrlCommand(String str) {
        this.bleCarCtrlCommand = str;
    }

    public void setBleJustWorkType(int i) {
        this.bleJustWorkType = i;
    }

    public void setBleMacAddressType(int i) {
        this.bleMacAddressType = i;
    }

    public void setBlockedBleCommands(String str) {
        this.blockedBleCommands = str;
    }

    public void setCarNameAfterEdit(String str) {
        this.carNameAfterEdit = str;
    }

    public void setCollaborateCarCtrl(String str) {
        this.collaborateCarCtrl = str;
    }

    public void setPairErrorInfo(String str) {
        this.pairErrorInfo = str;
    }

    public void setMacAddress(String str) {
        this.macAddress = str;
    }

    public void setNeedNotifyWhenStatusChanged(boolean z) {
        this.needNotifyWhenStatusChanged = z;
    }

    public void setNeedReportRemoteDeviceLog(String str) {
        this.needReportRemoteDeviceLog = str;
    }

    public void setNoSensingStatus(String str) {
        this.noSensingStatus = str;
    }

    public void setOrganizationId(String str) {
        this.organizationId = str;
    }

    public void setOrganizationName(String str) {
        this.organizationName = str;
    }

    public void setHideUsageRecord(boolean z) {
        this.hideUsageRecord = z;
    }

    public void setParseBleBroadcast(boolean z) {
        this.parseBleBroadcast = z;
    }

    public void setPassData(String str) {
        this.passData = str;
    }

    public void setPassTypeId(String str) {
        this.passTypeId = str;
    }

    public void setRkeResultParseType(String str) {
        this.rkeResultParseType = str;
    }

    public void setAwakeThirdApp(boolean z) {
        this.awakeThirdApp = z;
    }

    public void setPairCodeFromServer(boolean z) {
        this.pairCodeFromServer = z;
    }

    public void setSenselessSwitchEnable(boolean z) {
        this.senselessSwitchEnable = z;
    }

    public void setSerial(String str) {
        this.serial = str;
    }

    public void setSrcPassTypeId(String str) {
        this.srcPassTypeId = str;
    }

    public void setSubscribePayLoad(String str) {
        this.subscribePayLoad = str;
    }

    public void setTargetActivityName(String str) {
        this.targetActivityName = str;
    }

    public void setTargetPackageName(String str) {
        this.targetPackageName = str;
    }

    public void setTxPowerLevel(int i) {
        this.txPowerLevel = i;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setVehicleId(String str) {
        this.vehicleId = str;
    }

    public void setWearReminderStatus(String str) {
        this.wearReminderStatus = str;
    }

    public String getTargetActivityName() {
        return this.targetActivityName;
    }

    /**
     * getTargetPackage and getTargetPackageName read the same field. setTargetPackage and
     * setTargetPackageName write it. Its JSON key is "target_package_name" whichever accessor is
     * used.
     */
    public String getTargetPackage() {
        return this.targetPackageName;
    }

    public void setTargetPackage(String str) {
        this.targetPackageName = str;
    }

    public String getTargetPackageName() {
        return this.targetPackageName;
    }
}
