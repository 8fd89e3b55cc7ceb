package util.card2;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardDetails;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.dcm.sdkconfig.ProfileChannel;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.bytes.ByteUtils;
import util.profile.CardProfileHolder;
import util.crypto.bytes.ValueReader;
import util.logging.SecureLogger;
import util.card.tlv.ProfileChannelProvider;
import util.wallet.card.profile.ProfileFields;
import util.crypto3.ProvisioningUtils;
import util.wallet.text.cipher.CipherTable;
import util.wallet.text.cipher.StringCipher;

public class CardDetailsImpl implements DigitalizedCardDetails {
    // Key parts of the block cipher used by decryptLiteral
    private static char teaKey1;
    private static char teaKey3;
    // Seed of the XOR stream used by decryptWithKey
    private static long xorSeed;
    // Counters that steer the opaque branches throughout this class
    private static int stateCounter = 1;
    private static char teaKey0;
    private static char teaKey2;
    private static final String className;
    private static int stateIndex;
    private final String tokenizedCardId;
    private final String encKey;
    private final String salt;
    private final String lastFourDigits;
    private final String qrPayload;
    private final String dpanKey;

    static {
        initCipherConstants();
        className = CardDetailsImpl.class.getName();
        int i = stateCounter + 61;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            int trap = 92 / 0;
        }
    }

    private List<String> loadQrAids()
    {
        List<String> aids = new ArrayList<>();
        if (supportsPaymentType(PaymentType.QR)) {
            try
            {
                JSONObject payload = new JSONObject(this.qrPayload);
                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                String entry = payload.optString(decryptLiteral("", 7 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1)).intern(), null);
                if (entry != null && !"".equalsIgnoreCase(entry))
                {
                    String aid = new JSONObject(entry).optString(decryptWithKey("", -(byte) KeyEvent.getModifierMetaStateMask()).intern(), null);
                    if (aid != null)
                    {
                        stateCounter = (stateIndex + 31) % 128;
                        if (!"".equalsIgnoreCase(aid))
                        {
                            int i = stateIndex + 107;
                            stateCounter = i % 128;
                            aids.add(aid);
                            if (i % 2 == 0) {
                                throw null;
                            }
                        }
                    }
                }
                String secondEntry = payload.optString(decryptLiteral("", 15 - MotionEvent.axisFromString("")).intern(), null);
                if (secondEntry == null || "".equalsIgnoreCase(secondEntry)) {
                    return aids;
                }
                String secondAid = new JSONObject(secondEntry).optString(decryptWithKey("", 1 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), null);
                if (secondAid == null || "".equalsIgnoreCase(secondAid)) {
                    return aids;
                }
                int i = stateIndex + 25;
                stateCounter = i % 128;
                aids.add(secondAid);
                if (i % 2 == 0) {
                    throw null;
                }
            }
            catch (JSONException localJSONException)
            {
                localJSONException.getMessage();
            }
        }
        return aids;
    }

    private boolean supportsPaymentType(PaymentType targetType)
    {
        PaymentType[] supported = loadPaymentTypes();
        int arrayLength = supported.length;
        stateIndex = (stateCounter + 25) % 128;
        boolean found = false;
        for (int i = 0; i < arrayLength; i++)
        {
            int index = stateIndex;
            int next = index + 81;
            stateCounter = next % 128;
            if (next % 2 == 0)
            {
                PaymentType current = supported[i];
                int trap = 69 / 0;
                if (targetType != current) {
                    continue;
                }
            }
            else if (targetType != supported[i])
            {
                continue;
            }
            index += 63;
            stateCounter = index % 128;
            stateIndex = (stateCounter + 115) % 128;
            found = true;
        }
        return found;
    }

    public static void initCipherConstants()
    {
        teaKey0 = '\u1432';
        teaKey3 = '\ue090';
        teaKey1 = '\u95dc';
        teaKey2 = '\ud8aa';
        xorSeed = -8643660118010205771L;
    }

    public CardDetailsImpl(String cardId, String cardData, String channelData, String pinData, String plaintext)
    {
        this.tokenizedCardId = cardId;
        this.encKey = cardData;
        this.salt = channelData;
        this.lastFourDigits = ProvisioningUtils.findJsonValue(cardData, decryptLiteral("", TextUtils.indexOf("", '0') + 15).intern());
        this.qrPayload = pinData;
        this.dpanKey = plaintext;
    }

    private boolean hasValidRuntimeState()
    {
        int i = stateIndex + 7;
        stateCounter = i % 128;
        boolean valid = true;
        if (i % 2 == 0)
        {
            String profileValue = ProvisioningUtils.findJsonValue(encKey, decryptWithKey("", (ViewConfiguration.getScrollBarFadeDuration() << 104) + 1).intern());
            long cpuTime = android.os.Process.getElapsedCpuTime();
            if (!decryptWithKey("", cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1).intern().equalsIgnoreCase(profileValue))
            {
                stateIndex = (stateCounter + 13) % 128;
                return false;
            }
        }
        else
        {
            String profileValue = ProvisioningUtils.findJsonValue(encKey, decryptWithKey("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1).intern());
            long cpuTime = android.os.Process.getElapsedCpuTime();
            if (!decryptWithKey("", cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1).intern().equalsIgnoreCase(profileValue))
            {
                stateIndex = (stateCounter + 13) % 128;
                return false;
            }
        }
        stateCounter = (stateIndex + 123) % 128;
        String extractedFromEncKey = ProvisioningUtils.findJsonValue(this.salt, decryptLiteral("", 6 - TextUtils.lastIndexOf("", '0', 0)).intern());
        String lastFourString = ProvisioningUtils.findJsonValue(this.salt, decryptLiteral("", 16 - View.combineMeasuredStates(0, 0)).intern());
        String extractedSignature = ProvisioningUtils.findJsonValue(extractedFromEncKey, decryptWithKey("", (android.os.Process.myPid() >> 22) + 1).intern());
        String token = null;
        if (lastFourString != null)
        {
            int j = stateCounter + 57;
            stateIndex = j % 128;
            if (j % 2 != 0)
            {
                "".equalsIgnoreCase(lastFourString);
                throw null;
            }
            if (!"".equalsIgnoreCase(lastFourString))
            {
                token = ProvisioningUtils.findJsonValue(lastFourString, decryptWithKey("", Color.argb(0, 0, 0, 0) + 1).intern());
            }
        }
        int signatureMatch;
        if ((extractedSignature != null) &&
                (ByteUtils.extractBits(ByteUtils.toBytes(extractedSignature)[1], 5) == 0))
        {
            stateIndex = (stateCounter + 125) % 128;
            signatureMatch = 1;
        }
        else
        {
            signatureMatch = 0;
        }
        int tokenMatch;
        if (token != null)
        {
            stateIndex = (stateCounter + 73) % 128;
            if (!"".equalsIgnoreCase(token) && ByteUtils.extractBits(ByteUtils.toBytes(token)[1], 5) == 0)
            {
                tokenMatch = 1;
            }
            else
            {
                tokenMatch = 0;
            }
        }
        else
        {
            tokenMatch = 0;
        }
        if (signatureMatch == 0 && tokenMatch == 0)
        {
            stateCounter = (stateIndex + 7) % 128;
            valid = false;
        }
        return valid;
    }

    private int parseCvmResetTimeout(String signalValue)
    {
        CHVerificationMethod localCHVerificationMethod = CardProfileHolder.instance.getVerificationMethod();
        int signal = ValueReader.readHeaderValue();
        int timeout = 30;
        CHVerificationMethod walletPin;
        try
        {
            JSONObject payload = new JSONObject(signalValue);
            if (payload.has(decryptWithKey("", 1 - Color.argb(0, 0, 0, 0)).intern()))
            {
                String valueStr = payload.getString(decryptWithKey("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern());
                if (!TextUtils.isEmpty(valueStr)) {
                    timeout = Integer.parseInt(valueStr);
                }
            }
            walletPin = CHVerificationMethod.WALLET_PIN;
        }
        catch (Exception localException)
        {
            return timeout;
        }
        if (localCHVerificationMethod != walletPin && signal != 0)
        {
            int i = stateCounter + 117;
            stateIndex = i % 128;
            if (i % 2 != 0)
            {
                return signal;
            }
        }
        else
        {
            signal = timeout;
        }
        stateIndex = (stateCounter + 121) % 128;
        return signal;
    }

    private PaymentType[] loadPaymentTypes()
    {
        int i = stateCounter + 87;
        stateIndex = i % 128;
        PaymentType[] localObject;

        try {
            if (i % 2 != 0)
            {
                ProfileChannelProvider.channelFor(encKey);
                throw null;
            }
            ProfileChannel encProfile = ProfileChannelProvider.channelFor(encKey);
            if (encProfile == ProfileChannel.CONTACTLESS)
            {
                int j = stateIndex + 49;
                stateCounter = j % 128;
                if (j % 2 == 0)
                {
                    localObject = new PaymentType[0];
                    localObject[1] = PaymentType.CONTACTLESS;
                }
                localObject = new PaymentType[] { PaymentType.CONTACTLESS };
            }
            else if (encProfile == ProfileChannel.QR) {
                localObject = new PaymentType[] { PaymentType.QR };
            }
            else if (encProfile == ProfileChannel.DSRP) {
                int j = stateCounter + 69;
                stateIndex = j % 128;
                localObject = new PaymentType[] { PaymentType.DSRP };
            }
            else if (encProfile == ProfileChannel.CONTACTLESS_AND_QR) {
                localObject = new PaymentType[] { PaymentType.CONTACTLESS, PaymentType.QR };
                stateIndex = (stateCounter + 19) % 128;
            }
            else if (encProfile == ProfileChannel.CONTACTLESS_AND_DSRP) {
                localObject = new PaymentType[] { PaymentType.CONTACTLESS, PaymentType.DSRP };
            }
            else if (encProfile == ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR) {
                localObject = new PaymentType[] { PaymentType.CONTACTLESS, PaymentType.DSRP, PaymentType.QR };
            }
            else {
                localObject = new PaymentType[0];
            }
        }
        catch (JSONException localJSONException) {
            localObject = new PaymentType[0];
        } catch (InternalComponentException e) {
            e.printStackTrace();
            localObject = new PaymentType[0];
        }
        stateCounter = (stateIndex + 73) % 128;
        return localObject;
    }

    // Decodes an embedded string with a 16-round TEA-style block cipher.
    private static String decryptLiteral(String str, int length) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (CipherTable.lock) {
            char[] result = new char[chars.length];
            CipherTable.position = 0;
            char[] block = new char[2];
            while (true) {
                int index = CipherTable.position;
                if (index >= chars.length) {
                    return new String(result, 0, length);
                }
                block[0] = chars[index];
                index++;
                block[1] = chars[index];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    char newRight = (char) (right - (left + sum ^ (left << 4) + teaKey2 ^ (left >>> 5) + teaKey3));
                    block[1] = newRight;
                    int mixed = newRight + sum ^ (newRight << 4) + teaKey0;
                    block[0] = (char) (left - ((newRight >>> 5) + teaKey1 ^ mixed));
                    sum -= 40503;
                }
                int position = CipherTable.position;
                result[position] = block[0];
                result[position + 1] = block[1];
                CipherTable.position = position + 2;
            }
        }
    }

    // Decodes an embedded string with a position-dependent XOR stream.
    private static String decryptWithKey(String str, int key) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (StringCipher.lock) {
            char[] decoded = StringCipher.decode(xorSeed, chars, key);
            StringCipher.position = 4;
            while (true) {
                int index = StringCipher.position;
                if (index >= decoded.length) {
                    return new String(decoded, 4, decoded.length - 4);
                }
                index -= 4;
                StringCipher.offset = index;
                int current = StringCipher.position;
                decoded[current] = (char) (int) (decoded[current] ^ decoded[current % 4] ^ StringCipher.offset * xorSeed);
                StringCipher.position++;
            }
        }
    }

    private int parseDualTapTimeout(String profileData)
    {
        int timeout = 0;
        boolean useDefault = false;
        try
        {
            JSONObject payload = new JSONObject(profileData);
            String profileType = ProfileFields.readProfileType(profileData);
            if (getScheme().equalsIgnoreCase(decryptWithKey("", Drawable.resolveOpacity(0, 0) + 1).intern())
                    && profileType.equalsIgnoreCase(decryptLiteral("", 3 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern()))
            {
                useDefault = true;
            }
            else if (payload.has(decryptWithKey("", Drawable.resolveOpacity(0, 0) + 1).intern()))
            {
                int i = stateCounter + 51;
                stateIndex = i % 128;
                long childPosition;
                if (i % 2 != 0) {
                    childPosition = ExpandableListView.getPackedPositionForChild(0, 1);
                } else {
                    childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                }
                String value = payload.getString(decryptWithKey("", -(childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1)).intern());
                if (!TextUtils.isEmpty(value)) {
                    timeout = Integer.parseInt(value);
                }
            }
        }
        catch (Exception localException)
        {
            // unreadable data leaves the timeout as parsed so far
        }
        if (useDefault)
        {
            int i = stateCounter + 69;
            stateIndex = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return 30;
        }
        stateCounter = (stateIndex + 49) % 128;
        return timeout;
    }

    @Override
    public int getCVMResetTimeout()
    {
        int i1 = stateCounter + 73;
        stateIndex = (i1 % 128);
        if (i1 % 2 != 0) {
            long childPosition = ExpandableListView.getPackedPositionForChild(1, 1);
            SecureLogger.logDebug(decryptLiteral("", (childPosition < 1L ? -1 : childPosition == 1L ? 0 : 1) + 4).intern(), decryptLiteral("", 2 << TextUtils.getCapsMode("", 1, 1)).intern());
        } else {
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            SecureLogger.logDebug(decryptLiteral("", (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 5).intern(), decryptLiteral("", 11 - TextUtils.getCapsMode("", 0, 0)).intern());
        }

        return parseCvmResetTimeout(encKey);
    }

    @Override
    public int getDualTapResetTimeout()
    {
        stateIndex = (stateCounter + 93) % 128;
        float length = PointF.length(0.0F, 0.0F);
        SecureLogger.logDebug(decryptLiteral("", 4 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern(), decryptWithKey("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());

        int j = parseDualTapTimeout(encKey);

        stateIndex = (stateCounter + 63) % 128;

        return j;

    }

    @Override
    public String getLastFourDigits()
    {
        stateCounter = (stateIndex + 89) % 128;
        String tag = decryptLiteral("", Color.argb(0, 0, 0, 0) + 4).intern();
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        SecureLogger.logDebug(tag, decryptWithKey("", zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1).intern());

        String details = lastFourDigits;
        if (details != null) {
            int i = stateIndex + 63;
            stateCounter = i % 128;
            if (i % 2 == 0) {
                boolean empty = details.isEmpty();
                int trap = 47 / 0;
                if (!empty) {
                    return ProvisioningUtils.findJsonValue(lastFourDigits, decryptWithKey("", 1 - ExpandableListView.getPackedPositionType(0L)).intern());
                }
            } else if (!details.isEmpty()) {
                return ProvisioningUtils.findJsonValue(lastFourDigits, decryptWithKey("", 1 - ExpandableListView.getPackedPositionType(0L)).intern());
            }
        }

        stateIndex = (stateCounter + 17) % 128;
        return null;
    }

    @Override
    public String getLastFourDigitsOfDPAN()
    {
        String token = "";
        String tag = decryptLiteral("", 3 - TextUtils.indexOf("", '0')).intern();
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag, decryptWithKey("", (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 1).intern());
        String str1 = ProvisioningUtils.extractToken(getScheme(), salt, encKey, dpanKey);

        if (str1 != null && !str1.isEmpty())
        {
            stateCounter = (stateIndex + 59) % 128;
            if (str1.length() > 4)
            {
                int i = stateIndex + 121;
                stateCounter = i % 128;
                return str1.substring(i % 2 == 0 ? str1.length() - 3 : str1.length() - 4, str1.length());
            }
            token = decryptLiteral("", TextUtils.indexOf("", '0', 0, 0) + 18).intern();
            int i = stateCounter + 105;
            stateIndex = i % 128;
            if (i % 2 != 0) {
                int trap = 30 / 0;
            }
        }

        return token;

    }

    @Override
    public String getPanExpiry()
    {
        stateIndex = (stateCounter + 9) % 128;
        SecureLogger.logDebug(decryptLiteral("", View.resolveSizeAndState(0, 0, 0) + 4).intern(), decryptWithKey("", 1 - Color.blue(0)).intern());
        String expiry = ProvisioningUtils.findJsonValue(lastFourDigits, decryptWithKey("", (ViewConfiguration.getEdgeSlop() >> 16) + 1).intern());

        int i = stateIndex + 71;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }

        return expiry;

    }

    @Override
    public String getProductID()
    {
        SecureLogger.logDebug(decryptLiteral("", ExpandableListView.getPackedPositionType(0L) + 4).intern(), decryptLiteral("", (ViewConfiguration.getLongPressTimeout() >> 16) + 9).intern());

        String details = lastFourDigits;
        long elapsed = SystemClock.elapsedRealtime();
        String value = ProvisioningUtils.findJsonValue(details, decryptWithKey("", elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1).intern());
        if (value != null && value.length() > 0) {
            int i = stateCounter + 97;
            int next = i % 128;
            stateIndex = next;
            if (i % 2 != 0) {
                throw null;
            }
            next += 5;
            stateCounter = next % 128;
            return value;
        }
        return decryptLiteral("", (byte) KeyEvent.getModifierMetaStateMask() + 8).intern();
    }

    @Override
    public List<String> getQrAIDs()
    {
        int i = stateIndex + 87;
        stateCounter = i % 128;
        String tag;
        String method;
        if (i % 2 == 0)
        {
            long uptime = SystemClock.uptimeMillis();
            tag = decryptLiteral("", 5 >>> (uptime < 1L ? -1 : uptime == 1L ? 0 : 1)).intern();
            method = decryptWithKey("", 0 / Color.green(1));
        }
        else {
            long uptime = SystemClock.uptimeMillis();
            tag = decryptLiteral("", 5 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)).intern();
            method = decryptWithKey("", 1 - Color.green(0));
        }
        SecureLogger.logDebug(tag, method.intern());
        List<String> aids = loadQrAids();
        int j = stateCounter + 7;
        stateIndex = j % 128;
        if (j % 2 != 0) {
            throw null;
        }
        return aids;

    }

    @Override
    public String getScheme()
    {
        stateIndex = (stateCounter + 101) % 128;
        String tag = decryptLiteral("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4).intern();
        float complexValue = TypedValue.complexToFloat(0);
        SecureLogger.logDebug(tag, decryptWithKey("", 1 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)).intern());

        String encResults = ProvisioningUtils.findJsonValue(encKey, decryptWithKey("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1).intern());

        int i = stateCounter + 81;
        stateIndex = i % 128;

        if (i % 2 != 0)
        {
            int k = 2 / 0;
        }

        return encResults;
    }

    @Override
    public String getTokenizedCardID()
    {
        stateIndex = (stateCounter + 91) % 128;
        SecureLogger.logDebug(decryptLiteral("", 4 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern(), decryptLiteral("", 10 - Color.green(0)).intern());

        String str = tokenizedCardId;
        int i = stateCounter + 7;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            int trap = 95 / 0;
        }

       return str;

    }

    @Override
    public String getValue(String key)
    {
        int i = stateIndex + 53;
        stateCounter = i % 128;
        String tag;
        int methodLength;
        if (i % 2 == 0) {
            tag = decryptLiteral("", 5 / Color.green(0)).intern();
            methodLength = 117 >>> TextUtils.indexOf("", 'I', 0);
        } else {
            tag = decryptLiteral("", 4 - Color.green(0)).intern();
            methodLength = TextUtils.indexOf("", '0', 0) + 8;
        }
        SecureLogger.logDebug(tag, decryptLiteral("", methodLength).intern());
        String str = ProvisioningUtils.findJsonValue(encKey, key);

        int j = stateCounter + 123;
        stateIndex = j % 128;
        if (j % 2 != 0) {
            throw null;
        }

        return str;
    }

    @Override
    public boolean isPaymentTypeSupported(PaymentType type)
    {

        int i = stateCounter + 107;
        stateIndex = (i % 128);
        String tag;
        int methodLength;
        if (i % 2 != 0) {
            long l = SystemClock.currentThreadTimeMillis();
            tag = decryptLiteral("", 3 % (l < -1L ? -1 : l == -1L ? 0 : 1)).intern();
            methodLength = 92 - (ViewConfiguration.getDoubleTapTimeout() >>> 126);
        } else {
            long l = SystemClock.currentThreadTimeMillis();
            tag = decryptLiteral("", 5 - (l < -1L ? -1 : l == -1L ? 0 : 1)).intern();
            methodLength = 9 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        }
        SecureLogger.logDebug(tag, decryptLiteral("", methodLength).intern());

        return supportsPaymentType(type);
    }

    @Override
    public boolean isVisaODACertificateExpired()
    {
        int j = stateCounter + 87;
        stateIndex = (j % 128);
        String tag;
        String method;
        if (j % 2 != 0) {
            long cpuTime = android.os.Process.getElapsedCpuTime();
            tag = decryptLiteral("", (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) * 3).intern();
            method = decryptLiteral("", Color.rgb(1, 0, 1) * -16777206);
        }
        else {
            long cpuTime = android.os.Process.getElapsedCpuTime();
            tag = decryptLiteral("", (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 3).intern();
            method = decryptLiteral("", -16777206 - Color.rgb(0, 0, 0));
        }
        SecureLogger.logDebug(tag, method.intern());
        boolean stale = isTokenStale();

        stateCounter = (stateIndex + 47) % 128;

        return stale;
    }

    @Override
    public boolean isVisaODASupported()
    {
        stateCounter = (stateIndex + 31) % 128;

        String tag = decryptLiteral("", 4 - View.getDefaultSize(0, 0)).intern();
        long uptime = SystemClock.uptimeMillis();
        SecureLogger.logDebug(tag, decryptLiteral("", (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 8).intern());

        boolean bool = hasValidRuntimeState();

        stateCounter = (stateIndex + 83) % 128;

        return bool;
    }

    @Override
    public PaymentType[] paymentTypeSupported()
    {
        stateIndex = (stateCounter + 65) % 128;
        SecureLogger.logDebug(decryptLiteral("", (ViewConfiguration.getScrollBarSize() >> 8) + 4).intern(), decryptWithKey("", 1 - (ViewConfiguration.getTouchSlop() >> 8)).intern());

        PaymentType[] types = loadPaymentTypes();
        stateCounter = (stateIndex + 61) % 128;
        return types;
    }

    private boolean isTokenStale()
    {
        try {
            if (!hasValidRuntimeState())
            {
                int i = stateIndex + 95;
                stateCounter = i % 128;
                return i % 2 == 0;
            }

            String details = lastFourDigits;
            if (details == null) {
                return false;
            }

            int i = stateIndex + 61;
            stateCounter = i % 128;
            if (i % 2 != 0)
            {
                if ("".equalsIgnoreCase(details)) {
                    return false;
                }
            }
            else
            {
                boolean empty = "".equalsIgnoreCase(details);
                int trap = 28 / 0;
                if (empty) {
                    return false;
                }
            }

            int j = stateCounter + 69;
            stateIndex = j % 128;

            String str0;
            if (j % 2 != 0)
            {
                str0 = ProvisioningUtils.findJsonValue(lastFourDigits, decryptLiteral("", 10 >>> TextUtils.getOffsetBefore("", 1)).intern());
            }
            else {
                str0 = ProvisioningUtils.findJsonValue(lastFourDigits, decryptLiteral("", TextUtils.getOffsetBefore("", 0) + 13).intern());
            }
            if (str0 == null) {
                return false;
            }
            if ("".equalsIgnoreCase(str0)) {
                return false;
            }
            if (ByteUtils.parseMillis(str0) - ByteUtils.parseMillis(ByteUtils.currentDateString()) > 432000000L) {
                return false;
            }
            int k = stateIndex + 27;
            stateCounter = k % 128;
            if (k % 2 == 0) {
                return false;
            }
            return true;
        } catch(ParseException ex) {
            ex.getMessage();
            return false;
        }
    }

}
