/*
 * Implements HwActionBarExInterface. getActionBar returns the given bar unchanged, setSearchView
 * does nothing, and progress visibility is delegated to the Activity. setEndIcon, setStartIcon and
 * setCustomTitle call the static methods of the same name on ActionBarEx through reflection. Each
 * of these calls loads the class through getActionBarEx and looks up the method again, with
 * nothing cached. Reflection failures are logged and swallowed, so callers never see an exception
 * from these paths.
 */
package com.huawei.petalpay.usercommon.ui.widget.custom.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.ui.widget.interfce.actionbar.HwActionBarExInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * There is no mutable state, so the single INSTANCE can be shared by all callers.
 */
public class HwActionBarExCustom implements HwActionBarExInterface {

    private static final String TAG = "ActionBarExUtilHw";

    /**
     * This is the instance that BuilderCustom.getActionBarUtil returns.
     */
    public static final HwActionBarExCustom INSTANCE = new HwActionBarExCustom();

    @Override
    public ActionBar getActionBar(ActionBar actionBar, Activity activity) {
        // The activity is ignored and the passed ActionBar is returned as it is.
        return actionBar;
    }

    /**
     * The body is empty, so the search view is never attached here.
     */
    @Override
    public void setSearchView(ActionBar actionBar, View searchView) {

    }

    @Override
    public void setProgressBarIndeterminateVisibility(Activity activity, boolean visible) {
        activity.setProgressBarIndeterminateVisibility(visible);
    }

    @Override
    public void setEndIcon(ActionBar actionBar, boolean isVisibility, Drawable drawable,
                           View.OnClickListener listener) {
        // errorCode is set only inside a catch branch, so the check below logs only when the
        // reflective call failed.
        String errorCode = "";
        Class<?> name = getActionBarEx();
        // When the class cannot be loaded, the call is skipped here; getActionBarEx has already
        // logged the failure.
        if (name != null) {
            try {
                Method setEndIconMethod = name.getMethod("setEndIcon", ActionBar.class,
                        boolean.class, Drawable.class, View.OnClickListener.class);
                // The receiver is null, so setEndIcon is invoked as a static method with the four
                // arguments in the looked-up order.
                setEndIconMethod.invoke(null, actionBar, isVisibility, drawable, listener);
            } catch (NoSuchMethodException e) {
                errorCode = "setEndIcon have NoSuchMethodException exception";
            } catch (IllegalAccessException e) {
                errorCode = "setEndIcon have IllegalAccessException exception";
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever the target method threw; only the fixed
                // message is logged, not the cause.
                errorCode = "setEndIcon have InvocationTargetException exception";
            }
            if (!errorCode.isEmpty()) {
                LogPetalPay.error(TAG, errorCode);
            }
        }
    }

    @Override
    public void setStartIcon(ActionBar actionBar, boolean isVisibility, Drawable drawable,
                             View.OnClickListener listener) {
        String errorCode = "";
        Class<?> name = getActionBarEx();
        if (name != null) {
            try {
                Method setStartIconMethod = name.getMethod("setStartIcon", ActionBar.class,
                        boolean.class, Drawable.class, View.OnClickListener.class);
                // This is the same static reflective call as setEndIcon, with an identical
                // parameter list.
                setStartIconMethod.invoke(null, actionBar, isVisibility, drawable, listener);
            } catch (NoSuchMethodException e) {
                errorCode = "setStartIcon have NoSuchMethodException exception";
            } catch (IllegalAccessException e) {
                errorCode = "setStartIcon have IllegalAccessException exception";
            } catch (InvocationTargetException e) {
                errorCode = "setStartIcon have InvocationTargetException exception";
            }
            if (!errorCode.isEmpty()) {
                LogPetalPay.error(TAG, errorCode);
            }
        }
    }

    @Override
    public void setCustomTitle(ActionBar actionBar, View customTitle) {
        String errorCode = "";
        Class<?> name = getActionBarEx();
        if (name != null) {
            try {
                Method setCustomTitleMethod = name.getMethod("setCustomTitle", ActionBar.class,
                        View.class);
                // This takes two parameters, ActionBar and View, and is likewise invoked as a
                // static method with a null receiver.
                setCustomTitleMethod.invoke(null, actionBar, customTitle);
            } catch (NoSuchMethodException e) {
                errorCode = "setCustomTitle have NoSuchMethodException exception";
            } catch (IllegalAccessException e) {
                errorCode = "setCustomTitle have IllegalAccessException exception";
            } catch (InvocationTargetException e) {
                errorCode = "setCustomTitle have InvocationTargetException exception";
            }
            if (!errorCode.isEmpty()) {
                LogPetalPay.error(TAG, errorCode);
            }
        }
    }

    private Class<?> getActionBarEx() {
        // Stays null when loading fails, and callers treat null as "do nothing".
        Class<?> classType = null;
        try {
            // The class is resolved again on every call, so a lookup failure is logged once per
            // call.
            classType = Class.forName("com.huawei.android.app.ActionBarEx");
        } catch (ClassNotFoundException e) {
            LogPetalPay.error(TAG, "getActionBarEx have ClassNotFoundException exception");
        }
        return classType;
    }
}
