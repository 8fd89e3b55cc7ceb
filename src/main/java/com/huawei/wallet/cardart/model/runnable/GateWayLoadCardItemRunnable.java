/*
 * Builds the list of the user's cards that a chosen cover can be shown for, one selectable row per
 * card. run reads the cards for the product id from InvokeParamsManager. It tests each card's type
 * against the cover's supported group ids and finds a cover bitmap, drawing a logo bitmap when
 * none is cached. It then picks a subtitle and a small image from the card's current binding. The
 * rows are grouped into enabled, already-applied and unsupported, and passed to the callback in
 * that order.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.KeyBitmapProvider;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.List;

public class GateWayLoadCardItemRunnable implements WalletRunnable {
    public static final String TAG = GateWayLoadCardItemRunnable.class.getSimpleName();
    public Context context;
    public TrafficCoverItem coverItem;
    public LoadCardItemCallBack callBack;
    public String productId;

    public GateWayLoadCardItemRunnable(Context context, TrafficCoverItem coverItem, LoadCardItemCallBack callBack, String productId) {
        this.context = context;
        this.coverItem = coverItem;
        this.callBack = callBack;
        this.productId = productId;
    }

    /**
     * Used as a fallback when CardPicRescManager has no cover bitmap for the card type and face,
     * so every row still has an image to show.
     */
    public final Bitmap createLogoBitmap(String groupProductId, String cardFaceId) {
        KeyBitmapProvider keyBitmapProvider = new KeyBitmapProvider();
        return CoverDrawLogoSingleModel.getInstance().drawCardLogo(context,
                "key", groupProductId, cardFaceId, keyBitmapProvider);
    }

    /**
     * Despite the parameter name, run passes the card's type here, and that type is looked up in
     * the cover's group product id list.
     */
    public final boolean isCoverSupportCard(String currentCardFaceId) {
        TrafficCoverItem coverItem = this.coverItem;
        List<String> applyGroupProductId = coverItem.getGroupProductIdList();
        // An empty or missing list marks an older cover with no restriction, so every card counts
        // as supported.
        if (ListUtils.isEmpty(applyGroupProductId)) {
            LogC.info(TAG, "isThisCoverSupportCard this is a old cover");
            return true;
        }
        return applyGroupProductId.contains(currentCardFaceId);
    }

    @Override
    public void run() {
        String cardFaceId = this.coverItem.getCardFaceId();
        List<SelectCardItem> enableList = new ArrayList<>();
        List<SelectCardItem> checkedList = new ArrayList<>();
        List<SelectCardItem> disableList = new ArrayList<>();
        // An empty or missing card list skips the loop, and the callback then receives an empty
        // list.
        List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(productId);
        if (!ListUtils.isEmpty(cardList)) {
            for (CardBean item : cardList) {
                String cardType = item.getCardType();
                boolean isSupport = isCoverSupportCard(cardType);
                CardArtResource coverArt = new CardArtResource();
                coverArt.setBitmap(CardPicRescManager.getInstance(context).getCoverBitmap(cardType, cardFaceId));
                if (coverArt.getBitmap() == null) {
                    LogC.info(TAG, "SelectCardModel run target Bitmap is null");
                    coverArt.setBitmap(createLogoBitmap(cardType, cardFaceId));
                }
                CardArtResource subCoverArt = new CardArtResource();
                String subTitle;
                boolean isChecked = false;
                // The face currently bound to this card id decides the subtitle and whether this
                // cover is the one already applied.
                TrafficCardFaceItem coverFace = TrafficCoverRescManager.getInstance(context).getCardFaceItem(item.getCardId());
                CardArtResource serviceArt = item.getArtResource();
                // Unsupported cards show the "not supported" text with the card's service art.
                // Supported cards with a binding show the bound face's name and small image.
                // Supported cards without a binding show the default subtitle.
                if (!isSupport) {
                    subTitle = context.getString(R.string.transportation_not_support_cover);
                    if (serviceArt != null) {
                        subCoverArt.setResourceName(serviceArt.getResourceName());
                    }
                } else if (coverFace != null) {
                    subTitle = coverFace.getCardFaceName();
                    subCoverArt.setResourceName(coverFace.getCardFaceLittleUrl());
                    // A row is checked only when the bound face id equals this cover's id, so
                    // checked rows are always supported rows too.
                    isChecked = TextUtils.equals(cardFaceId, coverFace.getCardFaceId());
                } else {
                    subTitle = context.getString(R.string.traffic_cover_default_subtitle);
                    if (serviceArt != null) {
                        subCoverArt.setResourceName(serviceArt.getResourceName());
                    }
                }
                SelectCardItem selectCardItem;
                selectCardItem = new SelectCardItem(
                        coverArt, coverItem.getCardFaceName(), subCoverArt, subTitle, cardType);
                selectCardItem.setSelected(false);
                selectCardItem.setChecked(isChecked);
                selectCardItem.setEnabled(isSupport);
                selectCardItem.setCardLabel(item.getCardLabel());
                selectCardItem.setCardPrice(item.getCardPrice());
                selectCardItem.setCardStatus(item.getCardId());
                // Each row lands in exactly one bucket, and checked takes precedence. Because
                // checked rows are always supported, the unsupported bucket holds only unchecked
                // rows.
                if (isChecked) {
                    checkedList.add(selectCardItem);
                } else if (!isSupport) {
                    disableList.add(selectCardItem);
                } else {
                    enableList.add(selectCardItem);
                }
            }
        }
        // Merging into enableList fixes the display order. For example, cards A (supported), B
        // (unsupported) and C (already using this cover) come out as A, C, B.
        enableList.addAll(checkedList);
        enableList.addAll(disableList);
        if (callBack != null) {
            callBack.onCardItemsLoaded(enableList);
        }
    }
}
