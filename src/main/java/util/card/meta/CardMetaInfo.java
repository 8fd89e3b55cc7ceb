package util.card.meta;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardMetaData;

import java.util.HashMap;

import util.card.codec.cipher.BlockCipher;
import util.card.codec.cipher.DecodeState3;
import util.codec2.Logger2;
import util.logging.SecureLogger;

public final class CardMetaInfo implements CardMetaData {

    private HashMap<String, String> keyValues = new HashMap<>();
    
    public CardMetaInfo() {}

    private String tokenId;
    private String tokenLastDigits;
    private String tokenExpiryDate;
    private String panLastDigits;
    private String shortDescription;
    private String longDescription;
    private String issuerName;
    private String issuerEmail;
    private String issuerPhoneNumber;
    private String issuerWebsite;
    private String productId;
    private String productName;
    private String panExpiryDate;
    private String privacyPolicyUrl;
    private String termsAndConditionsUrl;


    @Override
    public String getIssuerEmail() {
        opState = (opCounter + 55) % 128;
        String tag = decryptString("",
                View.combineMeasuredStates(0, 0) + 10709).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Logger2.log(tag,
                decryptString("",
                43782 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern());
        int[] codes = {1583223323, -1835021383};
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        SecureLogger.logDebug(decryptChars(codes, (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3).intern(),
                decryptChars(new int[]{}, 8 - Gravity.getAbsoluteGravity(0, 0))
                .intern());
        String email = issuerEmail;
        int counter = opCounter + 83;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return email;
    }

    @Override
    public String getIssuerName() {
        opState = (opCounter + 45) % 128;
        String tag = decryptString("",
                10709 - TextUtils.indexOf("", "", 0, 0)).intern();
        int[] codes = {};
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Logger2.log(tag, decryptChars(codes, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 12).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, Color.green(0) + 4).intern(),
                decryptString("", (KeyEvent.getMaxKeyCode() >> 16) + 41443)
                .intern());
        String name = issuerName;
        int counter = opCounter + 85;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return name;
    }

    @Override
    public String getIssuerPhoneNumber() {
        opState = (opCounter + 107) % 128;
        Logger2.log(decryptString("",
                10709 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(),
                decryptString("",
                TextUtils.lastIndexOf("", '0') + 22902).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, 3 - TextUtils.lastIndexOf("", '0', 0)).intern(),
                decryptChars(new int[]{},
                TextUtils.indexOf("", "") + 9).intern());
        String phoneNumber = issuerPhoneNumber;
        opState = (opCounter + 47) % 128;
        return phoneNumber;
    }

    @Override
    public String getIssuerWebsite() {
        opState = (opCounter + 3) % 128;
        Logger2.log(decryptString("",
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 10709).intern(),
                decryptChars(new int[]{}, 16 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, ExpandableListView.getPackedPositionChild(0L) + 5)
                .intern(),
                decryptString("",
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 40591).intern());
        String website = issuerWebsite;
        int counter = opCounter + 115;
        opState = counter % 128;
        if (counter % 2 != 0) {
            int trap = 93 / 0;
        }
        return website;
    }

    @Override
    public HashMap<String, String> getKeyValues() {
        opState = (opCounter + 61) % 128;
        Logger2.log(decryptString("",
                10709 - KeyEvent.getDeadChar(0, 0)).intern(),
                decryptChars(new int[]{},
                TextUtils.getOffsetAfter("", 0) + 12).intern());
        SecureLogger.logDebug(decryptChars(new int[]{},
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 4).intern(),
                decryptChars(new int[]{}, 8 - Drawable.resolveOpacity(0, 0))
                .intern());
        HashMap<String, String> map = keyValues;
        int counter = opCounter + 31;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return map;
    }

    @Override
    public String getLongDescription() {
        opState = (opCounter + 23) % 128;
        Logger2.log(decryptString("",
                10708 - TextUtils.indexOf("", '0', 0)).intern(),
                decryptChars(new int[]{}, Color.red(0) + 18).intern());
        String tag = decryptChars(new int[]{}, 4 - (ViewConfiguration.getTouchSlop() >> 8)).intern();
        int[] codes = {};
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag,
                decryptChars(codes, 8 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern());
        String description = longDescription;
        opCounter = (opState + 23) % 128;
        return description;
    }

    @Override
    public String getPanExpiryDate() {
        opState = (opCounter + 77) % 128;
        Logger2.log(decryptString("",
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 10709).intern(),
                decryptChars(new int[]{}, 16 - Drawable.resolveOpacity(0, 0)).intern());
        int[] codes = {1583223323, -1835021383};
        float scrollFriction = ViewConfiguration.getScrollFriction();
        SecureLogger.logDebug(decryptChars(codes, 5 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern(),
                decryptString("", 2887 - Color.green(0)).intern());
        String expiryDate = panExpiryDate;
        int counter = opState + 5;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return expiryDate;
    }

    @Override
    public String getPanLastDigits() {
        opState = (opCounter + 89) % 128;
        Logger2.log(decryptString("",
                10709 - TextUtils.getTrimmedLength("")).intern(),
                decryptString("",
                TextUtils.indexOf("", '0', 0, 0) + 13218).intern());
        int[] codes = {1583223323, -1835021383};
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        String tag = decryptChars(codes, (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 4).intern();
        int[] emptyCodes = {};
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        SecureLogger.logDebug(tag,
                decryptChars(emptyCodes, (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 10).intern());
        String lastDigits = panLastDigits;
        opState = (opCounter + 23) % 128;
        return lastDigits;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        opCounter = (opState + 5) % 128;
        String tag = decryptString("", Color.red(0) + 10709)
                .intern();
        int[] codes = {};
        float minVolume = AudioTrack.getMinVolume();
        Logger2.log(tag, decryptChars(codes, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19).intern());
        int[] blockCodes = {1583223323, -1835021383};
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        SecureLogger.logDebug(decryptChars(blockCodes, (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3).intern(),
                decryptString("",
                (ViewConfiguration.getTapTimeout() >> 16) + 24083).intern());
        String url = privacyPolicyUrl;
        opCounter = (opState + 121) % 128;
        return url;
    }

    @Override
    public String getProductId() {
        opState = (opCounter + 73) % 128;
        String tag = decryptString("",
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 10709).intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        Logger2.log(tag,
                decryptString("",
                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 31728).intern());
        int[] codes = {1583223323, -1835021383};
        long uptimeMillis = SystemClock.uptimeMillis();
        String traceTag = decryptChars(codes, 5 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern();
        int[] emptyCodes = {};
        long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
        SecureLogger.logDebug(traceTag,
                decryptChars(emptyCodes, (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 9).intern());
        String id = productId;
        int counter = opCounter + 51;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return id;
    }

    @Override
    public String getProductName() {
        opCounter = (opState + 63) % 128;
        String tag = decryptString("",
                10709 - TextUtils.getTrimmedLength("")).intern();
        int[] codes = {};
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        Logger2.log(tag,
                decryptChars(codes, (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 13).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, 4 - Color.alpha(0)).intern(),
                decryptChars(new int[]{}, 8 - (android.os.Process.myTid() >> 22))
                .intern());
        String name = productName;
        opState = (opCounter + 59) % 128;
        return name;
    }

    @Override
    public String getShortDescription() {
        opState = (opCounter + 105) % 128;
        String tag = decryptString("",
                Color.rgb(0, 0, 0) + 16787925).intern();
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Logger2.log(tag,
                decryptString("",
                (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 2539).intern());
        String traceTag = decryptChars(new int[]{}, 3 - TextUtils.lastIndexOf("", '0', 0, 0)).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        SecureLogger.logDebug(traceTag,
                decryptString("",
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 60646).intern());
        String description = shortDescription;
        int counter = opCounter + 63;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return description;
    }

    @Override
    public String getTermsAndConditionsUrl() {
        opCounter = (opState + 109) % 128;
        Logger2.log(decryptString("",
                10708 - android.os.Process.getGidForName("")).intern(),
                decryptString("",
                (ViewConfiguration.getScrollBarSize() >> 8) + 34721).intern());
        SecureLogger.logDebug(decryptChars(new int[]{},
                4 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern(),
                decryptString("",
                View.resolveSizeAndState(0, 0, 0) + 34981).intern());
        String url = termsAndConditionsUrl;
        int counter = opCounter + 115;
        opState = counter % 128;
        if (counter % 2 != 0) {
            int trap = 57 / 0;
        }
        return url;
    }

    @Override
    public String getTokenExpiryDate() {
        opState = (opCounter + 61) % 128;
        Logger2.log(decryptString("",
                10709 - TextUtils.getCapsMode("", 0, 0)).intern(),
                decryptChars(new int[]{}, TextUtils.indexOf("", '0', 0) + 19).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, Color.alpha(0) + 4).intern(),
                decryptChars(new int[]{},
                9 - View.resolveSizeAndState(0, 0, 0)).intern());
        String expiryDate = tokenExpiryDate;
        int counter = opCounter + 119;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return expiryDate;
    }

    @Override
    public String getTokenID() {
        opCounter = (opState + 39) % 128;
        Logger2.log(decryptString("",
                TextUtils.getCapsMode("", 0, 0) + 10709).intern(),
                decryptChars(new int[]{},
                10 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, Color.green(0) + 4).intern(),
                decryptChars(new int[]{},
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 8).intern());
        String id = tokenId;
        opState = (opCounter + 115) % 128;
        return id;
    }

    @Override
    public String getTokenLastDigits() {
        opCounter = (opState + 101) % 128;
        Logger2.log(decryptString("",
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 10709).intern(),
                decryptChars(new int[]{}, TextUtils.indexOf("", '0') + 19).intern());
        SecureLogger.logDebug(decryptChars(new int[]{}, KeyEvent.normalizeMetaState(0) + 4).intern(),
                decryptChars(new int[]{},
                Color.alpha(0) + 9).intern());
        String lastDigits = tokenLastDigits;
        opState = (opCounter + 29) % 128;
        return lastDigits;
    }

    public void setShortDescription(String shortDescription) {
        int counter = opState + 21;
        opCounter = counter % 128;
        int parity = counter % 2;
        this.shortDescription = shortDescription;
        if (parity == 0) {
            throw null;
        }
    }

    public void setLongDescription(String longDescription) {
        int counter = opState = (opCounter + 41) % 128;
        this.longDescription = longDescription;
        opCounter = (counter + 93) % 128;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        int counter = opState + 41;
        int next = counter % 128;
        opCounter = next;
        int parity = counter % 2;
        this.tokenExpiryDate = tokenExpiryDate;
        if (parity == 0) {
            int trap = 72 / 0;
        }
        next += 5;
        opState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public void setPrivacyPolicyUrl(String url) {
        int counter = opCounter + 85;
        int next = counter % 128;
        opState = next;
        int parity = counter % 2;
        this.privacyPolicyUrl = url;
        if (parity != 0) {
            throw null;
        }
        next += 107;
        opCounter = next % 128;
    }

    public void setTermsAndConditionsUrl(String url) {
        int state = opState;
        this.termsAndConditionsUrl = url;
        int counter = state + 35;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            int trap = 21 / 0;
        }
    }

    public void setIssuerEmail(String email) {
        int counter = opState + 11;
        opCounter = counter % 128;
        int parity = counter % 2;
        this.issuerEmail = email;
        if (parity == 0) {
            int trap = 72 / 0;
        }
    }

    public void setTokenId(String tokenId) {
        int counter = opState + 93;
        opCounter = counter % 128;
        int parity = counter % 2;
        this.tokenId = tokenId;
        if (parity == 0) {
            throw null;
        }
    }

    public void setPanLastDigits(String lastFourPanDigits) {
        int state = opState;
        this.panLastDigits = lastFourPanDigits;
        opCounter = (state + 65) % 128;
    }

    public void setIssuerWebsite(String issuerUrl) {
        int counter = opCounter;
        this.issuerWebsite = issuerUrl;
        opState = (counter + 71) % 128;
    }

    public void setTokenLastDigits(String tokenSuffix) {
        int state = opState = (opCounter + 35) % 128;
        this.tokenLastDigits = tokenSuffix;
        int counter = state + 67;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    public void setIssuerName(String issuerSdkName) {
        int counter = opState + 41;
        int next = counter % 128;
        opCounter = next;
        int parity = counter % 2;
        this.issuerName = issuerSdkName;
        if (parity == 0) {
            throw null;
        }
        next += 113;
        opState = next % 128;
    }

    public void setProductName(String cardArtName) {
        int state = opState;
        this.productName = cardArtName;
        opCounter = (state + 105) % 128;
    }

    public void setIssuerPhoneNumber(String phoneNumber) {
        int state = opCounter = (opState + 31) % 128;
        this.issuerPhoneNumber = phoneNumber;
        int counter = state + 31;
        opState = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    public void setProductId(String s) {
        int state = opState = (opCounter + 105) % 128;
        this.productId = s;
        int counter = state + 87;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    public void setPanExpiryDate(String expirationDate) {
        int state = opState = (opCounter + 15) % 128;
        this.panExpiryDate = expirationDate;
        int counter = state + 99;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    // Paired counters stepped on every call; their parity guards the throwing branches.
    private static int opState = 0;

    private static int[] keyTable = {};

    private static long xorKey = -1146739300497732048L;

    private static int opCounter = 1;

    // Decodes a string packed as 32-bit words with a 16-round Feistel cipher keyed by keyTable.
    private static String decryptChars(int[] codes, int length) {
        synchronized (BlockCipher.lock) {
            char[] intermediate = new char[4];
            char[] result = new char[codes.length << 1];
            int[] keysCopy = (int[]) keyTable.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < codes.length) {
                int offset = BlockCipher.index;
                intermediate[0] = (char) (codes[offset] >> 16);
                intermediate[1] = (char) codes[offset];
                intermediate[2] = (char) (codes[offset + 1] >> 16);
                intermediate[3] = (char) codes[offset + 1];
                BlockCipher.left = (intermediate[0] << 16) + intermediate[1];
                BlockCipher.right = (intermediate[2] << 16) + intermediate[3];
                BlockCipher.swapKeyOrder(keysCopy);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.feistel(BlockCipher.left ^= keysCopy[round]) ^ BlockCipher.right;
                    int held = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = held;
                }
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ keysCopy[16];
                BlockCipher.left ^= keysCopy[17];
                intermediate[0] = (char) (BlockCipher.left >>> 16);
                intermediate[1] = (char) BlockCipher.left;
                intermediate[2] = (char) (BlockCipher.right >>> 16);
                intermediate[3] = (char) BlockCipher.right;
                BlockCipher.swapKeyOrder(keysCopy);

                offset = BlockCipher.index;
                result[offset << 1] = intermediate[0];
                result[(offset << 1) + 1] = intermediate[1];
                result[(offset << 1) + 2] = intermediate[2];
                result[(offset << 1) + 3] = intermediate[3];
                BlockCipher.index = offset + 2;
            }
            return new String(result, 0, length);
        }
    }

    // XORs each char with key * position and the low bits of xorKey.
    private static String decryptString(String value, int key) {
        char[] data = (value != null) ? value.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            DecodeState3.key = key;
            char[] dst = new char[data.length];
            DecodeState3.index = 0;
            while (DecodeState3.index < data.length) {
                int position = DecodeState3.index;
                dst[position] = (char) (data[position] ^ DecodeState3.key * position ^ xorKey);
                DecodeState3.index++;
            }
            return new String(dst);
        }
    }
}
