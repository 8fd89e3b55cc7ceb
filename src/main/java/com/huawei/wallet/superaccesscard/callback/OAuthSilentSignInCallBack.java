/*
 * Callback for a silent account sign-in that receives an integer result code and the AuthAccount,
 * with three named code constants declared beside it.
 */
package com.huawei.wallet.superaccesscard.callback;

import com.huawei.hms.support.account.result.AuthAccount;

public interface OAuthSilentSignInCallBack {
    public static final int SILENT_SIGN_IN_CODE_2002 = 2002;
    public static final int SILENT_SIGN_IN_CODE_2005 = 2005;
    public static final int SILENT_SIGN_IN_CODE_2012 = 2012;

    void onSignInResult(int i, AuthAccount authAccount);
}
