/*
 * Fetches the current safety lock setup from the bank card server and reports it to a view.
 * getSafetyLock builds the request on a background task, adding the device model, device id,
 * device type and a CPLC value, then makes a blocking server call. If a view is present, a second
 * task receives the response and runs handleResponse. handleResponse routes a null response, a
 * zero return code or any other code to the view's onError or onSuccess callback.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.IGetSafetyLockInterface;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeGetSafetyLockSetupResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.request.QrcodeGetSafetyLockSetupRequest;
import com.huawei.wallet.nfc.bankcard.safetylock.view.IGetSafetyLockView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetSafetyLockPresenterImpl implements IGetSafetyLockInterface {
    public static final String LOG_TAG = "GetSafetyLockPresenterImpl";
    /**
     * Used on the worker thread for device lookups, the eSE query and the server client, so it
     * must stay valid until the task finishes.
     */
    public Context context;
    /**
     * The worker checks this for null before it dispatches the response, and handleResponse relies
     * on that check.
     */
    public IGetSafetyLockView view;

    public GetSafetyLockPresenterImpl(Context context, IGetSafetyLockView view) {
        this.context = context;
        this.view = view;
    }

    @Override // com.huawei.wallet.nfc.bankcard.safetylock.presenter.IGetSafetyLockInterface
    public void getSafetyLock() {
        ThreadPoolFactory.executeByType(10030, "GetSafetyLockPresenterImpl", "getSafetyLock", new WalletRunnable() {
            public final void deliverResponse(QrcodeGetSafetyLockSetupResponse response) {
                GetSafetyLockPresenterImpl.this.handleResponse(response);
            }

            @Override
            public void run() {
                QrcodeGetSafetyLockSetupRequest request = new QrcodeGetSafetyLockSetupRequest();
                request.setTerminal(Build.MODEL);
                // The UDID value is the default CPLC. It is replaced below only when
                // CommonUtil.isDeviceUnsupported() is true, in which case the eSE is queried
                // directly.
                String cplc = PhoneDeviceUtil.getUdidValue(GetSafetyLockPresenterImpl.this.context);
                request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(GetSafetyLockPresenterImpl.this.context));
                request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(GetSafetyLockPresenterImpl.this.context));
                if (CommonUtil.isDeviceUnsupported()) {
                    cplc = ESEApiFactory.createESEApi(GetSafetyLockPresenterImpl.this.context).queryCplc();
                }
                request.setCplc(cplc);
                // Blocking call on the worker thread. Its result may be null, which handleResponse
                // reports as -10041.
                final QrcodeGetSafetyLockSetupResponse response = new BankCardServer(GetSafetyLockPresenterImpl.this.context).getQrcodeSafetyLockSetup(request);
                // With no view there is nowhere to report, so the response is dropped after
                // logging.
                if (GetSafetyLockPresenterImpl.this.view == null) {
                    LogC.errorWithFlagRaw(GetSafetyLockPresenterImpl.LOG_TAG, "qrcodeGetSafetyLockSetup  viewGetSafetyLock is null.", false);
                    return;
                }
                // The response is delivered on a separate task of another pool type rather than on
                // this worker.
                ThreadPoolFactory.executeByType(10020, "GetSafetyLockPresenterImpl", "processResponse", () -> deliverResponse(response));
            }
        });
    }

    /**
     * A null response gives onError(-10041), and return code 0 gives onSuccess with the whole
     * response. Any other code, for example 5, is passed unchanged as onError(5). Exactly one
     * callback fires per call.
     */
    public final void handleResponse(QrcodeGetSafetyLockSetupResponse response) {
        if (response == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "qrcodeGetSafetyLockSetup  response is null.", false);
            this.view.onError(-10041);
            return;
        }
        int resultCode = response.getReturnCode();
        if (resultCode == 0) {
            LogC.infoWithFlag(LOG_TAG, "qrcodeGetSafetyLockSetup successfully,resultCode is " + resultCode, false);
            this.view.onSuccess(response);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "qrcodeGetSafetyLockSetup  failed, errorCode=" + resultCode, false);
        this.view.onError(resultCode);
    }
}
