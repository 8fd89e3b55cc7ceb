/*
 * Stand-in for the nearby SDK's intent wrapper whose extra reads never throw on bad data.
 */
package com.huawei.hms.nearby.framework.internal;

import android.content.Intent;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
