package util.eligibility;

import android.content.Context;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.InputMethod;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.WalletAccountData;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.CardEligibilityListener;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import util.internal.codec.cipher.CipherState;
import util.codec2.CryptoUtils;
import util.codec2.TaskExecutor;
import util.callback.SourceHolder;
import util.network.retry.EnrollmentRequest;
import util.network.retry.ResponseException;
import util.network.retry.RetryManager;
import util.network.retry.HttpResponse2;
import util.sdk.core.check.DeviceChecker;

/**
 * Task for checking card eligibility.
 */
final class CardEligibilityTask implements Runnable {
    private static int phase;
    private static int seed = 1;
    private static char[] charTable = {};

    final EnrollmentManager outer;
        final CardEligibilityListener listener;
        final byte[] keyBytes;
    final InputMethod inputMethod;
        final String reference;
    final WalletAccountData accountData;
    final String label;

    public CardEligibilityTask(EnrollmentManager outer,
                               final CardEligibilityListener listener,
                               final byte[] keyBytes,
                               final InputMethod inputMethod,
                               final String reference,
                               final WalletAccountData accountData,
                               final String label) {
        this.outer = outer;
        this.listener = listener;
        this.keyBytes = keyBytes;
        this.inputMethod = inputMethod;
        this.reference = reference;
        this.accountData = accountData;
        this.label = label;
    }

    /**
     * Rebuilds a string from a slice of the character table.
     */
    private static String decodeString(boolean factor, int[] params, String input) throws UnsupportedEncodingException {
        byte[] inputBytes = input != null ? input.getBytes("") : null;
        String r;
        synchronized(CipherState.lock) {
                int offset = params[0];
                int length = params[1];
                int epsilon = params[2];
                int bit = params[3];
                char[] table = charTable;
                char[] output = new char[length];
                System.arraycopy(table, offset, output, 0, length);
                if (inputBytes != null) {
                    char[] rotation = new char[length];
                    CipherState.counter = 0;
                    char previous = '\0';
                    while (CipherState.counter < length) {
                        int index = CipherState.counter;
                        if (inputBytes[index] == 1) {
                            rotation[index] = (char) ((output[index] << 1) + 1 - previous);
                        } else {
                            rotation[index] = (char) ((output[index] << 1) - previous);
                        }
                        previous = rotation[index];
                        CipherState.counter = index + 1;
                    }
                    output = rotation;
                }
                    if (bit > 0) {
                        char[] tmp = new char[length];
                        System.arraycopy(output, 0, tmp, 0, length);
                        System.arraycopy(tmp,  bit, output,  0, (-bit + length));
                        System.arraycopy(tmp,  0, output,  (length - bit),  bit);
                    }

                    if (factor) {
                        char[] tmp = new char[length];
                        CipherState.counter = 0;
                        while (CipherState.counter < length) {
                            int index = CipherState.counter;
                            tmp[index] = output[length - index - 1];
                            CipherState.counter = index + 1;
                        }
                        output = tmp;
                    }

                    if (epsilon > 0) {
                        CipherState.counter = 0;
                        while (CipherState.counter < length) {
                            int index = CipherState.counter;
                            output[index] -= epsilon;
                            CipherState.counter = index + 1;
                        }
                    }
            r = new String(output);
        }
        return r;
    }

    @Override
    public void run() {
        byte[] payload = null;
        byte[] nonce = null;

        try {
            Context context = TaskExecutor.getInstance().getContext();
            if (context == null) {
                final DigitizationResult result = new DigitizationResult();
                result.setCode(MGErrorCode.CONTEXT_MISSING_ERROR);
                result.setDetail(decodeString(false, new int[]{}, "").intern());
                EnrollmentManager.reportResult(outer, listener, result);
                CryptoUtils.wipe(null, null);
                return;
            }
            if (!DeviceChecker.isSupported(context)) {
                final DigitizationResult result = new DigitizationResult();
                result.setCode(MGErrorCode.BLOCKED_SECURE_WALLET_ENROLLMENT_REQUIRED);
                result.setDetail(decodeString(false, new int[]{}, "").intern());
                EnrollmentManager.reportResult(outer, listener, result);
                CryptoUtils.wipe(null, null);
                return;
            }
            EnrollmentManager.setSession(outer, CryptoUtils.createSession());

            payload = ((ConnectionConfig) PayloadFactory.getInstance()
                    .build(decodeString(true, new int[]{}, null).intern())).ˏ();

            byte[] deviceInfo = DeviceChecker.getDeviceId(TaskExecutor.getInstance().getContext()).getBytes();
            nonce = CryptoUtils.generateNonce();
            String extra = CryptoUtils.getExtraBytes() == null ? ""
                    : new String(CryptoUtils.getExtraBytes(), StandardCharsets.UTF_8);
            Charset charset = StandardCharsets.UTF_8;
            EnrollmentRequest request = EnrollmentManager.buildRequest(outer, EnrollmentManager.getSession(outer),
                    keyBytes, inputMethod, reference,
                    new String(payload, charset), new String(deviceInfo, charset), new String(nonce, charset),
                    extra, accountData, label);

            // Any status other than -91 means the integrity check failed
            byte status = SourceHolder.getInstance().readByte();
            if (status != -91) {
                int code = PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8 | status;
                EnrollmentManager.notifyDeviceError(outer, listener, code);
                CryptoUtils.wipe(payload, nonce);
                return;
            }

            if (EnrollmentManager.isDeviceCompromised(outer)) {
                int step = seed + 43;
                phase = step % 128;
                if (step % 2 != 0) {
                    int code = PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() % 89 ^ 0x12;
                    EnrollmentManager.notifyDeviceError(outer, listener, code);
                    byte[][] buffers = new byte[2][];
                    buffers[1] = payload;
                    buffers[1] = nonce;
                    CryptoUtils.wipeAll(buffers);
                    return;
                }
                int code = PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8 | 0x5c;
                EnrollmentManager.notifyDeviceError(outer, listener, code);
                CryptoUtils.wipe(payload, nonce);
                return;
            }

            HttpResponse2 response = RetryManager.getInstance().execute(request);
            new String(response.getBody(), charset);
            String errorCode = PayloadCodec.getInstance().getResultCode(response);
            if (HttpResponse2.matchesKey(errorCode)) {
                EnrollmentManager.handleResponse(outer, response, listener);
            } else {
                final DigitizationResult errorResult = new DigitizationResult();
                errorResult.setServerErrorCode(errorCode);
                errorResult.setDetail(PayloadCodec.getInstance().getResultMessage(response));
                EnrollmentManager.reportResult(outer, listener, errorResult);
                phase = (seed + 121) % 128;
            }
            CryptoUtils.wipe(payload, nonce);
            seed = (phase + 51) % 128;
        } catch (ResponseException e) {
            try {
                final DigitizationResult result = CryptoUtils.toResult(e);
                EnrollmentManager.deliverResult(outer, listener, result);
            } finally {
                CryptoUtils.wipe(payload, nonce);
            }
        } catch (JSONException e) {
            try {
                final DigitizationResult result = new DigitizationResult();
                result.setCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
                result.setDetail(e.getMessage());
                EnrollmentManager.deliverResult(outer, listener, result);
            } finally {
                CryptoUtils.wipe(payload, nonce);
            }
        } catch (final Exception e) {
            try {
                final DigitizationResult result = new DigitizationResult();
                result.setCode(MGErrorCode.INTERNAL_ERROR);
                result.setDetail(e.getMessage());
                EnrollmentManager.deliverResult(outer, listener, result);
            } finally {
                CryptoUtils.wipe(payload, nonce);
            }
        } catch (Throwable e) {
            CryptoUtils.wipe(payload, nonce);
            throw e;
        }
    }
}
