// Stand-in for the widget framework's time axis interface (com.huawei.cp3): a time line drawn
// beside a list. Callers only create and hold one.
package com.huawei.cp3.widget.widgetinterfce.timeaxiswidget;

public interface ITimeAxisWidget {
}
