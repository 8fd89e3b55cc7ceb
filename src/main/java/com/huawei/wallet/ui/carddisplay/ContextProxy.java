/*
 * Wraps a context so that asset lookups use an AssetManager of its own, built lazily on the first
 * getAssets call. The first attempt uses reflection on the platform's hidden AssetManager builder
 * and feeds it each ApkAssets entry read from the wrapped context's current manager. If that
 * leaves the field null, a bare AssetManager is created reflectively instead. getBaseContext and
 * getApplicationContext return the proxy itself, so code that walks to those contexts still
 * reaches this asset override.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.huawei.hms.framework.common.ReflectionUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Method;

public class ContextProxy extends ContextWrapper {
    public static final String TAG = "ContextProxy";

    public AssetManager assetManager;

    @Override
    public Context getBaseContext() {
        return this;
    }

    public ContextProxy(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    // Copies the APK assets of the wrapped context into a new AssetManager through hidden framework APIs.
    public final void buildNewAssetManager() {
        try {
            AssetManager currentAssetManager = super.getAssets();
            Class<?> assetManagerBuilder = Class.forName("android.content.res.AssetManager$Builder");
            Object assetManagerBuilderInstance = assetManagerBuilder.newInstance();
            Method addApkAssetsMethod = assetManagerBuilder.getMethod(
                    "addApkAssets", Class.forName("android.content.res.ApkAssets"));
            Method buildAssetManagerMethod = assetManagerBuilder.getMethod("build");
            // When the field read yields null, the loop is skipped and the builder is built with
            // no APK assets added.
            Object[] currentApkInfo = (Object[]) ReflectionUtils.getFieldObj(currentAssetManager, "mApkAssets");
            if (currentApkInfo != null) {
                int apkNum = currentApkInfo.length;
                for (int i = 0; i < apkNum; i++) {
                    addApkAssetsMethod.invoke(assetManagerBuilderInstance, currentApkInfo[i]);
                }
            }
            assetManager = (AssetManager) (buildAssetManagerMethod.invoke(assetManagerBuilderInstance));
        } catch (Exception e) {
            LogC.errorDefault(TAG, "buildNewAssetManager error");
        }
    }

    public final void buildNewAssetManagerAgain() {
        try {
            Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
            assetManager = (AssetManager) (assetManagerClass.newInstance());
        } catch (Exception e) {
            LogC.errorDefault(TAG, "buildNewAssetManagerAgain error");
        }
    }

    @Override
    public AssetManager getAssets() {
        // The fallbacks run only while the field is null; once any attempt assigns a manager, it
        // is reused on every later call. If both attempts fail, null is returned.
        if (assetManager == null) {
            LogC.info(TAG, "ContextProxy buildNewAssetManager");
            buildNewAssetManager();
            if (assetManager == null) {
                LogC.info(TAG, "ContextProxy buildNewAssetManagerAgain");
                buildNewAssetManagerAgain();
            }
        }
        LogC.debug(TAG, "ApplicationProxy getAssets:" + assetManager);
        return assetManager;
    }
}
