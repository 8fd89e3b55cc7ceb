package com.alipay.android.app.flybird.ui;

import com.alipay.android.app.base.BaseWindowManager;

import java.util.concurrent.ConcurrentHashMap;

/** Holds the window manager of each running cashier trade, by its bizId. */
public final class FlyBirdTradeUiManager {
    private static final FlyBirdTradeUiManager INSTANCE = new FlyBirdTradeUiManager();

    private final ConcurrentHashMap<Integer, BaseWindowManager> windowManagers = new ConcurrentHashMap<>();

    private FlyBirdTradeUiManager() {
    }

    public static FlyBirdTradeUiManager getInstance() {
        return INSTANCE;
    }

    /** Null while no manager is registered for the trade. */
    public BaseWindowManager getWindowManager(int bizId) {
        return windowManagers.get(bizId);
    }

    public boolean hasWindowManager(int bizId) {
        return windowManagers.containsKey(bizId);
    }

    public void addWindowManager(int bizId, BaseWindowManager windowManager) {
        windowManagers.put(bizId, windowManager);
    }

    public void removeWindowManager(int bizId) {
        windowManagers.remove(bizId);
    }
}
