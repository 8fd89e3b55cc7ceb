package com.huawei.wallet.business.financialcommon.api.bean.paychange;

/**
 * PayChange Card List Query Request
 *
 */
public class PayChangeCardListQueryReq extends PayChangeRequest {
    /**
     * PayChange Card Type: Debit Card
     */
    public static final String DEBIT_TYPE = "DEBIT";

    /**
     * PayChange Card Type: Credit Card
     */
    public static final String CREDIT_TYPE = "CREDIT";

    /**
     * PayChange Card Type: All Card Type
     */
    public static final String ALL_TYPE = "ALL";

    /**
     * PayChange Card List Query Type: bind card list
     */
    public static final String BIND_CARD = "bindCard";

    /**
     * PayChange Card List Query Type: unbind card list
     */
    public static final String UNBIND_CARD = "unBindCard";

    /**
     * PayChange Card List Query Type: all bind card list
     */
    public static final String ALL_BIND_CARD = "allBindCard";

    /**
     * Null until setQueryType is called; expected values are BIND_CARD, UNBIND_CARD or
     * ALL_BIND_CARD, but nothing here checks them.
     */
    public String queryType;

    /**
     * Defaults to DEBIT_TYPE, so a request that never calls setCardType asks for debit cards only,
     * not ALL_TYPE.
     */
    public String cardType = DEBIT_TYPE;

    /**
     * False unless setAutoQuery(true) is called.
     */
    public boolean autoQuery = false;

    /**
     * Get the Boolean value which indicates if auto query is set.
     *
     * @return the boolean value which indicates if auto query is set
     */
    public boolean isAutoQuery() {
        return autoQuery;
    }

    /**
     * Set the Boolean value which indicates if auto query is set.
     */
    public void setAutoQuery(boolean autoQuery) {
        this.autoQuery = autoQuery;
    }

    /**
     * Get Card Type of this request, such as: DEBIT, CREDIT
     *
     * @return Card Type
     */
    public String getCardType() {
        return cardType;
    }

    public String getQueryType() {
        return queryType;
    }

    /*
     * Set card type of this request, such as: DEBIT, CREDIT
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Stores the value as given, with no check against the query type constants.
     */
    public void setQueryType(String queryWay) {
        this.queryType = queryWay;
    }
}
