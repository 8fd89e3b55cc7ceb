/*
 * Changes PayApplication's startup: app logging is switched off before common init, and
 * system-property setters are installed before the modules register.
 */
package com.huawei.wallet.ui;

import com.huawei.wallet.applog.AppLogManager;
import com.huawei.wallet.commonbase.initialize.WalletInitializer;
import com.huawei.wallet.usercenter.initialize.BuildTypeSystemPropertiesSetter;
import com.huawei.wallet.usercenter.initialize.FlavorSystemPropertiesSetter;

/**
 * Override methods in PayApplication to change applications's behavior
 */
public class HiWalletApplication extends PayApplication {

    @Override
    public void initCommon() {
        // Set before super.initCommon, so the flag is already off while common init runs.
        AppLogManager.getInstance().enabled = false;
        super.initCommon();
    }

    @Override
    public void registerModules(WalletInitializer initializer) {
        initializer.setSecondarySetter(new FlavorSystemPropertiesSetter());
        initializer.setPrimarySetter(new BuildTypeSystemPropertiesSetter());
        super.registerModules(initializer);
    }
}
