/*
 * Holds the fields of a create-params request and offers two independent sign strings.
 * prepareSignStr covers only the pass type identifier, serial number, token and device id.
 * prepareNewSignStr leaves out the token and instead covers authInfo plus values read from the
 * nested DeviceInfo and UserInfo objects. The caller picks which one to sign.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsSpServerReqCreateParamsBody class
 *
 */
public class HmsSpServerReqCreateParamsBody {
    private String authInfo;

    private DeviceInfo deviceInfo;

    private String passTypeIdentifier;

    private String serialNumber;

    private String token;

    private String userDeviceId;

    /**
     * Read only by prepareNewSignStr, which flattens it into the openUserId and userType keys.
     */
    private UserInfo userinfo;

    public String getAuthInfo() {
        return this.authInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    public UserInfo getUserinfo() {
        return this.userinfo;
    }

    /**
     * Nested objects are flattened into top-level keys in alphabetical order: authInfo, deviceId,
     * deviceType, openUserId, passTypeIdentifier, serialNumber, userDeviceId, userType. A null
     * deviceInfo or userinfo gives empty values, as in "deviceId=&deviceType=". A null string
     * field or getter result is instead appended as "null".
     */
    public String prepareNewSignStr() {
        StringBuilder newSignHelper = new StringBuilder();
        newSignHelper.append("authInfo");
        newSignHelper.append('=');
        newSignHelper.append(this.authInfo);
        newSignHelper.append('&').append("deviceId").append('=');
        newSignHelper.append(this.deviceInfo == null ? "" : this.deviceInfo.getDeviceId());
        newSignHelper.append('&').append("deviceType").append('=');
        newSignHelper.append(this.deviceInfo == null ? "" : this.deviceInfo.getDeviceType());
        newSignHelper.append('&').append("openUserId").append('=');
        newSignHelper.append(this.userinfo == null ? "" : this.userinfo.getOpenUserId());
        newSignHelper.append('&').append("passTypeIdentifier").append('=').append(this.passTypeIdentifier);
        newSignHelper.append('&').append("serialNumber").append('=').append(this.serialNumber);
        newSignHelper.append('&').append("userDeviceId").append('=').append(this.userDeviceId);
        newSignHelper.append('&').append("userType").append('=');
        newSignHelper.append(this.userinfo == null ? "" : this.userinfo.getUserType());
        return newSignHelper.toString();
    }

    /**
     * Always writes the same four keys in a fixed order and appends a null field as "null".
     * Example: type p, serial n, token t, device d give
     * "passTypeIdentifier=p&serialNumber=n&token=t&userDeviceId=d".
     */
    public String prepareSignStr() {
        StringBuilder newSignHelper = new StringBuilder();
        newSignHelper.append("passTypeIdentifier");
        newSignHelper.append('=');
        newSignHelper.append(this.passTypeIdentifier);
        newSignHelper.append('&');
        newSignHelper.append("serialNumber");
        newSignHelper.append('=');
        newSignHelper.append(this.serialNumber);
        newSignHelper.append('&');
        newSignHelper.append("token");
        newSignHelper.append('=');
        newSignHelper.append(this.token);
        newSignHelper.append('&');
        newSignHelper.append("userDeviceId");
        newSignHelper.append('=');
        newSignHelper.append(this.userDeviceId);
        return newSignHelper.toString();
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
