package com.huawei.nfc.carrera.logic.cloneoobe;

/**
 * Knows whether the wallet is cloning cards to this device or adding them during the out-of-box
 * setup, so that other flows can hold back while it runs.
 */
public final class CloneOObeImMessageManager {
    private static final CloneOObeImMessageManager INSTANCE = new CloneOObeImMessageManager();
    private volatile boolean cloning;

    public static CloneOObeImMessageManager getInstance() {
        return INSTANCE;
    }

    public void setCloning(boolean cloning) {
        this.cloning = cloning;
    }

    public void setInCloneProcess(boolean cloning) {
        setCloning(cloning);
    }

    public void reset() {
        setCloning(false);
    }

    public boolean isOperatingCloneAndOOBE() {
        return cloning;
    }

    public boolean isInCloneOrOobe() {
        return cloning;
    }

    public boolean isCloneOrOobe() {
        return cloning;
    }

    public boolean isBatchAdding() {
        return cloning;
    }
}
