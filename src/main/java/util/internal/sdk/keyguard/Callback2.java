package util.internal.sdk.keyguard;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen that asks the card holder to unlock the device (PIN, pattern or password) before a
 * payment, and tells the waiting verification whether that succeeded.
 */
public class Callback2 extends Activity {
    private static final int REQUEST_CONFIRM = 1;

    public interface Listener {
        void onKeyguardResult(boolean verified);
    }

    private static volatile Listener listener;

    public static void setListener(Listener resultListener) {
        listener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        Intent confirm = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(null, null);
        if (confirm == null) {
            deliver(false);
            return;
        }
        startActivityForResult(confirm, REQUEST_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRM) {
            deliver(resultCode == RESULT_OK);
        }
    }

    private void deliver(boolean verified) {
        Listener current = listener;
        listener = null;
        if (current != null) {
            current.onKeyguardResult(verified);
        }
        finish();
    }
}
