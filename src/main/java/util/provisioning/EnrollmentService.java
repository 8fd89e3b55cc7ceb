package util.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.model.EnrollmentStatus;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.EnrollingBusinessService;

import util.logging.SecureLogger;

// The wallet's enrollment service: keeps the enrollment status and tells the listener how an
// enrollment task ends.
public class EnrollmentService implements EnrollingBusinessService {
    private static EnrollmentService instance;
    private EnrollmentStatus status = EnrollmentStatus.ENROLLMENT_NEEDED;
    private EnrollingServiceListener listener;

    @Override
    public void initialize() {
        synchronized (EnrollmentService.class) {
            instance = this;
        }
    }

    @Override
    public void reset() {
        status = EnrollmentStatus.ENROLLMENT_NEEDED;
        listener = null;
    }

    @Override
    public EnrollmentStatus isEnrolled() {
        return status;
    }

    @Override
    public void enroll(String walletId, String cardId, String language, EnrollingServiceListener listener) {
        continueEnrollment(language, listener);
    }

    @Override
    public void continueEnrollment(String language, EnrollingServiceListener listener) {
        this.listener = listener;
        status = EnrollmentStatus.ENROLLMENT_IN_PROGRESS;
        if (listener != null) {
            listener.onStarted();
        }
    }

    // An enrollment task runs only while the service stands initialized.
    public static void checkState() {
        synchronized (EnrollmentService.class) {
            if (instance == null) {
                throw new IllegalStateException("enrollment service is not initialized");
            }
        }
    }

    public static void completeEnrollment(EnrollmentService owner) {
        owner.status = EnrollmentStatus.ENROLLMENT_COMPLETE;
        if (owner.listener != null) {
            owner.listener.onComplete();
        }
    }

    // The server answered but the keys are not ready yet: the enrollment stays in progress.
    public static void processResponse(EnrollmentService owner, byte[] response) {
        owner.status = response == null || response.length == 0
                ? EnrollmentStatus.ENROLLMENT_NEEDED : EnrollmentStatus.ENROLLMENT_IN_PROGRESS;
    }

    static EnrollingServiceListener getListener(EnrollmentService owner) {
        return owner.listener;
    }

    public static void notifyError(EnrollmentService owner, ProvisioningServiceError error) {
        owner.status = EnrollmentStatus.ENROLLMENT_NEEDED;
        SecureLogger.logError(EnrollmentService.class.getSimpleName(),
                error.getErrorCode() + " " + error.getErrorMessage());
        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }
}
