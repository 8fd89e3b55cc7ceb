/*
 * Loads overseas loyalty cards for an ILoyaltyCardDataCallBack. loadData subscribes for the
 * card_loyalty_oversea type on a pool thread. Each notifyResult first removes passes that share a
 * type and id, converts the rest to CardViewBean items, and rebuilds cardList with unused items
 * ahead of disabled ones. After the callback receives the list, the same list goes to a sort-info
 * check. MyComparator supplies the type-plus-id ordering that drives the duplicate removal.
 */
package com.huawei.wallet.pass.oversea.presenter;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoyaltyCardDataManager {
    private Activity activity;
    private ILoyaltyCardDataCallBack callBack;
    private List<CardViewBean> cardList;
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        public void notifyResult(List<IPassData> list) {
            LogC.i("OVS_LTC_TAG_LoyaltyCardDataManager", "iPassDataCallback : notifyResult success", false);
            if (list != null) {
                // Deduplication runs before conversion, so the "before" count logged below is
                // already the unique count, not the raw list size.
                List<IPassData> uniqueList = LoyaltyCardDataManager.this.removeDuplicatePasses(list);
                List<CardViewBean> cardViewBeans = MembershipPassUtils.changeBeanToLoyaltyCardList(LoyaltyCardDataManager.this.activity, IPassDataImpl.fromAll(uniqueList));
                LogC.i("OVS_LTC_TAG_LoyaltyCardDataManager", "iPassDataCallback : notifyResult size before # after : " + uniqueList.size() + " # " + cardViewBeans.size(), false);
                // The list is cleared and refilled on each notification, so the latest result
                // fully replaces the previous one.
                LoyaltyCardDataManager.this.cardList.clear();
                LoyaltyCardDataManager.this.cardList.addAll(TicketPassDataAdapter.getUnusedTickets(cardViewBeans));
                LoyaltyCardDataManager.this.cardList.addAll(TicketPassDataAdapter.getDisabledTickets(cardViewBeans));
            } else {
                LogC.e("OVS_LTC_TAG_LoyaltyCardDataManager", "iPassDataCallback : list == null", false);
                // A null result empties the list, and the callback below still fires with no null
                // check, so callBack must be non-null.
                LoyaltyCardDataManager.this.cardList.clear();
            }
            LoyaltyCardDataManager.this.callBack.success(LoyaltyCardDataManager.this.cardList);
            // Runs after the callback, with the same list object the callback received.
            TicketPassCommonUtil.checkPassTicketSortInfo("loyalty", LoyaltyCardDataManager.this.cardList);
        }
    };
    private IPassManagerImpl passManager;

    public LoyaltyCardDataManager(Activity activity, ILoyaltyCardDataCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.passManager = new IPassManagerImpl();
        this.cardList = new CopyOnWriteArrayList();
    }

    public void loadData() {
        boolean isActivityNull;
        StringBuilder logBuilder = new StringBuilder().append("loadData : start activity == null ? : ");
        if (this.activity == null) {
            isActivityNull = true;
        } else {
            isActivityNull = false;
        }
        LogC.i("OVS_LTC_TAG_LoyaltyCardDataManager", logBuilder.append(isActivityNull).toString(), false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                List<String> passTypeList = new ArrayList();
                passTypeList.add("card_loyalty_oversea");
                // Uses the four-argument subscribe overload, unlike the other managers in this
                // package.
                LoyaltyCardDataManager.this.passManager.subscribePassData(passTypeList, LoyaltyCardDataManager.this.passDataCallback, 1, true);
            }
        });
    }

    // Drops passes that share the same pass type and pass id.
    private ArrayList<IPassData> removeDuplicatePasses(List<IPassData> list) {
        // A TreeSet keeps one element per comparator-equal key, and addAll keeps the first pass
        // seen and drops later ones. For example, passes (typeA, 1), (typeA, 1), (typeA, 2) leave
        // two entries. The result comes back sorted by type joined with id, not in input order.
        TreeSet<IPassData> treeSet = new TreeSet(new MyComparator());
        treeSet.addAll(list);
        return new ArrayList(treeSet);
    }

    public void unregisterQueryListener() {
        this.passManager.unsubscribePassData(this.passDataCallback);
    }

    public int deleteLoyaltyCard(String passType, String passId) {
        LogC.i("OVS_LTC_TAG_LoyaltyCardDataManager", "deleteLoyaltyCard : start", false);
        if (this.passManager != null) {
            int result = this.passManager.deletePass(passType, passId, "USER_OPERATION_DELETE_CARD");
            LogC.i("OVS_LTC_TAG_LoyaltyCardDataManager", "deleteLoyaltyCard : result : " + result, false);
            return result;
        }
        LogC.i("OVS_LTC_TAG_LoyaltyCardDataManager", "deleteLoyaltyCard : passManager == null, return -1", false);
        return -1;
    }

    /**
     * Serializable, so a TreeSet built with it can itself be serialised; it compares by the joined
     * key only.
     */
    static class MyComparator implements Comparator, Serializable {
        private static final long serialVersionUID = -5863942784123591208L;

        private MyComparator() {
        }

        public int compare(Object arg0, Object arg1) {
            return comparePassKeys((IPassData) arg0, (IPassData) arg1);
        }

        // Orders by pass type + pass id; passes missing either key never compare equal.
        public int comparePassKeys(IPassData arg0, IPassData arg1) {
            String argExt0 = arg0.getPassType();
            String argExt1 = arg1.getPassType();
            String mergeArg0 = arg0.getPassId();
            String mergeArg1 = arg1.getPassId();
            // TextUtils.isEmpty treats null as empty too, so a pass with a null id also takes this
            // branch and stays in the set.
            if (TextUtils.isEmpty(argExt0) || TextUtils.isEmpty(mergeArg0) || TextUtils.isEmpty(argExt1) || TextUtils.isEmpty(mergeArg1)) {
                return -1;
            }
            // For example, type card with id 7 becomes card7 and is compared lexicographically
            // against the other pass's joined string; 0 marks a duplicate.
            return argExt0.concat(mergeArg0).compareTo(argExt1.concat(mergeArg1));
        }
    }
}
