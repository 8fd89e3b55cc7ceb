package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.CardEligibilityListener;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.MGDigitizationListener;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.ProductListener;

import java.util.Map;

import util.codec2.TaskExecutor;

/**
 * The gateway's enrollment side that the eligibility, product and digitization tasks belong to:
 * it keeps the card products they load and hands their failures to the listeners on the main
 * thread.
 */
public final class EnrollmentManager {
    static final String TAG = EnrollmentManager.class.getSimpleName();

    private Map<String, Object> productMap;

    static Map<String, Object> getProductMap(EnrollmentManager manager) {
        return manager.productMap;
    }

    static void setProductMap(EnrollmentManager manager, Map<String, Object> products) {
        manager.productMap = products;
    }

    private static MobileGatewayError toError(EligibilityResult result) {
        MGErrorCode code = result.getErrorCode();
        String message = result.getMessage();
        if (code == null && result instanceof DigitizationResult) {
            // the server answered with its own error code
            DigitizationResult digitization = (DigitizationResult) result;
            code = MGErrorCode.SERVER_ERROR;
            if (digitization.getServerErrorCode() != null) {
                message = digitization.getServerErrorCode() + ": " + message;
            }
        }
        return new MobileGatewayError(code == null ? MGErrorCode.INTERNAL_ERROR : code, message);
    }

    // A failed device integrity check: the error code packs the check's status.
    private static MobileGatewayError deviceError(int code) {
        return new MobileGatewayError(MGErrorCode.DEVICE_SUSPICIOUS, "device check failed: 0x" + Integer.toHexString(code));
    }

    static void reportResult(EnrollmentManager manager, CardEligibilityListener listener, EligibilityResult result) {
        MobileGatewayError error = toError(result);
        TaskExecutor.getInstance().post(() -> listener.onError(error));
    }

    static void reportResult(EnrollmentManager manager, MGDigitizationListener listener, String digitalCardId,
        EligibilityResult result) {
        MobileGatewayError error = toError(result);
        TaskExecutor.getInstance().post(() -> listener.onError(digitalCardId, error));
    }

    static void deliverResult(EnrollmentManager manager, CardEligibilityListener listener, EligibilityResult result) {
        reportResult(manager, listener, result);
    }

    static void deliverError(EnrollmentManager manager, CardEligibilityListener listener, EligibilityResult result) {
        reportResult(manager, listener, result);
    }

    static void notifyListener(EnrollmentManager manager, ProductListener listener, EligibilityResult result) {
        MobileGatewayError error = toError(result);
        TaskExecutor.getInstance().post(() -> listener.onError(error));
    }

    static void notifyDeviceError(EnrollmentManager manager, CardEligibilityListener listener, int code) {
        MobileGatewayError error = deviceError(code);
        TaskExecutor.getInstance().post(() -> listener.onError(error));
    }

    static void deliverCode(EnrollmentManager manager, CardEligibilityListener listener, int code) {
        notifyDeviceError(manager, listener, code);
    }

    static void reportErrorCode(EnrollmentManager manager, MGDigitizationListener listener, int code) {
        MobileGatewayError error = deviceError(code);
        TaskExecutor.getInstance().post(() -> listener.onError(null, error));
    }
}
