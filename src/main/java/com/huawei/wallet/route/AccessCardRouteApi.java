package com.huawei.wallet.route;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;

/**
 * Contract the access-card module exposes through the router. The default methods do nothing, so
 * implementations may leave those features out.
 */
public interface AccessCardRouteApi {

    void queryCards(AccessCardsCallBack accessCardsCallBack);

    boolean isCardSupported(String cardPkgId, String cardId);

    boolean isCardAvailable(String cardNum, String cardId);

    void openCardPage(Activity activity, String cardPkgId, String cardId);

    void setCardState(boolean is3C, String cardPkgId, String cardId);

    default void openCardDetail(Activity activity, String cardPkgId, String cardId) {
    }

    default void openCardRecord(Activity activity, String cardPkgId, String cardId) {
    }

    /**
     * Unless overridden, every status maps to an empty string, never null.
     */
    default String getCardStatusText(String status) {
        return "";
    }

    void handleCardInfo(TACardInfo cardInfo);

    /**
     * Whether the card's pass type (or else its issuer's group) offers card art.
     */
    default boolean hasArtLink(String passType, String issuerId) {
        return isCardSupported(passType, issuerId);
    }

    /**
     * Whether the card offers the write entry: a property card (a community pass written onto a
     * Mifare blank card) can be written again.
     */
    default boolean isWriteSupported(String passTypeId, String passId) {
        return com.huawei.wallet.accesscard.util.AccessCardUtils.isPropertyCard(passTypeId, passId);
    }

    default void openCardOperation(Activity activity, String cardPkgId, String cardId, int cardType) {
    }

}
