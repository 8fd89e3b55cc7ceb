package util.crypto3;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.core.strings.cipher.CipherTable;
import util.core.strings.cipher.DecodeState3;
import util.bytes.ByteUtils;
import util.card2.CardInfo2;
import util.card2.CardProfile;
import util.codec.ByteBlob;
import util.codec.DigestBuilder;
import util.crypto.bytes.ErrorKeys;

/**
 * Helper class for Provisioning
 */
public final class ProvisioningUtils {

    private static final String TAG = ProvisioningUtils.class.getName();
    private static long keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static char keyE;

    static {
        initKeys();
    }

    public static void initKeys() {
        keyA = 4713517793906479227L;
        keyB = '\u2c87';
        keyC = '\u3ba6';
        keyD = '\ue6e6';
        keyE = '\u23f5';
    }

    public static boolean isNotEmpty(String s) {
        return (s != null && s.length() != 0);
    }

    public static void validateNotNull(CardInfo2 cardInfo) {
        if (cardInfo == null) {
            throw new IllegalArgumentException(decipher("", 18).intern());
        }
    }

    public static CardProfile fromNameBytes(byte[] cardProfileName) {

        return Arrays.equals(CardProfile.PRIMARY.name().getBytes(), cardProfileName) ? CardProfile.PRIMARY : CardProfile.FALLBACK;
    }

    public static DigitalizedCardState cardStateFromBytes(byte[] cardState) {
        ByteUtils.record(DigitalizedCardState.ACTIVE.name().getBytes());
        ByteUtils.record(DigitalizedCardState.SUSPENDED.name().getBytes());
        ByteUtils.record(cardState);

        return Arrays.equals(DigitalizedCardState.ACTIVE.name().getBytes(), cardState) ? DigitalizedCardState.ACTIVE : DigitalizedCardState.SUSPENDED;
    }

    public static void checkNotEmpty(String s) {
        if (s == null || s.length() == 0) {
            throw new IllegalArgumentException(decodeXor("", 5923).intern());
        }
    }

    // Parse the Json value with a candidate key (case-insensitive) from a given Json string
    // Only supports Json parsing in depth of 1
    public static String findJsonValue(String jsonData, String fieldName) {
        String fieldVal = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equalsIgnoreCase(fieldName)) {
                    fieldVal = jsonObject.get(key).toString();
                    return fieldVal;
                }
            }
        } catch (JSONException ignore) {
        }

        return fieldVal;
    }

    public static String findJsonValueQuiet(String jsonData, String fieldName) {
        String fieldVal = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equalsIgnoreCase(fieldName)) {
                    fieldVal = jsonObject.get(key).toString();
                    return fieldVal;
                }
            }
        } catch (Exception ignore) {
        }

        return fieldVal;
    }

    //Extract PAN Enrollment
    public static String extractToken(String walletId, String panEnrollment, String tokenInfo, String panEnrollmentReferences) {

        String paymentAppInstanceId = null;
        if (walletId.equalsIgnoreCase(decodeXor("", 12239).intern())) {
            if (panEnrollment == null || panEnrollment.isEmpty()) {
                if (panEnrollmentReferences != null && panEnrollmentReferences.isEmpty() != true) {
                    try {
                        JSONObject tokenInfoMct = new JSONObject(tokenInfo);
                        paymentAppInstanceId = tokenInfoMct.optString(decipher("", 3).intern());
                        ByteUtils.clear(paymentAppInstanceId.getBytes(StandardCharsets.UTF_8));
                    } catch (JSONException ignore) {
                    }
                }
            } else {
                try {
                    JSONObject singleTokenInfo;
                    JSONArray tokenInfoArray = new JSONObject(panEnrollment).getJSONArray(decipher("", 7).intern());
                    for (int i = 0; i < tokenInfoArray.length(); i++) {
                        singleTokenInfo = new JSONObject(tokenInfoArray.get(i).toString());
                        String status = singleTokenInfo.getString(decipher("", 3).intern());
                        if (status != null && status.equalsIgnoreCase(decodeXor("", 24137).intern())) {
                            status = singleTokenInfo.getString(decipher("", 12).intern());
                            if (status.equalsIgnoreCase(decodeXor("", 29599).intern())) {
                                paymentAppInstanceId = singleTokenInfo.getString(decipher("", 11).intern());
                                break;
                            }
                            if (status.equalsIgnoreCase(decodeXor("", 53017).intern())) {
                                paymentAppInstanceId = singleTokenInfo.getString(decipher("", 11).intern());
                                break;
                            }
                        }
                    }
                } catch (JSONException ignore) {
                }

                paymentAppInstanceId = hashPrefix(paymentAppInstanceId);
            }
        } else if (walletId.equalsIgnoreCase(decodeXor("", 34807).intern())) {
            try {
                panEnrollment = new JSONObject(panEnrollment).toString();
                tokenInfo = ProvisioningUtils.findJsonValue(panEnrollment, decodeXor("", 21503).intern());
                paymentAppInstanceId = ProvisioningUtils.findJsonValue(tokenInfo, decodeXor("", 46769).intern());
            } catch (JSONException ignore) {
            }
            paymentAppInstanceId = hashPrefix(paymentAppInstanceId);
        } else if (walletId.equalsIgnoreCase(decodeXor("", 60887).intern())) {
            try {
                JSONObject tokenInfoMct = new JSONObject(tokenInfo);
                paymentAppInstanceId = tokenInfoMct.optString(decodeXor("", 17903).intern());
                ByteUtils.clear(paymentAppInstanceId.getBytes(StandardCharsets.UTF_8));
            } catch (JSONException ignore) {
            }
        }
        return paymentAppInstanceId;
    }

    public static JSONObject mergeJson(JSONObject mainJson, JSONObject updateJson) {
        Iterator<String> keys = updateJson.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = updateJson.get(key);
                if (value instanceof JSONObject) {
                    mergeJson((JSONObject) mainJson.get(key), (JSONObject) value);
                } else {
                    mainJson.put(key, value);
                }
            }
        } catch (JSONException ignore) {
        }
        return mainJson;
    }

    public static String putJsonValue(String fieldName, String fieldValue, String jsonData) {
        String jSonContent = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonObject.put(fieldName, fieldValue);
            jSonContent = jsonObject.toString();
        } catch (JSONException ignore) {
        }

        return jSonContent;
    }

    private static String decipher(String context, int length) {
        char[] enc = (context == null) ? null : context.toCharArray();
        synchronized (CipherTable.LOCK) {
            {
                char[] res = new char[enc.length];
                CipherTable.position = 0;
                char[] ws = new char[2];
                while (CipherTable.position < enc.length) {
                    ws[0] = enc[CipherTable.position];
                    ws[1] = enc[CipherTable.position + 1];
                    int sum = 0xE370;
                    for (int i = 0; i < 16; i++) {
                        ws[1] -= ((ws[0] + sum) ^ ((ws[0] << 4) + keyE)) ^ ((ws[0] >>> 5) + keyC);
                        ws[0] -= ((ws[1] + sum) ^ ((ws[1] << 4) + keyB)) ^ ((ws[1] >>> 5) + keyD);
                        sum -= 0x9E37;
                    }
                    res[CipherTable.position] = ws[0];
                    res[CipherTable.position + 1] = ws[1];
                    CipherTable.position += 2;
                }
                return new String(res, 0, length);
            }
        }
    }

    private static String hashPrefix(String input) {

        // first 16 characters of the digest of the input
        byte[] heap = ByteUtils.toBytes(input);

        DigestBuilder db = new DigestBuilder().update(heap);

        String checkHash = db.append(new ByteBlob(87)).digest().substring(0, 16);

        ByteUtils.clear(checkHash.getBytes(StandardCharsets.UTF_8));

        return checkHash;
    }

    public static boolean matchesChecksum(byte[] cardId, byte[] tokenizedCardId, int n) {
        boolean checksumCheck = false;
        if (cardId != null && cardId.length > 0 && tokenizedCardId != null && tokenizedCardId.length > 0 && n > 0 && n <= 100) {
            int cardIdMagicNumber = extractFieldValue(cardId, 1);
            byte[] tokenizedCardIdCopy = Arrays.copyOfRange(tokenizedCardId, 0, tokenizedCardId.length);

            for (int i = 1; i <= n; i++) {

                if (extractFieldValue(tokenizedCardIdCopy, i) == cardIdMagicNumber) {
                    checksumCheck = true;
                    break;
                }
            }
        }

        return checksumCheck;
    }

    public static int extractFieldValue(byte[] data, int fieldIndex) {
        byte index = 0;
        byte dataIndex = 0;
        int startIndex = 0;
        int fieldValue = -1;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '|') {
                index++;
            }
            if (index == 2 && startIndex == 0) {
                startIndex = i + 1;
            }
            if (index == 3) {
                dataIndex++;
                if (dataIndex == fieldIndex) {
                    byte[] fieldData = Arrays.copyOfRange(data, startIndex, i);
                    fieldValue = ByteUtils.toInt(fieldData);
                    break;
                }
                // Reset to look for next Field
                index = 0;
                startIndex = 0;
            }
        }
        return fieldValue;
    }

    public static boolean isNullJsonKey(String field, String jsonData) {
        boolean nullValue = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            nullValue = !jsonObject.isNull(field);
        } catch (JSONException ignore) {
        }
        return nullValue;
    }

    public static ProvisioningServiceError buildSuspiciousError(byte e) {
        int mask = ProvisioningServiceErrorCodes.DEVICE_SUSPICIOUS.ordinal() << 8;
        mask = mask | e;
        Map<String, String> additionalInfo = new HashMap<>();
        additionalInfo.put(ErrorKeys.KEY_DETAIL, ByteUtils.toHex(mask));

        return new ProvisioningServiceError(ProvisioningServiceErrorCodes.DEVICE_SUSPICIOUS, 0, -1, null, null, additionalInfo);
    }

    public static String putJsonObject(String fieldName, JSONObject fieldValue, String jsonData) {
        String jSonContent = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonObject.put(fieldName, fieldValue);
            jSonContent = jsonObject.toString();
        } catch (JSONException ignore) {
        }

        return jSonContent;
    }

    private static String decodeXor(String content, int key) {
        char[] es = (content == null) ? null : content.toCharArray();
        synchronized (DecodeState3.LOCK) {
            {
                DecodeState3.key = key;
                char[] rs = new char[es.length];
                DecodeState3.index = 0;
                while (DecodeState3.index < es.length) {
                    rs[DecodeState3.index] = (char) (es[DecodeState3.index] ^ ((DecodeState3.key * DecodeState3.index) ^ keyA));
                    DecodeState3.index++;
                }

                return new String(rs);
            }
        }
    }

}
