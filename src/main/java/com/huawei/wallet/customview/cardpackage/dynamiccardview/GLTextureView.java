package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.huawei.wallet.commonbase.log.LogC;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, like GLSurfaceView. Render mode 0
 * draws only on requestRender; any other mode draws continuously. A frame is swapped when the
 * renderer's onDrawFrame returns true.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final String TAG = "GLTextureView";

    public static final int RENDERMODE_WHEN_DIRTY = 0;

    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();

        boolean isReady();
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    public final Object lock = new Object();

    public Renderer renderer;

    public EGLConfigChooser configChooser;

    public int clientVersion = 2;

    public int renderMode = RENDERMODE_CONTINUOUSLY;

    public SurfaceTexture surfaceTexture;

    public int surfaceWidth;

    public int surfaceHeight;

    public boolean sizeChanged;

    public boolean renderRequested = true;

    public boolean paused;

    public boolean surfaceLost;

    public boolean exited;

    public Thread glThread;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.clientVersion = version;
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        this.configChooser = chooser;
    }

    /**
     * Starts the render thread; call once, after the config chooser is set.
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        glThread = new Thread(this::guardedRun, TAG);
        glThread.start();
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (lock) {
            exited = true;
            lock.notifyAll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceTexture = surface;
            surfaceWidth = width;
            surfaceHeight = height;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceWidth = width;
            surfaceHeight = height;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * The render thread gives up the surface and tells the renderer before this returns.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (lock) {
            surfaceTexture = null;
            surfaceLost = true;
            lock.notifyAll();
            while (surfaceLost && glThread != null && glThread.isAlive()) {
                try {
                    lock.wait(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public final void guardedRun() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = null;
        EGLContext context = null;
        EGLSurface eglSurface = null;
        GL10 gl = null;
        while (true) {
            SurfaceTexture texture;
            boolean changed;
            int width;
            int height;
            synchronized (lock) {
                while (!exited && !surfaceLost && (paused || surfaceTexture == null
                        || (renderMode == RENDERMODE_WHEN_DIRTY && !renderRequested))) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        exited = true;
                    }
                }
                if (exited || surfaceLost) {
                    if (eglSurface != null) {
                        renderer.onSurfaceDestroyed();
                        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                        egl.eglDestroySurface(display, eglSurface);
                        egl.eglDestroyContext(display, context);
                        egl.eglTerminate(display);
                        eglSurface = null;
                    }
                    surfaceLost = false;
                    lock.notifyAll();
                    if (exited) {
                        return;
                    }
                    continue;
                }
                texture = surfaceTexture;
                changed = sizeChanged;
                width = surfaceWidth;
                height = surfaceHeight;
                sizeChanged = false;
                renderRequested = false;
            }
            if (eglSurface == null) {
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                EGLConfig config = configChooser == null ? null : configChooser.chooseConfig(egl, display);
                if (config == null) {
                    LogC.e(TAG, "no EGL config", false);
                    egl.eglTerminate(display);
                    return;
                }
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE});
                eglSurface = egl.eglCreateWindowSurface(display, config, texture, null);
                if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE
                        || !egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                    LogC.e(TAG, "EGL surface failed: " + egl.eglGetError(), false);
                    egl.eglDestroyContext(display, context);
                    egl.eglTerminate(display);
                    return;
                }
                gl = (GL10) context.getGL();
                renderer.onSurfaceCreated(gl, config);
                changed = true;
            }
            if (changed) {
                renderer.onSurfaceChanged(gl, width, height);
            }
            if (renderer.isReady() && renderer.onDrawFrame(gl)) {
                egl.eglSwapBuffers(display, eglSurface);
            }
        }
    }
}
