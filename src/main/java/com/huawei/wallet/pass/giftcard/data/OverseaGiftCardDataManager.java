/*
 * Loads oversea gift card passes and turns them into an ordered list of card views for a callback.
 * loadData queries passes by the single id "card_gift_oversea" on a pooled thread.
 * registerCallback asks the pass manager for the pass list. Both deliver to the same
 * passDataCallback, which converts the passes, rebuilds cardViewList, notifies callBack and then
 * checks ticket sort info. The list object is created once and shared between every delivery and
 * the callback receiver.
 */
package com.huawei.wallet.pass.giftcard.data;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.giftcard.callback.IOverseaGiftCardDataCallBack;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverseaGiftCardDataManager {
    public static final String TAG = "OVS_GFT_TAG_OverseaGiftCardDataManager";
    public Activity activity;
    public IOverseaGiftCardDataCallBack callBack;
    /**
     * A CopyOnWriteArrayList, so iterators taken by the receiver work on a snapshot while a later
     * delivery clears and refills the same list.
     */
    public List<CardViewBean> cardViewList;
    public IPassManagerImpl passManager;
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override // com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback
        public void onPassDataLoaded(List<IPassData> list) {
            LogC.info(OverseaGiftCardDataManager.TAG, "iPassDataCallback : notifyResult success", false);
            if (list != null) {
                // Conversion can change the count; the log shows both sizes, e.g. "5 # 4" when
                // five passes yield four card views.
                List<CardViewBean> cardViewBeen = MembershipPassUtils.changeBeanToGiftCardList(OverseaGiftCardDataManager.this.activity, list);
                LogC.info(OverseaGiftCardDataManager.TAG, "iPassDataCallback : notifyResult size before # after : " + list.size() + " # " + cardViewBeen.size(), false);
                // Rebuilt in place rather than replaced, so any reference already handed to
                // callBack sees the new contents. Unused cards are added before disabled ones, so
                // all unused cards come first.
                OverseaGiftCardDataManager.this.cardViewList.clear();
                OverseaGiftCardDataManager.this.cardViewList.addAll(TicketPassDataAdapter.getUnusedTickets(cardViewBeen));
                OverseaGiftCardDataManager.this.cardViewList.addAll(TicketPassDataAdapter.getDisabledTickets(cardViewBeen));
            } else {
                LogC.warn(OverseaGiftCardDataManager.TAG, "iPassDataCallback : list == null", false);
                // A null list empties the cards, so the callback gets an empty list instead of
                // stale cards.
                OverseaGiftCardDataManager.this.cardViewList.clear();
            }
            // With no callback the list is still rebuilt and the sort check still runs.
            if (OverseaGiftCardDataManager.this.callBack != null) {
                OverseaGiftCardDataManager.this.callBack.onCardsLoaded(OverseaGiftCardDataManager.this.cardViewList);
            }
            // Runs on every delivery, including a null list, with the label "gift".
            TicketPassCommonUtil.checkPassTicketSortInfo("gift", OverseaGiftCardDataManager.this.cardViewList);
        }
    };

    public OverseaGiftCardDataManager(Activity activity, IOverseaGiftCardDataCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.passManager = new IPassManagerImpl();
        this.cardViewList = new CopyOnWriteArrayList();
    }

    public void loadData() {
        LogC.info(TAG, "loadData : start activity == null ? : " + (this.activity == null), false);
        // The query runs on the thread pool, so loadData returns before any data arrive, and
        // results come only through passDataCallback.
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                List<String> singleList = new ArrayList<>();
                singleList.add("card_gift_oversea");
                OverseaGiftCardDataManager.this.passManager.loadPassDataByIds(singleList, OverseaGiftCardDataManager.this.passDataCallback);
            }
        });
    }

    /**
     * Shares passDataCallback with loadData, so the full pass list also rebuilds cardViewList and
     * notifies callBack.
     */
    public void registerCallback() {
        this.passManager.loadPassList(this.passDataCallback);
    }
}
