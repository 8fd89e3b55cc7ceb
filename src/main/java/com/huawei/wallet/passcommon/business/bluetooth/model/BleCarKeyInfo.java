/*
 * Holds the data for one BLE car-key device: identity and key data, session values, progress
 * flags, and the pass and app data tied to it. Most members are plain accessors over public
 * fields, so code can write a field directly and skip the setter. Some accessors share storage:
 * getMac and getMacAddress both read deviceMac, isFromAutoBond reads sharedKey, and setAuthSuccess
 * writes connectable. The object is Serializable, but procedureStack and deviceInfo are transient
 * and are lost on serialization. isBleAgentRegistered is worked out on each call, not stored.
 */
package com.huawei.wallet.passcommon.business.bluetooth.model;

import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.SupportVersion;
import com.huawei.wallet.passcommon.util.BleAgentUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Java serialization writes every non-transient field, including the private pass fields further
 * down. It restores them without running this class's field initializers.
 */
public class BleCarKeyInfo implements Serializable {
    /**
     * Fixed value, so serialized copies are matched against it on load; a different value makes
     * existing serialized data unreadable.
     */
    private static final long serialVersionUID = -5347188776459885208L;
    public String authCode;
    public boolean authorized;
    public String channelId;
    public String challenge;
    public boolean connectable;
    public String deviceMac;
    public boolean encrypted;
    /**
     * The only flag that starts true; every other boolean here starts false until it is set.
     */
    public boolean enabled = true;
    public boolean finished;
    public String keyIndex;
    public List<String> keyList;
    public String keyOwner;
    public String keyType;
    public String lastError;
    public boolean locked;
    public String nonce;
    public boolean notified;
    public boolean paired;
    /**
     * Starts at -1 until setProcedureIndex stores a value; it is kept apart from procedureStack's
     * size.
     */
    public int procedureIndex = -1;
    /**
     * Transient: after deserialization this is null, not an empty stack, because the initializer
     * does not run then. Callers of getProcedureStack must allow for that or call
     * setProcedureStack first.
     */
    public transient Stack<BleProcedureStatus> procedureStack = new Stack<>();
    public boolean bleEnabled;
    /**
     * Null until setSegmentMap is called; it has no initializer, unlike extras.
     */
    public Map<String, String[]> segmentMap;
    public String serialNumber;
    public String serviceUuid;
    public boolean sharedKey;
    public String sessionId;
    public String sessionKey;
    /**
     * Plain int with a default of 0; kept separate from connectState below.
     */
    public int state;
    public SupportVersion supportVersion;
    public String ticket;
    public String token;
    public String userId;
    public String vehicleId;
    /**
     * Transient like procedureStack, so it is null after deserialization until setDeviceInfo is
     * called again.
     */
    public transient DeviceInfo deviceInfo;
    /**
     * Starts as an empty HashMap, but setExtras can replace it with any map, including null, so
     * getExtras may return null.
     */
    public Map<String, String> extras = new HashMap();

    public String getKeyType() {
        return this.keyType;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isConnectable() {
        return this.connectable;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    public boolean isNotified() {
        return this.notified;
    }

    public String getChallenge() {
        return this.challenge;
    }

    public boolean isSharedKey() {
        return this.sharedKey;
    }

    public boolean isBleEnabled() {
        return this.bleEnabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isPaired() {
        return this.paired;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the caller's map reference itself, so later changes on either side show up in both.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getKeyIndex() {
        return this.keyIndex;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * authorized is a separate field from the connectable flag that setAuthSuccess writes.
     */
    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    /**
     * Keeps the given list reference, so the caller and this object share one list.
     */
    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getServiceUuid() {
        return this.serviceUuid;
    }

    public String getKeyOwner() {
        return this.keyOwner;
    }

    /**
     * Returns the live stack, so pushes and pops by the caller change this object's state
     * directly.
     */
    public Stack<BleProcedureStatus> getProcedureStack() {
        return this.procedureStack;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setProcedureIndex(int procedureIndex) {
        this.procedureIndex = procedureIndex;
    }

    public void setSupportVersion(SupportVersion supportVersion) {
        this.supportVersion = supportVersion;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Replaces the whole stack; this is the way to restore it after deserialization leaves the
     * field null.
     */
    public void setProcedureStack(Stack<BleProcedureStatus> procedureStack) {
        this.procedureStack = procedureStack;
    }

    public void setSharedKey(boolean sharedKey) {
        this.sharedKey = sharedKey;
    }

    public void setBleEnabled(boolean bleEnabled) {
        this.bleEnabled = bleEnabled;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setKeyOwner(String keyOwner) {
        this.keyOwner = keyOwner;
    }

    public SupportVersion getSupportVersion() {
        return this.supportVersion;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getUserId() {
        return this.userId;
    }

    public Map<String, String[]> getSegmentMap() {
        return this.segmentMap;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    /**
     * Returns the live map, so entries a caller puts here change the stored extras.
     */
    public Map<String, String> getExtras() {
        return this.extras;
    }

    public void setSegmentMap(Map<String, String[]> segmentMap) {
        this.segmentMap = segmentMap;
    }

    public int getState() {
        return this.state;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public int getProcedureIndex() {
        return this.procedureIndex;
    }

    public String getTicket() {
        return this.ticket;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public List<String> getKeyList() {
        return this.keyList;
    }

    public String getLastError() {
        return this.lastError;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Reads the same field as getDeviceMac and getMac. The three getters are interchangeable, and
     * setDeviceMac is the only setter behind them.
     */
    public String getMacAddress() {
        return this.deviceMac;
    }

    /**
     * Another alias of deviceMac.
     */
    public String getMac() {
        return this.deviceMac;
    }

    /** Bluetooth connection state of the device, as WalletBleManager receives it; kept apart from the just-works state. */
    private int connectState;

    public int getConnectState() {
        return this.connectState;
    }

    /**
     * Changes connectState only; the state field set by setState is left untouched.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    // Pass and third-app data copied from the BleDevice when the record is built (BaseConnector).
    private String aid;
    /**
     * Each of these private fields is null or false until its setter runs, and only the accessor
     * methods below reach them.
     */
    private String passTypeIdentifier;
    private String srcPassType;
    private String passUniqueId;
    private String cardName;
    private String deviceName;
    private String carKeyAppPackageName;
    private String carKeyAppServiceName;
    private String whiteCardType;
    private String subscribePayLoad;
    private String readerMatchValue;
    private String personalizedData;
    /**
     * These three flags default to false. They are not transient, so they are saved and restored
     * with the rest of the record.
     */
    private boolean bgControl;
    private boolean forbidUsageRecord;
    private boolean notificationEnabled;

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSrcPassType() {
        return this.srcPassType;
    }

    public void setSrcPassType(String srcPassType) {
        this.srcPassType = srcPassType;
    }

    public String getPassUniqueId() {
        return this.passUniqueId;
    }

    public void setPassUniqueId(String passUniqueId) {
        this.passUniqueId = passUniqueId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCarKeyAppPackageName() {
        return this.carKeyAppPackageName;
    }

    public void setCarKeyAppPackageName(String carKeyAppPackageName) {
        this.carKeyAppPackageName = carKeyAppPackageName;
    }

    public String getCarKeyAppServiceName() {
        return this.carKeyAppServiceName;
    }

    public void setCarKeyAppServiceName(String carKeyAppServiceName) {
        this.carKeyAppServiceName = carKeyAppServiceName;
    }

    public String getWhiteCardType() {
        return this.whiteCardType;
    }

    public void setWhiteCardType(String whiteCardType) {
        this.whiteCardType = whiteCardType;
    }

    public String getSubscribePayLoad() {
        return this.subscribePayLoad;
    }

    public void setSubscribePayLoad(String subscribePayLoad) {
        this.subscribePayLoad = subscribePayLoad;
    }

    public String getReaderMatchValue() {
        return this.readerMatchValue;
    }

    public void setReaderMatchValue(String readerMatchValue) {
        this.readerMatchValue = readerMatchValue;
    }

    public String getPersonalizedData() {
        return this.personalizedData;
    }

    public void setPersonalizedData(String personalizedData) {
        this.personalizedData = personalizedData;
    }

    public boolean isBgControl() {
        return this.bgControl;
    }

    public void setBgControl(boolean bgControl) {
        this.bgControl = bgControl;
    }

    /** Whether this device's MAC is registered with the BLE agent (BleAgentUtil.registerMac). */
    public boolean isBleAgentRegistered() {
        // Not cached: each call asks BleAgentUtil with the current deviceMac. The answer follows
        // setDeviceMac and can change between calls without any setter here running.
        return BleAgentUtil.isMacRegistered(this.deviceMac);
    }

    public boolean isForbidUsageRecord() {
        return this.forbidUsageRecord;
    }

    public void setForbidUsageRecord(boolean forbidUsageRecord) {
        this.forbidUsageRecord = forbidUsageRecord;
    }

    /** The bond was started by auto bond; the connectors and AutoBondUtil read the same flag as isSharedKey. */
    public boolean isFromAutoBond() {
        // Has no setter of its own; setSharedKey, or a write to the public sharedKey field,
        // changes what this returns.
        return this.sharedKey;
    }

    public boolean isNotificationEnabled() {
        return this.notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /**
     * Result of the BLE authentication (NotificationProcessor.handleAuthResponse). The car control
     * service asks isConnectable for the same flag before it sends a command.
     */
    public void setAuthSuccess(boolean authSuccess) {
        // setConnectable writes the same field, so whichever runs last wins. For example,
        // setAuthSuccess(true) followed by setConnectable(false) leaves isConnectable false.
        this.connectable = authSuccess;
    }
}
