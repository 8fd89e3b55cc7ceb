/*
 * Collects the fields of a repersonalization request on top of ServerAccessBaseRequest: token id,
 * client app, device and wallet account ids, cplc, SSD data, channel security context, a
 * notification id and an atc value. It has only the implicit no-arg constructor, so every field is
 * filled in through setters.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class VISARePersonalizedRequest extends ServerAccessBaseRequest {
    public static final String CLIENT_APP_ID = "com.huawei.wallet";
    /**
     * Kept as a string; the class does no parsing or range check on it.
     */
    private String atc;
    private String channelSecurityContext;
    private String clientAppID;
    private String clientDeviceID;
    private String clientWalletAccountID;
    /**
     * Own cplc field; the overriding getCplc and setCplc use it instead of any value
     * ServerAccessBaseRequest keeps, including when called through a base-class reference.
     */
    private String cplc;
    private String ssdData;
    /**
     * Starts as an empty string rather than null, unlike every other field here, and keeps that
     * until setvNotificationID is called.
     */
    private String vNotificationID = "";
    private String vProvisioneTokenID;

    public String getVProvisioneTokenID() {
        return this.vProvisioneTokenID;
    }

    public void setVProvisioneTokenID(String vProvisioneTokenID) {
        this.vProvisioneTokenID = vProvisioneTokenID;
    }

    public String getClientAppID() {
        return this.clientAppID;
    }

    public void setClientAppID(String clientAppID) {
        this.clientAppID = clientAppID;
    }

    @Override
    public String getCplc() {
        return this.cplc;
    }

    @Override
    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getClientDeviceID() {
        return this.clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getClientWalletAccountID() {
        return this.clientWalletAccountID;
    }

    public void setClientWalletAccountID(String clientWalletAccountID) {
        this.clientWalletAccountID = clientWalletAccountID;
    }

    public String getSsdData() {
        return this.ssdData;
    }

    public void setSsdData(String ssdData) {
        this.ssdData = ssdData;
    }

    public String getChannelSecurityContext() {
        return this.channelSecurityContext;
    }

    public void setChannelSecurityContext(String channelSecurityContext) {
        this.channelSecurityContext = channelSecurityContext;
    }

    public String getvNotificationID() {
        return this.vNotificationID;
    }

    public void setvNotificationID(String vNotificationID) {
        this.vNotificationID = vNotificationID;
    }

    public String getAtc() {
        return this.atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }
}
