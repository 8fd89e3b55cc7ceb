package com.huawei.nfc.carrera.logic.ta;

public class TATrustedStorageInfo {
    private String carKeyPairs;
    private int certUploadFlag;
    private long checkEidTime;
    private long checkNetLastTimes;
    private String countryCode;
    private String defaultCardRefId;
    private int eseLockTimes;
    private long fpQuickPayTime;
    private String lastOfflineTimeStr;
    private String openCardUserId;
    private int resetFactoryFlag;
    private String routerInfo;
    private String shortcutCardSwitchStatus;
    private String userConfigInfo;
    private String openCardUserid;
    private int shortcutCardSwitch;
    private int visaTransPinFlag;

    public TATrustedStorageInfo() {
    }

    /** The record read back from the TA, the JSON that toJson wrote; blank JSON gives defaults. */
    public TATrustedStorageInfo(String json) {
        TATrustedStorageInfo parsed = json == null || json.trim().isEmpty() ? null
                : new com.google.gson.Gson().fromJson(json, TATrustedStorageInfo.class);
        if (parsed == null) {
            return;
        }
        for (java.lang.reflect.Field field : TATrustedStorageInfo.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(parsed));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The whole record as the JSON the TA stores. */
    public String toJson() {
        return new com.google.gson.Gson().toJson(this);
    }

    public int getShortcutCardSwitch() {
        return shortcutCardSwitch;
    }

    public int getVisaTransPinFlag() {
        return visaTransPinFlag;
    }

    public String getCarKeyPairs() {
        return carKeyPairs;
    }

    public void setCarKeyPairs(String carKeyPairs) {
        this.carKeyPairs = carKeyPairs;
    }

    public int getCertUploadFlag() {
        return certUploadFlag;
    }

    public void setCertUploadFlag(int certUploadFlag) {
        this.certUploadFlag = certUploadFlag;
    }

    public long getCheckEidTime() {
        return checkEidTime;
    }

    public void setCheckEidTime(long checkEidTime) {
        this.checkEidTime = checkEidTime;
    }

    public long getCheckNetLastTimes() {
        return checkNetLastTimes;
    }

    public void setCheckNetLastTimes(long checkNetLastTimes) {
        this.checkNetLastTimes = checkNetLastTimes;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDefaultCardRefId() {
        return defaultCardRefId;
    }

    public void setDefaultCardRefId(String defaultCardRefId) {
        this.defaultCardRefId = defaultCardRefId;
    }

    public int getEseLockTimes() {
        return eseLockTimes;
    }

    public long getFpQuickPayTime() {
        return fpQuickPayTime;
    }

    public void setFpQuickPayTime(long fpQuickPayTime) {
        this.fpQuickPayTime = fpQuickPayTime;
    }

    public String getLastOfflineTimeStr() {
        return lastOfflineTimeStr;
    }

    public void setLastOfflineTimeStr(String lastOfflineTimeStr) {
        this.lastOfflineTimeStr = lastOfflineTimeStr;
    }

    public String getOpenCardUserId() {
        return openCardUserId;
    }

    public int getResetFactoryFlag() {
        return resetFactoryFlag;
    }

    public void setResetFactoryFlag(int resetFactoryFlag) {
        this.resetFactoryFlag = resetFactoryFlag;
    }

    public String getRouterInfo() {
        return routerInfo;
    }

    public void setRouterInfo(String routerInfo) {
        this.routerInfo = routerInfo;
    }

    public String getShortcutCardSwitchStatus() {
        return shortcutCardSwitchStatus;
    }

    public String getUserConfigInfo() {
        return userConfigInfo;
    }

    public void setUserConfigInfo(String userConfigInfo) {
        this.userConfigInfo = userConfigInfo;
    }

    public void setOpenCardUserid(String openCardUserid) {
        this.openCardUserId = openCardUserid;
        this.openCardUserid = openCardUserid;
    }

    public void setShortcutCardSwitch(int shortcutCardSwitch) {
        this.shortcutCardSwitch = shortcutCardSwitch;
    }

    public void setVisaTransPinFlag(int visaTransPinFlag) {
        this.visaTransPinFlag = visaTransPinFlag;
    }

    public void setEseLockTimes(int eseLockTimes) {
        this.eseLockTimes = eseLockTimes;
    }
}
