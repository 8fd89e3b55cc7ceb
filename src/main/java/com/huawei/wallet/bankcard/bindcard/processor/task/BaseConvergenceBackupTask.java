/*
 * Base class for tasks that bind a card through a QR apply and, for token 2.0 cards, a batch
 * migration followed by a token 2.0 bind. startProcess reads BI info from the activity intent and
 * runs a bank-card limit check only for supported card type "20", records the outcome in
 * bankLimitPassed, and then hands off to the subclass's continueBinding. After a subclass handles
 * the QR apply response, openNfc sends type "10" straight to the success page and sends type "20"
 * to applyBindCard. applyBindCard stops on a failed limit check; otherwise it migrates the card
 * asynchronously. onBatchMigrationResult passes the first successful bind to QuickBindPresenter,
 * whose onBindError and showBindTip callbacks both end at the card list, and each outcome is
 * reported through ConvergenceBackupUtil.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardResultActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.utils.ProtocolUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConvergenceBackupTask extends BaseProcessor
        implements Token2BindCardViewInterface {
    /**
     * Starts true so card types that skip the limit check are never blocked in applyBindCard. Only
     * onBankCardLimitChecked sets it to false, and nothing in this class sets it back.
     */
    public boolean bankLimitPassed = true;
    /**
     * Assigned in startProcess and read in onBatchMigrationResult for the entrance type and the
     * presenter call, so startProcess must run first.
     */
    public CardBiInfo cardBiInfo;
    public abstract void handleQrApplyResponse(@NonNull Token1QRApplyResponse response);
    /**
     * continue binding
     */
    public abstract void continueBinding();
    /**
     * constructor
     *
     * @param activity activity
     */
    public BaseConvergenceBackupTask(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo source) {
        super.startProcess(source);
        cardBiInfo =
            CardBiInfo.getCardBiInfo(activityRef.get().getIntent());
        logMessage("process, getEntrance:"
                + bindCardInfo.getCardIndex() + ",isFreeVerify:"
                + bindCardInfo.getAgreementAccepted());
        startLimitCheck();
    }
    public final void startLimitCheck() {
        // Progress is shown before either branch, so later steps are responsible for cancelling
        // it.
        ConvergenceUtil.showProgress(activityRef.get(),
            activityRef.get().getString(R.string.loading), 500L);
        // Only type "20" runs the limit check; for example, "10" goes straight to continueBinding
        // with bankLimitPassed still true.
        if (!TextUtils.equals("20", bindCardInfo.getQuickBindInfo().getSupportedCardType())) {
            continueBinding();
            return;
        }
        BankCardNumLimitUtil.checkBankNumAndSpaceLimitWithFlag(checkBankCardLimitInfoResult ->
            onBankCardLimitChecked(checkBankCardLimitInfoResult),
            CardGlUtil.isHuaweiCardInfo(bindCardInfo.getUniCardInfo()),
            3);
    }

    /**
     * check card limit
     *
     * @param resultCode resultCode code
     */
    public final void onBankCardLimitChecked(
            BankCardNumLimitUtil.CheckBankCardLimitInfoResult resultCode) {
        logAndReport("checkBankNumAndSpaceLimit resultCode is " + resultCode);
        // Any result other than PASS_CHECK, including null, counts as a failure. Binding still
        // continues; the failure only takes effect later, when applyBindCard checks
        // bankLimitPassed.
        if (!BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK.equals(resultCode)) {
            this.bankLimitPassed = false;
        }
        continueBinding();
    }

    /**
     * bind card fail
     *
     * @param errorInfo errorInfo
     * @param bindType bindType
     */
    @Override
    public void onBindError(ErrorInfo errorInfo, int bindType) {
        // The logged and reported code is bindType; the errorInfo argument is not read here.
        String message = "token2.0 bindCardFail errorCode=" + bindType;
        logAndReport(message);
        showServerError(false);
        // Failure and success both close the flow by returning to the card list.
        jumpToBankCardList();
        ConvergenceBackupUtil.reportEvent(
            "Wallet_021038", message,
            "1001310201",
            String.valueOf(bindType),
            1,
            bindCardInfo.getCardBrand(),
            bindCardInfo.getBindStep());
    }

    /**
     * bind card success
     *
     * @param status bind status
     * @param errorMsg error message
     */
    @Override
    public void showBindTip(String status, String errorMsg) {
        logAndReport("token2.0 bindCardSuccess");
        showServerError(false);
        jumpToBankCardList();
        ConvergenceBackupUtil.reportEvent(
            "Wallet_021038", "token2.0 bindCardSuccess",
            "1001310200",
            String.valueOf(0),
            0,
            bindCardInfo.getCardBrand(),
            bindCardInfo.getBindStep());
    }

    public final void jumpToBankCardList() {
        com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil.jumpToCardList(activityRef.get());
    }

    /**
     * Subclasses may override this; the default only shows the error.
     */
    public void finishWithFailure() {
        showServerError(false);
    }

    public void onChipSpaceLimit() {
        showServerError(false);
        ConvergenceBackupUtil.reportEvent(
            "Wallet_021038", "chip space limit.",
            "1001350001",
            String.valueOf(0),
            0,
            bindCardInfo.getCardBrand(),
            bindCardInfo.getBindStep());
    }

    /**
     * Only return code 0 with a non-empty success list proceeds, and only the first entry is used.
     * Its TSM data, card metadata and virtual card metadata are copied into a
     * QueryToken2InfoResponse for the presenter. The batch result is reported at the end on every
     * path.
     */
    public final void onBatchMigrationResult(@NonNull QuickBindBatchMigrationCardsResponse response) {
        if (response.getReturnCode() == 0) {
            if (!ListUtils.isEmpty(response.getSuccessBindList())) {
                logAndReport("Token2ApplyCallBack success.");
                BindCardResult result = response.getSuccessBindList().get(0);
                QueryToken2InfoResponse response2 = new QueryToken2InfoResponse();
                response2.setTsmLibDataList(result.getTsmLibDataList());
                response2.setCardMetadata(result.getCardMetadata());
                response2.setVirtualCardMetadata(result.getVirtualCardMetadata());

                QuickBindPresenter token2BindCardsPresenter =
                    new QuickBindPresenter(appContext, BaseConvergenceBackupTask.this);
                token2BindCardsPresenter.setEntranceType(cardBiInfo.getEntranceType());
                QuickBindIssuerInfo bankInfo = new QuickBindIssuerInfo();
                bankInfo.setBankInsId(bindCardInfo.getCardBrand());
                // The card attribute is the bind step as text; for example, bind step 2 becomes
                // "2".
                bankInfo.setCardAttr(bindCardInfo.getBindStep() + "");
                bankInfo.setSupportToken2("1");
                boolean isInSwipe;
                // A free-verify bind decides swipe mode from the BI info's entrance; otherwise it
                // tests the card index for a special entrance code. Progress is cancelled here
                // only on the free-verify path.
                boolean isFreeVerify = bindCardInfo.getAgreementAccepted();
                if (isFreeVerify) {
                    isInSwipe = BankCardCommonUtil.isSwipeEntrance(cardBiInfo);
                } else {
                    isInSwipe =
                        BankCardCommonUtil.isSpecialEntranceCode(bindCardInfo.getCardIndex());
                }
                if (isFreeVerify) {
                    ConvergenceUtil.cancelProgress(activityRef.get());
                }
                token2BindCardsPresenter.bindToken2Card(response2, bankInfo, isInSwipe, cardBiInfo);
            } else {
                logAndReport("Token2ApplyCallBack getSuccessBindList is empty");
                finishWithFailure();
            }
        } else {
            logAndReport("Token2ApplyCallBack fail. returnCode = " + response.getReturnCode()
                    + ", returnDesc = " + response.getResultDesc());
            finishWithFailure();
        }
        ConvergenceBackupUtil.reportBatchMigrationResult(response);
    }

    /**
     * build CardApplyInfo list
     *
     * @return CardApplyInfo list
     */
    public List<CardApplyInfo> buildApplyInfoList() {
        CardApplyInfo applyInfo = new CardApplyInfo();
        applyInfo.setSupportedCardType(bindCardInfo.getQuickBindInfo().getSupportedCardType());
        applyInfo.setSpanRefId(bindCardInfo.getQuickBindInfo().getSpanRefId());
        applyInfo.setIssuerId(bindCardInfo.getCardBrand());
        applyInfo.setCardType(bindCardInfo.getBindStep());
        // Bind step 2 maps to "2", and any other value maps to "1". The same agreement lookup then
        // runs twice, differing only in the last argument, to fill the bank and UP protocol
        // versions.
        String strCardAttr =
                bindCardInfo.getBindStep() == 2
                        ? "2"
                        : "1";
        applyInfo.setBankProtocolVersion(
                ProtocolUtil.getAgreementVersion(
                        bindCardInfo.getBankAgreements(),
                        bindCardInfo.getCardBrand(),
                        strCardAttr,
                        1));
        applyInfo.setUpProtocolVersion(
                ProtocolUtil.getAgreementVersion(
                        bindCardInfo.getBankAgreements(),
                        bindCardInfo.getCardBrand(),
                        strCardAttr,
                        0));
        List<CardApplyInfo> list = new ArrayList<>();
        list.add(applyInfo);
        return list;
    }

    /**
     * apply bind card
     *
     * @param merchantId merchant Id
     * @param cardToken cardToken
     */
    public final void applyBindCard(String merchantId, String cardToken) {
        // A limit failure recorded earlier ends the flow here with a chip-space report instead of
        // a migration.
        if (!this.bankLimitPassed) {
            onChipSpaceLimit();
            return;
        }
        CardApplyInfo cardApplyInfo = new CardApplyInfo();
        cardApplyInfo.setSpanRefId(bindCardInfo.getQuickBindInfo().getSpanRefId());
        cardApplyInfo.setHwMpanId(bindCardInfo.getDbBankCardInfo().getHwMPanId());
        cardApplyInfo.setCardType(bindCardInfo.getBindStep());
        List<CardApplyInfo> cardApplyInfoList = new ArrayList<>();
        cardApplyInfoList.add(cardApplyInfo);
        // When needShowLoading is true, openNfc has just cancelled progress and shown an
        // activation toast, so no new progress is shown here.
        if (!needShowLoading()) {
            ConvergenceUtil.showProgress(activityRef.get(),
                activityRef.get().getString(R.string.loading), 500L);
        }
        // The response arrives through the callback and is handled by onBatchMigrationResult.
        ConvergenceBackupUtil.migrateCardsAsync(
                merchantId, cardToken, bindCardInfo.getAgreementAccepted(),
            cardApplyInfoList, quickBindBatchMigrationCardsResponse -> onBatchMigrationResult(
                    quickBindBatchMigrationCardsResponse));
    }

    /**
     * jump success activity after bind success
     *
     * @param result result
     */
    public void jumpSuccessActivity(BindCardResult result) {
        ConvergenceBackupUtil.jumpToSuccessPage(result, bindCardInfo);
        showServerError(false);
        ConvergenceBackupUtil.reportEvent(
            "Wallet_021038", "token1.0 jumpSuccessActivity",
            "1001350000",
            String.valueOf(0),
            0,
            bindCardInfo.getCardBrand(),
            bindCardInfo.getBindStep());
    }

    /**
     * True only when the agreement is accepted and the card index is a special card type.
     */
    public final boolean needShowLoading() {
        return bindCardInfo.getAgreementAccepted() &&
                ConvergenceBackupUtil.isSpecialCardType(bindCardInfo.getCardIndex());
    }

    public final void showActivateSuccessToast() {
        FakeToastHelper toast = new FakeToastHelper(activityRef.get());
        toast.showToast(appContext.getString(
                ResourceUtil.getStringId(appContext, "paychange_manage_activate_success")));
    }

    public void openNfc(String cardToken, @NonNull Token1QRApplyResponse qrApplyResponse) {
        // When isDeviceUnsupported returns false, no NFC step runs. With the agreement accepted,
        // the flow jumps to the success page with an empty BindCardResult; otherwise it shows the
        // error and reports.
        if (!CommonUtil.isDeviceUnsupported()) {
            logMessage("openNfc, is not HuaweiPayPhone");
            if (bindCardInfo.getAgreementAccepted()) {
                jumpSuccessActivity(new BindCardResult());
                return;
            }
            showServerError(false);
            ConvergenceBackupUtil.reportEvent(
                "Wallet_021038", "not HuaweiPayPhone",
                "1001350000",
                String.valueOf(0),
                0,
                bindCardInfo.getCardBrand(),
                bindCardInfo.getBindStep());
            return;
        }
        if (ListUtils.isEmpty(qrApplyResponse.getSuccessBindList())) {
            logMessage("openNfc, qrApplyResponse.getSuccessBindList is empty.");
            showServerError(false);
            ConvergenceBackupUtil.reportEvent(
                "Wallet_021038",
                "QrApplyResponse.getSuccessBindList is empty.",
                "1001350101",
                String.valueOf(-99),
                1,
                bindCardInfo.getCardBrand(),
                bindCardInfo.getBindStep());
            return;
        }
        // The first successful bind's HwMPanId is stored on the card record so that applyBindCard
        // sends it in its apply info.
        BindCardResult bindCardResult = qrApplyResponse.getSuccessBindList().get(0);
        bindCardInfo.getDbBankCardInfo().setHwMPanId(bindCardResult.getHwMPanId());
        String supportedCardType = bindCardInfo.getQuickBindInfo().getSupportedCardType();
        logMessage("start openNfc. supportedCardType = " + supportedCardType);
        // Supported type "10" finishes on the success page, "20" goes through applyBindCard, and
        // any other value ends with the error view.
        if (TextUtils.equals("10", supportedCardType)) {
            // 1.0卡直接跳转成功页面
            jumpSuccessActivity(bindCardResult);
        } else if (TextUtils.equals("20",
            supportedCardType)) {
            // 2.0卡申请绑卡
            if (needShowLoading()) {
                ConvergenceUtil.cancelProgress(activityRef.get());
                UIThread.runOnUiThread(() -> showActivateSuccessToast());
            }
            applyBindCard(cardToken, qrApplyResponse.getBindToken());
        } else {
          logAndReport("openNfc, unknown supportedCardType = " + supportedCardType);
          showServerError(false);
        }
    }

    /**
     * jump result activity
     *
     * @param errorInfo errorInfo
     */
    public void jumpToResultActivity(ErrorInfo errorInfo) {
        // The result screen is started from the application context. The issuer name is added only
        // when quick-bind issuer info exists, and the block extras are added only when the error
        // key is "errorByBlock".
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("errorInfo", errorInfo);
        intent.putExtra("issuer_id", bindCardInfo.getCardBrand());
        if (bindCardInfo.getQuickBindIssuerInfo() != null) {
            intent.putExtra("issuer_name", bindCardInfo.getQuickBindIssuerInfo().getBankName());
        }
        intent.putExtra("resultcode", errorInfo.getErrorCode());
        intent.putExtra("card_type", bindCardInfo.getBindStep());
        intent.putExtra("issuer_mode", 13);
        if (TextUtils.equals("errorByBlock", errorInfo.getErrorKey())) {
            intent.putExtra("isControl", true);
            intent.putExtra("blockListSource", errorInfo.getErrorCode());
            intent.putExtra("blockErrorInfo", errorInfo);
        }
        intent.putExtra("openHuaweiKey", 2);
        intent.setClass(appContext, CupBindCardResultActivity.class);
        SafeStartActivityUtil.startContextActivity(appContext, intent);
    }
}
