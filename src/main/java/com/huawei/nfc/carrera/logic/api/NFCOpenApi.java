package com.huawei.nfc.carrera.logic.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;

public interface NFCOpenApi {

    /**
     * The first three keys use lower snake case, while the remaining constants use CamelCase.
     * Exact string comparison is case-sensitive.
     */
    String AUTO_ENABLE_NFC = "auto_enable_nfc";

    String AUTO_ENABLE_NFC_WALLET = "auto_enable_nfc_wallet";

    String AUTO_OPEN_NFC_VIEW = "auto_open_nfc_view";

    /**
     * HAND_SET is a prefix of the three constants after it, so value.startsWith(HAND_SET) matches
     * all four, while equals matches only this one.
     */
    String HAND_SET = "HandSet";

    String HAND_SET_ACCOUNT_REMOVE = "HandSetAccountRemove";

    String HAND_SET_ACCOUNT_LOGOUT = "HandSetAccountLogout ";

    String HAND_SET_RESET_BEFORE_REBOOT = "HandSetResetBeforeReboot";

    String DELETE_ALL_DEVICES = "DeleteAllDevices";

    String CARD_MOVE = "CardMove";

    String CLEAN_SPACE = "CleanSpace";

    String CCP = "CCP";

    String ADMIN_PORTAL = "AdminPortal";

    String CLOUD_DELETE = "CloudDelete";

    String ROLLBACK_VIRTUAL = "rollbackVirtual";

    String NO_BALANCE_CARD = "NoBalanceCard";

    String IN_ACTIVATE_CARD = "InActivateCard";

    void startNfcSettings(Activity activity, int requestCode);

    void queryCardListInfo(CardListInfoListener cardListInfoListener, String cardId);

    boolean isNfcSupported(Context context);

    void startAddCardPage(Activity activity, int requestCode);

    void queryCardTransfer(String cardId, QueryCardTransferCallback queryCardTransferCallback);

    void showOpenNfcDialog(Activity activity);

    void refreshCardListInfo(CardListInfoListener cardListInfoListener, String cardId);

    void releaseResources();

    boolean isNfcEnabled(Context context);

    void checkNfcAutoOpen(Context context, CheckNFCAutoOpenCallback checkNFCAutoOpenCallback);

    /**
     * Display text depends on both the int type and the card info. getCardDetailText takes the
     * same pair.
     */
    String getCardDisplayText(int type, BaseCardInfo baseCardInfo);

    void enableNfc(Context context);

    String getTextByType(int type);

    void startCardDetailPage(Activity activity, int requestCode, int type);

    void showAutoOpenNfcView(Activity activity);

    void startTrafficCardPage(Activity activity, int requestCode, int type);

    void reportCardEvent(String cardId, String event, String extra);

    String getCardDetailText(int type, BaseCardInfo baseCardInfo);

    void initNfc();

    void startCardManagePage(Activity activity, int requestCode);

    void setOperateSource(String source);

    void refreshCards();

    boolean isAutoEnableNfc(Context context);

    void startCardListPage(Activity activity, int requestCode);

    void openNfcSettings(Activity activity);

    boolean isAutoEnableNfcWallet(Context context);

    String getDescriptionByType(int type);

    void jumpToWalletHome(Activity activity);

    boolean isAutoOpenNfcView(Context context);

    void finishNfcGuide(Activity activity);

    void showNfcTips(Activity activity);

    void querySupportedTrafficCardList(QuerySupportedTrafficCardListCallback querySupportedTrafficCardListCallback);

    void startNfcGuide(Activity activity);
}
