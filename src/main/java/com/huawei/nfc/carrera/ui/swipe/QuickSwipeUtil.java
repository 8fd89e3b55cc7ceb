package com.huawei.nfc.carrera.ui.swipe;

/**
 * A single shared instance holds the quick swipe card id and enabled flag. They start as null and
 * false until set.
 */
public final class QuickSwipeUtil {
    private static final String TAG = "QuickPayUtil";

    private String swipeCardId;

    private boolean enabled;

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
}
