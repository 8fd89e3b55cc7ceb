package util.wallet.services.provisioning;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;

import util.wallet.services.asm.AsmException;
import util.bytes.ByteUtils;
import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;
import util.provisioning.EnrollmentService;
import util.wallet.services.push.PushRegistry;
import util.wallet.services.session.SessionRegistry;
import util.transport.api.CryptoProvider;
import util.transport.api.ProtocolException2;
import util.wallet.support.strings.DecodeState3;

final class EnrollmentTask implements Runnable {
    private static long xorKey = 4410477871740448602L;
    private static int flowState;
    private static int flowCounter = 1;
    final byte[] data;
    final byte[] encryptedData;
    final byte[] encryptedKey;
    final util.provisioning.EnrollmentService owner;
    final byte[] payloadKey;

    public EnrollmentTask(EnrollmentService enrollmentService, byte[] dataBytes, byte[] encryptedDataBytes, byte[] encryptedKeyBytes, byte[] payloadKeyBytes) {
        owner = enrollmentService;
        data = dataBytes;
        encryptedData = encryptedDataBytes;
        encryptedKey = encryptedKeyBytes;
        payloadKey = payloadKeyBytes;
    }

    // Decodes an obfuscated string by XOR with a position-dependent key.
    private static String decode(String encoded, int key) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (DecodeState3.lock) {
            DecodeState3.key = key;
            char[] output = new char[input.length];
            DecodeState3.index = 0;
            while (true) {
                int position = DecodeState3.index;
                if (position >= input.length) {
                    return new String(output);
                }
                output[position] = (char) (int) (input[position] ^ DecodeState3.key * position ^ xorKey);
                DecodeState3.index++;
            }
        }
    }

    @Override
    public void run() {
        flowState = (flowCounter + 29) % 128;
        try {
            byte[] combine = ByteUtils.combine(data, encryptedData);
            EnrollmentService.checkState();
            ByteUtils.zeroize(combine);
            SecureLogger.logBytes(decode("",
                    38953 - TextUtils.getCapsMode("", 0, 0)).intern(), combine);
            PushRegistry pushRegistry = PushRegistry.INSTANCE;
            pushRegistry.register(combine);
            if (!(encryptedKey == null || payloadKey == null)) {
                pushRegistry.registerExtra(ByteUtils.combine(encryptedKey, payloadKey));
            }
            EnrollmentService.checkState();
            SessionRegistry.INSTANCE.update();
            EnrollmentService.checkState();
            if (CryptoProvider.INSTANCE.isReady()) {
                EnrollmentService.completeEnrollment(owner);
                return;
            }
            int step = flowState + 97;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                EnrollmentService.processResponse(owner, combine);
                ByteUtils.clear(combine);
                return;
            }
            EnrollmentService.processResponse(owner, combine);
            ByteUtils.clear(combine);
            throw null;
        } catch (InternalComponentException e) {
            EnrollmentService.checkState();
            e.getLocalizedMessage();
            SecureLogger.logError(decode("", TextUtils.lastIndexOf("", '0', 0, 0) + 9552).intern(), ErrorLogger.describe(e));
            EnrollmentService.notifyError(owner, new ProvisioningServiceError(ProvisioningServiceErrorCodes.SDK_INTERNAL_COMPONENT_ERROR, 0, 0, null, decode("",
                    (ViewConfiguration.getFadingEdgeLength() >> 16) + 20873).intern() + e.getMessage(), null));
        } catch (ProtocolException2 e) {
            EnrollmentService.checkState();
            e.getLocalizedMessage();
            SecureLogger.logError(decode("",
                    ExpandableListView.getPackedPositionGroup(0L) + 39703).intern(), ErrorLogger.describe(e));
            EnrollmentService.notifyError(owner, new ProvisioningServiceError(ProvisioningServiceErrorCodes.ASM_ERROR, 0, -102, null, decode("",
                    MotionEvent.axisFromString("") + 50262).intern() + e.getMessage(), null));
        } catch (AsmException e) {
            EnrollmentService.checkState();
            e.getLocalizedMessage();
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            SecureLogger.logError(decode("",
                    58014 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern(), ErrorLogger.describe(e));
            EnrollmentService.notifyError(owner, new ProvisioningServiceError(ProvisioningServiceErrorCodes.ASM_ERROR, 0, -102, null, decode("",
                    TextUtils.indexOf("", '0') + 6564).intern() + e.getMessage(), null));
        }
    }
}
