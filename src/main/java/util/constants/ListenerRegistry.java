package util.constants;

import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;

/**
 * The host's listener of contactless payments, which the payment handlers tell how a tap goes.
 */
public enum ListenerRegistry {
    INSTANCE;

    private volatile ContactlessPaymentServiceListener listener;

    public ContactlessPaymentServiceListener getListener() {
        return listener;
    }

    public void setListener(ContactlessPaymentServiceListener listener) {
        this.listener = listener;
    }
}
