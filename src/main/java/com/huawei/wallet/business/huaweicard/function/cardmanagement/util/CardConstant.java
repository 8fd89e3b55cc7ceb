/*
 * Constants shared by the card-management helpers: integer lost and frozen status codes that
 * CardManager writes to and reads from per-bank preferences, plus string flags, intent keys, a
 * far-future date string and log messages for validity queries and local face detection.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.util;

public class CardConstant
{
    public static final int STATUS_OTHER = 1000001;
    
    public static final int STATUS_FROZEN = 1000002;
    
    public static final int STATUS_NONE = -1000000;
    
    /**
     * STATUS_LOST_ACTIVATE and STATUS_LOST_NO_CARD are the two codes for which
     * CardManager.isCardLost returns true; STATUS_FROZEN leads to the locked-card hint instead.
     */
    public static final int STATUS_LOST_ACTIVATE = 1000003;
    
    public static final int STATUS_LOST_NO_CARD = 1000004;
    
    public static final String TRUE_VALUE = "true";
    
    public static final String INTENT_KEY_VALIDITY_BANK = "intent_key_validity_bank";
    
    public static final String INTENT_KEY_VALIDITY_RES = "intent_key_validity_res";
    
    public static final String FALSE_VALUE = "false";
    
    public static final String FOREVER_DATE = "99991231";
    
    public static final String VALUE_ONE = "1";
    
    public static final String VALUE_TWO = "2";
    
    public static final String QUERY_VALIDITY_SUCCESS_MSG = "queryAccountCertifiedValidity success";
    
    public static final String QUERY_VALIDITY_FAIL_MSG = "queryAccountCertifiedValidity fail";
    
    public static final String FACE_DETECT_SUCCESS_MSG = "onFaceDetect locally success";
    
    public static final String FACE_DETECT_FAIL_MSG = "onFaceDetect locally fail";
    
    public static final String FACE_DETECT_CANCEL_MSG = "onFaceDetect locally cancel";
}
