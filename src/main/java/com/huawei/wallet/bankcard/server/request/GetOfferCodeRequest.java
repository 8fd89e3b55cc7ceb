/*
 * Request on CardServerBaseRequest that groups App, Device and Place model objects with three
 * strings: iv, msgid and partnerId. The class only stores and returns these values. Building the
 * nested objects and filling the strings is left to the caller.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.server.request.model.App;
import com.huawei.wallet.bankcard.server.request.model.Device;
import com.huawei.wallet.bankcard.server.request.model.Place;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetOfferCodeRequest extends CardServerBaseRequest {
    /**
     * The nested App, Device and Place objects are kept by reference, so changes made to them
     * after setting still reach this request.
     */
    private App app;
    private Device device;
    private String iv;
    private String msgid;
    private String partnerId;
    private Place place;

    public App getApp() {
        return this.app;
    }

    public Device getDevice() {
        return this.device;
    }

    public String getIv() {
        return this.iv;
    }

    public String getMsgid() {
        return this.msgid;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public Place getPlace() {
        return this.place;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
