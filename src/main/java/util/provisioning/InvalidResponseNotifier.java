package util.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;

/**
 * Reports an activation code that is not well formed.
 */
final class InvalidResponseNotifier implements Runnable {
    final ResponseHandler handler;

    InvalidResponseNotifier(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        EnrollmentService.notifyError(handler.byteOps, new ProvisioningServiceError(
                ProvisioningServiceErrorCodes.ENROLLMENT_WRONG_ACTIVATION_CODE, 0, 0, null, "invalid activation code", null));
    }
}
