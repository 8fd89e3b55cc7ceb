/*
 * Runs a batch bind of UnionPay cards: it picks which offered cards to apply for, sends one
 * combined QR and chip application, and then opens the select, process or result screen. The entry
 * points go through dealPushViewJumpLogic, which either opens the select screen or reads the
 * remaining space and bank card limit and calls checkLimitAndApply. From there, batchApplyQrCards
 * runs a block check and a bind check, then quickBindUnionPayCards. That method splits the cards
 * in prepareCards and hands them to the presenter with qrCallback, which sorts the outcome in
 * dealWithOpenQrResult. The card lists, limits, token and callbacks are instance state that one
 * run fills and the next run partly clears.
 */
package com.huawei.wallet.bankcard.batchbindcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.activity.BatchBindUnionCardProcessActivity;
import com.huawei.wallet.bankcard.batchbindcard.ui.activity.BatchBindUnionCardResultActivity;
import com.huawei.wallet.bankcard.batchbindcard.ui.activity.BatchBindUnionCardSelectActivity;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchBindReportUtil;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Not thread-confined by itself: presenter results and the limit lookup arrive through callbacks,
 * and these methods all read and write the same public list fields without synchronization.
 */
public class BatchCardManager {
    public static final String TAG = "BatchCardManager";

    public Activity activity;

    public CardBiInfo cardBiInfo;

    /**
     * Application context taken from the constructor's activity; it is used to build intents and
     * to start the result and process screens.
     */
    public Context context;

    /**
     * Optional two-argument callback set by dealPushViewJumpLogic; when present, the limit check
     * and the empty-list case report to it with -1 instead of opening a screen.
     */
    public CommTwoCallback mCallback;

    /**
     * Receives 0 and null, or -1 and the error detail, after each QR apply; a non-empty error
     * stops qrCallback before it navigates.
     */
    public CommTwoCallback<Integer, String> mResultCallback;

    public QuickBindPresenter quickBindPresenter;

    /**
     * OTP verification data for the current run; when it is non-null, a failed apply copies the
     * server error detail into errorMessage.
     */
    public HwVerifyOtpInfo verifyOtpInfo;

    /**
     * Number of bank cards that may still be added; prepareCards selects at most this many, so the
     * default of 0 selects none until setLimits or checkLimitAndApply runs.
     */
    public int bankcardLimitLeft;

    /**
     * Remaining chip slots; prepareCards sends at most this many type "20" cards to the chip
     * application.
     */
    public int chipSpaceLeft;

    /**
     * Encrypted bind token; empty means the user has not authorized yet, which sends
     * dealPushViewJumpLogic straight to the select screen. A successful apply may replace it with
     * a newly encrypted token from the response.
     */
    public String bindToken = "";

    /**
     * Reset to empty at the start of each batchApplyQrCards run; it is filled only by a failed
     * apply that has OTP data.
     */
    public String errorMessage;

    /**
     * All cards of the last apply, QR and chip together, sorted by descending card index; it is
     * passed to the process screen.
     */
    public List<CardApplyInfo> originCards = new ArrayList<>();

    /**
     * The first min(offered, bankcardLimitLeft) cards of the current run, each with its position
     * stored as its card index.
     */
    public List<CardApplyInfo> selectedCards = new ArrayList<>();

    /**
     * Selected cards applied for as QR only, including type "20" cards that were downgraded to
     * "10" for lack of chip space.
     */
    public List<CardApplyInfo> qrCards = new ArrayList<>();

    /**
     * Selected type "20" cards that also get a chip application; after the QR result only the ones
     * that did not fail remain, and if any remain the process screen opens.
     */
    public List<CardApplyInfo> token2ApplyCards = new ArrayList<>();

    public List<BindCardResult> successQrCards = new ArrayList<>();

    public List<BindCardResult> failedQrCards = new ArrayList<>();

    /**
     * Cards the server reports as deleted. prepareCards does not clear this list, unlike the other
     * result lists.
     */
    public List<CardApplyInfo> deletedCards = new ArrayList<>();

    /**
     * Presenter callback for the combined apply: it records the outcome first, then notifies
     * mResultCallback, then chooses the next screen.
     */
    public CommonCallBack qrCallback = new CommonCallBack() {
        @Override
        public void onResult3(int status, Object object0, Object object1) {
            LogC.e(TAG, "quickBindUnionQrCardCallback, resultCode = " + status);
            dealWithOpenQrResult(status, object0);
            if (mResultCallback != null) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    mResultCallback.callback(-1, errorMessage);
                    return;
                }
                mResultCallback.callback(0, null);
            }
            // Chip cards still pending go to the process screen; otherwise, including after any
            // failure (which empties token2ApplyCards), the result screen opens.
            if (!ListUtils.isEmpty(token2ApplyCards)) {
                gotoProcessActivity();
            } else {
                goToResultActivityWhenApplyQrFinish();
            }
        }
    };

    // Sorts cards by descending card index
    public static int compareCardIndex(CardApplyInfo info1, CardApplyInfo info2) {
        // Subtraction is safe from overflow because indexes come from the loop counter in
        // prepareCards; for indexes 3 and 1 this returns 1 - 3 = -2, so 3 sorts first.
        return info2.getCardIndex() - info1.getCardIndex();
    }

    /**
     * Only logs the outcome of a single cloud delete; no retry or aggregation happens here.
     */
    public static void onDeleteResult(int resultCode, ErrorInfo errorInfo) {
        LogC.debug(TAG, "deleteOthersCards  resultCode = " + resultCode, false);
    }

    /**
     * Adapts the three-value checker callback to a one-value callback by passing on only the
     * result code, which onPrecheckResult compares against 0.
     */
    public static void invokeCallback(CommOneCallback callback, int resultCode, int i, String errorMessage) {
        callback.callback(Integer.valueOf(resultCode));
    }

    /**
     * Second stage of the pre-check: it runs BindCardCheckManager for the given card info and
     * forwards its result code.
     */
    public static void startBindCardCheck(CardBiInfo info, Activity activity, CommOneCallback callback) {
        BindCardCheckInfo checkInfo = new BindCardCheckInfo();
        checkInfo.setCardBiInfo(info);
        new BindCardCheckManager(activity, checkInfo).check(
                (i, i2, errorMessage) -> invokeCallback(callback, i, i2, errorMessage), 88);
    }

    public static void onBlockResult(Activity activity, CardBiInfo info, CommOneCallback callback, BlockExpResponse response) {
        // A control flag means binding is blocked: the dialog is shown, the real-name edit screen
        // is closed and the callback is never invoked, so the batch run stops silently here.
        if (response.isControlFlag()) {
            BlockExpUtil.showBlockDialogOnUiThread(activity, response, null);
            WalletActivityManager.finishActivityByName(UPRealNameEditActivity.class.getName());
            return;
        }
        // The bind check is started on the UI thread because the block-check response may arrive
        // on another thread.
        activity.runOnUiThread(() -> startBindCardCheck(info, activity, callback));
    }

    /**
     * Only the activity is kept; its application context is stored separately for intents.
     */
    public BatchCardManager(Activity activity, ViewGroup parentView) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Called with the remaining space and limit from BankCardNumLimitUtil; it stores them for
     * prepareCards, then decides between no cards, auto apply and manual selection.
     */
    public final void checkLimitAndApply(List list, CardBiInfo info, GetUnionPayQuickPassCardListResponse response, int autoBindSize, Integer chipSpaceLeft, Integer bankcardLimitLeft) {
        this.chipSpaceLeft = chipSpaceLeft;
        this.bankcardLimitLeft = bankcardLimitLeft;
        BatchBindReportUtil.reportChipAndLimitLeft(this.chipSpaceLeft, this.bankcardLimitLeft);
        // Zero or negative limit, or an empty card list, ends the run: the callback gets -1, or
        // the result screen opens with isLimit and isYsfAuth both true.
        if (Math.min(this.bankcardLimitLeft, list.size()) <= 0) {
            if (this.mCallback != null) {
                this.mCallback.callback(-1, "card space not enough");
            } else {
                goToResultActivityWhenNoCards(info, response, true, true);
            }
        } else if (list.size() <= autoBindSize) {
            batchApplyQrCards(info, list, true, this.bindToken, null);
        } else {
            goToSelectActivity(this.context, info, response, this.bindToken);
        }
    }

    /**
     * Runs on a pool thread from deleteOthersCards and sends one nullify request per card, keyed
     * by the card's ref id; failures are only logged.
     */
    public final void deleteCards(List list) {
        for (Object item : list) {
            CardApplyInfo card = (CardApplyInfo) item;
            NullifyCardParam param = new NullifyCardParam();
            param.setCardType(13);
            param.setAid("CloudDelete");
            param.setCardId(card.getRefId());
            BankCardOperateLogic.getOrCreateInstance(this.context).nullifyCardWithParam(param, (status, errorInfo) -> onDeleteResult(status, errorInfo));
        }
    }

    public void onConfigurationChanged() {
        LogC.info(TAG, "onConfigurationChanged");
    }

    /**
     * First stage of the pre-check: the bank card block check, whose response leads to
     * onBlockResult.
     */
    public final void checkBlockThenCheck(Activity activity, CardBiInfo info, CommOneCallback callback) {
        BlockExpUtil.checkBankcardBlock(activity, response -> onBlockResult(activity, info, callback, response));
    }

    /**
     * Lets a caller supply the limits when it calls batchApplyQrCards directly rather than through
     * checkLimitAndApply, since prepareCards depends on them.
     */
    public void setLimits(int chipSpaceLeft, int bankcardLimitLeft) {
        this.chipSpaceLeft = chipSpaceLeft;
        this.bankcardLimitLeft = bankcardLimitLeft;
    }

    public void setResultCallback(CommTwoCallback<Integer, String> callback) {
        this.mResultCallback = callback;
    }

    /**
     * Requires cardBiInfo to be set, as batchApplyQrCards does, because the entrance type is read
     * from it without a null check.
     */
    public final void quickBindUnionPayCards(List<CardApplyInfo> cardApplyInfoList) {
        prepareCards(cardApplyInfoList);
        // The presenter is created once and reused; dealWithOpenQrResult relies on it being
        // non-null when it reports successful binds.
        if (this.quickBindPresenter == null) {
            this.quickBindPresenter = new QuickBindPresenter(this.context);
        }
        this.quickBindPresenter.setEntranceType(this.cardBiInfo.getEntranceType());
        List list = new ArrayList();
        list.addAll(this.qrCards);
        list.addAll(this.token2ApplyCards);
        // QR and chip cards are sent together in one verifyOtpAndBind call, so a single qrCallback
        // result covers the whole batch.
        if (!ListUtils.isEmpty(list)) {
            this.quickBindPresenter.verifyOtpAndBind(this.qrCallback, list, this.bindToken, this.verifyOtpInfo, this.cardBiInfo);
        } else {
            LogC.e(TAG, "quickBindUnionPayCards, cards list is empty");
            ConvergenceUtil.cancelProgress(this.activity);
            if (this.mCallback != null) {
                this.mCallback.callback(-1, "quickBindUnionPayCards, cards list is empty");
            } else if (!ListUtils.isEmpty(this.failedQrCards)) {
                goToResultActivityWhenApplyQrFinish();
            }
        }
        // The batch report is sent whether or not anything was applied, with the limits of this
        // run.
        String retErrorMsg = "BankcardLimitLeftNum = " + this.bankcardLimitLeft + ", ChipSpaceLeftNum = " + this.chipSpaceLeft;
        BatchBindReportUtil.reportBatchBind(retErrorMsg, this.qrCards, this.token2ApplyCards, !TextUtils.isEmpty(this.bindToken));
    }

    /**
     * needPreCheck selects whether the block and bind checks run first; an empty list returns
     * before any state or progress changes.
     */
    public void batchApplyQrCards(CardBiInfo info, List<CardApplyInfo> list, boolean needPreCheck, String encryptBindToken, HwVerifyOtpInfo hwVerifyOtpInfo) {
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "batchApplyQrCards, list is empty");
            return;
        }
        LogC.info(TAG, "batchApplyQrCards, cardListSize = " + list.size() + ", needPreCheck =" + needPreCheck);
        this.cardBiInfo = info;
        this.bindToken = encryptBindToken;
        this.verifyOtpInfo = hwVerifyOtpInfo;
        this.errorMessage = "";
        // With a token the progress dialog goes on the top-most wallet activity with a sync
        // message; without a token, it goes on this activity only when there is no OTP data.
        if (WalletActivityManager.getActivityList().size() > 0 && !TextUtils.isEmpty(encryptBindToken)) {
            ConvergenceUtil.showProgress(WalletActivityManager.getActivityList().get(WalletActivityManager.getActivityList().size() - 1), ResourceUtil.getString("bankcard_unionpay_auth_loading_sync"));
        } else if (hwVerifyOtpInfo == null) {
            ConvergenceUtil.showProgress(this.activity, this.activity.getString(R.string.loading), 500L);
        }
        if (needPreCheck) {
            checkBlockThenCheck(this.activity, info, (CommOneCallback) result -> onPrecheckResult(list, result));
        } else {
            quickBindUnionPayCards(list);
        }
    }

    /**
     * Starts the flow without a callback, so the no-space and empty-list cases open the result
     * screen instead of reporting.
     */
    public void handlePushView(CardBiInfo info, GetUnionPayQuickPassCardListResponse response, @Nullable String encryptBindToken) {
        dealPushViewJumpLogic(info, response, encryptBindToken, null);
    }

    public void startBatchBind(Activity activity, CardBiInfo info, GetUnionPayQuickPassCardListResponse response, @Nullable String encryptBindToken) {
        handlePushView(info, response, encryptBindToken);
    }

    /**
     * Callback variant: mCallback receives -1 with a reason when the flow stops early, and 0 after
     * an apply is processed.
     */
    public void startBatchBind(CardBiInfo info, GetUnionPayQuickPassCardListResponse response, @Nullable String encryptBindToken, CommTwoCallback callback) {
        dealPushViewJumpLogic(info, response, encryptBindToken, callback);
    }

    /**
     * Reads the auto-bind size and the card list once, before the asynchronous limit lookup, so
     * checkLimitAndApply receives them captured in the lambda.
     */
    public void dealPushViewJumpLogic(CardBiInfo info, GetUnionPayQuickPassCardListResponse unionPayQuickPassCardListResponse, @Nullable String bindToken, CommTwoCallback callback) {
        LogC.info(TAG, "dealPushViewJumpLogic, encryptBindToken empty = " + TextUtils.isEmpty(bindToken));
        this.cardBiInfo = info;
        this.bindToken = bindToken;
        this.mCallback = callback;
        int autoBindSize = unionPayQuickPassCardListResponse.getAutoBindSize();
        List spanInfoList = unionPayQuickPassCardListResponse.getSpanInfoList();
        // Without a bind token no limit check runs; the select screen gets the full list and an
        // empty token.
        if (TextUtils.isEmpty(this.bindToken)) {
            goToSelectActivity(this.context, info, unionPayQuickPassCardListResponse, this.bindToken);
        } else {
            BankCardNumLimitUtil.calculateLeftSpaceOrLimit((chipSpaceLeft, bankcardLimitLeft) -> checkLimitAndApply(spanInfoList, info, unionPayQuickPassCardListResponse, autoBindSize, chipSpaceLeft, bankcardLimitLeft));
        }
    }

    /**
     * Turns the presenter result into the success, failed and deleted lists and trims
     * token2ApplyCards to the chip cards that can continue.
     */
    public final void dealWithOpenQrResult(int status, Object object0) {
        Token1QRApplyResponse response = (Token1QRApplyResponse) object0;
        List<CardApplyInfo> list = new ArrayList<>();
        list.addAll(this.qrCards);
        list.addAll(this.token2ApplyCards);
        // The merged list is sorted so that originCards and the filled results follow descending
        // card index.
        Collections.sort(list, (info1, info2) -> compareCardIndex(info1, info2));
        this.originCards.clear();
        this.originCards.addAll(list);
        if (status != 0) {
            LogC.e(TAG, "dealWithOpenQrResult, result fail");
            // errorMessage is set only when OTP data exists and the server returned a non-empty
            // detail; qrCallback then reports -1 and stops.
            if (!(this.verifyOtpInfo == null || response.getErrorInfo() == null || TextUtils.isEmpty(response.getErrorInfo().getErrorDetail()))) {
                this.errorMessage = response.getErrorInfo().getErrorDetail();
            }
            // For the statuses -2, -1 and -11 the server error is replaced by a generic one with
            // code "-62", so every card shows the same failure.
            if (status == -2 || status == -1 || status == -11) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setResultCode(status);
                errorInfo.setResultDesc("apply qr failed, connection failed or timeout");
                errorInfo.setErrorCode("-62");
                response.setErrorInfo(errorInfo);
            }
            // On a failed call every card in the batch, QR or chip, becomes a failed result that
            // carries the shared error info.
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CardApplyInfo info = (CardApplyInfo) it.next();
                BindCardResult bindCardResult = new BindCardResult();
                bindCardResult.setErrorInfo(response.getErrorInfo());
                bindCardResult.setCardType(info.getCardType());
                bindCardResult.setCardName(info.getBankName());
                bindCardResult.setIssuerId(info.getIssuerId());
                bindCardResult.setPictureUrl(info.getCardProductUrl());
                bindCardResult.setCardNumber(info.getSpan());
                this.failedQrCards.add(bindCardResult);
            }
            // Clearing the chip list makes qrCallback open the result screen instead of the
            // process screen.
            this.token2ApplyCards.clear();
            // Only the first failed entry is passed to the report, with an empty success list.
            BatchBindReportUtil.reportQrApplyResult(new ArrayList<>(), this.failedQrCards.subList(0, 1), this.token2ApplyCards);
        } else {
            // A new bind token from the server is encrypted before it is stored, replacing the one
            // passed in.
            if (!TextUtils.isEmpty(response.getBindToken())) {
                this.bindToken = CommonAegisAESManager.getInstance().encrypt(response.getBindToken());
            }
            this.successQrCards.addAll(BatchCardUtil.fillBindCardResultList(list, response.getSuccessBindList()));
            this.failedQrCards.addAll(BatchCardUtil.fillBindCardResultList(list, response.getFailedBindList()));
            this.deletedCards.addAll(BatchCardUtil.buildDeleteCard(response.getDeletedCardList()));
            LogC.info(TAG, "dealWithOpenQrResult, result success, success card = " + this.successQrCards.size() + ", fail card = " + this.failedQrCards.size() + ", delete card = " + this.deletedCards.size());
            // Chip cards whose span ref id is in the failed list are removed; for example, if 2
            // chip cards were sent and 1 is in the failed list, 1 remains to continue.
            if (!ListUtils.isEmpty(this.token2ApplyCards)) {
                for (int i = 0; i < response.getFailedBindList().size(); i++) {
                    Iterator<CardApplyInfo> it2 = this.token2ApplyCards.iterator();
                    while (it2.hasNext()) {
                        if (TextUtils.equals(it2.next().getSpanRefId(), response.getFailedBindList().get(i).getSpanRefId())) {
                            it2.remove();
                        }
                    }
                }
                // Each remaining chip card that matches a success entry by span ref id gets the
                // server's HW MPAN id, which the process screen receives.
                for (int i2 = 0; i2 < response.getSuccessBindList().size(); i2++) {
                    for (int j = 0; j < this.token2ApplyCards.size(); j++) {
                        if (TextUtils.equals(this.token2ApplyCards.get(j).getSpanRefId(), response.getSuccessBindList().get(i2).getSpanRefId())) {
                            this.token2ApplyCards.get(j).setHwMpanId(response.getSuccessBindList().get(i2).getHwMPanId());
                        }
                    }
                }
            }
            BatchBindReportUtil.reportQrApplyResult(this.successQrCards, this.failedQrCards, this.token2ApplyCards);
        }
        // successQrCards is cleared by prepareCards, so only entries from this run are reported as
        // bound here.
        if (!ListUtils.isEmpty(this.successQrCards)) {
            for (BindCardResult bindCardResult2 : this.successQrCards) {
                QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
                quickBindIssuerInfo.setBankInsId(bindCardResult2.getIssuerId());
                // Card type 2 is reported with card attribute "2"; every other type is reported as
                // "1".
                quickBindIssuerInfo.setCardAttr(bindCardResult2.getCardType() == 2 ? "2" : "1");
                this.quickBindPresenter.reportBindResult(this.cardBiInfo, bindCardResult2, quickBindIssuerInfo, true);
            }
        }
        // mCallback gets 0 after both a failed and a successful apply, since the outcome is
        // already in the lists.
        if (this.mCallback != null) {
            this.mCallback.callback(0, "dealWithOpenQrResult, openQrFinish");
        }
    }

    /**
     * Does nothing on devices without chip card support; otherwise the deletes run off the calling
     * thread.
     */
    public void deleteOthersCards(List<CardApplyInfo> cardApplyInfoList) {
        if (CommonUtil.isChipCardSupported()) {
            if (ListUtils.isEmpty(cardApplyInfoList)) {
                LogC.e(TAG, "deleteOthersCards, list is empty");
            } else {
                ThreadPoolFactory.execute(10010, TAG, "deleteOthersCards", () -> deleteCards(cardApplyInfoList));
            }
        }
    }

    /**
     * Resets the per-run lists, but not originCards or deletedCards, then picks and splits the
     * cards.
     */
    public final void prepareCards(List<CardApplyInfo> cardList) {
        this.selectedCards.clear();
        this.token2ApplyCards.clear();
        this.qrCards.clear();
        this.failedQrCards.clear();
        this.successQrCards.clear();
        // For example, 5 offered cards with bankcardLimitLeft 3 select the first 3 with indexes 0
        // to 2; a limit of 0 or less selects none.
        int selectNum = Math.min(cardList.size(), this.bankcardLimitLeft);
        int chipCount = 0;
        for (int i = 0; i < selectNum; i++) {
            cardList.get(i).setCardIndex(i);
            this.selectedCards.add(cardList.get(i));
        }

        // The display name, picture and number are copied from the bank fields, and an NFC entity
        // is attached for later steps.
        for (CardApplyInfo info : this.selectedCards) {
            info.setCardName(info.getBankName());
            info.setPictureUrl(info.getCardProductUrl());
            info.setCardNumber(info.getSpan());

            NFCCardsInfoEntity entity = new NFCCardsInfoEntity();
            entity.setCardNumber(info.getSpan());
            entity.setCardType(info.getCardType());
            info.setNFCCardsInfoEntity(entity);

            // Type "20" cards go to the chip while space is left, otherwise they fall back to QR only
            if (TextUtils.equals(info.getSupportedCardType(), "20") && CommonUtil.isChipCardSupported()) {
                // For example, with chipSpaceLeft 1 and two type "20" cards, the first goes to
                // token2ApplyCards and the second is changed to "10" and applied as QR.
                if (chipCount < this.chipSpaceLeft) {
                    chipCount++;
                    this.token2ApplyCards.add(info);
                } else {
                    LogC.info(TAG, "chipLeftSpace not enough, 20 card only apply QR");
                    info.setSupportedCardType("10");
                    this.qrCards.add(info);
                }
            } else {
                this.qrCards.add(info);
            }
        }
    }

    /**
     * Success results are marked with status 2 and failures with -1 and their error, and are
     * listed in that order for the result screen.
     */
    public final void goToResultActivityWhenApplyQrFinish() {
        LogC.info(TAG, "goToResultActivityWhenApplyQrFinish, successQrCardList = " + this.successQrCards.size() + ", failedQrCardList = " + this.failedQrCards.size());
        ConvergenceUtil.cancelProgress(this.activity);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this.context, BatchBindUnionCardResultActivity.class);
        intent.putExtra("key_bi_info", this.cardBiInfo);
        ArrayList arrayList = new ArrayList();
        for (BindCardResult result : this.successQrCards) {
            BatchCardUtil.setAddResultBankInfo(result, 2, null);
        }
        arrayList.addAll(this.successQrCards);
        for (BindCardResult result : this.failedQrCards) {
            BatchCardUtil.setAddResultBankInfo(result, -1, result.getErrorInfo());
        }
        arrayList.addAll(this.failedQrCards);
        intent.putExtra("result_cards_list", arrayList);
        intent.putExtra("union_pay_quick_bind_delete_list", (Serializable) this.deletedCards);
        // isYsfAuth is true when a bind token exists, including one replaced by the server
        // response.
        intent.putExtra("isYsfAuth", !TextUtils.isEmpty(this.bindToken));
        SafeStartActivityUtil.startActivity(this.context, intent);
        ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, TAG, "action_next_step", "", "", 1, 0);
    }

    /**
     * Opens the result screen with no card list, only the learn-more link and the two flags.
     */
    public void goToResultActivityWhenNoCards(CardBiInfo info, GetUnionPayQuickPassCardListResponse response, boolean isLimit, boolean isYsfAuth) {
        LogC.info(TAG, "goToResultActivityWhenNoCards, isLimit = " + isLimit + ",isYsfAuth = " + isYsfAuth);
        ConvergenceUtil.cancelProgress(this.activity);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this.context, BatchBindUnionCardResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bi_info", info);
        intent.putExtras(bundle);
        intent.putExtra("learnMoreUrl", response.getLearnMoreUrl());
        intent.putExtra("isLimit", isLimit);
        intent.putExtra("isYsfAuth", isYsfAuth);
        SafeStartActivityUtil.startActivity(BaseCommonContext.getInstance().getContext(), intent);
    }

    /**
     * The token may be empty here; the select screen receives the auto-bind size and the full
     * offered list.
     */
    public void goToSelectActivity(Context context, CardBiInfo info, GetUnionPayQuickPassCardListResponse unionPayQuickPassCardListResponse, String bindToken) {
        LogC.info(TAG, "goToSelectActivity, has bindToken = " + !TextUtils.isEmpty(bindToken));
        ConvergenceUtil.cancelProgress(this.activity);
        Intent intent = new SafeIntent(new Intent(context, BatchBindUnionCardSelectActivity.class));
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bi_info", info);
        intent.putExtras(bundle);
        intent.putExtra("autoBindSize", unionPayQuickPassCardListResponse.getAutoBindSize());
        intent.putExtra("union_pay_cards_list", (Serializable) unionPayQuickPassCardListResponse.getSpanInfoList());
        intent.putExtra("union_pay_quick_bind_token", bindToken);
        SafeStartActivityUtil.startActivity(BaseCommonContext.getInstance().getContext(), intent);
    }

    /**
     * Passes every list of the run to the process screen so that it can finish the chip
     * applications and show the QR outcome with them.
     */
    public final void gotoProcessActivity() {
        LogC.debug(TAG, "gotoProcessActivity. token2ApplyCardsList = " + this.token2ApplyCards.size() + ", successQrCardList = " + this.successQrCards.size() + ", failedQrCardList = " + this.failedQrCards.size() + ", deletedCardList = " + this.deletedCards.size(), false);
        ConvergenceUtil.cancelProgress(this.activity);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("union_pay_quick_bind_select_list", (Serializable) this.token2ApplyCards);
        intent.putExtra("union_pay_quick_bind_delete_list", (Serializable) this.deletedCards);
        intent.putExtra("union_pay_quick_bind_qr_apply_success", (Serializable) this.successQrCards);
        intent.putExtra("union_pay_quick_bind_qr_apply_fail", (Serializable) this.failedQrCards);
        intent.putExtra("union_pay_quick_bind_origin_card", (Serializable) this.originCards);
        intent.putExtra("union_pay_quick_bind_token", this.bindToken);
        intent.putExtra("select_num", this.selectedCards.size());
        intent.putExtra("key_bi_info", this.cardBiInfo);
        intent.setClass(this.context, BatchBindUnionCardProcessActivity.class);
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    /**
     * Only a result code of 0 continues to the bind; any other code ends the run, with "precheck
     * fail" sent to mCallback when one is set.
     */
    public final void onPrecheckResult(List list, Object result) {
        if (((Integer) result).intValue() == 0) {
            quickBindUnionPayCards(list);
        } else if (this.mCallback != null) {
            this.mCallback.callback(-1, "precheck fail");
        }
    }
}
