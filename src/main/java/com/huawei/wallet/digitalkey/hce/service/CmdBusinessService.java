/*
 * Runs the card side of a password-based session over APDU hex strings. The request command
 * derives two scalars from the password with scrypt and returns a blinded ephemeral EC point; the
 * verify command checks the peer's confirmation MAC and derives four session keys. Later commands
 * are checked with an AES-CMAC chained through macChainingValue. They are decrypted or encrypted
 * with AES-CBC under a per-message IV built from counter, and answered with a truncated response
 * MAC. Keys, chaining value and counter are static, so all instances share one session; request
 * must precede verify. Decrypted writes are buffered and handed to CccHceInterface as JSON.
 */
package com.huawei.wallet.digitalkey.hce.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.digitalkey.hce.CccHceInterface;
import com.huawei.wallet.digitalkey.hce.CccHceSdkManager;
import com.huawei.wallet.digitalkey.hce.entity.DeviceDigitalKeyCertificateObj;
import com.huawei.wallet.digitalkey.hce.entity.DigitalKeyCreationObj;
import com.huawei.wallet.digitalkey.hce.entity.HwCommonResp;
import com.huawei.wallet.digitalkey.hce.entity.RAPDU;
import com.huawei.wallet.digitalkey.hce.exception.ISOException;
import com.huawei.wallet.digitalkey.hce.utils.AesCryptographic;
import com.huawei.wallet.digitalkey.hce.utils.StringUtils;
import com.huawei.wallet.digitalkey.hce.utils.TlvUtils;
import com.huawei.wallet.digitalkey.hce.utils.Util;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Locale;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.generators.SCrypt;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

public class CmdBusinessService {
    private static final String M_HEX = "04886e2f97ace46e55ba9dd7242579f2993b64e16ef3dcab95afd497333d8fa12f5ff355163e43ce224e0b0e65ff02ac8e5c7be09419c785e0ca547d55a12e2d20";

    private static final String N_HEX = "04d8bbd6c639c62937b04d997f38c3770719c629d7014d49a24b4f98baa1292b4907d60aa6bfade45008a636337f5168c64d9bd36034808cd564490b1e656edbe7";

    private static final String TAG = CmdBusinessService.class.getSimpleName();

    /**
     * Built once in the static block from M_HEX and N_HEX; pointM blinds the outgoing ephemeral
     * point and N_EC_POINT removes the blinding from the peer's point.
     */
    private static final ECPoint pointM;

    private static final ECPoint N_EC_POINT;

    /**
     * Session keys set by a successful handleVerifyCmd, each 32 hex characters (16 bytes); being
     * static, a new instance reuses the last session's keys until verify runs again.
     */
    public static String kenc;
    public static String kmac;
    public static String krmac;
    /**
     * Holds the full 16-byte CMAC of the last verified command; it prefixes both the next command
     * MAC and every response MAC, and verifyCmac resets it to zeros on failure.
     */
    public static String macChainingValue;
    public static String longTermSharedSecret;

    private static String curveName = "prime256v1";
    private static X9ECParameters curveParams = ECNamedCurveTable.getByName(curveName);
    private final static ECPoint generator = curveParams.getG();

    /**
     * Password scalars from handleRequestCmd, each reduced into the range 1 to the constant minus
     * one, so neither can be zero.
     */
    private BigInteger blindW0;
    private BigInteger blindW1;
    /**
     * Hex of the 32 random bytes used as the ephemeral scalar; null until handleRequestCmd
     * succeeds, which handleVerifyCmd checks before use.
     */
    private String ephemeralRandom;
    private ECPoint ephemeralPoint;

    /**
     * Raw values taken from the request command and later wrapped again as TLVs inside the
     * confirmation-key HKDF info.
     */
    private String tag5B;
    private String tag5C;

    /**
     * Byte count of tempData already sent in frames; tempData is the whole plaintext response
     * being split.
     */
    private int tempDataIndex;
    private String tempData;

    /**
     * Shared by both directions: each decrypted write chunk and each encrypted response takes the
     * current value, then increments it. Only its low byte reaches the IV, so 257 gives the same
     * IV as 1.
     */
    public static int counter = 1;

    /**
     * Collects decrypted write chunks until parseWriteData dispatches and clears them.
     */
    private StringBuffer stringBuffer;

    private boolean firstInteract;

    private String password;
    private Gson gson;

    private final String moreData = "61";

    /**
     * Sixteen zero bytes, used as the CBC IV when encrypting the counter block into the
     * per-message IV.
     */
    private final byte[] ivZero = new byte[16];

    private TlvUtils tlvUtils;

    private CccHceInterface cccHceInterface;

    /**
     * The two hex strings are read as unsigned big-endian affine x and y; the curve does not
     * reject a point off it here, so handleVerifyCmd calls isValid on the peer's point.
     */
    private static ECPoint createECPoint(String mm, String nn) {
        byte[] m = Hex.decode(mm);
        byte[] n = Hex.decode(nn);
        BigInteger x = new BigInteger(1, m);
        BigInteger y = new BigInteger(1, n);
        return curveParams.getCurve().createPoint(x, y);
    }

    /**
     * HKDF-SHA256 (extract then expand) producing l bytes, returned as 2*l upper-case hex
     * characters, for example 64 bytes giving 128 characters.
     */
    private String derivedKeys(byte[] ikm, byte[] salt, byte[] info, int l) {
        byte[] okm = new byte[l];
        Digest hkdf = new SHA256Digest();
        HKDFBytesGenerator hkdfBytesGenerator = new HKDFBytesGenerator(hkdf);
        hkdfBytesGenerator.init(new HKDFParameters(ikm, salt, info));
        hkdfBytesGenerator.generateBytes(okm, 0, l);
        return Hex.toHexString(okm).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Prefixes the value with its byte length as one hex byte right-padded with zeros to eight
     * bytes; a 65-byte point (130 hex) gets "4100000000000000" in front.
     */
    private String encodeLvLenPadding(String mm) {
        String padLeftStrLen = StringUtils.rightPad(Util.long2HexString((mm.length()) / 2, 1), 16, '0');
        return padLeftStrLen + mm;
    }

    public CmdBusinessService(String password) {
        cccHceInterface = CccHceSdkManager.getCccHceInterface();
        gson = new Gson();
        stringBuffer = new StringBuffer();
        tlvUtils = new TlvUtils();
        tempDataIndex = 0;
        this.password = password;
        this.firstInteract = true;
    }

    public RAPDU handleSelectCmd() {
        // Each value is wrapped with its tag by Util.encodeTLV; D4 carries 02 when a non-empty
        // password is configured and 00 otherwise.
        String selectRspData = Util.encodeTLV("5A", "0100") + Util.encodeTLV("5C", "0100");
        if (password != null && password.length() > 0) {
            selectRspData += Util.encodeTLV("D4", "02");
        } else {
            selectRspData += Util.encodeTLV("D4", "00");
        }
        return new RAPDU(selectRspData, "9000");
    }

    public RAPDU handleRequestCmd(String command) {
        String tag42;
        String tag5B;
        String tag5C;
        String rLen;
        String pLen;
        String nLen;
        String salt;
        try {
            // Hex positions 8 to 10 are the fifth command byte, the data length after four header
            // bytes; tmpVal is then exactly that many bytes of data.
            String dataLen = command.substring(8, 10);
            String tmpVal = command.substring(10, Integer.parseInt(dataLen, 16) * 2 + 10);
            // Fixed offsets skip each two-byte tag/length header: tag5B is two value bytes,
            // tag5C's length byte sits at hex 10 to 12, so a length of 04 takes hex 12 to 20.
            tag5B = tmpVal.substring(4, 8);
            String tag5CLen = tmpVal.substring(10, 12);
            tag5C = tmpVal.substring(12, Integer.parseInt(tag5CLen, 16) * 2 + 12);
            this.tag5B = tag5B;
            this.tag5C = tag5C;
            // After tag5C, three header bytes are skipped and 32 bytes kept; within them salt is
            // 16 bytes, N a 4-byte value, and r and p 2-byte values, each behind a two-byte
            // header.
            tag42 = tmpVal.substring(Integer.parseInt(tag5CLen, 16) * 2 + 12).substring(6, 70);
            salt = tag42.substring(4, 36);
            String scryptParams = tag42.substring(36);
            nLen = scryptParams.substring(4, 12);
            scryptParams = scryptParams.substring(12);
            rLen = scryptParams.substring(4, 8);
            pLen = scryptParams.substring(8).substring(4, 8);
        } catch (NumberFormatException numberFormatException) {
            return new RAPDU("", "6A80");
        }
        // Without a password the key exchange cannot start, so the command answers 9484 and leaves
        // ephemeralRandom unset, which makes a later verify fail the same way.
        if (password != null && !password.isEmpty()) {
            byte[] dk;
            try {
                byte[] pw = password.getBytes("UTF-8");
                byte[] saltBytes = Hex.decode(salt);
                // Asks scrypt for 80 bytes, split below into two 40-byte halves for w0 and w1.
                dk = SCrypt.generate(pw, saltBytes, Integer.parseInt(nLen, 16), Integer.parseInt(rLen, 16), Integer.parseInt(pLen, 16), 40 * 2);
            } catch (NumberFormatException numberFormatException) {
                LogC.e(TAG, "handleRequestCmd NumberFormatException");
                return new RAPDU("", "6A80");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                LogC.e(TAG, "handleRequestCmd NumberFormatException");
                return new RAPDU("", "6A80");
            }
            String hexStrDk = Hex.toHexString(dk);
            String strW0 = hexStrDk.substring(0, 80);
            String strW1 = hexStrDk.substring(80, 80 + 80);
            BigInteger primeSecp256r1 = new BigInteger("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551", 16);
            BigInteger w0 = new BigInteger(strW0, 16);
            BigInteger w1 = new BigInteger(strW1, 16);
            BigInteger one = new BigInteger(String.valueOf(1));
            // Reducing modulo (constant − 1) and adding one maps any value into 1 to constant−1; a
            // half that reduces to 0 becomes 1.
            blindW0 = w0.mod(primeSecp256r1.subtract(one)).add(one);
            blindW1 = w1.mod(primeSecp256r1.subtract(one)).add(one);
            // 32 bytes give a 256-bit scalar; the point sent is x·G plus blindW0·M, so only a peer
            // that knows w0 can strip the blinding.
            ephemeralRandom = Hex.toHexString(SecureRandom.getSeed(32));
            BigInteger x = new BigInteger(ephemeralRandom, 16);
            ECPoint rG = generator.multiply(x).normalize();
            ECPoint pwBlind = pointM.multiply(blindW0).normalize();
            ephemeralPoint = rG.add(pwBlind);
            // Uncompressed encoding, 65 bytes, returned under tag 50.
            byte[] xy = ephemeralPoint.getEncoded(false);
            String tag50Data = Hex.toHexString(xy);
            String rspData = Util.encodeTLV("50", tag50Data);
            return new RAPDU(rspData, "9000");
        } else {
            return new RAPDU("", "9484");
        }
    }

    public RAPDU handleVerifyCmd(String command) {
        String strK = "";
        String tag86;
        String tag95;
        try {
            String datalenV = command.substring(8, 10);
            String tmpV = command.substring(10, Integer.parseInt(datalenV, 16) * 2 + 10);
            // The data holds a two-byte header, a 65-byte point (130 hex) as tag86, then a
            // two-byte header and a 16-byte MAC (32 hex) as tag95.
            tag86 = tmpV.substring(4, 4 + 130);
            tag95 = tmpV.substring(4 + 130);
            tag95 = tag95.substring(4, 4 + 32);
        } catch (Exception e) {
            return new RAPDU("", "6A80");
        }
        if (ephemeralRandom == null) {
            return new RAPDU("", "9484");
        }
        BigInteger x = new BigInteger(ephemeralRandom, 16);
        // Skips the point's first encoding byte; the next 32 bytes are x and the following 32 are
        // y.
        String xStr = tag86.substring(2, 2 + 64);
        String yStr = tag86.substring(2 + 64, 2 + 64 + 64);
        ECPoint pB = createECPoint(xStr, yStr);
        if (!pB.isValid()) {
            return new RAPDU("", "6A80");
        }
        // Subtracting blindW0·N recovers the peer's unblinded share; multiplying it by the
        // ephemeral scalar and by blindW1 gives the two shared points hashed into k.
        ECPoint nW0 = N_EC_POINT.multiply(blindW0).normalize();
        ECPoint pwB = pB.subtract(nW0);
        ECPoint RCurve = pwB.multiply(x).normalize();
        ECPoint L = pwB.multiply(blindW1).normalize();
        // The device's own outgoing point, which the peer must MAC with the first confirmation
        // key.
        String strRCurve = Hex.toHexString(ephemeralPoint.getEncoded(false));
        try {
            // k is SHA-256 over five length-prefixed fields: both exchanged points, the two shared
            // points and blindW0. Removing one leading 00 byte drops the sign byte BigInteger adds
            // when the top bit is set, so a 33-byte array becomes 32.
            String hashK = sha256(encodeLvLenPadding(Hex.toHexString(ephemeralPoint.getEncoded(false)))
                    + encodeLvLenPadding(Hex.toHexString(pB.getEncoded(false)))
                    + encodeLvLenPadding(Hex.toHexString(RCurve.getEncoded(false)))
                    + encodeLvLenPadding(Hex.toHexString(L.getEncoded(false)))
                    + encodeLvLenPadding(Hex.toHexString(blindW0.toByteArray()).replaceAll("^(00)", "")));
            LogC.c(TAG, "k derived", false);
            strK = hashK;
        } catch (Exception exception) {
            LogC.m(TAG, "handleVerifyCmd Exception", false);
        }
        // first half of k feeds the confirmation keys, second half the system keys
        String strK1 = strK.substring(0, 32);
        String strK2 = strK.substring(32, 64);
        String confirmationInfo = Util.string2Ascii("ConfirmationKeys");
        confirmationInfo += Util.encodeTLV("5B", tag5B) + Util.encodeTLV("5C", tag5C);
        // HKDF with an 8-byte zero salt and info made of the ASCII label plus the 5B and 5C TLVs
        // yields 32 bytes: the first 16 check the peer's MAC, the last 16 make the device's own
        // MAC.
        String confirmationKeys = derivedKeys(Hex.decode(strK1), new byte[8], Hex.decode(confirmationInfo), 32);
        String tag86CMAC = AesCryptographic.getAesCMac(confirmationKeys.substring(0, 32), strRCurve, 16);
        // A mismatch answers 6A88 before any session key is set, so kenc, kmac and krmac keep
        // their previous values.
        if (!tag86CMAC.equalsIgnoreCase(tag95)) {
            return new RAPDU(null, "6A88");
        }
        String systemKeysInfo = Util.string2Ascii("SystemKeys");
        // Yields 64 bytes (128 hex) cut into four 16-byte values in the order kenc, kmac, krmac
        // and longTermSharedSecret.
        String systemKeys = derivedKeys(Hex.decode(strK2), new byte[8], Hex.decode(systemKeysInfo), 64);
        kenc = systemKeys.substring(0, 32);
        kmac = systemKeys.substring(32, 64);
        krmac = systemKeys.substring(64, 96);
        longTermSharedSecret = systemKeys.substring(96, 128);
        // Returns a MAC over the peer's point so the peer can confirm the device derived the same
        // keys.
        tag86CMAC = AesCryptographic.getAesCMac(confirmationKeys.substring(32, 64), Hex.toHexString(pB.getEncoded(false)), 16);
        String tag58 = Util.encodeTLV("58", tag86CMAC);
        return new RAPDU(tag58, "9000");
    }

    public boolean isFirstInteract() {
        return firstInteract;
    }

    public void setFirstInteract(boolean firstInteract) {
        this.firstInteract = firstInteract;
    }

    /**
     * The IV block is fifteen zero bytes plus the counter's low byte, encrypted under key with a
     * zero IV. The result is the CBC IV for decrypting, and padCount then trims the 80 00…
     * padding; counter 3 gives the block …0003.
     */
    private String sccDec(String strDecryptData, String key, int counter) throws Exception {
        byte[] iv = new byte[16];
        byte[] blockIv = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        System.arraycopy(blockIv, 0, iv, 0, 15);
        iv[15] = (byte) counter;
        String ske = AesCryptographic.cbcNoPadding(key, Hex.toHexString(iv), ivZero, true);
        String strDec = AesCryptographic.cbcNoPadding(key, strDecryptData, Hex.decode(ske), false);
        if (TextUtils.isEmpty(strDec)) {
            return "";
        }
        byte[] decrpH = Hex.decode(strDec);
        int count = padCount(decrpH);
        strDec = strDec.substring(0, strDec.length() - 2 * count);
        return strDec;
    }

    /**
     * The IV block starts with 0x80 instead of 0x00, so responses never share an IV with commands
     * that use the same counter. Data is padded with 80 followed by 00 bytes before CBC
     * encryption.
     */
    private String scrEnc(String strEncrypData, String key, int counter) throws Exception {
        final byte[] endOfData = {(byte) 0x80, (byte) 0x00};
        byte[] iv = new byte[16];
        byte[] blockIv = {(byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        System.arraycopy(blockIv, 0, iv, 0, 15);
        iv[15] = (byte) counter;
        String ske = AesCryptographic.cbcNoPadding(key, Hex.toHexString(iv), ivZero, true);
        String strPadding = Hex.toHexString(Util.aesPadding(Hex.decode(strEncrypData), endOfData[0], endOfData[1], true));
        String strEnc = AesCryptographic.cbcNoPadding(key, strPadding, Hex.decode(ske), true);
        return strEnc;
    }

    public RAPDU parseWriteData(String command) throws Exception {
        // A failed MAC check also resets macChainingValue to zeros, and the 6A80 response is MACed
        // with that reset value.
        if (!verifyCmac(command)) {
            return generateRapduRmac("", "6A80");
        }
        try {
            String datalenV = command.substring(8, 10);
            // The end index is 10 + Lc·2 − 16, which drops the trailing 8-byte MAC; with Lc 0x28,
            // hex 10 to 74 give 32 bytes of ciphertext.
            String strData = command.substring(10, Integer.parseInt(datalenV, 16) * 2 - 3 * 2);
            strData = sccDec(strData, kenc, counter++);
            stringBuffer.append(strData);
        } catch (NumberFormatException numberException) {
            LogC.e(TAG, "parseWriteData NumberFormatException");
            throw new NumberFormatException();
        }

        // The whole buffered payload, this chunk included, is dispatched by its leading tag, and
        // the buffer is cleared whichever branch runs.
        String data = stringBuffer.toString().toUpperCase(Locale.ENGLISH);
        stringBuffer.setLength(0);
        DigitalKeyReportManager.getInstance().reportKeyEvent("hwpass.ccccarkey.ccc", "CmdBusinessService parseWriteData length: " + data.length());
        String jsonObj;
        if (data.startsWith("7F4A")) {
            jsonObj = parseObjectsForDigitalKeyCreation(data);
        } else if (data.startsWith("5F5A")) {
            jsonObj = parseObjectsForDeviceDigitalKeyCertificate(data);
        } else if (data.startsWith("5F5F")) {
            cccHceInterface.writeData("EmptyData");
            DigitalKeyReportManager.getInstance().reportKeyEvent("hwpass.ccccarkey.ccc", "CmdBusinessService data start with 5F5F");
            return generateRapduRmac("", "9000");
        } else {
            cccHceInterface.writeData("EmptyData");
            DigitalKeyReportManager.getInstance().reportKeyEvent("hwpass.ccccarkey.ccc", "CmdBusinessService data not start with 7F4A, 5F5A and 5F5F");
            return generateRapduRmac("", "9000");
        }

        String result = cccHceInterface.writeData(jsonObj);
        boolean parseSuccess = false;
        try {
            HwCommonResp commonResp = gson.fromJson(result, HwCommonResp.class);
            // Only resultCode 0 counts as success; any other value answers 6F02.
            parseSuccess = (commonResp.getResultCode() == 0);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "parseWriteData JsonSyntaxException");
            throw new JsonSyntaxException("parseWriteData JsonSyntaxException");
        }
        if (parseSuccess) {
            return generateRapduRmac("", "9000");
        } else {
            return generateRapduRmac("", "6F02");
        }
    }

    private String parseObjectsForDigitalKeyCreation(String data) {
        byte[] objects = {
                (byte) 0x7f, (byte) 0x4a, (byte) 0x7f, (byte) 0x4b, (byte) 0x7f, (byte) 0x4c, (byte) 0x7f, (byte) 0x4d, (byte) 0x7f, (byte) 0x4e, (byte) 0x5F, (byte) 0x5F
        };
        byte[] tlv = Hex.decode(data);
        // Six two-byte tags, so offset receives six pairs of a two-byte offset and a two-byte
        // length, 24 bytes in all.
        short obLen = 12;
        short dataOffset = 0;
        short tlvLen = (short) tlv.length;
        byte[] offset = new byte[obLen * 2];
        tlvUtils.calculateTLVOffsetByOrderV2(objects, (short) 0, obLen, tlv, dataOffset, tlvLen, offset, (short) 0);
        String tag7F4A = substringTag(data, offset, (short) 0);
        LogC.a(TAG, "tag7F4A = " + tag7F4A);
        String tag7F4B = substringTag(data, offset, (short) 4);
        LogC.a(TAG, "tag7F4B = " + tag7F4B);
        String tag7F4C;
        // An offset of FFFF marks an absent 7F4C, which is stored as null; the other tags are read
        // without this check.
        byte[] ar = {(byte) 0xff, (byte) 0xff};
        if (Util.getShort(offset, (short) 8) != Util.getShort(ar, (short) 0)) {
            tag7F4C = substringTag(data, offset, (short) 8);
        } else {
            tag7F4C = null;
        }
        LogC.a(TAG, "tag7F4C = " + tag7F4C);
        String tag7F4D = substringTag(data, offset, (short) 12);
        LogC.a(TAG, "tag7F4D = " + tag7F4D);
        String tag7F4E = substringTag(data, offset, (short) 16);
        LogC.a(TAG, "tag7F4E = " + tag7F4E);
        String tag5F5F = substringTag(data, offset, (short) 20);
        LogC.a(TAG, "tag5F5F = " + tag5F5F);
        DigitalKeyCreationObj digitalKeyCreationObj = new DigitalKeyCreationObj();
        digitalKeyCreationObj.setTag7F4A(tag7F4A);
        digitalKeyCreationObj.setTag7F4B(tag7F4B);
        digitalKeyCreationObj.setTag7F4C(tag7F4C);
        digitalKeyCreationObj.setTag7F4D(tag7F4D);
        digitalKeyCreationObj.setTag7F4E(tag7F4E);
        return gson.toJson(digitalKeyCreationObj);
    }

    private String parseObjectsForDeviceDigitalKeyCertificate(String data) {
        byte[] objects = {(byte) 0x5F, (byte) 0x5A, (byte) 0x5F, (byte) 0x5F};
        byte[] tlv = Hex.decode(data);
        short obLen = 4;
        short dataOffset = 0;
        short tlvLen = (short) tlv.length;
        byte[] offset = new byte[obLen * 2];
        tlvUtils.calculateTLVOffsetByOrderV2(objects, (short) 0, obLen, tlv, dataOffset, tlvLen, offset, (short) 0);
        String tag5F5A = substringTag(data, offset, (short) 0);
        DeviceDigitalKeyCertificateObj digitalKeyCreationObj = new DeviceDigitalKeyCertificateObj();
        digitalKeyCreationObj.setTag5F5A(tag5F5A);
        return gson.toJson(digitalKeyCreationObj);
    }

    /**
     * Reads a byte offset at index and a byte length at index+2 and doubles both for hex: 00 05 00
     * 20 gives data.substring(10, 74).
     */
    private String substringTag(String data, byte[] offSet, short index) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        int priOffSet = Util.getShort(offSet, index) * 2;
        int endOffSet = Util.getShort(offSet, (short) (index + 2)) * 2;
        return data.substring(priOffSet, priOffSet + endOffSet);
    }

    /**
     * Appends a decrypted chunk without dispatching it, so multi-command writes call this for
     * earlier chunks and parseWriteData for the last.
     */
    public RAPDU handleWriteDataCmd(String command) throws Exception {
        if (!verifyCmac(command)) {
            return generateRapduRmac("", "6A80");
        } else {
            try {
                String datalenV = command.substring(8, 10);
                String strData = command.substring(10, Integer.parseInt(datalenV, 16) * 2 - 3 * 2);
                strData = sccDec(strData, kenc, counter++);
                stringBuffer.append(strData);
            } catch (NumberFormatException numberException) {
                LogC.e(TAG, "handleWriteDataCmd NumberFormatException");
                throw new NumberFormatException();
            }
        }
        return generateRapduRmac("", "9000");
    }

    /**
     * Response to a read command.
     *
     * @return the encrypted response; data longer than 239 bytes is split and the first frame carries 478 hex chars
     */
    public RAPDU getDataCmdResp(String data) throws Exception {
        tempData = data;
        int datalen = tempData.length() / 2;

        // 239 bytes is the frame limit; a response that fits is encrypted and sent whole with
        // 9000.
        if (datalen <= 239) {
            return generateRapduRmac(tempData, "9000", true);
        }
        String dataTmp = tempData.substring(0, 478);
        tempDataIndex = 239;
        // For 600 bytes, 361 remain after the first frame, so SW is 61EF; for 300 bytes, 61
        // remain, giving 613D.
        int remaining = tempData.length() / 2 - tempDataIndex;
        if (remaining > 239) {
            return generateRapduRmac(dataTmp, "61EF", true);
        } else {
            return generateRapduRmac(dataTmp, "61" + Util.long2HexString(remaining, 1), true);
        }
    }

    /**
     * Response to a get remaining data command.
     *
     * @return the next frame; sw=0x9000 when nothing remains afterwards, else sw=0x61 plus the remaining length (0xEF at most)
     */
    public RAPDU getRemainingData(String command) throws Exception {
        if (!verifyCmac(command)) {
            throw new ISOException(ISO7816.SW_WRONG_DATA);
        }

        // split the response into frames of at most 239 bytes
        int length = tempData.length() / 2 - tempDataIndex;
        String dataTmp;
        if (length > 239) {
            dataTmp = tempData.substring(tempDataIndex * 2, tempDataIndex * 2 + 478);
            tempDataIndex += 239;
            length -= 239;
        } else {
            dataTmp = tempData.substring(tempDataIndex * 2);
            length = 0;
        }

        if (length > 239) {
            return generateRapduRmac(dataTmp, "61EF", true);
        } else if (length == 0) {
            return generateRapduRmac(dataTmp, "9000", true);
        } else {
            return generateRapduRmac(dataTmp, "61" + Util.long2HexString(length, 1), true);
        }
    }

    public RAPDU handleOpControlFlowCmd(String command) {
        // control flow is taken from P1 P2
        String flow = command.substring(4, 8);
        String flowRst = cccHceInterface.controlFlow(flow);
        HwCommonResp hwCommonResp;
        try {
            hwCommonResp = gson.fromJson(flowRst, HwCommonResp.class);
            if (hwCommonResp.getResultCode() == 0) {
                // Responses from this method carry no response MAC and are not encrypted.
                return new RAPDU(null, "9000");
            }
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "handleOpControlFlowCmd JsonSyntaxException");
        }
        return new RAPDU(null, "6F02");
    }

    private String sha256(String value) {
        Digest sha256Digest = new SHA256Digest();
        // Input is hex text decoded to bytes; output is the 32-byte digest as 64 upper-case hex
        // characters.
        byte[] hexByte = Hex.decode(value);
        sha256Digest.update(hexByte, 0, hexByte.length);
        byte[] out = new byte[32];
        sha256Digest.doFinal(out, 0);
        return Hex.toHexString(out).toUpperCase(Locale.ENGLISH);
    }

    static {
        // The first two hex characters are skipped; the next 64 become x and the following 64
        // become y.
        pointM = createECPoint(M_HEX.substring(2, 66), M_HEX.substring(2 + 64, 2 + 64 + 64));
        N_EC_POINT = createECPoint(N_HEX.substring(2, 66), N_HEX.substring(2 + 64, 2 + 64 + 64));
    }

    private RAPDU generateRapduRmac(String data, String sw, boolean isEncrypt) throws Exception {
        String rapdu = data;
        String swValue = sw;
        if (isEncrypt) {
            rapdu = scrEnc(data, kenc, counter++);
        }
        return generateRapduRmac(rapdu, swValue);
    }

    private RAPDU generateRapduRmac(String data, String sw) {
        // The response MAC covers the current chaining value, the data (ciphertext when encrypted)
        // and the status word. Only the first 8 bytes (16 hex) are appended to the data, and the
        // chaining value itself is not advanced.
        String rMAC = macChainingValue + data + sw;
        String bArrayKRMAC = AesCryptographic.getAesCMac(krmac, rMAC, 16);
        String rmac = bArrayKRMAC.substring(0, 16);
        String rapdu = data + rmac;
        return new RAPDU(rapdu, sw);
    }

    /**
     * Walks back over trailing zero bytes and requires 0x80 there; for …AB 80 00 00 it returns 3.
     * An all-zero block stops at index 0 and throws.
     */
    private int padCount(byte[] inData) throws InvalidCipherTextException {
        int pos = inData.length - 1;
        while (pos > 0 && inData[pos] == 0) {
            pos--;
        }
        if (inData[pos] != (byte) 0x80) {
            throw new InvalidCipherTextException("pad block corrupted");
        }
        return inData.length - pos;
    }

    private boolean verifyCmac(String command) {
        try {
            String dataLen = command.substring(8, 10);
            String cMAC = command.substring(10, 10 + Integer.parseInt(dataLen, 16) * 2);
            String receCMAC = cMAC.substring(cMAC.length() - 16);
            // MAC covers the header and the data without the trailing 8-byte MAC
            String macData = command.substring(0, Integer.parseInt(dataLen, 16) * 2 - 6);
            macData = macChainingValue + macData;
            String bArrayKMAC = AesCryptographic.getAesCMac(kmac, macData, 16);
            String etCMAC = bArrayKMAC.substring(0, 16);
            if (receCMAC.equalsIgnoreCase(etCMAC)) {
                // On success the full 16-byte CMAC, not just the compared 8-byte half, becomes the
                // next chaining value.
                macChainingValue = bArrayKMAC;
                return true;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "verifyCmac NumberFormatException");
        }
        macChainingValue = Hex.toHexString(new byte[16]);
        return false;
    }

    public String authAndDecGetDataCmd(String command) {
        if (!verifyCmac(command)) {
            throw new ISOException(ISO7816.SW_WRONG_DATA);
        }
        String encryptDataStr = "";
        try {
            String dataLen = command.substring(8, 10);
            String cmdTmp = command.substring(10, 10 + Integer.parseInt(dataLen, 16) * 2);
            encryptDataStr = cmdTmp.substring(0, cmdTmp.length() - 16);
            // The counter is read here without being incremented, unlike the write paths.
            String strData = sccDec(encryptDataStr, kenc, counter);
            return strData;
        } catch (Exception e) {
            throw new ISOException(ISO7816.SW_WRONG_DATA);
        }
    }
}
