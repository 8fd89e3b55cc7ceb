/*
 * Uses reflection to clear view references inside the system InputMethodManager that still point
 * at views of a given context. It checks three private fields in turn. Each field is made
 * accessible inside a privileged action and set to null only when its view belongs to that exact
 * context.
 */
package com.huawei.wallet.eidcard.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class InputMethodManagerUtils {
    public static final String TAG = "InputMethodManagerUtils";

    // Clears the input method manager's references to views of the given context so it is not leaked.
    public static void clearStaleViewRefs(Context context) {
        if (context == null) {
            return;
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (imm == null) {
            return;
        }
        String[] viewArr = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String viewName : viewArr) {
            try {
                // A field absent on this platform throws NoSuchFieldException. It is caught below,
                // so the next name is tried.
                final Field targetView = imm.getClass().getDeclaredField(viewName);
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override // java.security.PrivilegedAction
                    public Object run() {
                        if (!targetView.isAccessible()) {
                            targetView.setAccessible(true);
                        }
                        return null;
                    }
                });
                Object obj = targetView.get(imm);
                if (obj != null && (obj instanceof View)) {
                    // Contexts are compared by identity. A view from any other context ends the
                    // whole method, leaving the remaining fields unchecked.
                    if (((View) obj).getContext() != context) {
                        return;
                    }
                    targetView.set(imm, null);
                }
            } catch (Throwable th) {
                LogC.error(TAG, "InputMethodManagerUtils error");
            }
        }
    }
}
