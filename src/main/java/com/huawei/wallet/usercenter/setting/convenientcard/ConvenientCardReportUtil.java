/*
 * Maps clicked view ids on the convenient-card screen to analytics event names and sends a report
 * with the caller's parameters when a mapping exists. The static table is filled once when the
 * class loads. Ids without an entry yield an empty event id, so nothing is reported for them.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class ConvenientCardReportUtil {
    public static final String TAG = ("CCard_" + ConvenientCardReportUtil.class.getSimpleName());
    /**
     * Several view ids share one event. For example, the switch and its ok and cancel buttons all
     * map to the dual-click-power switch event.
     */
    public static final SparseArray<String> eventIdMap = new SparseArray();

    static {
        eventIdMap.put(R.id.dual_click_power_switch, Contants.EVENT_SWITCH_DUAL_CLICK_POWER);
        eventIdMap.put(R.id.ok, Contants.EVENT_SWITCH_DUAL_CLICK_POWER);
        eventIdMap.put(R.id.cancel, Contants.EVENT_SWITCH_DUAL_CLICK_POWER);
        eventIdMap.put(R.id.dual_click_power_card_add, Contants.EVENT_BUTTON_ADD_CARD);
        eventIdMap.put(R.id.off_screen_card_add, Contants.EVENT_BUTTON_ADD_CARD);
        eventIdMap.put(R.id.add_access_card, Contants.EVENT_BUTTON_ADD_CARD);
        eventIdMap.put(R.id.add_bus_card, Contants.EVENT_BUTTON_ADD_CARD);
        eventIdMap.put(R.id.ok_guide, Contants.EVENT_SHOW_GUIDE);
        eventIdMap.put(R.id.cancel_guide, Contants.EVENT_SHOW_GUIDE);
    }

    /**
     * Unmapped ids return an empty string instead of null.
     */
    public static String getEventId(int resId) {
        return eventIdMap.get(resId, "");
    }

    public static void reportBi(int resId, LinkedHashMap<String, String> reportMaps) {
        String eventId = getEventId(resId);
        String str = TAG;
        LogC.infoWithFlag(str, "report bi: " + eventId, false);
        // An empty event id means the view has no mapping, so no report is built.
        if (!TextUtils.isEmpty(eventId)) {
            ReportUtil.newBuilder(eventId).addCommonInfo(BaseCommonContext.getContext()).addParams(reportMaps).report();
        }
    }

    /**
     * The view must be non-null, since its id is read directly.
     */
    public static void reportViewClick(View view, LinkedHashMap<String, String> reportMaps) {
        reportBi(view.getId(), reportMaps);
    }

    /**
     * Parameter keys and values for the reports. EVENT_PREFIX is the shared start of the three
     * event names.
     */
    public class Contants {
        public static final String EVENT_PREFIX = "event_convenient_card_";
        public static final String EVENT_BUTTON_ADD_CARD = "event_convenient_card_button_add_card";
        public static final String KEY_CARD_TYPE = "card_type";
        public static final String VALUE_DUAL_CLICK_POWER_CARD = "dual_click_power_card";
        public static final String VALUE_OFF_SCREEN_CARD = "off_screen_card";
        public static final String KEY_CARD_SUB_TYPE = "card_sub_type";
        public static final String VALUE_BANK = "bank";
        public static final String VALUE_TRANSPORT = "transport";
        public static final String VALUE_ACCESS = "access";
        public static final String VALUE_CANCEL_ADD = "cancel_add";
        public static final String EVENT_SWITCH_DUAL_CLICK_POWER = "event_convenient_card_switch_dual_click_power";
        public static final String KEY_SWITCH_STATUS = "switch_status";
        public static final String KEY_SWITCH_RESULT = "switch_result";
        public static final String EVENT_SHOW_GUIDE = "event_convenient_card_show_guide";
        public static final String KEY_GUIDE_RESULT = "guide_result";
        public static final String VALUE_YES = "yes";
        public static final String VALUE_NO = "no";
    }
}
