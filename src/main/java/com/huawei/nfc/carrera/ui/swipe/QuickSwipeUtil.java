/*
 * Holds process-wide quick swipe state in one eagerly created instance: whether quick swipe is
 * enabled, which card it uses, whether it has been triggered, and the last NFC error text recorded
 * for reporting.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.wallet.commonbase.log.LogC;

public final class QuickSwipeUtil {
    private static final String TAG = "QuickPayUtil";

    private String swipeCardId;

    private boolean enabled;

    /**
     * Created when the class loads and handed out by getInstance, so every caller reads and writes
     * the same fields.
     */
    private static QuickSwipeUtil INSTANCE = new QuickSwipeUtil();

    public static QuickSwipeUtil getInstance() {
        return INSTANCE;
    }

    public String getSwipeCardId() {
        return swipeCardId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSwipeCardId(String swipeCardId) {
        this.swipeCardId = swipeCardId;
    }

    private boolean triggered;

    private String nfcErrorDesc;

    /**
     * Both this and isQuickSwipeOpen report the same enabled flag set through setEnabled, so the
     * two cannot disagree.
     */
    public boolean isQuickSwipeStarted() {
        return enabled;
    }

    public boolean isQuickSwipeOpen() {
        return enabled;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public String getNfcErrorDesc() {
        return nfcErrorDesc;
    }

    public void setNfcErrorDesc(String nfcErrorDesc) {
        this.nfcErrorDesc = nfcErrorDesc;
    }

    /** Records why a quick swipe failed, for the swipe report that follows. */
    public void reportSwipeFailure(String reason) {
        this.nfcErrorDesc = reason;
        LogC.info(TAG, "quick swipe failed: " + reason, false);
    }
}
