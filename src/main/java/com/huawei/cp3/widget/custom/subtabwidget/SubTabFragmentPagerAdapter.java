package com.huawei.cp3.widget.custom.subtabwidget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of framework fragments in a ViewPager, kept in step with the tabs of a SubTabWidget.
 */
public class SubTabFragmentPagerAdapter extends PagerAdapter
        implements SubTabWidget.SubTabListener, ViewPager.OnPageChangeListener {
    private final FragmentManager fragmentManager;
    private final ViewPager viewPager;
    private final SubTabWidget subTabWidget;
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction transaction;

    public SubTabFragmentPagerAdapter(Activity activity, ViewPager viewPager, SubTabWidget subTabWidget) {
        this.fragmentManager = activity.getFragmentManager();
        this.viewPager = viewPager;
        this.subTabWidget = subTabWidget;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    /** Adds a tab with its page; selected makes it the current one. */
    public void addSubTab(SubTabWidget.SubTab subTab, Fragment fragment, Bundle args, boolean selected) {
        if (args != null && fragment.getArguments() == null) {
            fragment.setArguments(args);
        }
        subTab.setSubTabListener(this);
        subTab.setTag(fragment);
        fragments.add(fragment);
        subTabWidget.addSubTab(subTab, selected);
        notifyDataSetChanged();
        if (selected) {
            viewPager.setCurrentItem(fragments.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (fragment.isAdded() || fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void onSubTabSelected(SubTabWidget.SubTab subTab, FragmentTransaction ft) {
        viewPager.setCurrentItem(subTab.getPosition());
    }

    @Override
    public void onSubTabUnselected(SubTabWidget.SubTab subTab, FragmentTransaction ft) {
    }

    @Override
    public void onSubTabReselected(SubTabWidget.SubTab subTab, FragmentTransaction ft) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        subTabWidget.setSubTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
