/*
 * Classifies the device type from system features, UI mode and a build property, and sets up a
 * GLSurfaceView for GPU rendering. getDeviceType runs its checks in a fixed order and returns the
 * first match, so the order decides between overlapping traits. hasHwFeature chooses one of two
 * vendor PackageManagerEx classes by ROM API level. getGpuInfo returns the GPUInfo created in the
 * constructor, and setupGpuRenderer attaches a GpuRendererUtil renderer to the given view.
 */
package com.huawei.appgallery.devicekit.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.hihonor.android.app.PackageManagerEx;
import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IDevice;
import com.huawei.appgallery.devicekit.api.bean.GPUInfo;
import com.huawei.appgallery.devicekit.impl.bundle.GpuRendererUtil;
import com.huawei.appgallery.thirdromadapter.utils.RomAdapterUtils;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = IDevice.class)
@Singleton
public class Device implements IDevice {

    public static final String TAG = "Device";
    public static final String FEATURE_KIDPAD = "com.huawei.software.features.kidpad";
    public static final String FEATURE_CAR = "com.huawei.software.features.car";
    public static final String KEY_BUILD_CHARACTERISTICS = "ro.build.characteristics";
    public static final String VALUE_TABLET = "tablet";
    public GPUInfo gpuInfo;

    public Device() {
        gpuInfo = new GPUInfo();
    }

    public static boolean hasHwFeature(String feature) {
        try {
            // At Magic API level 33 and above the com.hihonor class is used, below it the
            // com.huawei one. Catching Throwable also covers Errors such as NoClassDefFoundError,
            // and every failure reports the feature as absent.
            if (RomAdapterUtils.getMagicApiLevel() >= 33) {
                return PackageManagerEx.hasHwSystemFeature(feature);
            } else {
                return com.huawei.android.app.PackageManagerEx.hasHwSystemFeature(feature);
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * get device type
     *
     * @param context context
     * @return device type
     */
    @Override
    @IDevice.DeviceType
    public int getDeviceType(@NonNull Context context) {
        // Order matters: a device with both the kidpad feature and the tablet build property
        // reports KIDPAD, and a watch is never tested for TV. PHONE is never returned here; a
        // device that matches no check gets UNKNOWN.
        if (isWatch(context)) {
            return IDevice.DeviceType.WATCH;
        }
        if (isTv(context)) {
            return IDevice.DeviceType.TV;
        }
        if (isKidPad()) {
            return IDevice.DeviceType.KIDPAD;
        }
        if (isTablet()) {
            return IDevice.DeviceType.TABLET;
        }
        if (isAutomotive(context)) {
            return IDevice.DeviceType.AUTOMOTIVE;
        }
        if (isCar(context)) {
            return IDevice.DeviceType.CAR;
        }

        return IDevice.DeviceType.UNKNOWN;
    }

    /**
     * setupGpuRenderer.
     *
     * @param glTextureView glTextureView
     */
    @Override
    public void setupGpuRenderer(GLSurfaceView glTextureView) {
        // Both the view and its holder are used below, so either being null ends the call with
        // only an error log.
        if (glTextureView == null || glTextureView.getHolder() == null) {
            DeviceKitLog.instance
                .error(TAG, "glSurfaceView is null or glSurfaceView.getHolder() is null");
            return;
        }
        try {
            // The renderer is created before the view is configured, so if its construction
            // throws, the view is left unchanged and only a warning is logged.
            GpuRendererUtil r = new GpuRendererUtil(glTextureView);
            glTextureView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
            // GLSurfaceView requires the config chooser before setRenderer, and setRenderer throws
            // IllegalStateException on a view that already has a renderer; the catch turns that
            // into a warning.
            glTextureView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glTextureView.setZOrderOnTop(true);
            glTextureView.setRenderer(r);
        } catch (Exception e) {
            DeviceKitLog.instance.warn(TAG, "catch an exception in saveGPUInfo");
        }
    }

    /**
     * getGpuInfo.
     *
     * @return GPUInfo
     */
    @Override
    public GPUInfo getGpuInfo() {
        // Returns the same object for the life of this instance, not a copy.
        return gpuInfo;
    }

    public final boolean isAutomotive(@NonNull Context context) {
        return context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE);
    }

    public final boolean isCar(@NonNull Context context) {
        return context.getPackageManager()
                .hasSystemFeature(FEATURE_CAR);
    }

    public final boolean isTablet() {
        // A missing property defaults to "", which is not a tablet. The match ignores case.
        return VALUE_TABLET
            .equalsIgnoreCase(HwSystemProperties.getString(KEY_BUILD_CHARACTERISTICS, ""));
    }

    public final boolean isKidPad() {
        return hasHwFeature(FEATURE_KIDPAD);
    }

    public final boolean isTv(@NonNull Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            DeviceKitLog.instance.info(TAG, "resources is null, return false");
            return false;
        }
        // Only the type bits of uiMode are compared, so night-mode bits do not affect the result.
        return (resources.getConfiguration().uiMode
            & Configuration.UI_MODE_TYPE_MASK)
            == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public final boolean isWatch(@NonNull Context context) {
        return context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_WATCH);
    }
}
