/*
 * Binds a batch of wallet bank cards from a clone list one card at a time, records a result code
 * and display text for each card, and reports the whole list at the end. The constructor pairs
 * each card with a TokenEncryptedBean at the same index. start runs the first card, and each
 * branch that finishes a card calls dealResult, which advances currentIndex and calls
 * processNextCard again. Cards with bind type "2" first get encrypted tokens from one batch
 * verifyClientPass request and then take the token2 query path, while other cards take the token1
 * QR path. Answers come back through presenter callbacks, an EventBus OTP event and a bind-card
 * event listener, which all share currentIndex and isProcessing.
 */
package com.huawei.wallet.bankcard.batchbindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.modle.bean.TokenEncryptedBean;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardApplyResponse;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.BaseTokenBindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatchBackupManager {
    public static final String TAG = "BatchBackupManager";

    /**
     * Result codes stored in resultCodeList and mapped to display text by setAddResultBankInfo;
     * RESULT_OPENING is recorded when a bind-type "2" card reports an unsuccessful personalized
     * result.
     */
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_ADDED = 2;
    public static final int RESULT_OPENING = -2;

    /**
     * Called with the current card's bean each time processNextCard starts a card.
     */
    public CommOneCallback<TokenEncryptedBean> resultCallback;
    /**
     * Receives resultCodeList and cloneCardsList once currentIndex passes the last card.
     */
    public CommTwoCallback<List<Integer>, List<WalletCloneCardsEntity>> batchCallback;
    public QuickBindBusinessInfo quickBindBusinessInfo = new QuickBindBusinessInfo();
    public Context context;
    public List<WalletCloneCardsEntity> cloneCardsList;
    /**
     * Parallel to cloneCardsList: index i in both lists is the same card, so currentIndex
     * addresses either one.
     */
    public List<TokenEncryptedBean> tokenEncryptedBeans = new ArrayList<>();
    /**
     * spanRefIds of the bind-type "2" cards, sent in one batch request; onBatchMigrationCards
     * clears and drops it once the batch response arrives.
     */
    public List<String> encryptedTokenList = new ArrayList<>();
    public List<Integer> resultCodeList = new ArrayList<>();
    /**
     * Set by start and resumeWithCancel and cleared by stop; dealResult checks it before each
     * advance, so a stop during a pending request ends the batch at the next card boundary.
     */
    public volatile boolean isProcessing = false;
    /**
     * Index of the card being bound; only dealResult and dealWithOtherCancel move it forward.
     */
    public int currentIndex = 0;
    public CardBiInfo cardBiInfo;
    public ClientPassInfo clientPassInfo;
    public String fingerprintSource;
    public int fingerprintType;
    public QuickBindPresenter token2Presenter;
    /**
     * Stays true only when no card has bind type "2"; several callers pass its negation to
     * dealResult, so the one-second pause is used only in mixed batches.
     */
    public boolean isToken1Only = true;

    public BatchBackupManager(@NonNull Context context, @NonNull CardBiInfo cardBiInfo,
                              @NonNull List<WalletCloneCardsEntity> cloneCardsList, @NonNull CommOneCallback<TokenEncryptedBean> callback,
                              @NonNull CommTwoCallback<List<Integer>, List<WalletCloneCardsEntity>> batchCallback) {
        this.context = context;
        this.cardBiInfo = cardBiInfo;
        this.cloneCardsList = cloneCardsList;
        this.resultCallback = callback;
        this.batchCallback = batchCallback;

        quickBindBusinessInfo.setBiInfo(cardBiInfo);
        quickBindBusinessInfo.setAgreementShown(false);

        // Each bean keeps its card position in type and starts with the card's spanRefId as token;
        // the encrypted token is filled in later for bind-type "2" cards.
        for (int i = 0; i < cloneCardsList.size(); i++) {
            WalletCloneCardsEntity cardsEntity = cloneCardsList.get(i);
            TokenEncryptedBean bean = new TokenEncryptedBean();
            bean.setType(i);
            bean.setCardEntity(cardsEntity);
            tokenEncryptedBeans.add(bean);
            bean.setToken(cardsEntity.getSpanRefId());
            if (TextUtils.equals(cardsEntity.getBindType(), "2")) {
                encryptedTokenList.add(cardsEntity.getSpanRefId());
                isToken1Only = false;
            }
        }

        // The check keeps a second registration from throwing; release unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setFingerprintInfo(String source, int type) {
        fingerprintSource = source;
        fingerprintType = type;
        // clientPassInfo is read by the batch token request and the token1 QR request, and the
        // fingerprint fields by getMigrateId, so this must run before start.
        clientPassInfo = ClientPassInfo.generateClientPassInfo(FingerUtil.getTypeByCode(fingerprintType),
                FingerUtil.buildSignDataByCode(fingerprintSource, fingerprintType));
    }

    public void resumeWithCancel(String returnCode) {
        // The flag is set first so that dealResult, reached at the end of dealWithOtherCancel,
        // delivers batchCallback instead of only releasing.
        isProcessing = true;
        dealWithOtherCancel(returnCode);
    }

    public void start() {
        // Guards against running the batch twice at once.
        if (isProcessing) {
            return;
        }

        isProcessing = true;
        // With no cards, dealResult sees an empty list and releases at once without calling
        // batchCallback.
        if (Util.isListEmpty(tokenEncryptedBeans)) {
            dealResult(false);
        } else {
            initToken2BindCardPresenter();
            processNextCard();
        }
    }

    public void stop() {
        // While a card is in progress only the flag is cleared, and the next dealResult does the
        // release; when idle the manager is released right away.
        if (isProcessing) {
            isProcessing = false;
        } else {
            release();
        }
    }

    public final void processNextCard() {
        if (Util.isListEmpty(tokenEncryptedBeans)) {
            return;
        }
        LogC.info(TAG, "next index is: " + currentIndex);
        // The listener learns which card is starting before any request goes out.
        resultCallback.callback(tokenEncryptedBeans.get(currentIndex));
        // The encrypted token list is filled only while the batch token request has not been
        // answered.
        if (!Util.isListEmpty(encryptedTokenList)) {
            dealWithToken2Cards();
        } else {
            dispatchQueryByBindType();
        }
    }

    public final void handleToken2OtpResult(boolean isOtpSuccess) {
        if (isOtpSuccess) {
            // On these devices the result is taken from the later bind-card event instead of being
            // recorded here.
            if (CommonUtil.isDeviceUnsupported()) {
                registerBindCardListener("onActivityResultToken2BankCard");
            } else {
                addBankCardResult(cloneCardsList.get(currentIndex), RESULT_ADDED);
                dealResult(true);
            }
        } else {
            LogC.info(TAG, "token2 bank card otp cancel");
            // A failed or cancelled OTP is recorded with the "verification code not entered"
            // analysis and suggestion.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setFailReason(context.getString(R.string.bankcard_card_add_pay_fail));
            errorInfo.setAnalysis(context.getString(R.string.bankcard_bind_card_fail_not_input_verify_code));
            errorInfo.setSuggestion(context.getString(R.string.bankcard_bind_card_fail_not_input_verify_wrong));
            handleBindFailure(errorInfo);
            dealResult(false);
        }
    }

    public final void queryToken1QrInfo(WalletCloneCardsEntity cloneCardsEntity) {
        LogC.info(TAG, "queryToken1QrInfo index " + currentIndex + " and totalCardsSize " + tokenEncryptedBeans.size());
        String spanRefId = tokenEncryptedBeans.get(currentIndex).getToken();
        // Without a spanRefId no QR request can be made, so the card is failed and the batch moves
        // on.
        if (TextUtils.isEmpty(spanRefId)) {
            LogC.info(TAG, "queryToken1QrInfo spanRefId is empty.");
            handleBindFailure(null);
            dealResult(!isToken1Only);
            return;
        }
        LogC.info(TAG, "start queryToken1QrInfo");
        quickBindBusinessInfo.setCardNumber(spanRefId);
        // Attaches migrate info built from the card's NFC entity.
        quickBindBusinessInfo.setMigrateInfo(BankCardMigrateDataModel.makeMigrateInfo(context, cloneCardsEntity.getNFCCardsInfoEntity(), 4));
        token2Presenter.applyToken1QrCode(quickBindBusinessInfo, "", clientPassInfo,
                (commonResult, response, extra) -> onToken1QrInfo(commonResult, response, extra));
    }

    public final void queryToken2Info(WalletCloneCardsEntity cloneCardsEntity) {
        LogC.info(TAG, "queryToken2Info index " + currentIndex + " and totalCardsSize " + tokenEncryptedBeans.size());
        String encryptedData = tokenEncryptedBeans.get(currentIndex).getEncryptedToken();
        // Empty when the batch token response did not supply an entry for this card, for example
        // when it failed or returned fewer items than there are bind-type "2" cards.
        if (TextUtils.isEmpty(encryptedData)) {
            LogC.info(TAG, "getBatchMigrationCards success but encryptedData is empty.");
            handleBindFailure(null);
            dealResult(true);
            return;
        }
        // A false return means checkCardMigrateState has already recorded the failure and advanced
        // the batch, so nothing else may happen here.
        if (!checkCardMigrateState(cloneCardsEntity)) {
            return;
        }
        quickBindBusinessInfo.setSpan(encryptedData);
        LogC.info(TAG, "start queryToken2Info");
        token2Presenter.queryToken2InfoByToken(
                (commonResult, response, fingerPrintSign) -> onToken2Info(commonResult, response, fingerPrintSign),
                quickBindBusinessInfo, "");
    }

    /**
     * Must be the last call. It removes the bind-card listener, unregisters from EventBus, resets
     * the shared ConvergenceManager bind type and nulls the lists, so later calls that read them
     * would fail.
     */
    public final void release() {
        EventDispatchManager.getInstance().removeEventListener("BindCardActivity.IEvent");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ConvergenceManager.getInstance().setBindType("");
        this.batchCallback = null;
        this.context = null;
        this.resultCallback = null;
        this.cloneCardsList = null;
        this.tokenEncryptedBeans = null;
        currentIndex = 0;
        this.encryptedTokenList = null;
        this.cardBiInfo = null;
        this.quickBindBusinessInfo = null;
        isProcessing = false;
    }

    // Sets the group title and description of the card for the given result.
    public final void setAddResultBankInfo(WalletCloneCardsEntity bankCardInfo, int result, String errMsg) {
        // Only RESULT_ADDED and RESULT_OPENING count as success (group title 5), and any other
        // code shows the failure text (group title 6); errMsg is stored only on that failure
        // branch.
        if (bankCardInfo == null) {
            LogC.warn(TAG, "setAddResultBankInfo entity == null", false);
            return;
        }

        if (RESULT_ADDED == result) {
            bankCardInfo.setGroupTitleType(5);
            bankCardInfo.setCardDesc(context.getString(R.string.quick_pay_card_added));
        } else if (RESULT_OPENING == result) {
            bankCardInfo.setGroupTitleType(5);
            bankCardInfo.setCardDesc(context.getString(R.string.bankcard_opening_card));
        } else {
            bankCardInfo.setGroupTitleType(6);
            bankCardInfo.setCardDesc(context.getString(R.string.nfc_huaweicard_add_fail));
            bankCardInfo.setCardFailReason(errMsg);
        }
    }

    public final void addBankCardResult(WalletCloneCardsEntity bankCardInfo, int result) {
        // One entry is appended per recorded card, so the list order follows the order in which
        // the cards were finished.
        resultCodeList.add(result);
        // The previous name, description and fail reason are read before setAddResultBankInfo
        // overwrites the description, so the log shows the old values.
        String cardName = bankCardInfo.getCardName();
        String cardDesc = bankCardInfo.getCardDesc();
        String cardFailReason = bankCardInfo.getCardFailReason();
        setAddResultBankInfo(bankCardInfo, result, cardFailReason);
        bankCardInfo.setMoreOrPackup(0);
        LogC.infoWithFlag(TAG, "addBankCardResultOfList cardName:" + cardName + ", returnCode:"
                + result + ", cardDesc:" + cardDesc + ", cardFailReason=" + cardFailReason + ", index="
                + currentIndex, false);
    }

    public final void registerBindCardListener(final String source) {
        // The source text is used only for logging; release removes the listener by the same event
        // key.
        EventDispatchManager.getInstance().addEventListener("BindCardActivity.IEvent",
                (iEventType, obj) -> onBindCardEvent(source, iEventType, obj));
    }

    public final void dispatchQueryByBindType() {
        // Issuer id and card type from the card's NFC entity are stored for both paths, and the
        // reporting helpers read them back.
        WalletCloneCardsEntity cloneCardsEntity = cloneCardsList.get(currentIndex);
        QuickBindIssuerInfo bankCardItem = new QuickBindIssuerInfo();
        bankCardItem.setBankInsId(cloneCardsEntity.getNFCCardsInfoEntity().getIssuerId());
        bankCardItem.setCardAttr("" + cloneCardsEntity.getNFCCardsInfoEntity().getCardType());
        quickBindBusinessInfo.setIssuerInfo(bankCardItem);

        // The ConvergenceManager bind type is set to "2" or "5" to match the chosen path, and
        // release resets it to an empty string.
        if (TextUtils.equals(cloneCardsEntity.getBindType(), "2")) {
            ConvergenceManager.getInstance().setBindType("2");
            queryToken2Info(cloneCardsEntity);
        } else {
            ConvergenceManager.getInstance().setBindType("5");
            queryToken1QrInfo(cloneCardsEntity);
        }
    }

    /**
     * Runs on the main thread; it picks up the OTP outcome after jumpToOtp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event == null) {
            LogC.info(TAG, "onEvent event is null");
            return;
        }

        LogC.info(TAG, "onEvent type is " + event.getType());
        int type = event.getType();
        // Only type 5 events that carry a Boolean are treated as OTP results, and all other bus
        // events are ignored.
        if (5 == type && event.getData() instanceof Boolean) {
            boolean isOtpSuccess = (boolean) event.getData();
            handleToken2OtpResult(isOtpSuccess);
        }
    }

    // Checks the migrate state of the card; on failure records the result and moves on to the next card.
    public final boolean checkCardMigrateState(WalletCloneCardsEntity cloneCardsEntity) {
        // Every false return below has already recorded RESULT_FAILED and called dealResult(true),
        // so callers must stop handling the card.
        Device deviceMoveInInfo = cloneCardsEntity.getNFCCardsInfoEntity().getDeviceForMoveIn();
        if (cloneCardsEntity.getNFCCardsInfoEntity().getBankCardOperateState()
                == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_IN && deviceMoveInInfo != null) {
            // A card waiting to be copied into another device fails with a hint built from that
            // device's name and the minimum version that supports migration.
            if (!deviceMoveInInfo.isCurrentDevice()) {
                cloneCardsEntity.setCardFailReason(context.getString(R.string.bankcard_card_add_pay_fail));
                // 该卡状态为携带至其他设备
                cloneCardsEntity.setSuggestion(String.format(Locale.ENGLISH,
                        context.getString(R.string.wb_copy_copy_out_hint),
                        deviceMoveInInfo.getDeviceName(), BankCardMigrateUtil.getMinVersionNameSupportMigrate()));
                addBankCardResult(cloneCardsEntity, RESULT_FAILED);
                LogC.info(TAG, "selected card is WAIT_FOR_COPY_IN but target device is not current device.");
                dealResult(true);
                return false;
            }
            // A card waiting for copy-in on this device still needs a migrate card id to go on.
            if (TextUtils.isEmpty(cloneCardsEntity.getNFCCardsInfoEntity().getMigrateCardId())) {
                handleBindFailure(null);
                LogC.info(TAG, "migrateCardId is empty.");
                dealResult(true);
                return false;
            }
        } else if (cloneCardsEntity.getNFCCardsInfoEntity().getBankCardOperateState()
                == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_IN && deviceMoveInInfo != null) {
            cloneCardsEntity.setCardFailReason(context.getString(R.string.bankcard_card_add_pay_fail));
            // 该卡状态为携带至其他设备
            cloneCardsEntity.setSuggestion(String.format(Locale.ENGLISH,
                    context.getString(R.string.wb_copy_move_out_hint),
                    deviceMoveInInfo.getDeviceName(), BankCardMigrateUtil.getMinVersionNameSupportMigrate()));
            addBankCardResult(cloneCardsEntity, RESULT_FAILED);
            LogC.info(TAG, "selected card is WAIT_FOR_MOVE_IN.");
            dealResult(true);
            return false;
        } else {
            // Entrance type 71 skips this step; otherwise, on devices for which
            // isDeviceUnsupported is true, a migrate id is requested in-line and any non-zero code
            // or empty id fails the card.
            if (cardBiInfo.getEntranceType() != 71 && CommonUtil.isDeviceUnsupported()) {
                MigrateCardApplyResponse migrateApplyResponse = BankCardMigrateDataModel.getMigrateId(
                        cloneCardsEntity.getNFCCardsInfoEntity(),
                        fingerprintSource, fingerprintType, context);
                if (migrateApplyResponse.getReturnCode() != 0 || TextUtils.isEmpty(migrateApplyResponse.getMigrateCardId())) {
                    handleBindFailure(null);
                    dealResult(true);
                    return false;
                }
                cloneCardsEntity.getNFCCardsInfoEntity().setBankCardMigrateId(migrateApplyResponse.getMigrateCardId());
            }
        }

        // The card's migrate card id is passed to the bind request through setBankName.
        quickBindBusinessInfo.setBankName(cloneCardsEntity.getNFCCardsInfoEntity().getMigrateCardId());
        return true;
    }

    public final void dealResult(boolean isNeedDelay) {
        // This is where a stop or a prior release takes effect: the batch ends without calling
        // batchCallback.
        if (!isProcessing || Util.isListEmpty(tokenEncryptedBeans)) {
            release();
            return;
        }

        currentIndex++;
        // Example: with 3 cards, finishing index 2 raises currentIndex to 3, so batchCallback gets
        // all results and the manager is released.
        if (currentIndex >= tokenEncryptedBeans.size()) {
            if (null != batchCallback) {
                batchCallback.callback(resultCodeList, cloneCardsList);
            }
            release();
            return;
        }

        // The one-second pause is skipped on the UI thread so that thread is never blocked.
        if (isNeedDelay && !UIUtil.isOnUiThread()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogC.info(TAG, "dealResult delay InterruptedException.");
            }
        }

        // The next card starts from inside the current callback, so each step runs on whatever
        // thread delivered the previous result.
        processNextCard();
    }

    public final void handleBindFailure(@Nullable ErrorInfo returnMessage) {
        WalletCloneCardsEntity cloneCardsEntity = cloneCardsList.get(currentIndex);
        // A null error falls back to a generic failure reason and an invalid-parameter suggestion,
        // while a given ErrorInfo supplies all three texts.
        if (returnMessage == null) {
            cloneCardsEntity.setCardFailReason(context.getString(R.string.bankcard_card_add_pay_fail));
            cloneCardsEntity.setSuggestion(context.getString(R.string.bankcard_visa_invalid_parameter));
        } else {
            cloneCardsEntity.setCardFailReason(returnMessage.getFailReason());
            cloneCardsEntity.setAnalysis(returnMessage.getAnalysis());
            cloneCardsEntity.setSuggestion(returnMessage.getSuggestion());
        }
        addBankCardResult(cloneCardsEntity, RESULT_FAILED);
    }

    public final void dealWithOtherCancel(String returnCode) {
        // Fails every card from currentIndex to the end. Text is filled in only where a card has
        // none, so a reason recorded earlier is kept and only its missing suggestion is added.
        LogC.error(TAG, "dealWithOtherCancel " + returnCode + " index: " + currentIndex + " size: " + tokenEncryptedBeans.size());
        for (int i = currentIndex; i < tokenEncryptedBeans.size(); i++) {
            WalletCloneCardsEntity cloneCardsEntity = cloneCardsList.get(i);
            if (TextUtils.isEmpty(cloneCardsEntity.getCardFailReason())) {
                LogC.info(TAG, "dealWithOtherCancel setCardFailReason and setSuggestion");
                cloneCardsEntity.setCardFailReason(context.getString(R.string.bankcard_card_add_pay_fail));
                cloneCardsEntity.setAnalysis(context.getString(R.string.bankcard_bind_card_fail_not_input_verify_code));
                cloneCardsEntity.setSuggestion(context.getString(R.string.bankcard_bind_card_fail_not_input_verify_wrong));
            } else if (TextUtils.isEmpty(cloneCardsEntity.getSuggestion())) {
                LogC.info(TAG, "dealWithOtherCancel setSuggestion");
                cloneCardsEntity.setSuggestion(context.getString(R.string.bankcard_visa_invalid_parameter));
            }
            addBankCardResult(cloneCardsEntity, RESULT_FAILED);
        }
        // Example: with 5 cards at index 2, cards 2 to 4 are failed, currentIndex becomes 5, and
        // dealResult raises it to 6 and reports the batch.
        currentIndex = tokenEncryptedBeans.size();
        dealResult(false);
    }

    public final void dealWithToken2Cards() {
        LogC.info(TAG, "dealWithToken2Cards getBatchMigrationCards");
        // One request carries the spanRefIds of all bind-type "2" cards, and its answer continues
        // in onBatchMigrationCards.
        token2Presenter.verifyClientPass((returnCode, obj, fingerPrintSign) ->
                onBatchMigrationCards(returnCode, obj, fingerPrintSign), clientPassInfo, encryptedTokenList);
    }

    public final void initToken2BindCardPresenter() {
        // The presenter is created once per manager, and its view callbacks read currentIndex when
        // they fire, so they always act on the card in progress.
        if (token2Presenter == null) {
            LogC.infoWithFlag(TAG, "initToken2BindCardPresenter", false);
            (token2Presenter = new QuickBindPresenter(context, new BaseTokenBindCardViewInterface() {
                @Override
                public void showBindTip(String bindType, String ttpRefId) {
                    LogC.info(TAG, "bindCardSuccess index is: " + currentIndex);
                    // Bind-type "2" cards that are not token1 QR cards wait for the bind-card
                    // event on these devices; every other success is recorded as added at once.
                    if (CommonUtil.isDeviceUnsupported() &&
                            TextUtils.equals(cloneCardsList.get(currentIndex).getBindType(), "2") &&
                            !BankCardMigrateDataModel.isToken1QrCard(cloneCardsList.get(currentIndex).getNFCCardsInfoEntity())) {
                        LogC.info(TAG, "token2.0 bindCardSuccess");
                        registerBindCardListener("token2.0 bindCardSuccess");
                    } else {
                        addBankCardResult(cloneCardsList.get(currentIndex), RESULT_ADDED);
                        dealResult(!isToken1Only);
                    }
                }

                @Override
                public void onBindError(ErrorInfo errorInfo, int currentStep) {
                    LogC.info(TAG, "bindCardFail index is: " + currentIndex);
                    // The failure is recorded first with generic text, and then the fail reason is
                    // replaced by the generic reason followed by the presenter's error message.
                    handleBindFailure(null);
                    WalletCloneCardsEntity cloneCardsEntity = cloneCardsList.get(currentIndex);
                    String str = context.getString(R.string.bankcard_card_add_pay_fail) + errorInfo.getErrorMessage();
                    cloneCardsEntity.setCardFailReason(str);
                    dealResult(false);
                }
            })).onStepChanged(cardBiInfo.getEntranceType());
        }
    }

    public final void jumpToOtp() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // The OTP screen receives the current bind info, and its outcome comes back as a type 5
        // BusEvent handled in onEvent.
        safeIntent.putExtra("QuickBindBusinessInfo", quickBindBusinessInfo);
        BankCardOtpUtil.startVerifyOtp(context, BankCardOtpConstant.UiType.HALF_SCREEN,
                BankCardOtpConstant.HandlerType.HANDLER_TYPE_NO_CARDNUM, safeIntent);
    }

    // Records the personalization result of a card with bind type 2, unless the card is already in the list.
    public final void onBindCardEvent(String source, IEventType iEventType, Object object) {
        SafeBundle bundle = new SafeBundle();
        // A payload that is not a Bundle is read as an empty bundle, so bindType is missing and
        // nothing is recorded.
        if (object instanceof Bundle) {
            bundle = new SafeBundle((Bundle) object);
        }

        String bindType = bundle.getString("bindType");
        LogC.info(TAG, "addEventListener " + source + " bindType is " + bindType + ",PERSONALIZED_RESULT is "
                + bundle.getBoolean("personalized_result") + ",currentToken2CardIndex is " + currentIndex);
        // An event whose personalized_refid matches the cardRefId of any card in the list is
        // ignored, and the batch does not advance.
        for (int i = 0; i < cloneCardsList.size(); i++) {
            if (cloneCardsList.get(i) == null || cloneCardsList.get(i).getNFCCardsInfoEntity() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(cloneCardsList.get(i).getNFCCardsInfoEntity().getCardRefId())
                    && TextUtils.equals(cloneCardsList.get(i).getNFCCardsInfoEntity().getCardRefId(),
                    bundle.getString("personalized_refid"))) {
                LogC.warn(TAG, "card exist in mAddBankResultList, return.", false);
                return;
            }
        }
        // Only bind type "2" events finish the current card: a true personalized_result counts as
        // added, and any other value as opening.
        if (TextUtils.equals(bindType, "2")) {
            if (bundle.getBoolean("personalized_result")) {
                addBankCardResult(cloneCardsList.get(currentIndex), RESULT_ADDED);
            } else {
                addBankCardResult(cloneCardsList.get(currentIndex), RESULT_OPENING);
            }
            dealResult(false);
        }
    }

    public final void onBatchMigrationCards(int returnCode, Object object, Object extra) {
        if (!(object instanceof QuickBindBatchMigrationCardsResponse)) {
            return;
        }
        // The token list is dropped here, so processNextCard takes the per-card path for all later
        // cards.
        encryptedTokenList.clear();
        encryptedTokenList = null;
        QuickBindBatchMigrationCardsResponse response = (QuickBindBatchMigrationCardsResponse) object;
        Token2BindCardReportUtils.reportToken2CardAuthResult(TAG, response, "", 0);
        LogC.info(TAG, "getBatchMigrationCards result: " + returnCode);
        if (returnCode == 0 && !ListUtils.isEmpty(response.getEncryptedDataList())) {
            LogC.info(TAG, "getBatchMigrationCards success.");
            int token2Index = 0;
            // Encrypted entries are given in order to the bind-type "2" cards. Example: bind types
            // [5, 2, 5, 2] with entries [A, B] give A to index 1 and B to index 3, and any surplus
            // entries are ignored.
            for (String encryptedData : response.getEncryptedDataList()) {
                for (int i = token2Index; i < cloneCardsList.size(); i++) {
                    if (TextUtils.equals(cloneCardsList.get(i).getBindType(), "2")) {
                        tokenEncryptedBeans.get(i).setEncryptedToken(encryptedData);
                        token2Index = i + 1;
                        LogC.info(TAG, "getBatchMigrationCards setEncryptedData token2Index: " + i);
                        break;
                    }
                }
            }
        }
        // Runs even when the batch request failed; affected cards then fail in queryToken2Info
        // because they have no encrypted token.
        dispatchQueryByBindType();
    }

    public final void onToken1QrInfo(int commonResult, Token1QRApplyResponse response, Object object) {
        Token2BindCardReportUtils.reportToken1ApplyQr(TAG, response, quickBindBusinessInfo.getIssuerInfo().getBankInsId(),
                quickBindBusinessInfo.getIssuerInfo().getCardTypeInt());
        // On success only the first bound entry is reported, and this branch does not call
        // dealResult, so currentIndex stays until a later callback finishes the card.
        if (commonResult == 0) {
            LogC.info(TAG, "query token1QrInfo success");
            if (!Util.isListEmpty(response.getSuccessBindList())) {
                BindCardResult bindCardResult = response.getSuccessBindList().get(0);
                token2Presenter.reportBindResult(cardBiInfo, bindCardResult, quickBindBusinessInfo.getIssuerInfo(), false);
            } else {
                handleBindFailure(null);
                LogC.info(TAG, "query token1QrInfo success but successList is null or empty");
                dealResult(!isToken1Only);
            }
        } else {
            // Failure uses the server's ErrorInfo, and the pause before the next card applies only
            // to mixed batches.
            handleBindFailure(response.getErrorInfo());
            LogC.info(TAG, "token1QrInfo request fail returnCode is " + commonResult);
            dealResult(!isToken1Only);
        }
    }

    public final void onToken2Info(int commonResult, QueryToken2InfoResponse response, Object object) {
        Token2BindCardReportUtils.reportToken2QueryTokenScene(context, TAG, response, quickBindBusinessInfo.getIssuerInfo());
        if (commonResult == 0) {
            LogC.info(TAG, "query Token2 success");
            // The literal "TRUE" must match exactly for the OTP screen to open; any other value
            // goes straight to binding.
            if (TextUtils.equals(response.getNeedOtp(), "TRUE")) {
                LogC.info(TAG, "Token2 jump2Otp ");
                jumpToOtp();
            } else {
                token2Presenter.bindToken2Card(response, quickBindBusinessInfo.getIssuerInfo(), false, quickBindBusinessInfo.getBiInfo());
            }
        } else {
            LogC.info(TAG, "token2 request fail returnCode is " + commonResult);
            // A failed token2 query takes its texts from the response's ErrorInfo and moves on
            // with no pause.
            handleBindFailure(response.getErrorInfo());
            dealResult(false);
        }
    }
}
