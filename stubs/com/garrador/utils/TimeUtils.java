// Stand-in for com.garrador.utils.TimeUtils (the partner's face-liveness SDK): the current time in
// one of the SDK's date formats.
package com.garrador.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyyMMdd"};

    private TimeUtils() {
    }

    public static String getDateFormat(int type) {
        return new SimpleDateFormat(PATTERNS[type], Locale.US).format(new Date());
    }
}
