// Stand-in for at.privatra.sdk.core.BCDateTimeUtil (the partner's token SDK): dates to and from
// the server's text form.
package at.privatra.sdk.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class BCDateTimeUtil {
    /** ISO 8601 in UTC, to the second, e.g. 2024-05-01T12:00:00Z. */
    public static final String DATE_FORMAT_SHORT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private BCDateTimeUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Null when the text does not follow the pattern. */
    public static Date dateFromString(String text, String pattern) {
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? null : format(pattern).format(date);
    }
}
