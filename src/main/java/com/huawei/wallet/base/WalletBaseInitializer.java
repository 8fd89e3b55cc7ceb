/*
 * Wallet module initializer that hands each lifecycle step to one PassTableInitializer created in
 * the constructor. attachContext sets up its database, setProperties passes the properties
 * through, and initialize sets up its provider. The module framework decides the order of these
 * three calls, not this class.
 */
package com.huawei.wallet.base;

import android.content.Context;

import com.huawei.wallet.base.pass.storage.db.PassTableInitializer;
import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Properties;

public class WalletBaseInitializer implements WalletModuleInitializer {
    private static final String TAG = WalletBaseInitializer.class.getSimpleName();

    private PassTableInitializer passTableInitializer;

    public WalletBaseInitializer() {
        LogC.i(TAG, "WalletBaseInitializer constructor ", false);
        passTableInitializer = new PassTableInitializer();
    }

    @Override
    public void initialize() {
        passTableInitializer.initProvider();
    }

    @Override
    public void attachContext(Context context) {
        this.passTableInitializer.initDatabase(context);
    }

    @Override
    public void setProperties(Properties properties) {
        this.passTableInitializer.setProperties(properties);
    }
}
