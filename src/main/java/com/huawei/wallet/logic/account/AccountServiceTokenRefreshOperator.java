package com.huawei.wallet.logic.account;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.account.lite.LiteCallback;

/**
 * Refreshes the account's access token when a server answers that the session or token is no
 * longer valid.
 */
public final class AccountServiceTokenRefreshOperator {
    private static final String TAG = "AccountServiceTokenRefreshOperator";

    private static final String CODE_TOKEN_INVALID = "2";

    private static final String CODE_SIGNATURE_EXPIRED = "70002016";

    private AccountServiceTokenRefreshOperator() {
    }

    /**
     * Refreshes without opening a sign-in page; the result is only logged.
     */
    public static void refreshToken(Context context, boolean isForce) {
        LogC.info(TAG, "refreshToken, force " + isForce);
        refreshAccessToken(context, false,
                resultCode -> LogC.info(TAG, "refreshToken result " + resultCode));
    }

    public static void refresh(Context context, boolean isForce) {
        refreshToken(context, isForce);
    }

    public static void refreshAccessToken(Context context, boolean isShowLoginPage, LiteCallback callback) {
        LiteAccountManager.getInstance().refreshAccessToken(isShowLoginPage, callback);
    }

    /**
     * A wallet-server answer (isWalletServer) of code 2 for a timed-out session, a failed token
     * check or a signature error, or code 70002016, starts a refresh.
     */
    public static void handleServiceTokenError(Context context, String code, String desc, boolean isWalletServer) {
        if (!isWalletServer || TextUtils.isEmpty(code)) {
            return;
        }
        boolean isTokenError = CODE_TOKEN_INVALID.equals(code) && ("session timeout".equals(desc)
                || "access token auth failed.".equals(desc) || "signature error".equals(desc)
                || (desc != null && desc.startsWith(CODE_SIGNATURE_EXPIRED)));
        if (isTokenError || CODE_SIGNATURE_EXPIRED.equals(code)) {
            refreshToken(context, true);
        }
    }
}
