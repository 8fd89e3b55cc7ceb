/*
 * Placeholder BancomatManagerApi that ApiManager holds until, or instead of, the real
 * implementation. Most methods only log their own name with flag false. Every boolean query
 * returns false and queryCardsViewInfo returns null. No method calls a callback it receives, so
 * code waiting on initSdk, queryBackUpCardList or getSukNum gets no answer while this class is
 * registered.
 */
package com.huawei.wallet.base.bundle.bancomat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.util.CallBack;

public class DummyBancomatManger implements BancomatManagerApi {
    public static final String logTag = DummyBancomatManger.class.getSimpleName();

    @Override
    public void dealWithBancomatCardNumber(Context context, String cardNo) {
        LogC.infoWithFlag(logTag, "dealWithBancomatCardNumber", false);
    }

    @Override
    public void initSdk(CallBack<Boolean> sdkCallBack) {
        LogC.infoWithFlag(logTag, "init sdk", false);
    }

    @Override
    public void openBancomatCardDetailActivity(Context context, String cardNo) {
        LogC.infoWithFlag(logTag, "openBancomatCardDetailActivity", false);
    }

    @Override
    public void backUpCard(Context context, String spi, String aid) {
        LogC.infoWithFlag(logTag, "backUpCard", false);
    }

    @Override
    public void syncCardListFromServer() {
        LogC.infoWithFlag(logTag, "syncCardListFromServer", false);
    }

    @Override
    public void openAuthSelectActivity(Context context, String spi) {
        LogC.infoWithFlag(logTag, "openAuthSelectActivity", false);
    }

    /**
     * Returns null without logging; callers must check for null before reading view info.
     */
    @Override
    public BancomatCardsViewInfo queryCardsViewInfo(String spi) {
        return null;
    }

    @Override
    public void openIdentifyCardActivity(Context context) {
        LogC.infoWithFlag(logTag, "openIdentifyCardActivity", false);
    }

    @Override
    public void queryBackUpCardList(QueryBackUpCardCallback callback) {
        LogC.infoWithFlag(logTag, "queryBackUpCardList", false);
    }

    @Override
    public boolean dealWithBancomatPushMsg(String msgId, String msgBody) {
        LogC.infoWithFlag(logTag, "dealWithBancomatPushMsg", false);
        return false;
    }

    @Override
    public boolean dealWithPushMsg(String msgId, String msgBody) {
        LogC.infoWithFlag(logTag, "dealWithPushMsg", false);
        return false;
    }

    @Override
    public boolean dealWithThirdInvoke(@NonNull SafeIntent safeIntent) {
        LogC.infoWithFlag(logTag, "Bancomat dealWithThirdInvoke", false);
        return false;
    }

    /**
     * Both isBancomatCard overloads answer false, so no card is treated as a Bancomat card. The
     * String form gives the same answer as the interface default.
     */
    @Override
    public boolean isBancomatCard(UniCardInfo cardInfo) {
        return false;
    }

    @Override
    public boolean isBancomatCard(String spi) {
        return false;
    }

    /**
     * isTransitMode and getCardRetrieveSwitch give the same answers as the interface defaults and
     * do not log. getPassType is not overridden, so it returns the default empty string.
     */
    @Override
    public boolean isTransitMode() {
        return false;
    }

    @Override
    public boolean getCardRetrieveSwitch() {
        return false;
    }

    @Override
    public void startAuthentication(String aid) {
        LogC.infoWithFlag(logTag, "startAuthentication aid", false);
    }

    @Override
    public void startAuthenticationFlow() {
        LogC.infoWithFlag(logTag, "startAuthentication", false);
    }

    /**
     * commonCallback is never invoked.
     */
    @Override
    public void getSukNum(String cardUniqueID, CommonCallback commonCallback) {
        LogC.infoWithFlag(logTag, "getSukNum", false);
    }

    @Override
    public void verify() {
        LogC.infoWithFlag(logTag, "verify", false);
    }

    @Override
    public void initSwipe() {
        LogC.infoWithFlag(logTag, "initSwipe", false);
    }

    @Override
    public void clearAllCards() {
        LogC.infoWithFlag(logTag, "clearAllCards", false);
    }

    @Override
    public void replenishLukForAllCards() {
        LogC.infoWithFlag(logTag, "replenishLukForAllCards", false);
    }

    /**
     * The log shows the isFromSync value after the label feedback; the card id is not logged.
     */
    @Override
    public void checkHceCardLuk(String cardUniqueID, boolean isFromSync) {
        LogC.infoWithFlag(logTag, "checkHceCardLuk ;feedback=" + isFromSync, false);
    }

    /**
     * Setters ignore their argument, so isTransitMode and getCardRetrieveSwitch keep returning
     * false.
     */
    @Override
    public void setTransitMode(boolean mode) {
        LogC.infoWithFlag(logTag, "setTransitMode", false);
    }

    @Override
    public void setCardRetrieveSwitch(boolean cardRetrieveSwitch) {
        LogC.infoWithFlag(logTag, "setCardRetrieveSwitch", false);
    }

    @Override
    public void dealWithAccountRemove() {
        LogC.infoWithFlag(logTag, "dealWithAccountRemove", false);
    }

    @Override
    public void activeCard(BaseCardInfo card) {
        LogC.infoWithFlag(logTag, "activeCard", false);
    }

    /**
     * The VerifyType value is neither logged nor used.
     */
    @Override
    public void activeCard(BaseCardInfo baseCardInfo, VerifyType pin) {
        LogC.infoWithFlag(logTag, "activeCard VerifyType", false);
    }

    /**
     * The aid string is written to the log after the passType label; the card info is not logged.
     */
    @Override
    public void activeCard(BaseCardInfo baseCardInfo, String aid) {
        LogC.infoWithFlag(logTag, "activeCard ;passType=" + aid, false);
    }

    @Override
    public void deactivateCard() {
        LogC.infoWithFlag(logTag, "deactivateCard", false);
    }
}
