/*
 * Intent whose getStringExtra reads a copy of the given Intent, returning "" if that read throws.
 */
package com.huawei.hms.aggrpay;

import android.content.Intent;

public class SafeIntent2 extends Intent {
    private Intent intent;

    public SafeIntent2(Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // Copies, so later changes to the caller's Intent are not seen.
        this.intent = new Intent(intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Throwable th) {
            return "";
        }
    }
}
