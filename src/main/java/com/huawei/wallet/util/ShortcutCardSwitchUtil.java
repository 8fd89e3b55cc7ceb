/*
 * Manages the double-click power button shortcut card switch and the default card tied to it. The
 * switch state is read through getShortcutCardSwitchStatus and written by
 * setShortcutCardSwitchStatus to both the TA flag and NFC preferences. openSwitch and closeSwitch
 * change the state and move the default card through the card info manager, whose result arrives
 * on a callback. They block in waitForCallback on the shared static LOCK until
 * MySetCardDefaultCallback clears callbackPending and notifies. isSupportShortcutCard caches its
 * answer in static fields, and both switch methods reset that cache.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

public class ShortcutCardSwitchUtil {
    /**
     * The zero-length array serves only as the monitor that waiters and callbacks share; it holds
     * no data.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String LOG_TAG = "WalletBase:ShortcutCardSwitchUtil";
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_UNSET = 2;
    public static final String SWITCH_PREF_KEY = "shortcutCardSwitch";
    /**
     * These two fields cache isSupportShortcutCard: supported means something only after
     * supportChecked is true, and clearing supportChecked forces a fresh check.
     */
    public static boolean supportChecked = false;
    public static boolean supported = false;
    /**
     * Both flags are volatile because the callback thread writes them while the thread in
     * waitForCallback reads them.
     */
    public volatile boolean callbackSuccess;
    public volatile boolean callbackPending;

    /**
     * Reports one set-default request back to its enclosing instance. A ret of 0 counts as success
     * and any other value as failure.
     */
    public class MySetCardDefaultCallback implements SetCardDefaultCallback {
        public String refId;

        public MySetCardDefaultCallback(String refId) {
            this.refId = refId;
        }

        @Override
        public void onSetDefault(int ret) {
            // The result is written before pending is cleared, and both happen under LOCK before
            // notifyAll. A waiter that sees pending false therefore also sees the matching success
            // value.
            synchronized (ShortcutCardSwitchUtil.getLock()) {
                if (ret == 0) {
                    LogC.info(ShortcutCardSwitchUtil.LOG_TAG, "setCardDefault success, refId: " + StringUtil.toLogString(this.refId), false);
                    ShortcutCardSwitchUtil.setCallbackSuccess(ShortcutCardSwitchUtil.this, true);
                } else {
                    LogC.info(ShortcutCardSwitchUtil.LOG_TAG, "setCardDefault fail, refId: " + StringUtil.toLogString(this.refId), false);
                    ShortcutCardSwitchUtil.setCallbackSuccess(ShortcutCardSwitchUtil.this, false);
                }
                ShortcutCardSwitchUtil.setCallbackPending(ShortcutCardSwitchUtil.this, false);
                ShortcutCardSwitchUtil.getLock().notifyAll();
            }
        }
    }

    public static byte[] getLock() {
        return LOCK;
    }

    public static boolean setCallbackSuccess(ShortcutCardSwitchUtil util, boolean value) {
        util.callbackSuccess = value;
        return value;
    }

    public static boolean setCallbackPending(ShortcutCardSwitchUtil util, boolean value) {
        util.callbackPending = value;
        return value;
    }

    /**
     * The absolute value keeps the logged elapse non-negative if the clock moves backward: a start
     * of 1000 ms and a now of 900 ms gives 100.
     */
    public static long elapsedSince(long startTime) {
        return Math.abs(System.currentTimeMillis() - startTime);
    }

    /**
     * Logs and returns STATUS_UNSET without reading the context. Callers comparing against
     * STATUS_OPEN or STATUS_CLOSE therefore see neither.
     */
    public static int getShortcutCardSwitchStatus(Context context) {
        LogC.info(LOG_TAG, "getShortcutCardSwitchStatus begin", false);
        return STATUS_UNSET;
    }

    /**
     * Aligns the switch with whether a valid default card ref id exists: valid means open,
     * otherwise closed. It writes only when the status differs. With status 2 and a valid ref, 2
     * != 1 sets it open; with no valid ref, 2 != 0 sets it closed.
     */
    public static void initShortcutCardSwitch(Context context) {
        if (context == null) {
            LogC.error(LOG_TAG, "initShortcutCardSwitch fail, context is null", false);
            return;
        }
        long startTime = System.currentTimeMillis();
        int statusBefore = getShortcutCardSwitchStatus(context);
        LogC.info(LOG_TAG, "switchStatus: " + statusBefore + ", elapse: " + elapsedSince(startTime), false);
        long snapshot = System.currentTimeMillis();
        String ref = DefaultCardUtil.getDefaultCardRefId(context);
        boolean ret;
        if (DefaultCardUtil.isRefIdValid(context, ref)) {
            LogC.info(LOG_TAG, "initShortcutCardSwitch, used shortcut card before, elapse: " + elapsedSince(snapshot), false);
            if (statusBefore != 1) {
                snapshot = System.currentTimeMillis();
                ret = setShortcutCardSwitchStatus(context, true);
                LogC.info(LOG_TAG, "initShortcutCardSwitch, set switch status to open, ret: " + ret + ", elapse: " + elapsedSince(snapshot), false);
                return;
            }
            return;
        }
        LogC.info(LOG_TAG, "initShortcutCardSwitch, not used shortcut card before, elapse: " + elapsedSince(snapshot), false);
        if (statusBefore != 0) {
            snapshot = System.currentTimeMillis();
            ret = setShortcutCardSwitchStatus(context, false);
            LogC.info(LOG_TAG, "initShortcutCardSwitch, set switch status to close, ret: " + ret + ", elapse: " + elapsedSince(snapshot), false);
        }
    }

    public static boolean isShortcutCardOpen(Context context) {
        return STATUS_OPEN == getShortcutCardSwitchStatus(context);
    }

    /**
     * The first call decides and caches the answer: false when the double-click power button is
     * unsupported, otherwise whether the status equals STATUS_OPEN. Later calls return the cached
     * value until supportChecked is cleared.
     */
    public static boolean isSupportShortcutCard(Context context) {
        if (supportChecked) {
            return supported;
        }
        if (!DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClickPowerBtn()) {
            supportChecked = true;
            supported = false;
            return supported;
        }
        supportChecked = true;
        supported = STATUS_OPEN == getShortcutCardSwitchStatus(context);
        LogC.info(LOG_TAG, "isSupportShortcutCard: " + supported, false);
        return supported;
    }

    public static void setSupportChecked(boolean value) {
        supportChecked = value;
    }

    /**
     * The TA flag is written first, so a WalletTaSystemErrorException leaves the preference
     * unwritten and returns false. Other exceptions are not caught here.
     */
    public static boolean setShortcutCardSwitchStatus(Context context, boolean status) {
        LogC.info(LOG_TAG, "setShortcutCardSwitchStatus begin", false);
        try {
            WalletTaManager.getOrInitInstance(context).setDefaultCardFlag(status);
            NFCPreferences.getInstance(context).putBoolean(SWITCH_PREF_KEY, status);
            LogC.info(LOG_TAG, "setShortcutCardSwitchStatus status: " + status, false);
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(LOG_TAG, "setShortcutCardSwitchStatus, exception", false);
            return false;
        }
    }

    /**
     * Reads the old ref id before switching off. When that ref is valid, it makes that card the
     * regular default. If that fails, the switch is set back to open and false is returned with
     * the ref kept. Otherwise the stored ref is cleared, with a failed clear only logged.
     */
    public boolean closeSwitch(Context context) {
        supportChecked = false;
        String oldDefaultCardRefId = DefaultCardUtil.getDefaultCardRefId(context);
        LogC.info(LOG_TAG, "closeSwitch, double click power btn default card refId: " + StringUtil.toLogString(oldDefaultCardRefId), false);
        if (setShortcutCardSwitchStatus(context, false)) {
            if (DefaultCardUtil.isRefIdValid(context, oldDefaultCardRefId)) {
                LogC.info(LOG_TAG, "closeSwitch, set default card, refId: " + StringUtil.toLogString(oldDefaultCardRefId), false);
                if (!setDefaultCard(context, oldDefaultCardRefId)) {
                    if (!setShortcutCardSwitchStatus(context, true)) {
                        LogC.error(LOG_TAG, "closeSwitch set status to true fail", false);
                    }
                    return false;
                }
            }
            if (!DefaultCardUtil.setDefaultCardRefId(context, "")) {
                LogC.info(LOG_TAG, "closeSwitch, clean double click power btn default card fail.", false);
            }
            LogC.info(LOG_TAG, "closeSwitch success", false);
            return true;
        }
        LogC.error(LOG_TAG, "closeSwitch set status to false fail", false);
        return false;
    }

    /**
     * Turns the switch on first and counts it a success when there is no shortcut card or its ref
     * id is empty. Otherwise that card must become the double-click default, or false is returned.
     * After that, an empty refIdParam clears the shortcut card, and a non-empty one is set as the
     * shortcut card, with failure only logged.
     */
    public boolean openSwitch(Context context, String refIdParam) {
        LogC.info(LOG_TAG, "openSwitch, begin", false);
        supportChecked = false;
        BaseCardInfo card = DefaultCardUtil.getShortcutCard(context);
        LogC.info(LOG_TAG, "openSwitch start set status to true", false);
        if (setShortcutCardSwitchStatus(context, true)) {
            if (card == null) {
                LogC.info(LOG_TAG, "openSwitch success, default card is null", false);
                return true;
            } else {
                String refId = card.getReferenceId();
                if (StringUtil.isEmpty(refId, true)) {
                    LogC.info(LOG_TAG, "openSwitch success, default card refId is null", false);
                    return true;
                } else {
                    LogC.info(LOG_TAG, "openSwitch, set double click power btn default card, refId: " + StringUtil.toLogString(refId), false);
                    if (setDoubleClickDefaultCard(context, refId)) {
                        if (StringUtil.isEmpty(refIdParam, true)) {
                            LogC.info(LOG_TAG, "openSwitch, clear shortcut card result: " + DefaultCardUtil.clearShortcutCard(context), false);
                        } else {
                            LogC.info(LOG_TAG, "openSwitch, set shortcut card, refId: " + StringUtil.toLogString(refIdParam), false);
                            if (!setShortcutCard(context, refIdParam)) {
                                LogC.error(LOG_TAG, "openSwitch, set shortcut card fail", false);
                            }
                        }
                    } else {
                        LogC.info(LOG_TAG, "openSwitch, set double click power btn default card fail", false);
                        return false;
                    }
                }
            }
            LogC.info(LOG_TAG, "openSwitch success", false);
            return true;
        }
        LogC.error(LOG_TAG, "openSwitch set status to true fail", false);
        return false;
    }

    /**
     * Pending is set before the request goes out. A callback that completes before waitForCallback
     * runs therefore leaves it false, and the wait loop exits at once. The returned value is the
     * one the callback recorded.
     */
    public boolean setDefaultCard(Context context, String refId) {
        this.callbackPending = true;
        Router.getCardInfoManager(context).setCardDefault(refId, true, new MySetCardDefaultCallback(refId), 2);
        waitForCallback();
        return this.callbackSuccess;
    }

    public boolean setDoubleClickDefaultCard(Context context, String refId) {
        this.callbackPending = true;
        Router.getCardInfoManager(context).setCardDefault(refId, true, new MySetCardDefaultCallback(refId), 2);
        waitForCallback();
        return this.callbackSuccess;
    }

    /**
     * Delegates to setDefaultCard, so it blocks on the same callback in the same way.
     */
    public boolean setShortcutCard(Context context, String refIdParam) {
        return setDefaultCard(context, refIdParam);
    }

    // Blocks until the pending set-default callback has reported its result.
    public final void waitForCallback() {
        synchronized (LOCK) {
            // Rechecking the flag in a loop guards against spurious or unrelated wakeups. An
            // interrupt is logged and the wait resumes, so the method returns only once
            // callbackPending is false.
            while (this.callbackPending) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    LogC.error(LOG_TAG, "openSwitch, InterruptedException", false);
                }
            }
        }
    }

    /**
     * Alias of isShortcutCardOpen, which compares the current status with STATUS_OPEN.
     */
    public static boolean isShortcutCardSwitchOpen(Context context) { return isShortcutCardOpen(context); }
}
