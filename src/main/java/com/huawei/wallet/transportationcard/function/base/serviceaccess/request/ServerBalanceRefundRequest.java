/*
 * Balance refund request that bundles a list of auto-refund orders with card, flag and refund
 * account details.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

import java.util.List;

public class ServerBalanceRefundRequest extends ServerAccessBaseRequest {
    /**
     * The list reference is stored as given, so later changes to the caller's list show in the
     * request; a null list is accepted.
     */
    public List<SAAutoRefundOrder> autoRefundOrders;

    public String bankCode;

    public String flag;

    public String logicCardNo;

    public String refundAccountNumber;

    public String refundReason;

    /**
     * Arguments map to issuer id, applet aid, logical card number, cplc, flag, the order list,
     * bank code, account number and reason.
     */
    public ServerBalanceRefundRequest(String str, String str2, String str3, String str4, String str5, List<SAAutoRefundOrder> list, String str6, String str7, String str8) {
        setIssuerId(str);
        setAppletAid(str2);
        setCplc(str4);
        setAutoRefundOrders(list);
        // logicCardNo and the fields below are assigned directly instead of through setters, with
        // the same result.
        this.logicCardNo = str3;
        this.flag = str5;
        this.bankCode = str6;
        this.refundAccountNumber = str7;
        this.refundReason = str8;
    }

    public String getRefundReason() {
        return this.refundReason;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public List<SAAutoRefundOrder> getAutoRefundOrders() {
        return this.autoRefundOrders;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setAutoRefundOrders(List<SAAutoRefundOrder> autoRefundOrders) {
        this.autoRefundOrders = autoRefundOrders;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getRefundAccountNumber() {
        return this.refundAccountNumber;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setRefundAccountNumber(String refundAccountNumber) {
        this.refundAccountNumber = refundAccountNumber;
    }
}
