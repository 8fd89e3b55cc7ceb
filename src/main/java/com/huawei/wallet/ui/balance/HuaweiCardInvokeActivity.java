/*
 * Entry activity that adds no behavior to ThirdInvokeActivity.
 */
package com.huawei.wallet.ui.balance;

import android.os.Bundle;

public class HuaweiCardInvokeActivity extends ThirdInvokeActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
