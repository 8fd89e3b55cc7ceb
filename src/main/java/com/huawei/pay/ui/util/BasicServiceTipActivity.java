/*
 * Activity that, on creation, shows the shared open-service dialog with source
 * "basic_service_thirdinvoke"; cancelling that dialog finishes this activity.
 */
package com.huawei.pay.ui.util;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;

public class BasicServiceTipActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasicServiceEnableControlUtil.getInstance().showOpenDialog(this, "basic_service_thirdinvoke");
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }
}
