/*
 * Tracks support for three convergence pages (HuaweiCard, PayChange and BankCardCup) and serves
 * their fragments, ids and resource ids. Shared static state holds three things: the support
 * flags, indexed in FRAGMENT_NAMES order; a resource map per page; and the selected page, which
 * the static block restores from preferences before any method runs. Support is refreshed either
 * synchronously through refreshSupportStates or asynchronously through queryConvergenceSupport,
 * which hands doQueryConvergenceSupport to a thread pool. Both paths end in postSupportChange,
 * which stores the new flags and posts a SupportChangeEvent on the default EventBus only when they
 * differ.
 */
package com.huawei.wallet.business.financialapi.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.ui.carddetail.view.CardInfoDetailChinaFragment;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialapi.R;
import com.huawei.wallet.business.financialapi.callback.ConvergenceSupportCallback;
import com.huawei.wallet.business.financialapi.impl.HuaweiCardServiceImpl;
import com.huawei.wallet.business.financialapi.impl.PayChangeServiceImpl;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Class for the finance fusion util.
 *
 */
public class FinancialConvergenceUtil {
    public static final String TAG = FinancialConvergenceUtil.class.getSimpleName();

    /**
     * Result string that checkCardSupport returns when HuaweiCard is supported;
     * refreshSupportStates compares against it.
     */
    public static final String SUCCESS_CODE = "0";

    private static final String FRAGMENT_NAME_HUAWEICARD = "HuaweiCard";

    private static final String FRAGMENT_NAME_PAYCHANGE = "PayChange";

    private static final String FRAGMENT_NAME_BANKCARD = "BankCardCup";

    /**
     * This order fixes each page's index in every support array: 0 is HuaweiCard, 1 is PayChange
     * and 2 is BankCardCup. refreshSupportStates and doQueryConvergenceSupport write those indexes
     * directly, so reordering here breaks them.
     */
    public static final String[] FRAGMENT_NAMES = new String[] {
        FRAGMENT_NAME_HUAWEICARD, FRAGMENT_NAME_PAYCHANGE, FRAGMENT_NAME_BANKCARD
    };

    /**
     * Last published support flags, all false until a query finishes. postSupportChange replaces
     * the array reference, while the limited-device paths clear this same array in place.
     */
    public static boolean[] supportStates = new boolean[FRAGMENT_NAMES.length];

    /**
     * Maps each page name to a slot-key map: keys 0 to 3 hold drawable ids and key 4 holds the
     * title string id. The static block fills it once.
     */
    public static final Map<String, Map<Integer, Integer>> fragmentResMap = new HashMap<>();

    /**
     * Selected page name. The static block overwrites this default with the persisted value, and
     * setCurrentPosition keeps memory and storage in step.
     */
    public static String currentPosition = FRAGMENT_NAME_HUAWEICARD;

    public static String getTag() {
        return TAG;
    }

    /**
     * Stores and publishes only when some flag differs, so repeated identical results post no
     * event. The caller's array is kept by reference, and that same array goes out in the event.
     */
    public static void postSupportChange(boolean[] supportStates) {
        if (!Arrays.equals(supportStates, FinancialConvergenceUtil.supportStates)) {
            FinancialConvergenceUtil.supportStates = supportStates;
            EventBus.getDefault().post(new SupportChangeEvent(FinancialConvergenceUtil.supportStates));
        }
    }

    /**
     * Builds a new page for a known name and returns null for any other name. A null name throws
     * NullPointerException, because a String switch calls hashCode.
     */
    public static IConvergenceSubFragment getFragment(String convergenceType) {
        switch (convergenceType) {
            case FRAGMENT_NAME_HUAWEICARD:
                return getHuaweiCardFragment();
            case FRAGMENT_NAME_PAYCHANGE:
                return getPayChangeFragment();
            case FRAGMENT_NAME_BANKCARD:
                return new CardInfoDetailChinaFragment();
            default:
                return null;
        }
    }

    /**
     * Gives each page a fixed id from 1 to 3 and returns 0 for an unknown name; a null name throws
     * here as well.
     */
    public static long getFragmentId(String convergenceType) {
        switch (convergenceType) {
            case FRAGMENT_NAME_HUAWEICARD:
                return 1L;
            case FRAGMENT_NAME_PAYCHANGE:
                return 2L;
            case FRAGMENT_NAME_BANKCARD:
                return 3L;
            default:
                return 0L;
        }
    }

    public static NavigationBaseFragment getHuaweiCardFragment() {
        LogC.info(TAG, "getHuaweiCardfragment", false);
        return new HuaweiCardServiceImpl().getCardNavigationFragment();
    }

    public static NavigationBaseFragment getPayChangeFragment() {
        LogC.info(TAG, "getPayChangeFragment", false);
        return new PayChangeServiceImpl().getPayChangeFragment();
    }

    /**
     * Looks up a slot for the page held in currentPosition; for example, getCurrentResId(4) with
     * PayChange selected yields the PayChange title string.
     */
    public static int getCurrentResId(int resId) {
        return getResId(resId, currentPosition);
    }

    /**
     * Two-level lookup that yields 0 when either the page or the key is unknown. For example,
     * getResId(9, "HuaweiCard") logs a warning and returns 0, so callers must treat 0 as absent.
     */
    public static int getResId(int resId, String fragmentName) {
        Map<Integer, Integer> resMap = fragmentResMap.get(fragmentName);
        if (resMap == null) {
            LogC.warn(TAG, "Unknown mDefaultFragmentName = " + fragmentName, false);
            return 0;
        }

        Integer resourceId = resMap.get(resId);
        if (resourceId == null) {
            LogC.warn(TAG, "Unknown key = " + resId, false);
            return 0;
        }
        return resourceId;
    }

    public static boolean[] getSupportStates() {
        return supportStates;
    }

    /**
     * Synchronous variant: each check runs on the calling thread, and the results land at indexes
     * 0 to 2 before going through postSupportChange. On a limited device the existing array is
     * cleared in place and no event is posted.
     */
    public static void refreshSupportStates(Activity activity, boolean useCache, String scene) {
        if (PhoneDeviceUtil.isLimitedDevice()) {
            Arrays.fill(supportStates, false);
        } else {
            boolean[] isSupportFinal = new boolean[FRAGMENT_NAMES.length];
            // HuaweiCard counts as supported only when its check returns SUCCESS_CODE; passing a
            // null callback asks for the direct result.
            isSupportFinal[0] = SUCCESS_CODE.equals(
                    new HuaweiCardServiceImpl().checkCardSupport(activity, scene, null, useCache));
            isSupportFinal[1] = new PayChangeServiceImpl().checkPayChangeSupport(
                    activity, Boolean.FALSE, null, null);
            isSupportFinal[2] = isBankCardSupported(activity);
            postSupportChange(isSupportFinal);
        }
    }

    /**
     * Key 4 is the title slot that every fill method sets.
     */
    public static int getTitleResId(String mDefaultFragmentName) {
        return getResId(4, mDefaultFragmentName);
    }

    /**
     * A key other than the three page names still gets an empty map, so getResId then warns about
     * the slot key rather than the page.
     */
    public static void initFragmentResMap(String key) {
        Map<Integer, Integer> resMap = new HashMap<>();

        if (FRAGMENT_NAME_HUAWEICARD.equals(key)) {
            fillHuaweiCardResMap(resMap);
        } else if (FRAGMENT_NAME_PAYCHANGE.equals(key)) {
            fillPayChangeResMap(resMap);
        } else if (FRAGMENT_NAME_BANKCARD.equals(key)) {
            fillBankCardCupResMap(resMap);
        }
        fragmentResMap.put(key, resMap);
    }

    /**
     * All three fill methods put the same drawables under keys 0 to 3 and differ only in the title
     * string under key 4.
     */
    public static void fillBankCardCupResMap(Map<Integer, Integer> resMap) {
        resMap.put(0, R.drawable.selector_bottom_navigation_huaweicard);
        resMap.put(1, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_normal_svg);
        resMap.put(2, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_actived_svg);
        resMap.put(3, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_anim);
        resMap.put(4, com.huawei.pay.R.string.bank_card);
    }

    public static void fillHuaweiCardResMap(Map<Integer, Integer> resMap) {
        resMap.put(0, R.drawable.selector_bottom_navigation_huaweicard);
        resMap.put(1, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_normal_svg);
        resMap.put(2, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_actived_svg);
        resMap.put(3, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_anim);
        resMap.put(4, com.huawei.base.R.string.huaweicard_title);
    }

    public static void fillPayChangeResMap(Map<Integer, Integer> resMap) {
        resMap.put(0, R.drawable.selector_bottom_navigation_huaweicard);
        resMap.put(1, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_normal_svg);
        resMap.put(2, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_actived_svg);
        resMap.put(3, com.huawei.wallet.business.financialresource.R.drawable.ic_fin_bottom_huaweicard_anim);
        resMap.put(4, com.huawei.wallet.business.paychange.R.string.paychange_bill_item_desc_change_card);
    }

    /**
     * Compares against the same three title strings stored under key 4, resolved with the current
     * resources. A null title matches none of them and yields false.
     */
    public static boolean isConvergenceTitle(String title) {
        return TextUtils.equals(title, BaseCommonContext.getInstance().getContext().getResources().getString(
                com.huawei.base.R.string.huaweicard_title))
                || TextUtils.equals(title, BaseCommonContext.getInstance().getContext().getResources().getString(
                com.huawei.wallet.business.paychange.R.string.paychange_bill_item_desc_change_card))
                || TextUtils.equals(title, BaseCommonContext.getInstance().getContext().getResources().getString(
                com.huawei.pay.R.string.bank_card));
    }

    /**
     * Reads stored state only, without a network query. With Huawei Pay enabled, it needs the
     * stored support value to equal 2 and the Offline_Bank_Card business to be supported;
     * otherwise it defers to the non-pay manager.
     */
    public static boolean isBankCardSupported(Context context) {
        if (CommonUtil.isHuaweiPayEnabled()) {
            return 2 == NFCPreferences.getInstance(context).getInt("support_huaweipay_value",
                    0)
                    && SupportBusinessManager.getInstance(context).isSupportBusiness(
                    "Offline_Bank_Card");
        } else {
            return new QuerySupportNonPayBankCardManager(context).isSupportNonPayBankCard();
        }
    }

    /**
     * Asynchronous counterpart of isBankCardSupported. Both branches adapt a
     * SupportHuaweiPayCallback to the caller's callback, which receives the result on whatever
     * thread the query answers from.
     */
    public static void queryBankCardSupport(Context context, final CommOneCallback<Boolean> callback) {
        if (CommonUtil.isHuaweiPayEnabled()) {
            DeviceSuportHuaweiPayInCloud.getInstance(context).querySupport(new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean isSupport) {
                    callback.callback(isSupport);
                }
            });
        } else {
            new QuerySupportNonPayBankCardManager(context)
                    .querySupportNonPayBankCard(new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean isSupport) {
                    callback.callback(isSupport);
                }
            });
        }
    }

    /**
     * There are three outcomes. With no callback, it refreshes synchronously and returns the
     * flags. On a limited device, it clears the flags and calls back at once on this thread.
     * Otherwise it schedules the blocking query on a pool thread and returns the previous flags
     * immediately, so the return value can be stale and the callback arrives later.
     */
    public static boolean[] queryConvergenceSupport(Activity context, ConvergenceSupportCallback callback,
        boolean useCache, String scene) {
        if (callback == null) {
            refreshSupportStates(context, useCache, scene);
            return supportStates;
        }
        if (PhoneDeviceUtil.isLimitedDevice()) {
            Arrays.fill(supportStates, false);
            callback.onSupportResult(supportStates);
            return supportStates;
        }

        ThreadPoolFactory.executeByType(10010, TAG,
                "isSupportConvergence", () -> doQueryConvergenceSupport(context, scene, useCache, callback));

        return supportStates;
    }

    /**
     * Any convergence business support, return true.
     *
     */
    public static boolean isAnySupported(boolean[] supportCards) {
        // A null or empty array counts as nothing supported.
        if (supportCards == null) {
            return false;
        }
        for (boolean isCardSupported : supportCards) {
            if (isCardSupported) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks, waiting up to 15 seconds, which is why queryConvergenceSupport runs it on a pool
     * thread. Each of the three checks writes its own index and counts the latch down once.
     */
    public static void doQueryConvergenceSupport(Activity context, String scene, boolean useCache, ConvergenceSupportCallback callback) {
        // The count of 3 matches the three checks below; a check that never answers leaves its
        // index false after the timeout.
        final CountDownLatch latch = new CountDownLatch(3);
        final boolean[] isSupportFinal = new boolean[FRAGMENT_NAMES.length];
        new HuaweiCardServiceImpl().checkCardSupport(context, scene,
            new HuaweiCardSupportCallBack() {
                @Override
                public void onSupportResult(boolean isSupport) {
                    LogC.info(getTag(), "HuaweiCard isSupportFinal :" + isSupport, false);
                    isSupportFinal[0] = isSupport;
                    latch.countDown();
                }

                @Override
                public void onSupportChanged(boolean isSupport) {
                    LogC.info(getTag(), "HuaweiCard isSupportCache :" + isSupport, false);
                }
            }, useCache);

        // Inputs come from stored overseas preferences: the Huawei Pay flag is true only for the
        // exact string "1", and the business string defaults to empty.
        new PayChangeServiceImpl().checkPayChangeSupport(context,
                "1".equals(OverSeasPreferences.getInstance(context).getString("support_condition_huaweipay",
                        "")),
                OverSeasPreferences.getInstance(context).getString("support_condition_business",
                        ""), new SupportPayChangeCallBack() {
                    @Override
                    public void onSupportResult(boolean isSupport, String errorCode) {
                        isSupportFinal[1] = isSupport;
                        latch.countDown();
                    }
                });

        queryBankCardSupport(context, new CommOneCallback<Boolean>() {
            @Override
            public void callback(Boolean isSupport) {
                isSupportFinal[2] = isSupport;
                latch.countDown();
            }
        });

        try {
            // On timeout or interruption the method carries on with whatever indexes were set, and
            // the missing ones stay false.
            if (!latch.await(15L, TimeUnit.SECONDS)) {
                LogC.warn(TAG, "Await time out!", false);
            }
        } catch (InterruptedException e) {
            LogC.warn(TAG, "Await InterruptedException!", false);
        }
        // Takes a snapshot so that a callback writing into isSupportFinal after the timeout cannot
        // alter the published result.
        final boolean[] result = Arrays.copyOf(isSupportFinal, isSupportFinal.length);
        postSupportChange(result);
        // The callback runs on this worker thread, after the event, if one was due, has been
        // posted.
        callback.onSupportResult(result);
    }

    /**
     * Persists the name so the static block restores it on the next class load. The value is not
     * checked against FRAGMENT_NAMES, and an unknown name makes getCurrentResId return 0.
     */
    public static void setCurrentPosition(String position) {
        currentPosition = position;
        UserCenterPreferences.getInstance(
                BaseCommonContext.getInstance().getContext()).putString("financial_convergence_current_position", position);
    }

    /**
     * Event for change of support states.
     */
    public static class SupportChangeEvent {
        /**
         * Same array that postSupportChange stored, so subscribers and getSupportStates share one
         * object.
         */
        public boolean[] supportStates;

        public SupportChangeEvent(boolean[] supportStates) {
            this.supportStates = supportStates;
        }

        public boolean[] getSupportStates() {
            return supportStates;
        }
    }

    static {
        // Runs at class load after the field initializers, so FRAGMENT_NAMES and supportStates
        // already exist; BaseCommonContext must already hold a context at this point.
        currentPosition =  UserCenterPreferences.getInstance(
                BaseCommonContext.getInstance().getContext()).getString("financial_convergence_current_position", currentPosition);
        for (String fragment : FRAGMENT_NAMES) {
            initFragmentResMap(fragment);
        }
        Arrays.fill(supportStates, false);
    }
}
