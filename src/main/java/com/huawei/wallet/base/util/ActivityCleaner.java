package com.huawei.wallet.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;

// Drops the references that system services keep to a destroyed activity's views.
public final class ActivityCleaner {
    private static final String TAG = "ActivityCleaner";

    private ActivityCleaner() {
    }

    public static void clean(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[] {"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogC.i(TAG, "clean skip " + name, false);
            }
        }
    }
}
