/*
 * Loads the passes of type "card_other" off the calling thread and hands them to an
 * OtherPassCallBack as a list of CardViewBean. loadData queues a task that gives the shared
 * iPassDataCallback to the pass manager. When results arrive, that callback converts them, refills
 * the shared cardList and reports it through onLoadSuccess. The isCounting flag is set only by the
 * activity-free constructor and lets results be processed without a live activity. destroy
 * unsubscribes the callback and drops both the activity reference and the cards.
 */
package com.huawei.wallet.pass.other;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtherCardDataManager {

    public static final String LOG_TAG = "OtherCardDataManager";

    public WeakReference<Activity> activityRef;

    public OtherPassCallBack callback;

    /**
     * The same CopyOnWriteArrayList instance is passed to onLoadSuccess, so a receiver holding it
     * sees it cleared and refilled by the next result or by destroy.
     */
    public List<CardViewBean> cardList;

    public IPassManagerImpl passManager;

    /**
     * True only when built through the single-argument constructor, where the activity reference
     * is always empty.
     */
    public boolean isCounting = false;

    public OtherCardDataManager(OtherPassCallBack callback) {
        isCounting = true;
        activityRef = new WeakReference<>(null);
        this.callback = callback;
        passManager = new IPassManagerImpl();
        cardList = new CopyOnWriteArrayList<>();
    }

    public OtherCardDataManager(Activity activity, OtherPassCallBack callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        passManager = new IPassManagerImpl();
        cardList = new CopyOnWriteArrayList<>();
    }

    public IPassDataCallback iPassDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            // Results are discarded when the list is null, or when no activity is reachable and
            // isCounting is false. For example, with the two-argument constructor after the
            // activity is collected, the caller gets an empty list.
            if (list == null
                    || ((activityRef == null || (activityRef != null && activityRef.get() == null)) && !isCounting)) {
                LogC.error("OtherCardDataManager", "notifyResult: iPassDataCallback : list == null", false);
                cardList.clear();
            } else {
                LogC.info("OtherCardDataManager", "notifyResult: list.size = " + list.size(), false);
                // Without a bound activity the application context is used for filtering
                List passInfoList =
                        MembershipPassUtils.changeBeanToLoyaltyCardList(isCounting ? BaseCommonContext.getContext()
                                : activityRef.get(), list);
                LogC.info("OtherCardDataManager", "iPassDataCallback : notifyResult size before # after : "
                        + list.size() + " # " + passInfoList.size(), false);
                cardList.clear();
                // Unused cards come first, then disabled ones.
                cardList.addAll(TicketPassDataAdapter.getUnusedTickets(passInfoList));
                cardList.addAll(TicketPassDataAdapter.getDisabledTickets(passInfoList));
            }
            // Both branches end here, so a failed or discarded load reaches the caller as an empty
            // list, and this class never calls onLoadFailed.
            callback.onLoadSuccess(cardList);
        }
    };

    public void loadData() {
        LogC.info("OtherCardDataManager",
                "loadData : start activity == null ? : " + (activityRef == null || activityRef.get() == null)
                        + ",isCounting:" + isCounting, false);
        // The pass queries run on the shared thread pool under type 10010, so the caller of
        // loadData is not blocked.
        ThreadPoolFactory.executeByType(10010, "OtherCardDataManager",
                "loadData", new Runnable() {
                    @Override
                    public void run() {
                        List<String> passTypeList = new ArrayList();
                        passTypeList.add("card_other");
                        // The callback's old subscription is dropped before the query subscribes it again.
                        passManager.loadPassList(iPassDataCallback);
                        passManager.queryPassDataListWithIndex(passTypeList, iPassDataCallback,
                                3, true);
                    }
                });
    }

    public void unregisterDataCallback() {
        passManager.unsubscribePassData(iPassDataCallback);
    }

    /**
     * After the reference is cleared, any late result takes the discard branch unless isCounting
     * is set.
     */
    public void destroy() {
        unregisterDataCallback();
        activityRef.clear();
        cardList.clear();
    }
}
