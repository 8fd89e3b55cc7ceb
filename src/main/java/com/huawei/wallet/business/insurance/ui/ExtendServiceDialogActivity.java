/*
 * Hosts an ExtendServiceOpenDialog. On creation it applies the platform no-title theme with a
 * transparent window background when that style resolves, then shows the dialog over it.
 */
package com.huawei.wallet.business.insurance.ui;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.utils.ExtendServiceOpenDialog;

public class ExtendServiceDialogActivity extends BaseActivity {
    private void applyDialogTheme() {
        int themeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        // A zero id is treated as not found, which leaves the activity's default theme and
        // background untouched.
        if (themeId != 0) {
            setTheme(themeId);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyDialogTheme();
        new ExtendServiceOpenDialog(this).show();
    }
}
