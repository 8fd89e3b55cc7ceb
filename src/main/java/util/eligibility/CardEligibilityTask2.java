package util.eligibility;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.EligibilityData;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.InstrumentData;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.CardEligibilityListener;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import util.callback.SourceHolder;
import util.codec2.CryptoUtils;
import util.codec2.TaskExecutor;
import util.sdk.core.check.DeviceChecker;
import util.network.retry.EnrollmentRequest;
import util.network.retry.HttpResponse2;
import util.network.retry.ResponseException;
import util.network.retry.RetryManager;
import util.wallet.strings.cipher.DecodeState5;

final class CardEligibilityTask2 implements Runnable {

    final EnrollmentManager outer;
    final CardEligibilityListener listener;

    final EligibilityData eligibilityData;
    final InstrumentData instrumentData;

    public CardEligibilityTask2(EnrollmentManager outer, CardEligibilityListener listener, EligibilityData eData, InstrumentData iData) {
        this.outer = outer;
        this.listener = listener;
        this.eligibilityData = eData;
        this.instrumentData = iData;
    }

    @Override
    public void run() {

        byte[] newPrivKey = null;
        byte[] newTransportKey = null;


        DigitizationResult digitizationResult;

        try {

            Context context = TaskExecutor.getInstance().getContext();

            if (context == null) {
                digitizationResult = new DigitizationResult();
                digitizationResult.setCode(MGErrorCode.CONTEXT_MISSING_ERROR);
                digitizationResult.setMessage(decodeString((short) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        (byte) (82 - TextUtils.getTrimmedLength("")),
                        (ViewConfiguration.getPressedStateDuration() >> 16) - 1705929420,
                        TextUtils.getCapsMode("", 0, 0) - 551087035,
                        -103 - Long.compare(SystemClock.uptimeMillis(), 0L)).intern());
                EnrollmentManager.deliverResult(outer, listener, digitizationResult);
                return;
            }

            if (!DeviceChecker.isSupported(context)) {
                digitizationResult = new DigitizationResult();

                digitizationResult.setCode(MGErrorCode.BLOCKED_SECURE_WALLET_ENROLLMENT_REQUIRED);
                digitizationResult.setMessage(decodeString((short) View.resolveSize(0, 0),
                        (byte) (Color.rgb(0, 0, 0) + 16777229),
                        -1705929400 - TextUtils.indexOf("", "", 0, 0),
                        AndroidCharacter.getMirror('0') - 551087066,
                        -86 - (ViewConfiguration.getTouchSlop() >> 8)).intern());
                EnrollmentManager.deliverResult(outer, listener, digitizationResult);
                return;
            }

            EnrollmentManager.applyConfig(outer, CryptoUtils.loadConfig());

            SecurityPayload encryptedPrivateKey = (SecurityPayload) PayloadFactory.getInstance().createPayload(
                    decodeString((short) View.MeasureSpec.getSize(0),
                            (byte) (7 - TextUtils.indexOf("", "")),
                            -1705929410 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            TextUtils.lastIndexOf("", '0') - 551086982,
                            -102 - Color.argb(0, 0, 0, 0)).intern());
            newPrivKey = encryptedPrivateKey.getPayload();

            byte[] deviceToken = DeviceChecker.getDeviceId(TaskExecutor.getInstance().getContext()).getBytes();
            newTransportKey = CryptoUtils.generateTransportKey();
            String authData = "";

            if (CryptoUtils.getSalt() != null) {
                authData = new String(CryptoUtils.getSalt(), StandardCharsets.UTF_8);
            }

            EnrollmentRequest request = EnrollmentManager.buildRequest(outer, EnrollmentManager.getSession(outer), eligibilityData, instrumentData,
                    new String(newPrivKey, StandardCharsets.UTF_8), new String(deviceToken, StandardCharsets.UTF_8),
                    new String(newTransportKey, StandardCharsets.UTF_8), authData);
            byte code = SourceHolder.getInstance().readByte();
            if (code != (byte) 0xA5) {
                sequenceIndex = (cursor + 73) % 128;
                EnrollmentManager.deliverCode(outer, listener, PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8 | code);
                return;
            }

            if (EnrollmentManager.isBlocked(outer)) {
                EnrollmentManager.deliverCode(outer, listener, PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8 | 0x5c);
                return;
            }

            HttpResponse2 response = RetryManager.getInstance().execute(request);

            String responseBody = new String(response.getBody(), StandardCharsets.UTF_8);
            String payload = PayloadCodec.getInstance().parseResponse(response);

            if (HttpResponse2.matchesKey(payload)) {
                sequenceIndex = (cursor + 89) % 128;
                EnrollmentManager.finishEnrollment(outer, response, listener);
                sequenceIndex = (cursor + 71) % 128;
                return;
            }
            digitizationResult = new DigitizationResult();
            digitizationResult.setBody(payload);

            String message = PayloadCodec.getInstance().buildMessage(response);
            digitizationResult.setMessage(message);

            EnrollmentManager.deliverResult(outer, listener, digitizationResult);

        } catch (ResponseException error) {
            digitizationResult = CryptoUtils.toResult(error);
            EnrollmentManager.deliverError(outer, listener, digitizationResult);
        } catch (JSONException je) {
            digitizationResult = new DigitizationResult();
            digitizationResult.setCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
            digitizationResult.setMessage(je.getMessage());
            EnrollmentManager.deliverError(outer, listener, digitizationResult);
        } catch (final Exception ex) {
            digitizationResult = new DigitizationResult();
            digitizationResult.setCode(MGErrorCode.INTERNAL_ERROR);
            digitizationResult.setMessage(ex.getMessage());
            EnrollmentManager.deliverError(outer, listener, digitizationResult);
        } finally {
            CryptoUtils.wipe(newPrivKey, newTransportKey);
        }
    }

    // Control-flow counters
    private static int cursor;
    private static int sequenceIndex = 1;
    private static int charKey = 1705929487;
    private static int byteKey = 551087035;
    private static short[] encryptedShorts;
    private static byte[] encryptedBytes = {};
    private static int shiftAmount = 122;

    /**
     * Decodes an obfuscated string from the encrypted table.
     */
    private static String decodeString(short str_uni, byte bite, int str_idx, int str_pos, int str_length) {
        String decoded;
        synchronized (DecodeState5.lock) {

            StringBuilder result = new StringBuilder();

            int shift = shiftAmount;
            int n = str_length + shift;
            int lengthFromTable = 0;
            if (n == -1) {
                lengthFromTable = 1;
            }

            // the length is stored in the table itself
            if (lengthFromTable != 0) {
                byte[] bytes = encryptedBytes;
                if (bytes != null) {
                    n = (byte) (bytes[byteKey + str_pos] + shift);
                } else {
                    n = (short) (encryptedShorts[byteKey + str_pos] + shift);
                }
            }

            if (n > 0) {

                DecodeState5.index = str_pos + n - 2 + byteKey + lengthFromTable;
                result.append(DecodeState5.current = (char) (str_idx + charKey));
                DecodeState5.previous = DecodeState5.current;

                DecodeState5.counter = 1;
                while (DecodeState5.counter < n) {
                    byte[] bytes = encryptedBytes;
                    if (bytes != null) {
                        byte aByte = bytes[DecodeState5.index--];
                        DecodeState5.current = (char) (DecodeState5.previous + ((byte) (aByte + str_uni) ^ bite));
                    } else {
                        short val = encryptedShorts[DecodeState5.index--];
                        DecodeState5.current = (char) (DecodeState5.previous + ((short) (val + str_uni) ^ bite));
                    }
                    result.append(DecodeState5.current);
                    DecodeState5.previous = DecodeState5.current;
                    DecodeState5.counter++;
                }
            }
            decoded = result.toString();
        }
        return decoded;
    }

}
