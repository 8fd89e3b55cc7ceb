/*
 * Decides which bank cards may move between a user's devices, and starts the screens that carry
 * out a move. Device lists pass through isMigratableToDevice, which rejects current, cloud, no-pay
 * and bracelet devices. It then asks isWearCardSupported about watches and isCardDuplicateOnDevice
 * about copies already there; duplicates are found by issuer, normalized card number and card
 * type, with type 4 acting as a wildcard. startMigrateCard builds a MigrateBankCardIntentData,
 * adds watch details and routes to a card-number input screen or a bind screen. A boolean
 * preference links watch move-in: startWearMoveInAnimation sets it, and finishWatchMoveInAnimation
 * reads and clears it.
 */
package com.huawei.wallet.bankcard.devicemanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.Token2InstallCupCardTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.ui.bindcard.BindCardActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.view.impl.MigrateBankCardBaseActivity;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankCardMigrateUtil {
    /**
     * Published fallback for the minimum version; getMinVersionNameSupportMigrate returns the same
     * literal when the configuration has no value.
     */
    public static final String DEFAULT_MIN_VERSION_NAME = "9.0.8.300";
    /**
     * In isWearCardSupported, this issuer still passes a support type of 4 even when the card type
     * is 2, which other issuers do not.
     */
    public static final String SPECIAL_ISSUER_ID = "04100000";

    /**
     * True only when findExistingCardInfo finds an active local bank card, so it is false whenever
     * the account-match preference is unset.
     */
    public static boolean isCardExistInCurrentDevice(NFCCardsInfoEntity card)
    {
        return findExistingCardInfo(card) != null;
    }

    /**
     * These four entrance types send startBindCardActivity to the QR-capable bind screen; any
     * other type goes to the CUP input screen.
     */
    public static boolean isQrBindElement(MigrateBindCardElement element)
    {
        return element.getEntranceType() == 21 || element.getEntranceType() == 44 ||
                element.getEntranceType() == 53 || element.getEntranceType() == 31;
    }

    /**
     * Returns true when the card's CPLC equals the watch's, or when the card is hosted on some
     * other device. isWearCardSupported treats true as a refusal, so a card passes there only if
     * it is hosted here and its CPLC differs from the watch's.
     */
    public static boolean isSupportWearCard(NFCCardsInfoEntity card, Device watch)
    {
        if (TextUtils.equals(card.getCplc(), watch.getCplc())) {
            MigrateBindCardLogReportUtil.printLog("isSupportWearCard card is from watch device");
            return true;
        }
        return !card.getHostDevice().isCurrentDevice();
    }

    /**
     * The device argument is a candidate destination: filterMigratableDevices passes every listed
     * device here. Checks run from cheapest to costliest, and the duplicate search happens only
     * after device-type and watch-support checks have passed.
     */
    public static boolean isMigratableToDevice(NFCCardsInfoEntity card,
                                               Map<String, SupportNFCBankInfo> supportNfcBankInfos,
                                               Device sourceDevice)
    {
        if (sourceDevice == null) {
            return false;
        }

        if (sourceDevice.isCurrentDevice())
            return false;
        if (sourceDevice.isCloudDevice()) {
            return false;
        }
        if (sourceDevice.isNoPayDevice())
            return false;
        if (sourceDevice.isBracelet()) {
            return false;
        }
        if (!isWearCardSupported(card, supportNfcBankInfos, sourceDevice)) {
            return false;
        }
        if (isCardDuplicateOnDevice(card, sourceDevice))
            return false;
        return true;
    }

    /**
     * Unlike isCardMovable, the known-app-id and pay-change-tag bans apply only when the card
     * lives on the current device. A card with such an issuer on another device may still move
     * out. The host device is read only when one of those tags matches.
     */
    public static boolean isMoveOutAllowed(NFCCardsInfoEntity card)
    {
        return (card != null) && (card.isBankCard()) &&
                (!card.isBankCardMigrating()) &&
                ((!UnionPayUtil.isKnownAppId(card.getIssuerId())) ||
                        (!card.getHostDevice().isCurrentDevice())) &&
                ((!UnionPayUtil.isPayChangeTag(card.getProductId())) ||
                        (!card.getHostDevice().isCurrentDevice())) &&
                (!Router.getProductApi(BaseCommonContext.getContext())
                        .isOwnBrandCard(card.getProductId()));
    }

    /**
     * The stricter form: any card with a known app id, a pay-change tag or the own-brand flag is
     * refused, wherever it is hosted.
     */
    public static boolean isCardMovable(NFCCardsInfoEntity card)
    {
        return (card != null) && (card.isBankCard()) &&
                (!card.isBankCardMigrating()) &&
                (!UnionPayUtil.isKnownAppId(card.getIssuerId())) &&
                (!UnionPayUtil.isPayChangeTag(card.getProductId())) &&
                (!Router.getProductApi(BaseCommonContext.getContext())
                        .isOwnBrandCard(card.getProductId()));
    }

    /**
     * Non-watch devices always pass, and a watch that is not connecting always fails. The card
     * must also pass the isSupportWearCard test before issuer support is looked up.
     */
    public static boolean isWearCardSupported(NFCCardsInfoEntity card, Map<String, SupportNFCBankInfo> supportNfcBankInfos, Device sourceDevice)
    {
        if (!sourceDevice.isWatch()) {
            return true;
        }
        if (!sourceDevice.isConnecting()) {
            return false;
        }
        if (isSupportWearCard(card, sourceDevice)) {
            return false;
        }

        // Token 2.0 cards skip the per-issuer support map entirely; the answer
        // comes only from the dictionary manager.
        if (BankCardMigrateDataModel.isToken2Card(card)) {
            return WearBankDicManager.getInstance().isToken20Supported(null);
        }

        // The support map is keyed by issuer id. A missing map or a missing entry falls through to
        // false.
        if ((supportNfcBankInfos != null) && (supportNfcBankInfos.get(card.getIssuerId()) != null)) {
            int supportCardType = supportNfcBankInfos.get(card.getIssuerId()).getSupportCardType();
            // Accepts the exact card type, or a support type of 4 unless the card type is 2 from
            // another issuer. For example, support 4 with card type 1 gives true, and support 4
            // with card type 2 gives true only for SPECIAL_ISSUER_ID.
            boolean czCardFlag = (supportCardType == card.getCardType()) || ((supportCardType == 4) && ((TextUtils.equals(card.getIssuerId(), SPECIAL_ISSUER_ID)) || (card.getCardType() != 2)));

            MigrateBindCardLogReportUtil.printLog("isSupportWearCard supportMap CardType =" + supportCardType);
            return czCardFlag;
        }
        MigrateBindCardLogReportUtil.printLog("isSupportWearCard supportMap not exit item");

        return false;
    }

    @HAInstrumented
    public static void onDeleteTipsClick(HwDialogInterface mDialog, View.OnClickListener deleteListener, View v)
    {
        // The dialog is dismissed before the listener runs, so a listener that opens a new dialog
        // is not stacked under this one.
        mDialog.dismiss();

        if (deleteListener != null) {
            deleteListener.onClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public static void onContinueMoveClick(HwDialogInterface mDialog, View.OnClickListener continueListener, View v)
    {
        // Same order as the delete button; neither path calls onMigrateDialogDismissed, which only
        // cancel and back-out do.
        mDialog.dismiss();
        if (continueListener != null) {
            continueListener.onClick(v);
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public static void onCancelClick(Activity activity, HwDialogInterface mDialog, View v)
    {
        // The activity is told before dismissal; plain activities simply get the dismiss.
        if ((activity instanceof MigrateBankCardBaseActivity)) {
            ((MigrateBankCardBaseActivity)activity).onMigrateDialogDismissed();
        }
        mDialog.dismiss();

        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Consumes the flag written by saveWatchMoveInFlag. The caller tag is used only for the log
     * line, and nothing is written if the key is absent.
     */
    public static void removeWatchMoveInFlag(Context context, String caller)
    {
        if (context == null) {
            MigrateBindCardLogReportUtil.printLog("wearAnimateEvent removeWatchMoveInSp null context.");
            return;
        }

        BaseSharedPreferences nfcPreferences = NFCPreferences.getInstance(context);
        if (nfcPreferences.contains("migrate_card_from_watch")) {
            nfcPreferences.remove("migrate_card_from_watch");

            MigrateBindCardLogReportUtil.printLog("wearAnimateEvent, remove watchMoveInSp in " + caller);
        }
    }

    /**
     * Only a true value is stored; passing false leaves an earlier flag in place, so clearing is
     * left to removeWatchMoveInFlag.
     */
    public static void saveWatchMoveInFlag(Context context, boolean isWatchMoveIn, String caller)
    {
        if (context == null) {
            MigrateBindCardLogReportUtil.printLog("wearAnimateEvent saveWatchMoveInSp null context.");
            return;
        }

        MigrateBindCardLogReportUtil.printLog("wearAnimateEvent isWatchMoveIn is " + isWatchMoveIn + ", " + caller);

        if (isWatchMoveIn) {
            NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);

            nfcPreferences.putBoolean("migrate_card_from_watch", true);
        }
    }

    /**
     * Shows a three-button dialog (delete, continue, cancel) and brackets it with
     * onMigrateDialogShown and onMigrateDialogDismissed when the activity is a
     * MigrateBankCardBaseActivity. Either listener may be null.
     */
    public static void showMultipleButtonDialog(Activity activity, String title, String message, View.OnClickListener deleteListener, View.OnClickListener continueListener) {
        HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.migrate_bankcard_hint_multiple_button_layout, null);
        Button btnMoveCard = (Button)inflate.findViewById(R.id.delete_tips_move);
        Button btnDeleteMoveCard = (Button)inflate.findViewById(R.id.delete_tips_delete);
        Button cardMoveCancle = (Button)inflate.findViewById(R.id.delete_tips_cancel);
        // Only the continue button's text is set here; the other two labels come from the layout.
        btnMoveCard.setText(getStringById(R.string.wb_continue_move));

        btnDeleteMoveCard.setOnClickListener(v1 -> BankCardMigrateUtil.onDeleteTipsClick(mDialog, deleteListener, v1));


        btnMoveCard.setOnClickListener(v1 -> BankCardMigrateUtil.onContinueMoveClick(mDialog, continueListener, v1));

        cardMoveCancle.setOnClickListener(v1 -> BankCardMigrateUtil.onCancelClick(activity, mDialog, v1));

        // Covers back-press and outside-touch cancels, which do not go through the cancel button,
        // so the activity hears about every cancel path.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if ((activity instanceof MigrateBankCardBaseActivity)) {
                    ((MigrateBankCardBaseActivity)activity).onMigrateDialogDismissed();
                }
            }
        });
        mDialog.setCustomContentView(inflate);
        mDialog.show();

        // Notified after show(), so the activity sees the dialog only once it is actually
        // displayed.
        if ((activity instanceof MigrateBankCardBaseActivity)) {
            ((MigrateBankCardBaseActivity)activity).onMigrateDialogShown();
        }
    }

    /**
     * Starts the watch side of a move-in only when all three inputs are present. The flag is saved
     * first so a later finishWatchMoveInAnimation can tell this card came from the watch.
     */
    public static void startWearMoveInAnimation(Context context, boolean isWatchMoveIn, String watchCPLC, TACardInfo mTempForWearAniTa)
    {
        MigrateBindCardLogReportUtil.printLog("wearAnimateEvent mTempForWearAniTa = null " +
                (mTempForWearAniTa == null) + ", watchCPLC = null " + (watchCPLC == null));
        if ((isWatchMoveIn) && (mTempForWearAniTa != null) && (!TextUtils.isEmpty(watchCPLC))) {
            saveWatchMoveInFlag(context, true, Token2InstallCupCardTask.class
                    .getSimpleName());

            Router.getCrossDeviceWear(context)
                    .syncCardInfo(false, watchCPLC, mTempForWearAniTa);
        }
    }

    /**
     * The BI record is copied from the calling activity's intent, with its entrance type replaced
     * by the element's before it travels to the next screen.
     */
    public static void startBindCardActivity(Activity activity, MigrateBindCardElement element, Intent intent)
    {
        if (isQrBindElement(element)) {
            intent.putExtra("isSupportQr", true);
            intent.setClass(activity, BindCardActivity.class);
        } else {
            intent.setClass(activity, CupBindCardInputActivity.class);
        }
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        cardBiInfo.setEntranceType(element.getEntranceType());
        intent.putExtra("key_bi_info", cardBiInfo);
        SafeStartActivityUtil.startActivityPlain(activity, intent);

        // The calling activity closes for entrance types 44, 53 and 14. Type 14 is not a QR type,
        // so it closes after opening the CUP input screen.
        if ((element.getEntranceType() == 44) || (element.getEntranceType() == 53) ||
                (element.getEntranceType() == 14)) {
            activity.finish();
        }
    }

    /**
     * Marks the data as needing manual number entry; the request id is the current time in
     * milliseconds, so each launch gets a fresh value.
     */
    public static void startInputCardNumberActivity(Activity activity, MigrateBankCardIntentData data, Intent intent)
    {
        MigrateBindCardLogReportUtil.printLog("go to input card number and bind card");
        data.setInputCardNumber(true);
        intent.putExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY", data);
        intent.setClass(activity, InputCardNumActivity.class);
        intent.putExtra("card_request_id", System.currentTimeMillis());
        intent.putExtra("personalize_then_active_key", true);

        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Changes and returns the same data object. The watch fields are set only for migrate type 1
     * when the card's host is a wear device whose CPLC equals the currently known wear device's
     * CPLC.
     */
    public static MigrateBankCardIntentData fillWatchCardData(MigrateBankCardIntentData data, Activity activity, NFCCardsInfoEntity card)
    {
        if (card.getHostDevice() != null) {
            if (card.getHostDevice().isWearDevice()) {
                if (data.getMigrateType() == 1) {
                    if (TextUtils.equals(card.getCplc(), Router.getCrossDeviceWear(activity).getWearDevice().getCplc())) {
                        data.setWatchCard(true);
                        data.setWatchCplc(card.getCplc());
                    }
                }
            }
        }
        return data;
    }

    /**
     * Finishes the watch move-in begun by startWearMoveInAnimation. It syncs only when the card is
     * not own-brand, the move-in flag is set and the card status is 2, and only then clears the
     * flag.
     */
    public static void finishWatchMoveInAnimation(Context context, TACardInfo mTempForWearAniTa, String caller)
    {
        if ((context == null) || (mTempForWearAniTa == null)) {
            MigrateBindCardLogReportUtil.printLog("wearAnimateEvent finishWatchMoveInAni illegal parameters.");
            return;
        }

        NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);

        // Defaults to false, so without a prior startWearMoveInAnimation for this card no sync
        // happens.
        boolean isMigrateCard = nfcPreferences.getBoolean("migrate_card_from_watch", false);

        boolean isOwnBrandCard = Router.getProductApi(context)
                .isOwnBrandCard(mTempForWearAniTa.getProductId());

        boolean isCardActivated = mTempForWearAniTa.getCardStatus() == 2;

        MigrateBindCardLogReportUtil.printLog("wearAnimateEvent isMigrateCard = " + isMigrateCard + ", isExampleCard = " + isOwnBrandCard + ", isCardActivated = = " + isCardActivated);

        if ((!isOwnBrandCard) && (isMigrateCard) && (isCardActivated)) {
            Router.getCrossDeviceWear(context).syncCardInfo(true, null, mTempForWearAniTa);

            removeWatchMoveInFlag(context, caller);
        }
    }

    /**
     * Concatenates every device's copied-card list in device order without removing duplicates; a
     * null device list yields an empty list.
     */
    public static List<NFCCardsInfoEntity> collectCopyedCards(List<Device> devices)
    {
        List allCopiedCards = new ArrayList();

        if (devices == null) {
            return allCopiedCards;
        }

        for (Device device : devices) {
            allCopiedCards.addAll(device.getCopyedCardList());
        }

        return allCopiedCards;
    }

    /**
     * Returns null unless the account-match preference is true (default false), and for every
     * non-bank card.
     */
    public static BaseCardInfo findExistingCardInfo(NFCCardsInfoEntity card)
    {
        NFCPreferences nfcPreferences = NFCPreferences.getInstance(BaseCommonContext.getContext());

        if (!nfcPreferences.getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false)) {
            MigrateBindCardLogReportUtil.printLog("getCardExistInCurrentDevice account not match");
            return null;
        }

        if (card.isBankCard()) {
            return findExistingBankCard(card);
        }

        return null;
    }

    /**
     * The card number is normalized only when the card carries ext info, so the same raw number
     * with and without ext info can compare differently.
     */
    private static BaseCardInfo findExistingBankCard(NFCCardsInfoEntity card)
    {
        List cardList = WalletCardInfoManagerUtil.getInstance(BaseCommonContext.getContext()).getCardInfoList();
        if ((cardList != null) && (!cardList.isEmpty())) {
            String cardNum = card.getCardNumber();

            if (!TextUtils.isEmpty(card.getExtInfo())) {
                cardNum = DensityUtils.normalizeCardNumber(cardNum);
            }
            for (BaseCardInfo cardInfo : (List<BaseCardInfo>) cardList) {
                // Only stored cards with status 1 are considered, and the first one that matches
                // is returned.
                if (cardInfo.getCardStatus() == 1)
                {

                    boolean isCardExist = isMatchCardInfo(card.getIssuerIdForPaySystem(), cardNum, card.getCardType(), cardInfo);

                    if (isCardExist) {
                        return cardInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An empty issuer or number never matches. A stored type of 4 matches any requested type, but
     * not the other way round: requested 2 with stored 4 gives true, while requested 4 with stored
     * 2 gives false.
     */
    public static boolean isMatchCardInfo(String issuerId, String cardNum, int cardType, BaseCardInfo cardInfo)
    {
        if ((TextUtils.isEmpty(issuerId)) || (TextUtils.isEmpty(cardNum))) {
            return false;
        }

        if ((issuerId.equals(cardInfo.getIssuerId())) && (
                (cardType == cardInfo.getCardType()) || (4 == cardInfo.getCardType())) &&
                (cardNum.equals(cardInfo.getCardNumber())))
        {

            return true;
        }

        return false;
    }

    /**
     * Both copy-in and copy-out show the same copying text. Non-bank cards and any state not
     * listed here give an empty string.
     */
    public static String getCardOperateStateText(NFCCardsInfoEntity card)
    {
        if (!card.isBankCard()) {
            return "";
        }

        if (card.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.NORMAL)
            return BaseCommonContext.getContext().getResources().getString(R.string.wb_card_manage_support_all);
        if (card.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_IN)
            return BaseCommonContext.getContext().getResources().getString(R.string.wb_wait_for_moving_in);
        if (card.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_IN)
            return BaseCommonContext.getContext().getResources().getString(R.string.wb_card_manage_copying);
        if (card.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_OUT)
            return BaseCommonContext.getContext().getResources().getString(R.string.wb_wait_for_moving_out);
        if (card.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_OUT) {
            return BaseCommonContext.getContext().getResources().getString(R.string.wb_card_manage_copying);
        }

        return "";
    }

    /**
     * Returns the first device flagged as current, or null for a null list or when none is
     * flagged.
     */
    public static Device findCurrentDevice(List<Device> devices)
    {
        if (devices == null) {
            return null;
        }

        for (Device device : devices) {
            if (device.isCurrentDevice()) {
                return device;
            }
        }
        return null;
    }

    /**
     * Keeps the input order. A null card or an empty or null list yields a new empty list, never
     * null.
     */
    public static List<Device> filterMigratableDevices(NFCCardsInfoEntity card, List<Device> devicesList, Map<String, SupportNFCBankInfo> supportNfcBankInfos)
    {
        List migrateableDevices = new ArrayList();

        if ((card == null) || (devicesList == null) || (devicesList.isEmpty())) {
            return migrateableDevices;
        }

        for (Device device : devicesList) {
            if (isMigratableToDevice(card, supportNfcBankInfos, device)) {
                migrateableDevices.add(device);
            }
        }

        return migrateableDevices;
    }

    /**
     * Field values are copied from the card as they are, with no checks; only the own-brand flag
     * is computed, through the product API.
     */
    public static MigrateBankCardIntentData buildMigrateIntentData(NFCCardsInfoEntity card, MigrateBindCardElement element, int entranceFrom, String activityCode)
    {
        MigrateBankCardIntentData data = new MigrateBankCardIntentData();
        data.setEntranceFrom(entranceFrom);
        data.setActivityCode(activityCode);
        data.setBindCardElement(element);

        data.setCardNumber(card.getCardNumber());
        data.setCardType(card.getCardType());
        data.setIssuerId(card.getIssuerId());
        data.setMigrateType(card.getBankCardMigrateType());
        data.setMigrateCardId(card.getMigrateCardId());
        data.setOwnBrandCard(Router.getProductApi(BaseCommonContext.getContext())
                .isOwnBrandCard(card.getProductId()));
        return data;
    }

    /**
     * For the current device, the local card store is checked first, so a card already bound here
     * counts as a duplicate even if it is not in the copied list.
     */
    public static boolean isCardDuplicateOnDevice(NFCCardsInfoEntity sourceCard, Device targetDevice) {
        if ((sourceCard == null) || (targetDevice == null)) {
            return false;
        }

        if ((targetDevice.isCurrentDevice()) && (isCardExistInCurrentDevice(sourceCard))) {
            return true;
        }

        List<NFCCardsInfoEntity> copyedCardsOnDevice = targetDevice.getCopyedCardList();

        // The source card is taken out of the target's copied list so it does not match itself;
        // this is skipped when the card's host is a watch.
        Device sourceHostDevice = sourceCard.getHostDevice();
        if ((sourceHostDevice == null) || (!sourceHostDevice.isWatch())) {
            copyedCardsOnDevice.remove(sourceCard);
        }

        if ((sourceCard.isBankCard())) {
            for (NFCCardsInfoEntity copyedCard : copyedCardsOnDevice) {
                // Virtual copies never count as duplicates here; findVirtualCopyedCard is the
                // lookup for those.
                if (!copyedCard.isVirtaulCard())

                    if (isSameCard(copyedCard, sourceCard)) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Each side's number is normalized on its own, according to its own ext info, before
     * comparison. Matching also needs equal pay-system issuer ids and compatible types.
     */
    public static boolean isSameCard(NFCCardsInfoEntity copyedCard, NFCCardsInfoEntity card)
    {
        if (isCardInfoIncomplete(copyedCard, card)) {
            return false;
        }

        String cardNum1 = card.getCardNumber();
        if (!TextUtils.isEmpty(card.getExtInfo())) {
            cardNum1 = DensityUtils.normalizeCardNumber(cardNum1);
        }

        String cardNum2 = copyedCard.getCardNumber();
        if (!TextUtils.isEmpty(copyedCard.getExtInfo())) {
            cardNum2 = DensityUtils.normalizeCardNumber(cardNum2);
        }

        return (copyedCard.getIssuerIdForPaySystem().equals(card.getIssuerIdForPaySystem())) &&
                (cardNum2.equals(cardNum1)) && (isSameCardType(copyedCard, card));
    }

    /**
     * Only the copied card's issuer and number are checked for emptiness, which keeps the equals
     * calls in isSameCard from running on a null copied issuer or number.
     */
    public static boolean isCardInfoIncomplete(NFCCardsInfoEntity copyedCard, NFCCardsInfoEntity card)
    {
        if ((copyedCard == null) || (card == null)) {
            return true;
        }
        if (!card.isBankCard()) {
            return true;
        }
        return (!copyedCard.isBankCard()) || (TextUtils.isEmpty(copyedCard.getIssuerIdForPaySystem())) || (TextUtils.isEmpty(copyedCard.getCardNumber()));
    }

    /**
     * Symmetric, unlike isMatchCardInfo: type 4 on either side matches anything, so 4 against 2 is
     * true in both argument orders.
     */
    public static boolean isSameCardType(NFCCardsInfoEntity card, NFCCardsInfoEntity copyedCard) {
        return (card.getCardType() == copyedCard.getCardType()) || (copyedCard.getCardType() == 4) || (card.getCardType() == 4);
    }

    public static NFCCardsInfoEntity findMatchingCopyedCard(Device targetDevice, NFCCardsInfoEntity sourceCard, boolean isVirtual)
    {
        if ((targetDevice == null) || (sourceCard == null)) {
            return null;
        }

        List<NFCCardsInfoEntity> copyedCardsOnDevice = targetDevice.getCopyedCardList();

        // Reference comparison: if the target is the very object hosting the source card, there is
        // nothing to find.
        if (sourceCard.getHostDevice() == targetDevice) {
            return null;
        }

        for (NFCCardsInfoEntity copyedCard : copyedCardsOnDevice)
        {
            // The virtual flag must equal isVirtual, so one call finds either physical or virtual
            // copies, never both.
            if ((isVirtual == copyedCard.isVirtaulCard()) && (copyedCard.isBankCard()))
            {

                boolean isSameCard = isSameCard(copyedCard, sourceCard);

                if (isSameCard) {
                    return copyedCard;
                }
            }
        }

        return null;
    }

    /**
     * Collects same-card entries hosted on other, non-current devices. The result is empty for a
     * null card, a non-bank card or an empty list.
     */
    public static List<NFCCardsInfoEntity> filterSameCards(NFCCardsInfoEntity card, List<NFCCardsInfoEntity> cards)
    {
        List matchCardsList = new ArrayList();

        if ((card != null) && (card.isBankCard()) && (!ListUtils.isEmpty(cards)))
            for (NFCCardsInfoEntity tempCard : cards) {
                if (!isSkippableCard(card, tempCard)) {
                    if (isSameCard(card, tempCard))
                        matchCardsList.add(tempCard);
                }
            }
        return matchCardsList;
    }

    /**
     * The card's host device must be non-null, since equals is called on it; tempCard's host is
     * also read when the earlier tests pass.
     */
    public static boolean isSkippableCard(NFCCardsInfoEntity card, NFCCardsInfoEntity tempCard)
    {
        return (!tempCard.isBankCard()) || (tempCard.isVirtaulCard()) || (card.getHostDevice().equals(tempCard.getHostDevice())) ||
                (tempCard.getHostDevice().isCurrentDevice());
    }

    public static NFCCardsInfoEntity findVirtualCopyedCard(Device targetDevice, NFCCardsInfoEntity sourceCard)
    {
        return findMatchingCopyedCard(targetDevice, sourceCard, true);
    }

    /**
     * An empty or missing configuration value falls back to the default version name.
     */
    public static String getMinVersionNameSupportMigrate()
    {
        String minVersion = CfgUrlManager.getInstance(BaseCommonContext.getContext())
                .getConfigValue("MIN_VERSION_NAME_SUPPORT_MIGRATE_CARD");

        if (TextUtils.isEmpty(minVersion)) {
            minVersion = "9.0.8.300";
        }

        return minVersion;
    }

    /** The app's own label, named in the hints that send the user to the target device. */
    public static String getAppName()
    {
        Context context = BaseCommonContext.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Resolved through the shared application context, so it works without an activity.
     */
    public static String getStringById(int resId)
    {
        return BaseCommonContext.getContext().getString(resId);
    }

    /**
     * Non-bank cards are ignored. With no CPLC and a card number that is null or at most four
     * characters, such as "1234", the flow goes to manual number input. A number such as "12345",
     * or any card with a CPLC, goes to the bind screens.
     */
    public static void startMigrateCard(Activity activity, MigrateBindCardElement element, NFCCardsInfoEntity copiedCard, int entranceFrom, String activityCode)
    {
        if (!copiedCard.isBankCard()) {
            return;
        }

        MigrateBankCardIntentData data = buildMigrateIntentData(copiedCard, element, entranceFrom, activityCode);

        data = fillWatchCardData(data, activity, copiedCard);

        Intent intent = new Intent();
        if (TextUtils.isEmpty(copiedCard.getCplc())) {
            data.setNoCplc(true);

            boolean bOpenCardNumInputRequest = (copiedCard.getCardNumber() == null) || (copiedCard.getCardNumber().length() <= 4);

            if (bOpenCardNumInputRequest) {
                startInputCardNumberActivity(activity, data, intent);
                return;
            }
        } else {
            data.setNoCplc(false);
        }

        intent.putExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY", data);

        // The bind scene is set only on the bind path, never before the number-input path returns
        // early.
        ConvergenceManager.getInstance().setBindScene("1");

        startBindCardActivity(activity, element, intent);
    }

    /**
     * A bank card may go to a watch only when that watch is the wear device now known, and the
     * watch supports the card (isWearCardSupported, with the wear API's bank support map).
     */
    public static boolean canMigrateToWatch(NFCCardsInfoEntity card, Device wearDevice, Device targetDevice) {
        if (card == null || wearDevice == null || targetDevice == null || !targetDevice.equals(wearDevice)) {
            return false;
        }
        return isWearCardSupported(card, Router.getCrossDeviceWear(BaseCommonContext.getContext()).getSupportNFCBankInfoMap(), targetDevice);
    }

    // Other names callers use for the lookups above.
    public static Device getCurrentDevice(List<Device> devices) {
        return findCurrentDevice(devices);
    }

    /**
     * Returns the current device, exactly as getCurrentDevice does.
     */
    public static Device getMigrateDevice(List<Device> devices) {
        return findCurrentDevice(devices);
    }

    public static boolean hasSameCardInDevice(NFCCardsInfoEntity sourceCard, Device targetDevice) {
        return isCardDuplicateOnDevice(sourceCard, targetDevice);
    }

    public static NFCCardsInfoEntity getSameCardInDevice(Device targetDevice, NFCCardsInfoEntity sourceCard, boolean isVirtual) {
        return findMatchingCopyedCard(targetDevice, sourceCard, isVirtual);
    }

    public static List<NFCCardsInfoEntity> getAllCards(List<Device> devices) {
        return collectCopyedCards(devices);
    }

    public static String getMigrateStatusText(NFCCardsInfoEntity card) {
        return getCardOperateStateText(card);
    }
}
