package com.huawei.wallet.commonbase.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named set of router actions. A subclass names itself and registers its actions in
 * registerActions, which runs once when the provider is registered.
 */
public abstract class WalletProvider {
    private final Map<String, WalletAction> actions = new ConcurrentHashMap<>();

    public abstract String getName();

    public abstract void registerActions();

    public void registerAction(String name, WalletAction action) {
        if (name != null && action != null) {
            actions.put(name, action);
        }
    }

    WalletAction findAction(String name) {
        return name == null ? null : actions.get(name);
    }
}
