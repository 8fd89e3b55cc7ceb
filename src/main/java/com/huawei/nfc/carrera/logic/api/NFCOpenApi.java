/*
 * Declares NFC entry points for the wallet: querying NFC support and state, opening settings,
 * guide and card pages, managing card-list listeners, and naming card types. The default methods
 * hold no state and only forward to abstract ones.
 */
package com.huawei.nfc.carrera.logic.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;

public interface NFCOpenApi {

    String AUTO_ENABLE_NFC = "auto_enable_nfc";

    String AUTO_ENABLE_NFC_WALLET = "auto_enable_nfc_wallet";

    String AUTO_OPEN_NFC_VIEW = "auto_open_nfc_view";

    /**
     * The constants from HAND_SET through IN_ACTIVATE_CARD are plain strings.
     * clearNullifiedCardLocalInfo takes a String event, but nothing in this interface binds that
     * argument to these values.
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

    void openNfcSettings(Activity activity, int requestCode);

    void removeCardListListener(CardListInfoListener cardListInfoListener, String cardId);

    boolean isNfcSupported(Context context);

    void openNfcSettingPage(Activity activity, int requestCode);

    void queryCardTransfer(String cardId, QueryCardTransferCallback queryCardTransferCallback);

    void openNfcPage(Activity activity);

    void addCardListListener(CardListInfoListener cardListInfoListener, String cardId);

    /**
     * Registers through addCardListListener, so however an implementation treats a repeated
     * listener applies to a refresh as well.
     */
    default void refreshCardListInfo(CardListInfoListener cardListInfoListener, String cardId) {
        addCardListListener(cardListInfoListener, cardId);
    }

    /**
     * Runs task once this API is initialised. The API is ready as soon as it is handed out (it has
     * no separate init stage), so the task runs at once on the calling thread.
     */
    default void runAfterInit(Context context, Runnable task) {
        // A null task is skipped instead of throwing, so callers may pass null.
        if (task != null) {
            task.run();
        }
    }

    void dismissNfcDialog();

    boolean isNfcOpen(Context context);

    /**
     * Returns exactly what isNfcOpen returns; overriding isNfcOpen changes both.
     */
    default boolean isNfcEnabled(Context context) {
        return isNfcOpen(context);
    }

    void checkNfcAutoOpen(Context context, CheckNFCAutoOpenCallback checkNFCAutoOpenCallback);

    /**
     * Display text depends on both the int type and the card info. getCardStatusDescription takes the
     * same pair.
     */
    String getCardDisplayName(int type, BaseCardInfo baseCardInfo);

    void showNfcGuide(Context context);

    String getCardTypeName(int type);

    /**
     * openCardPageForResult and openCardPage take the same activity, type and request code.
     */
    void openCardPageForResult(Activity activity, int type, int requestCode);

    void openServiceAgreement(Activity activity);

    void openCardPage(Activity activity, int type, int requestCode);

    void clearNullifiedCardLocalInfo(String cardId, String event, String extra);

    String getCardStatusDescription(int type, BaseCardInfo baseCardInfo);

    void refreshNfcState();

    void openCardDetail(Activity activity, int requestCode);

    void markCardAsDefault(String source);

    void clearCardCache();

    boolean isAutoEnableNfc(Context context);

    void openWalletPage(Activity activity, int requestCode);

    void openNfcSetting(Activity activity);

    boolean isCardOpenEnabled(Context context);

    String getCardTypeLabel(int type);

    void openWalletHome(Activity activity);

    boolean isWalletNfcReady(Context context);

    void openCardManage(Activity activity);

    void openHelpPage(Activity activity);

    void querySupportedTrafficCardList(QuerySupportedTrafficCardListCallback querySupportedTrafficCardListCallback);

    void openTrafficCardGuide(Activity activity);
}
