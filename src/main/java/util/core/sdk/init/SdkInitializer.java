package util.core.sdk.init;

import android.content.Context;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.exception.SDKInitializationException;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKController;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKControllerListener;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKInitializeErrorCode;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKServiceState;

import util.crypto3.ChannelChecker;
import util.errors.SdkErrorDetails;
import util.notify.NotificationHolder;
import util.payment.service.PaymentConfiguration;
import util.variants.CardStorage;

/**
 * Brings the SDK up for the SDK controller: initializes its services off the main thread and
 * tells the controller's listener how that went.
 */
public class SdkInitializer {
    private PaymentConfiguration configuration;

    // Keeps the settings the SDK was started with.
    public synchronized void configure(Context context, PaymentConfiguration configuration) {
        this.configuration = configuration;
    }

    public void start(SDKControllerListener listener) {
        new Thread(new InitTask(this, listener)).start();
    }

    public void initialize(SDKControllerListener listener) throws SDKInitializationException {
        try {
            util.card.init.SdkInitializer.initializeSdk(true);
        } catch (InternalComponentException e) {
            throw new SDKInitializationException(SDKInitializeErrorCode.SDK_INIT_FAILED, e.getMessage(), e);
        }
        SDKController.getInstance().setSDKServiceState(SDKServiceState.STATE_INITIALIZED);
        NotificationHolder.getInstance().runOnMainThread(new SetupTask(this, listener));
    }

    static void notifyFailure(SDKControllerListener listener, SdkErrorDetails error) {
        if (listener != null) {
            NotificationHolder.getInstance().runOnMainThread(() -> listener.onError(error));
        }
    }

    // Drops what a failed initialization left behind.
    static void cleanup() {
        CardStorage.INSTANCE.cleanup();
        ChannelChecker.init();
    }
}
