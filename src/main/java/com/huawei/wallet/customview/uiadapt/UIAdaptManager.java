/*
 * Builds an adapter class for a view at run time by naming convention, using reflection. Each
 * reflection failure is caught and logged by kind, so a view without an adapter is left as it is.
 */
package com.huawei.wallet.customview.uiadapt;

import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;

public class UIAdaptManager {
    public static final String TAG = "UIAdaptManager";

    // Instantiates the "<view class>Adaptation" companion class with the view as constructor argument.
    public static void adaptView(View view) {
        try {
            // getDeclaredConstructor needs a parameter of exactly the view's runtime class, so a
            // constructor that takes a superclass of the view fails with NoSuchMethodException. A
            // null view throws NullPointerException, which is not caught.
            Class.forName(view.getClass().getCanonicalName() + "Adaptation").getDeclaredConstructor(new Class[] { view.getClass() }).newInstance(new Object[]{view});
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            LogC.error(TAG, "ClassNotFoundException or NoSuchMethodException");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "InvocationTargetException");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "IllegalAccessException");
        } catch (InstantiationException e) {
            LogC.error(TAG, "InstantiationException");
        }
    }
}
