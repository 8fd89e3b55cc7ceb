// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): the page
// calls that the SDK's build plugin puts into fragments. A fragment that resumes or becomes
// visible records PAGE_ENTER, one that pauses or is hidden PAGE_EXIT, through HiAnalyticsAPI.
package com.huawei.hianalytics.visual.autocollect.instrument;

import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.HiAnalyticsAPI;
import com.huawei.hianalytics.visual.autocollect.EventType;

import java.util.LinkedHashMap;

public final class FragmentInstrumentation {
    private FragmentInstrumentation() {
    }

    private static void page(Object fragment, boolean enter) {
        HiAnalyticsAPI.getInstance().collect(enter ? EventType.PAGE_ENTER : EventType.PAGE_EXIT,
                fragment.getClass().getName(), new LinkedHashMap<String, String>());
    }

    public static void onResumeByFragment(Object fragment) {
        page(fragment, true);
    }

    public static void onPauseByFragment(Object fragment) {
        page(fragment, false);
    }

    public static void onHiddenChangedByFragment(Object fragment, boolean hidden) {
        page(fragment, !hidden);
    }

    public static void setUserVisibleHintByFragment(Object fragment, boolean isVisibleToUser) {
        page(fragment, isVisibleToUser);
    }

    /** Pages are counted from resume on, so a created view records nothing. */
    public static void onViewCreatedByFragment(Object fragment, View view, Bundle savedInstanceState) {
    }
}
