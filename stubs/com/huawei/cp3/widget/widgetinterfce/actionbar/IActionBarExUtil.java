// Stand-in for the widget framework's action bar interface (com.huawei.cp3): sets the title, icons
// and other parts of an activity's action bar.
package com.huawei.cp3.widget.widgetinterfce.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IActionBarExUtil {
    void setProgressBarIndeterminateVisibility(Activity activity, boolean visible);

    ActionBar getActionBar(ActionBar actionBar, Activity activity);

    IActionBarScrollIndicator getScrollIndicator(ActionBar actionBar);

    void setSearchView(ActionBar actionBar, View searchView);

    void setCustomTitle(ActionBar actionBar, View customTitle);

    void setStartIcon(ActionBar actionBar, boolean visible, Drawable icon, View.OnClickListener listener);

    void setEndIcon(ActionBar actionBar, boolean visible, Drawable icon, View.OnClickListener listener);
}
