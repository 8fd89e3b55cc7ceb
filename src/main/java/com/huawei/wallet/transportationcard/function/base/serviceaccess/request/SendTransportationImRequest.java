/*
 * Adds transport card details to SendImRequest: a balance, a logical card number, a template id,
 * cplc and a data string.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.SendImRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SendTransportationImRequest extends SendImRequest {
    /**
     * A long that starts at 0 until setBalance runs.
     */
    private long balance;

    private String logicCardNo;

    public long getBalance() {
        return this.balance;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    /**
     * imTemplateId, cplc and data have setters only, so nothing in this class reads them back.
     */
    private String imTemplateId;

    public void setImTemplateId(String imTemplateId) {
        this.imTemplateId = imTemplateId;
    }

    private String cplc;

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
