/*
 * Do-nothing implementation of IActionBarExUtil. Every setter ignores its arguments, getActionBar
 * returns the bar it is given, and getScrollIndicator returns null.
 */
package com.huawei.cp3.widget.hw.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarScrollIndicator;

public class DefaultActionBarExUtilHw implements IActionBarExUtil
{
    /**
     * The class has no fields besides this constant, so one shared instance serves every caller.
     */
    public static final DefaultActionBarExUtilHw INSTANCE = new DefaultActionBarExUtilHw();
    
    @Override
    public void setProgressBarIndeterminateVisibility(Activity activity, boolean visible)
    {
        
    }
    
    @Override
    public ActionBar getActionBar(ActionBar actionBar, Activity activity)
    {
        // The activity is ignored and the same action bar object comes back.
        return actionBar;
    }
    
    @Override
    public IActionBarScrollIndicator getScrollIndicator(ActionBar actionBar)
    {
        return null;
    }

    @Override
    public void setSearchView(ActionBar actionBarImpl, View searchView)
    {

    }

    @Override
    public void setCustomTitle(ActionBar actionBarImpl, View customTitle)
    {

    }
    
    @Override
    public void setStartIcon(ActionBar actionBarImpl, boolean visible, Drawable icon, OnClickListener listener)
    {
        
    }

    @Override
    public void setEndIcon(ActionBar actionBarImpl, boolean visible, Drawable icon, OnClickListener listener)
    {
        
    }

}
