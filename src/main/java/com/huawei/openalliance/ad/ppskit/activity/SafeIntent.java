package com.huawei.openalliance.ad.ppskit.activity;

import android.content.Intent;

/**
 * An intent the kit starts its own screens with; extras it reads come back null instead of
 * throwing when another process handed in a bundle that cannot be unparcelled.
 */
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
