package com.huawei.nfc.carrera.logic.clean;

import android.content.Context;

public class CleanCardManager {
    private static volatile CleanCardManager instance;

    private boolean showState;

    /** The one manager of the process; the context is not kept. */
    public static CleanCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanCardManager.class) {
                if (instance == null) {
                    instance = new CleanCardManager();
                }
            }
        }
        return instance;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }
}
