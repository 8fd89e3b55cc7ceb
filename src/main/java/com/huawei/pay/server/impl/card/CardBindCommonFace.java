/*
 * Looks up wallet information for an account and reports the result through the caller's Handler,
 * logging in first when no local account info exists for the given name. queryBindCardInfo stores
 * the handler, request type, failure message code and account name in fields. The login callback
 * and queryWalletInfo read those fields later, so they must be set first, and a new call
 * overwrites the values that an earlier call still waiting on login will use. A login error sends
 * an empty message carrying the failure code; a login success records the user id and then
 * queries.
 */
package com.huawei.pay.server.impl.card;

import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.callback.INetCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

public class CardBindCommonFace {
    public static final String RETURN_CODE_SUCCESS = "0";
    public static final String RETURN_KEY_BIND_COUNT = "count";
    public static final String RETURN_KEY_RETURN_CODE = "returnCode";
    private static final String TAG = CardBindCommonFace.class.getSimpleName();
    private String accountName;
    private Context context;
    private int failWhat;
    private Handler handler;
    private InitParams initParams;
    private int requestType;

    public CardBindCommonFace(Context paramContext) {
        this.context = paramContext;
        this.initParams = new InitParams();
    }

    private void login(boolean paramBoolean) {
        PayAccountManager.login(this.context, paramBoolean, new AccountLoginCallback() {
            @Override
            public void onLoginError(int paramInt) {
                LogC.w(CardBindCommonFace.TAG, "loginForInnerSDK onLoginError", false);
                // Without a handler a login error is only logged and the caller hears nothing.
                if (CardBindCommonFace.this.handler != null) {
                    CardBindCommonFace.this.handler.sendEmptyMessage(CardBindCommonFace.this.failWhat);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo paramAnonymousAccountInfo) {
                // A null account skips setting the id but still goes on to query wallet info.
                if (paramAnonymousAccountInfo != null) {
                    CardBindCommonFace.this.initParams.setAccountId(paramAnonymousAccountInfo.getUserId());
                }
                CardBindCommonFace.this.queryWalletInfo();
            }
        });
    }

    private void queryWalletInfo() {
        // Passes the stored handler, request type and failure code through, so the reply or
        // failure lands on the caller's Handler.
        WalletInfoManager.getInstance().queryWalletInfo(this.accountName, 9344, this.handler, this.requestType, this.failWhat);
    }

    public void queryBindCardInfo(Handler paramHandler, int paramInt1, int paramInt2, String paramString1, String paramString2, INetCallback paramINetCallback) {
        // A null handler or either null string ends the call without sending any message.
        if ((paramHandler == null) || (paramString1 == null) || (paramString2 == null)) {
            return;
        }
        this.handler = paramHandler;
        this.requestType = paramInt1;
        this.failWhat = paramInt2;
        this.accountName = paramString2;
        // Log in first when no account is known yet
        if (PayAccountManager.queryAccountInfo(this.accountName) != null) {
            queryWalletInfo();
        } else {
            login(false);
        }
    }
}
