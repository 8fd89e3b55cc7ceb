package util.payment.listeners;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.payment.CVMResetTimeoutListener;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;

import util.core.sdk.payment.ServiceLocator;
import util.crypto3.PaymentState;
import util.h.xy.enums.CardEventLogger;

/**
 * One payment the host started: its type and the listener that hears how it goes.
 */
public final class PaymentSupport implements PaymentService {
    private final PaymentType type;
    private final PaymentServiceListener listener;
    private CVMResetTimeoutListener cvmResetTimeoutListener;

    public PaymentSupport(PaymentType type, PaymentServiceListener listener) {
        this.type = type;
        this.listener = listener;
        ServiceLocator.getInstance().setActivatedPaymentService(this);
    }

    // The payment data stands ready and waits for the terminal or the merchant.
    static void prepare() {
        CardEventLogger.notifier.setPaymentState(PaymentState.PENDING);
    }

    @Override
    public PaymentType getType() {
        return type;
    }

    @Override
    public synchronized void setCVMResetTimeoutListener(CVMResetTimeoutListener listener) {
        this.cvmResetTimeoutListener = listener;
    }

    public synchronized CVMResetTimeoutListener getCVMResetTimeoutListener() {
        return cvmResetTimeoutListener;
    }

    public PaymentServiceListener getPaymentServiceListener() {
        return listener;
    }
}
