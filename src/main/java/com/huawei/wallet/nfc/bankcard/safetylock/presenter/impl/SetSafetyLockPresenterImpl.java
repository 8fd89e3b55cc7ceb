/*
 * Sends a new safety lock setting with an encrypted payment code to the bank card server.
 * setSafetyLock runs on a background task that fills the request with the lock type, device model,
 * device id and type, the caller's nonce and a CPLC value. It then encrypts the prefixed payment
 * code and sends the "qrcode.set.safety.lock" command. The result goes to UIUtil.runOnUiThread,
 * where a null response or a non-zero return code reaches the view's onError. A zero code clears
 * the "is_update_safelock_to_ta" preference before onSuccess.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.ISetSafetyLockInterface;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeSetSafetyLockResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.request.QrcodeSetSafetyLockRequest;
import com.huawei.wallet.nfc.bankcard.safetylock.view.ISetSafetyLockView;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class SetSafetyLockPresenterImpl implements ISetSafetyLockInterface {
    public static final String LOG_TAG = "SetSafetyLockPresenterImpl";
    /**
     * Marker added in front of the plain payment code before encryption.
     */
    public static final String PAY_PASS_PREFIX = "pay pass=";
    public Context context;
    public ISetSafetyLockView view;

    public SetSafetyLockPresenterImpl(Context context, ISetSafetyLockView view) {
        this.context = context;
        this.view = view;
    }

    @Override // com.huawei.wallet.nfc.bankcard.safetylock.presenter.ISetSafetyLockInterface
    public void setSafetyLock(final String securityLockType, final String paymentCode, final String nonce) {
        ThreadPoolFactory.executeByType(10010, "SetSafetyLockPresenterImpl", "setSafetyLock", new Runnable() {
            @Override
            public void run() {
                QrcodeSetSafetyLockRequest request = new QrcodeSetSafetyLockRequest();
                request.setSecurityLockType(securityLockType);
                request.setTerminal(Build.MODEL);
                // The payment code is prefixed before encryption unless it already carries the prefix
                String str = paymentCode;
                // The test uses contains, not startsWith. "123456" becomes "pay pass=123456",
                // while a null code, or one holding the marker anywhere, is passed to encryption
                // unchanged.
                if (!(str == null || str.contains(SetSafetyLockPresenterImpl.PAY_PASS_PREFIX))) {
                    str = SetSafetyLockPresenterImpl.PAY_PASS_PREFIX + paymentCode;
                }
                // Only the encrypted string goes on the request, never the plain code.
                request.setPaymentCode(EncryptionUtil.encryptWithTradeKey(str));
                // The UDID value is the default CPLC. The eSE is queried instead only when
                // CommonUtil.isDeviceUnsupported() is true.
                String cplc = PhoneDeviceUtil.getUdidValue(SetSafetyLockPresenterImpl.this.context);
                request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(SetSafetyLockPresenterImpl.this.context));
                request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(SetSafetyLockPresenterImpl.this.context));
                request.setNonce(nonce);
                // The start and end log lines bracket the CPLC lookup with timestamps, so its
                // duration can be read from the log.
                LogC.infoWithFlag(SetSafetyLockPresenterImpl.LOG_TAG, "setCplc start." + System.currentTimeMillis(), false);
                if (CommonUtil.isDeviceUnsupported()) {
                    cplc = ESEApiFactory.createESEApi(SetSafetyLockPresenterImpl.this.context).queryCplc();
                }
                request.setCplc(cplc);
                LogC.infoWithFlag(SetSafetyLockPresenterImpl.LOG_TAG, "setCplc end." + System.currentTimeMillis(), false);
                // Blocking send on the worker thread. The result may be null.
                final QrcodeSetSafetyLockResponse response = new BankCardServer(SetSafetyLockPresenterImpl.this.context).sendCardRequest("qrcode.set.safety.lock", request, QrcodeSetSafetyLockResponse.class);
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CardServerBaseResponse cardServerBaseResponse = response;
                        if (cardServerBaseResponse == null) {
                            LogC.errorWithFlagRaw(SetSafetyLockPresenterImpl.LOG_TAG, "qrcodeSetSafetyLock  response is null.", false);
                            SetSafetyLockPresenterImpl.this.view.onError(-10041);
                            return;
                        }
                        int resultCode = cardServerBaseResponse.getReturnCode();
                        if (resultCode == 0) {
                            // The flag is written false before the view is told of success, so the
                            // stored state is already set when onSuccess runs.
                            PaymentCodePreferences.getInstance(SetSafetyLockPresenterImpl.this.context).putBoolean("is_update_safelock_to_ta", false);
                            LogC.infoWithFlag(SetSafetyLockPresenterImpl.LOG_TAG, "qrcodeSetSafetyLock successfully", false);
                            SetSafetyLockPresenterImpl.this.view.onSuccess(response);
                            return;
                        }
                        // Non-zero codes reach the view unchanged. -10041 is used only for a null
                        // response.
                        LogC.infoWithFlag(SetSafetyLockPresenterImpl.LOG_TAG, "qrcodeSetSafetyLock  failed, errcode=" + resultCode, false);
                        SetSafetyLockPresenterImpl.this.view.onError(resultCode);
                    }
                });
            }
        });
    }
}
