/*
 * Makes the final decision on showing the community push. The notification is shown only when the
 * in-range count reaches minNum, the in-range ratio reaches minRatio, and the current time falls
 * within the configured begin and end times. On success it sets "is_had_show_push", which stops
 * CommunityManager from running the flow again. A number-format failure in the configured values
 * ends the check after a log.
 */
package com.huawei.wallet.usercenter.push.function;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;

/**
 * 判断是否展示推送信息,时间范围判断
 *
 */
public class ShowPushManager {

    private Context context;

    public ShowPushManager(Context context) {
        this.context = context;
    }

    public void checkPushCondition(PushParamBean mPushParamBean, int checkLocationSum, int inAddressListSum) {
        if (mPushParamBean == null) {
            LogC.e("ShowPushManager", "mPushParamBean is null, so process is over", false);
            return;
        }
        // Guards the division in computeRatio against a zero denominator.
        if (checkLocationSum == 0) {
            LogC.e("ShowPushManager", "checkLocationSum == 0, so process is over", false);
            return;
        }
        try {
            // A value that fails to parse throws NumberFormatException, which the catch below
            // turns into a logged end of the check.
            int minNumeFromServicecard = Integer.parseInt(mPushParamBean.getMinNum());
            float minRatioFromServicecard = Float.parseFloat(mPushParamBean.getMinRatio());
            float minRatio = computeRatio(inAddressListSum, checkLocationSum);

            LogC.i("ShowPushManager", "inAddressListSum = " + inAddressListSum + ", checkLocationSum = " + checkLocationSum + ", minRatio = " + minRatio, false);

            String beginTimeFromServicecard = mPushParamBean.getPushBeginTime();
            String endTimeFromServicecard = mPushParamBean.getPushEndTime();

            if (TextUtils.isEmpty(beginTimeFromServicecard) || TextUtils.isEmpty(endTimeFromServicecard)) {
                LogC.i("ShowPushManager", "beginTimeFromServicecard or endTimeFromServicecard is null, so process is over", false);
                return;
            }
            String[] beginTime = beginTimeFromServicecard.split(":");
            String[] endTime = endTimeFromServicecard.split(":");

            // Each time must contain exactly one colon: "09:00" splits into two parts, while "9"
            // or "09:00:00" stops the check.
            if (beginTime.length != 2 || endTime.length != 2) {
                LogC.i("ShowPushManager", "beginTime.length != 2 || endTime.length != 2, so process is over", false);
                return;
            }
            boolean isTimeScopeOK = com.huawei.pay.util.common.TimeUtil.isCurrentInTimeScope(beginTimeFromServicecard,
                    endTimeFromServicecard);

            LogC.i("ShowPushManager", "minNumeFromServicecard = " + minNumeFromServicecard
                    + ", minRatioFromServicecard = " + minRatioFromServicecard + ", isTimeScopeOK = " + isTimeScopeOK, false);

            // For example, with 4 in range out of 5 checks the ratio is 0.8, which passes a minNum
            // of 3 and a minRatio of 0.6 when the time is within scope.
            if (inAddressListSum >= minNumeFromServicecard && minRatio >= minRatioFromServicecard && isTimeScopeOK) {
                LogC.i("ShowPushManager", "checkPushCondition：yes", false);
                // The flag is saved before the notification is shown, so later runs stop at
                // CommunityManager.
                UserCenterPreferences.getInstance(context).setValue("is_had_show_push", true);
                PushNotice pushNotice = new PushNotice();
                pushNotice.showNotification(this.context, mPushParamBean);
            } else {
                LogC.i("ShowPushManager", "checkPushCondition：no", false);
            }
        } catch (NumberFormatException e) {
            LogC.e("ShowPushManager", "checkPushCondition occur NumberFormatException", false);
        }
    }

    private float computeRatio(int member1, int member2) {
        // The float cast avoids integer division: 2 and 3 give 0.6666667 instead of 0.
        float rawRatio = member1 / (float) member2;
        BigDecimal decimal = new BigDecimal(rawRatio);
        // Rounding mode 4 is ROUND_HALF_UP at two decimals, so 0.6666667 becomes 0.67 and 0.125
        // becomes 0.13.
        return decimal.setScale(2, 4).floatValue();
    }
}
