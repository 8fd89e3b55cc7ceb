/*
 * Request body for the transfer-order lookup. EUOBTransferServer.getTppTransferOrder hands an
 * instance of it, as given, to HttpRestClientRequest under service id tpp.get.transfer.order. It
 * holds only five string fields with plain getters and setters, and nothing checks them, so any
 * field left unset stays null.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TppGetTransferOrderRequest extends CardServerBaseRequest {
    private String authRequestId;

    private String paymentId;

    private String paymentType;

    private String tppId;

    private String userIp;

    public String getAuthRequestId() {
        return authRequestId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTppId() {
        return tppId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setAuthRequestId(String authRequestId) {
        this.authRequestId = authRequestId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTppId(String tppId) {
        this.tppId = tppId;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}
