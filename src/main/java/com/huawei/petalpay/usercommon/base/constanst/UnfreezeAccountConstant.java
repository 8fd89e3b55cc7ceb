/*
 * Gathers string keys, small integer flags and integer message codes as public static final
 * constants. Most strings are key names, while PETALPAY_SMS_VERIFYREQUESTTYPE holds a request type
 * value. The message codes form a 1000 to 1004 series, with one separate code outside it.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public class UnfreezeAccountConstant {

    public static final String PETALPAY_UNFREEZE = "newBindUnfreeze";
    /**
     * Lookups should go through this constant, since the key string it holds is "unfreezeFalg".
     */
    public static final String PETALPAY_IS_UNFREEZE_FLAG = "unfreezeFalg";
    public static final String PETALPAY_UNFREEZE_PAYPASS_TEMPTOKEN = "unfreezeTempToken";
    public static final String PETALPAY_UNFREEZE_LOGOURL = "logoUrl";

    public static final String PETALPAY_UNFREEZE_BANKNUM = "unfreezeBankNum";
    public static final String PETALPAY_UNFREEZE_BANKCODE = "bankCode";
    public static final String PETALPAY_UNFREEZE_BANKTYPE = "unfreezeBankType";
    public static final String PETALPAY_UNFREEZE_BANKNAME = "unfreezeBankName";
    public static final String PETALPAY_UNFREEZE_TYPE = "unfreezeType";
    public static final String PETALPAY_SMS_VERIFYREQUESTTYPE = "CUST_UNFREEZE";

    public static final String UNFREEZE_FAILED_MSG = "unfreezeFailedMsg";
    public static final String UNFREEZE_RESULT = "unfreezeResult";

    public static final String PETALPAY_UNFREEZE_BANKNUM_HASH = "unfreezeBankNumHash";

    public static final int LAST_FOUR_CODE_LENGTH = 4;
    public static final int SCANS_FLAG_IDNO = 1;

    // 验证短信
    public static final int MSG_VERIFY_SMS_CODE = 1000;
    // 验证短信成功
    public static final int MSG_VERIFY_SMS_CODE_SUCCESS = 1001;
    // 验证短信失败
    public static final int MSG_VERIFY_SMS_CODE_FAILED = 1002;
    // 解冻成功跳转交易流水
    public static final int MSG_UNFREEZE_SUCCESS = 1003;
    /**
     * Equals 2, outside the 1000 to 1004 series, so it stays distinct from the other message
     * codes.
     */
    public static final int MESSAGE_REFRESH_VIEW_TO_CHECK_NETWORK = 0x2;
    // 解冻失败
    public static final int MSG_UNFREEZE_FAILED = 1004;
}
