package util.wallet.services.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.exception.WalletSecureEnrollmentException;
import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentState;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.WalletSecureEnrollmentBusinessService;

/**
 * The wallet secure enrollment service: its state and progress. The enrollment is made with the
 * enrollment server, which is not reachable from this build, so it does not start.
 */
public class Callback2 implements WalletSecureEnrollmentBusinessService {
    private static Callback2 instance;

    private WalletSecureEnrollmentState state = WalletSecureEnrollmentState.WSE_REQUIRED;

    @Override
    public void initialize() {
        synchronized (Callback2.class) {
            instance = this;
        }
    }

    @Override
    public synchronized void reset() {
        state = WalletSecureEnrollmentState.WSE_REQUIRED;
    }

    @Override
    public void startWalletSecureEnrollment() throws WalletSecureEnrollmentException {
        if (!startWalletSecureEnrollment(null)) {
            throw new WalletSecureEnrollmentException("wallet secure enrollment server not available");
        }
    }

    // The enrollment server cannot be reached: the enrollment does not start.
    @Override
    public boolean startWalletSecureEnrollment(WalletSecureEnrollmentListener listener) {
        return false;
    }

    @Override
    public synchronized WalletSecureEnrollmentState getState() {
        return state;
    }

    // A progress report runs only while the service stands initialized.
    static void checkState() {
        synchronized (Callback2.class) {
            if (instance == null) {
                throw new IllegalStateException("wallet secure enrollment service is not initialized");
            }
        }
    }

    // The progress a listener is told is the state the enrollment has reached.
    static WalletSecureEnrollmentState currentProgress(Callback2 job) {
        synchronized (job) {
            return job.state;
        }
    }
}
