/*
 * Holder for twelve nullable Integer environment fields, each with a named getter and setter.
 * Eight positional setters write the first eight fields in declaration order, and getStatus is an
 * alias read of one of them. sessionKey, localTime, timeZone and locale can be set only through
 * their named setters or directly.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanEnvironment {
    public Integer zoneCode;

    public Integer stationCode;

    public Integer terminalCode;

    public Integer deviceType;

    public Integer deviceId;

    public Integer firmwareVersion;

    public Integer hardwareVersion;

    public Integer appletVersion;

    public Integer sessionKey;

    public Integer localTime;

    public Integer timeZone;

    public Integer locale;

    public void setLocale(Integer locale) {
        this.locale = locale;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Integer getHardwareVersion() {
        return hardwareVersion;
    }

    public Integer getSessionKey() {
        return sessionKey;
    }

    public Integer getLocalTime() {
        return localTime;
    }

    public Integer getTerminalCode() {
        return terminalCode;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public Integer getTimeZone() {
        return timeZone;
    }

    public Integer getLocale() {
        return locale;
    }

    public Integer getZoneCode() {
        return zoneCode;
    }

    public Integer getAppletVersion() {
        return appletVersion;
    }

    public Integer getStationCode() {
        return stationCode;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setHardwareVersion(Integer hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSessionKey(Integer sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setLocalTime(Integer localTime) {
        this.localTime = localTime;
    }

    public void setTerminalCode(Integer terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public void setZoneCode(Integer zoneCode) {
        this.zoneCode = zoneCode;
    }

    public void setAppletVersion(Integer appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setStationCode(Integer stationCode) {
        this.stationCode = stationCode;
    }

    /**
     * setEnvironmentBitmap writes zoneCode and setFixed6BitValue writes stationCode; the bitmap is
     * not kept in a field of its own.
     */
    public void setEnvironmentBitmap(int environmentBitmap) {
        this.zoneCode = environmentBitmap;
    }

    public void setFixed6BitValue(int fixed6BitValue) {
        this.stationCode = fixed6BitValue;
    }

    /**
     * Bits 6, 5 and 4 write terminalCode, deviceType and deviceId, in that order.
     */
    public void setBit6Value(int bit6Value) {
        this.terminalCode = bit6Value;
    }

    public void setBit5Value(int bit5Value) {
        this.deviceType = bit5Value;
    }

    public void setBit4Value(int bit4Value) {
        this.deviceId = bit4Value;
    }

    /**
     * setFixed2BitValue writes firmwareVersion, and the two 16-bit setters write hardwareVersion
     * and then appletVersion.
     */
    public void setFixed2BitValue(int fixed2BitValue) {
        this.firmwareVersion = fixed2BitValue;
    }

    public void setFirstFixed16BitValue(int firstFixed16BitValue) {
        this.hardwareVersion = firstFixed16BitValue;
    }

    public void setSecondFixed16BitValue(int secondFixed16BitValue) {
        this.appletVersion = secondFixed16BitValue;
    }

    /**
     * Returns firmwareVersion, the field written by both setFixed2BitValue and setFirmwareVersion,
     * so getStatus and getFirmwareVersion always return the same value.
     */
    public Integer getStatus() {
        return this.firmwareVersion;
    }
}
