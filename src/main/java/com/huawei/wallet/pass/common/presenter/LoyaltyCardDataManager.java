/*
 * Loads overseas loyalty-card passes, sorts and deduplicates them, converts them to CardViewBean
 * cards and delivers them to an ILoyaltyCardDataCallBack. loadData and loadMembershipData each
 * queue a different IPassManagerImpl query on a ThreadPoolFactory pool, and registerCallback
 * subscribes through loadPassList. Every result reaches passDataCallback, which calls refreshCards
 * and then checkPassTicketSortInfo on the rebuilt list. unregisterQueryListener removes that same
 * callback instance. deleteLoyaltyCard is a separate synchronous path that returns the delete
 * result code.
 */
package com.huawei.wallet.pass.common.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoyaltyCardDataManager {
    public static final String LOG_TAG = "OVS_LTC_TAG_LoyaltyCardDataManager";
    public Activity activity;
    /**
     * Holds a CopyOnWriteArrayList, so readers iterating it while refreshCards rewrites it work on
     * a snapshot. The caller is given this same instance rather than a copy.
     */
    public List<CardViewBean> cardList;
    public ILoyaltyCardDataCallBack callback;
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            LogC.infoWithFlag(LoyaltyCardDataManager.LOG_TAG, "iPassDataCallback : notifyResult success", false);
            LoyaltyCardDataManager.this.refreshCards(list);
            // Runs after refreshCards has already notified the caller, and receives the same list
            // that was delivered.
            TicketPassCommonUtil.checkPassTicketSortInfo("loyalty", LoyaltyCardDataManager.this.cardList);
        }
    };
    public IPassManagerImpl passManager;

    /**
     * Orders passes by passType concatenated with passId, and a TreeSet using it keeps only one
     * pass per combined key. For example, ("loyalty","1") sorts before ("loyalty","2"), and two
     * copies of ("loyalty","1") collapse into one. The key is a plain concatenation, so type "ab"
     * with id "c" compares equal to type "a" with id "bc".
     */
    public static class MyComparator implements Comparator<IPassData>, Serializable {
        private static final long serialVersionUID = -5863942784123591208L;

        private MyComparator() {
        }

        @Override
        public int compare(IPassData passData1, IPassData passData2) {
            String cardNo1 = passData1.getPassType();
            String cardNo2 = passData2.getPassType();
            String id1 = passData1.getPassId();
            String id2 = passData2.getPassId();
            // A null or empty part is read as "", so a pass with no id compares by its type alone.
            // When all four parts are non-empty, this branch and the final return build the same
            // key.
            if (TextUtils.isEmpty(cardNo1) || TextUtils.isEmpty(id1) || TextUtils.isEmpty(cardNo2) || TextUtils.isEmpty(id2)) {
                return nullToEmpty(cardNo1).concat(nullToEmpty(id1)).compareTo(nullToEmpty(cardNo2).concat(nullToEmpty(id2)));
            }
            return cardNo1.concat(id1).compareTo(cardNo2.concat(id2));
        }

        private static String nullToEmpty(String value) {
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    public LoyaltyCardDataManager(Activity activity, ILoyaltyCardDataCallBack callBack) {
        this.activity = activity;
        this.callback = callBack;
        this.passManager = new IPassManagerImpl();
        this.cardList = new CopyOnWriteArrayList();
    }

    public void loadData() {
        LogC.infoWithFlag(LOG_TAG, "loadData : start activity == null ? : " + (this.activity == null), false);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadData", new Runnable() {
            @Override
            public void run() {
                List<String> typeList = new ArrayList<>();
                typeList.add("card_loyalty_oversea");
                // This path uses queryPassDataListWithIndex, while loadMembershipData below asks
                // loadPassDataByIds for the same type. Results from both land in passDataCallback.
                LoyaltyCardDataManager.this.passManager.queryPassDataListWithIndex(typeList, LoyaltyCardDataManager.this.passDataCallback, 1, true);
            }
        });
    }

    public void loadMembershipData() {
        LogC.infoWithFlag(LOG_TAG, "loadData : start activity == null ? : " + (this.activity == null), false);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadMembershipData", new Runnable() {
            @Override
            public void run() {
                List<String> typeList = new ArrayList<>();
                typeList.add("card_loyalty_oversea");
                LoyaltyCardDataManager.this.passManager.loadPassDataByIds(typeList, LoyaltyCardDataManager.this.passDataCallback);
            }
        });
    }

    /**
     * synchronized so that two results arriving on different threads cannot interleave their clear
     * and addAll steps on cardList. callback is called without a null check, so the constructor
     * must receive a non-null one.
     */
    public final synchronized void refreshCards(List<IPassData> list) {
        if (list != null) {
            // Deduplication happens before conversion, so the logged count before the "#" is the
            // number of passes after duplicates were dropped, not the raw count.
            List<IPassData> sortedList = sortAndDeduplicate(list);
            List<CardViewBean> beanList = MembershipPassUtils.changeBeanToLoyaltyCardList(this.activity, sortedList);
            LogC.infoWithFlag(LOG_TAG, "iPassDataCallback : notifyResult size before # after : " + sortedList.size() + " # " + beanList.size(), false);
            this.cardList.clear();
            // Unused cards are added before disabled ones, so active cards always come first in
            // the list the caller sees.
            this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(beanList));
            this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(beanList));
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "iPassDataCallback : list == null", false);
            // A null result still empties the list and notifies the caller, so no stale cards
            // remain.
            this.cardList.clear();
        }
        LogC.infoWithFlag(LOG_TAG, "iPassDataCallback mLoyaltyCardList is " + this.cardList.size(), false);
        this.callback.onDataLoaded(this.cardList);
    }

    /**
     * Returns a new ArrayList in ascending key order, and an empty input gives an empty list. When
     * duplicates exist, the first one met in the input is kept, because TreeSet.add leaves an
     * existing equal element in place.
     */
    public final ArrayList<IPassData> sortAndDeduplicate(List<IPassData> list) {
        Set<IPassData> set = new TreeSet(new MyComparator());
        set.addAll(list);
        return new ArrayList(set);
    }

    public int deleteLoyaltyCard(String passType, String passId) {
        LogC.infoWithFlag(LOG_TAG, "deleteLoyaltyCard : start", false);
        // Stays -1 only when passManager is null. Otherwise it is the value deleteWhiteCardLegacy
        // returns for a delete tagged as a user operation.
        int result = -1;
        if (this.passManager != null) {
            result = this.passManager.deleteWhiteCardLegacy(passType, passId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
            LogC.infoWithFlag(LOG_TAG, "deleteLoyaltyCard : result : " + result, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "deleteLoyaltyCard : passManager == null, return -1", false);
        }
        return result;
    }

    public void registerCallback() {
        // Unlike deleteLoyaltyCard, there is no null guard here; passManager is set in the
        // constructor. The call runs on the caller's thread and feeds the same handler as the load
        // methods.
        this.passManager.loadPassList(this.passDataCallback);
    }

    /**
     * Stops the pass updates that registerCallback subscribed to.
     */
    public void unregisterQueryListener() {
        this.passManager.unsubscribePassData(this.passDataCallback);
    }
}
