package util.core.sdk.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;

import util.constants.ListenerRegistry;
import util.constants.ListenerState;
import util.payment2.StateResetter;

/**
 * The card emulation service the host app extends: it names the listener of contactless payments
 * and hands the terminal's commands to the SDK's payment engine.
 */
public abstract class BaseHCEService extends HostApduService {
    // ISO 7816 status word "no precise diagnosis".
    private static final byte[] SW_NO_DIAGNOSIS = {(byte) 0x6F, (byte) 0x00};

    public abstract ContactlessPaymentServiceListener setupListener();

    public abstract void setupPluginRegistration();

    public abstract boolean setupCardActivation();

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        return handleCommandApdu(commandApdu, extras);
    }

    // The engine that builds the card's answers is native code that is not shipped: the
    // terminal gets "no precise diagnosis". The listener is not told: the SDK's errors cannot be
    // made here (SdkErrorDetails decodes a hidden charset name that this source holds empty).
    public byte[] handleCommandApdu(byte[] commandApdu, Bundle extras) {
        ListenerRegistry.INSTANCE.setListener(setupListener());
        ListenerState.instance.setState(ListenerState.State.ACTIVE);
        return SW_NO_DIAGNOSIS.clone();
    }

    // Tells whether the answer reached the terminal; the base keeps no answer to resend.
    public boolean onApduResponse(byte[] commandApdu, Bundle extras, byte[] responseApdu) {
        return false;
    }

    @Override
    public void onDeactivated(int reason) {
        ListenerState.instance.setState(ListenerState.State.INACTIVE);
        new StateResetter().reset(null);
    }
}
