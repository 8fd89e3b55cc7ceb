/*
 * Builds the list of physical card faces offered for a card art. It resolves a bank card face id,
 * then fetches face items from two asynchronous queries and waits for both on a latch with a
 * timeout. Items that share an image id are merged into one PhysicalCardInfo each.
 * requestEntityCards moves this work to a pool thread, and loadEntityCards posts the merged list
 * to physicalCards, which observers read through getPhysicalCards.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.JsonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceType;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EntityApplyCardModel extends ViewModel {
    public static final String KEY_CARD_TYPE = "cardType";

    public static final String TAG = "EntityCustomPresenter";

    public static final int TIMEOUT_SECONDS = 10;

    /**
     * Written with postValue because loadEntityCards runs on a pool thread, so observers receive
     * the list only after the main thread dispatches it.
     */
    public final MutableLiveData<List<PhysicalCardInfo>> physicalCards = new MutableLiveData<>();

    public MutableLiveData<List<PhysicalCardInfo>> getPhysicalCards() {
        return physicalCards;
    }

    /**
     * Prepends the single face-detail item so it comes before the list items whichever query
     * answers first. The lock guards against the list callback adding at the same time, and the
     * count-down releases one latch count.
     */
    public static void addFaceItem(List<TrafficCardFaceItem> combinatedList, CountDownLatch cdl,
            TrafficCardFaceItem response) {
        synchronized (combinatedList) {
            combinatedList.add(0, response);
        }
        cdl.countDown();
    }

    /**
     * Null or empty results add nothing but still count down in finally, so the waiting thread is
     * released even if adding throws.
     */
    public static void addFaceItems(List<TrafficCardFaceItem> combinatedList, CountDownLatch cdl,
        List<TrafficCardFaceItem> result) {
        try {
            if (result != null && !result.isEmpty()) {
                synchronized (combinatedList) {
                    combinatedList.addAll(result);
                }
            }
        } finally {
            cdl.countDown();
        }
    }

    public void requestEntityCards(String cardArtId) {
        ThreadPoolFactory.executeByType(10030,
            TAG,
            "queryEntityCard",
                () -> loadEntityCards(cardArtId));
    }

    public final void loadEntityCards(String cardArtId) {
        Context context = BaseCommonContext.getContext();
        // The face id comes from the remote info for the card art id resolved by CardGlManger; an
        // empty id makes fetchCardFaceItems fall back to a locally built standard item.
        String bankCardFaceId = CardGlApiManger.getRemoteCardGlInfo(CardGlManger.getCardArtId(context, cardArtId))
                .getCardFaceId();

        List<TrafficCardFaceItem> combinatedList = fetchCardFaceItems(context, bankCardFaceId, cardArtId);

        List<PhysicalCardInfo> cardInfos = new ArrayList<>();

        // Items are grouped by card face image id in first-seen order. For example, items (A, f1),
        // (B, f2), (A, f3) yield two infos, and A holds types f1 and f3.
        for (TrafficCardFaceItem item : combinatedList) {
            var pci = cardInfos.stream().filter(info -> isSameCardFace(item, info))
                    .findFirst().orElse(null);
            if (pci == null) {
                pci = new PhysicalCardInfo();
                fillCardInfo(context, pci, item);
                cardInfos.add(pci);
            } else {
                fillCardInfo(context, pci, item);
            }
        }

        physicalCards.postValue(cardInfos);
    }

    public final List<TrafficCardFaceItem> fetchCardFaceItems(Context context, String bankCardFaceId,
            String cardArtId) {
        List<TrafficCardFaceItem> combinatedList = new ArrayList<>();

        // One count for the face list, one more for the face detail when a face id is given
        int maxSize = 1;
        if (!TextUtils.isEmpty(bankCardFaceId)) {
            ++maxSize;
        }
        CountDownLatch cdl = new CountDownLatch(maxSize);

        // Without a face id, the latch counts only the face list, and a standard item with image
        // id 000000 and no URL is added up front.
        if (TextUtils.isEmpty(bankCardFaceId)) {
            TrafficCardFaceItem standardCardItem = new TrafficCardFaceItem();
            standardCardItem.setCardFaceImageId("000000");
            standardCardItem.setCardFaceName(context.getString(R.string.huaweicard_card_face_standard_card));
            combinatedList.add(standardCardItem);
        } else {
            CardGlApiManger.queryFaceDetail(bankCardFaceId, item ->
                    addFaceItem(combinatedList, cdl, item));
        }

        CardGlApiManger.queryFaceList(context, "", cardArtId,
                faceList -> addFaceItems(combinatedList, cdl, faceList));

        try {
            // On timeout the method goes on with whatever has arrived. Late callbacks may still
            // add to the list, which is why the copy below is taken under its lock.
            if (!cdl.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.warn(TAG, "check loading timeout...", false);
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.warn(TAG, "loading timeout", false);
        }

        synchronized (combinatedList) {
            return new ArrayList<>(combinatedList);
        }
    }

    /**
     * Infos without face info never match. Otherwise the stored bank card face id is compared with
     * the item's image id, with null handled by TextUtils.equals.
     */
    public static boolean isSameCardFace(TrafficCardFaceItem item,
            PhysicalCardInfo info) {
        CardFaceInfo cardFaceInfo = info.getCardFaceInfo();
        return cardFaceInfo != null && TextUtils.equals(cardFaceInfo.getBankCardFaceId(), item.getCardFaceImageId());
    }

    /**
     * Free flag, price and URL come from the first item in the group that has a URL, while the
     * name is overwritten by each item, so the last one wins. Each distinct non-empty card face id
     * is added once as a CardFaceType, with its stock and the cardType read from the callback
     * parameter JSON.
     */
    public final void fillCardInfo(Context context, PhysicalCardInfo pci, TrafficCardFaceItem item) {
        if (TextUtils.isEmpty(pci.getCardFaceUrl()) && !TextUtils.isEmpty(item.getCardFaceUrl())) {
            pci.setFree(isCardFaceAvailable(context, item));
            pci.setPrice(item.getCardFacePrice());
            pci.setCardFaceUrl(item.getCardFaceUrl());
        }
        pci.setName(item.getCardFaceName());
        CardFaceInfo ci;
        if (pci.getCardFaceInfo() == null) {
            ci = new CardFaceInfo();
            ci.setBankCardFaceId(item.getCardFaceImageId());
            pci.setCardFaceInfo(ci);
        } else {
            ci = pci.getCardFaceInfo();
        }
        if (!TextUtils.isEmpty(item.getCardFaceId()) && !ci.containsCard(item.getCardFaceId())) {
            CardFaceType type = new CardFaceType();
            type.setCardFaceId(item.getCardFaceId());
            type.setStore(item.getCardFaceStockNum());
            type.setCardType(JsonUtil.getString(item.getCardFaceCallbackParam(), KEY_CARD_TYPE));
            ci.addCardFaceType(type);
        }
    }

    /**
     * A stored value of 2 under huawei_card_is_vip (1 when absent) makes every face available.
     * Otherwise a display rule whose effect_stock_num is N makes it unavailable. So does a stock
     * of zero or below, except exactly -999999. For example, stock 0 gives false, and -999999
     * gives true unless the rule says N.
     */
    public final boolean isCardFaceAvailable(Context context, TrafficCardFaceItem item) {
        if (2 == HuaweiCardSPUtil.getInstance(context).getInt("huawei_card_is_vip", 0x1)) {
            return true;
        }
        boolean isAvailable = true;
        if (TextUtils.equals(JsonUtil.getString(item.getDisplayRule(), "effect_stock_num"), "N")) {
            isAvailable = false;
        }
        if (item.getCardFaceStockNum() <= 0 && item.getCardFaceStockNum() != -999999) {
            isAvailable = false;
        }

        return isAvailable;
    }
}
