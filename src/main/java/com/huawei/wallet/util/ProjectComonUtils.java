/*
 * Helpers shared by wallet screens. finishFromIntent closes an activity according to the flags in
 * its launch extras, and uses handleLicenseCancelEvent to send a license-cancel event to whichever
 * caller opened it. Other helpers decide China users from the login state, throttle repeated
 * clicks through a shared timestamp, check that a context can still be used, and map card status
 * codes to display groups.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.pay.OpenAddCardActivity;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.AgreeLicenseHelper;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.ui.balance.ThirdInvokeActivityConstant;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class ProjectComonUtils {

    public static final String LOG_TAG = ProjectComonUtils.class.getSimpleName();
    public static final String MAIN_ACTIVITY_NAME = "com.huawei.wallet.view.MainActivity";
    /**
     * This value is shared by every caller of isDoubleClickAllowed, so a click on one fragment
     * also blocks clicks on another fragment within the interval.
     */
    public static long lastClickTime = 0;
    public static final int CLICK_INTERVAL = 800;

    public static boolean isSpecialCardType(int i) {
        return CardControlUtil.isTypeGroupJa(i) || CardControlUtil.isTypeGroupA(i);
    }

    public static void finishFromIntent(final Activity activity) {
        if (activity == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getActivity but return null", false);
            return;
        }
        // SafeIntent wraps the intent before its extras are read. With no extras, none of the
        // branches runs and the activity finishes with result 1235.
        Bundle bundle = new SafeIntent(activity.getIntent()).getExtras();
        if (bundle != null) {
            // The license check runs first. A bundle that has both key_third_invoke and
            // key_quick_setting dispatches the license event and then finishes with 1235, not with
            // 10002.
            if (handleLicenseCancelEvent(bundle)) {
                LogC.infoWithFlag(LOG_TAG, "eventDispatch", false);
            } else if (bundle.getBoolean("key_short_cut_swipe_invoke", false)) {
                LogC.infoWithFlag(LOG_TAG, "finishForThirdInvoke SwipeShortcutMiddleActivity bundle", false);
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            } else if (bundle.getBoolean("key_quick_setting", false)) {
                LogC.infoWithFlag(LOG_TAG, "setNavigativeButton QuicksettingAcivity bundle", false);
                activity.setResult(10002);
                activity.finish();
                return;
            } else if (bundle.getBoolean("from_login_wallet_activity")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            } else {
                String tag = LOG_TAG;
                LogC.infoWithFlag(tag, "other case.", false);
                // After all wallet activities are finished and the process kill is requested, the
                // code still falls through to setResult(1235) and finish.
                WalletActivityManager.finishAllActivities();
                ProcessKillUtil.killWalletProcess(tag);
            }
        }
        activity.setResult(1235);
        activity.finish();
    }

    public static boolean handleLicenseCancelEvent(Bundle bundle) {
        String eventId = bundle.getString("third_invoke_license_event_id_key", "");
        // Returns false only when none of the five flags is set and there is no event id. In every
        // other case an intent with cancel_license=2003 is sent to at most one listener, chosen in
        // the order of the branches below.
        if (!bundle.getBoolean("key_third_invoke") && !bundle.getBoolean("key_is_third_open_add") && !bundle.getBoolean("key_is_idcard_request") && !bundle.getBoolean("key_dcep_open_entrance") && !bundle.getBoolean("is_from_uninstall_invoke_activity") && TextUtils.isEmpty(eventId)) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra("cancel_license", 2003);
        if (bundle.getBoolean("key_third_invoke")) {
            EventDispatchManager.getInstance().dispatchEvent(ThirdInvokeActivityConstant.SESSION_KEY, IEventType.TYPE_THIRD_INVOKE_LICENSE, intent);
        } else if (bundle.getBoolean("key_is_third_open_add")) {
            EventDispatchManager.getInstance().dispatchEvent(OpenAddCardActivity.UNIQUE_TAG, IEventType.TYPE_THIRD_INVOKE_LICENSE, intent);
        } else if (bundle.getBoolean("key_is_idcard_request")) {
            EventDispatchManager.getInstance().dispatchEvent(AgreeLicenseHelper.listenerId, IEventType.TYPE_THIRD_INVOKE_LICENSE, intent);
        } else if (bundle.getBoolean("key_dcep_open_entrance")) {
            EventDispatchManager.getInstance().dispatchEvent("DCEP", IEventType.TYPE_THIRD_INVOKE_LICENSE, intent);
        } else if (!TextUtils.isEmpty(eventId)) {
            EventDispatchManager.getInstance().dispatchEvent(eventId, IEventType.TYPE_THIRD_INVOKE_LICENSE, intent);
        } else {
            // Only is_from_uninstall_invoke_activity without an event id reaches this branch. It
            // dispatches nothing but still returns true.
            LogC.info(LOG_TAG, "other branch");
        }
        return true;
    }

    public static boolean isChinaUserByLogin(Context context) {
        return isChinaByLoginState(context, AccountManager.getInstance().isAccountLogin(context));
    }

    public static boolean isChinaByLoginState(Context context, boolean isLogin) {
        // A logged-out user counts as Chinese only when the GRS country code is exactly "CN". A
        // logged-in user is judged by AccountComonUtil.isTouristChina instead.
        if (!isLogin) {
            boolean isChina = "CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs());
            LogC.infoWithFlag(LOG_TAG, "user is not login , and country is" + isChina, false);
            return isChina;
        }
        boolean isChina2 = AccountComonUtil.isTouristChina(context);
        LogC.infoWithFlag(LOG_TAG, "AccountComonUtil isChina" + isChina2, false);
        return isChina2;
    }

    public static synchronized boolean isDoubleClickAllowed(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Example: with a last click at 1000 ms, a click at 1700 ms (difference 700) is refused
        // and the timestamp stays at 1000; a click at 1900 ms is allowed and becomes the new
        // timestamp. Math.abs also refuses clicks when the clock has moved back by 800 ms or less.
        if (Math.abs(currentTime - lastClickTime) <= 800) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /** Refuel and similar domestic projects are offered to China users only. */
    public static boolean isProjectSupported(Context context) {
        return isChinaUserByLogin(context);
    }

    public static boolean isContextValid(Context context) {
        // An Activity must be neither finishing nor destroyed. Any other non-null context is
        // accepted, and null returns false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }


    /**
     * A bank card status shown as a plain status text: 3 (unbinding) and 95 to 98 (in progress),
     * the same set as bankcard's BankCardDataAdapter.isProcessingStatus. The Visa flag does not
     * change the set.
     */
    public static boolean checkCardStatusForBank(int cardStatus, boolean visaCard) {
        // Example: 96 is in the set, while 94 and 99 are not.
        return cardStatus == 3 || (cardStatus >= 95 && cardStatus <= 98);
    }

    /**
     * A bank card status shown as an error text with an action button: 1 (to activate), 92 to 94
     * and 99 (locked, bind failed), the same set as BankCardDataAdapter.isSpecialStatus. The UMPS
     * flag does not change the set.
     */
    public static boolean dealCardStatusForBank(int cardStatus, boolean umpsCard) {
        return cardStatus == 1 || (cardStatus >= 92 && cardStatus <= 94) || cardStatus == 99;
    }

    /**
     * A transport card status with its own warning text (NFCOpenApi.getCardTypeName): rebind
     * (11-13, 19, 23, 30), transfer in or out failed (14-18, 22), deleting (21, 29) and upgrade to
     * continue (115, 122).
     */
    public static boolean isWarningStatus(int status) {
        // Example: 20 falls between the ranges 11 to 19 and 21 to 23, so it returns false.
        return (status >= 11 && status <= 19) || (status >= 21 && status <= 23) || status == 29
                || status == 30 || status == 115 || status == 122;
    }
}
