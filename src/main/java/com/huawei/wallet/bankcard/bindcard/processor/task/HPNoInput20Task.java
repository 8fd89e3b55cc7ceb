/*
 * Turns the card identification result into a single issuer entry and opens the Token 2.0
 * authorization screen with it. The bank fields come from the result's Token2BankInfo, the bank
 * code from its Petal info, and the card number goes into the input variable that is passed along.
 * If the identify result or its bank info is null, the step only logs and returns.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;

import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;

import java.util.ArrayList;

public class HPNoInput20Task extends BaseProcessor {
    public static final String TAG = "HPNoInput20Task";

    public HPNoInput20Task(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo bCardInfo) {
        super.startProcess(bCardInfo);
        IdentifyCardResult result = bCardInfo.getIdentifyResult();
        if (result == null) {
            logMessage(TAG + ", IdentifyCardResult is null");
            return;
        }
        Token2BankInfo bankInfo = result.getToken2BankInfo();
        if (bankInfo == null) {
            logMessage(TAG + ", token2BankInfo is null");
            return;
        }
        logMessage(TAG + ", jumpToToken2AuthorizationActivity");
        QuickBindIssuerInfo info = new QuickBindIssuerInfo();
        info.setBankName(bankInfo.getBankName());
        info.setBankInsId(bankInfo.getBankInsId());
        info.setCardAttr(bankInfo.getCardAttr());
        info.setAdUrl(bankInfo.getAdUrl());
        info.setWebUrl(bankInfo.getWebUrl());
        info.setLogoUrl(bankInfo.getLogoUrl());
        info.setAdAppId(bankInfo.getAdAppId());
        // Token 2.0 support is always marked "1". Union channel "14" is set only when
        // isSupportPetal holds, which is checked after the Petal bank code has been copied.
        info.setSupportToken2("1");
        if (result.getPetalInfo() != null) {
            info.setBankCode(result.getPetalInfo().getPetalBankCode());
        }
        if (info.isSupportPetal()) {
            info.setUnionChannel("14");
        }
        // The card number is copied only when the input variable exists; the same object, null or
        // not, is passed to the authorization screen.
        if (bindCardInfo.getInputCardNumVariable() != null) {
            logMessage(TAG + "encryptAegisPersistent cardNum");
            bindCardInfo.getInputCardNumVariable().setCardNo(bCardInfo.getCardNumber());
        }
        ArrayList<QuickBindIssuerInfo> issuerInfo = new ArrayList<>();
        issuerInfo.add(info);

        // The list always holds exactly one issuer.
        Token2OneCardUtils.jumpToToken2AuthorizationActivity(
                activityRef.get(), bindCardInfo.getInputCardNumVariable(), issuerInfo);
    }
}
