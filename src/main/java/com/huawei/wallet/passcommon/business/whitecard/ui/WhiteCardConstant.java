/*
 * Gathers constants for the white-card screens: preference and SDK names, status and type values,
 * intent extra keys and request codes. EXTRA_SCAN_RESULT is the key under which
 * PaymentCodeScanResultActivity reads its JSON scan result.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

public class WhiteCardConstant
{
    
    public static final String SP_SERVER = "sp_server";
    
    public static final int STATUS_ONE = 1;
    
    public static final int STATUS_TWO = 2;
    
    public static final int STATUS_THREE = 3;
    public static final int TYPE_TWO = 2;
    
    public static final String EXTRA_SCAN_RESULT = "scanResult";

    public static final String EXTRA_CARD_LIST_ITEM = "cardListItem";
    
    public static final String SDK = "sdk";
    
    public static final int REQUEST_CODE_FIRST = 2001;
    
    public static final int REQUEST_CODE_SECOND = 2002;
    
    public static final int REQUEST_CODE_THIRD = 2003;
    
}
