/*
 * Holds one flat set of per-pass configuration values, with plain getters and setters and no
 * validation, parsing or derived logic. The fields match the keys of a JSON object mapped by Gson.
 * Fields without an annotation use their own names as keys, and four fields take a different key
 * through @SerializedName. Most flags and limits are kept as raw String text, so callers compare
 * or parse the text themselves. Four fields start with a non-empty default, and honorCfg nests a
 * second object of the same type, which carries its own copy of every field and default.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.customview.campuscardpay.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so the field initializers below run whenever an
 * instance is created through it. Any key a JSON source leaves out keeps its initial value: null
 * for String and object fields, 0 for the int and long fields, or the explicit defaults given on
 * four fields.
 */
public class ReserveInfo {
    private String addCardMode;
    /**
     * Stored as text, not as a boolean. A JSON value true or "true" both arrive as the String
     * "true", and a missing key leaves null, so callers must treat null as unset rather than as
     * false.
     */
    private String alwaysActive;
    private String appId;
    private String applyHealthCodeFastAppLink;

    private String beaconAction;
    private String beaconEnableVersion;
    private String beaconType;

    /**
     * Ints such as this default to 0 when the key is absent, so an unset value cannot be told
     * apart from an explicit 0 in the source.
     */
    private int bleJustWorkType;
    private int bleKeylessEntry;
    private int bleMacAddressType;
    private String blePairErrorInfo;
    private String blockedBleCommands;

    private String campusNfcCardVersion;
    private String campusPayCodeVersion;
    /**
     * Declared as the concrete ArrayList, unlike functionList which uses List, so the getter and
     * setter hand out and accept exactly that type; Gson fills it with one PayTypeBean per array
     * element.
     */
    private ArrayList<PayTypeBean> campusPayTypeList;

    private String carCtrCommand;
    private String cardDetailInfo;

    /**
     * The JSON key is "ChangePwd" with a capital C, not the field name. Renaming the field keeps
     * the mapping, but changing the annotation stops existing data from being read into it.
     */
    @SerializedName("ChangePwd")
    private String changePwd;

    private String controlInfo;
    /**
     * Starts as the text "0" rather than null, so a JSON object without this key still yields "0"
     * from the getter; only an explicit value or a setter call replaces it.
     */
    private String credentialGenerateType = "0";

    private String deviceOEMCA;

    /**
     * Independent of beaconAction, beaconEnableVersion and beaconType above; all four are separate
     * text values, and no link between them is enforced here.
     */
    private String enableBeacon;

    private int fastQueryCount;
    private String featureInfo;
    /**
     * Gson builds one FunctionBean per array element, and a missing key leaves the list null
     * rather than empty.
     */
    private List<FunctionBean> functionList;

    /**
     * The field name itself starts with "get", which is why its accessors are
     * getGetCardInfoFromSpServer and setGetCardInfoFromSpServer; the JSON key stays
     * getCardInfoFromSpServer.
     */
    private String getCardInfoFromSpServer;
    /**
     * Nests another ReserveInfo under the key honorCfg, so one JSON object can carry a second,
     * complete set of these settings. The nested instance gets the same field defaults on its own,
     * and it is null when the key is absent.
     */
    private ReserveInfo honorCfg;
    private String honorDeviceOEMCA;
    private int httpHeaderTokenType;
    private String isBackupSupport;
    private String isGetPairCodeFromServer;

    private String isJumpToThirdAppOpenCard;
    private String isJumpToThirdAppOpenCardNew;
    private String isNeedHideUsageRecord;
    private String isNeedParseBleBroadcast;
    private String isNeedReportManageKey;
    private String isNeedReportRemoteDeviceLog;

    private String isRegisterMonitor;
    private String isShowCarControlMenu;
    /**
     * Defaults to the text "true", so this setting reads as "true" unless the source or a setter
     * supplies another value, null included.
     */
    private String isShowInsensitiveSwitch = "true";
    private String isSupportAutoBond;
    private String isThirdSupportMultipleActivate;
    private String isTrusteeshipPassServer;

    private String needNotifyWhenStatusChanged;
    private String notSupportTips;

    private String ownerPassType;

    /**
     * The only long field; its unit is not fixed by this class, and an absent key gives 0.
     */
    private long queryRkeInterval;

    private int registerToBleAgentDays;
    private String reportSwipe;
    private String rkeResultParseType;

    private String spRealAid;
    private String spServerPublicKey;
    private String spServerURL;
    private String srcPassGroup;
    private String subPassType;
    private String subscribePayLoad;
    private String supportAutoBondVersionCode;
    private String supportCollaborateCarCtrl;
    private int supportFaceDIY;
    /**
     * Starts at 3 rather than the int default 0, so a source without this key still reports 3. An
     * int field cannot hold null, so there is no unset state.
     */
    private int supportICCEType = 3;
    private String supportModelsTips;
    private String supportModelsUrl;
    private String supportNfcShare;
    /**
     * Defaults to "true" like isShowInsensitiveSwitch, unlike the other is-prefixed String fields,
     * which start null.
     */
    private String isNeedAwakeThirdApp = "true";
    /**
     * The JSON key is isSupportWearReminder, the field name, but its accessors drop the prefix:
     * getSupportWearReminder and setSupportWearReminder. Unlike most is-prefixed fields it is an
     * int, not text, so it defaults to 0.
     */
    private int isSupportWearReminder;
    private String typeMore;
    private String typeMoreUrl;

    private String walletServerEncCer;
    /**
     * Both offline swipe limits are Strings, not numbers, so a caller needing a count must parse
     * the text and handle null or non-numeric values itself.
     */
    private String maximumOfflineCardSwipeDays;

    private String maximumOfflineCardSwipeTimes;
    private String minFaceSupportVersion;

    /**
     * Mapped from the key "MyBill" with a capital M.
     */
    @SerializedName("MyBill")
    private String myBill;
    private String vehicleOEMCA;
    private String vehicleOEMEncCer;
    private String readCardTag;

    /**
     * maxAddCount is an int defaulting to 0, while the two related fields below are Strings that
     * start null.
     */
    private int maxAddCount;
    private String multipleDevicesActiveAllowedStatus;
    private String supportRepeatAdd;

    /**
     * The whole string "Pass.Summary.SubTitle", dots included, is one literal JSON key; Gson does
     * not read it as a path into nested objects.
     */
    @SerializedName("Pass.Summary.SubTitle")
    private String passSummarySubTitle;

    private String passStyleIdentifier;

    private String useThirdAppKeyName;
    private String thirdAppSign;

    private String jumpToThirdAppUrlInfo;
    private String thirdAppName;

    private String jumpToThirdAppOpenCardUrl;
    private String thirdAppJumpUrlForActiveEnd;

    /**
     * Mapped from the key "Recharge" with a capital R.
     */
    @SerializedName("Recharge")
    private String recharge;

    /**
     * An int, so an absent key yields 0 here as well.
     */
    private int maxShareTimes;

    /**
     * Getters return fields exactly as stored; none applies a fallback beyond the field
     * initializers.
     */
    public String getAddCardMode() {
        return this.addCardMode;
    }

    public String getAlwaysActive() {
        return this.alwaysActive;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getApplyHealthCodeFastAppLink() {
        return this.applyHealthCodeFastAppLink;
    }

    public String getBeaconAction() {
        return this.beaconAction;
    }

    public String getBeaconEnableVersion() {
        return this.beaconEnableVersion;
    }

    public String getBeaconType() {
        return this.beaconType;
    }

    public int getBleJustWorkType() {
        return this.bleJustWorkType;
    }

    public int getBleKeylessEntry() {
        return this.bleKeylessEntry;
    }

    public int getBleMacAddressType() {
        return this.bleMacAddressType;
    }

    public String getBlePairErrorInfo() {
        return this.blePairErrorInfo;
    }

    public String getBlockedBleCommands() {
        return this.blockedBleCommands;
    }

    public String getCampusNfcCardVersion() {
        return this.campusNfcCardVersion;
    }

    public String getCampusPayCodeVersion() {
        return this.campusPayCodeVersion;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public ArrayList<PayTypeBean> getCampusPayTypeList() {
        return this.campusPayTypeList;
    }

    public String getCarCtrCommand() {
        return this.carCtrCommand;
    }

    public String getCardDetailInfo() {
        return this.cardDetailInfo;
    }

    public String getChangePwd() {
        return this.changePwd;
    }

    public String getControlInfo() {
        return this.controlInfo;
    }

    /**
     * Yields "0" for a freshly created instance, because of the field initializer.
     */
    public String getCredentialGenerateType() {
        return this.credentialGenerateType;
    }

    public String getDeviceOEMCA() {
        return this.deviceOEMCA;
    }

    public String getEnableBeacon() {
        return this.enableBeacon;
    }

    public int getFastQueryCount() {
        return this.fastQueryCount;
    }

    public String getFeatureInfo() {
        return this.featureInfo;
    }

    /**
     * Hands back the same list reference held in the field; may be null.
     */
    public List<FunctionBean> getFunctionList() {
        return this.functionList;
    }

    public String getGetCardInfoFromSpServer() {
        return this.getCardInfoFromSpServer;
    }

    /**
     * Returns the nested configuration or null. Its values are separate, and this class does not
     * merge them with this object's own fields.
     */
    public ReserveInfo getHonorCfg() {
        return this.honorCfg;
    }

    public String getHonorDeviceOEMCA() {
        return this.honorDeviceOEMCA;
    }

    public int getHttpHeaderTokenType() {
        return this.httpHeaderTokenType;
    }

    public String getIsBackupSupport() {
        return this.isBackupSupport;
    }

    public String getIsGetPairCodeFromServer() {
        return this.isGetPairCodeFromServer;
    }

    public String getIsJumpToThirdAppOpenCard() {
        return this.isJumpToThirdAppOpenCard;
    }

    public String getIsJumpToThirdAppOpenCardNew() {
        return this.isJumpToThirdAppOpenCardNew;
    }

    /**
     * Returns "true" unless it was replaced.
     */
    public String getIsNeedAwakeThirdApp() {
        return this.isNeedAwakeThirdApp;
    }

    public String getIsNeedHideUsageRecord() {
        return this.isNeedHideUsageRecord;
    }

    public String getIsNeedParseBleBroadcast() {
        return this.isNeedParseBleBroadcast;
    }

    public String getIsNeedReportManageKey() {
        return this.isNeedReportManageKey;
    }

    public String getIsNeedReportRemoteDeviceLog() {
        return this.isNeedReportRemoteDeviceLog;
    }

    public String getIsRegisterMonitor() {
        return this.isRegisterMonitor;
    }

    public String getIsShowCarControlMenu() {
        return this.isShowCarControlMenu;
    }

    /**
     * Returns "true" unless it was replaced.
     */
    public String getIsShowInsensitiveSwitch() {
        return this.isShowInsensitiveSwitch;
    }

    public String getIsSupportAutoBond() {
        return this.isSupportAutoBond;
    }

    public String getIsThirdSupportMultipleActivate() {
        return this.isThirdSupportMultipleActivate;
    }

    public String getIsTrusteeshipPassServer() {
        return this.isTrusteeshipPassServer;
    }

    public String getJumpToThirdAppOpenCardUrl() {
        return this.jumpToThirdAppOpenCardUrl;
    }

    public String getJumpToThirdAppUrlInfo() {
        return this.jumpToThirdAppUrlInfo;
    }

    public int getMaxAddCount() {
        return this.maxAddCount;
    }

    /**
     * Returns 0 when nothing was set, which callers cannot tell apart from an explicit 0.
     */
    public int getMaxShareTimes() {
        return this.maxShareTimes;
    }

    /**
     * Raw text of the day limit; no conversion happens here.
     */
    public String getMaximumOfflineCardSwipeDays() {
        return this.maximumOfflineCardSwipeDays;
    }

    public String getMaximumOfflineCardSwipeTimes() {
        return this.maximumOfflineCardSwipeTimes;
    }

    public String getMinFaceSupportVersion() {
        return this.minFaceSupportVersion;
    }

    public String getMultipleDevicesActiveAllowedStatus() {
        return this.multipleDevicesActiveAllowedStatus;
    }

    public String getMyBill() {
        return this.myBill;
    }

    public String getNeedNotifyWhenStatusChanged() {
        return this.needNotifyWhenStatusChanged;
    }

    public String getNotSupportTips() {
        return this.notSupportTips;
    }

    public String getOwnerPassType() {
        return this.ownerPassType;
    }

    public String getPassStyleIdentifier() {
        return this.passStyleIdentifier;
    }

    public String getPassSummarySubTitle() {
        return this.passSummarySubTitle;
    }

    /**
     * Returns 0 when nothing was set.
     */
    public long getQueryRkeInterval() {
        return this.queryRkeInterval;
    }

    public String getReadCardTag() {
        return this.readCardTag;
    }

    public String getRecharge() {
        return this.recharge;
    }

    public int getRegisterToBleAgentDays() {
        return this.registerToBleAgentDays;
    }

    public String getReportSwipe() {
        return this.reportSwipe;
    }

    public String getRkeResultParseType() {
        return this.rkeResultParseType;
    }

    public String getSpRealAid() {
        return this.spRealAid;
    }

    public String getSpServerPublicKey() {
        return this.spServerPublicKey;
    }

    public String getSpServerURL() {
        return this.spServerURL;
    }

    public String getSrcPassGroup() {
        return this.srcPassGroup;
    }

    public String getSubPassType() {
        return this.subPassType;
    }

    public String getSubscribePayLoad() {
        return this.subscribePayLoad;
    }

    public String getSupportAutoBondVersionCode() {
        return this.supportAutoBondVersionCode;
    }

    public String getSupportCollaborateCarCtrl() {
        return this.supportCollaborateCarCtrl;
    }

    public int getSupportFaceDIY() {
        return this.supportFaceDIY;
    }

    /**
     * Returns 3 unless it was replaced.
     */
    public int getSupportICCEType() {
        return this.supportICCEType;
    }

    public String getSupportModelsTips() {
        return this.supportModelsTips;
    }

    public String getSupportModelsUrl() {
        return this.supportModelsUrl;
    }

    public String getSupportNfcShare() {
        return this.supportNfcShare;
    }

    public String getSupportRepeatAdd() {
        return this.supportRepeatAdd;
    }

    /**
     * Reads isSupportWearReminder; the getter name leaves out the is prefix.
     */
    public int getSupportWearReminder() {
        return this.isSupportWearReminder;
    }

    public String getThirdAppJumpUrlForActiveEnd() {
        return this.thirdAppJumpUrlForActiveEnd;
    }

    public String getThirdAppName() {
        return this.thirdAppName;
    }

    public String getThirdAppSign() {
        return this.thirdAppSign;
    }

    public String getTypeMore() {
        return this.typeMore;
    }

    public String getTypeMoreUrl() {
        return this.typeMoreUrl;
    }

    public String getUseThirdAppKeyName() {
        return this.useThirdAppKeyName;
    }

    public String getVehicleOEMCA() {
        return this.vehicleOEMCA;
    }

    public String getVehicleOEMEncCer() {
        return this.vehicleOEMEncCer;
    }

    public String getWalletServerEncCer() {
        return this.walletServerEncCer;
    }

    /**
     * Setters do no validation: any String, including null or an empty one, is stored as given and
     * returned unchanged by the matching getter.
     */
    public void setAddCardMode(String addCardMode) {
        this.addCardMode = addCardMode;
    }

    public void setAlwaysActive(String alwaysActive) {
        this.alwaysActive = alwaysActive;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyHealthCodeFastAppLink(String applyHealthCodeFastAppLink) {
        this.applyHealthCodeFastAppLink = applyHealthCodeFastAppLink;
    }

    public void setBeaconAction(String beaconAction) {
        this.beaconAction = beaconAction;
    }

    public void setBeaconEnableVersion(String beaconEnableVersion) {
        this.beaconEnableVersion = beaconEnableVersion;
    }

    public void setBeaconType(String beaconType) {
        this.beaconType = beaconType;
    }

    /**
     * Int setters accept any value, negatives included, with no range check.
     */
    public void setBleJustWorkType(int bleJustWorkType) {
        this.bleJustWorkType = bleJustWorkType;
    }

    public void setBleKeylessEntry(int bleKeylessEntry) {
        this.bleKeylessEntry = bleKeylessEntry;
    }

    public void setBleMacAddressType(int bleMacAddressType) {
        this.bleMacAddressType = bleMacAddressType;
    }

    public void setBlePairErrorInfo(String blePairErrorInfo) {
        this.blePairErrorInfo = blePairErrorInfo;
    }

    public void setBlockedBleCommands(String blockedBleCommands) {
        this.blockedBleCommands = blockedBleCommands;
    }

    public void setCampusNfcCardVersion(String campusNfcCardVersion) {
        this.campusNfcCardVersion = campusNfcCardVersion;
    }

    public void setCampusPayCodeVersion(String campusPayCodeVersion) {
        this.campusPayCodeVersion = campusPayCodeVersion;
    }

    /**
     * Stores the caller's list reference directly, so later edits the caller makes to that list
     * also change this object.
     */
    public void setCampusPayTypeList(ArrayList<PayTypeBean> campusPayTypeList) {
        this.campusPayTypeList = campusPayTypeList;
    }

    public void setCarCtrCommand(String carCtrCommand) {
        this.carCtrCommand = carCtrCommand;
    }

    public void setCardDetailInfo(String cardDetailInfo) {
        this.cardDetailInfo = cardDetailInfo;
    }

    public void setChangePwd(String changePwd) {
        this.changePwd = changePwd;
    }

    public void setControlInfo(String controlInfo) {
        this.controlInfo = controlInfo;
    }

    /**
     * Passing null removes the "0" default; the getter then returns null.
     */
    public void setCredentialGenerateType(String credentialGenerateType) {
        this.credentialGenerateType = credentialGenerateType;
    }

    public void setDeviceOEMCA(String deviceOEMCA) {
        this.deviceOEMCA = deviceOEMCA;
    }

    public void setEnableBeacon(String enableBeacon) {
        this.enableBeacon = enableBeacon;
    }

    public void setFastQueryCount(int fastQueryCount) {
        this.fastQueryCount = fastQueryCount;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }

    /**
     * Keeps the given reference, shared with the caller.
     */
    public void setFunctionList(List<FunctionBean> functionList) {
        this.functionList = functionList;
    }

    public void setGetCardInfoFromSpServer(String getCardInfoFromSpServer) {
        this.getCardInfoFromSpServer = getCardInfoFromSpServer;
    }

    /**
     * Replaces the whole nested configuration; passing null removes it.
     */
    public void setHonorCfg(ReserveInfo honorCfg) {
        this.honorCfg = honorCfg;
    }

    public void setHonorDeviceOEMCA(String honorDeviceOEMCA) {
        this.honorDeviceOEMCA = honorDeviceOEMCA;
    }

    public void setHttpHeaderTokenType(int httpHeaderTokenType) {
        this.httpHeaderTokenType = httpHeaderTokenType;
    }

    public void setIsBackupSupport(String isBackupSupport) {
        this.isBackupSupport = isBackupSupport;
    }

    public void setIsGetPairCodeFromServer(String isGetPairCodeFromServer) {
        this.isGetPairCodeFromServer = isGetPairCodeFromServer;
    }

    public void setIsJumpToThirdAppOpenCard(String isJumpToThirdAppOpenCard) {
        this.isJumpToThirdAppOpenCard = isJumpToThirdAppOpenCard;
    }

    public void setIsJumpToThirdAppOpenCardNew(String isJumpToThirdAppOpenCardNew) {
        this.isJumpToThirdAppOpenCardNew = isJumpToThirdAppOpenCardNew;
    }

    /**
     * Overwrites the "true" default, including with null.
     */
    public void setIsNeedAwakeThirdApp(String isNeedAwakeThirdApp) {
        this.isNeedAwakeThirdApp = isNeedAwakeThirdApp;
    }

    public void setIsNeedHideUsageRecord(String isNeedHideUsageRecord) {
        this.isNeedHideUsageRecord = isNeedHideUsageRecord;
    }

    public void setIsNeedParseBleBroadcast(String isNeedParseBleBroadcast) {
        this.isNeedParseBleBroadcast = isNeedParseBleBroadcast;
    }

    public void setIsNeedReportManageKey(String isNeedReportManageKey) {
        this.isNeedReportManageKey = isNeedReportManageKey;
    }

    public void setIsNeedReportRemoteDeviceLog(String isNeedReportRemoteDeviceLog) {
        this.isNeedReportRemoteDeviceLog = isNeedReportRemoteDeviceLog;
    }

    public void setIsRegisterMonitor(String isRegisterMonitor) {
        this.isRegisterMonitor = isRegisterMonitor;
    }

    public void setIsShowCarControlMenu(String isShowCarControlMenu) {
        this.isShowCarControlMenu = isShowCarControlMenu;
    }

    /**
     * Overwrites the "true" default, including with null.
     */
    public void setIsShowInsensitiveSwitch(String isShowInsensitiveSwitch) {
        this.isShowInsensitiveSwitch = isShowInsensitiveSwitch;
    }

    public void setIsSupportAutoBond(String isSupportAutoBond) {
        this.isSupportAutoBond = isSupportAutoBond;
    }

    public void setIsThirdSupportMultipleActivate(String isThirdSupportMultipleActivate) {
        this.isThirdSupportMultipleActivate = isThirdSupportMultipleActivate;
    }

    public void setIsTrusteeshipPassServer(String isTrusteeshipPassServer) {
        this.isTrusteeshipPassServer = isTrusteeshipPassServer;
    }

    public void setJumpToThirdAppOpenCardUrl(String jumpToThirdAppOpenCardUrl) {
        this.jumpToThirdAppOpenCardUrl = jumpToThirdAppOpenCardUrl;
    }

    public void setJumpToThirdAppUrlInfo(String jumpToThirdAppUrlInfo) {
        this.jumpToThirdAppUrlInfo = jumpToThirdAppUrlInfo;
    }

    public void setMaxAddCount(int maxAddCount) {
        this.maxAddCount = maxAddCount;
    }

    public void setMaxShareTimes(int maxShareTimes) {
        this.maxShareTimes = maxShareTimes;
    }

    public void setMaximumOfflineCardSwipeDays(String maximumOfflineCardSwipeDays) {
        this.maximumOfflineCardSwipeDays = maximumOfflineCardSwipeDays;
    }

    public void setMaximumOfflineCardSwipeTimes(String maximumOfflineCardSwipeTimes) {
        this.maximumOfflineCardSwipeTimes = maximumOfflineCardSwipeTimes;
    }

    public void setMinFaceSupportVersion(String minFaceSupportVersion) {
        this.minFaceSupportVersion = minFaceSupportVersion;
    }

    public void setMultipleDevicesActiveAllowedStatus(String multipleDevicesActiveAllowedStatus) {
        this.multipleDevicesActiveAllowedStatus = multipleDevicesActiveAllowedStatus;
    }

    public void setMyBill(String myBill) {
        this.myBill = myBill;
    }

    public void setNeedNotifyWhenStatusChanged(String needNotifyWhenStatusChanged) {
        this.needNotifyWhenStatusChanged = needNotifyWhenStatusChanged;
    }

    public void setNotSupportTips(String notSupportTips) {
        this.notSupportTips = notSupportTips;
    }

    public void setOwnerPassType(String ownerPassType) {
        this.ownerPassType = ownerPassType;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public void setPassSummarySubTitle(String passSummarySubTitle) {
        this.passSummarySubTitle = passSummarySubTitle;
    }

    /**
     * Accepts any long, zero and negatives included.
     */
    public void setQueryRkeInterval(long queryRkeInterval) {
        this.queryRkeInterval = queryRkeInterval;
    }

    public void setReadCardTag(String readCardTag) {
        this.readCardTag = readCardTag;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public void setRegisterToBleAgentDays(int registerToBleAgentDays) {
        this.registerToBleAgentDays = registerToBleAgentDays;
    }

    public void setReportSwipe(String reportSwipe) {
        this.reportSwipe = reportSwipe;
    }

    public void setRkeResultParseType(String rkeResultParseType) {
        this.rkeResultParseType = rkeResultParseType;
    }

    public void setSpRealAid(String spRealAid) {
        this.spRealAid = spRealAid;
    }

    public void setSpServerPublicKey(String spServerPublicKey) {
        this.spServerPublicKey = spServerPublicKey;
    }

    public void setSpServerURL(String spServerURL) {
        this.spServerURL = spServerURL;
    }

    public void setSrcPassGroup(String srcPassGroup) {
        this.srcPassGroup = srcPassGroup;
    }

    public void setSubPassType(String subPassType) {
        this.subPassType = subPassType;
    }

    public void setSubscribePayLoad(String subscribePayLoad) {
        this.subscribePayLoad = subscribePayLoad;
    }

    public void setSupportAutoBondVersionCode(String supportAutoBondVersionCode) {
        this.supportAutoBondVersionCode = supportAutoBondVersionCode;
    }

    public void setSupportCollaborateCarCtrl(String supportCollaborateCarCtrl) {
        this.supportCollaborateCarCtrl = supportCollaborateCarCtrl;
    }

    public void setSupportFaceDIY(int supportFaceDIY) {
        this.supportFaceDIY = supportFaceDIY;
    }

    /**
     * Overwrites the default 3; any int is accepted with no range check.
     */
    public void setSupportICCEType(int supportICCEType) {
        this.supportICCEType = supportICCEType;
    }

    public void setSupportModelsTips(String supportModelsTips) {
        this.supportModelsTips = supportModelsTips;
    }

    public void setSupportModelsUrl(String supportModelsUrl) {
        this.supportModelsUrl = supportModelsUrl;
    }

    public void setSupportNfcShare(String supportNfcShare) {
        this.supportNfcShare = supportNfcShare;
    }

    public void setSupportRepeatAdd(String supportRepeatAdd) {
        this.supportRepeatAdd = supportRepeatAdd;
    }

    /**
     * The parameter keeps the is-prefixed field name while the method name drops it.
     */
    public void setSupportWearReminder(int isSupportWearReminder) {
        this.isSupportWearReminder = isSupportWearReminder;
    }

    public void setThirdAppJumpUrlForActiveEnd(String thirdAppJumpUrlForActiveEnd) {
        this.thirdAppJumpUrlForActiveEnd = thirdAppJumpUrlForActiveEnd;
    }

    public void setThirdAppName(String thirdAppName) {
        this.thirdAppName = thirdAppName;
    }

    public void setThirdAppSign(String thirdAppSign) {
        this.thirdAppSign = thirdAppSign;
    }

    public void setTypeMore(String typeMore) {
        this.typeMore = typeMore;
    }

    public void setTypeMoreUrl(String typeMoreUrl) {
        this.typeMoreUrl = typeMoreUrl;
    }

    public void setUseThirdAppKeyName(String useThirdAppKeyName) {
        this.useThirdAppKeyName = useThirdAppKeyName;
    }

    public void setVehicleOEMCA(String vehicleOEMCA) {
        this.vehicleOEMCA = vehicleOEMCA;
    }

    public void setVehicleOEMEncCer(String vehicleOEMEncCer) {
        this.vehicleOEMEncCer = vehicleOEMEncCer;
    }

    public void setWalletServerEncCer(String walletServerEncCer) {
        this.walletServerEncCer = walletServerEncCer;
    }
}
