/*
 * Shared constants for the EUOB account flows: request codes, status and step values, a timeout,
 * and string keys.
 */
package com.huawei.wallet.business.bankcardeuob.account.common;

@Deprecated
public class EUOBAccountInfoConstant {
    /**
     * Alpha for disabled views, which gives 30 percent opacity.
     */
    public static final float DISABLED_ALPHA = 0.3f;
    /**
     * Request codes for adding an account, setting its alias and removing it. The three values
     * must stay distinct.
     */
    public static final int REQUEST_ADD_ACCOUNT = 1003;
    public static final int REQUEST_REMOVE_ACCOUNT = 1005;
    public static final int REQUEST_SET_ALIAS = 1004;
    public static final int STATUS_BOUND = 1;
    public static final int STATUS_IDLE = 0;
    /**
     * Steps numbered 1 to 4 in order, separate from the 0/1 status pair above.
     */
    public static final int STATE_INPUT = 1;
    public static final int STATE_VERIFY = 2;
    public static final int STATE_BINDING = 3;
    public static final int STATE_DONE = 4;

    /**
     * Timeout of 20000 milliseconds, that is 20 seconds.
     */
    public static final int TIMEOUT_MS = 20000;

    public static final String KEY_ACCOUNT_ID = "tpp_account_id";
    public static final String KEY_ALIAS = "tpp_account_alis";
    public static final String KEY_DEFAULT = "tpp_account_default";
    public static final String KEY_IBAN = "tpp_account_iban";
    public static final String KEY_BANK_NAME = "tpp_account_bank_name";
    public static final String KEY_BANK_LOGO_URL = "tpp_bank_logo_url";
    public static final String KEY_BIND_RESULT_FLAG = "bind_account_result_flag";
    public static final String KEY_REMOVE_ACCOUNT_RESULT = "remove_account_result";
    public static final String KEY_SET_ALIAS_RESULT = "set_account_alias_result";
}
