/*
 * Contract for a view with a top title area: callers ask whether the title is shown or hidden,
 * attach a ScrollView or NestedScrollView, and fetch header views and a height value.
 */
package com.huawei.wallet.customview.toptitlewidget;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public interface IWalletTopContentView {
    boolean isTopTitleHidden();

    boolean isTopTitleShown();

    void setColorAndSizeChange(int i, int i2);

    void setNestedScrollView(NestedScrollView nestedScrollView);

    void setScrollView(ScrollView scrollView);

    View getTopllTopIndroduce();

    int getModifyHeight();

    View getTopButtonContainsReal();

    View getTopButtonContainsLayer();

    View getTopButtonContainsHolder();
}
