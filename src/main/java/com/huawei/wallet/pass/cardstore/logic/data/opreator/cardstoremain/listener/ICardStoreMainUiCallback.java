/*
 * Gives callers an activity together with its sub tab widget and view pager. Code holding this
 * interface can reach those UI parts without knowing the concrete activity type.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.huawei.support.widget.HwSubTabWidget;

/**
 * Cardstore类所拥有的对CardstoreActivity方法的UI的引用方法
 */
public interface ICardStoreMainUiCallback {
    Activity getActivity();

    HwSubTabWidget getHwSubTabWidget();

    ViewPager getViewPager();
}
