/*
 * Builds capture-request keys for names the public API does not expose, by calling
 * CaptureRequest.Key's hidden (String, Class) constructor through reflection; BIO_FACE_MODE_KEY is
 * built this way when the class loads.
 */
package com.huawei.wallet.stub.eidsdk;

import android.hardware.camera2.CaptureRequest;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Key {
    public static final String LOG_TAG = "IDCard:Key";

    public static final CaptureRequest.Key<Integer> BIO_FACE_MODE_KEY
            = Key.createKey("com.huawei.capture.metadata.bioFaceMode", int.class);

    public static CaptureRequest.Key createKey(String name, Class type) {
        CaptureRequest.Key key = null;
        try {
            Constructor constructor = Class.forName("android.hardware.camera2.CaptureRequest$Key").getDeclaredConstructor(new Class[] { String.class, Class.class });
            if (constructor != null)
            {
                constructor.setAccessible(true);
                key = (CaptureRequest.Key)constructor.newInstance(new Object[] { name, type });
                constructor.setAccessible(false);
            }
        }
        catch (ClassNotFoundException|InvocationTargetException|IllegalAccessException|InstantiationException|NoSuchMethodException e)
        {
            // Reflection failures are logged rather than thrown, and createKey then returns null,
            // so BIO_FACE_MODE_KEY can be null and callers must allow for that.
            LogC.errorWithFlagRaw(LOG_TAG, "exception when invoke constructor of Key Exception.\n", false);
        }
        return key;
    }
}
