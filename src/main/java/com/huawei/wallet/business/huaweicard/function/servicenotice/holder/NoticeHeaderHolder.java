/*
 * Shows the date header above a group of notices as today, yesterday or a yyyy/MM/dd date.
 * bindNoticeContent turns the notice's effective time and the system time into whole day numbers
 * with toEpochDay and picks the label from their difference. Both strings must be longer than 10
 * characters; otherwise the label is left as it was.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;

public class NoticeHeaderHolder extends NoticeBaseHolder {
    public TextView dateView;

    public NoticeHeaderHolder(FragmentActivity fragmentActivity, @NonNull View view) {
        super(view);
        this.dateView = (TextView) view.findViewById(R.id.notice_time_tv);
        // The view is set to the full screen width so that it spans the row when it is rendered
        // offscreen.
        this.dateView.setWidth(UiUtil.getScreenWidth(fragmentActivity));
    }

    public static int getLayoutId() {
        return R.layout.notice_recycle_header_item;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeBaseHolder
    public void bindNoticeContent(FragmentActivity fragmentActivity, NotificationVo notificationVo) {
        // Prepending an empty string turns a null time into the text null, which is too short and
        // skips the update.
        String effectiveTime = "" + notificationVo.getEffectiveTime();
        String systemTime = "" + notificationVo.getSystemTime();
        if (effectiveTime.length() > 10 && systemTime.length() > 10) {
            // Compares the calendar dates of both timestamps
            long effectiveDay = toEpochDay(effectiveTime);
            // Example: an effective day N and a system day N+1 give 1, so the header reads
            // yesterday; a negative or larger gap shows the formatted date.
            long dayDiff = toEpochDay(systemTime) - effectiveDay;
            if (dayDiff == 0) {
                this.dateView.setText(fragmentActivity.getString(R.string.huaweicard_service_notice_today));
            } else if (dayDiff == 1) {
                this.dateView.setText(fragmentActivity.getString(R.string.huaweicard_service_notice_yesterday));
            } else {
                String convertDateFormat = HuaweiCardDateUtil.convertDateFormat(effectiveTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                if (!TextUtils.isEmpty(convertDateFormat)) {
                    this.dateView.setText(convertDateFormat);
                }
            }
        }
    }

    private static long toEpochDay(String time) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Clearing zeroes the time fields, so the result is midnight UTC and the conversion yields
        // an exact day number.
        calendar.clear();
        // Reads the fixed yyyy-MM-dd offsets; the month is reduced by 1 because Calendar months
        // start at 0.
        calendar.set(NumberUtils.parseInt(time.substring(0, 4)), NumberUtils.parseInt(time.substring(5, 7)) - 1,
            NumberUtils.parseInt(time.substring(8, 10)));
        return TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis());
    }
}
