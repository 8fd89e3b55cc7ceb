package com.huawei.cp3.widget.custom.subtabwidget;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.widgetinterfce.subtabwidget.ISubTabWidget;

/**
 * 二级 tab 标签的内容切换
 * 功能：
 * 自定义的二级 tab 标签
 */

public class SubTabWidgetCustom implements ISubTabWidget {

    private final SubTabWidget mSubTabWidget;
    private final SubTabFragmentPagerAdapter mSubTabFragmentPagerAdapter;

    /**
     * @param subTabWidgetId id
     * @param activity       当前页面的fragment 所在的 activity 做上下文
     * @param viewPager      需要切换内容的viewPager(不是FragmentPager )
     */
    public SubTabWidgetCustom(int subTabWidgetId, Activity activity, ViewPager viewPager) {
        // The id must resolve in the activity's current layout to a SubTabWidget, or the cast
        // fails.
        mSubTabWidget = (SubTabWidget) activity.findViewById(subTabWidgetId);
        // The adapter receives the widget, so tabs and pages are managed together through it.
        mSubTabFragmentPagerAdapter = new SubTabFragmentPagerAdapter(activity, viewPager, mSubTabWidget);
    }

    /**
     * 添加自定义标签
     *
     * @param txtRes        标签标题名称
     * @param fragmentClass 标签fragment
     * @param args          传给fragment的参数
     * @param curSel        是否为默认选中标签
     */
    @Override
    public void addSubTab(CharSequence txtRes, Fragment fragmentClass, Bundle args, boolean curSel) {
        SubTabWidget.SubTab testSubTab = mSubTabWidget.newSubTab(txtRes);
        // The tab carries only its text here. The adapter links it to the fragment and arguments.
        mSubTabFragmentPagerAdapter.addSubTab(testSubTab, fragmentClass, args, curSel);
    }

    /**
     * setSubTabSelected
     *
     * @param nSubTabIndex nSubTabIndex
     */
    @Override
    public void setSubTabSelected(int nSubTabIndex) {
        // Updates only the widget's selection state. The adapter is not involved.
        mSubTabWidget.setSubTabSelected(nSubTabIndex);
    }


}
