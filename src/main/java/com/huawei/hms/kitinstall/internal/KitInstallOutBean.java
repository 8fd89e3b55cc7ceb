/*
 * Carries a result Intent given at construction and a separately set text body.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Intent;

class KitInstallOutBean {
    public String body;
    public Intent intent;

    public KitInstallOutBean(Intent intent) {
        this.intent = intent;
    }

}
