package util.payload;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;

import util.provisioning.EnrollmentService;

public final class ErrorMapper {

    private static int lastState;
    private static final String loggerTag;
    private static int stateSeed;

    static {
        stateSeed = 1;
        loggerTag = EnrollmentService.class.getName();
        int next = lastState + 21;
        stateSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public static ProvisioningServiceError toServiceError(BaseResponse2 baseResponse) {
        int status = baseResponse.getStatusCode();
        ProvisioningServiceErrorCodes aspErrorCode = ProvisioningServiceErrorCodes.COMMON_SERVER_ERROR;
        if (status == 523) {
            aspErrorCode = ProvisioningServiceErrorCodes.ENROLLMENT_REQUIRED;
        } else if (status == 524) {
            aspErrorCode = ProvisioningServiceErrorCodes.CARD_NOT_ENROLLED;
        } else if (status == 597) {
            aspErrorCode = ProvisioningServiceErrorCodes.ENROLLMENT_CREDENTIAL_EXPIRED;
        } else if (status == 555) {
            aspErrorCode = ProvisioningServiceErrorCodes.ENROLLMENT_TRY_LIMIT_EXCEEDED;
        } else if (status == 554) {
            aspErrorCode = ProvisioningServiceErrorCodes.ENROLLMENT_WRONG_ACTIVATION_CODE;
        } else if (status == 561) {
            aspErrorCode = ProvisioningServiceErrorCodes.CARD_STATE_DESYNCHRO;
        } else if (status == 581 || (status >= 671 && status <= 678)) {
            aspErrorCode = ProvisioningServiceErrorCodes.COMMON_SERVER_ERROR;
        } else if (status == 603) {
            aspErrorCode = ProvisioningServiceErrorCodes.SDK_NEED_TO_BE_UPGRADED;
        } else if (status == 599) {
            aspErrorCode = ProvisioningServiceErrorCodes.DEVICE_STATE_NOT_OK;
        }
        return new ProvisioningServiceError(aspErrorCode, baseResponse.getMessage(), status, null,
                baseResponse.getPayload() == null ? aspErrorCode.name() : baseResponse.getPayload(), baseResponse.getDetail(), null, null);
    }
}
