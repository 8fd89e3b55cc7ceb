/*
 * Bancomat card features, looked up through ApiManager. Thirteen methods must be implemented; the
 * rest have default bodies, so an implementation overrides only what it supports.
 * BancomatManagerProviderRegister binds this interface to DummyBancomatManger or to an
 * implementation loaded by reflection.
 */
package com.huawei.wallet.base.bundle.bancomat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.util.CallBack;

import java.util.List;

/**
 * bancomat业务接口
 */

public interface BancomatManagerApi {

    void dealWithBancomatCardNumber(Context context, String cardNo);

    void initSdk(CallBack<Boolean> sdkCallBack);

    void openBancomatCardDetailActivity(Context context, String cardNo);

    void backUpCard(Context context, String spi, String aid);

    void syncCardListFromServer();

    void openAuthSelectActivity(Context context, String spi);

    BancomatCardsViewInfo queryCardsViewInfo(String spi);

    void openIdentifyCardActivity(Context context);

    void queryBackUpCardList(QueryBackUpCardCallback callback);

    boolean dealWithBancomatPushMsg(String msgId, String msgBody);

    boolean dealWithPushMsg(String msgId, String msgBody);

    boolean dealWithThirdInvoke(@NonNull SafeIntent safeIntent);

    boolean isBancomatCard(UniCardInfo cardInfo);

    /**
     * This default and those below do nothing in void methods; queries return false or an empty
     * string.
     */
    default boolean isBancomatCard(String spi) {
        return false;
    }

    default void startAuthentication(String aid) {

    }

    default void getSukNum(String cardNo, CommonCallback cb) {

    }

    default void verify() {

    }

    default void initSwipe() {

    }

    default void clearAllCards() {

    }

    default boolean isTransitMode() {
        return false;
    }

    default String getPassType() {
        return "";
    }

    default void replenishLukForAllCards() {
    }

    default void checkHceCardLuk(final String cardUniqueID, final boolean isFromSync) {

    }

    default void setTransitMode(final boolean mode) {

    }

    default boolean getCardRetrieveSwitch() {
        return false;
    }

    default void setCardRetrieveSwitch(boolean cardRetrieveSwitch) {

    }

    default void dealWithAccountRemove() {

    }

    default void activeCard(BaseCardInfo card) {

    }

    /**
     * The three activeCard overloads take a card alone, a card with a verify type, or a card with
     * an aid string. All three default to doing nothing.
     */
    default void activeCard(BaseCardInfo baseCardInfo, VerifyType pin) {
    }

    default void activeCard(BaseCardInfo baseCardInfo, String aid) {
    }

    default void deactivateCard() {

    }

    /**
     * Fields in an interface are implicitly public static final constants.
     */
    String thirdInvokeBiName = "ThirdInvokeBi";

    String pagoBancomatType = "PAGOBANCOMAT";

    /**
     * Both callbacks have empty defaults, so a caller overrides only the outcome it handles: an
     * error code with a message, or the list of card views.
     */
    interface QueryBackUpCardCallback {
        default void onBackUpCardsError(int resultCode, String errMsg) {}

        default void onBackUpCardsQueried(List<CardViewBeanEx> cardViewList) {}
    }

    default void startAuthenticationFlow(){

    }

    /**
     * Verification methods, passed to the activeCard overload that takes a VerifyType.
     */
    enum VerifyType {
        PASSWORDS, FINGERPRINT, FACE
    }

}
