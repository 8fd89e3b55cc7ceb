/*
 * Collects five service name strings, for card check, card list, card roll, and pay-type query and
 * set; instances of the class carry no state.
 */
package com.huawei.wallet.business.paychange.function.qrcode.common;

public class QRCodeServiceConstant {

    public static final String CHECK_CARD_SERVICE = "app.checkCard";

    public static final String GET_LIST_CARD_SERVICE = "app.get.list.card";

    public static final String CARD_ROLL_SERVICE = "app.cardRoll";

    public static final String PAY_TYPE_QUERY_SERVICE = "coin.trade.paytype.query";

    public static final String PAY_TYPE_SET_SERVICE = "coin.trade.paytype.set";

    public QRCodeServiceConstant() {
    }
}
