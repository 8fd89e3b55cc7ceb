/*
 * Identity document type codes kept as two-digit strings, so the leading zero is kept and any
 * comparison must be a string comparison.
 */
package com.huawei.petalpay.userapi.impl.common.constant;

public class IDTypeConstant {
    public static final String ID_CARD_TYPE = "01";

    public static final String HOME_RETURN_PERMIT_TYPE = "06";

    public static final String TAIWAN_COMPATRIOT_PERMIT_TYPE = "07";

    public static final String RESIDENCE_PERMIT_TYPE = "09";
}
