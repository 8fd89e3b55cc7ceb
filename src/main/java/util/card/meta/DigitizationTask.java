package util.card.meta;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.MGDigitizationListener;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import util.codec2.CryptoUtils;
import util.codec2.TaskExecutor;
import util.eligibility.CardRecords;
import util.eligibility.CardSession;
import util.eligibility.DigitizationResult;
import util.eligibility.PayloadCodec;
import util.card.core.eligibility.PayloadEntry;
import util.eligibility.PayloadFactory;
import util.network.retry.EnrollmentRequest;
import util.network.retry.HttpResponse2;
import util.network.retry.ResponseException;
import util.network.retry.RetryManager;
import util.card.security.cipher.CipherState2;

/**
 * Runs the digitization request and reports the outcome to the listener.
 */
final class DigitizationTask implements Runnable {

    private static int flowIndex = 1;
    private static int flowCounter = 0;
    private static char xorChar = '\u7a2d';
    private static long xorLong;
    private static int xorInt;


    final DigitizationClient client;
    final byte[] bytes;

    final MGDigitizationListener listener;

    /**
     * @param client the owning client instance
     * @param bytes  byte payload for digitization
     */
    public DigitizationTask(final DigitizationClient client, final byte[] bytes, final MGDigitizationListener listener) {
        this.client = client;
        this.bytes = bytes;
        this.listener = listener;
    }

    @Override
    public void run() {
        byte[] encKeyBytes = null;
        byte[] encBodyBytes = null;
        byte[] encSigBytes = null;

        try {
            final CardSession session = CardSession.getInstance(TaskExecutor.getInstance().snapshot());

            encKeyBytes = ((PayloadEntry) PayloadFactory.create()
                    .forCard(decode((char) (-1 - android.os.Process.getGidForName("")),
                            ViewConfiguration.getPressedStateDuration() >> 16, "\0\0\0\0",
                            "",
                            "").intern()))
                    .getPayload();
            encSigBytes = CryptoUtils.encrypt(TaskExecutor.getInstance().snapshot()).getBytes();

            encBodyBytes = CryptoUtils.generateKey();
            final EnrollmentRequest request = DigitizationClient.buildRequest(client,
                    DigitizationClient.getAppId(client),
                    bytes,
                    new String(encKeyBytes, StandardCharsets.UTF_8),
                    new String(encBodyBytes, StandardCharsets.UTF_8),
                    new String(encSigBytes, StandardCharsets.UTF_8),
                    client.getDeviceInfo());

            final HttpResponse2 response = RetryManager.getInstance().execute(request);
            // Tag and body are read but not logged
            String tag = DigitizationClient.lastResponse;
            new String(response.getBody(), StandardCharsets.UTF_8);

            final String json = PayloadCodec.getInstance()
                    .toJson(response);
            if (HttpResponse2.matchesKey(json)) {
                client.reportError(DigitizationClient.getCardId(client), listener);
                flowCounter = (flowIndex + 47) % 128;
            } else {
                final DigitizationResult result = new DigitizationResult();
                result.setJson(json);
                char key = (char) (TextUtils.getOffsetBefore("", 0) + 47102);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (decode(key,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1,
                        "\0\0\0\0", "", "")
                        .intern().equalsIgnoreCase(json)) {
                    int branchStep = flowIndex + 107;
                    flowCounter = branchStep % 128;
                    int branchParity = branchStep % 2;
                    CardRecords.removeCard(DigitizationClient.getCardId(client));
                    DigitizationClient.handleSession(client, session, DigitizationClient.getCardId(client));
                    if (branchParity != 0) {
                        int branchFault = 67 / 0;
                    }
                }
                result.setMessage(PayloadCodec.getInstance()
                        .toResult(response));
                DigitizationClient.notifyResult(client, listener, result);
            }

        } catch (final ResponseException e) {
            final DigitizationResult result = CryptoUtils.errorResult(e);
            DigitizationClient.notifyResult(client, listener, result);
        } catch (final JSONException e) {
            final DigitizationResult result = new DigitizationResult();
            result.setErrorCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
            result.setMessage(e.getMessage());
            DigitizationClient.notifyResult(client, listener, result);
        } catch (final Exception e) {
            final DigitizationResult result = new DigitizationResult();
            result.setErrorCode(MGErrorCode.INTERNAL_ERROR);
            result.setMessage(e.getMessage());
            DigitizationClient.notifyResult(client, listener, result);
        } finally {
            CryptoUtils.wipe(encKeyBytes, encSigBytes, encBodyBytes);
        }
        int step = flowCounter + 35;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int fault = 86 / 0;
        }
    }

    // Decodes an obfuscated string constant with a rolling key stream
    private static String decode(char keyA, int keyB, String input, String extra, String extra2) {
        char[] keys0 = extra2 == null ? null : extra2.toCharArray();
        char[] keys1 = extra == null ? null : extra.toCharArray();
        char[] keys2 = input == null ? null : input.toCharArray();
        synchronized (CipherState2.lock) {
            char[] keyStream0 = keys0.clone();
            char[] keyStream1 = keys2.clone();
            keyStream0[0] = (char) (keyStream0[0] ^ keyA);
            keyStream1[2] = (char) (keyStream1[2] + keyB);
            char[] encoded = keys1;
            int length = encoded.length;
            char[] decoded = new char[length];
            CipherState2.index = 0;
            while (true) {
                int i = CipherState2.index;
                if (i < length) {
                    int nextIndex = (i + 2) % 4;
                    int nextIndex2 = (i + 3) % 4;
                    int temp1 = (keyStream0[i % 4] * 32718) + keyStream1[nextIndex];
                    char nextValue = (char) (temp1 % 65535);
                    CipherState2.keyChar = nextValue;
                    keyStream1[nextIndex2] = (char) (((keyStream0[nextIndex2] * 32718) + keyStream1[nextIndex]) / 65535);
                    keyStream0[nextIndex2] = nextValue;
                    int d = CipherState2.index;
                    decoded[d] = (char) (nextValue ^ encoded[d]);
                    decoded[CipherState2.index] = (char) (decoded[CipherState2.index] ^ xorLong);
                    decoded[CipherState2.index] = (char) (decoded[CipherState2.index] ^ xorInt);
                    decoded[CipherState2.index] = (char) (decoded[CipherState2.index] ^ xorChar);
                    CipherState2.index++;
                } else {
                    String decodedResult = new String(decoded);
                    return decodedResult;
                }
            }
        }
    }
}
