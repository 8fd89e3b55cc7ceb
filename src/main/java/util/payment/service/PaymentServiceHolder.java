package util.payment.service;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.CardActivationListener;
import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;

public final class PaymentServiceHolder {
    private PaymentService service;
    private PaymentServiceListener paymentServiceListener;
    private CardActivationListener cardActivationListener;

    private static int state = 1;
    private static int prevState;

    public void setService(PaymentService paymentService) {
        int next = prevState + 3;
        state = next % 128;
        boolean even = next % 2 == 0;
        this.service = paymentService;
        if (even) {
            int trap = 25 / 0;
        }
    }

    public CardActivationListener getCardActivationListener() {
        int current = state;
        int shifted = (((current | 45) << 1) - (current ^ 45)) % 128;
        prevState = shifted;
        CardActivationListener cardActivationListener = this.cardActivationListener;
        int next = ((shifted | 111) << 1) - (shifted ^ 111);
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return cardActivationListener;
    }

    public PaymentService getService() {
        int current = prevState;
        int shifted = ((current ^ 11) + ((current & 11) << 1)) % 128;
        state = shifted;
        PaymentService paymentService = this.service;
        prevState = ((shifted & 71) + (shifted | 71)) % 128;
        return paymentService;
    }

    public void setPaymentServiceListener(PaymentServiceListener listener) {
        int current = state;
        this.paymentServiceListener = listener;
        int next = current + 123;
        prevState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public PaymentServiceListener getPaymentServiceListener() {
        int current = state;
        int sum = (current & 121) + (current | 121);
        int shifted = sum % 128;
        prevState = shifted;
        if (sum % 2 != 0) {
            throw null;
        }
        PaymentServiceListener paymentServiceListener = this.paymentServiceListener;
        state = ((shifted & 57) + (shifted | 57)) % 128;
        return paymentServiceListener;
    }
}
