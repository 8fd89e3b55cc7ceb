/*
 * Runs the backup binding path for a card: it shows the UnionPay authorization dialog, resolves a
 * phone number into bindCardInfo's verify code, prechecks the card asynchronously, and then picks
 * the follow-up task. Control passes startProcess → startUnionPayAuth → onAuthResult →
 * handleAuthInfo → startPreCheck → onPreCheckResult. Failures exit through showServerError or
 * showMessage. bindCardInfo, inherited from BaseProcessor, is the shared state that each step
 * reads and fills. parentProcessor is assigned in onPreCheckResult, and processNext starts it.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.task.ConvergenceBackupCombineTask;
import com.huawei.wallet.bankcard.bindcard.processor.task.ConvergenceBackupOnlyHwpTask;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindPreCheckResponse;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameOpenQueryPresenter;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.combination.QuickBindInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class ConvergenceBackupStrategy extends BaseProcessor {
    public ConvergenceBackupStrategy(Activity activity) {
        super(activity);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void processNext() {
        super.processNext();
        // Starts the task chosen in onPreCheckResult and passes on the shared bindCardInfo, which
        // now holds the verify code and the precheck fields.
        this.parentProcessor.startProcess(this.bindCardInfo);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        startUnionPayAuth();
    }

    public final void startUnionPayAuth() {
        logMessage("start auth UnionPay");
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        // The BI info is read from the hosting activity's launch intent, so activityRef must still
        // hold the activity when auth starts.
        unionPayAuthInfo.setCardBiInfo(CardBiInfo.getCardBiInfo(this.activityRef.get().getIntent()));
        unionPayAuthInfo.setReportEventId("Wallet_021035");
        unionPayAuthInfo.setFromType("card_list_detail_entrance");
        // Whether progress is kept follows the quick-bind flag; HPPetalCardStrategy always sets it
        // to true instead.
        unionPayAuthInfo.setIsNeedKeepProgress(this.bindCardInfo.getQuickBindEnabled());
        // The lambda routes the dialog outcome to onAuthResult; this class does not implement the
        // callback interface itself.
        new UnionPayShowAuthDialogProcessor(this.activityRef.get(), (i, authInfo, errorInfo) -> onAuthResult(i, authInfo, errorInfo)).startProcess(unionPayAuthInfo);
    }

    public final void onAuthResult(int i, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
        // The real-name edit screen is closed on every outcome, before the result code is checked.
        WalletActivityManager.finishActivitiesByClassName(UPRealNameEditActivity.class.getName());
        // Any nonzero code ends the flow with a server error, and so does a finished activity,
        // even after a zero code.
        if (i != 0 || !isActivityAlive()) {
            showServerError(false);
            return;
        }
        logAndReport("auth success");
        handleAuthInfo(unionPayAuthInfo);
    }

    private void startPreCheck() {
        logMessage("start preCheck");
        ConvergenceUtil.showProgress(this.activityRef.get(), this.activityRef.get().getString(R.string.loading), 500L);
        // Its response is handled by onPreCheckResult.
        ConvergenceBackupUtil.preCheckCardAsync(this.bindCardInfo, quickBindPreCheckResponse -> onPreCheckResult(quickBindPreCheckResponse));
    }

    public final void onPreCheckResult(QuickBindPreCheckResponse quickBindPreCheckResponse) {
        // A return code of 0 is the only success. Any other code logs the code and description,
        // then shows the default message for the response's error info.
        if (quickBindPreCheckResponse.getReturnCode() == 0) {
            logAndReport("preCheckCard success.");
            // The precheck fields are copied as the setters pair them: span ref id goes into the
            // quick-bind verify code, supported card type into its phone number, issuer id into
            // the card brand, and card type into the bind step.
            QuickBindInfo quickBindInfo = this.bindCardInfo.getQuickBindInfo();
            quickBindInfo.setVerifyCode(quickBindPreCheckResponse.getSpanRefId());
            quickBindInfo.setPhoneNumber(quickBindPreCheckResponse.getSupportedCardType());
            this.bindCardInfo.setQuickBindInfo(quickBindInfo);
            this.bindCardInfo.setCardBrand(quickBindPreCheckResponse.getIssuerId());
            this.bindCardInfo.setBindStep(quickBindPreCheckResponse.getCardType());
            // An accepted agreement skips the fusion check and always selects
            // ConvergenceBackupOnlyHwpTask.
            if (this.bindCardInfo.getAgreementAccepted()) {
                this.parentProcessor = new ConvergenceBackupOnlyHwpTask(this.activityRef.get());
                proceedToNext();
                return;
            }
            boolean isSupportFusionBind = quickBindPreCheckResponse.isSupportFusionBind();
            // z is true only when the wallet card's Petal channel type is 1.
            boolean z = ConvergenceUtil.getPetalChannelType(this.bindCardInfo.getUniCardInfo().getWalletCardId()) == 1;
            logAndReport("getProcessor ConvergenceBackUpTask. isSupportFusion = " + isSupportFusionBind + ",isQuickPetalCard = " + z);
            // Example: fusion supported with channel type 2 gives ConvergenceBackupCombineTask.
            // Fusion supported with channel type 1, or fusion unsupported, gives
            // ConvergenceBackupOnlyHwpTask.
            if (!isSupportFusionBind || z) {
                this.parentProcessor = new ConvergenceBackupOnlyHwpTask(this.activityRef.get());
            } else {
                this.parentProcessor = new ConvergenceBackupCombineTask(this.activityRef.get());
            }
            proceedToNext();
            return;
        }
        logAndReport("preCheckCard fail, returnCode =" + quickBindPreCheckResponse.getReturnCode() + ",desc=" + quickBindPreCheckResponse.getResultDesc());
        showMessage(ErrorInfoUtil.getDefaultErrorMessage(quickBindPreCheckResponse.getErrorInfo()));
    }

    public final void handleAuthInfo(UnionPayAuthInfo unionPayAuthInfo) {
        String str;
        // A null auth info or an empty auth phone falls back to the phone returned by
        // UnionPayQuickPassAuthUtil.getAuthPhone.
        if (unionPayAuthInfo == null || TextUtils.isEmpty(unionPayAuthInfo.getAuthPhoneNo())) {
            str = UnionPayQuickPassAuthUtil.getAuthPhone();
        } else {
            str = unionPayAuthInfo.getAuthPhoneNo();
        }
        this.bindCardInfo.setVerifyCode(str);
        // If both earlier sources give an empty phone, the real-name info is queried as a third
        // source. An empty result there ends with showServerError(true), the only call in this
        // file that passes true.
        if (TextUtils.isEmpty(this.bindCardInfo.getVerifyCode())) {
            ConvergenceUtil.showProgress(this.activityRef.get(), this.activityRef.get().getString(R.string.loading), 500L);
            UPRealNameInfoGetResponse queryRealNameInfo = new UPRealNameOpenQueryPresenter(this.activityRef.get()).queryRealNameInfo();
            if (queryRealNameInfo == null || TextUtils.isEmpty(queryRealNameInfo.getPhoneNo())) {
                logAndReport("setAuthPhoneNo error auth phoneNo is null");
                showServerError(true);
                return;
            }
            this.bindCardInfo.setVerifyCode(queryRealNameInfo.getPhoneNo());
        }
        // Reached only with a non-empty verify code from one of the three sources.
        startPreCheck();
    }
}
