/*
 * Serializable holder for the parameters that the scan flow passes between the query managers and,
 * inside an intent bundle, to the web view activity. The source id, name and key are set by the
 * token query for types "1" and "2". The token and transaction id are set by the pass token query
 * for type "3". The passId carries the invoice id that was parsed from the scanned URL.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam;

import java.io.Serializable;

public class ReceiptScanParamsInfo implements Serializable {

    /**
     * Fixed so that the object placed in the bundle with putSerializable reads back correctly when
     * the class changes.
     */
    private static final long serialVersionUID = -6412825255904751875L;

    // sourceId(诺诺使用参数)
    private String sourceId;

    // sourceName(诺诺使用参数)
    private String sourceName;

    // sourceKey(诺诺使用参数)
    private String sourceKey;

    // token是百望使用参数
    private String token;

    // transactionId是后台交易id
    private String transactionId;

    // 服务类型: 1、2代表诺诺,3代表百望
    private String serviceType;

    /**
     * The invoice id from the scanned URL, used to look up a locally stored invoice pass. It is
     * null when the URL has no id.
     */
    private String passId;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }


    public String getServiceType() {
        return serviceType;
    }

    public String getToken() {
        return token;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
