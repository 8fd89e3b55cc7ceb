package com.alipay.android.app.flybird.ui;

import com.alipay.android.app.base.BaseWindowManager;

/** The window manager of one flybird cashier trade, made when the trade's first window (code 2000) arrives. */
public class FlybirdWindowManager extends BaseWindowManager {
    private final int bizId;
    private final String windowName;

    public FlybirdWindowManager(int bizId, String windowName) {
        this.bizId = bizId;
        this.windowName = windowName;
    }

    public int getBizId() {
        return bizId;
    }

    public String getWindowName() {
        return windowName;
    }
}
