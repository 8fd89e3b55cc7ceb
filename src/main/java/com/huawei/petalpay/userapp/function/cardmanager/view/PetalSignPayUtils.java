/*
 * Works out how many whole seconds remain in a 60-second OTP resend window, using a send
 * timestamp, an encrypted mobile number and a pre-sign number kept in shared preferences. A
 * positive count is returned only when a timestamp exists, the decrypted stored mobile equals the
 * caller's, and the pre-sign number is non-empty; every other path returns 0.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

/**
 * 签约支付工具类
 */
public class PetalSignPayUtils {
    /**
     * 获取otp倒计时时间
     *
     * @param context 上下文
     * @param mobile  手机号
     * @return 返回 otp 的剩余时间
     */
    public static int getRemainingOtpSeconds(Context context, String mobile) {
        long odlTime = PetalPaySharePreference.getInstance(context).getLong("sp_otp_time_key", 0L);
        LogPetalPay.info("PetalSignPayUtils", "getDownCountTime odlTime = " + odlTime);
        if (odlTime > 0) {
            // A window recorded for a different mobile number does not apply to this one, so no
            // countdown is resumed.
            if (!TextUtils.equals(PetalPayAegisAESUtil.descryptAegisPersistent(
                    PetalPaySharePreference.getInstance(context).getString("sp_otp_mobile_key", "")), mobile)) {
                return 0;
            }
            String proSignNo = PetalPaySharePreference.getInstance(context).getString("sp_otp_pro_sing_no", "");
            // Remaining milliseconds are the window length minus the elapsed time; for example, a
            // code stored 15,000 ms ago gives 60000 - 15000 = 45000.
            long currentTimeMillis =
                    60000L - System.currentTimeMillis() + odlTime;
            LogPetalPay.info("PetalSignPayUtils", "currentTimeMillis is "
                    + currentTimeMillis
                    + ", ProSignNo exist = "
                    + TextUtils.isEmpty(proSignNo));
            // The upper bound rejects a stored time later than the current clock. Integer division
            // truncates, so 45,900 ms yields 45.
            if (currentTimeMillis > 0 && currentTimeMillis <= 60000L
                    && !TextUtils.isEmpty(proSignNo)) {
                return (int) (currentTimeMillis / 1000);
            }
        }
        return 0;
    }
}
