/*
 * Overrides getScopes of H5AccessTokenManager to give five account scopes, one of them read from
 * configuration, and exposes one lazily created shared instance.
 */
package com.huawei.pay.logic.account;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.ArrayList;
import java.util.List;

public class WalletMyCenterAccessTokenManager extends H5AccessTokenManager {
    public static final String ACCOUNT_LIST_SCOPE = "https://www.huawei.com/auth/account/accountlist";
    public static final String LOG_TAG = "WalletMyCenterAccessTokenManager";
    public static final Object lock = new Object();
    public static volatile WalletMyCenterAccessTokenManager instance;

    public static WalletMyCenterAccessTokenManager getManagerInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check under the lock stops two threads from each creating
        // one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletMyCenterAccessTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is ignored; the same instance is returned with or without it.
     */
    public static WalletMyCenterAccessTokenManager getInstanceWithContext(@Nullable Context context) {
        return getManagerInstance();
    }

    @Override
    public List<Scope> getScopes() {
        LogC.infoWithFlag(LOG_TAG, "getPrivilegeScope", false);
        // A new list is built on each call, so callers may modify it; the contact-list scope comes
        // from configuration for the app context.
        List<Scope> fl = new ArrayList<>();
        fl.add(new Scope("https://www.huawei.com/auth/account/country"));
        fl.add(new Scope("https://www.huawei.com/auth/account/base.profile"));
        fl.add(new Scope(CfgUrlProperties.getHmsContactListScope(BaseCommonContext.getAppContext())));
        fl.add(new Scope("https://www.huawei.com/auth/account/mobile.number"));
        fl.add(new Scope(ACCOUNT_LIST_SCOPE));
        return fl;
    }
}
