/*
 * Loads coupon pass cards and pushes them to a CouponCardDataCallBack. loadData subscribes, on a
 * pool thread, to pass data of the category "coupon_offers_oversea". Each notification is
 * converted to CardViewBeans, ordered with unused cards first and disabled cards after, and
 * delivered through success. unregisterQueryListener stops notifications by removing the same
 * callback instance that loadData registered.
 */
package com.huawei.wallet.pass.oversea.coupon;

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

public class CouponCardDataManager {
    private Activity activity;

    private CouponCardDataCallBack callback;

    /**
     * CopyOnWriteArrayList lets a reader iterate a snapshot while a notification clears and
     * refills the list, without a ConcurrentModificationException.
     */
    private List<CardViewBean> cardViewBeans;

    private IPassManagerImpl passManager;

    private  IPassDataCallback passDataCallback;

    public CouponCardDataManager(Activity activity, CouponCardDataCallBack callback) {
        // The listener is built before the fields are assigned, which works because it runs only
        // after loadData subscribes; it captures the constructor's activity and callback
        // parameters.
        this.passDataCallback = new IPassDataCallback() {
            @Override
            public void notifyResult(List<IPassData> list) {
                if(null != list) {
                    LogC.i("CouponCardDataManager", "notifyResult: " + "list.size = " + list.size(), false);
                    List<CardViewBean> couponCardBeans = MembershipPassUtils.changeBeanToCouponList(activity, IPassDataImpl.fromAll(list));
                    LogC.i("CouponCardDataManager", "iPassDataCallback : " + "notifyResult size before # after : "
                            + list.size() + " # " + couponCardBeans.size(), false);
                    // The same list instance is cleared and refilled on each notification and
                    // handed to success every time, so a caller that keeps it sees later updates.
                    cardViewBeans.clear();
                    cardViewBeans.addAll(TicketPassDataAdapter.getUnusedTickets(couponCardBeans));
                    cardViewBeans.addAll(TicketPassDataAdapter.getDisabledTickets(couponCardBeans));
                }else{
                    LogC.e("CouponCardDataManager", "notifyResult: iPassDataCallback : list == null", false);
                    // A null result empties the list, and success is still called, with an empty
                    // list.
                    cardViewBeans.clear();
                }
                callback.success(cardViewBeans);
            }
        };
        this.activity = activity;
        this.callback = callback;
        this.passManager =  new IPassManagerImpl();
        this.cardViewBeans = new CopyOnWriteArrayList<>();
    }

    public void loadData()
    {
        LogC.i("CouponCardDataManager", "loadData : start activity == null ? : " + (activity == null), false);
        Runnable launchCheckThread = new Runnable() {
            @Override
            public void run() {
                List<String> categories = new ArrayList<>();
                categories.add("coupon_offers_oversea");
                passManager.subscribePassData(categories,passDataCallback);
            }
        };
        ThreadPoolManager.getInstance().execute(launchCheckThread);
    }

    public void unregisterQueryListener() {
        passManager.unsubscribePassData(passDataCallback);
    }
}
