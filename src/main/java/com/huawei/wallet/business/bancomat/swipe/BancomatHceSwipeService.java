/*
 * Answers contactless payment APDUs for Bancomat cards by checking each command before the SDK's
 * HCE base class handles it. The SDK gets its event listener through setupListener, which returns
 * the shared listener held by SwipeCardManager, and processCommandApdu reads that same listener's
 * state. A command gets a null response if the licence agreement is not accepted or no listener
 * exists. It also gets null if the card is not ready and transit mode is off; in that case the
 * swipe screen is opened instead. The static block runs once when the class loads, setting up
 * swipe support and an SDK payment option before any APDU arrives.
 */
package com.huawei.wallet.business.bancomat.swipe;

import android.os.Bundle;

import com.welrotec.mfs.mwsdk.payment.AbstractHCEService;
import com.welrotec.mfs.mwsdk.payment.PaymentSettings;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReader;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bancomat.impl.BancomatEntranceImpl;
import com.huawei.wallet.business.bancomat.swipe.manager.SwipeCardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LicenseCommonUtil;

/**
 * HCE service that handles Bancomat payment APDUs
 */
public final class BancomatHceSwipeService extends AbstractHCEService {
    public static final String TAG = "BancomatHceSwipeService";

    @Override
    public PaymentServiceListener setupListener() {
        LogC.infoWithFlag(TAG, "setupListener", false);
        return SwipeCardManager.getInstance().getPaymentListener();
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle bundle) {
        LogC.debugWithFlag(TAG,
                "processCommandApdu ;apdu=" + UniversalNFCCardReader.bytesToHex(commandApdu),
                false);
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(TAG, "not agree license when processCommandApdu");
            return null;
        }
        // Check Card State
        PaymentServiceListener paymentServiceListener = SwipeCardManager.getInstance().getPaymentListener();
        if (null == paymentServiceListener) {
            LogC.infoWithFlag(TAG, "paymentServiceListener is null", false);
            return null;
        }
        PaymentServiceListener.State currentState = paymentServiceListener.getState();
        LogC.infoWithFlag(TAG, "currentState=" + currentState, false);
        // Transit mode skips the state check, so a reader is served even when the card was not
        // readied. Outside transit mode, any state other than STATE_ACTIVE opens the swipe screen
        // and answers null.
        if (!ApiManager.getInstance(BancomatManagerApi.class).isTransitMode()
                && PaymentServiceListener.State.STATE_ACTIVE != currentState) {
            LogC.infoWithFlag(TAG, "current state not STATE_ACTIVE", false);
            BancomatSwipeUtil.startSwipeActivity();
            return null;
        }
        // Reached only after every check passes; the SDK base class builds the actual response.
        byte[] responseAPDU = super.processCommandApdu(commandApdu, bundle);
        LogC.debugWithFlag(TAG,
                "responseAPDU=" + UniversalNFCCardReader.bytesToHex(responseAPDU),
                false);
        return  responseAPDU;
    }

    @Override
    public void setupPluginRegistration() {
        LogC.infoWithFlag(TAG, "setupPluginRegistration", false);
    }

    @Override
    public boolean setupCardActivation() {
        LogC.infoWithFlag(TAG, "setupCardActivation", false);
        return false;
    }

    static {
        BancomatEntranceImpl.getInstance().initSwipe();
        PaymentSettings.setPURERefundTransactionCompletionWithoutGenAC(true);
    }
}
