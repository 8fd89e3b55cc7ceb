package util.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;

import java.nio.charset.StandardCharsets;

import util.keys.ByteConsumer;
import util.notify.NotificationHolder;

/**
 * The enrollment service with its activation-code step: the wallet and card ids of the
 * enrollment, the code session the listener is asked to fill, and the request the code goes out
 * with.
 */
public class ByteOps extends EnrollmentService {
    private byte[] walletId;
    private byte[] cardId;
    private final ByteConsumer session = new ResponseHandler(this);

    @Override
    public void enroll(String walletId, String cardId, String language, EnrollingServiceListener listener) {
        synchronized (this) {
            this.walletId = walletId == null ? null : walletId.getBytes(StandardCharsets.UTF_8);
            this.cardId = cardId == null ? null : cardId.getBytes(StandardCharsets.UTF_8);
        }
        super.enroll(walletId, cardId, language, listener);
    }

    // The listener is asked for the activation code once the enrollment has started.
    @Override
    public void continueEnrollment(String language, EnrollingServiceListener listener) {
        super.continueEnrollment(language, listener);
        if (listener != null) {
            NotificationHolder.getInstance().runOnMainThread(new CodeRequiredNotifier(new ByteOps$16(this, listener)));
        }
    }

    static byte[] firstKey(ByteOps owner) {
        synchronized (owner) {
            return owner.walletId;
        }
    }

    static byte[] secondKey(ByteOps owner) {
        synchronized (owner) {
            return owner.cardId;
        }
    }

    static ByteConsumer getSession(ByteOps owner) {
        return owner.session;
    }

    static EnrollingServiceListener getListener(ByteOps owner) {
        return EnrollmentService.getListener(owner);
    }

    // Sends the activation code with the enrollment's ids and a fresh key.
    static void dispatch(ByteOps owner, byte[] walletId, byte[] cardId, byte[] code, byte[] key) {
        new ByteOps$15(owner, walletId, cardId, code, key).run();
    }
}
