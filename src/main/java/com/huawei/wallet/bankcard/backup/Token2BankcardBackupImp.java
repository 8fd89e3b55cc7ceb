/*
 * Migrates a Token 2.0 bank card to another device by chaining asynchronous presenter requests
 * whose answers mostly come back through onResult3, which branches on the response type. After
 * verification passes, the card's span reference id is read from the card entity or matched from a
 * fetched card list. Then either client-pass verification or a cloned-card bind is issued,
 * depending on whether the card's reserved JSON carries an hwMPanId. A ciphertext answer triggers
 * a token query one second later, whose result either opens OTP verification or binds the card.
 * The inner Token2ApplyCallBack handles cloned-card results, and the fields spanRefId and
 * hasRetriedQuery carry state between callbacks.
 */
package com.huawei.wallet.bankcard.backup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.bankcard.server.response.GetToken2OtherCardsListResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.BaseTokenBindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both the presenter's result callback and its bind view, since getBindCardView returns
 * this same instance.
 */
public class Token2BankcardBackupImp extends BaseTokenBankcardBackupImp implements CommonCallBack, Token2BindCardViewInterface {
    public static final String TAG = "Token2BankcardBackupImp";
    /**
     * Set on the first 8902 query failure and never cleared in this class, so each instance
     * retries at most once and a second 8902 goes to onServerError.
     */
    public boolean hasRetriedQuery;

    public Token2BankcardBackupImp(Activity activity, NFCCardsInfoEntity cardEntity, BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo, BankCardMigrateDataModel.CallBack<Object> callBack) {
        super(activity, cardEntity, migrateRequestInfo, callBack);
        // Marks the issuer info for wearable move-in or move-out before any request is made.
        dealIsWearMoveOutCard();
    }

    public static void showErrorMsgFor(Token2BankcardBackupImp imp, QuickBindBatchMigrationCardsResponse response) {
        imp.showErrorMsg(response);
    }

    @Override
    public BaseTokenBindCardViewInterface getBindCardView() {
        return this;
    }

    @Override
    public void onResult3(int resultCode, Object object1, Object object2) {
        // A null presenter ends the callback silently, so no failure is reported to the caller in
        // that case.
        LogC.infoWithFlag(TAG, "callBack resultCode:" + resultCode, false);
        if (this.presenter == null) {
            return;
        }
        if (object1 instanceof GetToken2OtherCardsListResponse) {
            LogC.infoWithFlag(TAG, "callBack getToken2OtherCardsList", false);
            GetToken2OtherCardsListResponse getToken2OtherCardsListResponse = (GetToken2OtherCardsListResponse) object1;
            // The refresh result is reported before resultCode is checked, so failed calls are
            // reported as well.
            Token2BindCardReportUtils.reportToken2RefreshCardResult(TAG, getToken2OtherCardsListResponse, this.issuerInfo.getBankInsId(), this.issuerInfo.getCardTypeInt());
            if (resultCode == 0) {
                // matchSpanRefId writes the field only on a match, so the empty check below
                // catches both an empty list and a list with no matching card.
                matchSpanRefId(getToken2OtherCardsListResponse.getCardBeanList());
                if (TextUtils.isEmpty(this.spanRefId)) {
                    LogC.info(TAG, "spanRefId is null");
                    handleFailure();
                    return;
                }
                getTokenCiphertext(this.spanRefId);
            } else {
                handleFailure();
            }
        } else if (object1 instanceof QuickBindBatchMigrationCardsResponse) {
            LogC.infoWithFlag(TAG, "callBack TokenCiphertext", false);
            QuickBindBatchMigrationCardsResponse response = (QuickBindBatchMigrationCardsResponse) object1;
            Token2BindCardReportUtils.reportToken2CardAuthResult(TAG, response, this.issuerInfo.getBankInsId(), this.issuerInfo.getCardTypeInt());
            if (resultCode != 0) {
                handleFailure();
            } else if (response.isControlFlag()) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode("errorByBlock");
                errorInfo.setBlockListSource(response.getBlockListSource());
                errorInfo.setBlockCode(response.getBlockCode());
                onFailure(errorInfo);
            } else if (TextUtils.equals("TRUE", response.getNeedEnhance())) {
                startFaceLive();
            } else {
                // Only the first encrypted item is stored, and an empty string is stored when none
                // exists; the query is still scheduled in that case.
                this.businessInfo.setCiphertext(checkCiphertext(response));
                // The token query runs after a 1000 ms delay on the pool, and its answer returns
                // here as QueryToken2InfoResponse.
                ThreadPoolFactory.executeDelayed(1000L, 10010, TAG, "queryToken2Info", () -> queryToken2InfoAfterCiphertext());
            }
        } else if (object1 instanceof QueryToken2InfoResponse) {
            LogC.infoWithFlag(TAG, "callBack queryToken2Info", false);
            QueryToken2InfoResponse queryToken2InfoResponse = (QueryToken2InfoResponse) object1;
            Token2BindCardReportUtils.reportToken2CardQueryResult(TAG, queryToken2InfoResponse, this.issuerInfo.getBankInsId(), this.issuerInfo.getCardTypeInt());
            if (resultCode != 0) {
                // Error 8902 is retried once after a delay
                if (!this.hasRetriedQuery && TextUtils.equals(queryToken2InfoResponse.getErrorInfo().getErrorCode(), "8902")) {
                    this.hasRetriedQuery = true;
                    ThreadPoolFactory.executeDelayed(2000L, 10010, TAG, "queryToken2Info", () -> retryQueryToken2Info());
                    return;
                }
                onServerError(queryToken2InfoResponse);
            } else if (TextUtils.equals(queryToken2InfoResponse.getNeedOtp(), "TRUE")) {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("QuickBindBusinessInfo", this.businessInfo);
                BankCardOtpUtil.startVerifyOtpForResult(this.activityRef.get(), BankCardOtpConstant.UiType.HALF_SCREEN, BankCardOtpConstant.HandlerType.HANDLER_TYPE_NO_CARDNUM, intent, 1020);
                onSuccess(new MigrateBindCardElement());
            } else {
                // This path takes the confirm flag from the business info, while the cloned-card
                // path derives it from entranceType 21.
                this.presenter.bindToken2Card(queryToken2InfoResponse, this.issuerInfo, this.businessInfo.isNeedConfirm(), this.businessInfo.getTransactionId());
            }
        } else {
            // Any other response type, including null, is treated as a failure.
            LogC.errorWithFlagRaw(TAG, "callBack resultCode is failed", false);
            handleFailure();
        }
    }

    /**
     * Runs from the delayed task, so businessInfo already holds the ciphertext set before
     * scheduling.
     */
    public final void queryToken2InfoAfterCiphertext() {
        this.presenter.queryToken2InfoByToken(this, this.businessInfo, "");
    }

    /**
     * Because hasRetriedQuery is already true, another 8902 from this call ends in onServerError.
     */
    public final void retryQueryToken2Info() {
        this.presenter.queryToken2InfoByToken(this, this.businessInfo, "");
    }

    @Override
    public void onVerifyPassed() {
        // The decision uses the card entity's own span ref id, which is copied into the field
        // before the call below. A card without one first fetches the card list, which returns
        // here as GetToken2OtherCardsListResponse. Nothing happens if the presenter is null.
        if (TextUtils.isEmpty(this.cardEntity.getQuickBindInfo().getSpanRefId())) {
            QuickBindPresenter quickBindPresenter = this.presenter;
            if (quickBindPresenter != null) {
                quickBindPresenter.queryCardList(this);
                return;
            }
            return;
        }
        this.spanRefId = this.cardEntity.getQuickBindInfo().getSpanRefId();
        getTokenCiphertext(this.spanRefId);
    }

    @Override
    public void onFaceLiveSuccess() {
        // Reuses the spanRefId chosen before liveness was required, so the ciphertext request
        // targets the same card.
        LogC.info(TAG, "FaceLive success and get token ciphertext");
        getTokenCiphertext(this.spanRefId);
    }

    /**
     * Shows a toast only while the activity is still alive; a released, finishing or destroyed
     * activity just gets a log line.
     */
    public final void showErrorMsg(QuickBindBatchMigrationCardsResponse response) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            LogC.info(TAG, "showErrorMsg, activity is released");
        } else if (this.activityRef.get().isFinishing() || this.activityRef.get().isDestroyed()) {
            LogC.info(TAG, "showErrorMsg, activity is finishing");
        } else {
            FakeToastHelper fakeToastHelper = new FakeToastHelper(this.activityRef.get());
            fakeToastHelper.showToast(ErrorInfoUtil.getDefaultErrorMessage(extractErrorInfo(response)));
        }
    }

    @Override
    public void onBindError(ErrorInfo errorInfo, int resultCode) {
        LogC.info(TAG, "bindCardFail: " + resultCode);
        onFailure(errorInfo);
    }

    @Override
    public void showBindTip(String businessCode, String showMsg) {
        LogC.info(TAG, "bindCardSuccess");
        ApiManager.getInstance(FinancialApi.class).isFinancialSupported(1);
        // The result screen opens only when the request asks for confirmation, and on the
        // cloned-card path that flag is true only for entranceType 21.
        if (this.migrateRequestInfo != null && this.migrateRequestInfo.getNeedConfirm()) {
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this.activityRef.get(), this.businessInfo, 1, businessCode, null);
        }
        onSuccess(new MigrateBindCardElement());
    }

    /**
     * A null response or an empty list gives the empty string; otherwise only the first element is
     * returned, and any further items are ignored.
     */
    public final String checkCiphertext(QuickBindBatchMigrationCardsResponse response) {
        LogC.infoWithFlag(TAG, "checkCiphertext start", false);
        if (response == null || Util.isListEmpty(response.getEncryptedDataList())) {
            LogC.errorWithFlagRaw(TAG, "ciphertext list is empty", false);
            return "";
        }
        return response.getEncryptedDataList().get(0);
    }

    public String spanRefId;

    /** Issuer of the card whose span matched, kept with spanRefId. */
    public String spanIssuerId;

    /**
     * A card matches when its bank code equals the entity's issuer id and its span equals the last
     * four digits of the card number, and the first match wins; for example, a number ending 1234
     * matches an entry with span "1234" and the same bank code.
     */
    public final void matchSpanRefId(List<Token2CardInfo> cardBeansList) {
        LogC.infoWithFlag(TAG, "checkSpanRefID start", false);
        if (Util.isListEmpty(cardBeansList)) {
            LogC.errorWithFlagRaw(TAG, "list is empty", false);
            return;
        }
        int i = 0;
        while (i < cardBeansList.size()) {
            if (TextUtils.equals(this.cardEntity.getIssuerId(), cardBeansList.get(i).getBankCode()) && TextUtils.equals(Util.getLastChars(this.cardEntity.getCardNumber(), 4), cardBeansList.get(i).getSpan())) {
                this.spanRefId = cardBeansList.get(i).getSpanRefId();
                this.spanIssuerId = this.cardEntity.getIssuerId();
                LogC.infoWithFlag(TAG, "get spanRefId", false);
                return;
            }
            i++;
        }
    }

    /**
     * The flag is true only for a wearable host device whose card waits for move-out or move-in. A
     * null host device returns early and leaves the flag and CPLC unset.
     */
    public final void dealIsWearMoveOutCard() {
        Device hostDevice = this.cardEntity.getHostDevice();
        boolean z = true;
        if (hostDevice == null) {
            MigrateBindCardLogReportUtil.printLog("token2.0 dealIsWearMoveOutCard null hostDevice");
            return;
        }
        boolean isWearDevice = hostDevice.isWearDevice();
        boolean isCardWearMoveOut = this.cardEntity.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_OUT;
        boolean isCardForWearMoveIn = this.cardEntity.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_IN;
        MigrateBindCardLogReportUtil.printLog("token2.0 dealIsWearMoveOutCard isWearDevice = " + isWearDevice + ", isCardWearMoveOut = " + isCardWearMoveOut + ", isCardForWearMoveIn = " + isCardForWearMoveIn);
        if (!(isWearDevice && (isCardWearMoveOut || isCardForWearMoveIn))) {
            z = false;
        }
        this.issuerInfo.setWearMoveOutCard(z);
        this.issuerInfo.setWatchCPLC(this.cardEntity.getCplc());
    }

    /**
     * Prefers the top-level error info when it has a message, then the first failed bind's error
     * info, and otherwise returns null. The response itself must not be null.
     */
    public final ErrorInfo extractErrorInfo(QuickBindBatchMigrationCardsResponse response) {
        if (response.getErrorInfo() != null && !TextUtils.isEmpty(response.getErrorInfo().getErrorMessage())) {
            return response.getErrorInfo();
        }
        if (!ListUtils.isEmpty(response.getFailedBindList())) {
            return (response.getFailedBindList().get(0)).getErrorInfo();
        }
        return null;
    }

    /**
     * An empty id or a null presenter only logs and sends nothing, so the caller gets no failure
     * callback from this method.
     */
    public final void getTokenCiphertext(String cardRefIdList) {
        if (TextUtils.isEmpty(cardRefIdList)) {
            LogC.error(TAG, "getTokenCiphertext cardRefIdList is empty");
        } else if (this.presenter == null) {
            LogC.error(TAG, "getTokenCiphertext presenter == null");
        } else {
            // Gson returns null for a null or empty reserved string, which leads to the
            // client-pass branch below.
            BankCardInfoEntity.BankCardReservedData bankCardResvered = new Gson().fromJson(this.cardEntity.getReserved(), BankCardInfoEntity.BankCardReservedData.class);
            if (bankCardResvered == null || TextUtils.isEmpty(bankCardResvered.getHwMPanId())) {
                // Without an hwMPanId, the single id is wrapped in a one-element list for
                // client-pass verification, with this instance as the callback.
                List<String> cardRefIdList2 = new ArrayList<>();
                cardRefIdList2.add(cardRefIdList);
                this.presenter.verifyClientPass(this, this.clientPassInfo, cardRefIdList2);
                return;
            }
            CardApplyInfo cardApplyInfo = new CardApplyInfo();
            cardApplyInfo.setSpanRefId(cardRefIdList);
            cardApplyInfo.setHwMpanId(bankCardResvered.getHwMPanId());
            cardApplyInfo.setCardType(this.cardEntity.getCardType());
            // With an hwMPanId, a one-entry cloned-card bind with migration type "2" is sent, and
            // its result goes to Token2ApplyCallBack instead of onResult3.
            this.presenter.bindClonedCards(new Token2ApplyCallBack(), Arrays.asList(new WalletCloneCardsEntity[]{cardApplyInfo}), null, this.clientPassInfo, "2", this.businessInfo.getTransactionId());
        }
    }

    /**
     * Handles cloned-card bind results, reusing the outer instance's presenter, entity, request
     * info and failure handling.
     */
    public class Token2ApplyCallBack implements CommonCallBack {
        @Override
        public void onResult3(int resultCode, Object object1, Object object2) {
            // Responses of any other type are ignored here, and no failure is reported for them.
            if (object1 instanceof QuickBindBatchMigrationCardsResponse) {
                QuickBindBatchMigrationCardsResponse batchMigrationCardsResponse = (QuickBindBatchMigrationCardsResponse) object1;
                // Reported with an empty bank id and card type 0 instead of the issuer info
                // values.
                Token2BindCardReportUtils.reportToken2CardAuthResult(Token2BankcardBackupImp.TAG, batchMigrationCardsResponse, "", 0);
                ConvergenceBackupUtil.reportBatchMigrationResult(batchMigrationCardsResponse);
                if (resultCode == 0) {
                    LogC.info(Token2BankcardBackupImp.TAG, "getBatchMigrationCards success.");
                    // A success code with an empty success list still counts as a failure, with an
                    // error toast.
                    if (ListUtils.isEmpty(batchMigrationCardsResponse.getSuccessBindList())) {
                        LogC.error(Token2BankcardBackupImp.TAG, "getBatchMigrationCards getSuccessBindList is empty");
                        Token2BankcardBackupImp.showErrorMsgFor(Token2BankcardBackupImp.this, batchMigrationCardsResponse);
                        Token2BankcardBackupImp.this.handleFailure();
                        return;
                    }
                    // Only the first successful bind is used. Its TSM data and metadata fill a new
                    // query response, so bindToken2Card can run without a separate token query.
                    BindCardResult bindCardResult = batchMigrationCardsResponse.getSuccessBindList().get(0);
                    QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
                    quickBindIssuerInfo.setBankInsId(Token2BankcardBackupImp.this.cardEntity.getIssuerId());
                    quickBindIssuerInfo.setCardAttr("" + Token2BankcardBackupImp.this.cardEntity.getCardType());
                    QueryToken2InfoResponse queryToken2InfoResponse = new QueryToken2InfoResponse();
                    queryToken2InfoResponse.setTsmLibDataList(bindCardResult.getTsmLibDataList());
                    queryToken2InfoResponse.setCardMetadata(bindCardResult.getCardMetadata());
                    queryToken2InfoResponse.setVirtualCardMetadata(bindCardResult.getVirtualCardMetadata());
                    // Stores the confirm decision on the request info, where showBindTip later
                    // reads it to decide whether to open the result screen.
                    if (Token2BankcardBackupImp.this.entranceType == 21) {
                        Token2BankcardBackupImp.this.migrateRequestInfo.setNeedConfirm(true);
                    } else {
                        Token2BankcardBackupImp.this.migrateRequestInfo.setNeedConfirm(false);
                    }
                    Token2BankcardBackupImp.this.presenter.bindToken2Card(queryToken2InfoResponse, quickBindIssuerInfo, Token2BankcardBackupImp.this.entranceType == 21, Token2BankcardBackupImp.this.businessInfo.getTransactionId());
                    return;
                }
                // A non-zero code logs the server's return code and description, shows the error
                // toast and fails the migration.
                LogC.error(Token2BankcardBackupImp.TAG, "getBatchMigrationCards fail. returnCode = " + batchMigrationCardsResponse.getReturnCode() + ", returnDesc = " + batchMigrationCardsResponse.getResultDesc());
                Token2BankcardBackupImp.showErrorMsgFor(Token2BankcardBackupImp.this, batchMigrationCardsResponse);
                Token2BankcardBackupImp.this.handleFailure();
            }
        }
    }
}
