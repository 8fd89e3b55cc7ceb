/*
 * Stand-in for the ML kit's holder of the application.
 */
package com.huawei.hms.ml.common.utils;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}
