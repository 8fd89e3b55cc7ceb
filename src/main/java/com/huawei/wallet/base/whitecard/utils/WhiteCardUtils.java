package com.huawei.wallet.base.whitecard.utils;

import java.security.spec.RSAPublicKeySpec;
import java.security.PublicKey;
import java.security.KeyFactory;
import java.security.GeneralSecurityException;
import java.math.BigInteger;
import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.whitecard.logic.operator.ReadNFCCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.RequestAccessCardSecOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

/**
 * 摘要与请求ID工具
 */

public class WhiteCardUtils extends com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils {
    public static final String TAG = "WhiteCardUtils";

    /**
     * 字节转16进制
     */
    public static String bytesToHex(byte[] bytes) {
        // Masking with 0xFF keeps each byte in 0 to 255, so negative bytes do not sign-extend.
        // One-digit values get a leading 0, e.g. 0x0A gives "0a". The output is lowercase and
        // twice the input length.
        StringBuffer hexStringBuffer = new StringBuffer();
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = bytes[i] & 0xFF;
            String hexString = Integer.toHexString(temp);
            if (hexString.length() == 1) {
                //1得到一位的进行补0操作
                hexStringBuffer.append("0");
            }
            hexStringBuffer.append(hexString);
        }
        return hexStringBuffer.toString();
    }

    /**
     * 计算sha256摘要
     * @return 16进制摘要字符串
     */
    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    public static String sha256Hex(String keyStr) {
        byte[] bt;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            bt = keyStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(TAG, "encrypt error.",false);
            return null;
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(bt);
        } catch (NoSuchAlgorithmException e) {
            Map<String, String> message = LogErrorConstant.buildErrorParams("SHA_256.encrypt", "SHA-256");
            LogC.logMetadata(TAG, "no algorith", 907118114, message,false);
            return null;
        }
        // The digest is 32 bytes, so the result is 64 lowercase hex characters.
        return bytesToHex(md.digest());
    }

    /**
     * 计算sha256摘要
     * @return 16进制摘要字符串
     */
    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    public static String sha256HexOfBytes(byte[] data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(data);
        } catch (NoSuchAlgorithmException e) {
            Map<String, String> message = LogErrorConstant.buildErrorParams("SHA_256.encrypt", "SHA-256");
            LogC.logMetadata(TAG, "no algorith", 907118114, message,false);
            return null;
        }
        return bytesToHex(md.digest());
    }

    /**
     * The suffix is always seven digits. nextInt gives 0 to 9999999, and values below 1000000 gain
     * 1000000, so 42 becomes 1000042. The id is the millisecond time followed by those digits.
     */
    public static String generateRequestId() {
        int nextInt = SecureCommonUtil.getSecureRandom().nextInt(10000000);
        nextInt = (nextInt + 10000000) % 10000000;
        if (nextInt < 1000000) {
            nextInt += 1000000;
        }
        return "" + System.currentTimeMillis() + nextInt;
    }

    /**
     * A fresh one-time access token for the service: 32 secure random bytes in hex. The caller
     * keeps it and later requests carry it to be signed.
     */
    public static String requestAccessToken(String serviceId) {
        LogC.i(TAG, "requestAccessToken serviceId empty: " + (serviceId == null || serviceId.isEmpty()), false);
        byte[] token = new byte[32];
        SecureCommonUtil.getSecureRandom().nextBytes(token);
        return bytesToHex(token);
    }

    public static String bytes2Hex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * The stored pass of the type and number, parsed; null when there is none.
     */
    public static PassDataInfo getPassData(String passType, String passId) {
        IPassData passData = new IPassManagerImpl().getPassData(passType, passId);
        if (!(passData instanceof IPassDataImpl)) {
            return null;
        }
        String json = ((IPassDataImpl) passData).getPassData();
        return json == null || json.trim().isEmpty() ? null : PassUtil.jsonToObject(json, PassDataInfo.class);
    }

    public static String getCommonFields(PassDataInfo passDataInfo, String key) {
        return passDataInfo == null ? null : getValueFromPassCommonFields(passDataInfo.getFields(), key);
    }

    public static String getValueFromPassCommonFields(String passType, String passId, String key) {
        return getCommonFields(getPassData(passType, passId), key);
    }

    /**
     * The value of the first common field with the key; null when there is none.
     */
    public static String getValueFromPassCommonFields(PassDataField fields, String key) {
        if (fields == null || fields.getCommonFields() == null) {
            return null;
        }
        for (PassDataFieldInfo item : fields.getCommonFields()) {
            if (item != null && key != null && key.equals(item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }

    public static String generateSrcId() {
        return generateRequestId();
    }

    public static String getDefaultPassFilePath(Context context) {
        return getDefaultZipPath(context);
    }

    public static String getManifestFilePath(Context context) {
        return getManifestPath(context);
    }

    public static String getSignatureFilePath(Context context) {
        return getSignaturePath(context);
    }

    public static String getSignatureInfoFilePath(Context context) {
        return getSignatureInfoPath(context);
    }

    /**
     * Where the pass json is written before it is zipped with the signed files.
     */
    public static String getHwpassFilePath(Context context) {
        return getPassJsonPath(context);
    }

    /**
     * Path of a pass file still to be created; unlike getPassFilePath it need not exist.
     */
    public static String getCreatePassFilePath(Context context, String name) {
        return context.getFilesDir() + "/" + HWPASS_DIR + name + ".hwpass";
    }

    /**
     * The access token for the pass type, as this package's PassAccessResponseInfo (return code and
     * token of createResponseTokenData).
     */
    public static PassAccessResponseInfo createAccessTokenInfo(Context context, String passTypeId) {
        com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo tokenInfo =
            createResponseTokenData(context, passTypeId);
        PassAccessResponseInfo info = new PassAccessResponseInfo();
        info.setPassAccessReturnCode(tokenInfo.getReturnCode());
        info.setPassAccessToken(tokenInfo.getToken());
        return info;
    }

    /**
     * The applet's temporary access keys, read by this package's RequestAccessCardSecOperator once
     * the signature over the request checks out; 92001 when it does not.
     */
    public static PassAccessResponseInfo createAccessSecInfo(Context context, String passTypeId, String passId,
        String signature, boolean isVerify) {
        if (createVerifySignature(context, signature,
            buildRequestJson(context, passTypeId, passId, null, null, BLANK_CARD_SEC_TYPE), isVerify)) {
            return new RequestAccessCardSecOperator(context, null).requestAccessCardSec(signature, passTypeId,
                getWhiteCardAid(context, passTypeId, passId), null);
        }
        PassAccessResponseInfo info = new PassAccessResponseInfo();
        info.setPassAccessReturnCode(92001);
        info.setPassAccessReturnRes("the signature is wrong");
        return info;
    }

    /**
     * Reads the card through this package's ReadNFCCardOperator. "NoSign" skips the signature
     * check and the aid; a signature that does not check out gives 94001.
     */
    public static PassAccessResponseInfo readNFCCardInfo(Context context, String passTypeId, String passId,
        String newRandomStr, String reason, String signature, boolean isVerify) {
        ReadNFCCardOperator readOperator = new ReadNFCCardOperator(context, null);
        if ("NoSign".equals(signature)) {
            return readOperator.readNFCCard(passTypeId, passId, "", newRandomStr, reason, null);
        }
        if (createVerifySignature(context, signature,
            buildRequestJson(context, passTypeId, passId, newRandomStr, reason, BLANK_CARD_READ_TYPE), isVerify)) {
            return readOperator.readNFCCard(passTypeId, passId, getWhiteCardAid(context, passTypeId, passId),
                newRandomStr, reason, null);
        }
        PassAccessResponseInfo info = new PassAccessResponseInfo();
        info.setPassAccessReturnCode(94001);
        info.setPassAccessReturnRes("the signature is wrong");
        return info;
    }

    /**
     * Claims the white card applet for the pass: ClaimWhiteCardOperator.claimWhiteCard with the
     * eID recheck flag ("true" or "false"), the eID license command and the applet aids, its result
     * in this package's PassResponseInfo.
     */
    public static com.huawei.wallet.base.pass.model.PassResponseInfo createWhiteCard(Context context,
        String passTypeId, String passId, String isReCheckVersion, String licenseCommand, String aids) {
        return PassUtil.convert(new com.huawei.wallet.base.whitecard.logic.operator.ClaimWhiteCardOperator(context,
            null).claimWhiteCard(passTypeId, passId, isReCheckVersion, licenseCommand, aids),
            com.huawei.wallet.base.pass.model.PassResponseInfo.class);
    }

    /**
     * Readies the pass package for signing: the pass json with its organizationPassId set to
     * passId, and the manifest holding its digest. False when the json does not parse or a file
     * cannot be written.
     */
    public static boolean createPassPackage(Context context, String passDataInfo, String passId) {
        PassDataInfo passData = PassUtil.jsonToObject(passDataInfo, PassDataInfo.class);
        if (passData == null) {
            LogC.i(TAG, "createPassPackage passDataInfo is invalid", false);
            return false;
        }
        passData.setOrganizationPassId(passId);
        return writePassFiles(context, PassUtil.encodeToJson(passData), null);
    }

    /**
     * The file's content as base64, as the pass server and addPass take it.
     */
    public static String createPassData(String filePath) {
        return readFileToBase64(filePath);
    }

    /**
     * Writes the signed files, zips them with the default pass and the pass json into a new pass
     * file named by name, and returns its path.
     */
    public static String writeFiles(Context context, String signatureInfo, String manifest, String signature,
        String name) {
        String zipPath = getCreatePassFilePath(context, name);
        if (writeBase64ToFile(manifest, getManifestPath(context))
            && writeBase64ToFile(signature, getSignaturePath(context))
            && writeBase64ToFile(signatureInfo, getSignatureInfoPath(context))) {
            copyZipAndAddFile(Arrays.asList(getManifestPath(context), getSignaturePath(context),
                getSignatureInfoPath(context), getPassJsonPath(context)), getDefaultZipPath(context), zipPath);
        }
        return zipPath;
    }

    // Copy card types 09 and 0D are the large-memory (2K/4K) Mifare cards.
    public static boolean isMifare2K4KCard(String copyCardType) {
        return "09".equalsIgnoreCase(copyCardType) || "0D".equalsIgnoreCase(copyCardType);
    }

    public static boolean isMifare2K4KCard(TACardInfo cardInfo) {
        return cardInfo != null && isMifare2K4KCard(cardInfo.getCopyCardType());
    }

    // This package's pass records, checked and cached through passcommon's model.
    public static boolean isExpandPass(IPassData passData) {
        return passData != null
            && isExpandPass(com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.from(passData));
    }

    public static void cachePassData(java.util.List<IPassData> passDataList) {
        cachePassDataList(com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.fromAll(passDataList));
    }

    /**
     * Fills the TEE temporary public key (Base64 X.509) and its transaction id of a base response
     * from the TA's key; a missing key leaves the response as it is.
     */
    public static void createTeeNEtoPublicKey(PASSPublicKey publicKey,
            com.huawei.wallet.base.pass.model.PassAccessResponseInfo info) {
        if (publicKey == null) {
            return;
        }
        try {
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(1, publicKey.getModulus()),
                new BigInteger(1, publicKey.getPublicExponent()));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            info.setTeeTempAccessSec(Base64Util.encode(key.getEncoded()));
            info.setTeeTempTransId(new String(publicKey.getTransId(), "UTF-8"));
        } catch (GeneralSecurityException | UnsupportedEncodingException | RuntimeException e) {
            LogC.e(TAG, "[WhiteCard]createTeeNEtoPublicKey failed", false);
        }
    }
}
