/*
 * Lazily creates a singleton token manager that extends H5AccessTokenManager with extra real-name
 * and mobile-number scopes and gates token access by URL. getAccessTokenForUrl checks the thread,
 * the login state and the JS whitelist before calling the parent's getSysAccessToken through
 * super. The overridden getSysAccessToken returns an empty string, so any path that reaches it by
 * virtual dispatch gets no token; this includes getAccessToken2 inherited from the parent. Because
 * getScopes is overridden, every silentSignIn the parent performs for this instance, including
 * handler-driven refreshes, requests the combined scope list.
 */
package com.huawei.pay.logic.account;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIThread;

import java.util.List;

public final class FinancialAccessTokenManager extends H5AccessTokenManager {
    public static final String TAG = FinancialAccessTokenManager.class.getSimpleName();

    /**
     * Hides the parent's static instance field, so this singleton is separate from the one
     * H5AccessTokenManager.getInstance returns and holds its own token and handler.
     */
    public volatile static FinancialAccessTokenManager instance = null;

    public static final Object LOCK3 = new Object();

    /**
     * 获取FinancialAccessTokenManager实例
     *
     * @return FinancialAccessTokenManager instance
     */
    public static FinancialAccessTokenManager getInstance3() {
        if (instance == null) {
            synchronized (LOCK3) {
                if (instance == null) {
                    instance = new FinancialAccessTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取实例方法，预留参数
     *
     * @param context a nullable object implemented from {@link Context}
     * @return FinancialAccessTokenManager instance
     */
    public static FinancialAccessTokenManager getInstance3(@Nullable Context context) {
        // The context is ignored; this returns the same singleton as the no-argument overload.
        return getInstance3();
    }

    /**
     * Added on top of the parent scopes, so sign-in for this manager asks for real-name identity,
     * level and state plus the mobile number.
     */
    public static final String[] SCOPES = {
        // real name info
        "https://www.huawei.com/auth/account/realname/identity",
        // real name levels
        "https://www.huawei.com/auth/account/realname/level",
        "https://www.huawei.com/auth/account/mobile.number",
        "https://www.huawei.com/auth/account/realname/state"
    };

    @Override
    public List<Scope> getScopes() {
        List<Scope> scopes = super.getScopes();
        for (String string : SCOPES) {
            scopes.add(new Scope(string));
        }
        return scopes;
    }

    /**
     * 获取AccessToken
     *
     * @return String AccessToken
     */
    public synchronized String getAccessTokenForUrl(String url, boolean forceRefresh) {
        if (UIThread.isOnMainThread()) {
            LogC.error(TAG, "getAccessToken can not be invoke in UI Thread, it can cause AAR");
            return "";
        }

        AccountManager accountManager = AccountManager.getInstance();
        boolean accountLogin =
            accountManager.isAccountLogin(BaseCommonContext.getContext());
        if (!accountLogin) {
            LogC.infoWithFlag(TAG, "not login, can not can not Access Token", false);
            return "";
        }
        boolean hasPermission = JSWhiteListUtil.hasRealNameAccessTokenAccess(url);
        if (!hasPermission) {
            LogC.infoWithFlag(TAG, "not in the whitelist, can not Access Token", false);
            return "invalid access, plean add this url to js access whitelist";
        }
        // Calling through super skips this class's override, which would otherwise return an empty
        // string.
        return super.getSysAccessToken(forceRefresh);
    }

    @Override
    @Deprecated
    public synchronized String getSysAccessToken(boolean forceRefresh) {
        LogC.error(TAG, "No URL for access token request");
        return "";
    }
}
