/*
 * Defines the universal wallet card contract: account lookup, pay verification, white-card add and
 * delete, card listing, URL white lists and sync. Many members are default methods that do
 * nothing, return false or zero, or return empty strings and lists, so an implementation has to
 * supply only the abstract ones. A caller sees those neutral values whenever an implementation
 * does not override them.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.whitecard.base.BaseCallback;

import java.util.Collections;
import java.util.List;

/**
 * Universal wallet interface definition.
 *
 */
public interface BaseBankCardManagerApi extends WalletProcessTraceBase {
    String getCardAccount(String cardId);

    void startPayVerify(Context context, String cardId, Bundle verifyParamters, HuaweiPayStatusCallback callback);

    boolean isPayEnabled();

    /**
     * Defaults to false, so no card counts as payable unless an implementation overrides this.
     */
    default boolean canPayWithCard(BaseCardInfo cardInfo) {
        return false;
    }

    void showCardGuide(Context context);

    boolean isCardBound(String cardNum);

    void addWhiteCard(Context context, String cardNum, String token, BaseCallback baseCallback);

    void deleteWhiteCard(Context context, String cardNum, BaseCallback baseCallback);

    /**
     * The default never invokes the callback, so code waiting on it gets no answer.
     */
    default void onCardItemClick(String cardId, CardListItem item, CommOneCallback<String> callback) {
    }

    void shareCardImage(Activity activity, String cardName, Bitmap bitmap);

    String buildCardSign(String url, String operType, String channelNo);

    List<String> getBoundCardNames();

    boolean isCardAvailable(Context context);

    String getDefaultCardId();

    boolean hasCardInWallet(String aid);

    /**
     * No-op default: the callback is never called, so waiting code cannot count on a reply here.
     */
    default void queryCardStatus(CommOneCallback<Boolean> callback) {
    }

    List<BaseCardInfo> getCardInfoList();

    boolean checkCardPermission(Context context, String cardId, String clickSource);

    /**
     * Also a no-op by default; the sync flag is ignored and the callback stays silent.
     */
    default void setCardSyncEnabled(boolean checked, CommOneCallback callback) {
    }

    void releaseCardResources();

    /**
     * Zero by default, independently of what getCardInfoList returns.
     */
    default int getCardCount() {
        return 0;
    }

    default void clearCardData() {

    }

    /**
     * The white-list defaults are empty, so no URL is let through unless an implementation lists it.
     */
    default List<String> getUrlWhiteList() {
        return Collections.emptyList();
    }

    default List<String> getUnionPayUrlWhiteList() {
        return Collections.emptyList();
    }

    default String getUserAuthCode(String notify) {
        return "";
    }

    default String getOfferCode(String url, String clientId, String sign) {
        return "";
    }

    /**
     * False by default, so card opening is refused unless an implementation allows it.
     */
    default boolean isCardOpenAllowed() {
        return false;
    }

    /**
     * Defaults to false, meaning no write is reported as in progress.
     */
    default boolean isBankCardWriting() {
        return false;
    }

    default void syncCardList(boolean isForce, CommOneCallback<Boolean> callback) {}

    /**
     * Like onCardItemClick, the default never calls back with a URL.
     */
    default void queryRedirectUrl(String serviceId, CardListItem item, CommOneCallback<String> callback) {}
}
