/*
 * Activity without an action bar that reruns handleInvoke with null each time a new intent reaches
 * the existing instance.
 */
package com.huawei.wallet.ui.balance;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;

public class ShortCutInvokeActivity extends ThirdInvokeActivity {

    public static final String TAG = "ShortCutInvokeActivity";

    @Override
    public boolean isHasActionBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.log(TAG, "onNewIntent", false);
        handleInvoke(null);
    }

}
