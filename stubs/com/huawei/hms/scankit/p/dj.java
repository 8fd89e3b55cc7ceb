/*
 * Stand-in for the scan kit's calendar intent builder: inserts the scanned event.
 */
package com.huawei.hms.scankit.p;

import android.content.Intent;
import android.provider.CalendarContract;

import com.google.zxing.client.result.CalendarParsedResult;

public final class dj {
    private dj() {
    }

    public static Intent a(CalendarParsedResult event) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        if (event != null) {
            intent.putExtra(CalendarContract.Events.TITLE, event.getSummary())
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimestamp())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation())
                .putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());
            if (event.getEndTimestamp() >= 0) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndTimestamp());
            }
        }
        return intent;
    }
}
