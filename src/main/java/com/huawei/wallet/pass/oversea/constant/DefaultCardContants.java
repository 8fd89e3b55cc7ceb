/*
 * Default string values naming the code format and three pass card types.
 */
package com.huawei.wallet.pass.oversea.constant;

public class DefaultCardContants {
    public static final String BARCODE_TYPE = "qrCode";

    public static final String MEMBER_TYPE = "loyalty";

    public static final String GIFT_TYPE = "gift";

    public static final String TICKET_TYPE = "transit";

}
