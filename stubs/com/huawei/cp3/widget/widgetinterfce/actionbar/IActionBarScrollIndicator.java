// Stand-in for the widget framework's action bar interface (com.huawei.cp3): an action bar whose
// tab indicator follows a pager.
package com.huawei.cp3.widget.widgetinterfce.actionbar;

public interface IActionBarScrollIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void updateIndicatorPosition();
}
