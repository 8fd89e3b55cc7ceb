/*
 * Loads certificate cards for a caller through a singleton. queryAllCards stores the caller's
 * callback, creates and initialises an EidCardViewManager, and asks it for card data. The data
 * returns through dataCallBack, which filters the list in place and forwards it to the stored
 * callback. release drops the callback, tears down the view manager and clears the singleton, so
 * the next getInstance builds a fresh object. sortForCertAllCard is a separate static helper that
 * regroups a list by card type and status, then orders each group by pass id.
 */
package com.huawei.wallet.usercenter.cards.idcard;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.allcard.route.CertificateAllCardApi;
import com.huawei.wallet.allcard.route.CertificateAllCardCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CertificateAllCardManager implements CertificateAllCardApi {
    public static final String TAG = "CertificateAllCardManager";
    /**
     * An empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile CertificateAllCardManager instance = null;
    public EidCardViewManager eidCardViewManager;
    /**
     * Set by queryAllCards and cleared by release. Data that arrives after release finds it null
     * and is dropped with an error log.
     */
    public CertificateAllCardCallback callback;
    public EidCardDataCallBack dataCallBack = new EidCardDataCallBack() {

        @Override // com.huawei.wallet.usercenter.cards.idcard.EidCardDataCallBack
        public void onCardDataLoaded(List<CardViewBean> list) {
            if (CertificateAllCardManager.this.callback == null) {
                LogC.errorWithFlagRaw(CertificateAllCardManager.TAG, "mCertificateAllCardCallback is null", false);
                return;
            }
            // A null or empty list is forwarded unchanged, with no filtering.
            if (ListUtils.isEmpty(list)) {
                CertificateAllCardManager.this.callback.onCardsLoaded(list);
                return;
            }
            LogC.debugWithFlag(CertificateAllCardManager.TAG, "before，filterList cardViewBeanList size = " + list.size(), false);
            // Removal through the iterator shrinks the caller's own list, so the forwarded list is
            // that same object.
            Iterator<CardViewBean> it = list.iterator();
            while (it.hasNext()) {
                CardViewBean next = it.next();
                if (next != null && "hwpass.license.otherentity".equals(next.getCardPassType())) {
                    it.remove();
                }
                // Keeps a card of type 3 only when its status is 1. For example, a type-3 card
                // with status 7 is removed.
                if (next != null && next.getCardType() == 3 && next.getStatus() != 1) {
                    it.remove();
                }
            }
            LogC.infoWithFlag(CertificateAllCardManager.TAG, "after,filterList cardViewBeanList size = " + list.size(), false);
            // Checked again because release may clear the callback while filtering runs.
            if (CertificateAllCardManager.this.callback != null) {
                CertificateAllCardManager.this.callback.onCardsLoaded(list);
            }
        }
    };

    public static CertificateAllCardManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CertificateAllCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only clears the static reference. Code still holding the old object keeps using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    @Override // com.huawei.wallet.allcard.route.CertificateAllCardApi
    public void queryAllCards(Activity activity, CertificateAllCardCallback certificateAllCardCallback) {
        LogC.infoWithFlag(TAG, "[CertificateCard] getCertificateData begin.", false);
        // A second query replaces the earlier callback, so only the latest caller receives
        // results.
        this.callback = certificateAllCardCallback;
        // Each query builds a new view manager and overwrites the field with it.
        this.eidCardViewManager = new EidCardViewManager(activity, null, 0, null);
        // init runs before queryCardData on the new manager.
        this.eidCardViewManager.init();
        this.eidCardViewManager.queryCardData(this.dataCallBack);
    }

    @Override // com.huawei.wallet.allcard.route.CertificateAllCardApi
    public void release() {
        // release is called before destroy, and the field is then nulled so a repeated release
        // only logs.
        if (this.callback != null) {
            this.callback = null;
        }
        if (this.eidCardViewManager != null) {
            this.eidCardViewManager.release();
            this.eidCardViewManager.destroy();
            this.eidCardViewManager = null;
        } else {
            LogC.infoWithFlag(TAG, "eidCardViewManager is null", false);
        }
        resetInstance();
    }

    /**
     * Rebuilds the list in this group order: at most one type-3 card, then status 7, 1, 3, 4, 5
     * and 6, then 9. Only the first type-3 card reaches the front. A later one falls through to
     * the status checks, where status 1 is excluded for type 3. So two type-3 cards with status 1
     * leave only the first in the result. Null beans and any status outside those listed are
     * logged or skipped and do not return to the list.
     */
    public static void sortForCertAllCard(List<CardViewBean> list) {
        ArrayList<CardViewBean> arrayList = new ArrayList<>();
        ArrayList<CardViewBean> arrayList2 = new ArrayList<>();
        ArrayList<CardViewBean> arrayList3 = new ArrayList<>();
        ArrayList<CardViewBean> arrayList4 = new ArrayList<>();
        ArrayList<CardViewBean> arrayList5 = new ArrayList<>();
        ArrayList<CardViewBean> arrayList6 = new ArrayList<>();
        ArrayList<CardViewBean> arrayList7 = new ArrayList<>();
        ArrayList<CardViewBean> arrayList8 = new ArrayList<>();
        int i = 0;
        while (i < list.size()) {
            CardViewBean cardViewBean = list.get(i);
            if (cardViewBean != null) {
                if (cardViewBean.getCardType() == 3 && arrayList.size() < 1) {
                    arrayList.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 7) {
                    arrayList2.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 1 && cardViewBean.getCardType() != 3) {
                    arrayList3.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 3) {
                    arrayList4.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 4) {
                    arrayList5.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 5) {
                    arrayList6.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 6) {
                    arrayList7.add(cardViewBean);
                } else if (cardViewBean.getStatus() == 9) {
                    arrayList8.add(cardViewBean);
                } else {
                    LogC.infoWithFlag(TAG, "sortListForCertAllCard,status=" + cardViewBean.getStatus(), false);
                }
            }
            i++;
        }
        // The list is cleared only after every bean has been placed in a bucket, so reading and
        // rewriting the same list is sound.
        list.clear();
        // The first group holds at most one bean, so it needs no sorting.
        list.addAll(arrayList);
        sortByPassId(arrayList2);
        list.addAll(arrayList2);
        sortByPassId(arrayList3);
        list.addAll(arrayList3);
        sortByPassId(arrayList4);
        list.addAll(arrayList4);
        sortByPassId(arrayList5);
        list.addAll(arrayList5);
        sortByPassId(arrayList6);
        list.addAll(arrayList6);
        sortByPassId(arrayList7);
        list.addAll(arrayList7);
        sortByPassId(arrayList8);
        list.addAll(arrayList8);
    }

    /**
     * Collections.sort is stable, so beans that compare equal keep their bucket order.
     */
    public static void sortByPassId(ArrayList<CardViewBean> arrayList) {
        Collections.sort(arrayList, (first, second) -> compareByPassId(first, second));
    }

    // Beans without a pass id are ordered before those that have one
    public static int compareByPassId(CardViewBean cardViewBean, CardViewBean cardViewBean2) {
        // Two empty ids give 0, so the stable sort keeps their order. Two present ids use
        // String.compareTo, which is lexicographic: "A10" sorts before "A9".
        if (TextUtils.isEmpty(cardViewBean.getCardPassId()) || TextUtils.isEmpty(cardViewBean2.getCardPassId())) {
            return (TextUtils.isEmpty(cardViewBean.getCardPassId()) && TextUtils.isEmpty(cardViewBean2.getCardPassId())) ? 0 : TextUtils.isEmpty(cardViewBean.getCardPassId()) ? -1 : 1;
        }
        return cardViewBean.getCardPassId().compareTo(cardViewBean2.getCardPassId());
    }
}
