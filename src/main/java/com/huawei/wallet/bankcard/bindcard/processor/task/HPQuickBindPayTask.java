/*
 * Runs the quick-bind step after HPGetPetalCardInfoTask, using the bindCardInfo fields that task
 * filled. startMigrate builds a Token 1 QR backup request from those fields and passes this task
 * as its callback. onSuccess and onFailure handle the outcome. A successful QR apply may end the
 * flow, or go on to applyForCard, which binds the cloned card through QuickBindPresenter.
 * Token2ApplyCallBack then calls bindToken2Card, whose view callbacks report the final NFC result.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.report.QuickBindPayReportUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.combination.QuickBindInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Arrays;

public class HPQuickBindPayTask extends BaseHPTokenBackupTask {
    /**
     * Created on first use in applyForCard.
     */
    public QuickBindPresenter presenter;

    /**
     * Read from the activity intent in startProcess and passed to bindToken2Card.
     */
    public CardBiInfo cardBiInfo;

    /**
     * Set in startMigrate; when true, onSuccess skips the success page for supported card type
     * "10".
     */
    public boolean usingCardEntrance;

    public HPQuickBindPayTask(Activity activity) {
        super(activity);
    }

    private void initToken2BindCardPresenter() {
        logAndReport("initToken2BindCardPresenter");
        // Both view callbacks refresh the card detail and then report the NFC result: 1001310201
        // for failure, with a null error replaced by generic info, and 1001310200 for success.
        this.presenter = new QuickBindPresenter(activityRef.get(), new Token2BindCardViewInterface() {
            @Override
            public void onBindError(ErrorInfo error,int packageFetchStatus) {
                logAndReport("token2.0 bindCardFail errorCode=" + packageFetchStatus);
                jumpToCardDetail();
                ErrorInfo tempError = error;
                if (error == null) {
                    tempError = ErrorInfoUtil.buildOtherErrorInfo();
                }
                QuickBindPayReportUtil.reportPetalNfcOpenResult("1001310201", bindCardInfo, tempError);
            }

            @Override
            public void showBindTip(String hagId, String cardNo) {
                logAndReport("token2.0 bindCardSuccess");
                jumpToCardDetail();
                QuickBindPayReportUtil.reportPetalNfcOpenResult("1001310200", bindCardInfo, new ErrorInfo());
            }
        });
        this.presenter.onStepChanged(this.bindCardInfo.getCardIndex());
    }

    public final void jumpToCardDetail() {
        // Only card index 74 refreshes to the swipe card; after the refresh, the full-screen OTP
        // activity is closed.
        if (this.bindCardInfo.getCardIndex() == 74) {
            CardDetailJumpUtil.refreshBankCardToSwipeCard(appContext, bindCardInfo.getDbBankCardInfo().getReferenceId(),
                    () -> WalletActivityManager.finishActivitiesByClassName(
                            "com.huawei.wallet.bankcard.otp.ui.VerifyOtpFullScreenActivity"));
        }
    }

    /**
     * Run with a delay from onFailure when the bind is manual.
     */
    public final void finishWithoutError() {
        showServerError(false);
    }

    public final void applyForCard() {
        CardApplyInfo cardApplyInfo = new CardApplyInfo();
        // The span reference id comes from the verify-code slot set in handlePreCheckSuccess, and
        // the card type comes from bindStep.
        cardApplyInfo.setSpanRefId(bindCardInfo.getQuickBindInfo().getVerifyCode());
        cardApplyInfo.setHwMpanId(bindCardInfo.getDbBankCardInfo().getHwMpanId());
        cardApplyInfo.setCardType(bindCardInfo.getBindStep());
        if (presenter == null) {
            initToken2BindCardPresenter();
        }
        // Verify mode is "6" when cardAlias, the contract id, is empty and "7" otherwise.
        String verifyMode = TextUtils.isEmpty(this.bindCardInfo.getCardAlias())
                ? "6"
                : "7";
        // The outcome arrives in Token2ApplyCallBack.onResult3.
        presenter.bindClonedCards(new Token2ApplyCallBack(), Arrays.asList(new WalletCloneCardsEntity[]{cardApplyInfo}),
                this.bindCardInfo.getQuickBindInfo().getCardNumber(), null, verifyMode, null);
        // For card index 75, the half-screen OTP activity is closed right after the dispatch,
        // without waiting for the outcome.
        if (bindCardInfo.getCardIndex() == 75) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.bankcard.otp.ui.VerifyOtpHalfScreenActivity");
        }
    }

    @Override
    public void onFailure(ErrorInfo error) {
        logAndReport("callBack failed");
        // A null error becomes an empty ErrorInfo, so the code check and the report below still
        // work.
        if (error == null) {
            error = new ErrorInfo();
        }
        ConvergenceUtil.cancelProgress(this.activityRef.get());
        // Error code "9999" shows no message, but the failure is still reported.
        if (!TextUtils.equals(error.getErrorCode(), "9999")) {
            showMessage(ErrorInfoUtil.getDefaultErrorMessage(error));
        }
        // manualBind is set by HPGetPetalCardInfoTask.onNullifyResult for card index 74.
        if (this.bindCardInfo.getManualBind()) {
            UIUtil.runOnUiThreadDelayed(() -> finishWithoutError(), 1500L);
        }
        QuickBindPayReportUtil.reportPetalQrOpenResult(BankCardReportUtil.EventResult.FAIL, this.bindCardInfo, error);
    }

    @Override
    public void startProcess(GuideBindCardInfo bCardInfo) {
        super.startProcess(bCardInfo);
        this.cardBiInfo = CardBiInfo.getCardBiInfo(this.activityRef.get().getIntent());
    }

    @Override
    public void onSuccess(Object object) {
        QuickBindInfo quickBindInfo = this.bindCardInfo.getQuickBindInfo();
        logAndReport("qr success, supportedCardType=" + quickBindInfo.getPhoneNumber()
                + ",isUsingCardEntrance=" + this.usingCardEntrance);
        // Progress is cancelled and success is reported before the response is checked, so the QR
        // report says success even when a check below ends the flow.
        ConvergenceUtil.cancelProgress(this.activityRef.get());
        QuickBindPayReportUtil.reportPetalQrOpenResult(BankCardReportUtil.EventResult.SUCCESS, this.bindCardInfo, new ErrorInfo());
        if (!(object instanceof Token1QRApplyResponse)) {
            logAndReport("wrong cast exception");
            showServerError(true);
            return;
        }
        Token1QRApplyResponse response = (Token1QRApplyResponse) object;
        if (ListUtils.isEmpty(response.getSuccessBindList())) {
            logAndReport("successCard list is empty");
            showServerError(true);
            return;
        }
        // Only devices where isDeviceUnsupported is true go on; others end here with
        // showServerError(false).
        if (!CommonUtil.isDeviceUnsupported()) {
            showServerError(false);
            return;
        }
        // Only the first bound card is used.
        BindCardResult result = response.getSuccessBindList().get(0);
        // The bind token is stored encrypted in the quick-bind card-number slot, which
        // applyForCard passes to bindClonedCards.
        quickBindInfo.setCardNumber(CommonAegisAESManager.getInstance().encryptAegisPersistentString(response.getBindToken()));
        this.bindCardInfo.getDbBankCardInfo().setHwMPanId(result.getHwMPanId());
        // Supported card type "10", held in the phone-number slot, ends the flow after an optional
        // success page; any other value goes on to applyForCard.
        if (TextUtils.equals(quickBindInfo.getPhoneNumber(), "10")) {
            if (!this.usingCardEntrance) {
                ConvergenceBackupUtil.jumpToSuccessPage(result, this.bindCardInfo);
            }
            showServerError(false);
            return;
        }
        applyForCard();
    }

    @Override
    public boolean needMigrateId() {
        return false;
    }

    @Override
    public void startMigrate(NFCCardsInfoEntity cardsInfoEntity, int caBid,
            BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo) {
        this.usingCardEntrance = BatchCardUtil.isStatus74Or75(this.bindCardInfo.getCardIndex()); // 74 swipe, 75 payment code
        // Quick-bind info, issuer id (from cardBrand), card type (from bindStep) and AID are
        // copied from bindCardInfo into the entity.
        cardsInfoEntity.setQuickBindInfo(this.bindCardInfo.getQuickBindInfo());
        cardsInfoEntity.setIssuerId(this.bindCardInfo.getCardBrand());
        cardsInfoEntity.setCardType(this.bindCardInfo.getBindStep());
        cardsInfoEntity.setAid(this.bindCardInfo.getDbBankCardInfo().getAid());
        migrateRequestInfo.setCaBid(caBid);
        migrateRequestInfo.setQuickBindEnabled(bindCardInfo.getQuickBindEnabled());
        // This task is passed as the callback of the backup request.
        BankCardMigrateDataModel.applyToken1QrBackup(activityRef.get(), cardsInfoEntity, migrateRequestInfo, this);
    }

    public class Token2ApplyCallBack implements CommonCallBack {

        @Override
        public void onResult3(int returnCode, Object response, Object extra) {
            // Any other response type is ignored and sends no report.
            if (response instanceof QuickBindBatchMigrationCardsResponse) {
                QuickBindBatchMigrationCardsResponse batchRsp = (QuickBindBatchMigrationCardsResponse)response;
                // The failure code is the default; it changes to success only when the success
                // list is non-empty.
                String reportCode = "1001310101";
                ErrorInfo errorInfo = new ErrorInfo();
                if (returnCode == 0) {
                    logAndReport("Token2ApplyCallBack success.");
                    if (!ListUtils.isEmpty(batchRsp.getSuccessBindList())) {
                        reportCode = "1001310100";
                        BindCardResult result = batchRsp.getSuccessBindList().get(0);
                        QuickBindIssuerInfo issuerInfo = new QuickBindIssuerInfo();
                        // bankInsId is taken from cardBrand, which holds the issuer id, and
                        // cardAttr is bindStep as text.
                        issuerInfo.setBankInsId(HPQuickBindPayTask.this.bindCardInfo.getCardBrand());
                        issuerInfo.setCardAttr("" + HPQuickBindPayTask.this.bindCardInfo.getBindStep());
                        QueryToken2InfoResponse token2InfoRsp = new QueryToken2InfoResponse();
                        token2InfoRsp.setTsmLibDataList(result.getTsmLibDataList());
                        token2InfoRsp.setCardMetadata(result.getCardMetadata());
                        token2InfoRsp.setVirtualCardMetadata(result.getVirtualCardMetadata());
                        // The outcome comes back through the view callbacks set up in
                        // initToken2BindCardPresenter.
                        HPQuickBindPayTask.this.presenter.bindToken2Card(token2InfoRsp, issuerInfo,
                                false, HPQuickBindPayTask.this.cardBiInfo);
                    } else {
                        logAndReport("Token2ApplyCallBack getSuccessBindList is empty");
                        jumpToCardDetail();
                        // The first failed entry's error info is used when present; otherwise the
                        // empty ErrorInfo stays.
                        if (!ListUtils.isEmpty(batchRsp.getFailedBindList())
                                && batchRsp.getFailedBindList().get(0) != null
                                && batchRsp.getFailedBindList().get(0).getErrorInfo() != null) {
                            errorInfo = batchRsp.getFailedBindList().get(0).getErrorInfo();
                        }
                        // The first argument is false for card index 74 or 75 and true for any
                        // other index.
                        postMessage(!BatchCardUtil.isStatus74Or75(HPQuickBindPayTask.this.bindCardInfo.getCardIndex()),
                                ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                    }
                } else {
                    logAndReport("Token2ApplyCallBack fail. returnCode = " + batchRsp.getReturnCode()
                            + ", returnDesc = " + batchRsp.getResultDesc());
                    jumpToCardDetail();
                    if (batchRsp.getErrorInfo() != null) {
                        errorInfo = batchRsp.getErrorInfo();
                    }
                    postMessage(!BatchCardUtil.isStatus74Or75(HPQuickBindPayTask.this.bindCardInfo.getCardIndex()),
                            ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                }
                // One report is sent for each handled response, on every path.
                QuickBindPayReportUtil.reportPetalNfcOpenResult(reportCode, bindCardInfo, errorInfo);
            }
        }
    }
}
