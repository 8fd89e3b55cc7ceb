/*
 * Subscribes a pass manager to four pass-type strings and turns every result it delivers into
 * CardViewBean items for the caller's CouponCardDataCallBack. loadData starts the subscription on
 * a pool thread and returns at once. The anonymous passDataCallback moves passes of one offer type
 * to the front, converts the list, replaces the shared cardViewBeans contents and then calls
 * callback.success. unregisterQueryListener passes the same callback object back, so it ends the
 * subscription that loadData made.
 */
package com.huawei.wallet.pass.movie.ui.list;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.oversea.coupon.CouponCardDataCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TicketCardDataManager {

    private Activity activity;
    private CouponCardDataCallBack callback;
    private IPassManagerImpl passManager;
    private List<CardViewBean> cardViewBeans;
    /**
     * Created once per instance, so subscribing and unsubscribing refer to the same object.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> list) {
            if (list != null) {
                LogC.i("TicketCardDataManager", "notifyResult: list.size = "
                    + list.size(), false);
                List<IPassData> hmsPassList = new ArrayList<>();
                // An explicit iterator lets matching passes be removed from the incoming list
                // during the loop, so the following addAll appends only the rest and nothing
                // appears twice; for example, types [A, hmspublic, B] become [hmspublic, A, B].
                for (Iterator<IPassData> iterator = list.iterator(); iterator.hasNext();) {
                    IPassData iPassData = iterator.next();
                    if ("hwpass.type.offer.hmspublic".equals(iPassData.getPassType())) {
                        hmsPassList.add(iPassData);
                        iterator.remove();
                    }
                }
                hmsPassList.addAll(list);
                List<CardViewBean> cardViewList = MembershipPassUtils.changeBeanToCouponList(activity, IPassDataImpl.fromAll(hmsPassList));
                LogC.i("TicketCardDataManager", "iPassDataCallback : notifyResult size before # after : "
                        + hmsPassList.size() + " # " + cardViewList.size(), false);
                // Clearing before adding replaces the earlier result instead of growing it, so
                // each notification delivers the latest full set.
                cardViewBeans.clear();
                cardViewBeans.addAll(cardViewList);
            } else {
                LogC.e("TicketCardDataManager", "notifyResult: iPassDataCallback : list == null", false);
                // A null list still ends in callback.success, with an empty list rather than a
                // failure call.
                cardViewBeans.clear();
            }
            callback.success(cardViewBeans);
        }
    };

    public TicketCardDataManager(Activity activity, CouponCardDataCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        this.passManager = new IPassManagerImpl();
        // A copy-on-write list lets a holder of the list passed to success iterate it while a
        // later notification clears and refills it, without a ConcurrentModificationException.
        this.cardViewBeans = new CopyOnWriteArrayList<>();
    }

    public void loadData() {
        LogC.i("TicketCardDataManager", "loadData : start activity == null ? : " + (activity == null), false);
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                List<String> passTypeList = new ArrayList<>();
                passTypeList.add("coupon_offers_oversea");
                passTypeList.add("ticket_transit_oversea");
                passTypeList.add("ticket_boardingpass_oversea");
                passTypeList.add("ticket_event_oversea");
                passManager.subscribePassData(passTypeList, passDataCallback);
            }
        };
        ThreadPoolManager.getInstance().execute(loadTask);
    }

    public void unregisterQueryListener() {
        this.passManager.unsubscribePassData(this.passDataCallback);
    }
}
