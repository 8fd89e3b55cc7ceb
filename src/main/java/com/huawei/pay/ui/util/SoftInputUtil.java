/*
 * Stops the system soft keyboard from opening for an EditText. It sets the window to keep the
 * keyboard hidden, turns off show-on-focus by reflection, then attaches the caller's touch
 * listener. Any reflection failure is logged and skipped, leaving only the window mode in effect.
 */
package com.huawei.pay.ui.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class SoftInputUtil {
    public static final String TAG = "SoftInputUtil";

    public static void setupEditText(Activity activity, EditText editText, View.OnTouchListener l) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // getMethod also finds public methods that EditText inherits from TextView, which
            // declares setShowSoftInputOnFocus.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] {boolean.class});
            AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            method.invoke(editText, new Object[] {false});
        } catch (NoSuchMethodException e) {
            LogC.info(TAG, "NoSuchMethodException error: ", false);
        } catch (IllegalAccessException e) {
            LogC.info(TAG, "IllegalAccessException error: ", false);
        } catch (IllegalArgumentException e) {
            LogC.info(TAG, "IllegalArgumentException error: ", false);
        } catch (InvocationTargetException e) {
            LogC.info(TAG, "InvocationTargetException  error: ", false);
        } catch (SecurityException e) {
            LogC.info(TAG, "SecurityException  error: ", false);
        }

        // Outside the try, so the listener is attached even when the reflective call failed.
        editText.setOnTouchListener(l);
    }
}
