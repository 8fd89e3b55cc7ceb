/*
 * Reuses the online-pay flow for contract signing under service id "Wallet_099012". It keeps the
 * same checks, result codes and add-card detour, but launches SignContractReSignActivity with the
 * pay parameters as top-level extras. It also tags both the pay and add-card intents with
 * payEventKey "SIGNCONTRACT" and reports its start as bank-open event type 10.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.huawei.nfc.carrera.logic.util.PayEvent;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignContractReSignActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class SignContractOperator extends OnlinePayOperator {
    public static final String TAG = "SignContractOperator";

    public SignContractOperator(Context context) {
        super(context, "Wallet_099012");
    }

    @Override
    public void jumpPayActivity(SafeIntent safeIntent) {
        synchronized (OnlinePayOperator.lock) {
            LogC.debug(TAG, " jumpPayActivity -- hasStartPay:" + this.hasStartPay, false);
            safeIntent.putExtra("payEventKey", "SIGNCONTRACT");
            if (!this.hasStartPay.booleanValue()) {
                this.hasStartPay = Boolean.valueOf(true);
                this.isTaskOnTop = Boolean.valueOf(isMainActivityOnTop());
                if (this.isTaskOnTop.booleanValue()) {
                    safeIntent.setFlags(276824064);
                } else {
                    safeIntent.setFlags(276856832);
                }
                safeIntent.setClass(this.context, SignContractReSignActivity.class);
                safeIntent.putExtras(this.payParams);
                SafeStartActivityUtil.startActivity(this.context, safeIntent);
            }
        }
    }

    @Override
    public void handleResultMessage(Message message) {
        super.handleResultMessage(message);
    }

    @Override
    public void startPay(Bundle bundle, IHwCallBackService iHwCallBackService) {
        int i;
        this.callBackService = iHwCallBackService;
        buildReportScene();
        if (checkPayParams(bundle)) {
            this.payParams = bundle;
            EventDispatchManager.getInstance().register(PayEvent.ONLINE_PAY_OPERATOR_ID, this);
            i = checkPayCondition();
            LogC.debug(TAG, " payConditionCheck resultCode " + i, false);
            if (i == 0) {
                jumpPayActivity(new SafeIntent(new Intent()));
            } else {
                jumpAddCardActivity(i);
            }
            HwBankOpenServiceUtils.reportBankOpenEvent(10, i == 0 ? "0000" : "0002", "SignContract;payConditionCheck resultCode =" + i);
        }
    }

    @Override
    public SafeIntent decorateIntent(SafeIntent safeIntent) {
        safeIntent.putExtra("payEventKey", "SIGNCONTRACT");
        return safeIntent;
    }
}
