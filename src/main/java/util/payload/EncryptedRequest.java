package util.payload;

import android.media.AudioTrack;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import util.collect.MethodMarker;
import util.async.AsyncOutcome;
import util.bytes.ByteUtils;
import util.sdk.core.encoding.Base64Codec;
import util.transport.api.Codec;
import util.transport.api.CryptoProvider;
import util.transport.api.ProtocolException2;
import util.crypto.bytes.ErrorLogger;
import util.json.JsonFieldExtractor;
import util.logging.SecureLogger;
import util.sdk.text.decode.CipherState;
import util.sdk.text.decode.DecodeState3;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class EncryptedRequest extends BaseRequest2 {

    private static int lastOp;
    private static int opState = 1;
    private final byte[] encryptedBody;
    private final byte[] encryptedHeader;
    private final String deviceId;
    private final String token;
    private static char[] table;
    private static long seed;

    @Override
    @MethodMarker
    public AsyncResult<BaseResponse2> execute(BaseResponse2 response) {
        SecureBytes blob = new SecureBytes(response.getMessage());
        blob.setMessageType(response.getMessageType());
        blob.setPayload(response.getPayload());
        blob.setStatusCode(response.getStatusCode());
        if (response.getMessageType() == BaseResponse2.MessageType.SUCCESS) {
            opState = (lastOp + 19) % 128;
            try {
                String encodedKey = (String) response.getHeaders().get(unscrambleText("", 43573 - View.MeasureSpec.getMode(0)).intern());
                Codec codec = CryptoProvider.INSTANCE.getCodec();
                Base64Codec codec64 = Base64Codec.INSTANCE;
                byte[] data = codec64.encode(codec.decode(codec64.fromText(encodedKey)),
                        codec64.fromText((String) response.getHeaders().get(unscrambleText("", 40519 - (KeyEvent.getMaxKeyCode() >> 16)).intern())));
                byte[][] extracted = JsonFieldExtractor.extract(data, Arrays.asList(new String[]{unscrambleText("", 59009 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern(), decodeString(false, new int[0], "").intern()}));
                if (extracted.length != 2) {
                    throw new InternalComponentException(decodeString(true, new int[0], "").intern());
                }
                opState = (lastOp + 23) % 128;
                if (extracted[0] == null || extracted[1] == null) {
                    throw new InternalComponentException(decodeString(true, new int[0], "").intern());
                }

                byte[] mask = codec64.decode(extracted[0]);
                byte[] dataPayload = codec64.decode(extracted[1]);
                SecureLogger.logBytes(unscrambleText("", View.resolveSizeAndState(0, 0, 0) + 43133).intern(), mask);
                blob.setMask(mask);
                blob.setData(dataPayload);
                ByteUtils.wipeAll(extracted[0], extracted[1], data, mask, dataPayload);
                lastOp = (opState + 3) % 128;
            } catch (ProtocolException2 | InternalComponentException | IOException e) {
                SecureLogger.logError(decodeString(false, new int[0], "").intern(), ErrorLogger.formatError(e));
                e.getMessage();
                return new AsyncOutcome<>(blob, false, decodeString(true, new int[0], "").intern());
            }
        }
        return new AsyncOutcome<>(blob, true, null);
    }


    @Override
    public Map<String, String> buildParams() throws ProtocolException2, InternalComponentException {
        Map<String, String> params = super.buildParams();
        params.put(decodeString(true, new int[0], "").intern(), deviceId);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        params.put(unscrambleText("", 8681 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(), token);
        Base64Codec codec = Base64Codec.INSTANCE;
        String encodedHeader = new String(codec.transform(encryptedHeader));
        params.put(unscrambleText("", 44021 - KeyEvent.keyCodeFromString("")).intern(), encodedHeader);
        String encodedBody = new String(codec.transform(encryptedBody));
        float minVolume = AudioTrack.getMinVolume();
        params.put(unscrambleText("", (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 35023).intern(), encodedBody);
        lastOp = (opState + 77) % 128;
        return params;
    }

    public EncryptedRequest(String deviceId, String token, byte[] encryptedHeader, byte[] encryptedBody) {
        super(unscrambleText("", 50359 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());
        this.deviceId = deviceId;
        this.token = token;
        this.encryptedHeader = encryptedHeader.clone();
        this.encryptedBody = encryptedBody.clone();
    }

    // Decodes an obfuscated string from the shared table: params holds offset, length, shift and rotation.
    private static String decodeString(boolean reverse, int[] params, String mask) {
        try {
            byte[] bytes = mask != null ? mask.getBytes("") : null;
            String result;
            synchronized (CipherState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (bytes != null) {
                    char[] decoded = new char[length];
                    CipherState.index = 0;
                    char previous = '\0';
                    while (CipherState.index < length) {
                        int i = CipherState.index;
                        if (bytes[i] == 1) {
                            decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                        } else {
                            decoded[i] = (char) ((chars[i] << 1) - previous);
                        }
                        previous = decoded[i];
                        CipherState.index = i + 1;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int i = CipherState.index;
                        reversed[i] = chars[length - i - 1];
                        CipherState.index = i + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int i = CipherState.index;
                        chars[i] -= params[2];
                        CipherState.index = i + 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    // Decodes an obfuscated string by XOR with the key, the position and the seed.
    private static String unscrambleText(String input, int seedOffset) {
        char[] characters = input != null ? input.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            DecodeState3.key = seedOffset;
            char[] decrypted = new char[characters.length];
            DecodeState3.index = 0;
            while (DecodeState3.index < characters.length) {
                int index = DecodeState3.index;
                decrypted[index] = (char) (int) (characters[index] ^ DecodeState3.key * index ^ seed);
                DecodeState3.index++;
            }
            return new String(decrypted);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        seed = 9206905419984302046L;
        table = new char[0];
    }
}
