/*
 * Card-server reply with an integer payment status, the list of supported payment types and a
 * switch label object. Fields are public and the accessors only read or assign them, so the list
 * given to setPaymentTypes is the very one getPaymentTypes returns.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;

import java.util.List;

public class QueryHwPayPaymentTypeResponse extends CardServerBaseResponse {

    /**
     * Reads as 0 when never set.
     */
    public int paymentStatus;

    public List<SupportPaymentType> paymentTypes;

    /**
     * 华为付开关详细信息
     */
    public SwitchLabel switchLabel;

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public List<SupportPaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public SwitchLabel getSwitchLabel() {
        return switchLabel;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentTypes(List<SupportPaymentType> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setSwitchLabel(SwitchLabel switchLabel) {
        this.switchLabel = switchLabel;
    }
}
