/*
 * Loads overseas boarding passes and hands them to a CardDataCallBack. loadData subscribes on a
 * pool thread with passDataCallback. Each notifyResult converts the passes to CardViewBean items,
 * rebuilds passDataList with unused tickets ahead of disabled ones, and passes that list on.
 * unregisterQueryListener ends the subscription using the same callback object. deleteBoardingPass
 * removes one pass directly.
 */
package com.huawei.wallet.pass.oversea.presenter;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BoardingPassDataManager {
    private Activity activity;

    private CardDataCallBack callBack;

    private IPassManagerImpl passManager = new IPassManagerImpl();

    /**
     * This list is shared with whoever receives it through success. Copy-on-write lets readers
     * iterate while a later notification clears and refills it.
     */
    private List<CardViewBean> passDataList = new CopyOnWriteArrayList();

    public BoardingPassDataManager(Activity activity, CardDataCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void loadData() {
        boolean isActivityNull;
        StringBuilder logBuilder = new StringBuilder().append("Boarding loadData : start activity == null ? : ");
        // The activity check only feeds this log line; loading goes ahead even when the activity
        // is null.
        if (this.activity == null) {
            isActivityNull = true;
        } else {
            isActivityNull = false;
        }
        LogC.i("OVS_LTC_TAG_BoardingPassDataManager", logBuilder.append(isActivityNull).toString(), false);
        // The subscription is handed to a pool thread, and results come back only through
        // passDataCallback, never as a return value.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                List<String> passTypeList = new ArrayList();
                passTypeList.add("ticket_boardingpass_oversea");
                BoardingPassDataManager.this.passManager.subscribePassData(passTypeList, BoardingPassDataManager.this.passDataCallback);
            }
        });
    }

    public void unregisterQueryListener() {
        if (this.passManager != null) {
            this.passManager.unsubscribePassData(this.passDataCallback);
        }
    }

    /**
     * Although it is declared after the methods, this field is still initialised before the
     * constructor body runs, so loadData and unregisterQueryListener see the same object.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        public void notifyResult(List<IPassData> list) {
            LogC.i("OVS_LTC_TAG_BoardingPassDataManager", "Boarding mPassDataCallback : notifyResult success", false);
            if (list != null) {
                List<CardViewBean> cardViewBeans = MembershipPassUtils.changeBeanToBoardingPassList(BoardingPassDataManager.this.activity, IPassDataImpl.fromAll(list));
                LogC.i("OVS_LTC_TAG_BoardingPassDataManager", "Boarding mPassDataCallback " + "size " + list.size() + "#" + cardViewBeans.size(), false);
                // The list is rebuilt on every notification, so each result replaces the previous
                // one; unused tickets go first, then disabled ones.
                BoardingPassDataManager.this.passDataList.clear();
                BoardingPassDataManager.this.passDataList.addAll(TicketPassDataAdapter.getUnusedTickets(cardViewBeans));
                BoardingPassDataManager.this.passDataList.addAll(TicketPassDataAdapter.getDisabledTickets(cardViewBeans));
            } else {
                LogC.e("OVS_LTC_TAG_BoardingPassDataManager", "Boarding mPassDataCallback : list == null", false);
                // A null result is treated as no passes: the list is emptied and the callback
                // still fires.
                BoardingPassDataManager.this.passDataList.clear();
            }
            if (BoardingPassDataManager.this.callBack != null) {
                // This passes the field itself, not a copy, so the receiver sees the contents
                // change on the next notification.
                BoardingPassDataManager.this.callBack.success(BoardingPassDataManager.this.passDataList);
            }
        }
    };

    public int deleteBoardingPass(String passType, String passId) {
        LogC.i("OVS_LTC_TAG_BoardingPassDataManager", "Boarding deleteTransitPass : start", false);
        if (this.passManager != null) {
            // Returns whatever deletePass reports; -1 is returned only when no pass manager is
            // present.
            int result = this.passManager.deletePass(passType, passId, "USER_OPERATION_DELETE_CARD");
            LogC.i("OVS_LTC_TAG_BoardingPassDataManager", "Boarding deleteTransitPass : result : " + result, false);
            return result;
        }
        LogC.i("OVS_LTC_TAG_BoardingPassDataManager", "Boarding deleteTransitPass : passManager == null, return -1", false);
        return -1;
    }
}
