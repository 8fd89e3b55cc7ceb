/*
 * A GLSurfaceView renderer that draws nothing. When the surface is created on the GL thread, it
 * stores the extension string through DeviceGlExtensions. It then copies the renderer, vendor and
 * version strings into the GPUInfo of the DeviceKit IDevice module, and posts a task to the main
 * thread that hides the view.
 */
package com.huawei.appgallery.devicekit.impl.bundle;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.appgallery.devicekit.api.IDevice;
import com.huawei.appgallery.devicekit.api.bean.GPUInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL渲染器
 */
public class GpuRendererUtil implements GLSurfaceView.Renderer {
    public GLSurfaceView surfaceView;

    /**
     * 创建gl渲染器
     *
     * @param surfaceView gl画布
     */
    public GpuRendererUtil(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // glGetString needs a current GL context, which this callback has on the GL thread.
        DeviceGlExtensions.parseAndSave(gl.glGetString(GL10.GL_EXTENSIONS));
        collectGpuInfo(gl);

        GLSurfaceViewGoneRunnable runnable = new GLSurfaceViewGoneRunnable(surfaceView);
        // View visibility must change on the main thread, so the hide task is posted there rather
        // than run on the GL thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    public final void collectGpuInfo(GL10 gl) {
        // Writes the three strings into the GPUInfo object returned by getGpuInfo.
        IDevice device = HmfUtils.create("DeviceKit", IDevice.class);
        GPUInfo gpuInfo = device.getGpuInfo();
        gpuInfo.setRenderer(gl.glGetString(GL10.GL_RENDERER));
        gpuInfo.setVendor(gl.glGetString(GL10.GL_VENDOR));
        gpuInfo.setVersion(gl.glGetString(GL10.GL_VERSION));
    }

    /**
     * 画布隐藏任务
     */
    public static class GLSurfaceViewGoneRunnable implements Runnable {
        public GLSurfaceView surfaceView;

        public GLSurfaceViewGoneRunnable(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public void run() {
            // GONE hides the view and removes it from layout.
            surfaceView.setVisibility(View.GONE);
        }
    }
}
