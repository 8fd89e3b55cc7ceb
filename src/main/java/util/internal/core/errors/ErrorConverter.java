package util.internal.core.errors;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;

import util.payload.BaseResponse2;

// Turns an error the provisioning server (CPS) answered into the provisioning service's error.
public final class ErrorConverter {
    private ErrorConverter() {
    }

    public static ProvisioningServiceError toProvisioningError(BaseResponse2 response) {
        ProvisioningServiceErrorCodes code = ProvisioningServiceErrorCodes.COMMON_SERVER_ERROR;
        String message = response.getErrorMessage() == null ? code.name() : response.getErrorMessage();
        return new ProvisioningServiceError(code, response.getHttpStatusCode(), response.getCpsErrorCode(), null,
                message, response.getCausingException(), null, null);
    }
}
