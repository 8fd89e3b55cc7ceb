package util.provisioning;

import android.content.Context;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.provisioning.ProvisioningServiceManager;
import com.welrotec.mfs.mwsdk.provisioning.listener.DataPreparationListener;
import com.welrotec.mfs.mwsdk.provisioning.model.DataPreparationResponse;
import com.welrotec.mfs.mwsdk.provisioning.model.EnrollmentStatus;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.VasProvisioningBusinessService;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import util.core.app.crypto.Base64Codec;
import util.bytes.ByteUtils;
import util.card.ProvisioningErrorMapper;
import util.logging.SecureLogger;
import util.notify.NotificationHolder;
import util.payload.BaseResponse2;
import util.payload.PayloadRequest;
import util.payload.ResponsePayload;
import util.core.protect.decode.CipherTable;
import util.core.protect.decode.DecodeState;
import util.core.protect.decode.XorDecodeState;

/**
 * Use ProvisioningBusinessImpl as singleton
 * <p>
 * This is a Singleton class
 */
public class ProvisioningBusinessImpl implements VasProvisioningBusinessService {

    private static final String className;
    public static ProvisioningBusinessImpl instance = null;
    private DataPreparationListener listener;

    static {
        initKey();
        className = ProvisioningBusinessImpl.class.getName();}

    /**
     * @return instance of {@code ProvisioningBusinessImpl}
     */
    public synchronized static ProvisioningBusinessImpl getInstance(final Context context) {
        if (instance == null) {
            instance = new ProvisioningBusinessImpl();
        }

        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        SecureLogger.logDebug(decodeString("", 37579).intern(), decodeString("", 60703).intern());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDataPreparation(final String requestId, final String tokenUniqueReference, final JSONObject payload, final DataPreparationListener listener) {
        SecureLogger.logDebug(decodeString("", 37579).intern(), decodeString("", 43049).intern());
        startRequest(requestId, tokenUniqueReference, payload, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        SecureLogger.logDebug(decodeString("", 37579).intern(), decodeString("", 56857).intern());
    }

    private static long key;

    public static void initKey() {
        key = -7123032160775969782L;
    }

    private void checkRequestArgs(final String requestId, final String tokenUniqueReference, final JSONObject payload, final DataPreparationListener listener) {
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(tokenUniqueReference) || payload == null || payload.toString().equals("") || listener == null) {
            throw new IllegalArgumentException( decodeString("", 59539).intern());
        }
    }

    private void startRequest(final String requestId, final String tokenUniqueReference, final JSONObject payload, final DataPreparationListener listener) {
        this.listener = listener;
        if (!isEnrolled2()) {
            listener.onError(requestId, new ProvisioningServiceError(ProvisioningServiceErrorCodes.ENROLLMENT_REQUIRED, 0, 0, null, decodeString("", 20201).intern(), null));
            return;
        }

        // Check if it is ready to continue
        checkRequestArgs(requestId, tokenUniqueReference, payload, listener);

        // Decrypt JSONObject
        final JSONObject jsonObject = decryptFields(payload);

        // Process Task
        Thread enrollmentRequestTask = new Thread(new EnrollmentTask(requestId, tokenUniqueReference, jsonObject));
        enrollmentRequestTask.start();

    }

    private boolean isEnrolled2() {
        if (((EnrollmentService) ProvisioningServiceManager.getEnrollingBusinessService()).isEnrolled() == EnrollmentStatus.ENROLLMENT_COMPLETE) {
            return true;
        } else {

            return false;
        }
    }

    private JSONObject decryptFields(final JSONObject jsonObject) {
        try {
            final Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                final Object value = jsonObject.opt(key);
                // String values are replaced by their decoded form
                if (value instanceof String) {
                    final String v = jsonObject.getString(key);
                    jsonObject.put(key, new String(Base64Codec.INSTANCE.decode(ByteUtils.toBytes(v))));
                }
                // Nested objects are processed recursively
                if (value instanceof JSONObject) {
                    decryptFields((JSONObject) value);
                }
            }
        } catch (final JSONException e) {
            throw new IllegalArgumentException( decodeString("", 27551).intern());
        }

        return jsonObject;
    }

    /**
     * A runnable task that performs the data preparation request
     */
    public final class EnrollmentTask implements Runnable {
        private final String requestId;
        private final String tokenId;
        private final JSONObject payload;

        /**
         * @param requestId The id of the request
         * @param tokenId   The token id
         * @param payload   The decrypted payload object
         */
        public EnrollmentTask(final String requestId, final String tokenId, final JSONObject payload) {
            this.requestId = requestId;
            this.tokenId = tokenId;
            this.payload = payload;
        }

        @Override
        public void run() {
            AsyncResult<BaseResponse2> enrollmentRequestAsyncResult = (new PayloadRequest(requestId, tokenId, payload)).execute();
            if (enrollmentRequestAsyncResult != null && enrollmentRequestAsyncResult.isSuccessful()) {
                getClassName();
                ResponsePayload responsePayload = (ResponsePayload) enrollmentRequestAsyncResult.getResult();
                if (responsePayload == null) {
                    dispatchError(ProvisioningBusinessImpl.this, requestId, ProvisioningErrorMapper.fromAsyncResult(enrollmentRequestAsyncResult));
                } else {
                    DataPreparationResponse dataPreparationResponse = new DataPreparationResponse(responsePayload.getRequestId(), responsePayload.getPayloadBytes());
                    dispatchSuccess(ProvisioningBusinessImpl.this, requestId, dataPreparationResponse);
                }
            } else if (enrollmentRequestAsyncResult == null) {
                getClassName();
                dispatchError(ProvisioningBusinessImpl.this, requestId, ProvisioningErrorMapper.fromAsyncResult(enrollmentRequestAsyncResult));
            } else if (!enrollmentRequestAsyncResult.isSuccessful()) {
                getClassName();
                dispatchError(ProvisioningBusinessImpl.this, requestId, ProvisioningErrorMapper.fromAsyncResult(enrollmentRequestAsyncResult));
            }
        }
    }

    private void notifySuccess(final String requestId, final DataPreparationResponse responseData) {
        NotificationHolder.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SecureLogger.logDebug(decodeChars(4, 1, true, "", 200).intern(), decodeChars(12, 5, true, "", 201).intern());
                    listener.onSuccess(requestId, responseData);
                }
            }
        });
    }

    private void notifyError(final String requestId, final ProvisioningServiceError error) {
        NotificationHolder.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SecureLogger.logDebug(decodeText("", 4).intern(), decodeText("", 12).intern());
                    listener.onError(requestId, error);
                }
            }
        });
    }

    // Decodes a string by offsetting, rotating and optionally reversing its characters
private static String decodeChars(int length, int shift, boolean flip,  String input, int index) {
        char[] cArray = input == null ? null : input.toCharArray();
        synchronized (DecodeState.lock) {
            char[] decoded = new char[length];
            DecodeState.index = 0;

            while (DecodeState.index < length) {
                DecodeState.current = cArray[DecodeState.index];
                decoded[DecodeState.index] = (char) (DecodeState.current + index);
                decoded[DecodeState.index] -= 126;
                DecodeState.index++;
            }
            if (shift > 0) {
                DecodeState.shift = shift;
                char[] temp = new char[length];
                System.arraycopy(decoded, 0, temp, 0, length);
                System.arraycopy(temp, 0, decoded, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(temp, DecodeState.shift, decoded, 0, length - DecodeState.shift);
            }
            if (flip) {
                char[] flippedArray = new char[length];
                for (int i = 0; i < length; i++) {
                    flippedArray[i] = decoded[length - i - 1];
                }
                decoded = flippedArray;
            }


            return new String(decoded);
        }
    }

    public static void dispatchSuccess(ProvisioningBusinessImpl impl, String requestId, DataPreparationResponse responseData) {
        impl.notifySuccess(requestId, responseData);
    }

    public static void dispatchError(ProvisioningBusinessImpl impl, String requestId, ProvisioningServiceError error) {
        impl.notifyError(requestId, error);
    }

    public static DataPreparationListener getListener(ProvisioningBusinessImpl impl) {

        return impl.listener;
    }

    public static String getClassName() {
        return className;
    }

    // Decodes a string with a 16-round block cipher working on pairs of characters
    private static String decodeText(String input, int offset) {
        char[] encoded = input == null ? null : input.toCharArray();

        int v0, v1;

        synchronized (CipherTable.lock) {
            char[] result = new char[encoded.length];
            CipherTable.index = 0;

            while (CipherTable.index < encoded.length) {
                v0 = encoded[CipherTable.index];
                v1 = encoded[CipherTable.index + 1];

                int sum = 0xE370;

                for (int i = 0; i < 16; i++) {
                    v1 = (char) (v1 - (v0 + sum ^ (v0 << 4) + '\u94b6' ^ (v0 >>> 5) + '\u6252'));
                    v0 = (char) (v0 - (v1 + sum ^ (v1 << 4) + '\uc6a9' ^ (v1 >>> 5) + '\u6002'));
                    sum -= 0x9E37;
                }

                result[CipherTable.index] = (char) v0;
                result[CipherTable.index + 1] = (char) v1;
                CipherTable.index += 2;
            }

            return new String(result, 0, offset);
        }
    }

    // Decodes a string by XOR with the key and a position-dependent value
    private static String decodeString(String encoded, int length) {

        char[] chars = encoded == null ? null : encoded.toCharArray();

        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = length;
            char[] decoded = new char[chars.length];
            XorDecodeState.index = 0;

            while (XorDecodeState.index < decoded.length) {
                decoded[XorDecodeState.index] = (char) (chars[XorDecodeState.index] ^ (key ^ (XorDecodeState.key * XorDecodeState.index)));
                XorDecodeState.index++;
            }

            return new String(decoded);
        }
    }
}
