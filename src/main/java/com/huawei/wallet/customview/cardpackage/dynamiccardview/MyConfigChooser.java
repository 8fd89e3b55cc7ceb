/*
 * Asks EGL for one configuration that matches a fixed list of minimum attributes and returns it,
 * or returns null when the display offers no match. MyGLSurfaceView installs this chooser before
 * it sets its renderer.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 在每一个图片textView的Effect文件的Configuration选择的实现<br>
 */
public class MyConfigChooser implements GLTextureView.EGLConfigChooser
{
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
    {
        // Request an RGBA 8/8/8/8 config with a 16 bit depth buffer and 4x multisampling.
        int[] confAttrs = new int[]{
                
                EGL10.EGL_LEVEL,
                0,
                EGL10.EGL_RENDERABLE_TYPE,
                // EGL_OPENGL_ES2_BIT
                4,
                EGL10.EGL_COLOR_BUFFER_TYPE,
                EGL10.EGL_RGB_BUFFER,
                // Types of pixels
                EGL10.EGL_RED_SIZE,
                8,
                EGL10.EGL_GREEN_SIZE,
                8,
                EGL10.EGL_BLUE_SIZE,
                8,
                EGL10.EGL_ALPHA_SIZE,
                8,
                // The minimum bits for the depth buffer
                EGL10.EGL_DEPTH_SIZE,
                16,
                EGL10.EGL_SAMPLE_BUFFERS,
                1,
                EGL10.EGL_SAMPLES,
                4,
                EGL10.EGL_NONE};
        
        // There is room for only one result, so eglChooseConfig fills at most this single slot
        // even when several configurations match.
        EGLConfig[] config = new EGLConfig[1];
        
        int[] numConfig = new int[1];
        
        // The attribute list must end with EGL_NONE. The call writes the match count into
        // numConfig[0], and its boolean return is ignored because the count check below decides
        // the result.
        egl.eglChooseConfig(display, confAttrs, config, 1, numConfig);
        
        // A count of zero means no configuration meets every minimum, for example on a display
        // without 4x multisampling. In that case null is returned instead of an unfilled array
        // slot.
        if (numConfig[0] == 0)
        {
            return null;
        }
        else
        {
            return config[0];
        }
    }
}
