// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): the kinds
// of events it can collect by itself.
package com.huawei.hianalytics.visual.autocollect;

public enum EventType {
    APP_START,
    APP_END,
    PAGE_ENTER,
    PAGE_EXIT,
    VIEW_CLICK,
    VIEW_EXPOSURE,
    APP_NOTICE,
    DEEP_LINK
}
