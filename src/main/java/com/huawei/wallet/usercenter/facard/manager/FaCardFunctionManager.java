/*
 * Assembles the list of shortcut entries for the native FA card, stores it as JSON, copies it into
 * a process-wide in-memory list and asks the card to refresh. Domestic builds go through
 * buildFaFunctionInfos or buildBasicFunctions and then dealWithDicItems. That step runs a delayed
 * background task that may append a HUAWEI_CARD entry, and the asynchronous epidemic query
 * callback may then append a HEALTH_CODE entry before the MultiCondition callback saves the list.
 * The oversea path builds and saves in one call on a pool thread. Every save goes through
 * saveFunctions, which always writes the singleton's functionInfos, not the caller's instance.
 */
package com.huawei.wallet.usercenter.facard.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.facard.FaCardRefreshOperator;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.facard.model.FaFunctionInfo;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.EpidemicEntranceControlUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds, stores and refreshes the function entries shown on the native FA card.
 */
public class FaCardFunctionManager
{
    public static final String TAG = FaCardFunctionManager.class.getSimpleName();

    /**
     * Passed to MultiCondition as its task count; addEpidemicFunction is the only shown code that
     * reports progress to it, by calling completeTask(2).
     */
    public static final int CONDITION_COUNT = 2;

    /**
     * Lazily created singleton, volatile so that the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile FaCardFunctionManager faCardFunctionManager;

    /**
     * In-memory copy of the last saved list; replaceFunctionInfos refills it under this instance's
     * lock, and getFunctionInfos hands out this same list object.
     */
    public ArrayList<FaFunctionInfo> functionInfos = new ArrayList<>();

    public FaCardFunctionManager()
    {
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists, and the second check
     * inside the class lock stops two racing threads from each creating one. The constructor stays
     * public, so other instances can exist, but saveFunctions always updates this shared one.
     */
    public static FaCardFunctionManager getInstance()
    {
        if (faCardFunctionManager == null)
        {
            synchronized (FaCardFunctionManager.class)
            {
                if (faCardFunctionManager == null)
                {
                    faCardFunctionManager = new FaCardFunctionManager();
                }
            }
        }
        return faCardFunctionManager;
    }

    /**
     * Clearing and refilling happen in one block synchronized on this instance; infos must be a
     * different list from functionInfos, because clear() runs first and would empty it before
     * addAll.
     */
    public void replaceFunctionInfos(List<FaFunctionInfo> infos)
    {
        synchronized (this)
        {
            functionInfos.clear();
            functionInfos.addAll(infos);
        }
    }

    /**
     * Writes the list as a Gson JSON array under the "FaFunctions" preference key, then replaces
     * the singleton's in-memory copy, and only after both asks FaCardRefreshOperator to refresh
     * the card.
     */
    public final void saveFunctions(Context context, List<FaFunctionInfo> faFunctionInfos)
    {
        final String faFunctionJson = new Gson().toJson(faFunctionInfos);
        UserCenterPreferences.getInstance(context).putString("FaFunctions", faFunctionJson);
        getInstance().replaceFunctionInfos(faFunctionInfos);
        FaCardRefreshOperator.getInstance().refreshCard(context);
    }

    /**
     * Static forwarder that the anonymous MultiCondition callback in dealWithDicItems uses to call
     * saveFunctions on the outer manager.
     */
    public static void saveFunctionsFor(FaCardFunctionManager faCardFunctionManager, Context context,
                                         List<FaFunctionInfo> faFunctionInfos)
    {
        faCardFunctionManager.saveFunctions(context, faFunctionInfos);
    }

    /*
     * Adds the HUAWEI card and health code entries in the background and saves the list
     * once the condition is completed.
     */
    public final void dealWithDicItems(final Context context, final List<FaFunctionInfo> faFunctionInfos)
    {
        // onComplete saves the very list object that the background steps append to, so entries
        // added by addHuaweiCardFunction and addEpidemicFunction end up in what is stored.
        MultiCondition condition = new MultiCondition(CONDITION_COUNT, new MultiCondition.Callback()
        {
            @Override
            public void onComplete()
            {
                saveFunctionsFor(FaCardFunctionManager.this, context, faFunctionInfos);
            }
        });
        // The background work starts after a random delay from ThreadPoolFactory rather than
        // immediately.
        long delayTime = ThreadPoolFactory.computeRandomDelay();
        ThreadPoolFactory.executeDelayed(delayTime, 10020, TAG, "fa_dealWithDicItem",
                (WalletRunnable) () -> addHuaweiCardFunction(context, faFunctionInfos, condition));
    }

    /**
     * Runs on the pool thread. context is cast to Activity, so callers must pass an Activity here;
     * buildOverseaFaFunctions checks instanceof before making the same support check.
     */
    public static void addHuaweiCardFunction(Context context, List<FaFunctionInfo> faFunctionInfos,
                                              MultiCondition condition)
    {
        Activity activity = (Activity) context;
        final boolean huaweiCardSupport = HuaweiCardUtil.isHuaweiCardSupported(activity);
        final boolean extendServiceOpenState = ExtendServiceUtil.getInstance(context).isExtendServiceOpen();
        LogC.info(TAG, "huaweiCardSupport " + huaweiCardSupport);
        LogC.info(TAG, "extendServiceOpenState " + extendServiceOpenState);
        // HUAWEI_CARD is appended only when all three hold: extend service open, child mode off
        // and HUAWEI card supported. For example, with child mode on the list is left unchanged
        // whatever the other two values are.
        if (extendServiceOpenState && !AccountPreferences.getInstance(context)
                .getBoolean("child_mode_on", false) && huaweiCardSupport)
        {
            FaFunctionInfo huaweiCard = new FaFunctionInfo(
                    "HUAWEI_CARD",
                    context.getString(R.string.huaweicard_title),
                    "com.huawei.pay.intent.action.FA_HUAWEI_CARD",
                    "1", null);
            faFunctionInfos.add(huaweiCard);
        }
        // The epidemic query runs whether or not HUAWEI_CARD was added, and its callback carries
        // the list and condition on to addEpidemicFunction, where the condition is signalled.
        EpidemicEntranceControlUtil.queryEpidemicEntranceSupport(context,
                1, isSupport ->
                {
                    addEpidemicFunction(context, faFunctionInfos, condition, isSupport);
                });
    }

    /**
     * Appends HEALTH_CODE when supported, the only entry given a jump URL, read from the stored
     * "epidemic_prevention" dictionary item; all other entries pass null.
     */
    public static void addEpidemicFunction(Context context, List<FaFunctionInfo> faFunctionInfos,
                                            MultiCondition condition, boolean isEpidemicSupport)
    {
        LogC.info(TAG, "is support epidemic " + isEpidemicSupport);
        if (isEpidemicSupport)
        {
            String epidemicJumpUrl = CfgUrlManager.getInstance(context).queryDicItemFromSp(
                    "epidemic_prevention");
            FaFunctionInfo epidemicFunction = new FaFunctionInfo(
                    "HEALTH_CODE",
                    context.getString(R.string.swipecard_health_code_global),
                    "com.huawei.wallet.intent.action.FA_NEW_HEALTH_CODE",
                    "1",
                    epidemicJumpUrl);
            faFunctionInfos.add(epidemicFunction);
        }
        // Reached on both branches, so a false support result still signals the condition and the
        // list is still saved.
        condition.completeTask(2);
    }

    /**
     * Returns the shared list object itself, not a copy; it is the same list that
     * replaceFunctionInfos clears and refills.
     */
    public ArrayList<FaFunctionInfo> getFunctionInfos()
    {
        return functionInfos;
    }

    /*
     * Builds the domestic function list; child mode hides swipe, scan and payment code.
     */
    public List<FaFunctionInfo> buildFaFunctionInfos(Context context, boolean isSupportHuaweiCard)
    {
        LogC.info(TAG, "getFaFunctionInfos: start");
        // A null context falls back to the application context; if that is also null the method
        // returns null instead of a list.
        if (context == null)
        {
            context = BaseCommonContext.getInstance().getApplicationContext();
        }
        if (context == null)
        {
            LogC.info(TAG, "getOverSeaFaFunctionInfos: context == null");
            return null;
        }
        List<FaFunctionInfo> faFunctionInfos = new ArrayList<>();
        // Child mode comes from the "child_mode_on" account preference and defaults to false when
        // it was never written.
        Boolean isChildMode = AccountPreferences.getInstance(context).getBoolean("child_mode_on", false);
        LogC.info(TAG, "isChildMode " + isChildMode);
        // Entries are appended in a fixed order. With card support and child mode off the result
        // is PAY, RIDE, OPEN_DOOR, CARD_PACKAGE, SWIPE, SCAN, PAYMENT_CODE; without support and
        // with child mode on it is only PAY, RIDE, CARD_PACKAGE.
        FaFunctionInfo pay = new FaFunctionInfo(
                "PAY",
                context.getString(R.string.wb_passtype_pay),
                "com.huawei.pay.intent.action.FA_PAY", "1", null);
        faFunctionInfos.add(pay);
        FaFunctionInfo ride = new FaFunctionInfo(
                "RIDE",
                context.getString(R.string.hw_tab_ride_global),
                "com.huawei.nfc.intent.action.FA_RIDE", "1", null);
        faFunctionInfos.add(ride);
        LogC.info(TAG, "initFaCardData: supportHuaweiPay " + isSupportHuaweiCard);
        if (isSupportHuaweiCard)
        {
            FaFunctionInfo openDoor = new FaFunctionInfo(
                    "OPEN_DOOR",
                    context.getString(R.string.hw_tab_open_door_global),
                    "com.huawei.nfc.intent.action.FA_OPEN_DOOR", "1", null);
            faFunctionInfos.add(openDoor);
        }
        FaFunctionInfo cardPackage = new FaFunctionInfo(
                "CARD_PACKAGE",
                context.getString(R.string.wb_pocket),
                "com.huawei.wallet.intent.action.FA_CARD_PACKAGE", "1", null);
        faFunctionInfos.add(cardPackage);
        // SWIPE needs both HUAWEI card support and child mode off, while OPEN_DOOR above needs
        // only the support flag.
        if (isSupportHuaweiCard && !isChildMode)
        {
            FaFunctionInfo swipe = new FaFunctionInfo(
                    "SWIPE",
                    context.getString(R.string.wb_shua_ka),
                    "com.huawei.nfc.intent.action.FA_SWIPE", "1", null);
            faFunctionInfos.add(swipe);
        }
        if (!isChildMode)
        {
            FaFunctionInfo scan = new FaFunctionInfo(
                    "SCAN",
                    context.getString(R.string.wb_sao_yi_sao),
                    "com.huawei.wallet.intent.action.FA_SCAN", "1", null);
            faFunctionInfos.add(scan);
            FaFunctionInfo payCode = new FaFunctionInfo(
                    "PAYMENT_CODE",
                    context.getString(R.string.pay_rece_code),
                    "com.huawei.pay.intent.action.FA_PAYMENT_CODE", "1", null);
            faFunctionInfos.add(payCode);
        }
        return faFunctionInfos;
    }

    /**
     * Uses the support flag supplied by the caller; loadFaFunctionsWithCondition reads it from
     * saved state instead.
     */
    public final void loadFaFunctions(Context context, boolean isSupportHuaweiCard)
    {
        List<FaFunctionInfo> faFunctionInfos = buildFaFunctionInfos(context, isSupportHuaweiCard);
        dealWithDicItems(context, faFunctionInfos);
    }

    public final void loadFaFunctionsWithCondition(Context context)
    {
        String isSupportHuaweiCard = QuerySupportCondition.getInstance(context.getApplicationContext())
                .getSavedSupportHuaweiPay(context);
        // Only the saved string "1" counts as supported; null or any other value leaves out
        // OPEN_DOOR and SWIPE.
        boolean huaweiCardState = "1".equals(isSupportHuaweiCard);
        List<FaFunctionInfo> faFunctionInfos = buildFaFunctionInfos(context, huaweiCardState);
        dealWithDicItems(context, faFunctionInfos);
    }

    // Card package and, outside child mode, scan only
    public final void buildBasicFunctions(Context context)
    {
        List<FaFunctionInfo> faFunctionInfos = new ArrayList<>();
        Boolean childMode = AccountPreferences.getInstance(context).getBoolean("child_mode_on", false);
        LogC.info(TAG, "isChildMode " + childMode);
        FaFunctionInfo cardPackage = new FaFunctionInfo(
                "CARD_PACKAGE",
                context.getString(R.string.wb_pocket),
                "com.huawei.wallet.intent.action.FA_CARD_PACKAGE",
                "1", null);
        faFunctionInfos.add(cardPackage);
        if (!childMode)
        {
            FaFunctionInfo scan = new FaFunctionInfo(
                    "SCAN",
                    context.getString(R.string.wb_sao_yi_sao),
                    "com.huawei.wallet.intent.action.FA_SCAN",
                    "1", null);
            faFunctionInfos.add(scan);
        }
        // Even this reduced list goes through dealWithDicItems, so HUAWEI_CARD and HEALTH_CODE can
        // still be appended before it is saved.
        dealWithDicItems(context, faFunctionInfos);
    }

    /**
     * delayTime is handed straight to executeDelayed; initFaCardFunctions passes 10000 and
     * initFaCardFunctionsWithSupport passes 0.
     */
    public final void scheduleInitFaCardData(Context context, int delayTime)
    {
        ThreadPoolFactory.executeDelayed(delayTime, 10010, TAG, "initFaCardData", (WalletRunnable) () ->
        {
            buildBasicFunctions(context);
        });
    }

    /**
     * Initializes the native FA card functions after a delay of 10 s.<br>
     * Without the feature only the basic functions are built.
     *
     * @param context context
     */
    public void initFaCardFunctions(Context context)
    {
        if (!ProductConfigUtil.isFeatureSupported())
        {
            LogC.info(TAG, "initFaCardData: not owner");
            scheduleInitFaCardData(context, 10000);
            return;
        }
        // Uses the same delay as the fallback branch but logs under a different tag, and builds
        // the full domestic list from the saved HUAWEI Pay support value.
        ThreadPoolFactory.executeDelayed(10000L,
                10010, "WalletBottomNavigationView", "initFaCardData",
                (WalletRunnable) () ->
                {
                    loadFaFunctionsWithCondition(context);
                });
    }

    /**
     * Initializes the native FA card functions right away.<br>
     * Without the feature only the basic functions are built.
     *
     * @param context context
     * @param isSupportHuaweiPay whether HUAWEI Pay is supported
     */
    public void initFaCardFunctionsWithSupport(Context context, boolean isSupportHuaweiPay)
    {
        if (!ProductConfigUtil.isFeatureSupported())
        {
            LogC.info(TAG, "initFaCardData: not owner");
            scheduleInitFaCardData(context, 0);
            return;
        }
        // Runs on the pool with no delay, unlike initFaCardFunctions, and uses the caller's
        // support flag instead of the saved one.
        ThreadPoolFactory.executeByType(10010, TAG,
                "initFaCardData", (WalletRunnable) () ->
                {
                    loadFaFunctions(context, isSupportHuaweiPay);
                });
    }

    /**
     * Unlike the domestic path, this builds the list, checks HUAWEI card support and saves all on
     * the calling thread. It adds no HEALTH_CODE entry and returns the saved list, or null when no
     * context is available.
     */
    public final List<FaFunctionInfo> buildOverseaFaFunctions(Context context, boolean isOverseaPayShow,
                                                         boolean isOverseaAccessCardShow,
                                                         boolean isOverseaScanCodeShow,
                                                         boolean isSupportPayCode)
    {
        if (context == null)
        {
            context = BaseCommonContext.getInstance().getApplicationContext();
        }
        if (context == null)
        {
            LogC.info(TAG, "getOverSeaFaFunctionInfos: context == null");
            return null;
        }
        Boolean isChildMode = AccountPreferences.getInstance(context).getBoolean("child_mode_on", false);
        List<FaFunctionInfo> faFunctionInfos = new ArrayList<>();
        if (isOverseaPayShow)
        {
            FaFunctionInfo pay = new FaFunctionInfo(
                    "PAY",
                    context.getString(R.string.wb_passtype_pay),
                    "com.huawei.pay.intent.action.FA_PAY", "1", null);
            faFunctionInfos.add(pay);
        }
        if (isOverseaAccessCardShow)
        {
            FaFunctionInfo openDoor = new FaFunctionInfo(
                    "OPEN_DOOR",
                    context.getString(R.string.hw_tab_open_door_global),
                    "com.huawei.nfc.intent.action.FA_OPEN_DOOR", "1", null);
            faFunctionInfos.add(openDoor);
        }
        // RIDE depends on SupportConditionManage's transportation check, not on a caller flag.
        boolean transportationSupport = SupportConditionManage.getInstance().isSupportTransportation(context);
        if (transportationSupport)
        {
            FaFunctionInfo ride = new FaFunctionInfo(
                    "RIDE",
                    context.getString(R.string.hw_tab_ride_global),
                    "com.huawei.nfc.intent.action.FA_RIDE", "1", null);
            faFunctionInfos.add(ride);
        }
        FaFunctionInfo cardPackage = new FaFunctionInfo(
                "CARD_PACKAGE",
                context.getString(R.string.wb_pocket),
                "com.huawei.wallet.intent.action.FA_CARD_PACKAGE", "1", null);
        faFunctionInfos.add(cardPackage);
        // With all four flags true, transportation supported and child mode on, the list is PAY,
        // OPEN_DOOR, RIDE, CARD_PACKAGE, because child mode holds back SCAN, PAYMENT_CODE and
        // HUAWEI_CARD.
        if (isOverseaScanCodeShow && !isChildMode)
        {
            FaFunctionInfo scan = new FaFunctionInfo(
                    "SCAN",
                    context.getString(R.string.wb_sao_yi_sao),
                    "com.huawei.wallet.intent.action.FA_SCAN", "1", null);
            faFunctionInfos.add(scan);
        }
        if (isSupportPayCode && !isChildMode)
        {
            FaFunctionInfo payCode = new FaFunctionInfo(
                    "PAYMENT_CODE",
                    context.getString(R.string.pay_rece_code),
                    "com.huawei.pay.intent.action.FA_PAYMENT_CODE", "1", null);
            faFunctionInfos.add(payCode);
        }
        // A context that is not an Activity, such as the application-context fallback above,
        // counts as unsupported instead of being cast.
        boolean huaweiCardSupport = context instanceof Activity
                ? HuaweiCardUtil.isHuaweiCardSupported((Activity) context) : false;
        // Child mode is read from preferences a second time here rather than reusing isChildMode.
        if (ExtendServiceUtil.getInstance(context).isExtendServiceOpen()
                && !AccountPreferences.getInstance(context)
                .getBoolean("child_mode_on", false) && huaweiCardSupport)
        {
            FaFunctionInfo huaweiCard = new FaFunctionInfo(
                    "HUAWEI_CARD",
                    context.getString(R.string.huaweicard_title),
                    "com.huawei.pay.intent.action.FA_HUAWEI_CARD",
                    "1", null);
            faFunctionInfos.add(huaweiCard);
        }
        LogC.info(TAG, "isChildMode " + isChildMode
                + ", isOverseaPayShow " + isOverseaPayShow
                + ", isOverseaAccessCardShow " + isOverseaAccessCardShow
                + ", isOverseaScanCodeShow " + isOverseaScanCodeShow
                + ", isSupportPayCode " + isSupportPayCode
                + ", huaweiCardSupport " + huaweiCardSupport
                + ", transportationSupport" + transportationSupport);
        // Saving here also replaces the singleton's in-memory list and requests the card refresh.
        saveFunctions(context, faFunctionInfos);
        return faFunctionInfos;
    }

    /**
     * Drops the returned list; scheduleOverseaFaCard calls this to run the whole build on a pool
     * thread.
     */
    public final void runOverseaFunctions(Context context, final boolean isOverseaPayShow,
                                     final boolean isOverseaAccessCardShow,
                                     final boolean isOverseaScanCodeShow,
                                     final boolean isSupportPayCode)
    {
        buildOverseaFaFunctions(context, isOverseaPayShow, isOverseaAccessCardShow, isOverseaScanCodeShow,
                isSupportPayCode);
    }

    public void scheduleOverseaFaCard(Context context, boolean isOverseaPayShow, boolean isOverseaAccessCardShow,
                                      boolean isOverseaScanCodeShow, boolean isSupportPayCode)
    {
        ThreadPoolFactory.executeByType(10010, TAG,
                "initOverSeaFaCard", (WalletRunnable) () ->
                {
                    runOverseaFunctions(context, isOverseaPayShow, isOverseaAccessCardShow,
                            isOverseaScanCodeShow, isSupportPayCode);
                });
    }
}
