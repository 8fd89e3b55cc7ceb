/*
 * Declares tag strings as interface constants, implicitly public static final, with each value
 * spelled exactly like its constant name.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public interface UnderageAuthorizedTag {
    String UPLOAD_ID_CARD = "UPLOAD_ID_CARD";
    String GUIDE_UPLOAD_ID_CARD = "GUIDE_UPLOAD_ID_CARD";
    String CASHIER_TRADE = "CASHIER_TRADE";
    String CHILDREN_BUSINESS_TYPE = "CHILDREN_BUSINESS_TYPE";
    String MODIFIES_MOBILE_NUMBER = "MODIFIES_MOBILE_NUMBER";
    String CANCEL_ACCOUNT = "CANCEL_ACCOUNT";
    String CAN_GURDIAN_BY_PETAL = "CAN_GURDIAN_BY_PETAL";
    String COMPLETE_INFO = "COMPLETE_INFO";
}
