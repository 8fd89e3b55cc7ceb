/*
 * Gives the wallet one entry point for the Bancomat card module by implementing BancomatManagerApi
 * and handing each call to the matching manager, SDK operator or activity. Only one instance is
 * created, lazily and under a lock, and building it also runs initSwipe. Screens are opened
 * through intents that carry card ids as string extras. Two boolean settings are kept in
 * NFCPreferences under the keys "bancomat_card_retrieve_switch" and "bancomat_transit_mode", each
 * defaulting to false. The retrieve switch gates queryBackUpCardList, and changing it resets the
 * back-up manager's queried state. A nested listener dismisses a dialog on any button click.
 */
package com.huawei.wallet.business.bancomat.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.business.bancomat.inapp.manager.BancomatInAppManager;
import com.huawei.wallet.business.bancomat.manager.BancomatBackUpCardManager;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.manager.SyncCardListManager;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.model.push.BancomatPushMessageManager;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.swipe.manager.SUKDistributeManager;
import com.huawei.wallet.business.bancomat.swipe.manager.SUKManager;
import com.huawei.wallet.business.bancomat.swipe.manager.SwipeCardManager;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardDetailActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardInfoInputActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatIdentifyCardActivity;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Entry point implementation of the Bancomat module.
 */
public final class BancomatEntranceImpl implements BancomatManagerApi {
    private static final String TAG = "BancomatEntranceImpl";
    /**
     * Zero-length array used only as the monitor for the locked part of getInstance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object, not one still being built by another thread.
     */
    private static volatile BancomatEntranceImpl instance;
    private final boolean notAllowed = false;

    /**
     * The constructor runs only once, so SwipeCardManager's init runs once through initSwipe when
     * the singleton is first built.
     */
    private BancomatEntranceImpl() {
        initSwipe();
    }

    /**
     * Returns the singleton instance.
     *
     * @return Instance
     */
    public static BancomatEntranceImpl getInstance() {
        // Double-checked locking: the first check skips the lock once the instance exists, and the
        // second check inside the lock stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new BancomatEntranceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void backUpCard(Context context, String issuerId, String cardReferenceId) {
        // Starts the same activity as openIdentifyCardActivity, but sets isBackUp to true and
        // passes the issuer and card reference ids so the screen can work on one backed-up card.
        Intent intent = new Intent(context, BancomatIdentifyCardActivity.class);
        intent.putExtra("isBackUp", true);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("cardReferenceId", cardReferenceId);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public void checkHceCardLuk(String digitalCardId, boolean shouldReplenish) {
        // The flag is only logged here and forwarded unchanged with the digital card id;
        // replenishLukForAllCards calls the same method with false for every card.
        LogC.m(TAG, "checkHceCardLuk ;feedback=" + shouldReplenish, false);
        SUKDistributeManager.getInstance().startReplenishByDigitalCardId(digitalCardId, shouldReplenish);
    }

    @Override
    public void clearAllCards() {
        // Only wipes cards; unlike dealWithAccountRemove, it does not reset the SDK's initialized
        // state.
        BancomatSdkOperator.getInstance().wipeAllCards();
    }

    @Override
    public void deactivateCard() {
        LogC.m(TAG, "deactivateCard", false);
        SwipeCardManager.getInstance().deactivateCard();
    }

    @Override
    public void dealWithAccountRemove() {
        // On account removal, the SDK's initialized state is reset first and then all cards are
        // wiped.
        BancomatSdkOperator.getInstance().resetInitialized();
        BancomatSdkOperator.getInstance().wipeAllCards();
    }

    @Override
    public void dealWithBancomatCardNumber(Context context, String cardNumber) {
        LogC.m(TAG, "dealWithBancomatCardNumber", false);
        // Unlike the other launch methods, the intent is wrapped in SafeIntent before the card
        // number is added under "card_number_intent_key".
        SafeIntent intent = new SafeIntent(new Intent(context, BancomatCardInfoInputActivity.class));
        intent.putExtra("card_number_intent_key", cardNumber);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public boolean dealWithBancomatPushMsg(String type, String message) {
        // Gives the same result as dealWithPushMsg: both pass type and message to the same handler
        // and return its boolean unchanged.
        return BancomatPushMessageManager.getInstance().handlePushMessage(type, message);
    }

    @Override
    public boolean dealWithPushMsg(String type, String message) {
        LogC.m(TAG, "dealWithPushMsg", false);
        return BancomatPushMessageManager.getInstance().handlePushMessage(type, message);
    }

    @Override
    public boolean dealWithThirdInvoke(@NonNull SafeIntent intent) {
        LogC.m(TAG, "dealWithThirdInvoke", false);
        // Reports a "ThirdInvokeBi" event with code 0 before the in-app manager takes the intent;
        // the method returns true whatever the handler does.
        BaseHianalyticsUtil.reportInfoWithoutLog("ThirdInvokeBi", 0,
                "start to bind Bancomat in-app card");
        BancomatInAppManager.getInstance().handleIntent(intent);
        return true;
    }

    @Override
    public boolean getCardRetrieveSwitch() {
        // Uses the same key and default (false) that setCardRetrieveSwitch writes and
        // queryBackUpCardList checks.
        boolean cardRetrieveSwitch = NFCPreferences.y(BaseCommonContext.a()).w(
                "bancomat_card_retrieve_switch", false);
        LogC.k(TAG, "getCardRetrieveSwitch " + cardRetrieveSwitch);
        return cardRetrieveSwitch;
    }

    @Override
    public String getPassType() {
        return SwipeCardManager.getInstance().getVerifyType();
    }

    @Override
    public void getSukNum(String digitalCardId, CommonCallback commonCallback) {
        LogC.m(TAG, "getSukNum", false);
        SUKManager.getSukNum(digitalCardId, commonCallback);
    }

    @Override
    public void initSdk(CallBack<Boolean> callBack) {
        LogC.m(TAG, "init sdk", false);
        // Starts SDK initialization with a null callback, so nothing is signalled here when it
        // finishes.
        BancomatSdkOperator.getInstance().initSdk(null);
    }

    @Override
    public void initSwipe() {
        LogC.m(TAG, "initSwipe", false);
        SwipeCardManager.getInstance().init();
    }

    @Override
    public boolean isBancomatCard(UniCardInfo uniCardInfo) {
        // Returns false for a null card, or when no stored card info matches its AID; otherwise
        // the Bancomat test runs on the stored card info.
        if (uniCardInfo == null) {
            return false;
        }
        BaseCardInfo dBBankCardInfo =
                WalletCardInfoManagerUtil.getCardInfoByAid(BaseCommonContext.a(), uniCardInfo.getAid());
        if (dBBankCardInfo == null) {
            return false;
        }
        return BankCardTypeUtil.isBancomatCard(dBBankCardInfo);
    }

    @Override
    public boolean isBancomatCard(String cardNumber) {
        // A null or empty number returns false before the issuer check runs.
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        return BankCardTypeUtil.isBancomatIssuer(cardNumber);
    }

    @Override
    public boolean isTransitMode() {
        boolean transitMode =
                NFCPreferences.y(BaseCommonContext.a()).w("bancomat_transit_mode", false);
        LogC.k(TAG, "isTransitMode " + transitMode);
        return transitMode;
    }

    @Override
    public void openAuthSelectActivity(Context context, String cardId) {
        LogC.m(TAG, "openAuthSelectActivity", false);
        // Returns silently on a null context or an empty card id, so no database lookup is made.
        if (context == null || TextUtils.isEmpty(cardId)) {
            return;
        }
        DBBankCardInfo dBBankCard =
                (DBBankCardInfo) (WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)).queryCardByReference(cardId);
        if (dBBankCard == null) {
            LogC.m(TAG, "dBBankCard is null", false);
            return;
        }
        String walletId = BancomatSdkOperator.getInstance().getWalletId2();
        String idvmethodList = dBBankCard.getIdvMethodList();
        // Opens the auth selection screen only when both the SDK wallet id and the card's stored
        // IDV method string are non-empty; the string is parsed into a list first. Otherwise it
        // only logs.
        if (!TextUtils.isEmpty(walletId) && !TextUtils.isEmpty(idvmethodList)) {
            IDVAndActiveCardUtil.jumpToAuthSelectActivity(context, walletId, cardId,
                    IdvMethod.string2idvMethodList(idvmethodList));
        } else {
            LogC.m(TAG, "walletId or idvMethodList isEmpty", false);
        }
    }

    @Override
    public void openBancomatCardDetailActivity(Context context, String cardRefId) {
        // A null context or empty reference id returns without starting anything; the id is passed
        // under "targetCardRefId".
        if (context == null || TextUtils.isEmpty(cardRefId)) {
            return;
        }
        Intent jumpIntent = new Intent(context, BancomatCardDetailActivity.class);
        jumpIntent.putExtra("targetCardRefId", cardRefId);
        SafeStartActivityUtil.startActivity(context, jumpIntent);
    }

    @Override
    public void openIdentifyCardActivity(Context context) {
        (DBBankCardManager.getInstance(context)).getAllCards();
        LogC.m(TAG, "start to add bancomat card", false);
        Intent intent = new Intent(context, BancomatIdentifyCardActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public void queryBackUpCardList(BancomatManagerApi.QueryBackUpCardCallback callback) {
        // Without a callback there is no way to report a result, so the method returns at once.
        if (callback == null) {
            return;
        }
        // With the switch off (or never set, since the default is false), the callback gets error
        // code -1 and no query is started.
        if (!NFCPreferences.y(BaseCommonContext.a()).w(
                "bancomat_card_retrieve_switch", false)) {
            callback.onBackUpCardsError(-1, "Card retrieve switch is off");
            return;
        }

        // Chooses between two paths depending on ListUtils.b applied to the full local card list.
        if (ListUtils.b(DBBankCardManager.getInstance(BaseCommonContext.a()).getAllCards())) {
            LogC.m(TAG,
                    "queryBackUpCardList:no card in local, need query back up card and init sdk",
                    false);
            // The query starts with true, then the SDK is initialized; its callback calls
            // signalQueryDone whatever the result is (true, false or null), so the back-up manager
            // is signalled either way.
            BancomatBackUpCardManager.getInstance().queryBackUpCards(callback, true);
            BancomatSdkOperator.getInstance().initSdk(new WalletResultCallBack<Boolean>() {
                @Override
                public void onResult(final Boolean result) {
                    LogC.m(TAG, "sdk init result:" + result, false);
                    BancomatBackUpCardManager.getInstance().signalQueryDone();
                }
            });
        } else {
            LogC.m(TAG, "queryBackUpCardList:had card in local, only query back up card", false);
            // This path passes false and does not initialize the SDK.
            BancomatBackUpCardManager.getInstance().queryBackUpCards(callback, false);
        }
    }

    @Override
    public BancomatCardsViewInfo queryCardsViewInfo(String cardRefId) {
        // The view info needs both the card art and the stored card record; if either lookup
        // returns null for this reference id, the method returns null.
        CardArts cardArts = BancomatCardArtsManager.getInstance().queryCardArtsInfo(cardRefId);
        DBBankCardInfo dBBankCardInfo =
                (DBBankCardManager.getInstance(BaseCommonContext.a())).queryCardByReference(cardRefId);
        if (cardArts == null || dBBankCardInfo == null) {
            return null;
        }
        // The bank logo resource id is given to two builder fields, background and bank logo.
        return new BancomatCardsViewInfo.Builder().setBackgroundCombinedLogoId(
                cardArts.getCardBackgroundCombinedResourceId()).setBackgroundLogoId(
                cardArts.getBankLogoResourceId()).setBankLogoId(cardArts.getBankLogoResourceId()).setCardIconLogoId(
                cardArts.getCardIconResourceId()).setCoBrandLogoId(cardArts.getCoBrandLogoResourceId()).setSchemeLogoId(
                cardArts.getSchemeLogoResourceId()).setCardStatus(dBBankCardInfo.getCardStatus()).setFontColor(
                dBBankCardInfo.getFontColor()).build();
    }

    @Override
    public void replenishLukForAllCards() {
        LogC.m(TAG, "replenishLukForAllCards", false);
        // The card enumeration is submitted to the thread pool factory under type 10010 rather
        // than run on the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "replenishLukForAllCards", new Runnable() {
            @Override
            public void run() {
                DigitalizedCardManager.getAllCards(
                        new AbstractAsyncHandler<String[]>(Looper.getMainLooper()) {
                            @Override
                            public void onComplete(AsyncResult<String[]> result) {
                                // The error code and message are logged on every completion,
                                // including successful ones.
                                String[] cards = result.getResult();
                                LogC.k(TAG,
                                        "ErrorCode=" + result.getErrorCode() + " ;ErrorMessage=" +
                                                result.getErrorMessage());
                                // A null or empty id array does nothing; otherwise each digital
                                // card id starts a replenish with the flag false, for example
                                // three ids give three calls.
                                if (cards != null && cards.length > 0) {
                                    for (String digitalCardId : cards) {
                                        SUKDistributeManager.getInstance().startReplenishByDigitalCardId(digitalCardId, false);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void setCardRetrieveSwitch(boolean state) {
        LogC.m(TAG, "setCardRetrieveSwitch enable=" + state, false);
        // Saves the new value first, then reports it through BancomatDataModel, and then resets
        // the back-up manager's queried state so it matches the switch just saved.
        NFCPreferences.y(BaseCommonContext.a()).j(
                "bancomat_card_retrieve_switch", state);
        (new BancomatDataModel(BaseCommonContext.a())).reportRetrieveFlag(state);
        BancomatBackUpCardManager.getInstance().resetQueried();
    }

    @Override
    public void setTransitMode(boolean state) {
        LogC.m(TAG, "setTransitMode enable=" + state, false);
        // Only saves the value; isTransitMode reads it back from the same key, defaulting to
        // false.
        NFCPreferences.y(BaseCommonContext.a()).j("bancomat_transit_mode", state);
    }

    @Override
    public void startAuthentication(String cardId) {
        LogC.m(TAG, "startAuthentication", false);
        SwipeCardManager.getInstance().startAuthentication(cardId);
    }

    @Override
    public void syncCardListFromServer() {
        SyncCardListManager.getInstance().syncCardListFromServer();
    }

    @Override
    public void activeCard(BaseCardInfo cardInfo) {
        LogC.m(TAG, "activeCard", false);
        // With no verify type given, an empty string is passed to the swipe manager.
        SwipeCardManager.getInstance().activeCard(cardInfo, "");
    }

    @Override
    public void activeCard(BaseCardInfo cardInfo, BancomatManagerApi.VerifyType verifyType) {
        // A null enum becomes an empty string, the same as the one-argument overload; otherwise
        // the enum constant's name() string is passed.
        SwipeCardManager.getInstance()
                .activeCard(cardInfo, verifyType == null ? "" : verifyType.name());
    }

    @Override
    public void activeCard(BaseCardInfo cardInfo, String verifyType) {
        LogC.m(TAG, "activeCard", false);
        // Passes the verify string unchanged, with no null or empty check.
        SwipeCardManager.getInstance().activeCard(cardInfo, verifyType);
    }

    @Override
    public void verify() {
        LogC.m(TAG, "verify", false);
        // Logs, then hands verification to the swipe manager with no argument.
        SwipeCardManager.getInstance().verify();
    }

    /**
     * Dismisses the dialog when a button is clicked.
     */
    public static class DialogClickListener implements DialogInterface.OnClickListener {
        /**
         * Dismisses the dialog before passing the same dialog and button index to the click
         * instrumentation, so each click is recorded after the dialog has closed.
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
