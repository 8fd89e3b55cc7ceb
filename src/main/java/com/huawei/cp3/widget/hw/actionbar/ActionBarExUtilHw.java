/*
 * Passes action bar customisations to the vendor class com.huawei.android.app.ActionBarEx through
 * reflection, so this code has no compile-time link to that class. setCustomTitle, setStartIcon
 * and setEndIcon each look the class up by name, fetch a public method with exact parameter types
 * and invoke it statically. A missing class, a missing method or an exception thrown inside the
 * call is logged and dropped, leaving the action bar unchanged. The other members pass the action
 * bar through, call the activity, or do nothing. The class holds no per-instance fields, so the
 * single INSTANCE is shared.
 */
package com.huawei.cp3.widget.hw.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarScrollIndicator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActionBarExUtilHw implements IActionBarExUtil
{
    private static final String TAG = "ActionBarExUtilHw";
    
    private static final String CLASS_ACTION_BAREX = "com.huawei.android.app.ActionBarEx";
    
    public static final ActionBarExUtilHw INSTANCE = new ActionBarExUtilHw();
    
    /**
     * Returns null when the class is not present, and the setters then skip their work; the lookup
     * is repeated on every call rather than cached.
     */
    private Class<?> getActionBarEx()
    {
        Class<?> clazz = null;
        try
        {
            clazz = Class.forName(CLASS_ACTION_BAREX);
            
        }
        catch (ClassNotFoundException e)
        {
            Log.e(TAG, "getActionBarEx have ClassNotFoundException exception");
        }
        
        return clazz;
    }
    
    @Override
    public void setProgressBarIndeterminateVisibility(Activity activity, boolean visible)
    {
        // Delegates straight to the Activity method of the same name.
        activity.setProgressBarIndeterminateVisibility(visible);
    }
    
    @Override
    public ActionBar getActionBar(ActionBar actionBar, Activity activity)
    {
        // Returns the passed action bar untouched; the activity argument is not consulted.
        return actionBar;
    }
    
    @Override
    public IActionBarScrollIndicator getScrollIndicator(ActionBar actionBar)
    {
        // No scroll indicator is offered here; callers always get null.
        return null;
    }

    @Override
    public void setSearchView(ActionBar actionBarImpl, View searchView)
    {

    }

    @Override
    public void setCustomTitle(ActionBar actionBarImpl, View customTitle)
    {
        Class<?> classActionBarEx = getActionBarEx();
        if (classActionBarEx != null)
        {
            try
            {
                // getMethod finds only public methods whose parameters are exactly ActionBar and
                // View; a method declared with other types raises NoSuchMethodException, which is
                // handled below.
                Method setCustomTitleMethod = classActionBarEx.getMethod("setCustomTitle", 
                    ActionBar.class, View.class);
                // The null receiver makes this a static call on ActionBarEx.
                setCustomTitleMethod.invoke(null, actionBarImpl, customTitle);
            }
            catch (NoSuchMethodException e)
            {
                Log.e(TAG, "setCustomTitle have NoSuchMethodException exception");
            }
            catch (IllegalAccessException e)
            {
                Log.e(TAG, "setCustomTitle have IllegalAccessException exception");
            }
            catch (InvocationTargetException e)
            {
                // InvocationTargetException wraps any exception thrown inside the vendor method
                // itself, so those are logged here too.
                Log.e(TAG, "setCustomTitle have InvocationTargetException exception");
            }
        }
    }

    @Override
    public void setStartIcon(ActionBar actionBarImpl, boolean visible, Drawable icon, OnClickListener listener)
    {
        Class<?> classActionBarEx = getActionBarEx();
        if (classActionBarEx != null)
        {
            try
            {
                // boolean.class matches a primitive parameter; the boxed visible argument is
                // unboxed by invoke.
                Method setStartIconMethod = classActionBarEx.getMethod("setStartIcon",
                    ActionBar.class, boolean.class, Drawable.class, OnClickListener.class);
                setStartIconMethod.invoke(null, actionBarImpl, visible, icon, listener);
            }
            catch (NoSuchMethodException e)
            {
                Log.e(TAG, "setStartIcon have NoSuchMethodException exception");
            }
            catch (IllegalAccessException e)
            {
                Log.e(TAG, "setStartIcon have IllegalAccessException exception");
            }
            catch (InvocationTargetException e)
            {
                Log.e(TAG, "setStartIcon have InvocationTargetException exception");
            }
        }
    }

    @Override
    public void setEndIcon(ActionBar actionBarImpl, boolean visible, Drawable icon, OnClickListener listener)
    {
        Class<?> classActionBarEx = getActionBarEx();
        if (classActionBarEx != null)
        {
            try
            {
                Method setEndIconMethod = classActionBarEx.getMethod("setEndIcon",
                    ActionBar.class, boolean.class, Drawable.class, OnClickListener.class);
                setEndIconMethod.invoke(null, actionBarImpl, visible, icon, listener);
            }
            catch (NoSuchMethodException e)
            {
                Log.e(TAG, "setEndIcon have NoSuchMethodException exception");
            }
            catch (IllegalAccessException e)
            {
                Log.e(TAG, "setEndIcon have IllegalAccessException exception");
            }
            catch (InvocationTargetException e)
            {
                Log.e(TAG, "setEndIcon have InvocationTargetException exception");
            }
        }
    }
}
