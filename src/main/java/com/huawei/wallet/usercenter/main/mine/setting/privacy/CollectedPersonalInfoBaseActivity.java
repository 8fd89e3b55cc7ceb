/*
 * Base for these screens that keeps text at the default font size: whenever the system font scale
 * is not 1.0, the resources are reset to a default configuration before they are used.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.pay.ui.baseactivity.BaseActivity;

public class CollectedPersonalInfoBaseActivity extends BaseActivity
{
    @Override
    public Resources getResources()
    {
        final Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1.0f)
        {
            //防止字体大小超额导致的布局显示异常，这里对其字体进行默认大小的配置
            android.content.res.Configuration configuration =
                new android.content.res.Configuration();
            configuration.setToDefaults();//设置默认
            // The default configuration has fontScale 1.0, so later calls see 1.0 and skip this
            // branch.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (newConfig.fontScale != 1.0f)
        {
            // Called for its side effect, so the default scale is restored before the superclass
            // handles the new configuration.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
}
