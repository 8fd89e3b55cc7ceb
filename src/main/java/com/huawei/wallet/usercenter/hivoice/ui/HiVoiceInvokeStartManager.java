/*
 * Decides whether a voice invoke may proceed in the current activity or must first pass through
 * license consent or account login. handleInvoke returns false, letting the caller continue, when
 * the activity or its intent is missing, or when the third-party notice is accepted and an account
 * is logged in. Otherwise it starts the next step and returns true. The license detour forwards
 * the original data URI, and the login detour uses HiVoiceInvokeAccountLoginCallback, which
 * relaunches with that URI, so the request can be resumed afterwards.
 */
package com.huawei.wallet.usercenter.hivoice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.setting.LicenseDialogFragmentUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HiVoiceInvokeStartManager {
    public static final String TAG = "HiVoiceInvokeStartManager";

    public static void launchHiVoiceInvoke(Activity activity) {
        HiVoiceInvokeAccountLoginCallback.startHiVoiceInvokeActivity(activity);
    }

    // 返回true表示需先同意协议或登录，由其他页面继续处理
    public static boolean handleInvoke(Activity activity) {
        if (activity == null || (activity.getIntent() == null)) {
            LogC.e(TAG, "activity == null || activity.getIntent() == null", false);
            return false;
        }
        // 判断是否已经同意过第三方条款
        boolean isNoticeAccepted = LicenseDialogFragmentUtil.isNoticeAccepted(activity);
        if (isNoticeAccepted) {
            // 已经同意过第三方协议
            boolean isLogin = AccountManager.getInstance().isAccountLogin(activity);
            if (isLogin) {
                // 已登录 才可以走HiVoiceInvokeActivity中的逻辑
                return false;
            } else {
                // 未登录 要走HiVoiceInvokeActivity中的逻辑
                LogC.i(TAG, "need to Login", false);
                // Login is shown with a page; on success HiVoiceInvokeAccountLoginCallback
                // relaunches HiVoiceInvokeActivity with this activity's URI.
                AccountManager.getInstance().loginHWAccountNeedPage(activity, false,
                        new HiVoiceInvokeAccountLoginCallback(activity));
            }
        } else {
            // 需要用户同意第三方协议
            LogC.i(TAG, "need to agree License", false);
            try {
                Intent targetIntent = new Intent();
                targetIntent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");
                Bundle bundle = new Bundle();
                // The extra marks the license page as opened from a voice invoke, and the original
                // data URI is passed along with it.
                bundle.putBoolean("key_is_hivocice_third_invoke", true);
                targetIntent.putExtras(bundle);
                targetIntent.setData(activity.getIntent().getData());
                SafeStartActivityUtil.startActivityPlain(activity, targetIntent);
            } catch (RuntimeException exception) {
                LogC.e(TAG, "RuntimeException ", false);
            } catch (Exception e) {
                LogC.e(TAG, "Exception ", false);
            }
        }
        // Reached on both detours, even when starting the license page threw and the exception was
        // only logged.
        return true;
    }
}
