/*
 * Keeps a persisted hide-balance flag in PetalPaySharePreference and draws the balance views from
 * it. toggleBalanceVisibility only flips the flag, and showBalance reads it on each call, so
 * callers must call showBalance again after toggling for the views to change.
 */
package com.huawei.petalpay.userapp.function.detail.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;

/**
 * 支付余额展现助手类
 */
public class PetalPayAccountBalanceHelper {

    private static final String TAG = "PetalPayAccountBalanceHelper";

    /**
     * 更新是否隐藏支付余额显示开关
     *
     * @param context Context
     */
    public static void toggleBalanceVisibility(Context context) {
        // The flag defaults to false when unset, so the first toggle stores true and hides the
        // balance.
        boolean isHideBalance = PetalPaySharePreference.getInstance(context).getBoolean(
                "petalpay_whether_hide_balance", false);
        PetalPaySharePreference.getInstance(context).putBoolean(
                "petalpay_whether_hide_balance", !isHideBalance);
    }

    /**
     * 展示支付余额
     *
     * @param context        Context
     * @param balance        支付余额
     * @param pwdEyeImageView 密码可视按钮
     * @param balanceTextView 余额展现view
     * @param balanceUnitTextView 余额单位展示
     */
    public static void showBalance(Context context, String balance, ImageView pwdEyeImageView,
                                   TextView balanceTextView, TextView balanceUnitTextView) {
        // The unit view is optional, but the eye icon and balance text are required; if either is
        // missing, nothing is drawn.
        if (pwdEyeImageView == null || balanceTextView == null) {
            LogPetalPay.info(TAG, "showBalanceView, view is null", false);
            return;
        }

        boolean isHideBalance = PetalPaySharePreference.getInstance(context).getBoolean(
                "petalpay_whether_hide_balance", false);
        String accountBalance;
        if (isHideBalance) {
            pwdEyeImageView.setImageResource(R.drawable.petalpay_black_cclose_eye);
            accountBalance = "****";
        } else {
            pwdEyeImageView.setImageResource(R.drawable.petalpay_black_open_eye);
            // A null or empty balance shows "- -"; for example, balance "" gives "- -" while
            // "12.50" is shown as given.
            accountBalance = TextUtils.isEmpty(balance) ? "- -" : balance;
        }
        // 显示账户余额
        balanceTextView.setText(accountBalance);

        if (balanceUnitTextView != null) {
            // INVISIBLE rather than GONE hides the unit while keeping its layout space.
            balanceUnitTextView.setVisibility(isHideBalance ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
