package com.huawei.wallet.commonbase.router;

import android.content.Context;

/**
 * What LocalRouter routes: the domain and provider to look up, the action to run, and the
 * WalletProviderRegister class that registers the provider when it is not registered yet.
 * Each setter has the short and the set* name that callers use.
 */
public class RouterRequest {
    final Context context;

    String domain;

    String provider;

    String action;

    String registerClass;

    public RouterRequest(Context context) {
        this.context = context;
    }

    public RouterRequest domain(String domain) {
        this.domain = domain;
        return this;
    }

    public RouterRequest provider(String provider) {
        this.provider = provider;
        return this;
    }

    public RouterRequest action(String action) {
        this.action = action;
        return this;
    }

    public RouterRequest registerClass(String registerClass) {
        this.registerClass = registerClass;
        return this;
    }

    public RouterRequest setDomain(String domain) { return domain(domain); }
    public RouterRequest setProvider(String provider) { return provider(provider); }
    public RouterRequest setAction(String action) { return action(action); }
    public RouterRequest setRegisterClass(String registerClass) { return registerClass(registerClass); }
    public RouterRequest setRegisterClassName(String registerClass) { return registerClass(registerClass); }
    public RouterRequest setRegister(String registerClass) { return registerClass(registerClass); }
    public RouterRequest setProviderClass(String registerClass) { return registerClass(registerClass); }
}
