/*
 * Loads overseas boarding-pass data from IPassManagerImpl, turns it into CardViewBean cards and
 * hands them to a CardDataCallBack. loadData queues the query on a ThreadPoolFactory pool, while
 * registerCallback calls loadPassList on the caller's thread. Both paths send their results into
 * the single passDataCallback, which rebuilds the shared cardList and then notifies the caller.
 * deleteBoardingPass is a separate synchronous path that returns the delete result code.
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

public class BoardingPassDataManager {
    public static final String LOG_TAG = "OVS_LTC_TAG_BoardingPassDataManager";
    public Activity activity;
    public CardDataCallBack callback;
    /**
     * Holds a CopyOnWriteArrayList, so a caller iterating it while the pass callback rewrites it
     * works on a snapshot and gets no ConcurrentModificationException. The caller receives this
     * same instance, so a later load clears and refills the list it holds.
     */
    public List<CardViewBean> cardList;
    /**
     * Every load path ends here. The handler converts the raw passes with
     * changeBeanToBoardingPassList, replaces the contents of cardList and reports the result. The
     * logged pair is the number of raw passes and the number of beans produced, e.g. "3#2" when
     * one pass yields no bean.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            LogC.infoWithFlag(BoardingPassDataManager.LOG_TAG, "Boarding mPassDataCallback : notifyResult success", false);
            if (list != null) {
                List beanList = MembershipPassUtils.changeBeanToBoardingPassList(BoardingPassDataManager.this.activity, list);
                LogC.infoWithFlag(BoardingPassDataManager.LOG_TAG, "Boarding mPassDataCallback size " + list.size() + "#" + beanList.size(), false);
                BoardingPassDataManager.this.cardList.clear();
                // Unused tickets are added before disabled ones, so active passes always come
                // first in the list the caller sees.
                BoardingPassDataManager.this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(beanList));
                BoardingPassDataManager.this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(beanList));
            } else {
                LogC.errorWithFlagRaw(BoardingPassDataManager.LOG_TAG, "Boarding mPassDataCallback : list == null", false);
                // A null result still empties the list and notifies the caller, so the caller ends
                // up with no cards rather than the previous ones.
                BoardingPassDataManager.this.cardList.clear();
            }
            // The constructor stores whatever callback it is given, including null, so delivery is
            // skipped when none was supplied.
            if (BoardingPassDataManager.this.callback != null) {
                BoardingPassDataManager.this.callback.onDataLoaded(BoardingPassDataManager.this.cardList);
            }
        }
    };
    public IPassManagerImpl passManager = new IPassManagerImpl();

    public BoardingPassDataManager(Activity activity, CardDataCallBack callBack) {
        this.activity = activity;
        this.cardList = new CopyOnWriteArrayList();
        this.callback = callBack;
    }

    public void loadData() {
        LogC.infoWithFlag(LOG_TAG, "Boarding loadData : start activity == null ? : " + (this.activity == null), false);
        // The query does not run inline: it is handed to a ThreadPoolFactory pool, and its result
        // arrives later through passDataCallback.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadData", new Runnable() {
            @Override
            public void run() {
                List<String> typeList = new ArrayList<>();
                typeList.add("ticket_boardingpass_oversea");
                BoardingPassDataManager.this.passManager.loadPassDataByIds(typeList, BoardingPassDataManager.this.passDataCallback);
            }
        });
    }

    public int deleteBoardingPass(String passType, String passId) {
        LogC.infoWithFlag(LOG_TAG, "Boarding deleteTransitPass : start", false);
        // Stays -1 only when passManager is null. Otherwise it is whatever deleteWhiteCardLegacy
        // returns for a delete tagged as a user operation.
        int result = -1;
        // passManager is a public, non-final field, so it can be replaced or set to null after
        // construction.
        if (this.passManager != null) {
            result = this.passManager.deleteWhiteCardLegacy(passType, passId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
            LogC.infoWithFlag(LOG_TAG, "Boarding deleteTransitPass : result : " + result, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "Boarding deleteTransitPass : passManager == null, return -1", false);
        }
        return result;
    }

    public void registerCallback() {
        if (this.passManager != null) {
            // Registers the same handler that loadData uses, so lists arriving this way also
            // rebuild cardList and notify the caller.
            this.passManager.loadPassList(this.passDataCallback);
        }
    }
}
