/*
 * Maps an event-type string to a reporter in two steps: getEventTypeCode turns the string into a
 * code from 1 to 4, and createReporterForCode builds the matching reporter from the given context
 * and strategy.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

public abstract class EventReporterFactory {

    /**
     * Null, empty and unrecognised types all become code 3 and so a NormalEventReporter; for
     * example "click" gives 2 and then a ClickEventReporter.
     */
    private static int getEventTypeCode(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return 3;
        }
        switch (eventType) {
            case "imp":
                return 1;
            case "click":
                return 2;
            case "exception":
                return 4;
            default:
                return 3;
        }
    }

    private static EventReporter2 createReporterForCode(Context context,
                                                        FrequencyStrategy strategy, int eventTypeCode) {
        switch (eventTypeCode) {
            case 1:
                return new ImpEventReporter(context, strategy);
            case 2:
                return new ClickEventReporter(context, strategy);
            case 3:
                return new NormalEventReporter(context, strategy);
            case 4:
                return new AnalysisEventReporter(context, strategy);
            default:
                return new NormalEventReporter(context, strategy);
        }
    }

    /**
     * Builds a new reporter on every call; matching is case-sensitive, so "Click" yields a
     * NormalEventReporter.
     */
    public static EventReporter2 createReporter(Context context,
                                               FrequencyStrategy strategy, String eventType) {
        return createReporterForCode(context, strategy, getEventTypeCode(eventType));
    }
}
