/*
 * Holds the inputs for a card-eligibility check built on the card server base request. The
 * constructor fixes issuer, CPLC, order and card source. Setters add account data, a crypto OTP
 * and a nested device description. The device part comes from the static build factory, which
 * setDevice calls, so each call replaces the whole DeviceInfo.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckCardEligibilityRequest extends CardServerBaseRequest {
    /**
     * Candidate values for the cardSource field; nothing in this class checks that cardSource is
     * one of them.
     */
    public static final String IN_APP = "CLIENT-SDK";
    public static final String VIRTUAL_CARD = "READER-MODE";
    public static final String TRANSFER_OUT = "ON-FILE";
    public static final String WALLET = "USER-INPUT";
    private String cplc;
    private String cardSource;
    private String orderId;
    private String issuerId;
    private String cardAccountData;
    private String cryptoOTP;
    private DeviceInfo device;

    public CheckCardEligibilityRequest(String issuerId, String cplc, String orderId, String cardSource) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.orderId = orderId;
        this.cardSource = cardSource;
    }

    /**
     * Creates a new DeviceInfo on each call and stores the deviceData array reference as given,
     * without copying, so later changes to the caller's array show through.
     */
    public static DeviceInfo build(byte[] deviceData, String deviceModel, String osVersion, String deviceId, String appVersion) {
        DeviceInfo result = new DeviceInfo();
        result.deviceData = deviceData;
        result.deviceModel = deviceModel;
        result.osVersion = osVersion;
        result.deviceId = deviceId;
        result.appVersion = appVersion;
        return result;
    }

    /**
     * Replaces any earlier device with a fresh DeviceInfo from build; no method changes just one
     * part of it.
     */
    public void setDevice(byte[] deviceData, String deviceModel, String osVersion, String deviceId, String appVersion) {
        this.device = build(deviceData, deviceModel, osVersion, deviceId, appVersion);
    }

    public DeviceInfo getDevice() {
        return this.device;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCardSource() {
        return this.cardSource;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public String getCardAccountData() {
        return this.cardAccountData;
    }

    public void setCardAccountData(String cardAccountData) {
        this.cardAccountData = cardAccountData;
    }

    public String getCryptoOTP() {
        return this.cryptoOTP;
    }

    public void setCryptoOTP(String cryptoOTP) {
        this.cryptoOTP = cryptoOTP;
    }

    /**
     * Has no accessors; its private fields are written by build in the outer class, which Java
     * allows for a nested class.
     */
    public static class DeviceInfo {
        private byte[] deviceData;
        private String deviceModel;
        private String osVersion;
        private String deviceId;
        private String appVersion;
    }
}
