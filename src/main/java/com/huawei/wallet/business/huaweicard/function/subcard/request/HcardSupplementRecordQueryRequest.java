/*
 * Holds a supplementary-card record query that adds a certificate id and a name to the base card
 * data. SubCardRecordPresenter sends it unchecked and tags its BI event with the request's bank id
 * from the base class.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementRecordQueryRequest extends HuaweiCardBaseRequest {
    /**
     * Both values are stored as given and are null until set; nothing here checks them.
     */
    private String certifId;
    private String name;

    /**
     * The constructors forward to HuaweiCardBaseRequest only.
     */
    public HcardSupplementRecordQueryRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementRecordQueryRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    public HcardSupplementRecordQueryRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getName() {
        return this.name;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
