/*
 * Keeps one process-wide off-screen flag for the convenient card in a lazily created singleton;
 * the methods at the end are other names for reading and setting the same flag.
 */
package com.huawei.wallet.utils;

public class OffScreenConvenientCardUtil
{
    public static volatile OffScreenConvenientCardUtil instance;

    /**
     * False until it is set.
     */
    public boolean offScreen;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static OffScreenConvenientCardUtil getInstance() {
        if (instance == null) {
            synchronized (OffScreenConvenientCardUtil.class) {
                if (instance == null) {
                    instance = new OffScreenConvenientCardUtil();
                }
            }
        }
        return instance;
    }

    public boolean getOffScreen()
    {
        return this.offScreen;
    }

    public void setOffScreen(boolean offScreen)
    {
        this.offScreen = offScreen;
    }

    public void updateSupportState(boolean offScreen) { setOffScreen(offScreen); }
    public boolean isOffScreen() { return getOffScreen(); }
    public boolean isEnabled() { return getOffScreen(); }
    public boolean isConvenientCardEnabled() { return getOffScreen(); }
}
