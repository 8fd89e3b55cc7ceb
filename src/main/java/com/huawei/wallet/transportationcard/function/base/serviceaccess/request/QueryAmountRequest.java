/*
 * Carries the parameters of an amount or balance query on top of BaseRequest's session id, access
 * token, order number, applet id and AID. The parameters are CPLC, a second AID, balance type,
 * query scene, logical card number, query type, product id, amount type, currency and card type,
 * all public strings with plain accessors. The nine-argument constructor fills both layers in one
 * call; the no-argument one leaves every field declared here null.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class QueryAmountRequest extends BaseRequest {
    /**
     * Balance type codes 1 to 4 as strings. The constructor and setBalanceType accept any value.
     */
    public static final String BALANCE_TYPE_1 = "1";
    public static final String BALANCE_TYPE_2 = "2";
    public static final String BALANCE_TYPE_3 = "3";
    public static final String BALANCE_TYPE_4 = "4";
    public String aid = null;
    public String balanceType = null;
    public String cplc = null;
    public String logicCardNo = null;
    public String queryScene = null;

    public QueryAmountRequest() {}

    /**
     * aid, the third argument, is kept in this class's own field and reached through getAid2 and
     * setAid2. requestAid, the last argument, goes to BaseRequest's setAid. Both are strings, so
     * swapping them compiles without complaint.
     */
    public QueryAmountRequest(String sessionId, String cplc, String aid, String balanceType, String queryScene, String accessToken, String orderNo, String appletId, String requestAid) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(requestAid);
        this.cplc = cplc;
        this.balanceType = balanceType;
        this.aid = aid;
        this.queryScene = queryScene;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getBalanceType() {
        return this.balanceType;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getAid2() {
        return this.aid;
    }

    public String getQueryScene() {
        return this.queryScene;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setAid2(String aid) {
        this.aid = aid;
    }

    public void setQueryScene(String queryScene) {
        this.queryScene = queryScene;
    }

    public String queryType;

    public String getQueryType() {
        return this.queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String productId;

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String amountType;

    public String getAmountType() {
        return this.amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    /**
     * Starts as null, unlike ApplyOrderRequest's currency, which defaults to CNY.
     */
    public String currency;

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String cardType;

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
