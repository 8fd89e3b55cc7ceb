/*
 * Loads the gift card list for display and pushes it to an IOverseaGiftCardDataCallBack. loadData
 * subscribes, on a pool thread, to pass data filtered by card_gift_oversea. Each notifyResult from
 * the pass manager rebuilds cardList, unused cards first and then disabled ones, and hands it to
 * success. unregisterQueryListener removes that same callback object and pairs with loadData.
 */
package com.huawei.wallet.pass.oversea.giftcards.data;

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
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.pass.oversea.giftcards.callback.IOverseaGiftCardDataCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverseaGiftCardDataManager {
    private Activity activity;
    /**
     * A CopyOnWriteArrayList, so code iterating the list handed to success sees a snapshot while a
     * later notifyResult clears and refills it.
     */
    private List<CardViewBean> cardList;
    private IOverseaGiftCardDataCallBack dataCallBack;
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> list) {
            LogC.i("OVS_GFT_TAG_OverseaGiftCardDataManager", "iPassDataCallback : notifyResult success", false);
            if (list != null) {
                // Converts the raw pass data to card beans first; the log then shows the count
                // before and after the conversion.
                List<CardViewBean> cardBeans = MembershipPassUtils.changeBeanToGiftCardList(OverseaGiftCardDataManager.this.activity, IPassDataImpl.fromAll(list));
                LogC.i("OVS_GFT_TAG_OverseaGiftCardDataManager", "iPassDataCallback : notifyResult size before # after : " + list.size() + " # " + cardBeans.size(), false);
                // Cleared before refilling, so repeated notifications replace the list instead of
                // appending to it.
                OverseaGiftCardDataManager.this.cardList.clear();
                // Unused cards are added before disabled ones, which fixes their order in the list
                // passed on.
                OverseaGiftCardDataManager.this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(cardBeans));
                OverseaGiftCardDataManager.this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(cardBeans));
            } else {
                LogC.e("OVS_GFT_TAG_OverseaGiftCardDataManager", "iPassDataCallback : list == null", false);
                OverseaGiftCardDataManager.this.cardList.clear();
            }
            // success is called on both branches, with an empty list when the data is null, and
            // receives the shared cardList itself, not a copy.
            OverseaGiftCardDataManager.this.dataCallBack.success(OverseaGiftCardDataManager.this.cardList);
            // The sort check runs after the callback, on the same list.
            TicketPassCommonUtil.checkPassTicketSortInfo("gift", OverseaGiftCardDataManager.this.cardList);
        }
    };
    private IPassManagerImpl passManager;

    public OverseaGiftCardDataManager(Activity activity2, IOverseaGiftCardDataCallBack overseaGiftCardDataCallBack) {
        this.activity = activity2;
        this.dataCallBack = overseaGiftCardDataCallBack;
        this.passManager = new IPassManagerImpl();
        this.cardList = new CopyOnWriteArrayList<>();
    }

    public void loadData() {
        LogC.i("OVS_GFT_TAG_OverseaGiftCardDataManager", "loadData : start activity == null ? : " + (this.activity == null), false);
        // The subscription is made on a pool thread, so loadData returns before any data arrives.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> filter = new ArrayList<>();
                filter.add("card_gift_oversea");
                OverseaGiftCardDataManager.this.passManager.subscribePassData(filter, OverseaGiftCardDataManager.this.passDataCallback);
            }
        });
    }

    /**
     * Passes the same passDataCallback instance that loadData subscribed with.
     */
    public void unregisterQueryListener() {
        this.passManager.unsubscribePassData(this.passDataCallback);
    }
}
