/*
 * Keeps a process-wide set of logout observers and calls each one when notifyLogout runs.
 * Registration and removal change the set under a shared lock. Notification copies the set under
 * that lock, then calls the observers outside it.
 */
package com.huawei.petalpay.userapi.impl.common.account;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.HashSet;
import java.util.Set;

public class AccountLogoutCenter {
    /**
     * A set, so registering an equal observer twice keeps one entry, called once per logout in no
     * fixed order.
     */
    private static final Set<AccountLogoutObserver> OBSERVERS = new HashSet();

    private static final String TAG = "AccountLogoutCenter";

    /**
     * Empty array used only as the monitor that guards OBSERVERS.
     */
    private static final byte[] LOCK = new byte[0];

    public static void notifyLogout() {
        LogPetalPay.info(TAG, "notifyLogout");
        HashSet<AccountLogoutObserver> listeners;
        synchronized (LOCK) {
            // Copying first lets observers register or unregister inside onHwAccountLogout without
            // touching the set being iterated, and frees the lock while callbacks run; an observer
            // removed mid-loop is still called in this round.
            listeners = new HashSet(OBSERVERS);
        }
        for (AccountLogoutObserver logoutObserver : listeners) {
            logoutObserver.onHwAccountLogout();
        }
    }

    public static void register(AccountLogoutObserver observer) {
        // Null observers are logged and ignored rather than stored.
        if (observer == null) {
            LogPetalPay.error(TAG, "register but observer is null");
            return;
        }
        synchronized (LOCK) {
            OBSERVERS.add(observer);
        }
    }

    public static void unRegister(AccountLogoutObserver observer) {
        if (observer == null) {
            LogPetalPay.error(TAG, "unRegister but observer is null");
            return;
        }
        synchronized (LOCK) {
            OBSERVERS.remove(observer);
        }
    }
}
