// Stand-in for the UI kit's HwPagerAdapter: an androidx PagerAdapter for HwViewPager.
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
