/*
 * Prepares the bind-card data for a flow in which no card number was typed. It makes sure the
 * guide info carries an InputCardNumVariable and fills it from the UnionPay authorisation info
 * when that info is present. If the issuer supports only Petal, it launches the Huawei Pay opening
 * flow and closes any Token2AuthorizationActivity. Every path after the guide-info null check ends
 * in success.
 */
package com.huawei.wallet.bankcard.checker.bindprocess;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * 无输入卡号
 */
public class NoInputCardNumCheck extends BaseProcessChecker {
    public GuideBindCardInfo guideBindCardInfo;

    public NoInputCardNumCheck(Activity activity, BindProcessCheckInfo checkInfo) {
        super(activity, checkInfo);
    }

    @Override
    public void startCheck(Callback checkListener) {
        super.startCheck(checkListener);

        guideBindCardInfo = processInfo.getGuideBindCardInfo();
        if (guideBindCardInfo == null) {
            fail("guideBindCardInfo is null");
            return;
        }

        InputCardNumVariable cardNumVariable = guideBindCardInfo.getInputCardNumVariable();
        // Creating and attaching the variable here means the fill-in below always has a target.
        if (cardNumVariable == null) {
            cardNumVariable = new InputCardNumVariable();
            guideBindCardInfo.setInputCardNumVariable(cardNumVariable);
        }
        // The authorisation data is copied field by field. The alive data becomes the PAN only
        // when it is not empty, and the input text is set to "0". The auth phone number goes into
        // the expiry-date field, and the option list holds the agreement names.
        if (processInfo.getUnionPayAuthInfo() != null) {
            logMessage("make cardNumVariable data");
            if (!TextUtils.isEmpty(processInfo.getUnionPayAuthInfo().getAliveData())) {
                cardNumVariable.setPan(processInfo.getUnionPayAuthInfo().getAliveData());
                logMessage("unionPayAuth has AliveData");
            }
            cardNumVariable.setInputText("0");
            cardNumVariable.setExpiryDate(processInfo.getUnionPayAuthInfo().getAuthPhoneNo());
            cardNumVariable.setOptionList(
                    UnionPayQuickPassAuthUtil.collectAgreementNames(processInfo.getUnionPayAuthInfo()));
        }
        // 发卡行仅支持Petal时跳转开通
        QuickBindIssuerInfo quickBindIssuerInfo = guideBindCardInfo.getQuickBindIssuerInfo();
        if (quickBindIssuerInfo != null && quickBindIssuerInfo.isSupportOnlyPetal()) {
            logAndReport("QuickBindIssuerInfo is only petal");
            // Opens the Huawei Pay flow for the issuer's bank code and card type and reports the
            // convergence event. It then finishes the authorisation activity before passing the
            // step.
            ConvergenceUtil.jumpToOpenHuaweiPay(activityRef.get(),
                    guideBindCardInfo.getQuickBindIssuerInfo().getBankCode(), quickBindIssuerInfo.getCardTypeInt());
            Token2BindCardReportUtils.reportNoCardNumConvergence(1, "0", "no cardNum, only open petal",
                    guideBindCardInfo.getQuickBindIssuerInfo().getBankCode(),
                    guideBindCardInfo.getQuickBindIssuerInfo().getCardTypeInt(), true);
            WalletActivityManager.finishActivitiesByClassName(Token2AuthorizationActivity.class.getName());
            success();
            return;
        }

        // This branch differs from the fall-through below only by its log line, and both pass.
        if (quickBindIssuerInfo != null && !ListUtils.isEmpty(guideBindCardInfo.getQuickBindIssuerList())) {
            logAndReport("QuickBindIssuerInfo is support 1.0/2.0");
            success();
            return;
        }

        success();
    }

    @Override
    public int getCheckType() {
        return 8;
    }
}
