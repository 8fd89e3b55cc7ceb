/*
 * Background task that sends a pay-type change to the server and reports the result through a
 * SetPayTypeCallback. It builds a PayTypeSetRequest from the pay type, the bind id, a bank id
 * derived through getCoinBankId, and risk info made from the device location. It then calls
 * setPayType on a new PayChangeQRCodeServiceImp synchronously and passes the return code, as a
 * string, along with the error message to the callback.
 */
package com.huawei.wallet.business.paychange.function.qrcode.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.callback.SetPayTypeCallback;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeSetRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeSetResponse;
import com.huawei.wallet.business.paychange.function.qrcode.service.PayChangeQRCodeServiceImp;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SetPayTypeRunner implements WalletRunnable
{
    public static final String TAG = "SetPayTypeRunner";
    public String payType;
    public Context context;
    public SetPayTypeCallback callback;
    /**
     * Stays null when the four-argument constructor is used, and getCoinBankId then derives the
     * bank id from null.
     */
    public String bankId;
    public String bindId;
    
    public SetPayTypeRunner(final String payType, final String bindId, final Context context, final SetPayTypeCallback callback) {
        this.payType = payType;
        this.bindId = bindId;
        this.context = context;
        this.callback = callback;
    }
    
    public SetPayTypeRunner(final String payType, final String bindId, final Context context, final String bankId, final SetPayTypeCallback callback) {
        this.payType = payType;
        this.bindId = bindId;
        this.context = context;
        this.bankId = bankId;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // A "BANKCARD" pay type with no bind id is only logged. The request is still built and
        // sent.
        if (TextUtils.equals(this.payType, "BANKCARD") && TextUtils.isEmpty(this.bindId)) {
            LogPayChange.logWarn("SetPayTypeRunner", "payType is bankcard,  bindId is empty!", false);
        }
        final PayTypeSetRequest payTypeSetRequest = new PayTypeSetRequest();
        payTypeSetRequest.setPayType(this.payType);
        payTypeSetRequest.setBindId(this.bindId);
        payTypeSetRequest.setBankId(PayChangeCommonUtil.getCoinBankId(this.bankId));
        final String locationInfo = PayChangeCommonUtil.getLocationInfo(this.context);
        // Risk info is built on every run from the current location, with the fixed values
        // "unknow" and "0".
        final PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(this.context, "unknow", locationInfo, "0");
        payTypeSetRequest.setRiskInfo(riskInfo);
        final PayTypeSetResponse payType = new PayChangeQRCodeServiceImp(this.context).setPayType(payTypeSetRequest);
        // With no callback the server result is dropped. Otherwise a return code of 0, for
        // example, reaches onResult as "0", together with the error message looked up with a ""
        // argument.
        if (this.callback != null) {
            this.callback.onResult(String.valueOf(payType.getReturnCode()), payType.getErrorCodeMsg(""));
        }
    }
}
