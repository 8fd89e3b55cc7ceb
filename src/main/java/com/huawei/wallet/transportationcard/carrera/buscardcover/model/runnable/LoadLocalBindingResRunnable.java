/*
 * Builds the cover lists for bound traffic cards from local data and hands them to the callback in
 * one call. run() takes the binding records from queryBindingRes and keeps those that pass
 * filterFaceItems. It turns each kept record into a cover item whose download status shows whether
 * the face is applied to an enabled card or its picture is already on disk. It then appends
 * default covers built from the cards in the TA, and invalid covers. The callback receives pairs
 * keyed "general", "default" and "inValid", in that order. The comparators and divider are helpers
 * that order or group pairs and face items by product.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadLocalBindingResRunnable extends BaseLoadResModel implements Runnable {
    private static final String TAG = LoadLocalBindingResRunnable.class.getSimpleName();
    private final Context context;
    private final TrafficCardFaceModelCallBack callBack;
    /**
     * Orders (productId, items) pairs. A pair keyed "general" sorts before any other pair. The
     * first argument is checked first, so two "general" keys give -1. For example, ("general", a)
     * against ("123", b) gives -1, and ("123", b) against ("general", a) gives 1. All other keys
     * go to compareByEnabled.
     */
    private Comparator pairComparator = new Comparator<Pair<String, List<TrafficCoverItem>>>() {
        public int compare(Pair<String, List<TrafficCoverItem>> o1, Pair<String, List<TrafficCoverItem>> o2) {
            return comparePairs(o1, o2);
        }
        public int comparePairs(Pair<String, List<TrafficCoverItem>> o1, Pair<String, List<TrafficCoverItem>> o2) {
            String productId1 = o1.first;
            String productId2 = o2.first;
            if (TextUtils.equals(productId1, "general")) {
                return -1;
            }
            if (TextUtils.equals(productId2, "general")) {
                return 1;
            }
            return compareByEnabled(productId1, productId2);
        }

        // Enabled cards come first; among enabled cards, order by status update time.
        private int compareByEnabled(String productId1, String productId2) {
            // Each comparison asks TrafficCoverProductsUtils again whether each product's card is
            // enabled. Nothing is cached between calls.
            boolean card1Enabled = TrafficCoverProductsUtils.isCardEnabled(LoadLocalBindingResRunnable.this.context, productId1);
            boolean card2Enabled = TrafficCoverProductsUtils.isCardEnabled(LoadLocalBindingResRunnable.this.context, productId2);

            if (card1Enabled && !card2Enabled) {
                return -1;
            }
            if (!card1Enabled && card2Enabled) {
                return 1;
            }
            // Reached only when neither card is enabled, so the two compare as equal.
            if (!card1Enabled || !card2Enabled) {
                return 0;
            }
            // Both cards are enabled, so their status update times are read from the TA card list.
            // A product id with no matching card keeps the time 0.
            List<TACardInfo> cards = TrafficCoverProductsUtils.getBusCardsFromTA(LoadLocalBindingResRunnable.this.context);
            long statusUpdateTime1 = 0;
            long statusUpdateTime2 = 0;
            // The loop does not stop at a match, so for each product id the last matching card's
            // time is used.
            for (TACardInfo card : cards) {
                if (card.getProductId().equals(productId1)) {
                    statusUpdateTime1 = card.getStatusUpdateTime();
                } else if (card.getProductId().equals(productId2)) {
                    statusUpdateTime2 = card.getStatusUpdateTime();
                }
            }
            // The earlier update time sorts first. For example, times 100 and 300 give -200, which
            // puts card 1 before card 2.
            return (int) (statusUpdateTime1 - statusUpdateTime2);
        }
    };
    /**
     * Delegates to compareFaceItems, which in turn uses compareByGroup.
     */
    Comparator<TrafficCardFaceItem> faceItemComparator = LoadLocalBindingResRunnable::compareFaceItems;

    public LoadLocalBindingResRunnable(Context context, TrafficCardFaceModelCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Two items that are both in group 2 are ordered by their cover product id strings, so "12"
     * comes before "3". Items in the same other group give 0. Items in different groups give 1.
     */
    private static int compareByGroup(TrafficCardFaceItem o1, TrafficCardFaceItem o2) {
        if (o1.getCardFaceGroup() == 2 && o2.getCardFaceGroup() == 2) {
            return o1.getCardFaceProductId().compareTo(o2.getCardFaceProductId());
        } else {
            return o1.getCardFaceGroup() == o2.getCardFaceGroup() ? 0 : 1;
        }
    }

    public void run() {
        // The list is empty when it is sorted below, so the final order of the pairs comes only
        // from the three add calls.
        List<Pair<String, List<TrafficCoverItem>>> list = new ArrayList();
        // Only binding records that pass the resource, type, wallet and block checks in
        // filterFaceItems become cover items.
        List<TrafficCardFaceItem> bindList = filterFaceItems(queryBindingRes(this.context));
        List<TrafficCoverItem> bindingResultItem = new ArrayList();
        for (TrafficCardFaceItem faceItem : bindList) {
            bindingResultItem.add(buildCoverItem(faceItem));
        }
        Collections.sort(list, this.pairComparator);
        list.add(new Pair("general", bindingResultItem));
        List<TrafficCoverItem> defaultCoverList = getDefaultCoverItems();
        list.add(new Pair("default", defaultCoverList));
        List<TrafficCoverItem> invalidCoverList = getInValidCoverItems();
        list.add(new Pair("inValid", invalidCoverList));
        // The callback runs on whatever thread executes this runnable.
        this.callBack.loadLocalDbDataCallBack(list);
    }

    /**
     * Uses the same filter as the bound faces. Unlike buildCoverItem, it does not look up applied
     * or download status, so each item keeps whatever status the TrafficCoverItem constructor
     * gives it.
     */
    private List<TrafficCoverItem> getInValidCoverItems() {
        List<TrafficCardFaceItem> valids = filterFaceItems(TrafficCardFaceDbManager.getInstance(this.context).queryInValidCardFaceItems());
        List<TrafficCoverItem> trafficCoverItems = new ArrayList();
        for (TrafficCardFaceItem valid : valids) {
            trafficCoverItems.add(new TrafficCoverItem(valid));
        }
        return trafficCoverItems;
    }

    // Groups the elements so that each sublist holds elements the comparator treats as equal to its first one.
    public static <T> List<List<T>> divider(Collection<T> list, Comparator<? super T> c) {
        // Each element is compared only with the first element of each existing group. It joins
        // the first group that compares as 0, or else starts a new group, so groups keep encounter
        // order. For example, with faceItemComparator, A(group 1), B(group 2), C(group 1) gives
        // [[A, C], [B]]. An empty collection gives an empty list.
        List<List<T>> matrix = new ArrayList();
        for (T target : list) {
            boolean hasFound = false;
            for (int index = 0; index < matrix.size(); index++) {
                if (0 != c.compare(target, matrix.get(index).get(0))) {
                    continue;
                } else {
                    ((List) matrix.get(index)).add(target);
                    hasFound = true;
                    break;
                }
            }
            if (!hasFound) {
                List<T> temp = new ArrayList();
                matrix.add(temp);
                temp.add(target);
            }
        }
        return matrix;
    }

    /**
     * Each binding record is matched to its row in the resource database by face id. The resource
     * row, not the binding record, is what gets added, with the binding's end date copied onto it.
     * Records with no resource row are dropped.
     */
    private List<TrafficCardFaceItem> filterFaceItems(List<TrafficCardFaceItem> list) {
        List<TrafficCardFaceItem> faceItemList = new ArrayList();
        for (TrafficCardFaceItem item : list) {
            TrafficCardFaceItem faceItem = TrafficCardFaceDbManager.getInstance(this.context).queryByFaceIdInResDb(item.getCardFaceId());
            if (faceItem == null) {
                LogC.i(TAG, "LoadLocalBindingResRunnable run faceItem == null");
            } else if (item.getStatus() == 99) {
                faceItem.setEndDate(item.getEndDate());
                faceItemList.add(faceItem);
            } else if (faceItem.getCardFaceType() != 1) {
                LogC.i(TAG, "LoadLocalBindingResRunnable run not free");
            } else if (TrafficCoverUtils.faceItemForWallet(item)) {
                if (isBlockedServiceCard(faceItem)) {
                    LogC.i(TAG, "item has fastApp");
                } else {
                    faceItem.setEndDate(item.getEndDate());
                    faceItemList.add(faceItem);
                }
            } else {
                LogC.i(TAG, "item not for wallet ");
            }
        }
        return faceItemList;
    }

    private boolean isBlockedServiceCard(TrafficCardFaceItem item) {
        // The preference holds the blocked city cover services. A missing or blank value, or a
        // blank product id, means the item is not blocked.
        String cityCard = NFCPreferences.getInstance(this.context).getString("COVER_CITY_BLOCK_SERVICECARD", null);
        String cardProductId = item.getCardFaceProductId();
        if (StringUtil.isEmpty(cityCard, true) || StringUtil.isEmpty(cardProductId, true)) {
            return false;
        }
        // The stored value is the JSON list of city cover services, and a service's product id
        // must equal the item's product id exactly. For example, "12" is not blocked by "312".
        try {
            // cityCard is only tested for blankness above; the service list itself is read through
            // loadCityCoverServices.
            List<CityCoverServiceBean> blocks = GetCardOpenAbilityFromLocalRunnable.loadCityCoverServices(this.context, TAG);
            // A null list or null entries count as no match.
            if (blocks != null) {
                for (CityCoverServiceBean block : blocks) {
                    if (block != null && TextUtils.equals(block.getProductId(), cardProductId)) {
                        return true;
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // A malformed JSON list is logged and the item is treated as not blocked.
            LogC.i(TAG, "isBlockedServiceCard get list fail");
        }
        return false;
    }

    /**
     * Status 2 (applied) is set when any logic card number linked to this face in the apply
     * database is enabled. Otherwise the status is 1 if the face picture is already stored
     * locally, and 0 if it is not.
     */
    private TrafficCoverItem buildCoverItem(TrafficCardFaceItem faceItem) {
        TrafficCoverItem item = new TrafficCoverItem(faceItem);
        List<String> logicList = TrafficCardFaceDbManager.getInstance(this.context).queryLogicNumByFaceIdInApplyDB(faceItem.getCardFaceId());
        if (!ListUtils.isEmpty(logicList)) {
            for (String logicNum : logicList) {
                // Returns at the first enabled logic number, so the remaining numbers are not
                // checked.
                if (TrafficCoverProductsUtils.isLogicCardNoEnabled(this.context, logicNum)) {
                    item.setApplied(true);
                    item.getDownLoadData().setStatus(2);
                    return item;
                }
            }
        }
        if (TrafficCoverUtils.cardFacePicIsExistLocal(this.context, faceItem)) {
            LogC.i(TAG, "updateItemBindingData prodcutid is not opened", false);
            item.getDownLoadData().setStatus(1);
        } else {
            item.getDownLoadData().setStatus(0);
        }
        return item;
    }

    /**
     * For each (logicNo, productId) pair from the TA, looks up the product info and the face id
     * applied to that logic number. A default cover is built only when the product supports the
     * card face entrance.
     */
    private List<TrafficCoverItem> getDefaultCoverItems() {
        List<Pair<String, String>> list = getLogicNoAndProcuctIdFromTA(this.context);
        List<TrafficCoverItem> defaultCoverItemList = new ArrayList();
        for (Pair<String, String> pair : list) {
            String logicNo = pair.first;
            String productId = pair.second;
            CardProductInfoItem item = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfoById(productId);
            boolean needShowDefaultCover = TrafficCoverUtils.isSupportCardFaceEntrance(this.context, item);
            String faceId = TrafficCardFaceDbManager.getInstance(this.context).queryFaceIdByLogicNumInApplyDb(logicNo);
            if (needShowDefaultCover) {
                TrafficCoverItem defaultCoverItem = createDefaultCoverItem(item, faceId);
                // createDefaultCoverItem returns null when the product info or its product id is
                // missing; such cards are skipped.
                if (defaultCoverItem != null) {
                    defaultCoverItemList.add(defaultCoverItem);
                }
            }
        }
        return defaultCoverItemList;
    }

    /**
     * Builds a face item from product data. The product id becomes the face id, the local card
     * icon path becomes the large url, the product picture url becomes the little url, and
     * getCoverProductId maps the cover product id.
     */
    private TrafficCoverItem createDefaultCoverItem(CardProductInfoItem cardProductInfoItem, String faceId) {
        if (cardProductInfoItem == null || TextUtils.isEmpty(cardProductInfoItem.getProductId())) {
            LogC.i(TAG, "defaultCoverFactory param error");
            return null;
        }
        String product_id = cardProductInfoItem.getProductId();
        String busCardPath = NfcStorageUtil.getCardIconPath(this.context, product_id);
        String coverProductId = TrafficCoverProductsUtils.getCoverProductId(product_id);
        TrafficCardFaceItem faceItem = new TrafficCardFaceItem();
        faceItem.setCardFaceId(cardProductInfoItem.getProductId());
        faceItem.setCardFaceName(cardProductInfoItem.getProductName());
        faceItem.setCardFaceDesc(cardProductInfoItem.getProductName());
        faceItem.setCardFaceUrl(busCardPath);
        faceItem.setCardFaceLittleUrl(cardProductInfoItem.getPictureUrl());
        faceItem.setCardFaceProductId(coverProductId);
        faceItem.setCardFaceProductName(cardProductInfoItem.getProductName());
        TrafficCoverItem item = new TrafficCoverItem(faceItem);
        DownLoadData downUpdateData = new DownLoadData();
        // No face id recorded for the logic number means the card still shows its default cover,
        // so the item is marked applied with status 2. Otherwise its status is 1.
        if (TextUtils.isEmpty(faceId)) {
            LogC.i(TAG, "TrafficCardFaceModel run default cover is applied");
            downUpdateData.setStatus(2);
            item.setApplied(true);
        } else {
            downUpdateData.setStatus(1);
        }
        item.setDownLoadData(downUpdateData);
        return item;
    }

    /**
     * Static form of the face item ordering, used by faceItemComparator; it simply returns
     * compareByGroup.
     */
    public static int compareFaceItems(TrafficCardFaceItem o1, TrafficCardFaceItem o2) {
        return compareByGroup(o1, o2);
    }
}
