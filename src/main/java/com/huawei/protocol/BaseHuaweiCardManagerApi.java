/*
 * Contract for loading, checking, signing and opening wallet card entries, with most results
 * passed back through dedicated callback interfaces instead of return values. Two default methods
 * route to abstract ones, queryHuaweiCardStatus to checkCardStatus and selectCardSettings to
 * loadCardInfos, so implementers supply the work once and both entry points share it.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;

public interface BaseHuaweiCardManagerApi {

    void loadCardInfos(Context context, List<CardSettings> infos, HuaweiCardInfoCallBack callBack);

    String getCardToken();

    /**
     * The answer arrives asynchronously through onPayBindStatus as a redirect URL, not as a return
     * value.
     */
    void queryPayBindStatus(final String cardNum, HuaweiCardPayBindStatusCallBack callBack);

    boolean isCardPayBound(Context context, String cardId);

    String getCardSignature(Context context, String key, String cardNo);

    /**
     * The default returns the empty string rather than null for any name and type.
     */
    default String getCardSpellName(String name, String type){
        return "";
    }

    void openCardSetting(Activity activity, String cardNo);

    void handleCardIntent(Context context, Intent data);

    String getCardAppId();

    void fetchCardSpellName(final Context context, HuaweiCardSpellNameCallBack callBack);

    void finishCardPage(Activity activity);

    /**
     * cardInfo is typed Object, so the implementation has to check or cast it itself.
     */
    void queryCardInfo(Context context, Object cardInfo, HuaweiCardInfoCallBack callBack);

    String encodeCardData(String type, String cardNo);

    String getCardImageUrl(String source);

    boolean isCardValid(String cardNo);

    void checkCardStatus(Context context, HuaweiCardStatusCallBack callBack);

    /**
     * The card-text defaults know no card and return the empty string.
     */
    default String getCardNumber(Context context, String productId, String extra) {
        return "";
    }

    default String getCardDescription(Activity activity, String productId, String extra) {
        return "";
    }

    default String getBankIdByProductId(String productId) {
        return "";
    }

    /**
     * The status query goes through checkCardStatus.
     */
    default void queryHuaweiCardStatus(Activity activity, HuaweiCardStatusCallBack callBack) {
        checkCardStatus(activity, callBack);
    }

    /**
     * The chooser hands the settings to loadCardInfos, which calls back with the loaded list.
     */
    default void selectCardSettings(Activity activity, List<CardSettings> settings, HuaweiCardInfoCallBack callBack) {
        loadCardInfos(activity, settings, callBack);
    }
}
