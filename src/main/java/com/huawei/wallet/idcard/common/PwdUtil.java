/*
 * Decides whether a wallet account has no payment password, fingerprint or face unlock, and if so
 * starts the payment-password setup through SecureUtil. jumpToGuideIfNeeded works synchronously
 * and shows a toast when the account's wallet info is not loaded. jumpToGuideAfterQuery reports on
 * a Handler using the CODE_ constants, and when no wallet info is available it starts a query
 * instead. The last three methods are alternate names that delegate to the ones above.
 */
package com.huawei.wallet.idcard.common;

import android.app.Activity;
import android.os.Handler;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.utils.StringUtil;

public class PwdUtil
{
    public static final int CODE_DEFAULT = 6001;
    
    public static final int CODE_VERIFIED = 6002;
    
    public static final int CODE_QUERY_FAILED = 6003;
    
    public static final String TAG = "IDCard:PwdUtil";
    
    /**
     * A true result means the call was handled, either by starting the guide or by showing the
     * query-failure toast. False means bad input, or an account that already has a verification
     * method.
     */
    public static boolean jumpToGuideIfNeeded(String accountId, Activity activity)
    {
        LogC.info("IDCard:PwdUtil", "isToJumpToGuide begin", false);
        if (StringUtil.isEmpty(accountId, true))
        {
            LogC.error("IDCard:PwdUtil", "isToJumpToGuide accountId is empty", false);
            return false;
        }
        
        if (activity == null)
        {
            LogC.error("IDCard:PwdUtil", "isToJumpToGuide activity is null", false);
            return false;
        }
        
        if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null)
        {
            return showQueryWalletInfoFailToast(activity);
        }
        
        return jumpToVerifyPassword(accountId, activity);
    }
    
    /**
     * handler is used on every path, so it must be non-null. Bad input sends CODE_DEFAULT;
     * otherwise CODE_VERIFIED is sent when the guide was started.
     */
    public static void jumpToGuideAfterQuery(String accountId, Activity activity, Handler handler)
    {
        LogC.info("IDCard:PwdUtil", "isToJumpToGuideAfterQuery begin", false);
        if (StringUtil.isEmpty(accountId, true))
        {
            LogC.error("IDCard:PwdUtil", "isToJumpToGuideAfterQuery accountId is empty", false);
            handler.sendEmptyMessage(CODE_DEFAULT);
            return;
        }
        
        if (activity == null)
        {
            LogC.error("IDCard:PwdUtil", "isToJumpToGuideAfterQuery activity is null", false);
            handler.sendEmptyMessage(CODE_DEFAULT);
            return;
        }
        
        if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null)
        {
            LogC.info("IDCard:PwdUtil", "isToJumpToGuideAfterQuery walletInfo is null", false);
            String tips = activity.getString(R.string.nfc_loading);
            // The progress indicator shown here is not dismissed by this method.
            ProgressHelper.getInstance().showProgress(tips, activity);
            // The handler and both result codes are handed to the query, and nothing is sent to
            // the handler from this branch itself.
            WalletInfoManager.getInstance().queryWalletInfo(accountId, 0x4000, handler, CODE_DEFAULT, CODE_QUERY_FAILED);
            return;
        }
        
        boolean isPwdCodeAndGuide = jumpToVerifyPassword(accountId, activity);
        LogC.info("IDCard:PwdUtil", "isToJumpToGuideAfterQuery walletInfo flag = " + isPwdCodeAndGuide, false);
        handler.sendEmptyMessage(isPwdCodeAndGuide ? CODE_VERIFIED : CODE_DEFAULT);
    }
    
    public static boolean jumpToVerifyPassword(String accountId, Activity activity)
    {
        // activity must be non-null because it is dereferenced here; jumpToGuideAfterQuery checks
        // it first, but direct callers must do the same.
        InitParams param = InitParams.createForPackage(activity.getApplicationContext().getPackageName());
        param.setAccountId(accountId);
        boolean passwordEnabled = WalletInfoManager.getInstance().isPayPassSet(accountId);
        boolean fingerprintEnabled = FingerInfoController.isFingerprintEnabled(accountId);
        boolean faceEnabled = WalletInfoManager.isFaceEnabled(accountId);
        // True only when all three methods are off. For example, with no password or fingerprint
        // but face unlock on, this is false and no setup starts.
        boolean isJump = (!passwordEnabled) && (!fingerprintEnabled) && (!faceEnabled);
        LogC.info("IDCard:PwdUtil", "jumpToVerifyPassword passwordEnabled = " + passwordEnabled + " fingerprintEnabled = " + fingerprintEnabled + " faceEnabled = " + faceEnabled + " isJump = " + isJump, false);
        if (isJump)
        {
            boolean isNeedPerfectPay = SecureUtil.perfectPayPassInfo(activity, param, false);
            LogC.info("IDCard:PwdUtil", "jumpToVerifyPassword isNeedPerfectPay = " + isNeedPerfectPay, false);
        }
        // The result reflects only the three settings, not whether perfectPayPassInfo opened
        // anything.
        return isJump;
    }
    
    public static boolean showQueryWalletInfoFailToast(Activity activity)
    {
        LogC.info("IDCard:PwdUtil", "showQueryWalletInfoFailToast walletInfo is null", false);
        // Looks the string up by name in the activity's own package at runtime; getIdentifier
        // returns 0 when it is absent, which selects this module's hwpay_query_error text.
        int id = activity.getResources().getIdentifier("ac_query_account_info_fail", "string", activity.getPackageName());
        if (id == 0)
        {
            ToastManager.showToastWithDuration(activity, R.string.hwpay_query_error, 0);
        }
        else
        {
            ToastManager.showToastWithDuration(activity, id, 0);
        }
        // Always true, so jumpToGuideIfNeeded reports the failure case as handled.
        return true;
    }

    // Other names callers outside the identity card part use for the members above.

    public static void verifyPasswordOrGuide(String accountId, Activity activity, Handler handler) {
        jumpToGuideAfterQuery(accountId, activity, handler);
    }

    public static boolean showQueryFailToast(Activity activity) {
        return showQueryWalletInfoFailToast(activity);
    }

    public static boolean isToJumpToGuide(String accountId, Activity activity) {
        return jumpToGuideIfNeeded(accountId, activity);
    }
}
