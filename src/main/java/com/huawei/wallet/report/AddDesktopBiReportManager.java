/*
 * Names the analytics events for an add-icon dialog that can appear on the home, mine and
 * swipe-result screens, plus an add-icon item with its own confirm dialog, and sends any of them
 * with one call.
 */
package com.huawei.wallet.report;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;

public class AddDesktopBiReportManager {

    public static final String EVENT_ID_HOME_SHOW = "event_id_uninstall_addIconDialog_home_show";

    public static final String EVENT_ID_MINE_SHOW = "event_id_uninstall_addIconDialog_mine_show";

    public static final String EVENT_ID_SWIPE_RESULT_SHOW = "event_id_uninstall_addIconDialog_swipeResult_show";

    public static final String EVENT_ID_HOME_CLICK_ADD = "event_id_uninstall_addIconDialog_home_clickAdd";

    public static final String EVENT_ID_MINE_CLICK_ADD = "event_id_uninstall_addIconDialog_mine_clickAdd";

    public static final String EVENT_ID_SWIPE_RESULT_CLICK_ADD =
            "event_id_uninstall_addIconDialog_swipeResult_clickAdd";

    /**
     * The mine screen reports a close action where the other two screens report cancel.
     */
    public static final String EVENT_ID_HOME_CLICK_CANCEL = "event_id_uninstall_addIconDialog_home_clickCancel";

    public static final String EVENT_ID_MINE_CLICK_CLOSE = "event_id_uninstall_addIconDialog_mine_clickClose";

    public static final String EVENT_ID_SWIPE_RESULT_CLICK_CANCEL =
            "event_id_uninstall_addIconDialog_swipeResult_clickCancel";

    /**
     * The item path has its own click event, followed by add or cancel from the dialog it opens.
     */
    public static final String EVENT_ID_ITEM_CLICK = "event_id_uninstall_addIconItem_click";

    public static final String EVENT_ID_ITEM_DIALOG_CLICK_ADD = "event_id_uninstall_addIconItem_dialog_clickAdd";

    public static final String EVENT_ID_ITEM_DIALOG_CLICK_CANCEL =
            "event_id_uninstall_addIconItem_dialog_clickCancel";

    /**
     * Sends the same event id twice, first as a log event and then as an operation event, both
     * bound to the shared base context. Any string is accepted, not only the constants above.
     */
    public static void reportAddIconEvent(String eventId) {
        ReportUtil.create(eventId).logEvent().withContext(BaseCommonContext.getContext()).reportHianalytics();
        ReportUtil.create(eventId).operationEvent().withContext(BaseCommonContext.getContext()).reportHianalytics();
    }
}
