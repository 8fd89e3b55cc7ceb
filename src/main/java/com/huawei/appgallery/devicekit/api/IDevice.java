package com.huawei.appgallery.devicekit.api;

import android.content.Context;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.devicekit.api.bean.GPUInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Covers device-class detection, GPU renderer setup and access to the GPU info bean.
 */
public interface IDevice {

    /**
     * Get device type.
     *
     * @param context context
     * @return One of the values in {@link DeviceType}
     */
    @DeviceType
    int getDeviceType(@NonNull Context context);

    /**
     * Set GPU renderer.
     *
     * @param glTextureView gl texture view
     */
    void setupGpuRenderer(GLSurfaceView glTextureView);

    /**
     * Get GPU info.
     *
     * @return GPU info bean
     */
    GPUInfo getGpuInfo();

    /**
     * device types.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface DeviceType {
        /**
         * Device.getDeviceType never returns PHONE. A device that matches none of its checks
         * reports UNKNOWN.
         */
        int UNKNOWN = 0;
        int WATCH = 1;
        int TV = 2;
        int PHONE = 3;
        int TABLET = 4;
        int KIDPAD = 5;
        int AUTOMOTIVE = 6;
        int CAR = 7;
    }
}
