/*
 * Holds a single shared instance with two flags, passChanged and cardChanged, that callers set and
 * read to signal that a pass or card changed.
 */
package com.huawei.wallet.pass.membership.mall;

import com.huawei.wallet.commonbase.log.LogC;

public class MembershipPassChangeListenerUtil {

    public static final String TAG = "MembershipPassChangeListenerUtil_TAG";
    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the lock keeps creation to one.
     */
    public static volatile MembershipPassChangeListenerUtil instance = null;
    /**
     * Zero-length array used only as the lock object for getInstance.
     */
    public static final byte[] lock = new byte[0];
    public boolean passChanged;
    public boolean cardChanged;

    public MembershipPassChangeListenerUtil() {
        LogC.infoWithFlag(TAG, "construction", false);
    }

    public static MembershipPassChangeListenerUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MembershipPassChangeListenerUtil();
                }
            }
        }
        return instance;
    }

    public boolean getPassChanged() {
        return passChanged;
    }

    public boolean getCardChanged() {
        return cardChanged;
    }

    public void setPassChanged(boolean passChanged) {
        this.passChanged = passChanged;
    }

    public void setCardChanged(boolean cardChanged) {
        this.cardChanged = cardChanged;
    }
}
