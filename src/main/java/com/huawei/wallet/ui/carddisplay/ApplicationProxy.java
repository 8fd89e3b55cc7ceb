/*
 * An Application subclass that returns itself as its application context and logs each
 * asset-manager request before falling back to the default getAssets; attachBaseContext only calls
 * the parent.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.wallet.commonbase.log.LogC;

public class ApplicationProxy extends Application {
    public static final String TAG = "ApplicationProxy";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public AssetManager getAssets() {
        LogC.log(TAG, "ApplicationProxy getAssets");
        return super.getAssets();
    }
}
