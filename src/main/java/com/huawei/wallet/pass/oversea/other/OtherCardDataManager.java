/*
 * Loads the passes of type card_other and turns them into card view beans for a caller. loadData
 * subscribes on a pool thread, using one callback object that lives as long as the manager. Each
 * notification rebuilds the shared cardList and hands it to the OtherPassCallBack.
 * unregisterQueryListener removes that same callback once results are no longer wanted.
 */
package com.huawei.wallet.pass.oversea.other;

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
import com.huawei.wallet.pass.oversea.other.callback.OtherPassCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtherCardDataManager {
   private Activity activity;
   private IPassDataCallback passDataCallback = new IPassDataCallback() {
      public void notifyResult(List<IPassData> passDataList) {
         if (passDataList != null) {
            LogC.i("CouponCardDataManager", "notifyResult: list.size = " + passDataList.size(), false);
            List cardBeans = MembershipPassUtils.changeBeanToLoyaltyCardList(OtherCardDataManager.this.activity, IPassDataImpl.fromAll(passDataList));
            LogC.i("CouponCardDataManager", "iPassDataCallback : notifyResult size before # after : " + passDataList.size() + " # " + cardBeans.size(), false);
            // Cleared before refilling, so a repeated notification replaces the earlier cards
            // instead of appending to them.
            OtherCardDataManager.this.cardList.clear();
            // Unused tickets go first and disabled ones after, so a result with two usable passes
            // and one disabled pass yields the two usable ones followed by the disabled one.
            OtherCardDataManager.this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(cardBeans));
            OtherCardDataManager.this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(cardBeans));
         } else {
            LogC.e("CouponCardDataManager", "notifyResult: iPassDataCallback : list == null", false);
            // A null result still reaches success below with an empty list, so the receiver can
            // clear what it shows.
            OtherCardDataManager.this.cardList.clear();
         }

         // The same list object is passed each time, so unless the receiver copies it, the next
         // notification changes what it holds.
         OtherCardDataManager.this.callback.success(OtherCardDataManager.this.cardList);
      }
   };
   private IPassManagerImpl passManager;
   private List<CardViewBean> cardList;
   private OtherPassCallBack callback;

   public OtherCardDataManager(Activity activity, OtherPassCallBack callback) {
      this.activity = activity;
      this.callback = callback;
      this.passManager = new IPassManagerImpl();
      // A copy-on-write list lets a notification replace the contents while another reader
      // iterates them without a concurrent modification error.
      this.cardList = new CopyOnWriteArrayList<>();
   }

   /**
     * 加载数据
     */
    public void loadData() {
        LogC.i("CouponCardDataManager", "loadData : start activity == null ? : " + (this.activity == null), false);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<String> passTypeList = new ArrayList<>();
                passTypeList.add("card_other");
                OtherCardDataManager.this.passManager.subscribePassData(passTypeList, OtherCardDataManager.this.passDataCallback);
            }
        };
        // The subscription starts off the calling thread, and results arrive later through
        // passDataCallback rather than from this method.
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * 释放资源
     */
    public void unregisterQueryListener() {
        // Must receive the same callback instance that loadData subscribed, which is why that
        // callback is a field and not created per call.
        passManager.unsubscribePassData(passDataCallback);
    }
}
