// Stand-in for the widget framework's own time axis (com.huawei.cp3): the time line over the view
// it is given.
package com.huawei.cp3.widget.custom.timeaxiswidget;

import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.timeaxiswidget.ITimeAxisWidget;

public class TimeAxisWidgetCustom implements ITimeAxisWidget {
    public final View view;

    public TimeAxisWidgetCustom(View view) {
        this.view = view;
    }
}
