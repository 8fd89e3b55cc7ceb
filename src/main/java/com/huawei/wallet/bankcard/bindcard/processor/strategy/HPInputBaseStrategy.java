/*
 * Shared base for strategies that validate a card number. It runs BindProcessCheckManager, copies
 * UnionPay authorization and card identification details into bindCardInfo's InputCardNumVariable,
 * then lets IdentifyResultHandler act on the identification result. The flow is startProcess →
 * onCheckResult → fillCardFlags → setHasReadAgreement, then IdentifyResultHandler →
 * onIdentifyResult → proceedToNext. Subclasses pick the next task in processNext. checkInfo
 * carries the check results from the manager to onCheckResult, and a nonzero code from the manager
 * or the handler ends with showServerError(false).
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.InputCardNumCupBaseView;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.task.IdentifyResultHandler;
import com.huawei.wallet.bankcard.checker.BindProcessCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;

public abstract class HPInputBaseStrategy extends BaseProcessor {
    /**
     * May be null: ConvergenceFullCardNumStrategy creates HPInputFullNumStrategy without a view.
     */
    public InputCardNumCupBaseView inputView;
    public BindProcessCheckManager checkManager = null;
    public BindProcessCheckInfo checkInfo = null;

    public HPInputBaseStrategy(Activity activity, InputCardNumCupBaseView inputCardNumCupBaseView) {
        super(activity);
        this.inputView = inputCardNumCupBaseView;
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        // checkInfo is built only on the first start, so a repeated startProcess reuses the
        // earlier check info, while a new manager is created each time.
        if (this.checkInfo == null) {
            this.checkInfo = InputCardNumCupUtil.buildBindProcessCheckInfo(this.bindCardInfo);
        }
        ConvergenceUtil.showProgress(this.activityRef.get(), this.appContext.getString(R.string.nfc_check_card_valid), 0L);
        this.checkManager = new BindProcessCheckManager(this.activityRef.get(), this.checkInfo);
        this.handlesResult = true;
        this.checkManager.start((i, i2, str) -> onCheckResult(i, i2, str), 7);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void onProcessActivityResult(int i, int i2, Intent intent) {
        super.onProcessActivityResult(i, i2, intent);
        // Activity results go to whichever manager startProcess created last.
        this.checkManager.onActivityResult(i, i2, intent);
    }

    public final void onCheckResult(int i, int i2, String str) {
        logAndReport("BindProcessCheckManager result:" + i);
        WalletActivityManager.finishActivitiesByClassName(UPRealNameEditActivity.class.getName());
        // The check progress is cancelled on every result, before the code is checked.
        ConvergenceUtil.cancelProgress(this.activityRef.get());
        if (i != 0) {
            showServerError(false);
            return;
        }
        // Non-empty alive data from the authorization replaces the PAN in the input variable.
        if (!TextUtils.isEmpty(this.checkInfo.getUnionPayAuthInfo().getAliveData())) {
            this.bindCardInfo.getInputCardNumVariable().setPan(this.checkInfo.getUnionPayAuthInfo().getAliveData());
            logMessage("unionPayAuth set AliveData");
        }
        // The option list starts from the agreement names collected from the auth info;
        // setHasReadAgreement later appends to this list.
        this.bindCardInfo.getInputCardNumVariable().setOptionList(UnionPayQuickPassAuthUtil.collectAgreementNames(this.checkInfo.getUnionPayAuthInfo()));
        // The verify code gets the auth phone number, or an empty string when there is no auth
        // info.
        this.bindCardInfo.setVerifyCode(this.checkInfo.getUnionPayAuthInfo() == null ? "" : this.checkInfo.getUnionPayAuthInfo().getAuthPhoneNo());
        // The identify result comes from the check info's own GuideBindCardInfo; the next line
        // copies it into bindCardInfo.
        fillCardFlags(this.checkInfo.getGuideBindCardInfo().getIdentifyResult(), this.bindCardInfo.getInputCardNumVariable());
        this.bindCardInfo.setIdentifyResult(this.checkInfo.getGuideBindCardInfo().getIdentifyResult());
        IdentifyResultHandler identifyResultHandler = new IdentifyResultHandler(this.activityRef.get(), this.checkInfo.getGuideBindCardInfo().getIdentifyResult(), this.checkInfo.getGuideBindCardInfo(),
                (code, message, errorInfo) -> onIdentifyResult(code, message, errorInfo));
        identifyResultHandler.setInputCardNumView(this.inputView);
        // The outcome arrives in onIdentifyResult, where code 0 is the only path to the subclass's
        // processNext.
        identifyResultHandler.dealWithIdentifyResult();
    }

    public final void onIdentifyResult(int i, String str, ErrorInfo errorInfo) {
        logAndReport("IdentifyResultHandler result:" + i);
        if (i != 0) {
            showServerError(false);
            return;
        }
        proceedToNext();
    }

    /**
     * Appends agreement names to the option list, skipped when the card is UnionPay bound. An
     * empty list in either union agreement adds no names from that agreement; the rest are still
     * added and saved.
     */
    public final void setHasReadAgreement(IdentifyCardResult identifyCardResult, InputCardNumVariable inputCardNumVariable) {
        if (identifyCardResult.isUnionPayBound()) {
            logMessage("free display, no need setHasReadAgreement");
            return;
        }
        ArrayList<String> optionList = inputCardNumVariable.getOptionList();
        // A missing list is replaced by a new one, which is saved at the end so the appended names
        // are kept.
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
        if (identifyCardResult.getPetalPayAgreement() != null) {
            optionList.add(identifyCardResult.getPetalPayAgreement().getAgreementName());
        }
        if (identifyCardResult.getUnionBankAgreement() != null) {
            List<PetalPayUnionAgreement> agreementList = identifyCardResult.getUnionBankAgreement().getAgreementList();
            if (!ListUtils.isEmpty(agreementList)) {
                for (PetalPayUnionAgreement petalPayUnionAgreement : agreementList) {
                    optionList.add(petalPayUnionAgreement.getAgreementName());
                }
            }
        }
        if (identifyCardResult.getSecondUnionBankAgreement() != null) {
            List<PetalPayUnionAgreement> agreementList2 = identifyCardResult.getSecondUnionBankAgreement().getAgreementList();
            if (!ListUtils.isEmpty(agreementList2)) {
                for (PetalPayUnionAgreement petalPayUnionAgreement2 : agreementList2) {
                    optionList.add(petalPayUnionAgreement2.getAgreementName());
                }
            }
        }
        logMessage("setHasReadAgreement, size:" + optionList.size());
        inputCardNumVariable.setOptionList(optionList);
    }

    public final void fillCardFlags(IdentifyCardResult identifyCardResult, InputCardNumVariable inputCardNumVariable) {
        // The first two checks exclude each other by device: signed cards need expiry and CVV2
        // when isDeviceUnsupported is true, Petal-signed cards when it is false.
        if (identifyCardResult.isSigned() && CommonUtil.isDeviceUnsupported()) {
            logMessage("pay support nfc");
            inputCardNumVariable.setNeedExpiry(true);
            inputCardNumVariable.setNeedCvv2(true);
            // Flags are only ever set to true here, so a flag that is already true stays true.
            inputCardNumVariable.setAutoNext(true);
        }
        if (identifyCardResult.isPetalSigned() && !CommonUtil.isDeviceUnsupported()) {
            logMessage("nopay support Qrcode");
            inputCardNumVariable.setNeedExpiry(true);
            inputCardNumVariable.setNeedCvv2(true);
            inputCardNumVariable.setAutoNext(true);
        }
        // This check does not depend on the device. Example: a Petal-signed, Petal-verified card
        // where isDeviceUnsupported is false needs expiry, CVV2, ID number and mobile.
        if (identifyCardResult.isPetalVerified()) {
            logMessage("support petal");
            inputCardNumVariable.setNeedIdNo(true);
            inputCardNumVariable.setNeedMobile(true);
            inputCardNumVariable.setAutoNext(true);
        }
        // The bank code field receives bindCardInfo's card number.
        inputCardNumVariable.setBankCode(this.bindCardInfo.getCardNumber());
        // Runs after the flags are set, so the agreement names go into the same variable.
        setHasReadAgreement(identifyCardResult, inputCardNumVariable);
    }
}
