/*
 * Module initializer that passes each lifecycle call (setProperties, attachContext, initialize) on
 * to one PassTableInitializer. That initializer is made in the constructor, so it exists before
 * any of these calls.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import android.content.Context;

import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Properties;

public class WalletBaseInitializer implements WalletModuleInitializer {
    public static final String TAG = "WalletBaseInitializer";
    /**
     * Created once per WalletBaseInitializer; because the field is public, other code can reach or
     * replace it.
     */
    public PassTableInitializer passTableInitializer;

    public WalletBaseInitializer() {
        LogC.infoWithFlag(TAG, "WalletBaseInitializer constructor ", false);
        passTableInitializer = new PassTableInitializer();
    }

    @Override
    public void setProperties(Properties properties) {
        passTableInitializer.setProperties(properties);
    }

    @Override
    public void attachContext(Context context) {
        // This is the call that registers the pass table SQL and the upgrade listener with
        // WalletDBManager.
        passTableInitializer.attachContext(context);
    }

    @Override
    public void initialize() {
        passTableInitializer.initialize();
    }

}
