/*
 * Builds one selectable row for each bus card in the TA, showing the chosen cover on that card
 * next to the card's current picture, and hands the full list to the callback. A card is supported
 * only when its product allows the card face entrance, the cover does not exclude it, the account
 * check passes and its group product is accepted. Group 2 covers also require an exact product
 * match. Supported rows go to the front of the list and unsupported ones to the back.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.SelectCardItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.util.ArrayList;
import java.util.List;

public class LoadCardItemRunnable implements Runnable {
    private static final String TAG = LoadCardItemRunnable.class.getSimpleName();

    private final Context context;

    private final TrafficCoverItem coverItem;

    private final LoadCardItemCallBack callback;

    public interface LoadCardItemCallBack {
        void loadCardItemCallBack(List<SelectCardItem> list);
    }

    public LoadCardItemRunnable(Context context, TrafficCoverItem coverItem,
                                LoadCardItemCallBack callback) {
        this.context = context;
        this.coverItem = coverItem;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = coverItem.getCardFaceId();
        List<TACardInfo> cardsFromTA = TrafficCoverProductsUtils.getBusCardsFromTA(context);
        List<SelectCardItem> selectCardItemList = new ArrayList<>();
        // An empty TA list still reaches the callback, as an empty list.
        if (!cardsFromTA.isEmpty()) {
            for (TACardInfo tacardInfo : cardsFromTA) {
                String productId = tacardInfo.getProductId();
                // The mapped id drives the bitmaps and the row's product id, while the raw id
                // drives the product record and the support checks.
                String newProductId = TrafficCoverProductsUtils.getCoverProductId(productId);
                LogC.i(TAG, "LoadCardItemRunnable run productId = "
                        + productId + ", newProductId = " + newProductId);
                CardProductInfoItem infoItem = Router.getCardAndIssuerInfoCacheApi(context)
                        .cacheCardProductInfoItem(productId);
                String groupProductId = infoItem.getGroupProductId();
                boolean isSupport = false;
                // All four checks must pass; any single failure leaves the card unsupported.
                if (TrafficCoverUtils.isSupportCardFaceEntrance(context, infoItem)
                        && TrafficCoverUtils.isThisCoverSupportThisCard(context, productId,
                        coverItem.getExcludeProductid()) && FunctionUtil.checkAccount(tacardInfo.getUserid())
                        && isGroupProductSupported(groupProductId)) {
                    isSupport = true;
                }
                // Group 2 covers are tied to one product, so they override the checks above
                // whenever the card's product differs from the cover's product.
                if (coverItem.getCardFaceGroup() == 2
                        && !TextUtils.equals(coverItem.getCardFaceProductId(), infoItem.getProductId())) {
                    isSupport = false;
                }
                // if the target cover is in cache,
                // then no need to get source from other place.
                CardPicRescManager picRescManager = CardPicRescManager.getInstance(context);
                // A cached composite keyed by mapped product id and cover id skips the fallbacks
                // below.
                Bitmap newTargetBitmap = picRescManager.getCardFaceWithLogo(newProductId, id);
                if (newTargetBitmap == null) {
                    // if no targetBitmap, then load the local icon or draw the logo onto the cover.
                    LogC.i(TAG, "SelectCardModel run target Bitmap is null");

                    IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCacheApi(context)
                            .cacheIssuerInfoItem(tacardInfo.getIssuerId());

                    // Group 2 covers and logo color 3 use the stored cover icon as it is. Other
                    // covers get the logo drawn on, with the issuer group type defaulting to 1
                    // when it cannot be parsed.
                    if (coverItem.getCardFaceGroup() == 2
                            || coverItem.getLogoColor() == 3) {
                        String path = NfcStorageUtil.getCardIconPath(context, coverItem.getCardFaceId());
                        BitmapLruCacheForLocal bitmapLruCache = BitmapLruCacheForLocal.getInstance();
                        newTargetBitmap = bitmapLruCache.getCommonBitmap(path, null);
                    } else {
                        newTargetBitmap = TrafficCoverUtils.drawCardLogo(context, newProductId,
                                com.huawei.wallet.utils.StringUtil.parseInt(issuerInfoItem.getGroupType(), 1), id, coverItem.getLogoColor());
                    }
                }
                // The card's current picture, looked up by logical card number, is the "before"
                // image of the row.
                Bitmap sourceBitmap = picRescManager.getCardBitmap(newProductId, tacardInfo.getLogicNum());

                // cover currently applied to this card
                TrafficCardFaceItem trafficCoverItem = TrafficCoverRescManager.getInstance(context)
                        .getTrafficCoverItem(tacardInfo.getLogicNum());
                // Unsupported cards show the not-supported text, supported cards with no applied
                // cover show the default subtitle, and the rest show the applied cover's name.
                String cardName = null;
                if (!isSupport) {
                    cardName = context.getResources().getString(R.string.transportation_not_support_cover);
                } else if (trafficCoverItem == null) {
                    cardName = context.getString(R.string.traffic_cover_default_subtitle);
                } else {
                    cardName = trafficCoverItem.getCardFaceName();
                }

                SelectCardItem selectCardItem = new SelectCardItem(newTargetBitmap,
                        coverItem.getCardFaceName(), sourceBitmap, cardName,
                        newProductId);
                selectCardItem.setChecked(false);
                selectCardItem.setIsSupport(isSupport);
                selectCardItem.setProductName(infoItem.getProductName());
                selectCardItem.setIssueId(infoItem.getIssuerId());
                selectCardItem.setLogicCardNum(tacardInfo.getLogicNum());
                // Inserting at the front reverses the order of supported cards: for TA order A, B,
                // C with A and C supported, the list becomes C, A, B.
                if (isSupport) {
                    selectCardItemList.add(0, selectCardItem);
                } else {
                    selectCardItemList.add(selectCardItem);
                }
            }
        }
        // The callback is optional, and when present it receives the list even if it is empty.
        if (callback != null) {
            callback.loadCardItemCallBack(selectCardItemList);
        }
    }

    /**
     * A cover without a group product list is treated as an old cover that accepts every group.
     * Otherwise the card's group id must appear in the list.
     */
    private boolean isGroupProductSupported(String groupProductId) {
        List<String> groupProductIdList = coverItem.getGroupProductIdList();
        if (ListUtils.isEmpty(groupProductIdList)) {
            LogC.i(TAG, "isThisCoverSupportCard this is a old cover");
            return true;
        } else {
            return groupProductIdList.contains(groupProductId);
        }
    }
}
