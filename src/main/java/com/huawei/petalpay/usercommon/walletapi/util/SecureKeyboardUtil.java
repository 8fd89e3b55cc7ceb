/*
 * Shows a single message dialog anchored to the bottom of the screen, and calls a non-public
 * window method through reflection to add a private flag to an activity's window. The dialog is
 * held in one static field: showOpenDialog dismisses any dialog that is still showing before it
 * builds and shows a new one, and closeOpenDialog clears that field. For the reflection,
 * invokeMethod uses getMethod to walk up the class hierarchy. It then makes the found method
 * accessible and calls it inside a privileged action. setBanOverLayActivity uses this path to call
 * addPrivateFlags on an activity's window.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class SecureKeyboardUtil {
    private static final String TAG = "SecureKeyboardUtil";
    public static final int HWID_PRIVATE_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS = 0x00080000;
    /**
     * The one dialog shared by every caller, so a new showOpenDialog replaces the previous one;
     * volatile makes the replaced reference visible to other threads.
     */
    private static volatile HwDialogInterface alertDialog;

    /**
     * Resolves the string resource with the given context and passes the text to the String
     * overload.
     */
    public static void showOpenDialog(Context context, int strId) {
        showOpenDialog(context, context.getString(strId));
    }

    /**
     * show open dialog
     *
     * @param context context
     * @param msg message
     */
    public static void showOpenDialog(Context context, String msg) {
        LogPetalPay.info(TAG, "OpenDialogUtil: showOpenDialog");
        // Dismisses a previous dialog only if it is still showing, so at most one of these dialogs
        // is up at a time.
        closeOpenDialog();
        alertDialog = WidgetBuilder.createDialog(context, TAG);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(ResourceUtil.getStringId(context, "wb_pass_card_know"), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses whatever dialog the static field holds at click time.
                alertDialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog,which);
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The bottom gravity is applied to the window after show(), so the dialog appears at the
        // bottom edge.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * close open dialog
     */
    public static void closeOpenDialog() {
        // The field is cleared only when the dialog was showing; a dialog that was already
        // dismissed stays referenced until the next showOpenDialog overwrites it.
        if (null != alertDialog && alertDialog.isShowing()) {
            LogPetalPay.info(TAG, "closeOpenDialog");
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Searches from the object's runtime class upward, stopping before Object, for a method
     * declared with this exact name and these parameter types. Because it uses getDeclaredMethod,
     * private and protected methods in superclasses are found too. The first class that declares
     * the method wins, and null is returned when no class matches.
     */
    private static Method getMethod(final Object object, final String methodName,
                                    final Object[] params, final Class<?>[] paramTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz
                .getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, paramTypes);
                return method;
            } catch (final NoSuchMethodException | SecurityException excption) {
                LogPetalPay.info(TAG, excption.getClass().getSimpleName());
            }
        }
        return null;
    }

    /**
     * Returns the invoked method's result. The result is null when the object is null, when no
     * method matches, or when the lookup or the call throws; a void method also yields null.
     * Failures are logged by exception class name only, never rethrown.
     */
    public static Object invokeMethod(final Object object, final String methodName,
                                      final Object[] params, final Class<?>[] paramTypes) {
        if (object == null) {
            return null;
        }
        try {
            return AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    Method method = getMethod(object, methodName, params, paramTypes);
                    if (null != method) {
                        // Needed so that non-public methods found by getMethod can be invoked.
                        method.setAccessible(true);
                        try {
                            return method.invoke(object, params);
                        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException excption) {
                            LogPetalPay.info(TAG, excption.getClass().getSimpleName());
                        }
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            LogPetalPay.error(TAG, "Exception: " + exception.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Only acts on an activity that is not finishing. The literal passed has the same value as
     * HWID_PRIVATE_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS and is boxed to an Integer for the int
     * parameter.
     */
    public static void setBanOverLayActivity(Activity activity) {
        //banned system alter window
        if (activity != null && !activity.isFinishing()) {
            // Set HWID flag HIDE_NON_SYSTEM_OVERLAY_WINDOWS.
            invokeMethod(activity.getWindow(), "addPrivateFlags", new Object[] {0x00080000}, new Class[] {int.class});
        }
    }
}
