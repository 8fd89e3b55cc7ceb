/*
 * Declares the card information API: listing and querying payable, traffic and bank cards, setting
 * default cards, syncing with the server and across devices, and reloading card lists for
 * registered listeners. Every default method except queryCardList forwards to one abstract method,
 * so an implementation supplies only the target. For example, refreshCards(type),
 * updateCardList(type) and navigateToModule(module) all end in refreshCardList(type).
 */
package com.huawei.nfc.carrera.logic.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.core.util.Consumer;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferAbilityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryDeleteCardTipsCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncRFConfFilesCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;

import java.util.List;

public interface CardInfoManagerApi extends WalletProcessTraceBase {
    String DELETE_CARD_TIPS_TYPE = "DeleteCardTips";

    /**
     * STATUS_UNKNOWN to STATUS_SUSPENDED run from -1 to 3, and the ORDER_ values run from 0 to 4.
     * The two families overlap (0 is both STATUS_NONE and ORDER_DEFAULT), so a bare int does not
     * show which one it belongs to.
     */
    int STATUS_UNKNOWN = -1;

    int STATUS_NONE = 0;

    int STATUS_NORMAL = 1;
    int STATUS_PENDING = 2;

    int STATUS_SUSPENDED = 3;
    int ORDER_DEFAULT = 0;

    int ORDER_BY_NAME = 1;

    int ORDER_BY_TIME = 2;

    int ORDER_BY_ISSUER = 3;

    int ORDER_BY_STATUS = 4;

    /**
     * Card type codes are the Strings "1" to "8", while CARD_LEVEL_ values are ints, so "1" never
     * equals CARD_LEVEL_1 under equals.
     */
    String CARD_TYPE_CODE_1 = "1";


    String CARD_TYPE_CODE_2 = "2";

    String CARD_TYPE_CODE_3 = "3";
    String CARD_TYPE_CODE_4 = "4";

    String CARD_TYPE_CODE_5 = "5";
    String CARD_TYPE_CODE_6 = "6";
    String CARD_TYPE_CODE_7 = "7";
    String CARD_TYPE_CODE_8 = "8";
    int CARD_LEVEL_1 = 1;
    int CARD_LEVEL_2 = 2;
    int CARD_LEVEL_3 = 3;
    int CARD_LEVEL_4 = 4;

    int CARD_LEVEL_5 = 5;

    int CARD_LEVEL_6 = 6;

    /**
     * The default body is empty, so the callback never runs unless an implementation overrides
     * this.
     */
    default void queryCardList(Consumer<List<CardListItem>> callback) {}

    /**
     * The listener is registered together with a tag; unregisterCardListListener takes the same
     * pair.
     */
    void registerCardListListener(CardListInfoListener listener, String tag);

    void unregisterCardListListener(CardListInfoListener listener, String tag);

    void queryPayableCards(QueryPayableCardCallback queryPayableCardCallback);

    void startCardManage(Activity activity);

    void startCardManageWithFlag(Activity activity, boolean isUpdateWallet);

    void queryCardNotice(String deductionType, String deductionTime, QueryCardNoticeCallback queryCardNoticeCallback);

    void deleteCard(String payCardType);


    /**
     * Takes a Message, while syncCardsWithHandler takes a Handler; the other parameters are the
     * same.
     */
    void syncCardsAcrossDevices(Activity activity, Message msg, Device targetDevice, Device sourceDevice, NFCCardsInfoEntity nfcCardsInfoEntity, boolean isTaskBridgeUpdate);


    /**
     * Overloads setCardDefault below, with int before the callback here and after it there, so the
     * argument order decides which method binds.
     */
    void setCardDefault(String bankCardNum, boolean isDefault, int cardType, SetCardDefaultCallback setCardDefaultCallback);

    void checkCardLimitInfo(int deleteCardType, CheckCardLimitInfoCallback resultCallback);


    /**
     * Passes deductionType as dicName and tipsType as dicItem.
     */
    default void queryDeleteCardTips(String deductionType, String tipsType, QueryDeleteCardTipsCallback callback) {
        getDeleteCardTip(deductionType, tipsType, callback);
    }

    boolean isCardExist(String cardCode);

    void queryPayableCardsAsync(QueryPayableCardCallback callback);

    void queryTrafficCardInfo(String prodcutId, int type, QueryTrafficCardInfoCallback callback);

    void updateCardState(int code, int type, String deductionType);

    /**
     * Forwards unchanged to syncAndLoadInfos.
     */
    default void syncInfosFromServer(SyncInfosFromServerCallback callback) {
        syncAndLoadInfos(callback);
    }

    void queryPayableCardsByLevel(QueryPayableCardCallback callback, int level);

    void queryBankIssuerInfo(String cardCode, QueryBankIssuerInfoCallback callback);


    void syncCardsWithHandler(Activity activity, Handler handler, Device targetDevice, Device sourceDevice, NFCCardsInfoEntity nfcCardsInfoEntity, boolean isTaskBridgeUpdate);

    void queryPayableCardsByType(QueryPayableCardCallback callback, int type);

    void startCardAdd(Activity activity);

    void queryPayableCardsPaged(QueryPayableCardCallback callback, int currentPage, int pageSize);


    void queryBankCardInfo(String cardCode, QueryBankCardInfoCallback callback);


    /**
     * Forwards to querySupportNFCBankInfos.
     */
    default void querySupportBankInfo(QuerySupportBankInfoCallback callback) {
        querySupportNFCBankInfos(callback);
    }

    void queryAccessIssuerInfo(String cardCode, QueryAccessIssuerInfoCallback callback);

    /**
     * Same parameter shape as getCardIcon, which is a separate abstract method.
     */
    Bitmap getCardBitmap(String deductionType, int code);

    void setCardListVisible(boolean currentWalletActivityExists, boolean visible);

    void setDefaultCard(String cardCode, SetCardDefaultCallback callback);

    void queryCardTransferAbility(String deductionType, QueryCardTransferAbilityCallback callback);


    /**
     * Passes deductionType through as the issuerId of syncRFConfFilesByIssuer.
     */
    default void syncRfConfFiles(String deductionType, SyncRFConfFilesCallback callback) {
        syncRFConfFilesByIssuer(deductionType, callback);
    }

    /**
     * Forwards unchanged to setCardDefault(String, boolean, callback, int), exactly as
     * setCardDefaultWithRetry does. Any asynchrony or retry depends on that method's
     * implementation.
     */
    default void setCardDefaultAsync(String cardCode, boolean isDefault, SetCardDefaultCallback callback, int cardType) {
        setCardDefault(cardCode, isDefault, callback, cardType);
    }

    void removeCardFromCache(String cardCode);

    default void setCardDefaultWithRetry(String cardCode, boolean isDefault, SetCardDefaultCallback callback, int cardType) {
        setCardDefault(cardCode, isDefault, callback, cardType);
    }


    void clearCardCache();

    /**
     * Forwards to querySupportedTrafficCardList.
     */
    default void querySupportedTrafficCards(QuerySupportedTrafficCardListCallback callback) {
        querySupportedTrafficCardList(callback);
    }

    /**
     * The no-argument refreshCardList and refreshAllCardList are separate abstract methods, and
     * the no-argument aliases below call refreshAllCardList.
     */
    void refreshCardList();

    void refreshAllCardList();

    void refreshCardList(String type);

    void setSyncEnabled(boolean isChecked);

    void notifyCardChanged();

    DBBankCardInfo getDbBankCardInfo();

    void releaseCardResources();

    List<BaseCardInfo> getCardInfoList();

    List<BaseCardInfo> getEuobCards();

    DBBankCardInfo getDefaultEuobCard();

    /**
     * queryType and queryRange are passed to the implementation as they are; no values for them
     * are defined in this interface.
     */
    void queryPayableCardInfos(QueryPayableCardCallback callback, int queryType, int queryRange);

    void queryHwpayCardInfos(QueryPayableCardCallback callback, int queryType);

    void syncRFConfFiles(boolean isDefaultCardChanged);

    /**
     * Adds an isSyncAll switch to syncRFConfFiles(boolean).
     */
    void syncRFConfFilesNew(boolean isDefaultCardChanged, boolean isSyncAll);

    void syncAndLoadInfos(SyncInfosFromServerCallback outerCallback);

    void cancelSyncTask();

    void startScan(Activity context);

    void syncEuobAccounts();

    void querySupportNFCBankInfos(QuerySupportBankInfoCallback callback);

    void setCardDefaultNew(String refId, boolean isDefaultOperate, SetCardDefaultCallback callback, int defaultType);

    /**
     * Takes the callback before defaultType; setOffScreenConvenientCard below takes it last.
     */
    void setCardDefault(String refId, boolean isDefaultOperate, SetCardDefaultCallback callback, int defaultType);

    void setDefaultAccount(String accountId);

    void setOffScreenConvenientCard(String refId, boolean isDefaultOperate, int defaultType, SetCardDefaultCallback callback);

    void getDeleteCardTip(String dicName, String dicItem, QueryDeleteCardTipsCallback callback);

    boolean isWalletCardExist(String cardId);

    void notifyFastAppCardEvent(int eventType, int status, String cardId);

    void syncRFConfFilesByIssuer(String issuerId, SyncRFConfFilesCallback callback);

    void unsubscribeCallback();

    void setCardCurrent(String refId, SetCardDefaultCallback callback);

    void addBankCard(Activity activity);

    void addBankCardWithSwitch(Activity activity, boolean needOpenNfcSwitch);

    void querySupportedTrafficCardList(QuerySupportedTrafficCardListCallback callback);

    void querySupportedTrafficCardListFromSwitchActivity(QuerySupportedTrafficCardListFromSwitchActivityCallback callback);

    void queryAllHwpayCardInfos(QueryPayableCardCallback callback);

    void queryAllPayableCardInfos(QueryPayableCardCallback callback);

    /**
     * Overload of queryPayableCards with an extra int; the one-argument form above is a separate
     * abstract method.
     */
    void queryPayableCards(QueryPayableCardCallback callback, int paramInt);

    void queryCanBeSetAsDefaultCards(Consumer<List<CardListItem>> callback);

    Bitmap getCardIcon(String paramString, int paramInt);

    /**
     * Pairs with sendMoveRequest: one takes a Message, the other a Handler.
     */
    void handleCardManageMessage(Activity activity, Message msg, Device src, Device dest, NFCCardsInfoEntity data, boolean isAddCard);

    void sendMoveRequest(Activity activity, Handler handler, Device src, Device dest, NFCCardsInfoEntity data, boolean isAddCard);

    /**
     * Whether a service card's cardConditions hold on this phone and account: the same
     * comma-separated key=value conditions (phone model lists, versions, own bank card...) as its
     * controlCondition.
     */
    boolean isSatisfyCardConditions(String cardConditions);

    /**
     * Loads the stored info of one card product into the card and issuer cache.
     */
    void cacheCardProductInfo(String productId);

    /**
     * Opens SMS verification for the bank card that still waits for it (the activation screen).
     */
    void jumpToSmsVerify(Activity activity);

    /**
     * Brings a card module up to date after its cards changed behind it: the module is a card-list
     * type ("transportationCard"), and the listeners registered for it reload.
     */
    default void navigateToModule(String module) {
        // The module string becomes refreshCardList's type unchanged.
        refreshCardList(module);
    }

    default void refreshCards(String type) {
        refreshCardList(type);
    }

    /**
     * The no-argument form calls refreshAllCardList rather than refreshCardList().
     */
    default void refreshCards() {
        refreshAllCardList();
    }

    /**
     * Another alias of refreshCardList(type), as are refreshCardInfo, refreshCardsByType and
     * updateCardList.
     */
    default void notifyCardListChanged(String type) {
        refreshCardList(type);
    }

    default void refreshCardInfo(String type) {
        refreshCardList(type);
    }

    /**
     * Alias of refreshAllCardList.
     */
    default void refreshCardInfo() {
        refreshAllCardList();
    }

    default void refreshCardsByType(String type) {
        refreshCardList(type);
    }

    default void updateCardList(String type) {
        refreshCardList(type);
    }

    /** The cached issuer info of the issuer id; null when unknown. */
    com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem queryIssuerInfo(String issuerId);

    /**
     * Alias of queryIssuerInfo; a null for an unknown issuer passes straight through.
     */
    default com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem getIssuerInfo(String issuerId) {
        return queryIssuerInfo(issuerId);
    }

    /**
     * Second alias of queryIssuerInfo, with the same null behavior.
     */
    default com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem getIssuerInfoItem(String issuerId) {
        return queryIssuerInfo(issuerId);
    }

    /** The cached card product info of the product id; null when unknown. */
    com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem queryCardProductInfo(String productId);
}
