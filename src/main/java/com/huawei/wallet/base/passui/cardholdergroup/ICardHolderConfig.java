package com.huawei.wallet.base.passui.cardholdergroup;

import java.util.List;
import java.util.Map;

/**
 * define card holder config
 *
 */
public interface ICardHolderConfig {
    /**
     * get card type for search data
     */
    String getCardType();

    /**
     * if display default card when no data
     */
    boolean isDisplayDefault();

    /**
     * get card unit image when pass card to card holder
     */
    String getCardUnit();

    /**
     * get default card image when pass card to card holder
     */
    String getDefaultImage();

    /**
     * get pay card image when pass card to card holder and click pay card
     */
    String getPayImage();

    /**
     * get main text info
     */
    ITextInfo getMainText();

    /**
     * get minor text info
     */
    ITextInfo getMinorText();

    /**
     * get pass type group for display card list
     */
    List<String> getPassTypeGroup();

    /**
     * get extra info
     */
    Map<String, String> getExtra();
}
