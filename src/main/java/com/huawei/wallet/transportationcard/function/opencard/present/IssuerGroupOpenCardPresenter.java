/*
 * Presenter for the issuer-group screen: it fetches the supported traffic card list and prepares
 * it for display. The list comes back through a callback that reaches the OpenCardView only while
 * the view is attached. The view then calls filterVirtualIssuerCard and sortTrafficCardListItem on
 * the list, and both change that list in place.
 */
package com.huawei.wallet.transportationcard.function.opencard.present;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.opencard.OpenCardView;
import com.huawei.wallet.utils.SupportedTrafficCardListItemComparator;

import java.util.ArrayList;
import java.util.Collections;

public class IssuerGroupOpenCardPresenter extends TransportBasePresenter<OpenCardView> {
    private static final String TAG = IssuerGroupOpenCardPresenter.class.getSimpleName();

    /**
     * querySupportedTrafficCardList
     *
     * @param cardInfoManager cardInfoManager
     */
    public void querySupportedTrafficCardList(CardInfoManagerApi cardInfoManager) {
        cardInfoManager.querySupportedTrafficCardListFromSwitchActivity(list -> notifyTrafficCardListFinished(list));
    }

    private void notifyTrafficCardListFinished(ArrayList<SupportedTrafficCardListItem> list) {
        // Results that arrive after the view has detached are dropped.
        if (isDetached()) {
            return;
        }
        getView().queryTrafficCardListFinished(list);
    }

    /**
     * 过滤卡列表，去除指定issuerId的卡和reader-mode的卡
     *
     * @param allTrafficCardListFromServer allTrafficCardListFromServer
     * @param orderNo                      orderNo
     */
    public void filterVirtualIssuerCard(ArrayList<SupportedTrafficCardListItem> allTrafficCardListFromServer,
                                        String orderNo) {
        // listItems is the caller's list object itself, so removals here show in the caller's
        // list.
        ArrayList<SupportedTrafficCardListItem> listItems = allTrafficCardListFromServer;
        //过滤当前发卡机构
        SupportedTrafficCardListItem itemToRemoved = null;
        // 过滤海外卡
        SupportedTrafficCardListItem itemAbroad = null;
        // Matches are only recorded during the loop and removed afterwards, which avoids a
        // ConcurrentModificationException; if several items match either test, only the last one
        // of each is removed.
        for (SupportedTrafficCardListItem item : listItems) {
            // orderNo is dereferenced directly, so it must be non-null.
            if (orderNo.equals(item.getIssuerId())) {
                itemToRemoved = item;
            }

            if ("reader-mode".equals(item.getProvisionType())) {
                itemAbroad = item;
            }
        }
        if (itemToRemoved != null) {
            listItems.remove(itemToRemoved);
        }
        if (itemAbroad != null) {
            listItems.remove(itemAbroad);
        }
    }

    /**
     * 对发卡机构进行排序
     * 发卡机构列表的排序分为两种：
     * （1）如果有推荐发卡机构，则将推荐发卡机构放到列表首位
     * （2）如果定位失败或无推荐城市，则按SupportedTrafficCardListItemComparator进行排列
     *
     * @param listItems listItems
     * @param orderNo   orderNo
     */
    public void sortTrafficCardListItem(ArrayList<SupportedTrafficCardListItem> listItems,
                                        String orderNo) {
        //优先级展示 , 如果orderNo 为空则没有推荐发卡机构，按比较器排序
        if (!StringUtil.isEmpty(orderNo, true)) {
            SupportedTrafficCardListItem itemToTop = null;
            for (SupportedTrafficCardListItem item : listItems) {
                if (orderNo.equals(item.getIssuerId())) {
                    LogC.i(TAG, "issuerId : " + item.getIssuerId() + "ProvisionType = " + item.getProvisionType());
                    itemToTop = item;
                }
            }
            // Example: [A, B, C] with orderNo equal to C's issuerId becomes [C, A, B]; the other
            // items keep their order and no comparator sort runs. If nothing matches, the list
            // stays as it is.
            if (itemToTop != null) {
                listItems.remove(itemToTop);
                listItems.add(0, itemToTop);
            }
        } else {
            Collections.sort(listItems, new SupportedTrafficCardListItemComparator());
            LogC.i(TAG, "If the location fails or no recommendation city is available");
        }

    }
}
