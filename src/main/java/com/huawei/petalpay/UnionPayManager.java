/*
 * Static helpers for the bank-card wallet payment. One checks, through the UPPayAssistEx SDK,
 * whether the wallet app is installed. The other opens UnionPayActivity with the transaction
 * number under a fixed request code, so the result returns to the calling activity's
 * onActivityResult.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.petalpay.checkout.pay.UnionPayActivity;
import com.unionpay.UPPayAssistEx;

/**
 * UnionPayManager 银联支付, 负责检测是否安装了银联钱包并拉起银联支付
 */
public final class UnionPayManager {

    private static final String TAG = "UnionPayManager";
    private static final int UNION_PAY_REQUEST_CODE = 51216;

    /**
     * Case-insensitive match of Build.MANUFACTURER against a fixed manufacturer string.
     */
    public static boolean isXiaoMiDevice() {
        return "XiaoMi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * isUnionPayInstalled 查询银联钱包是否安装
     *
     * @param context 上下文
     * @return 银联钱包安装结果
     */
    public static boolean isUnionPayInstalled(Context context) {
        PetalPayLogger.logWithTag(TAG, "checkUnionInstalled", false);
        boolean retCode = false;
        if (context == null) {
            LogUtil3.logError(TAG, "checkUnionInstalled, but context is null", false);
            return false;
        }
        try {
            // Catching Throwable as well keeps Errors from the SDK, such as linkage errors, from
            // escaping; any failure reports the wallet as not installed.
            retCode = UPPayAssistEx.checkWalletInstalled(context);
        } catch (Exception e) {
            LogUtil3.logErrorWithThrowable(TAG, "checkUnionInstalled, but occur exception: ", e, false);
        } catch (Throwable throwable) {
            LogUtil3.logErrorWithThrowable(TAG, "checkUnionInstalled, but occur throwable: ", throwable, false);
        }
        PetalPayLogger.logWithTag(TAG, "checkUnionInstalled, flag is " + retCode, false);
        return retCode;
    }

    /**
     * startUnionPay, 拉起银联支付, 跳转至 UnionPayActivity
     *
     * @param activity 上下文
     * @param tn 交易流水号
     */
    public static void startUnionPay(Activity activity, String tn) {
        PetalPayLogger.logWithTag(TAG, "startUnionPay", false);
        if (activity == null || TextUtils.isEmpty(tn)) {
            LogUtil3.logError(TAG, "startUnionPay, but activity or tn is null", false);
            return;
        }
        Intent intent = new Intent(activity, UnionPayActivity.class);
        intent.putExtra("tn", tn);
        // The caller's onActivityResult must check this request code to pick out the payment
        // result.
        activity.startActivityForResult(intent, UNION_PAY_REQUEST_CODE);
    }
}
