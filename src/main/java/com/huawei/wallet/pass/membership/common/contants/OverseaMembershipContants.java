/*
 * String keys, bar code type names and small int values for overseas membership code.
 */
package com.huawei.wallet.pass.membership.common.contants;

public class OverseaMembershipContants {
    /**
     * SHOW_RETRY_SCAN and PASS_DATA hold the same strings as the like-named fields in
     * MemberShipConstant.
     */
    public static final String SHOW_RETRY_SCAN = "showRetryScan";
    public static final String SCAN_RESULT = "scanResult";
    public static final String CLASS_ID = "classId";
    public static final String BAR_CODE_TYPE = "barCodeType";
    public static final String CODABAR = "codabar";
    public static final String QR_CODE = "qrCode";
    public static final String ISSUER_ID = "issuerId";
    public static final String PASS_TYPE = "passType";
    public static final String JUMP_TYPE = "jumpType";
    public static final String EDIT_ACTIVITY = "editActivity";
    public static final String ADD_ACTIVITY = "addActivity";
    public static final String PASS_DATA = "passdata";
    public static final int VALUE_1000 = 1000;
    public static final int VALUE_100 = 100;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final String WALLET_KIT_APP_ID = "WalletKitApp_015";
}
