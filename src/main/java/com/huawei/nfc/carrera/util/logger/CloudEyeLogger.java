package com.huawei.nfc.carrera.util.logger;

import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

import java.util.LinkedHashMap;

/**
 * One monitoring record of a card operation: the event id, result code, description, message and
 * extra fields, reported as an analytics event on upload.
 */
public class CloudEyeLogger {
    private final int eventId;
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    private CloudEyeLogger(int eventId) {
        this.eventId = eventId;
    }

    public static CloudEyeLogger newEvent(int eventId) {
        return new CloudEyeLogger(eventId);
    }

    public static CloudEyeLogger build(int eventId, String issuerId) {
        return newEvent(eventId).putString("issuerId", issuerId);
    }

    public static CloudEyeLogger buildWithDesc(int eventId, String desc, String issuerId) {
        return build(eventId, issuerId).setResultDesc(desc);
    }

    public static CloudEyeLogger createFailureLog(int eventId, String desc, String issuerId) {
        return buildWithDesc(eventId, desc, issuerId);
    }

    public static CloudEyeLogger create(int eventId, String errorCode, String issuerId) {
        return build(eventId, issuerId).setErrorCode(errorCode);
    }

    public static CloudEyeLogger error(int eventId, String errorCode, String issuerId) {
        return create(eventId, errorCode, issuerId);
    }

    public CloudEyeLogger putString(String key, String value) {
        this.fields.put(key, value);
        return this;
    }

    public CloudEyeLogger putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    public CloudEyeLogger setResultCode(int resultCode) {
        return putInt("resultCode", resultCode);
    }

    public CloudEyeLogger setResultDesc(String resultDesc) {
        return putString("resultDesc", resultDesc);
    }

    public CloudEyeLogger setMessage(String message) {
        return putString("message", message);
    }

    public CloudEyeLogger setErrorCode(String errorCode) {
        return putString("errorCode", errorCode);
    }

    public CloudEyeLogger setErrorReason(String reason) {
        return putString("errorReason", reason);
    }

    public CloudEyeLogger setFailCode(String failCode) {
        return putString("failCode", failCode);
    }

    public CloudEyeLogger actionCode(int actionCode) {
        return putInt("actionCode", actionCode);
    }

    public CloudEyeLogger appendExtraInfo(String extraInfo) {
        String old = this.fields.get("extraInfo");
        return putString("extraInfo", old == null ? extraInfo : old + ";" + extraInfo);
    }

    /** Appends "key=value" to the extra info. */
    public CloudEyeLogger appendExtraInfo(String key, String value) {
        return appendExtraInfo(key + "=" + value);
    }

    // Other names callers use for the setters above.
    public CloudEyeLogger resultCode(int resultCode) {
        return setResultCode(resultCode);
    }

    public CloudEyeLogger resultDesc(String resultDesc) {
        return setResultDesc(resultDesc);
    }

    public CloudEyeLogger message(String message) {
        return setMessage(message);
    }

    public CloudEyeLogger addParam(String key, String value) {
        return putString(key, value);
    }

    public CloudEyeLogger append(String key, String value) {
        return putString(key, value);
    }

    public CloudEyeLogger addIntParam(String key, int value) {
        return putInt(key, value);
    }

    /** Reports the record. */
    public void upload() {
        HianalyticsUtil.reportMap(String.valueOf(this.eventId), this.fields);
    }

    public void report() {
        upload();
    }

    public void log() {
        upload();
    }

    public void uploadOpenCardLog() {
        upload();
    }
}
