/*
 * Stand-in for the ML kit's loader of the vision dynamic module. The module is not part of this
 * build: its creator class does not exist, so no delegate is ever made.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public final class VisionInitializerHolder extends AbstractInitializer {
    private static final VisionInitializerHolder INSTANCE = new VisionInitializerHolder();

    private VisionInitializerHolder() {
    }

    public static VisionInitializerHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public IInterface generateDynamicDelegateBridge(IBinder creator) {
        return null;
    }

    @Override
    public String getCreatorClass() {
        return VisionInitializerHolder.class.getPackage().getName() + ".Creator";
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public String getModuleName() {
        return "mlkit-vision";
    }
}
