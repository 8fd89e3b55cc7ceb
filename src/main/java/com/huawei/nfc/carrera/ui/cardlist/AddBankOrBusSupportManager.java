/*
 * Decides which kinds of card a user may add to the wallet, and hands the result to callers as a
 * map of string keys to booleans. checkControl is the entry point, and it has three paths. When a
 * query has succeeded before, it serves cached results from preferences. While a first query is
 * running, it queues callers. Otherwise it starts a run. A run builds multiCondition with a
 * completion callback, then submits separate checks; each check writes its public support field
 * and reports a value through completeTask. The completion callback persists the fields, stamps
 * the query time when the network is up, and notifies the waiting callbacks.
 */
package com.huawei.nfc.carrera.ui.cardlist;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedBankCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionSupportCallback;
import com.huawei.wallet.epidemicprevention.logic.QuerySupportedEpCardRunnable;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager for checking support of add bank/bus cards.
 */
public class AddBankOrBusSupportManager implements QuerySupportCallBack {

    public static final String TAG = "AddBankOrBusSupportManager";
    /**
     * The completeTask calls below pass these numbers as literals: 1 huaweicard, 2 bank, 4
     * traffic, 8 DCEP, 16 keys, 32 ID-card licence, 48 epidemic support, 64 medicare and epidemic
     * card data, 80 onQueryResult.
     */
    public static final int CONDITION_HUAWEI_CARD = 1;
    public static final int CONDITION_BANK_CARD = 2;
    public static final int CONDITION_TRAFFIC = 4;
    public static final int CONDITION_DCEP = 8;
    public static final int CONDITION_KEYS = 16;
    public static final int CONDITION_ID_CARDS = 32;
    public static final int CONDITION_EPIDEMIC = 48;
    public static final int CONDITION_MEDICARE = 64;
    public static final int CONDITION_HUAWEI_PAY = 80;
    public static final int FLAG_HUAWEI_CARD = 1;
    public static final int FLAG_BUS_CARD = 2;
    public static final int FLAG_DCEP = 4;
    public static final int FLAG_TRAFFIC = 8;
    public static final int FLAG_KEYS = 16;
    public static final int FLAG_MEDICARE = 32;
    public static final int FLAG_EPIDEMIC = 48;
    /**
     * 24 × 3,600,000 ms; isControlExpired compares against the same value written as a literal.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * Support results. Each is written by its own check, often on a pool thread, and they are read
     * together by the multiCondition callback and buildAndNotifyControls.
     */
    public boolean supportHuaweiCard;
    public boolean supportDcep;
    public boolean supportTraffic;
    public boolean supportKeys;
    public boolean supportLicense;
    public boolean supportBankCard;
    public boolean supportEpidemicCard;
    public boolean supportMedicareCard;
    /**
     * Created by startControlQuery. Every completion checks it for null, so a result reported
     * before it exists is not counted.
     */
    public MultiCondition multiCondition;
    /**
     * Created by initIdCardCondition; its callback folds the hasIdCard flags into supportLicense
     * and reports 32 to multiCondition.
     */
    public MultiCondition idCardCondition;
    /**
     * ORed by computeLicenseSupport; if none is set there is no licence support.
     */
    public boolean hasIdCardA = false;
    public boolean hasIdCardB = false;
    public boolean hasIdCardC = false;
    public boolean hasIdCardD = false;
    public boolean hasIdCardE = false;
    public boolean hasIdCardF = false;
    public boolean hasIdCardG = false;
    /**
     * Mirrors the has_queried_control preference; it becomes true only after a completed run while
     * the network was available.
     */
    public boolean hasQueriedControl = false;
    /**
     * Set by the first-query branch of checkControl and cleared in the multiCondition callback;
     * while it is set, callers are queued instead of starting a second run.
     */
    public boolean isQueryingControl = false;
    private boolean hasHandledSupportResult = false;
    /**
     * Callbacks that arrived while a run was in progress; buildAndNotifyControls serves them and
     * then clears the list.
     */
    public List<QueryControlCallBack> pendingControlCallBacks = new ArrayList<>();
    public Context context;

    /**
     * Receives a map keyed bank, traffic, key, huaweicard, dcep, license and key_medicare.
     */
    public interface QueryControlCallBack {
        void onControlResult(HashMap<String, Boolean> controlMap);
    }

    /**
     * Loads only the cached flag; the support fields keep their defaults until checkControl
     * restores or queries them.
     */
    public AddBankOrBusSupportManager(Context context) {
        this.hasQueriedControl = UserCenterPreferences.getInstance(context).getBoolean("has_queried_control", false);
        this.context = context;
    }

    private void queryBankCardSupport() {
        // The task reports the supported bank map asynchronously. A null or empty map means no
        // bank support, and bit 2 is reported in both cases.
        ThreadPoolFactory.submit(10010, TAG, "isSupportBankCard", new QuerySupportedBankCardListTask(this.context, new QuerySupportBankInfoCallback() {
            @Override
            public void onSupportBankInfo(Map<String, SupportNFCBankInfo> map) {
                AddBankOrBusSupportManager.this.supportBankCard = map != null && !map.isEmpty();
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "isSupportBankCar = " + AddBankOrBusSupportManager.this.supportBankCard, false);
                if (AddBankOrBusSupportManager.this.multiCondition != null) {
                    AddBankOrBusSupportManager.this.multiCondition.completeTask(2);
                }
            }
        }));
    }

    /**
     * Returns whether the account region is China; the false branch logs why epidemic support is
     * dropped. This gates supportEpidemicCard for both fresh and cached results.
     */
    private boolean isTouristChina() {
        if (!AccountComonUtil.isChinaRegion(BaseCommonContext.getInstance().getApplicationContext())) {
            LogC.printInfo(TAG, "isSupportEpidemicCard，isTouristChina = false", false);
            return false;
        }
        return true;
    }

    private void scheduleKeysQuery() {
        ThreadPoolFactory.submit(10010, TAG, "isSupportKeys", new Runnable() {
            public void run() {
                AddBankOrBusSupportManager.this.queryKeysSupport();
            }
        });
    }

    public boolean getHasQueriedControl() {
        return this.hasQueriedControl;
    }

    /**
     * Builds the ID-card aggregator with mask 63. Its callback computes supportLicense from the
     * seven hasIdCard flags and reports 32 to multiCondition. This is the only place in the class
     * that reports that value.
     */
    public void initIdCardCondition() {
        this.idCardCondition = new MultiCondition(63, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "conditionForIDCards done", false);
                AddBankOrBusSupportManager addBankOrBusSupportManager = AddBankOrBusSupportManager.this;
                addBankOrBusSupportManager.supportLicense = addBankOrBusSupportManager.computeLicenseSupport();
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "isSupportLicense = " + AddBankOrBusSupportManager.this.supportLicense, false);
                if (AddBankOrBusSupportManager.this.multiCondition != null) {
                    AddBankOrBusSupportManager.this.multiCondition.completeTask(32);
                }
            }
        });
    }

    /**
     * Must run before startAllQueries and querySupport, so that multiCondition exists when their
     * results arrive. callBack is captured for the completion; checkControl passes null when
     * refreshing expired data, and such a run then only updates preferences and serves queued
     * callbacks.
     */
    public final void startControlQuery(final Context context, final QueryControlCallBack callBack) {
        // 127 covers the condition bits 1, 2, 4, 8, 16, 32 and 64
        this.multiCondition = new MultiCondition(127, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "multiCondition done", false);
                // A run is recorded as a valid cache only when the network is available. Offline,
                // hasQueriedControl stays false, and because isQueryingControl is also cleared
                // below, the next checkControl starts a fresh run.
                if (Util.isNetworkAvailable(AddBankOrBusSupportManager.this.context)) {
                    UserCenterPreferences.getInstance(context).putBoolean("has_queried_control", true);
                    UserCenterPreferences.getInstance(context).putLong("last_queried_control_time", System.currentTimeMillis());
                    AddBankOrBusSupportManager.this.hasQueriedControl = true;
                }
                // These flags are persisted regardless of the network, so the cached branch of
                // checkControl reads the latest values; medicare and epidemic flags are not
                // written here.
                UserCenterPreferences.getInstance(context).putBoolean("add_is_support_huaweicard", AddBankOrBusSupportManager.this.supportHuaweiCard);
                UserCenterPreferences.getInstance(context).putBoolean("add_is_support_buscard", AddBankOrBusSupportManager.this.supportTraffic);
                UserCenterPreferences.getInstance(context).putBoolean("add_is_support_keys", AddBankOrBusSupportManager.this.supportKeys);
                UserCenterPreferences.getInstance(context).putBoolean("add_is_support_bankcard", AddBankOrBusSupportManager.this.supportBankCard);
                UserCenterPreferences.getInstance(context).putBoolean("add_is_support_license", AddBankOrBusSupportManager.this.supportLicense);
                AddBankOrBusSupportManager addBankOrBusSupportManager = AddBankOrBusSupportManager.this;
                // DCEP support is read back from DcepBaseUtil rather than persisted;
                // queryDcepSupport calls syncQueryDcepEntrance before reporting bit 8.
                addBankOrBusSupportManager.supportDcep = DcepBaseUtil.isSupportDcep();
                AddBankOrBusSupportManager manager = AddBankOrBusSupportManager.this;
                boolean supportEpidemic = false;
                // Epidemic support survives only in the China region; for example, supported true
                // with a non-China account gives false.
                if (manager.supportEpidemicCard && AddBankOrBusSupportManager.this.isTouristChina()) {
                    supportEpidemic = true;
                }
                manager.supportEpidemicCard = supportEpidemic;
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "isSupportDCEP = " + AddBankOrBusSupportManager.this.supportDcep, false);
                // Cleared before notifying, so checkControl calls from now on no longer queue
                // behind this finished run.
                AddBankOrBusSupportManager.this.isQueryingControl = false;
                AddBankOrBusSupportManager.this.buildAndNotifyControls(callBack);
            }
        });
    }

    public final void scheduleDcepQuery() {
        ThreadPoolFactory.submit(10010, TAG, "isSupportDCEP", new Runnable() {
            public void run() {
                AddBankOrBusSupportManager.this.queryDcepSupport();
            }
        });
    }

    /**
     * Starts two independent checks. The support check persists is_support_epcard_show, which the
     * cached branch of checkControl reads back, and reports 48. The card data load reports 64 on
     * success and on failure, and releases the data manager in both outcomes.
     */
    public final void queryEpidemicSupport() {
        ThreadPoolFactory.submit(10010, TAG, "isSupportEpidemic", new QuerySupportedEpCardRunnable(this.context, new EpidemicPreventionSupportCallback() {
            @Override
            public void onSupportChecked(boolean supported) {
                AddBankOrBusSupportManager.this.supportEpidemicCard = supported;
                UserCenterCommonBasePreferences.getInstance(AddBankOrBusSupportManager.this.context).putBoolean("is_support_epcard_show", supported);
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "isSupportEpidemicCard = " + AddBankOrBusSupportManager.this.supportEpidemicCard, false);
                if (AddBankOrBusSupportManager.this.multiCondition != null) {
                    AddBankOrBusSupportManager.this.multiCondition.completeTask(48);
                }
            }
        }));
        // Final so the anonymous callback can release it after its single result.
        final EpidemicPreventionCardDataManager manager = new EpidemicPreventionCardDataManager();
        manager.loadEpCardData(new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {
            @Override
            public void onQuerySuccess(List<CardViewBean> cardViewBeanList) {
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "queryEpCardPassData success " + cardViewBeanList.size(), false);
                manager.release();
                if (AddBankOrBusSupportManager.this.multiCondition != null) {
                    AddBankOrBusSupportManager.this.multiCondition.completeTask(64);
                }
            }

            @Override
            public void onQueryFailed(int msgCode) {
                LogC.printInfo(AddBankOrBusSupportManager.TAG, "queryEpCardPassData fail", false);
                manager.release();
                if (AddBankOrBusSupportManager.this.multiCondition != null) {
                    AddBankOrBusSupportManager.this.multiCondition.completeTask(64);
                }
            }
        });
    }

    public final void scheduleHuaweiCardQuery() {
        ThreadPoolFactory.submit(10010, TAG, "isSupportHuaWeiCard", new Runnable() {
            public void run() {
                AddBankOrBusSupportManager.this.queryHuaweiCardSupport();
            }
        });
    }

    /**
     * True if any of the seven ID-card flags is set, false only when all are false; the
     * non-short-circuit | evaluates every operand, which gives the same result for plain booleans.
     */
    public boolean computeLicenseSupport() {
        return this.hasIdCardC | this.hasIdCardD | this.hasIdCardA | this.hasIdCardF | this.hasIdCardB | this.hasIdCardG | this.hasIdCardE;
    }

    /**
     * An overseas registration skips the pool task: support is forced false and 64 is reported at
     * once, as the lookup path reports after MedicareCardUtils answers.
     */
    public final void scheduleMedicareQuery() {
        if (AccountComonUtil.isOverseasRegistration()) {
            this.supportMedicareCard = false;
            MultiCondition condition = this.multiCondition;
            if (condition != null) {
                condition.completeTask(64);
            }
            LogC.print(TAG, "isSupportMedicareCard false, because the user's registration place is overseas.");
            return;
        }
        ThreadPoolFactory.submit(10010, TAG, "isSupportMedicareCard", new Runnable() {
            public void run() {
                AddBankOrBusSupportManager.this.queryMedicareSupport();
            }
        });
    }

    public final void scheduleTrafficQuery() {
        ThreadPoolFactory.submit(10010, TAG, "isSupportTraffic", new WalletRunnable() {
            public void run() {
                AddBankOrBusSupportManager.this.queryTrafficSupport();
            }
        });
    }

    /**
     * Runs on a pool thread. The result is not stored here; the completion callback and
     * checkControl read supportDcep from DcepBaseUtil.isSupportDcep.
     */
    public final void queryDcepSupport() {
        LogC.printInfo(TAG, "isSupportDCEP begin query", false);
        DcepBaseUtil.syncQueryDcepEntrance();
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.completeTask(8);
        }
    }

    /**
     * Receives the asynchronous result of HuaweiCardUtil.checkHuaweiCardSupport and reports bit 1.
     */
    public final void onHuaweiCardResult(boolean supported) {
        this.supportHuaweiCard = supported;
        LogC.printInfo(TAG, "isSupportHuaWeiCard = " + this.supportHuaweiCard, false);
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.completeTask(1);
        }
    }

    /**
     * HuaweiCardUtil needs an Activity. With any other Context, support is set to false and bit 1
     * is still reported, just as on the normal path.
     */
    public final void queryHuaweiCardSupport() {
        Context currentContext = this.context;
        if (!(currentContext instanceof Activity)) {
            LogC.printError(TAG, "isSupportHuaWeiCard mContext is not Activity");
            this.supportHuaweiCard = false;
            MultiCondition condition = this.multiCondition;
            if (condition != null) {
                condition.completeTask(1);
                return;
            }
            return;
        }
        HuaweiCardUtil.checkHuaweiCardSupport((Activity) currentContext, supported -> onHuaweiCardResult(supported));
    }

    /**
     * Runs on a pool thread. A status of 0 from refreshKeyControl sets support, and the result is
     * reported as 16.
     */
    public final void queryKeysSupport() {
        // Sticky: once supportKeys is true, from preferences or an earlier query, a nonzero status
        // from WhiteCardUtil does not turn it back off.
        boolean supported = WhiteCardUtil.refreshKeyControl(this.context) == 0 || this.supportKeys;
        this.supportKeys = supported;
        LogC.printInfo(TAG, "isSupportKeys = " + this.supportKeys, false);
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.completeTask(16);
        }
    }

    /**
     * Reads support through BaseCommonContext rather than this.context, and reports 64 like the
     * overseas shortcut in scheduleMedicareQuery.
     */
    public final void queryMedicareSupport() {
        this.supportMedicareCard = MedicareCardUtils.isSupportMedicareCard(BaseCommonContext.getInstance());
        LogC.print(TAG, "isSupportMedicareCard = " + this.supportMedicareCard);
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.completeTask(64);
        }
    }

    public final void queryTrafficSupport() {
        this.supportTraffic = CommonUtil.isSupportTransportCard();
        LogC.printInfo(TAG, "isSupportTraffic = " + this.supportTraffic, false);
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.completeTask(4);
        }
    }

    /**
     * All checks run after startControlQuery has created multiCondition. Each reports its own
     * value independently, so the order in which they finish is not fixed by this call order.
     */
    public final void startAllQueries() {
        scheduleTrafficQuery();
        scheduleHuaweiCardQuery();
        queryBankCardSupport();
        scheduleKeysQuery();
        scheduleDcepQuery();
        queryEpidemicSupport();
        scheduleMedicareQuery();
    }

    /**
     * Callback from QuerySupportCondition.querySupport; it reports 80 whatever ret is.
     */
    @Override
    public void onQueryResult(String cardType, boolean ret, String info) {
        LogC.print(TAG, "call isSupportHuaweiPay = " + ret + " isSupportHuaweiPay = " + info);
        // handleSupportResult runs only while supportKeys is false. Marking it handled afterwards
        // keeps repeated results from handling it again on this instance.
        if (!this.supportKeys && !this.hasHandledSupportResult) {
            WalletCardViewQueryManager.handleSupportResult(this.context, cardType, ret, info);
            this.hasHandledSupportResult = true;
        }
        MultiCondition condition = this.multiCondition;
        if (condition != null) {
            condition.completeTask(80);
        }
    }

    /**
     * Three outcomes. A cached result (has_queried_control true) restores the fields and answers
     * at once. A run in progress queues the callback. Otherwise a first run starts, and the
     * callback is answered when that run completes.
     */
    public void checkControl(QueryControlCallBack callBack) {
        boolean supportEpidemic = false;
        // Reread from preferences rather than trusting the field, so a value written since
        // construction is seen.
        this.hasQueriedControl = UserCenterPreferences.getInstance(this.context).getBoolean("has_queried_control", false);
        if (this.hasQueriedControl) {
            LogC.print(TAG, "control has queried");
            this.supportHuaweiCard = UserCenterPreferences.getInstance(this.context).getBoolean("add_is_support_huaweicard", false);
            this.supportDcep = DcepBaseUtil.isSupportDcep();
            this.supportTraffic = UserCenterPreferences.getInstance(this.context).getBoolean("add_is_support_buscard", false);
            this.supportKeys = UserCenterPreferences.getInstance(this.context).getBoolean("add_is_support_keys", false);
            this.supportBankCard = UserCenterPreferences.getInstance(this.context).getBoolean("add_is_support_bankcard", false);
            this.supportLicense = UserCenterPreferences.getInstance(this.context).getBoolean("add_is_support_license", false);
            boolean epCardShow = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean("is_support_epcard_show", false);
            if (epCardShow && isTouristChina()) {
                supportEpidemic = true;
            }
            this.supportEpidemicCard = supportEpidemic;
            // An overseas registration overrides the cached medicare flag, matching
            // scheduleMedicareQuery.
            if (AccountComonUtil.isOverseasRegistration()) {
                this.supportMedicareCard = false;
            } else {
                this.supportMedicareCard = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean("is_support_medicare_card", false);
            }
            // The caller gets cached values first. The refresh below completes with a null
            // callback, so this caller is not notified again; only preferences, fields and queued
            // callbacks are updated.
            buildAndNotifyControls(callBack);
            // This branch leaves isQueryingControl unset, so another checkControl call before the
            // refresh completes also finds the old stamp and starts its own refresh.
            if (isControlExpired()) {
                LogC.print(TAG, "checkControl interval time of local control sp is over one day");
                startControlQuery(this.context, null);
                QuerySupportCondition.getInstance(this.context).querySupport(this);
                startAllQueries();
            }
        } else if (this.isQueryingControl) {
            LogC.print(TAG, "is querying control");
            if (callBack != null) {
                this.pendingControlCallBacks.add(callBack);
            }
        } else {
            // Set before starting, so a call during this run takes the queuing branch.
            this.isQueryingControl = true;
            LogC.print(TAG, "first to query control");
            startControlQuery(this.context, callBack);
            QuerySupportCondition.getInstance(this.context).querySupport(this);
            startAllQueries();
        }
    }

    /**
     * The absolute value makes a clock moved back by more than a day count as expired. With no
     * stored time (0), the difference is the whole current epoch time, so the data is expired.
     * Example: stored time = now − 90,000,000 gives 90,000,000 > 86,400,000, so the result is
     * true.
     */
    public boolean isControlExpired() {
        long lastTime = UserCenterPreferences.getInstance(this.context).getLong("last_queried_control_time", 0L);
        return Math.abs(System.currentTimeMillis() - lastTime) > 86400000L;
    }

    /**
     * Takes a snapshot of the fields at call time; epidemic support is not included in the map.
     */
    public final void buildAndNotifyControls(QueryControlCallBack callBack) {
        HashMap<String, Boolean> controlMap = new HashMap<>();
        boolean renovateNotCheck = ExtendServiceUtil.getInstance(this.context).isRenovateNotCheck();
        controlMap.put("bank", Boolean.valueOf(this.supportBankCard));
        controlMap.put("traffic", Boolean.valueOf(this.supportTraffic));
        controlMap.put("key", Boolean.valueOf(this.supportKeys));
        // huaweicard is true only when both the query result and isRenovateNotCheck from
        // ExtendServiceUtil are true.
        controlMap.put("huaweicard", Boolean.valueOf(this.supportHuaweiCard && renovateNotCheck));
        controlMap.put("dcep", Boolean.valueOf(this.supportDcep));
        controlMap.put("license", Boolean.valueOf(this.supportLicense));
        controlMap.put("key_medicare", Boolean.valueOf(this.supportMedicareCard));
        // The direct callback is notified first, then each queued one with the same map instance.
        // The queue is emptied afterwards, so each queued callback is served once.
        if (callBack != null) {
            callBack.onControlResult(controlMap);
        }
        if (ListUtils.isEmpty(this.pendingControlCallBacks)) {
            return;
        }
        for (int i = 0; i < this.pendingControlCallBacks.size(); i++) {
            this.pendingControlCallBacks.get(i).onControlResult(controlMap);
        }
        this.pendingControlCallBacks.clear();
    }
}
