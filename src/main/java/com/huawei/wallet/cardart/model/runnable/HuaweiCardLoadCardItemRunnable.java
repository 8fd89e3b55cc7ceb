/*
 * Builds the list of selectable cards for a cover from the cards InvokeParamsManager holds under
 * its card-type key, and hands the list to the callback. For each card it decides support from the
 * cover's group product ids and picks the cover background path from the extension of the cover
 * URL. It chooses the logo and subtitle from the card's currently stored card face item. Supported
 * cards come first in input order, followed by unsupported ones, which are disabled.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HuaweiCardLoadCardItemRunnable implements WalletRunnable {

    public static final String TAG = "HuaweiCardLoadCardItemRunnable";

    public Context context;

    public TrafficCoverItem coverItem;

    public static final String GIF_SUFFIX = "gif";

    public LoadCardItemCallBack callback;

    public HuaweiCardLoadCardItemRunnable(Context context, TrafficCoverItem coverItem, LoadCardItemCallBack callback) {
        this.context = context;
        this.coverItem = coverItem;
        this.callback = callback;
    }

    /**
     * With no group product ids, the cover is treated as an old cover that supports every card.
     * Otherwise the card's product id must appear in the list.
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
     * Takes the last three characters of the URL as the extension and compares them
     * case-insensitively. For example, ".../face.GIF" gives "GIF", which lowercases to "gif", so
     * the GIF path is used. "face.png", or a URL of two characters or fewer, falls back to the
     * plain card face path.
     */
    public final String getCardFaceFilePath(String cardFaceId, String backgroundUrl) {
        String fileSuffix = "";
        if (!TextUtils.isEmpty(backgroundUrl) && backgroundUrl.length() > 2) {
            fileSuffix = backgroundUrl.substring(backgroundUrl.length() - 3);
        }
        if (!TextUtils.isEmpty(fileSuffix) && GIF_SUFFIX.equals(fileSuffix.toLowerCase(Locale.ROOT))) {
            return NfcStorageUtil.getCardFaceGifPath(context, cardFaceId);
        } else {
            return NfcStorageUtil.getCardFacePath(context, cardFaceId);
        }
    }

    @Override
    public void run() {
        String cardFaceId = coverItem.getCardFaceId();
        String backgroundUrl = coverItem.getCardFaceUrl();
        List<SelectCardItem> selectCardItemList = new ArrayList<>();
        List<SelectCardItem> disableItems = new ArrayList<>();
        List<SelectCardItem> notSupportItems = new ArrayList<>();

        List<CardBean> cardArrayList = InvokeParamsManager.getInstance().getCards("huaweiCard");
        if (!ListUtils.isEmpty(cardArrayList)) {
            for (CardBean card : cardArrayList) {
                String productId = card.getCardType();

                boolean isSupport = isCoverSupportCard(productId);
                // The background path depends only on the cover, so every item in the list gets
                // the same bgPath.
                String bgPath = getCardFaceFilePath(cardFaceId, backgroundUrl);
                CardArtResource bgRes = new CardArtResource();
                bgRes.setResourcePath(bgPath);
                CardArtResource logoRes = new CardArtResource();
                TrafficCardFaceItem item = TrafficCoverRescManager.getInstance(context).getCardFaceItem(card.getCardId());
                String deScribe;
                // When the card has no stored card face, the subtitle is the default one and the
                // logo reuses the card's own art bitmap and path.
                if (item == null) {
                    deScribe = context.getString(R.string.traffic_cover_default_subtitle);
                    logoRes.setBitmap(card.getArtResource().getBitmap());
                    logoRes.setResourcePath(card.getArtResource().getResourcePath());
                } else if (!isSupport) {
                    deScribe = context.getString(R.string.transportation_not_support_cover);
                    logoRes.setResourcePath(getCardFaceFilePath(item.getCardFaceId(), item.getCardFaceUrl()));
                } else {
                    deScribe = item.getCardFaceName();
                    logoRes.setResourcePath(NfcStorageUtil.getCardFacePath(context, item.getCardFaceId()));
                }
                SelectCardItem selectCardItem = new SelectCardItem(bgRes, coverItem.getCardFaceName(), logoRes, deScribe, productId);
                selectCardItem.setChecked(false);
                selectCardItem.setEnabled(isSupport);
                selectCardItem.setCardTitle(card.getCardTitle());
                selectCardItem.setIssuerId(card.getIssuerId());
                selectCardItem.setCardId(card.getCardId());

                // Unsupported items are held aside so that they end up after every supported item.
                if (!isSupport) {
                    disableItems.add(selectCardItem);
                } else {
                    selectCardItemList.add(selectCardItem);
                }
            }
        }
        selectCardItemList.addAll(notSupportItems);
        // Appending the disabled items last keeps the supported cards at the top of the list the
        // callback receives.
        selectCardItemList.addAll(disableItems);

        // The callback gets an empty list when no cards are registered.
        if (callback != null) {
            callback.onCardItemsLoaded(selectCardItemList);
        }
    }
}
