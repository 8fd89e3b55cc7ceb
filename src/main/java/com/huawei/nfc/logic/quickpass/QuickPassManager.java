package com.huawei.nfc.logic.quickpass;

import java.util.List;

/**
 * Holds the screens that listen for quick pass events; screens add and remove themselves in
 * quickPassListeners.
 */
public class QuickPassManager {
    private static final QuickPassManager INSTANCE = new QuickPassManager();

    public List<QuickPassListener> quickPassListeners;

    public static QuickPassManager getInstance() {
        return INSTANCE;
    }
}
