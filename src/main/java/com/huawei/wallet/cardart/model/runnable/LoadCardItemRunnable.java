/*
 * Builds the selectable card list for a traffic cover from the traffic cards on the device and
 * passes it to the callback. Cards without product info are skipped. For each remaining card it
 * decides whether the cover can be applied and renders a background from the cover, falling back
 * to a drawn logo bitmap. It also attaches a logo provider and the card's own picture, and marks
 * the card whose current face already is this cover. Items are ordered as enabled cards, then the
 * card already using the cover, then disabled cards.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.TrafficBitmapProvider;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageUtil;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadCardItemRunnable implements WalletRunnable {

    public static final String TAG = "LoadCardItemRunnable";
    public final Context context;

    public final TrafficCoverItem coverItem;

    public final LoadCardItemCallBack callback;

    public LoadCardItemRunnable(Context context, TrafficCoverItem coverItem, LoadCardItemCallBack callback) {
        this.context = context;
        this.coverItem = coverItem;
        this.callback = callback;
    }

    /**
     * run passes the product's group product id string here, not the TA product id. An empty cover
     * group list accepts every card.
     */
    private boolean isCoverSupportCard(String productId) {
        List<String> productIdList = coverItem.getGroupProductIdList();
        if (ListUtils.isEmpty(productIdList)) {
            LogC.info(TAG, "isThisCoverSupportCard this is a old cover");
            return true;
        } else {
            return productIdList.contains(productId);
        }
    }

    /**
     * The first argument is looked up as an issuer id, and the second is the product id to draw
     * for. run passes the card's issuer id and its cover product id. In the drawing branch the
     * logo type is 0 when the issuer is unknown, and 0 is also passed as parseInt's default.
     */
    public final Bitmap loadLogoBitmap(String card, String productId, String cardFaceId) {
        Bitmap bitmap;
        TrafficBitmapProvider trafficBitmapProvider;
        IssuerInfoItem issuer = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(card);

        // group covers and logo color 3 use the stored card face image as is
        if (coverItem.getCardFaceGroup() != 2 && coverItem.getLogoColor() != 3) {
            trafficBitmapProvider = new TrafficBitmapProvider(productId,
                    issuer != null ? com.huawei.wallet.utils.StringUtil.parseInt(issuer.getLogoType(), 0) : 0,
                    coverItem.getLogoColor());
            bitmap = CoverDrawLogoSingleModel.getInstance().drawCardLogo(context, "transportcard", productId,
                    coverItem.getCardFaceId(), trafficBitmapProvider);
        } else {
            bitmap = WalletImageUtil.loadBitmapByPath(NfcStorageUtil.getCardFacePath(context, coverItem.getCardFaceId()));
        }
        return bitmap;
    }

    @Override
    public void run() {
        String cardFaceId = coverItem.getCardFaceId();
        ArrayList<TACardInfo> cardInfos = TrafficCoverProductsUtils.getTrafficCards(context);

        List<SelectCardItem> selectCardItemList = new ArrayList<>();
        List<SelectCardItem> defaultItem = new ArrayList<>();
        List<SelectCardItem> disableItems = new ArrayList<>();

        if (!cardInfos.isEmpty()) {
            for (TACardInfo cardInfo : cardInfos) {
                String productId = cardInfo.getProductId();
                // card is the cover product id derived from the TA product id. It keys the cover
                // and card bitmaps and becomes the item's product id, while the raw productId keys
                // the product info and logo lookups.
                String card = TrafficCoverProductsUtils.getCoverProductId(productId);

                CardProductInfoItem item =
                        Router.getCardAndIssuerInfoCache(context).getCardProductInfo(productId);
                if (item == null) {
                    LogC.info(TAG, "SelectCardModel run product info is null");
                    continue;
                }
                String productList = item.getGroupProductId();
                boolean isSupportCardPkg = TrafficCoverUtils.isCardFaceEntrySupported(context, item);
                // True when the cover can be applied: the product supports the card face entry,
                // the cover does not exclude it, the card belongs to the current account and the
                // cover's group list accepts the product's group id. When false, the item is
                // disabled and shows the not-supported subtitle.
                boolean isDisable = isSupportCardPkg && TrafficCoverUtils.isCoverSupportedForCard(context, productId,
                        coverItem.getExcludeProductid()) && TrafficCoverUtils.isCurrentUserAccount(cardInfo.getUserId())
                        && isCoverSupportCard(productList);

                // A group cover (group 2) also requires the product's card face product id to
                // equal the cover's. A group cover therefore never enables cards of another face
                // product.
                if (coverItem.getCardFaceGroup() == 2 && !TextUtils.equals(coverItem.getCardFaceProductId(),
                        item.getCardFaceProductId())) {
                    isDisable = false;
                }

                CardArtResource bgRes = new CardArtResource();
                // The prepared cover bitmap is preferred. A logo bitmap is built through
                // loadLogoBitmap only when that bitmap is missing.
                bgRes.setBitmap(CardPicRescManager.getInstance(context)
                        .getCoverBitmap(card, cardFaceId));
                if (bgRes.getBitmap() == null) {
                    LogC.info(TAG, "SelectCardModel run target Bitmap is null");
                    bgRes.setBitmap(loadLogoBitmap(cardInfo.getIssuerId(), card, cardFaceId));
                }
                bgRes.setResourcePath(coverItem.getCardFaceUrl());

                Bitmap original = CardPicRescManager.getInstance(context)
                        .getLogoBitmap(productId, coverItem.getLogoColor());
                CardProductInfoItem cardProductInfoItem =
                        Router.getCardAndIssuerInfoCache(context).getCardProductInfo(productId);
                // logoType falls back to 1 when product info or issuer info is missing, and 1 is
                // also parseInt's default here. loadLogoBitmap uses 0 instead.
                int logoType = 1;
                if (cardProductInfoItem != null) {
                    String issuerId = cardProductInfoItem.getIssuerId();
                    IssuerInfoItem issuerItem =
                            Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
                    logoType = issuerItem != null ? com.huawei.wallet.utils.StringUtil.parseInt(issuerItem.getLogoType(), 1) : 1;
                }
                TrafficGifLogoProvider provider =
                        new TrafficGifLogoProvider(original, logoType);
                bgRes.setLogoProvider(provider);

                CardArtResource logoRes = new CardArtResource();
                Bitmap originalLogo = CardPicRescManager.getInstance(context)
                        .getCardBitmap(card, cardInfo.getCardId(), null);
                logoRes.setBitmap(originalLogo);

                TrafficCardFaceItem faceItem =
                        TrafficCoverRescManager.getInstance(context).getCardFaceItem(cardInfo.getCardId());
                boolean isDefaultCover = false;
                String deScribe;
                // The subtitle is the not-supported text for disabled cards, the stored face name
                // when one exists, or else the default subtitle. isDefaultCover can only be set in
                // the middle case, when the stored face id equals this cover's id.
                if (!isDisable) {
                    deScribe = context.getString(R.string.transportation_not_support_cover);
                } else if (faceItem != null) {
                    deScribe = faceItem.getCardFaceName();
                    isDefaultCover = TextUtils.equals(cardFaceId,
                            faceItem.getCardFaceId());
                } else {
                    deScribe = context.getString(R.string.traffic_cover_default_subtitle);
                }

                // The stored face URL and the same logo provider go on the logo resource whenever
                // a face is stored, even for disabled cards.
                if (faceItem != null) {
                    logoRes.setResourcePath(faceItem.getCardFaceUrl());
                    logoRes.setLogoProvider(provider);
                }

                SelectCardItem selectCardItem =
                        new SelectCardItem(bgRes, coverItem.getCardFaceName(), logoRes, deScribe,
                                card);
                selectCardItem.setChecked(false);
                selectCardItem.setUsingCover(isDefaultCover);
                selectCardItem.setEnabled(isDisable);
                selectCardItem.setCardTitle(item.getProductName());
                selectCardItem.setIssuerId(item.getIssuerId());
                selectCardItem.setCardId(cardInfo.getCardId());
                selectCardItem.setCoverUrl(coverItem.getCardFaceUrl());
                selectCardItem.setCoverId(cardFaceId);
                if (faceItem != null) {
                    selectCardItem.setCurrentCoverUrl(faceItem.getCardFaceUrl());
                    selectCardItem.setCurrentCoverId(faceItem.getCardFaceId());
                }
                // For example, cards A (enabled), B (enabled and already using this cover) and C
                // (disabled) are delivered as A, B, C, whatever their order in cardInfos.
                if (isDefaultCover) {
                    defaultItem.add(selectCardItem);
                } else if (!isDisable) {
                    disableItems.add(selectCardItem);
                } else {
                    selectCardItemList.add(selectCardItem);
                }
            }
        }
        selectCardItemList.addAll(defaultItem);
        selectCardItemList.addAll(disableItems);

        if (callback != null) {
            callback.onCardItemsLoaded(selectCardItemList);
        }
    }
}
