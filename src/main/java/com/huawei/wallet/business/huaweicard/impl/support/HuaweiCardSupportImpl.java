/*
 * Answers whether the card feature is available from values cached in shared preferences, and
 * starts the background HuaweiCardSupportQueryTask that refreshes them. querySupport returns the
 * cached string at once, adjusted for a login change, the extend-service state and elder mode. It
 * schedules the task when a callback is given or nothing usable is cached. The task writes
 * "support_huaweicard" and "support_login_status", which this class only reads. The boolean checks
 * combine the region test, that cache and the extend-service switch.
 */
package com.huawei.wallet.business.huaweicard.impl.support;

import android.app.Activity;
import android.content.Context;

import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.lang.ref.WeakReference;

public class HuaweiCardSupportImpl {

    public static final String SCENE_ENTRANCE = "Entrance";

    public static final String SUPPORT_TAG = "HuaweiCardSupportImpl";

    /**
     * The stored status is "0" for logged in and "1" for logged out. The "-1" default matches
     * neither, so before a status is first stored any login state counts as changed, as does a
     * null context. Example: stored "0" with isLogin false gives "1" != "0", so true.
     */
    public static boolean isLoginStatusChanged(Context context, boolean isLogin) {
        if (context == null) {
            return true;
        }
        String loginStatus = HuaweiCardSPUtil.getInstance(context).getString("support_login_status", "-1");
        String nowLoginStatus = isLogin ? "0" : "1";
        return !nowLoginStatus.equals(loginStatus);
    }

    public static boolean isChinaAccount(Context context) {
        return isChinaRegion(context, AccountManager.getInstance().isAccountLogin(context));
    }

    /**
     * Logged-out users are judged by whether the country code from getCountryCodeFromGrs equals
     * "CN"; logged-in users by AccountComonUtil.isTouristChina.
     */
    public static boolean isChinaRegion(Context context, boolean isLogin) {
        boolean isChina;
        if (!isLogin) {
            String countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
            isChina = "CN".equals(countryCode);
            LogHuaweiCard.info(SUPPORT_TAG, "user is not login , and country is " + isChina, false);
        } else {
            isChina = AccountComonUtil.isTouristChina(context);
            LogHuaweiCard.info(SUPPORT_TAG, "AccountComonUtil isChina " + isChina, false);
        }
        return isChina;
    }

    /**
     * Returns "-1" for a null activity. Otherwise it returns "0" for supported, "-2" when the card
     * is supported but the extend service is closed, "-1" when the login state changed or elder
     * mode is active, and the cached string in other cases. The callback gets the refreshed answer
     * later from the task.
     */
    public static String querySupport(Activity context, final HuaweiCardSupportCallBack huaweiCardSupportCallBack,
                                      String reportScene, boolean isLogin) {
        if (context == null) {
            LogHuaweiCard.info(SUPPORT_TAG, "activity is null", false);
            return "-1";
        }
        WeakReference<Activity> mActivity = new WeakReference<>(context);
        if (mActivity.get() == null) {
            LogHuaweiCard.info(SUPPORT_TAG, "mActivity is null", false);
            return "-1";
        }
        String callBackInfo = "callback is null";
        if (huaweiCardSupportCallBack != null) {
            callBackInfo = "has callback";
        }
        LogHuaweiCard.info(SUPPORT_TAG, "isSupport start and " + callBackInfo, false);
        String supportCache = HuaweiCardSPUtil.getInstance(mActivity.get())
                .getRawString("support_huaweicard", "-1");
        // A cache written under the other login state is not used; it is reported as unknown,
        // which also forces the task to run below.
        if (isLoginStatusChanged(mActivity.get(), isLogin)) {
            LogHuaweiCard.warn(SUPPORT_TAG, "login status is change hide first", false);
            supportCache = "-1";
        }
        if ("0".equals(supportCache)) {
            if (!ExtendServiceUtil.getInstance(mActivity.get()).getExtendServiceOpenState(isLogin)) {
                LogHuaweiCard.warn(SUPPORT_TAG, "card support but extendService not support", false);
                supportCache = "-2";
            }
        }
        if ("0".equals(supportCache) && ElderModeUtil.isElderModeActive()) {
            LogHuaweiCard.warn(SUPPORT_TAG, "card support but not support elder mode...", false);
            supportCache = "-1";
        }
        // The task runs when a caller waits for a callback or when the result is "-1". Without a
        // callback, "0", "1" or "-2" return without starting it. The Entrance scene uses a
        // different pool type.
        if (huaweiCardSupportCallBack != null || "-1".equals(supportCache)) {
            int poolType = 10010;
            if (SCENE_ENTRANCE.equals(reportScene)) {
                poolType = 10030;
            }
            ThreadPoolFactory.executeByType(poolType, SUPPORT_TAG,
                    "HuaweiCardSupportQuery",
                    new HuaweiCardSupportQueryTask(context, huaweiCardSupportCallBack, System.currentTimeMillis(),
                            reportScene, isLogin));
        } else {
            LogHuaweiCard.warn(SUPPORT_TAG, "isSupport = " + supportCache + " callback is null", false);
        }
        return supportCache;
    }

    /**
     * Cached support state, additionally requiring the extend service to be open.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isCardSupportedWithService(Context context) {
        boolean isSupported = isHuaweiCardSupported(context);
        if (isSupported) {
            // Unlike querySupport, this calls isExtendServiceOpen without a login argument.
            if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
                LogHuaweiCard.info(SUPPORT_TAG, "isSupported card support but extendService not support", false);
                isSupported = false;
            }
        }
        return isSupported;
    }

    /**
     * Whether the cached support state says supported for a China account.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isHuaweiCardSupported(Context context) {
        // Non-China accounts get false before the cache is read. Only a stored "0" counts as
        // supported, so "1" and the "-1" default give false.
        if (context == null) {
            return false;
        }
        if (!isChinaAccount(context)) {
            return false;
        }
        String supportCache = HuaweiCardSPUtil.getInstance(context)
                .getRawString("support_huaweicard", "-1");
        return "0".equals(supportCache);
    }

    /**
     * Gives the same result as isCardSupportedWithService.
     */
    public static boolean isSupported(Context context) {
        return isCardSupportedWithService(context);
    }
}
