/*
 * Makes sure a wallet PIN exists for the card SDK. A stored PIN lets ensureSdkPin report success
 * at once; otherwise it asks the SDK for all cards and, on error code 1015, binds a PinService and
 * starts PIN setup. PinService generates one random eight-digit PIN, gives it to the SDK's
 * verifier and passes it to a PinListener. The listener reports 0 once the SDK confirms the PIN,
 * or clears the stored value and reports -1 on error. The CommonCallback given to ensureSdkPin is
 * carried through all these objects and receives 0 or -1 as the outcome.
 */
package com.huawei.wallet.business.bancomat.manager;

import android.os.Looper;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.AbstractWalletPinService;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.dcm.WalletPinErrorCode;
import com.welrotec.mfs.mwsdk.dcm.WalletPinEventListener;
import com.welrotec.mfs.mwsdk.dcm.WalletPinManager;
import com.welrotec.mfs.mwsdk.dcm.exception.WalletPinException;
import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.Locale;
import java.util.Random;

/**
 * Creates the SDK wallet PIN and keeps it encrypted in the preferences.
 */
public class SDKPinManager {
    public static final String TAG = "SDKPinManager";

    public static final String PIN_PREFERENCE_KEY = "bancomat_sdk_pin";

    /**
     * Only error code 1015 from getAllCards starts PIN setup; every other outcome, successful ones
     * included, reports -1.
     */
    public static class GetAllCardsAsyncHandler extends AbstractAsyncHandler<String[]> {

        public final CommonCallback callback;

        public GetAllCardsAsyncHandler(CommonCallback callBack) {
            super(Looper.getMainLooper());
            this.callback = callBack;
        }

        @Override
        public void onComplete(AsyncResult<String[]> asyncResult) {
            LogC.print(TAG, "onComplete errorCode=" + asyncResult.getErrorCode()
                + " ;errorMessage=" + asyncResult.getErrorMessage());
            if (!asyncResult.isSuccessful()) {
                if (asyncResult.getErrorCode() == 1015) {
                    // The service, holding a fresh PIN and the callback, is bound before setup is
                    // invoked; if invoking throws, -1 is reported here instead of through the
                    // listener.
                    WalletPinManager.getInstance().bindAbstractWalletPinService(new PinService(callback));
                    try {
                        WalletPinManager.getInstance().invokeSetWalletPin();
                    } catch (WalletPinException e) {
                        LogC.error(TAG, "WalletPinException", false);
                        callback.callback(-1);
                    }
                    // Returns so the trailing -1 is not sent while setup is still in progress.
                    return;
                }
            }
            callback.callback(-1);
        }
    }

    public static class PinService extends AbstractWalletPinService {
        public static final String TAG = "PinService";

        public final String pin;

        public final CommonCallback callback;

        /**
         * The PIN is fixed at construction, so the value typed into the verifier and the value the
         * listener later encrypts are the same string.
         */
        public PinService(CommonCallback callback) {
            this.callback = callback;
            this.pin = generatePin();
        }

        public final String generatePin() {
            LogC.info(SDKPinManager.TAG, "generateSdkPin", false);
            Random random = SecureCommonUtil.getSecureRandom();
            // nextInt(100000000) yields 0 to 99999999 and %08d pads with leading zeros, so e.g. 42
            // becomes "00000042"; every PIN is exactly eight digits.
            int randomInt = random.nextInt(100000000);

            String numString = String.format(Locale.ROOT, "%08d", randomInt);
            LogC.debug(SDKPinManager.TAG, "number generated", false);
            return numString;
        }

        @Override
        public WalletPinEventListener setupListener() {
            LogC.info(TAG, "setupListener", false);
            return new PinListener(pin, callback);
        }

        @Override
        public void onSetWalletPin(CHCodeVerifier chCodeVerifier) {
            LogC.info(TAG, "onSetWalletPin", false);
            // Supplies the generated PIN with no user input.
            chCodeVerifier.inputCode(pin);
        }

        @Override
        public void onVerifyWalletPin(CHCodeVerifier chCodeVerifier) {
            LogC.info(TAG, "onVerifyWalletPin", false);
        }
    }

    public static class PinListener implements WalletPinEventListener {
        public static final String TAG = "PinListener";

        public final String pin;

        public final CommonCallback callback;

        private PinListener(String pin, CommonCallback callback) {
            this.pin = pin;
            this.callback = callback;
        }

        @Override
        public void onPinSet() {
            LogC.info(TAG, "onPinSet", false);
            // A PIN is persisted only in this method, after the SDK has accepted it.
            String encryptPin = CommonAegisAESManager.getInstance().encrypt(pin);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext())
                .putString(PIN_PREFERENCE_KEY, encryptPin);
            callback.callback(0);
        }

        @Override
        public void onError(WalletPinErrorCode code, String desc) {
            LogC.info(TAG, "onError", false);
            // Removing the key leaves ensureSdkPin with no stored PIN, so its next call starts
            // setup again.
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext())
                .remove(PIN_PREFERENCE_KEY);
            callback.callback(-1);
        }

        @Override
        public void onPinChanged() {
            LogC.info(TAG, "onPinChanged", false);
        }

        @Override
        public void onPinVerified() {
            LogC.info(TAG, "onPinVerified", false);
        }
    }

    /**
     * A non-empty decrypted PIN means setup already succeeded, so the callback gets 0 without any
     * SDK call; otherwise the outcome arrives later from GetAllCardsAsyncHandler or PinListener.
     */
    public void ensureSdkPin(CommonCallback commonCallback) {
        LogC.info(TAG, "generateSdkPin", false);
        String sdkPin = getSdkPin();
        if (!TextUtils.isEmpty(sdkPin)) {
            commonCallback.callback(0);
            return;
        }
        DigitalizedCardManager.getAllCards(new GetAllCardsAsyncHandler(commonCallback));
    }

    /**
     * Reads the encrypted value, empty when the key is absent, and returns its decryption; only
     * its emptiness is logged, never the value.
     */
    public String getSdkPin() {
        String encryptPin = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext())
            .getString(PIN_PREFERENCE_KEY, "");
        LogC.print(TAG, "getPin ,pin is null? " + TextUtils.isEmpty(encryptPin));
        return CommonAegisAESManager.getInstance().decrypt(encryptPin);
    }
}
