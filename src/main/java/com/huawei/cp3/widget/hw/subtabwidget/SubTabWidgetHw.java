/*
 * Wraps a SubTabWidget found in an activity together with a SubTabFragmentPagerAdapter that links
 * it to a ViewPager, and exposes both through ISubTabWidget. Both are created once in the
 * constructor and kept final, so each instance serves one activity and pager.
 */
package com.huawei.cp3.widget.hw.subtabwidget;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.widgetinterfce.subtabwidget.ISubTabWidget;

import huawei.android.widget.SubTabWidget;
import huawei.support.v13.app.SubTabFragmentPagerAdapter;

/**
 * 二级TAB页实现
 */
public class SubTabWidgetHw implements ISubTabWidget
{
    private final SubTabWidget mSubTabWidget;
    
    private final SubTabFragmentPagerAdapter mSubTabFragmentPagerAdapter;
    

    public SubTabWidgetHw(int subTabWidgetId, Activity activity, ViewPager viewPager)
    {
        // The id must name a SubTabWidget in the activity's current layout, so the content view
        // has to be set first. A view of another type makes this cast throw ClassCastException.
        mSubTabWidget = (SubTabWidget)activity.findViewById(subTabWidgetId);
        mSubTabFragmentPagerAdapter = new SubTabFragmentPagerAdapter(activity, viewPager, mSubTabWidget);
    }
    

    @Override
    public void setSubTabSelected(int position)
    {
        mSubTabWidget.setSubTabSelected(position);
    }
    
    @Override
    public void addSubTab(CharSequence title, Fragment fragment, Bundle args, boolean keepExists)
    {
        // The widget creates the tab, and the adapter then takes it with its fragment and
        // arguments, so the adapter ties each tab to its page.
        SubTabWidget.SubTab tab = mSubTabWidget.newSubTab(title);
        mSubTabFragmentPagerAdapter.addSubTab(tab, fragment, args, keepExists);
    }
    
}
