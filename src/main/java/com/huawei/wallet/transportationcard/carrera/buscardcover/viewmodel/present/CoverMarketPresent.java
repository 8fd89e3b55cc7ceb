/*
 * Loads, on a thread pool, the grouped card products for the cover market screen and keeps them in
 * memory for lookups by position. getGroupList hands this presenter, the product id and the
 * callback to a QueryGroupListRunnable, which reaches the private loadGroupList through
 * performLoadGroupList. loadGroupList appends matching cards to groupItems and then fires the
 * callback. getTargetGroupItem(int) reads from that list and remembers the chosen item, which the
 * no-argument getter later returns.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetSearchHintRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.BuscardCoverMarketActivity;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.QueryGroupListRunnable;

public class CoverMarketPresent extends TransportBasePresenter<BuscardCoverMarketActivity> {
    private static final String TAG;
    /**
     * Appended to by loadGroupList on the worker thread and read by the name list and positional
     * lookups.
     */
    private ArrayList<GroupProductItem> groupItems;
    /**
     * Last item picked by a valid position; null until such a lookup succeeds.
     */
    private GroupProductItem targetGroupItem;

    public interface QueryGroupListCallBack {
        void queryGroupListCallBack();
    }

    public CoverMarketPresent() {
        this.groupItems = new ArrayList();
        this.targetGroupItem = null;
    }

    static {
        TAG = CoverMarketPresent.class.getSimpleName();
    }

    /**
     * Names come out in list order, so index i here matches getTargetGroupItem(i); the result is
     * empty before a load has run.
     */
    public Collection<? extends String> getGroupNameList() {
        Collection<String> groupNameList = new ArrayList();
        Iterator iterator = this.groupItems.iterator();
        while (iterator.hasNext()) {
            groupNameList.add(((GroupProductItem) iterator.next()).getProductName());
        }
        return groupNameList;
    }

    /**
     * A position past the end returns null and leaves the remembered item unchanged.
     */
    public GroupProductItem getTargetGroupItem(int position) {
        if (position >= this.groupItems.size()) {
            return null;
        }
        this.targetGroupItem = this.groupItems.get(position);
        return this.targetGroupItem;
    }

    public void getGroupList(String productId, QueryGroupListCallBack queryGroupListCallBack) {
        // loadGroupList calls the callback without a null check, so a null callback skips loading
        // entirely.
        if (queryGroupListCallBack == null) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new QueryGroupListRunnable(this, productId, queryGroupListCallBack));
    }

    private void loadGroupList(String productId, QueryGroupListCallBack queryGroupListCallBack) {
        LogC.i(TAG, "getGroupList start");
        // With no product id, the target card chosen by TrafficCoverUtils under the current
        // intelligent-switch setting stands in; with no such card, the callback fires and the list
        // stays as it was.
        if (TextUtils.isEmpty(productId)) {
            LogC.i(TAG, "getGroupList no target");
            TACardInfo targetCard = TrafficCoverUtils.getTargetCard(getContext(), IntelligentSwitchCardUtil.isSwitchOn(getContext()), true);
            if (targetCard == null) {
                queryGroupListCallBack.queryGroupListCallBack();
                return;
            }
            productId = targetCard.getProductId();
        }
        List<TACardInfo> cardInfos = TrafficCoverUtils.getSupportedTrafficCard(getContext(), true);
        for (TACardInfo card : cardInfos) {
            // Only cards whose group type and status both equal 2 are listed.
            if (2 == card.getCardGroupType() && 2 == card.getCardStatus()) {
                CardProductInfoItem info = Router.getCardAndIssuerInfoCacheApi(getContext()).cacheCardProductInfoItem(card.getProductId());
                GroupProductItem item = new GroupProductItem(info.getGroupProductId(), info.getProductId(), info.getProductName());
                // The card matching productId goes to the front: cards A, B, C with productId B
                // give [A], then [B, A], then [B, A, C]. If several cards match, the last one ends
                // at index 0.
                if (TextUtils.equals(productId, card.getProductId())) {
                    this.groupItems.add(0, item);
                } else {
                    this.groupItems.add(item);
                }
            }
        }
        LogC.i(TAG, "getGroupList end size = " + this.groupItems.size());
        // Fires on whatever thread ran loadGroupList, which is the pool thread when started
        // through getGroupList.
        queryGroupListCallBack.queryGroupListCallBack();
    }

    public void getSearchHint(GetSearchHintRunnable.SearchHintCallBack searchHintCallBack) {
        // The callback goes straight to the runnable; no null check is made here.
        ThreadPoolManager.getInstance().execute(new GetSearchHintRunnable(getContext(), searchHintCallBack));
    }

    public GroupProductItem getTargetGroupItem() {
        return this.targetGroupItem;
    }

    // Entry point for the background runnable to load the group list.
    public static void performLoadGroupList(CoverMarketPresent present, String productId, QueryGroupListCallBack queryGroupListCallBack) {
        present.loadGroupList(productId, queryGroupListCallBack);
    }
}
