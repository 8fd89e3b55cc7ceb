/*
 * Loads overseas transit-pass data from IPassManagerImpl, turns it into CardViewBean cards and
 * hands them to a CardDataCallBack. loadData queues the query on a ThreadPoolFactory pool, while
 * registerCallback calls loadPassList on the caller's thread. Both send their results to the
 * single passDataCallback, which rebuilds the shared cardList and notifies the caller.
 * deleteTransitPass is a separate synchronous path that returns the delete result code.
 */
package com.huawei.wallet.pass.common.presenter;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransitPassDataManager {
    public static final String LOG_TAG = "OVS_LTC_TAG_TransitPassDataManager";
    public Activity activity;
    public CardDataCallBack callback;
    /**
     * Holds a CopyOnWriteArrayList, so a caller iterating it while the callback rewrites it works
     * on a snapshot. The caller receives this same instance, so later loads clear and refill what
     * it holds.
     */
    public List<CardViewBean> cardList;
    /**
     * All results end here. The handler converts the raw passes with changeBeanToTransitList,
     * replaces the contents of cardList and reports the result. The logged pair is raw passes
     * versus beans produced, e.g. "4#4" when every pass converts.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            LogC.infoWithFlag(TransitPassDataManager.LOG_TAG, "Transit mPassDataCallback : notifyResult success", false);
            if (list != null) {
                List beanList = MembershipPassUtils.changeBeanToTransitList(TransitPassDataManager.this.activity, list);
                LogC.infoWithFlag(TransitPassDataManager.LOG_TAG, "Transit mPassDataCallback size " + list.size() + "#" + beanList.size(), false);
                TransitPassDataManager.this.cardList.clear();
                // Unused tickets go in before disabled ones, so active passes always lead the
                // list.
                TransitPassDataManager.this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(beanList));
                TransitPassDataManager.this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(beanList));
            } else {
                LogC.errorWithFlagRaw(TransitPassDataManager.LOG_TAG, "Transit mPassDataCallback : list == null", false);
                // A null result still clears the list and notifies the caller, so no stale cards
                // remain on display.
                TransitPassDataManager.this.cardList.clear();
            }
            // The constructor accepts any callback, including null, so delivery is skipped when
            // none was supplied.
            if (TransitPassDataManager.this.callback != null) {
                TransitPassDataManager.this.callback.onDataLoaded(TransitPassDataManager.this.cardList);
            }
        }
    };
    public IPassManagerImpl passManager = new IPassManagerImpl();

    public TransitPassDataManager(Activity activity, CardDataCallBack callBack) {
        this.activity = activity;
        this.cardList = new CopyOnWriteArrayList();
        this.callback = callBack;
    }

    public void loadData() {
        LogC.infoWithFlag(LOG_TAG, "Transit loadData : start activity == null ? : " + (this.activity == null), false);
        // The query runs on a ThreadPoolFactory pool rather than inline, and its result comes back
        // later through passDataCallback.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadData", new Runnable() {
            @Override
            public void run() {
                List<String> typeList = new ArrayList<>();
                typeList.add("ticket_transit_oversea");
                TransitPassDataManager.this.passManager.loadPassDataByIds(typeList, TransitPassDataManager.this.passDataCallback);
            }
        });
    }

    public int deleteTransitPass(String passType, String passId) {
        LogC.infoWithFlag(LOG_TAG, "Transit deleteTransitPass : start", false);
        // Stays -1 only when passManager is null. Otherwise it is deleteWhiteCardLegacy's result
        // for a delete tagged as a user operation.
        int result = -1;
        // passManager is a public, non-final field, so it may have been replaced or set to null
        // after construction.
        if (this.passManager != null) {
            result = this.passManager.deleteWhiteCardLegacy(passType, passId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
            LogC.infoWithFlag(LOG_TAG, "Transit deleteTransitPass : result : " + result, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "Transit deleteTransitPass : passManager == null, return -1", false);
        }
        return result;
    }

    public void registerCallback() {
        if (this.passManager != null) {
            // Registers the same handler that loadData uses, so lists delivered this way also
            // rebuild cardList and notify the caller.
            this.passManager.loadPassList(this.passDataCallback);
        }
    }
}
