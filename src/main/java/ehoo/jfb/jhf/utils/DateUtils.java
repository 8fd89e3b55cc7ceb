/*
 * Static helpers that turn a millisecond timestamp into text with a SimpleDateFormat pattern and
 * read the current time in milliseconds.
 */
package ehoo.jfb.jhf.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	@SuppressLint("SimpleDateFormat")
	public static String format(long timeStamp, String dateFormat) {
		// A new formatter is built on each call, so no formatter instance is shared between calls.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		return simpleDateFormat.format(new Date(timeStamp));
	}

	public static long getCurrentTimeWithMillion() {
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		return currentTime;
	}
}
