/*
 * Gathers one service's traffic card faces into three labeled cover groups, "general", "default"
 * and "inValid", and hands them to the callback in one call from run(). General and invalid groups
 * start from binding records whose face database entry exists and whose service equals
 * mainService. Those records must also have status 99 or pass the face type 1, wallet and city
 * checks. General items are then marked applied when any bound card number is reported opened.
 * Default covers come from the base class's bus card pairs, one per supported product, with
 * artwork paths chosen from the product's picture URL.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadLocalBindingResRunnable extends BaseLoadResModel implements Runnable {
    public static final String logTag = "LoadLocalBindingResRunnable";

    public final Context context;

    public final TrafficCardFaceModelCallBack callBack;

    public List<String> bindingIds;

    // 根据CardFaceGroup、CardFaceProductId排序
    public Comparator<TrafficCardFaceItem> cardFaceComparator = (o1, o2) -> compareCardFaceItems(o1, o2);

    /**
     * constructor
     *
     * @param context    context
     * @param service    string
     * @param trafficCardFaceModelCallBack TrafficCardFaceModelCallBack
     */
    public LoadLocalBindingResRunnable(Context context, String service,
                                       final TrafficCardFaceModelCallBack trafficCardFaceModelCallBack) {
        super(service);
        this.context = context;
        this.callBack = trafficCardFaceModelCallBack;
    }

    @Override
    public void run() {
        // Appends fix the group order: general, default and inValid at indexes 0 to 2.
        List<Pair<String, List<TrafficCoverItem>>> coverGroups = new ArrayList<>();

        List<TrafficCardFaceItem> items = getCardFaceItems();
        List<TrafficCoverItem> generalCoverList = new ArrayList<>();
        for (final TrafficCardFaceItem item : items) {
            generalCoverList.add(updateItemBindingData(item));
        }
        // 此时coverGroups尚为空
        Collections.sort(coverGroups, generalFirstComparator);
        // The preceding sort ran on an empty list, so this append order is the final order.
        coverGroups.add(new Pair<>("general", generalCoverList));

        List<TrafficCoverItem> defaultCoverList = getDefaultCovers();
        coverGroups.add(new Pair<>("default", defaultCoverList));

        List<TrafficCoverItem> invalidCoverList = getInvalidCovers();
        coverGroups.add(new Pair<>("inValid", invalidCoverList));

        // Called once per run, with empty lists included.
        callBack.onCardFacesLoaded(coverGroups);
    }

    /**
     * The current user's bindings marked invalid (status 99) go through the same filter as the
     * general list.
     */
    private List<TrafficCoverItem> getInvalidCovers() {
        List<TrafficCoverItem> invalidCoverList = new ArrayList<>();
        TrafficCardFaceDbManager coverManager = TrafficCardFaceDbManager.getInstance(context);
        // Invalid records for the current user must pass getFilterItems; those with status 99
        // bypass its type, wallet and city checks.
        List<TrafficCardFaceItem> faceItemList = getFilterItems(coverManager.bindingOperator
                .queryInValidTrafficCardFaceItems(TrafficCoverUtils.getCurrentUserId(context)));
        for (TrafficCardFaceItem faceItem : faceItemList) {
            // Wrapped without binding data, so applied and download status are not set here.
            invalidCoverList.add(new TrafficCoverItem(faceItem));
        }
        return invalidCoverList;
    }

    private List<TrafficCardFaceItem> getCardFaceItems() {
        List<TrafficCardFaceItem> resultList = queryCardFaceList(context);
        List<TrafficCardFaceItem> faceItems = getFilterItems(resultList);

        return faceItems;
    }

    /**
     * Returns database entries in input order, each carrying its record's end date. The checks run
     * in order: the entry exists, the service matches mainService, then status 99 is accepted at
     * once. Any other record needs face type 1, a wallet item and no city block. No solid-face
     * check is made, so solid faces can pass.
     */
    private List<TrafficCardFaceItem> getFilterItems(
            List<TrafficCardFaceItem> resultList) {
        List<TrafficCardFaceItem> list = new ArrayList<>();
        TrafficCardFaceDbManager coverManager = TrafficCardFaceDbManager.getInstance(context);
        for (TrafficCardFaceItem item : resultList) {
            TrafficCardFaceItem faceItem = coverManager.getCardFaceByFaceId(item.getCardFaceId());
            if (faceItem == null) {
                LogC.info(logTag, "LoadLocalBindingResRunnable run faceItem == null");
                continue;
            }

            // The service comes from the record, not the entry; two nulls count as equal under
            // TextUtils.equals.
            if (!TextUtils.equals(item.getService(), mainService)) {
                LogC.info(logTag, "getCardFaceItems mainService not equals");
                continue;
            }

            if (item.getStatus() == 99) {
                faceItem.setEndDate(item.getEndDate());
                list.add(faceItem);
                continue;
            }
            if (faceItem.getCardFaceType() != 1) {
                // 现目前只下载免费卡面
                LogC.info(logTag, "LoadLocalBindingResRunnable run not free");
                continue;
            }

            // 过滤签发卡ProductId
            if (!CardArtUtils.isWalletFaceItem(item)) {
                LogC.info(logTag, "item not for wallet ");
                continue;
            }

            // 过滤送卡开卡功能b端推送卡.
            if (isBlockedByCity(faceItem)) {
                LogC.info(logTag, "item has fastApp");
                continue;
            }
            // The record's end date replaces the entry's before the entry is returned.
            faceItem.setEndDate(item.getEndDate());
            list.add(faceItem);
        }

        return list;
    }

    /**
     * Returns true only when both the preference value and the product id are non-blank and a
     * cached city cover service has exactly this product id.
     */
    private boolean isBlockedByCity(TrafficCardFaceItem faceItem) {
        // 过滤送卡开卡功能b端推送卡.
        String bindingCardFaceIds =
                NFCPreferences.getInstance(context).getString("COVER_CITY_BLOCK_SERVICECARD",
                        null);
        String productId = faceItem.getCardFaceProductId();
        // The preference content is not parsed here; a blank value or blank product id returns
        // false before the city cover cache is read.
        if (StringUtil.isEmpty(bindingCardFaceIds, true) || StringUtil.isEmpty(productId, true)) {
            return false;
        }
        // The stored value is the JSON list of city cover services; a service's product id must
        // equal the item's product id exactly, so "12" is not blocked by "312".
        List<CityCoverServiceBean> services = GetCardOpenAbilityFromLocalRunnable.getLocalCityCovers(context);
        // A null list or null entries leave the item unblocked.
        if (services != null) {
            for (CityCoverServiceBean service : services) {
                if (service != null && TextUtils.equals(service.getProductId(), productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks a face applied with download status 2 as soon as any of its bound card numbers is
     * reported opened, checking them in stored order. Without such a card, the status is 1 when
     * TrafficCoverUtils reports the product not opened and 0 otherwise. Example: bound numbers [A,
     * B] with only B opened give applied and status 2 after two checks.
     */
    private TrafficCoverItem updateItemBindingData(
            TrafficCardFaceItem cardFaceItem) {
        TrafficCoverItem coverItem = new TrafficCoverItem(cardFaceItem);
        List<String> cardNums = TrafficCardFaceDbManager.getInstance(context).getBoundCardNums(cardFaceItem.getCardFaceId());

        if (!ListUtils.isEmpty(cardNums)) {
            for (String cardNum : cardNums) {
                if (TrafficCoverProductsUtils.isCardOpened(context, cardNum)) {
                    coverItem.setApplied(true);
                    coverItem.setDownloadStatus(2);
                    return coverItem;
                }
            }
        }

        // 判断开常规卡
        if (TrafficCoverUtils.isProductNotOpened(context, cardFaceItem)) {
            LogC.printInfo(logTag, "updateItemBindingData prodcutid is not opened", false);
            coverItem.setDownloadStatus(1);
        } else {
            coverItem.setDownloadStatus(0);
        }
        return coverItem;
    }

    /**
     * Two group-2 faces compare by product id string order; any other pair gives 0 for equal
     * groups and 1 for different ones.
     */
    private static int compareCardFaceItems(TrafficCardFaceItem o1, TrafficCardFaceItem o2) {
        if (o1.getCardFaceGroup() == 2
                && o2.getCardFaceGroup() == 2) {
            return o1.getCardFaceProductId().compareTo(o2.getCardFaceProductId());
        } else {
            return o1.getCardFaceGroup() == o2.getCardFaceGroup() ? 0 : 1;
        }
    }

    /**
     * Builds one default cover per bus card pair of client id and product id whose product info
     * passes isCardFaceEntrySupported. Unsupported products are skipped after their face value has
     * already been looked up.
     */
    private List<TrafficCoverItem> getDefaultCovers() {
        List<Pair<String, String>> pairs = getBusCardPairs(context);
        List<TrafficCoverItem> defaultCoverList = new ArrayList<>();
        for (Pair<String, String> info : pairs) {
            String clientId = info.first;
            String productId = info.second;
            CardProductInfoItem productInfoItem = WalletCardInfoDBManager.getInstance(context).queryCardProductInfoItem(productId);
            boolean supportProduct = TrafficCoverUtils.isCardFaceEntrySupported(context, productInfoItem);
            // Keyed by client id; an empty result later marks the default as applied.
            String faceId = TrafficCardFaceDbManager.getInstance(context).getCardNumByProduct(clientId);
            if (!supportProduct) {
                continue;
            }
            TrafficCoverItem trafficCoverItem = createDefaultCover(productInfoItem, faceId);
            if (trafficCoverItem != null) {
                defaultCoverList.add(trafficCoverItem);
            }
        }
        return defaultCoverList;
    }

    /**
     * Creates a cover from product info alone. The raw product id becomes the face id, and the
     * product name fills name, description and product name. The face product id comes from
     * TrafficCoverProductsUtils.getProductId. A null model or empty product id returns null.
     */
    public final TrafficCoverItem createDefaultCover(CardProductInfoItem model, String faceId) {
        if (model == null || TextUtils.isEmpty(model.getProductId())) {
            LogC.info(logTag, "defaultCoverFactory param error");
            return null;
        }
        String productId = model.getProductId();
        String resource =
                model.getPictureUrl().endsWith("gif") ? NfcStorageUtil.getGifPath(context, productId) :
                        NfcStorageUtil.getImagePath(context, productId);
        TrafficCardFaceItem faceItem = new TrafficCardFaceItem();
        faceItem.setCardFaceId(model.getProductId());
        faceItem.setCardFaceName(model.getProductName());
        faceItem.setCardFaceDesc(model.getProductName());
        CardArtResource cardArtResource = new CardArtResource();
        cardArtResource.setResourcePath(resource);
        // The picture URL itself is kept as the resource name beside the local path.
        cardArtResource.setResourceName(model.getPictureUrl());
        faceItem.setCardFaceProductId(TrafficCoverProductsUtils.getProductId(productId));
        faceItem.setCardFaceProductName(model.getProductName());
        TrafficCoverItem coverItem = new TrafficCoverItem(faceItem);
        coverItem.setCardArtResource(cardArtResource);
        DownLoadData downLoadData = new DownLoadData();
        // An empty faceId gives applied with download status 2; a non-empty one gives status 1.
        if (TextUtils.isEmpty(faceId)) {
            LogC.info(logTag, "TrafficCardFaceModel run default cover is applied");
            downLoadData.setStatus(2);
            coverItem.setApplied(true);
        } else {
            downLoadData.setStatus(1);
        }
        coverItem.setDownLoadData(downLoadData);
        return coverItem;
    }


    /**
     * general分组最前，其余已开通分组优先
     */
    public Comparator generalFirstComparator =
            new Comparator<Pair<String, List<TrafficCoverItem>>>() {
                @Override
                public int compare(
                        Pair<String, List<TrafficCoverItem>> o1,
                        Pair<String, List<TrafficCoverItem>> o2) {
                    // A "general" key on either side is decided before any support lookup.
                    if (TextUtils.equals(o1.first, "general")) {
                        return -1;
                    }
                    if (TextUtils.equals(o2.first, "general")) {
                        return 1;
                    }
                    // 判断分组是否开卡
                    return compareGroups(o1.first, o2.first);
                }

                // Supported keys precede unsupported ones; when neither is supported the result is
                // 0, and the stable Collections.sort keeps their input order.
                public final int compareGroups(String clientId1, String clientId2) {
                    boolean supportClientId1 = TrafficCoverProductsUtils.isSupportClientId(context, clientId1);
                    boolean supportClientId2 = TrafficCoverProductsUtils.isSupportClientId(context, clientId2);
                    if (supportClientId1 && !supportClientId2) {
                        return -1;
                    }
                    if (!supportClientId1 && supportClientId2) {
                        return 1;
                    }
                    // 均已开通的分组，按time升序排列
                    if (supportClientId1 && supportClientId2) {
                        long time1 = 0;
                        long time2 = 0;
                        // Both times are filled in one pass. An unmatched key keeps time 0 and so
                        // sorts ahead of keys with positive times. A later info for the same key
                        // overwrites an earlier one.
                        List<TACardInfo> infoList = TrafficCoverProductsUtils.getTACardInfos(context);
                        for (BaseCardInfo taCardInfo : infoList) {
                            if (taCardInfo.getClientId().equals(clientId1)) {
                                time1 = StringUtil.parseLong(taCardInfo.getTime());
                            } else if (taCardInfo.getClientId().equals(clientId2)) {
                                time2 = StringUtil.parseLong(taCardInfo.getTime());
                            }
                        }
                        // Example: times 400 and 300 give 100, placing the second key first.
                        return (int) (time1 - time2);
                    }
                    return 0;
                }
            };

    /**
     * Divide a list into several group by a customized comparator.
     * Notice: entities in different groups should be able to be comparable
     * by the comparator, otherwise the results are unspecified.
     *
     * @param collection the list to divide
     * @param cmp        the comparator
     * @param <T>        the element type
     * @return the list after group
     */
    public static <T> List<List<T>> groupBy(Collection<T> collection, Comparator<? super T> cmp) {
        // Each element joins the first existing group whose first element compares 0 with it, or
        // else opens a new group; groups keep first-appearance order and elements keep input
        // order. Example with compareCardFaceItems: group-2 faces with product ids P1, P2, P1 give
        // [[P1, P1], [P2]].
        List<List<T>> r = new ArrayList<List<T>>();

        outter:
        for (T t : collection) {
            for (int i = 0; i < r.size(); i++)

                if (cmp.compare(t, (r.get(i)).get(0)) == 0) {
                    r.get(i).add(t);
                    continue outter;
                }

            // A new group always starts with the current element, so the get(0) lookup never sees
            // an empty group.
            List<T> l = new ArrayList<T>();
            r.add(l);
            l.add(t);
        }

        return r;
    }
}
