// Stand-in for the widget framework's sub-tab interface (com.huawei.cp3): a row of tabs over a
// pager of fragments.
package com.huawei.cp3.widget.widgetinterfce.subtabwidget;

import android.app.Fragment;
import android.os.Bundle;

public interface ISubTabWidget {
    void addSubTab(CharSequence title, Fragment fragment, Bundle args, boolean selected);

    void setSubTabSelected(int position);
}
