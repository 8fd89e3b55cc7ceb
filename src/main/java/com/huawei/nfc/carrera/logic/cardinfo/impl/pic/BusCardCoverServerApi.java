package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardArtCallBack;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;

public interface BusCardCoverServerApi {
    void clearCache();

    void deleteCardCover(String issuerId);

    void downloadCardArt(String issuerId, String url, CardArtCallBack cardArtCallBack);

    String getCardArtDefault(String issuerId);

    String getCardArtFilePath(String issuerId);

    String getCardArtPath(String issuerId, String url);

    /**
     * Implementations with no URL lookup inherit this, so callers get an empty string rather than
     * null.
     */
    default String getCardArtUrl(String issuerId) {
        return "";
    }

    String getCardLogoPath(String issuerId);

    TrafficGifLogoProvider getTrafficGifLogoProvider(Context context, String issuerId);

    /**
     * The provider for a card whose face key the caller already holds. Implementations that keep
     * no face keys answer as for the card alone.
     */
    default TrafficGifLogoProvider getTrafficGifLogoProvider(Context context, String logicCardNum, String faceKey) {
        return getTrafficGifLogoProvider(context, logicCardNum);
    }

    TrafficGifLogoProvider getTrafficGifLogoProviderForIssuer(Context context, String issuerId, String productId);

    void refreshCardCovers();

    /** Reloads the card's cover binding into memory. */
    void reloadCoverTOMemory(String logicCardNo);

    /** The local path of the card's face icon; empty when the card has no face. */
    String getCardFaceLocalPath(String productId, String logicCardNo);

    /** Called once the card face table exists, to load its data. */
    void notifyCardFaceTableCreate();

    /** Servers that keep no card face details answer nothing; the callback is called only on success. */
    default void getCardFaceDetail(String cardFaceId, String mainService, CardArtCallBack cardArtCallBack) {
    }
}
