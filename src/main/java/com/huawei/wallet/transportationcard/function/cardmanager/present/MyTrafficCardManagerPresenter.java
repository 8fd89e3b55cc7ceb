/*
 * Builds the flat list behind the card manager screen from card lists and cardManagerList held by
 * the superclass. handleCardData clears cardManagerList, adds home and local cards sorted together
 * by priority, then a title plus cloud cards and a title plus other-device cards, each section
 * only when its list is non-empty. It then posts refreshView to the UI thread, which redraws only
 * if a view is still attached. Card rows carry type 0 and a card; title rows carry type 1 and a
 * label.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.present;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyTrafficCardManagerPresenter extends TrafficCardManagerPresenter {
    public static final String logTag = "MyTrafficCardManagerPresenter";

    public final void addCardItems(ArrayList<CardManagerListItem> cardItems, List<TrafficCardListItem> trafficCardList, boolean isOtherDeviceCard) {
        // A null or empty list adds nothing.
        if (!ListUtils.isEmpty(trafficCardList)) {
            for (TrafficCardListItem cardItem : trafficCardList) {
                // Cards with an empty issue id are dropped.
                if (!TextUtils.isEmpty(cardItem.getIssueId())) {
                    CardManagerListItem item = new CardManagerListItem();
                    item.setType(0);
                    if (isOtherDeviceCard) {
                        // Sets type 2 on the shared card object itself, not on the wrapper row, so
                        // the change stays on the item in the source list.
                        cardItem.setType(2);
                    }
                    if (IssuerInfoUtils.isNoPrePayCardByRouter(cardItem.getIssueId())) {
                        ActivityCardInfo activityCardInfo = cardItem.getActivityCardInfo();
                        // A no-prepay card with gift type "0" is left out when
                        // SwipeGiftCardDataManager says its delete cannot be shown; "0".equals
                        // tolerates a null gift type.
                        if (activityCardInfo != null && "0".equals(activityCardInfo.getGiftType()) && !SwipeGiftCardDataManager.canShowDeleteGiftCard(cardItem.getIssueId())) {
                            LogC.info(logTag, "addToCardManagerList, package list local delete not show:" + cardItem.getIssueId());
                            continue;
                        }
                    }
                    item.setTrafficCard(cardItem);
                    cardItems.add(item);
                }
            }
            return;
        }
    }

    public final void addLocalCards() {
        addCardItems(cardManagerList, homeCardList, false);
        addCardItems(cardManagerList, localCardList, false);
        // Sorting runs after both lists are added, so home and local cards interleave by priority;
        // because Collections.sort is stable, equal cards keep home before local. Cloud and
        // other-device rows are added later and keep their input order.
        sortCards(cardManagerList);
    }

    public final void addCloudCardData() {
        if (ListUtils.isEmpty(cloudCardList)) {
            LogC.info(logTag, "handleCardData, trafficCloudCardData no data");
            return;
        }
        LogC.info(logTag, "handleCardData, trafficCloudCardData has data");
        addTitleItem(cardManagerList, R.string.transportation_on_cloud_card);
        addCardItems(cardManagerList, cloudCardList, false);
    }

    public final void addOtherDeviceCards() {
        if (ListUtils.isEmpty(otherDeviceCardList)) {
            LogC.info(logTag, "handleCardData, trafficOtherDeviceCardData no data");
            return;
        }
        LogC.info(logTag, "handleCardData, trafficOtherDeviceCardData has data");
        addTitleItem(cardManagerList, R.string.transportation_other_device_card);
        addCardItems(cardManagerList, otherDeviceCardList, true);
    }

    public final void addTitleItem(ArrayList<CardManagerListItem> cardManagerList, int stringId) {
        CardManagerListItem item = new CardManagerListItem();
        item.setType(1);
        item.setLabel(this.context.getString(stringId));
        cardManagerList.add(item);
    }

    // Puts higher-priority cards (by status, type and enabled state) first.
    public static int compareCardManagerItems(CardManagerListItem itemO1, CardManagerListItem itemO2) {
        // Tests run in a fixed order and the first one that separates the cards decides: status
        // 38, status 0 with activity info, status 1, type 6, enabled, status 2.
        TrafficCardListItem itemCard1 = itemO1.getTrafficCard();
        TrafficCardListItem itemCard2 = itemO2.getTrafficCard();
        // A missing card makes the pair compare equal.
        if (itemCard1 == null || itemCard2 == null) {
            LogC.error(logTag, "sortLocalData, itemO1 or itemO2 is null");
            return 0;
        } else if (itemCard1.getStatus() == 38 && itemCard2.getStatus() != 38) {
            return -1;
        } else {
            if (itemCard2.getStatus() == 38 && itemCard1.getStatus() != 38) {
                return 1;
            }
            // Status 0 counts here only together with activity info; status 0 without it passes on
            // to the later tests.
            if (itemCard1.getStatus() == 0 && itemCard1.getActivityCardInfo() != null
                    && !(itemCard2.getStatus() == 0 && itemCard2.getActivityCardInfo() != null)) {
                return -1;
            }
            if (itemCard2.getStatus() == 0 && itemCard2.getActivityCardInfo() != null
                    && !(itemCard1.getStatus() == 0 && itemCard1.getActivityCardInfo() != null)) {
                return 1;
            }
            // Example: card 1 has status 1 and is disabled, card 2 has status 2 and is enabled; no
            // earlier test separates them, so this returns -1 and card 1 sorts first despite being
            // disabled.
            if (itemCard1.getStatus() == 1 && itemCard2.getStatus() != 1) {
                return -1;
            }
            if (itemCard2.getStatus() == 1 && itemCard1.getStatus() != 1) {
                return 1;
            }
            if (itemCard1.getType() == 6 && itemCard2.getType() != 6) {
                return -1;
            }
            if (itemCard2.getType() == 6 && itemCard1.getType() != 6) {
                return 1;
            }
            if (itemCard1.isEnabled() && !itemCard2.isEnabled()) {
                return -1;
            }
            if (itemCard2.isEnabled() && !itemCard1.isEnabled()) {
                return 1;
            }
            if (itemCard1.getStatus() == 2 && itemCard2.getStatus() != 2) {
                return -1;
            }
            // Returns 0 when both or neither have status 2, and 1 only when just card 2 has it.
            if (itemCard2.getStatus() != 2 || itemCard1.getStatus() == 2) {
                return 0;
            }
            return 1;
        }
    }

    public final void refreshView() {
        // Checked when the posted task runs, because the view may detach between posting and
        // running.
        if (!isDetached()) {
            getView().refreshView();
        }
    }

    public final void sortCards(List<CardManagerListItem> items) {
        Collections.sort(items, new Comparator<CardManagerListItem>() {
            public int compare(CardManagerListItem o1, CardManagerListItem o2) {
                return MyTrafficCardManagerPresenter.compareCardManagerItems(o1, o2);
            }
        });
    }

    @Override
    public void handleCardData(boolean isFromLocalLoad) {
        LogC.info(logTag, "handleCardData Start");
        // Clearing first keeps repeated calls from duplicating rows.
        cardManagerList.clear();
        addLocalCards();
        addCloudCardData();
        addOtherDeviceCards();
        // The list is built on the calling thread; only the redraw is moved to the UI thread, so
        // the log below may run before it.
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                MyTrafficCardManagerPresenter.this.refreshView();
            }
        });
        // isFromLocalLoad only affects this log line.
        LogC.info(logTag, "traffic card contains title size " + cardManagerList.size() + ", is from localLoad:" + isFromLocalLoad);
    }

    @Override
    public void onViewAttached() {
        LogC.info(logTag, "init Start");
        super.onViewAttached();
        LogC.info(logTag, "init End");
    }
}
