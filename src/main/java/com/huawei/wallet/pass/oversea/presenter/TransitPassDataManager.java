/*
 * Loads overseas transit tickets and hands them to a CardDataCallBack. loadData subscribes for the
 * ticket_transit_oversea type on a pool thread. Each notifyResult converts the passes with the
 * transit converter and rebuilds cardList with unused tickets before disabled ones, then passes it
 * on if a callback was supplied. unregisterQueryListener ends the subscription, and
 * deleteTransitPass removes one pass.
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

public class TransitPassDataManager {
    private Activity activity;

    private CardDataCallBack callBack;

    /**
     * This list is shared with the callback receiver; copy-on-write lets it be read while a later
     * notification clears and refills it.
     */
    private List<CardViewBean> cardList = new CopyOnWriteArrayList();

    private IPassManagerImpl passManager = new IPassManagerImpl();

    public TransitPassDataManager(Activity activity, CardDataCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void loadData() {
        boolean isActivityNull;
        StringBuilder logBuilder = new StringBuilder().append("Transit loadData : start activity == null ? : ");
        // The null check only feeds the log; loading proceeds either way.
        if (this.activity == null) {
            isActivityNull = true;
        } else {
            isActivityNull = false;
        }
        LogC.i("OVS_LTC_TAG_TransitPassDataManager", logBuilder.append(isActivityNull).toString(), false);
        // The subscription happens on a pool thread, and results arrive only through
        // passDataCallback.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                List<String> passTypeList = new ArrayList();
                passTypeList.add("ticket_transit_oversea");
                TransitPassDataManager.this.passManager.subscribePassData(passTypeList, TransitPassDataManager.this.passDataCallback);
            }
        });
    }

    public void unregisterQueryListener() {
        if (this.passManager != null) {
            this.passManager.unsubscribePassData(this.passDataCallback);
        }
    }

    /**
     * Initialised with the other instance fields before the constructor body, so the same object
     * is used to subscribe and to unsubscribe.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        public void notifyResult(List<IPassData> list) {
            LogC.i("OVS_LTC_TAG_TransitPassDataManager", "Transit mPassDataCallback : notifyResult success", false);
            if (list != null) {
                List<CardViewBean> cardViewBeans = MembershipPassUtils.changeBeanToTransitList(TransitPassDataManager.this.activity, IPassDataImpl.fromAll(list));
                // Logs the raw pass count against the converted bean count, for example 5#4 when
                // conversion yields one fewer bean.
                LogC.i("OVS_LTC_TAG_TransitPassDataManager", "Transit mPassDataCallback " + "size " + list.size() + "#" + cardViewBeans.size(), false);
                TransitPassDataManager.this.cardList.clear();
                // Unused tickets are added first and disabled ones after, which fixes the order
                // the callback receives.
                TransitPassDataManager.this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(cardViewBeans));
                TransitPassDataManager.this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(cardViewBeans));
            } else {
                LogC.e("OVS_LTC_TAG_TransitPassDataManager", "Transit mPassDataCallback : list == null", false);
                // A null result is handled as an empty list rather than skipping the callback.
                TransitPassDataManager.this.cardList.clear();
            }
            // A null callback is allowed; the list is still updated.
            if (TransitPassDataManager.this.callBack != null) {
                TransitPassDataManager.this.callBack.success(TransitPassDataManager.this.cardList);
            }
        }
    };

    public int deleteTransitPass(String passType, String passId) {
        LogC.i("OVS_LTC_TAG_TransitPassDataManager", "Transit deleteTransitPass : start", false);
        if (this.passManager != null) {
            // Returns deletePass's result unchanged; -1 is returned only when the pass manager is
            // missing.
            int result = this.passManager.deletePass(passType, passId, "USER_OPERATION_DELETE_CARD");
            LogC.i("OVS_LTC_TAG_TransitPassDataManager", "Transit deleteTransitPass : result : " + result, false);
            return result;
        }
        LogC.i("OVS_LTC_TAG_TransitPassDataManager", "Transit deleteTransitPass : passManager == null, return -1", false);
        return -1;
    }
}
