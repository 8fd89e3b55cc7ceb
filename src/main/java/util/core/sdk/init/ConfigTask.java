package util.core.sdk.init;

import android.content.Context;

import com.welrotec.mfs.mwsdk.payment.CustomConfiguration;

import util.payment.service.PaymentConfiguration;
import util.payment.CountDownHolder;

/**
 * Runnable containing configure logic
 */
final class ConfigTask implements Runnable {

    private static int stateB;
    private static int stateA = 1;

    final SdkInitializer initializer;

    final CustomConfiguration customConfiguration;

    final Context context;

    public ConfigTask(SdkInitializer initializer, CustomConfiguration configuration, Context context) {
        this.initializer = initializer;
        customConfiguration = configuration;
        this.context = context;
    }


    @Override
    public void run() {
        int step = stateB + 0x13;
        stateA = step % 128;
        CustomConfiguration c;
        try {
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            c = customConfiguration;
            if (c == null) {
                c = new CustomConfiguration.Builder().build();
                stateB = (stateA + 0x47) % 128;
            }
        } catch (Throwable ex) {
            stateB = (stateA + 0x25) % 128;
            return;
        }

        try {
            initializer.configure(context, (PaymentConfiguration) c);
            CountDownHolder.INSTANCE.getLatch().countDown();
        } catch (Throwable ex) {
            // failures while configuring are ignored
        }
        stateB = (stateA + 0x25) % 128;
    }
}
