/*
 * Shared constants for the detail screens: two query-type strings, click-action codes 0 to 3, and
 * a negative network-error reason code.
 */
package com.huawei.wallet.business.huaweicard.function.detail.common;

public class DetailCommonParam {

    public static final String QUERY_TYPE = "1";

    public static final String QUERY_TYPE_ALL = "2";

    public static final int CLICK_DEFAULT = 0;
    public static final int CLICK_ENTER_QRCODE = 1;
    public static final int CLICK_ADD_HUAWEIPAY = 2;
    public static final int CLICK_ADD_RETRY = 3;

    public static final int FUNCTION_REASON_NET_ERROR = -11;

}
