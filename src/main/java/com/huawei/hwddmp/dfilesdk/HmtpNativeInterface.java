/*
 * Loads the two native libraries once per process and reports whether both loaded. A load error is
 * logged and leaves the flag false, so a later call tries again.
 */
package com.huawei.hwddmp.dfilesdk;

public class HmtpNativeInterface
{
    public static final String TAG = "HmtpNativeInterface";

    public static boolean loaded;

    // 用于加载libnstackx_dfile.so与libdfile_jni.so
    public static boolean loadLibraries()
    {
        if (!loaded)
        {
            try
            {
                HmtpSdkLog.logDebug(TAG, "sIsNativeSupport is " + loaded);
                // dfile_jni is loaded before nstackx_dfile. If the second load fails, the flag
                // stays false even though the first library is already in place.
                System.loadLibrary("dfile_jni");
                System.loadLibrary("nstackx_dfile");
                loaded = true;
            }
            catch (UnsatisfiedLinkError ex)
            {
                HmtpSdkLog.logError(TAG, TAG + "-Could not load lib:" + ex.getMessage());
                loaded = false;
            }
            catch (SecurityException ex1)
            {
                loaded = false;
                HmtpSdkLog.logError(TAG, TAG + "-Could not load lib1:" + ex1.getMessage());
            }
        }
        HmtpSdkLog.logDebug(TAG, "loadJni:" + loaded);
        return loaded;
    }
}
