package util.core.sdk.payment;

import com.welrotec.mfs.mwsdk.payment.PaymentBusinessService;
import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;

/**
 * Finds the payment service the host activated last.
 */
public final class ServiceLocator implements PaymentBusinessService {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private volatile PaymentService activated;

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public void setActivatedPaymentService(PaymentService service) {
        this.activated = service;
    }

    @Override
    public PaymentService getActivatedPaymentService() {
        return activated;
    }
}
