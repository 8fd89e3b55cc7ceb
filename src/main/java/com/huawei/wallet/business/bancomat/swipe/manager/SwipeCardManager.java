package com.huawei.wallet.business.bancomat.swipe.manager;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.bancomat.swipe.PaymentServiceListener;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Holds the Bancomat card chosen for the next contactless payment (its aid is the digital card id
 * the SDK and the transaction records use), the verification type it was activated with, and the
 * one listener the HCE service hands payment events to.
 */
public final class SwipeCardManager implements ISwipeCard {
    private static final String TAG = "SwipeCardManager";

    private static final Object LOCK = new Object();

    private static volatile SwipeCardManager instance;

    private final PaymentServiceListener paymentListener = new PaymentServiceListener();

    private String currentAid;

    private String verifyType = "";

    private SwipeCardManager() {
    }

    public static SwipeCardManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SwipeCardManager();
                }
            }
        }
        return instance;
    }

    public PaymentServiceListener getPaymentListener() {
        return paymentListener;
    }

    public String getCurrentAid() {
        return currentAid;
    }

    public String getVerifyType() {
        return verifyType;
    }

    @Override
    public void init() {
        paymentListener.resetState();
    }

    /**
     * Cardholder verification itself runs in the payment SDK, which reports through the listener;
     * here only a missing active card is logged.
     */
    @Override
    public void verify() {
        if (TextUtils.isEmpty(currentAid)) {
            LogC.infoWithFlag(TAG, "verify, no active card", false);
        }
    }

    /**
     * A new authentication round starts from the listener's initial state.
     */
    @Override
    public void startAuthentication(String previousTransaction) {
        LogC.infoWithFlag(TAG, "startAuthentication, has previous transaction: " + !TextUtils.isEmpty(previousTransaction), false);
        paymentListener.resetState();
    }

    @Override
    public void activeCard(BaseCardInfo baseCardInfo, String bankReferenceId) {
        if (baseCardInfo == null) {
            LogC.infoWithFlag(TAG, "activeCard, card is null", false);
            return;
        }
        currentAid = baseCardInfo.getAid();
        verifyType = bankReferenceId == null ? "" : bankReferenceId;
        paymentListener.resetState();
    }

    @Override
    public void deactivateCard() {
        currentAid = null;
        verifyType = "";
        paymentListener.resetState();
    }
}
