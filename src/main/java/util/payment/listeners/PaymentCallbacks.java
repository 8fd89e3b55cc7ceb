package util.payment.listeners;

/**
 * What the listener tasks of one payment share: the payment they report on.
 */
public final class PaymentCallbacks {
    final PaymentSupport paymentSupport;

    public PaymentCallbacks(PaymentSupport paymentSupport) {
        this.paymentSupport = paymentSupport;
    }
}
