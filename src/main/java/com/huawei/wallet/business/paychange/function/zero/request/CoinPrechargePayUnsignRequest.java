/*
 * Request body for an unsigned precharge payment. The withdraw presenter fills the order id, the
 * pay amount, the type "01" and the inherited bank id. ClientPassInfo is an optional slot that the
 * presenter does not set, and all setters store values without validation.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargePayUnsignRequest extends CoinCommonRequest {
    /**
     * TYPE_HANDSET is the code submitWithdraw sends and TYPE_VMALL is the other declared code.
     * setType still accepts any string.
     */
    public static final String TYPE_HANDSET = "01";
    public static final String TYPE_VMALL = "02";
    private ClientPassInfo clientPassInfo;
    private String orderId;
    private String payAmt;
    private String type;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayAmt() {
        return this.payAmt;
    }

    public String getType() {
        return this.type;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public void setType(String type) {
        this.type = type;
    }
}
