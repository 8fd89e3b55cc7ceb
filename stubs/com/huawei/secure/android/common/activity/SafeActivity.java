/*
 * Stand-in for the platform vendor's secure-utility library: the base of activities started
 * with outside intents; one whose extras cannot be read is finished at creation.
 */
package com.huawei.secure.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.IntentUtils;

public class SafeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IntentUtils.i(getIntent())) {
            finish();
        }
    }
}
