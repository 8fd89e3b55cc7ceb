package com.huawei.pay.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Window set-up of the pay screens: full screen or not, and a translucent status bar for the
 * screens that show over their caller.
 */
public class ActivityUtil {
    /** The theme of screens that the hosting app shows in its own style (no title bar). */
    public static final int themeResId = UiUtil.THEME_RES_TRANSLUCENT;

    public static final int themeId = themeResId;

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setNotFullScreen(Activity activity, boolean notFullScreen) {
        setFullScreen(activity, !notFullScreen);
    }

    public static void setTransparentStatus(Activity activity, boolean transparent) {
        if (transparent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** True for a screen shown over its caller: its status bar lets the caller show through. */
    public static void setupWindow(Activity activity, boolean overCaller) {
        setTransparentStatus(activity, overCaller);
    }

    public static void initWindow(Activity activity, boolean overCaller) {
        setupWindow(activity, overCaller);
    }

    public static void applyStyle(Activity activity, boolean overCaller) {
        setupWindow(activity, overCaller);
    }

    public static boolean isLargeScreen(Context context) {
        return PhoneDeviceUtil.isPad();
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    /**
     * True when the payer's wallet info (pay-password state) is already at hand. Otherwise it is
     * queried, the reply reaching the handler as successWhat or failWhat, and false is returned.
     */
    public static boolean requestPassCheck(Activity activity, InitParams initParams, Handler handler,
            int successWhat, int failWhat) {
        WalletInfo walletInfo = WalletInfoManager.getInstance().getCachedWalletInfo(initParams.getAccountId());
        if (walletInfo != null && walletInfo.securityObj != null) {
            return true;
        }
        WalletInfoManager.getInstance().queryWalletInfo(initParams.getAccountId(), 0, handler, successWhat,
                failWhat, false);
        return false;
    }

    /** True when no-pass pay is already switched on for the payer, so nothing more is asked. */
    public static boolean applyNoPass(Activity activity, String accountId, InitParams initParams) {
        WalletInfo walletInfo = WalletInfoManager.getInstance().getCachedWalletInfo(accountId);
        return walletInfo != null && walletInfo.securityObj != null
                && walletInfo.securityObj.isNoPassEnabled()
                && AppEnvironment.isNoPassEnabled(initParams, activity);
    }

    /** The payer's user info (wallet info) at hand, else queried: as requestPassCheck. */
    public static boolean checkUserInfo(Activity activity, InitParams initParams, Handler handler, int successWhat,
            int failWhat) {
        return requestPassCheck(activity, initParams, handler, successWhat, failWhat);
    }

    public static boolean checkLoginPrompt(Activity activity, InitParams initParams, Handler handler,
            int successWhat, int failWhat) {
        return requestPassCheck(activity, initParams, handler, successWhat, failWhat);
    }

    /**
     * True when the account of userId is no longer the signed-in one: the wallet's sign-in is
     * started and the caller stops; the user opens the item again once signed in.
     */
    public static boolean checkAccountState(Activity activity, String userId, InitParams initParams) {
        if (PayAccountManager.isCurrentUser(userId)) {
            return false;
        }
        PayAccountManager.login(activity, true, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                PayLog.info("checkAccountState: signed in");
            }

            @Override
            public void onLoginError(int errorCode) {
                PayLog.info("checkAccountState: sign-in failed " + errorCode);
            }
        });
        return true;
    }

    /** As checkAccountState; the sign-in answers through its callback, not requestCode. */
    public static boolean checkAccountPrompt(Activity activity, String userId, InitParams initParams,
            int requestCode) {
        return checkAccountState(activity, userId, initParams);
    }

    public static boolean checkLoginState(Activity activity, String userId, InitParams initParams) {
        return checkAccountState(activity, userId, initParams);
    }

    /** Dark status bar icons over a light title bar (lightBar), else light ones. */
    public static void setStatusBarMode(Activity activity, boolean lightBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
