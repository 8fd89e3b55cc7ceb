/*
 * Adapts BankOpenOperator to a mode in which QuerySupportNonPayBankCardManager decides support, in
 * place of the Huawei Pay and NFC checks. Card existence and account match are overridden to true,
 * so every mismatch branch in the inherited checks stays off and checkAccountStatus can fail only
 * on a missing login. handleGetStatus accepts only the swipe event: it asks the manager for
 * support and, depending on the answer, runs the inherited checkSwipStatus on a thread pool or
 * answers code 2.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonPayBankOpenOperator extends BankOpenOperator {
    public static final String nonPayLogTag = NonPayBankOpenOperator.class.getSimpleName();

    public NonPayBankOpenOperator(Context context) {
        super(context);
    }

    @Override
    public void getPayStatus(String event, HuaweiPayStatusCallback payStatusCallback) {
        List<Map> errors = new ArrayList<>();
        Map<String, Object> errorOne = new HashMap<>();
        QuerySupportNonPayBankCardManager manager = new QuerySupportNonPayBankCardManager(super.context);
        // When PhoneDeviceUtil.isOtherPhone() is true or the manager rejects k() or l(), the caller gets
        // code 2. The base class's ownership and initialisation checks are not applied.
        if (PhoneDeviceUtil.isOtherPhone() || !manager.isNonPayViewShown() || !manager.isOnlinePayVersionSupported()) {
            CupUtil.safeStatusCallback(payStatusCallback, 2, null);
            HwBankOpenServiceUtils.reportBankOpenEvent(1, "0003", "GET" + event + " PAY STATUS NOT SUPPORTED");
            return;
        }
        LogC.m(nonPayLogTag, "nonpay support onlinepay", false);
        reportStatus(event, payStatusCallback, errors, errorOne);
    }

    @Override
    public boolean isCardExist(Bundle params) {
        // Always true, and cardBound is left untouched; the inherited checkCardStatus would
        // therefore always add 10011, but this class's handleGetStatus never routes to it.
        return true;
    }

    @Override
    public boolean isAccountMatch() {
        return true;
    }

    /**
     * Runs off the caller's thread through ThreadPoolFactory. When the captured flag is false, the
     * caller gets code 2 with no bundle and no event is reported.
     */
    public final void swingCheckStatus(final Bundle params, final IHwCallBackService callBack, final boolean isSupportHuaweiNoPay) {
        ThreadPoolFactory.executeByType(10010, nonPayLogTag, "swingCheckStatus", new WalletRunnable() {
            @Override
            public void run() {
                if (isSupportHuaweiNoPay) {
                    NonPayBankOpenOperator.this.checkSwipStatus(params, callBack);
                    return;
                }
                LogC.j(NonPayBankOpenOperator.nonPayLogTag, "getStatus , is not Support HuaweiNoPayCard , return fail", false);
                CupUtil.safeCallResult(callBack, 2, null);
            }
        });
    }

    @Override
    public void handleGetStatus(Bundle params, IHwCallBackService callBack) throws RemoteException {
        // As in the base class, a null bundle or a missing event leaves the event empty; here that
        // case, like any event other than swip_check_card, answers code 2.
        String event = "";
        if (!(params == null || params.getString("event") == null)) {
            event = params.getString("event");
        }
        if (TextUtils.equals(event, "swip_check_card")) {
            // The support answer arrives in the lambda, which passes it to swingCheckStatus; the
            // caller is answered only from there, never directly by this method.
            new QuerySupportNonPayBankCardManager(super.context).queryNonPaySupport(isSupportHuaweiNoPay ->
                    NonPayBankOpenOperator.this.swingCheckStatus(params, callBack, isSupportHuaweiNoPay));
            return;
        }
        LogC.j(nonPayLogTag, "getStatus , is not Support HuaweiNoPayCard , return fail | from hwid", false);
        CupUtil.safeCallResult(callBack, 2, null);
    }
}
