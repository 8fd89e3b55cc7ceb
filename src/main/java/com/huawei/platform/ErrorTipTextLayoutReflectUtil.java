/*
 * Wraps an error-tip text layout, choosing between the compiled
 * huawei.android.widget.ErrorTipTextLayout and the class named by NEWCLASSNAME, loaded by
 * reflection, according to RomVersionUtil.isNewHonorApi(). The constructor builds the view once
 * and keeps it in rootView; each accessor checks the same flag again and either casts and calls
 * directly or invokes the same-named method reflectively on rootView. The reflective branch may
 * leave rootView null, and getEditText then gives null, getError gives "" and getViewGroup gives
 * null when the reflective result is null.
 */
package com.huawei.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import huawei.android.widget.ErrorTipTextLayout;

/**
 * ErrorTipTextLayout
 *
 */
public class ErrorTipTextLayoutReflectUtil {
    /**
     * Fully qualified name used both to construct the view and to find methods to invoke on it.
     */
    public static final String NEWCLASSNAME = "com.hihonor.android.widget.ErrorTipTextLayout";
    private static final String TAG = "ErrorTipTextLayout";

    private View rootView;

    public ErrorTipTextLayoutReflectUtil(Context context) {
        if (!RomVersionUtil.isNewHonorApi()) {
            rootView = new ErrorTipTextLayout(context);
        } else {
            // The constructor is looked up by the single Context parameter; if reflection returns
            // null, rootView stays null.
            Object object = ReflectionUtils.getObjectByConstructor(NEWCLASSNAME, new Class<?>[]{Context.class},
                new Object[]{context});
            if (object != null) {
                rootView = (View) object;
            }
        }
    }

    /**
     * get EditText
     *
     * @return EditText
     */
    public EditText getEditText() {
        EditText result = null;
        if (!RomVersionUtil.isNewHonorApi()) {
            // The cast holds only if isNewHonorApi() gives the same answer as when the constructor
            // ran.
            ErrorTipTextLayout errorTipTextLayout = (ErrorTipTextLayout) getRootView();
            return errorTipTextLayout.getEditText();
        } else {
            Object object = ReflectionUtils.invokeObjectMethod(getRootView(), NEWCLASSNAME, "getEditText");
            if (object == null) {
                return null;
            }
            result = (EditText) object;
        }
        return result;
    }

    /**
     * get getError
     */
    public CharSequence getError() {
        // Empty string rather than null is the fallback, so callers can use the result without a
        // null check.
        CharSequence result = "";
        if (!RomVersionUtil.isNewHonorApi()) {
            ErrorTipTextLayout errorTipTextLayout = (ErrorTipTextLayout) getRootView();
            return errorTipTextLayout.getError();
        } else {
            Object object = ReflectionUtils.invokeObjectMethod(getRootView(), NEWCLASSNAME, "getError");
            if (object == null) {
                return "";
            }
            result = (CharSequence) object;
        }
        return result;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * get ViewGroup
     *
     * @return ViewGroup
     */
    public ViewGroup getViewGroup() {
        ViewGroup viewGroup = null;
        if (!RomVersionUtil.isNewHonorApi()) {
            ErrorTipTextLayout errorTipTextLayout = (ErrorTipTextLayout) getRootView();
            return errorTipTextLayout;
        } else {
            // A failed reflective construction leaves rootView null, and null is returned then.
            if (null != getRootView()) {
                return (ViewGroup) getRootView();
            } else {
                return viewGroup;
            }
        }
    }

    /**
     * 显示文本提示信息
     *
     * @param noteWord 提示信息
     */
    public void setError(CharSequence noteWord) {
        if (!RomVersionUtil.isNewHonorApi()) {
            ErrorTipTextLayout errorTipTextLayout = (ErrorTipTextLayout) getRootView();
            errorTipTextLayout.setError(noteWord);
        } else {
            // The reflective call's result is ignored; nothing reports whether the error text was
            // set.
            ReflectionUtils.invokeObjectMethod(getRootView(), NEWCLASSNAME, "setError", noteWord);
        }
    }
}
