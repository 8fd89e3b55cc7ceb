/*
 * Supports credential expiry reminders with three helpers: a feature switch read from a pass-group
 * control, a JSON reminder body that holds the credential's last four characters and the expiry
 * time, and a list of weekly reminder timestamps that stops before the expiry.
 */
package com.huawei.wallet.remind.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.common.passsupport.PassVersionControl;
import com.huawei.wallet.remind.model.RemindContent;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CloudRemindUtil {

    public static final String TAG = "CloudRemindUtil";

    public static boolean isExpireRemindControlOpen() {
        LogC.info(TAG, "isExpireRemindControlOpen");
        // Reads the license_expire_remind pass-group control through the shared base context;
        // nothing is cached, so each call checks again.
        return PassVersionControl.isControlPassGroup(BaseCommonContext.getContext(), "license_expire_remind");
    }

    public static String getExpireRemindContent(String credentialNo, String expireTime) {
        LogC.info(TAG, "getExpireRemindContent");
        String lastFour = CalendarUtil.getLastFourChars(credentialNo);
        RemindContent remindContent = new RemindContent(lastFour, expireTime);
        return KitJsonUtil.toJson(remindContent);
    }

    public static List<String> getExpireRemindTimeList(String expireTime, int advanceRemindMonth) {
        LogC.info(TAG, "getExpireRemindTimeList, advanceRemindMonth is: " + advanceRemindMonth);
        List<String> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Date stop = TimeUtil.parseDate(expireTime, "yyyy/MM/dd");
        // When the expiry text cannot be parsed, the method logs and returns an empty list rather
        // than null.
        if (stop == null) {
            LogC.error(TAG, "getExpireRemindTimeList, parse expireTime fail");
            return result;
        }
        calendar.setTime(stop);
        // Steps back advanceRemindMonth months from the expiry to get the first reminder. A value
        // of zero or below puts the start on or after the expiry, so the loop adds nothing and the
        // list is empty. Example: with 1, when the month before expiry has 30 days, entries fall
        // 0, 7, 14, 21 and 28 days into that span, five in all. The expiry moment itself is never
        // included because the loop test is strict.
        calendar.add(Calendar.MONTH, -advanceRemindMonth);
        // one reminder per week until the expire date
        while (calendar.getTime().getTime() < stop.getTime()) {
            // Each entry uses yyyyMMddHHmmss and keeps the time of day of the parsed expiry.
            String remindTime = TimeUtil.formatDate(calendar.getTime(), "yyyyMMddHHmmss");
            result.add(remindTime);
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return result;
    }
}
