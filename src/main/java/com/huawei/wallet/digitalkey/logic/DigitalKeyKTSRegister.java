/*
 * Registers a digital key with a remote tracking service and writes the signature that comes back
 * into the secure element. A lazily created singleton holds the app context, the user preferences
 * and an EncryptKeyDataUtil whose key is initialized once, in the constructor. trackKey turns card
 * emulation off, builds a nested hex TLV blob (generateKeyData), encrypts it with a key derived
 * from the local private key and the stored OEM certificate (encryptKeyData), and sends it through
 * ProxyForwardingTrackKeyTask. On return code 0, handleTrackKeyResponse writes two mailbox values,
 * turns card emulation back on if both writes succeed, and then updates the stored card state.
 */
package com.huawei.wallet.digitalkey.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.digitalkey.request.ProxyForwardingTrackKeyRequest;
import com.huawei.wallet.digitalkey.request.TrackKeyReq;
import com.huawei.wallet.digitalkey.response.ProxyForwardingTrackKeyResponse;
import com.huawei.wallet.digitalkey.task.ProxyForwardingTrackKeyTask;
import com.huawei.wallet.digitalkey.util.EncryptKeyDataUtil;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DigitalKeyKTSRegister {
    public static final String TAG = "DigitalKeyKTSRegister";
    /**
     * Declared volatile so that a thread taking the unsynchronized first check in getInstance sees
     * a fully built object.
     */
    public static volatile DigitalKeyKTSRegister instance = null;
    /**
     * A zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    public Context context;
    public EncryptKeyDataUtil encryptKeyDataUtil = null;
    public UserCenterPreferences userCenterPreferences;

    /**
     * If initKey throws, the error is logged and the object is still built; getInstance then
     * caches it, and initialization is not tried again.
     */
    public DigitalKeyKTSRegister() {
        try {
            this.context = PayCommonContext.getInstance().getContext();
            this.userCenterPreferences = UserCenterPreferences.getInstance(this.context);
            this.encryptKeyDataUtil = EncryptKeyDataUtil.getInstance();
            this.encryptKeyDataUtil.initKey();
        } catch (InvalidKeySpecException e) {
            LogC.error(TAG, "initKey InvalidKeySpecException", false);
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "initKey NoSuchAlgorithmException", false);
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each building one.
     */
    public static DigitalKeyKTSRegister getInstance() {
        LogC.info(TAG, "DigitalKeyKTSRegister getInstance executed", false);
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DigitalKeyKTSRegister();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the digest as hex produced by HEXUtils.byteArrayToHex. It returns an empty string
     * instead of throwing if SHA-256 is unavailable.
     */
    public static String sha256Hex(byte[] data) {
        String str;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            str = HEXUtils.byteArrayToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(TAG, "getSHA256 NoSuchAlgorithm");
            str = "";
        }
        return str;
    }

    /**
     * Every early return below skips both the mailbox writes and the card-state updates at the
     * end.
     */
    public final void handleTrackKeyResponse(ProxyForwardingTrackKeyResponse loadResponse, String keyID, DigitalKeyKTSInfo digitalKeyKTSInfo, Activity activity) {
        LogC.info(TAG, "afterKTS start", false);
        if (loadResponse.getTrackKeyRsp() == null
                || loadResponse.getTrackKeyRsp().getUiBundle() == null
                || loadResponse.getTrackKeyRsp().getUiBundle().getData() == null) {
            LogC.info(TAG, "response is empty", false);
            return;
        }
        String ktsSignature = loadResponse.getTrackKeyRsp().getUiBundle().getData().getKtsSignature();
        // The signature is reported before the emptiness check, so an empty or null value is
        // reported too.
        DigitalKeyReportManager.getInstance().report(digitalKeyKTSInfo.getPassTypeId(), "afterKTS response ktsSig = " + ktsSignature);
        if (TextUtils.isEmpty(ktsSignature)) {
            LogC.info(TAG, "ktsSig is empty", false);
            return;
        }
        HashMap mailboxMapping = digitalKeyKTSInfo.getMailboxMapping();
        if (mailboxMapping == null) {
            LogC.info(TAG, "mailboxMapping is empty", false);
            return;
        }
        String keyAttData;
        // Tag 45 with a one-byte length, or 45 81 when the length needs the long form
        String str = "45";
        // The length is counted in hex characters, so 254 characters equal 127 bytes. A
        // 256-character signature is 128 bytes, which is over the limit, so the prefix becomes
        // 4581 followed by the byte count.
        if (ktsSignature.length() > 254) {
            str = "4581";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(HEXUtils.intToHex(ktsSignature.length() / 2));
        keyAttData = sb.toString() + ktsSignature;
        // Each write goes to the offset that the mailbox mapping holds under its key, for this
        // keyID. The mapping values are cast to String without a check.
        boolean isSetKeyAttSuccess = DigitalKeyAPDUOperator.getInstance().setPrivateMailBox(keyAttData, (String) mailboxMapping.get("key_att_off_set"), keyID);
        // A fixed second value is written at the signature-bitmap offset. Card emulation is
        // enabled only if this write and the attestation write both succeed.
        boolean isSetSigbmpSuccess = DigitalKeyAPDUOperator.getInstance().setPrivateMailBox("09", (String) mailboxMapping.get("sig_bmp_off_set"), keyID);
        LogC.info(TAG, "isSetKeyAttSuccess: " + isSetKeyAttSuccess + ",isSetSigbmpSuccess: " + isSetSigbmpSuccess, false);
        if (isSetKeyAttSuccess && isSetSigbmpSuccess) {
            // For chip types that CommonUtil flags, the thread waits 1500 ms after the writes and
            // before emulation is enabled. If the sleep is interrupted, the method goes on at
            // once.
            if (CommonUtil.isDelayRequiredChip(ProductConfigUtil.getSeChipType())) {
                LogC.info(TAG, "SetPrivateDataSuccess sleep 1500 for 6020", false);
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    LogC.info(TAG, "SetPrivateDataSuccess InterruptedException", false);
                }
            }
            CCCDigitalKeyUtil.enableCardEmulation(activity);
            DigitalKeyReportManager.getInstance().report(digitalKeyKTSInfo.getPassTypeId(), "CCCKtsRegist SetPrivateDataSuccess and enableCardEmulation");
        }
        // Runs whether or not the mailbox writes succeeded, so card info is updated even when
        // emulation stays off.
        DigitalKeyStateManager.applyCardInfo(digitalKeyKTSInfo);
        DigitalKeyStateManager.updateCardInfo(loadResponse.getTrackKeyRsp(), digitalKeyKTSInfo, this.context);
        LogC.info(TAG, "afterKTS end", false);
    }

    /**
     * Card emulation is switched off first and is switched back on only inside
     * handleTrackKeyResponse. On any path that returns false, it stays off.
     */
    public boolean trackKey(DigitalKeyKTSInfo digitalKeyKTSInfo, Activity activity) {
        ProxyForwardingTrackKeyResponse loadResponse;
        LogC.info(TAG, "beginTrackKey request", false);
        CCCDigitalKeyUtil.disableCardEmulation(activity);
        String keyID = digitalKeyKTSInfo.getKeyID();
        // No request is built unless updateKeyId succeeds; otherwise the method returns false
        // without a network call.
        if (DigitalKeyStateManager.updateKeyId(digitalKeyKTSInfo.getPassId(), keyID, this.context)) {
            TrackKeyReq trackKeyReq = new TrackKeyReq();
            String passTypeId = digitalKeyKTSInfo.getPassTypeId();
            List<String> arrayList = new ArrayList<>();
            // The chain always has exactly one element, an empty string if no certificate is
            // stored. logRequestParams relies on index 0 existing.
            arrayList.add(this.userCenterPreferences.getString(passTypeId + "uiBundleEncCer", ""));
            trackKeyReq.setEncryptionCertChain(arrayList);
            trackKeyReq.setEncryptionVersion(digitalKeyKTSInfo.getEncryptionVersion());
            trackKeyReq.setKeyId(keyID);
            trackKeyReq.setKeyType("OWNER");
            trackKeyReq.setDeviceType("PHONE");
            trackKeyReq.setDeviceId(WhiteCardCredentialUtils.getDeviceId(this.context, passTypeId));
            TrackKeyReq.KeyDataBean keyDataBean = new TrackKeyReq.KeyDataBean();
            // The stored OEM certificate is turned into a public key, then hex, then bytes, and
            // hashed. The same key is embedded in the key data under 5F49 and is used as the peer
            // key in encryptKeyData.
            String hashedOemCer = sha256Hex(HEXUtils.hexToByteArray(CCCDigitalKeyUtil.publicKeyToHex(CCCDigitalKeyUtil.getPublicKey(this.userCenterPreferences
                    .getString(passTypeId + "vehicleOEMEncCer", "")))));
            keyDataBean.setVersion(digitalKeyKTSInfo.getEncryptionVersion());
            // The private half of this key pair is what encryptKeyData combines with the OEM
            // public key.
            keyDataBean.setEphemeralPublicKey(CCCDigitalKeyUtil.publicKeyToHex(this.encryptKeyDataUtil.getPublicKey()));
            keyDataBean.setPublicKeyHash(hashedOemCer);
            String generateKeyData = generateKeyData(digitalKeyKTSInfo);
            LogC.debug(TAG, "generateKeyData length: " + generateKeyData.length(), false);
            // If generateKeyData rejected its inputs, the empty string is still passed on to be
            // encrypted.
            keyDataBean.setData(encryptKeyData(generateKeyData, passTypeId));
            trackKeyReq.setKeyData(keyDataBean);
            String str = PhoneDeviceUtil.isHonorDevice() ? "Honor" : "";
            ProxyForwardingTrackKeyRequest proxyForwardingTrackKeyRequest = new ProxyForwardingTrackKeyRequest(trackKeyReq, passTypeId, str);
            DigitalKeyReportManager.getInstance().report(passTypeId, "CCCKtsRegist request srcTransId: " + proxyForwardingTrackKeyRequest.getSrcTransactionID());
            // processTask is called on the calling thread, so this method blocks until the
            // response arrives.
            loadResponse = new ProxyForwardingTrackKeyTask(this.context, DigitalKeyClaimOperator.buildGatewayUrl(this.context, "/WiseCloudWalletPassSpAgentService/api/v1/client/trackKey", "WALLETPASSSPAGENT", "/app/gateway")).processTask(proxyForwardingTrackKeyRequest);
            LogC.info(TAG, "return code: " + loadResponse.getReturnCode(), false);
            // Runs after the call, whatever the return code. Only emptiness flags are reported,
            // not the values.
            logRequestParams(proxyForwardingTrackKeyRequest, generateKeyData);
            DigitalKeyReportManager.getInstance().report(passTypeId, "CCCKtsRegist return code: " + loadResponse.getReturnCode());
            // Any other return code returns false without touching the mailboxes or the stored
            // card state.
            if (loadResponse.getReturnCode() == 0) {
                handleTrackKeyResponse(loadResponse, keyID, digitalKeyKTSInfo, activity);
                return true;
            }
        } else {
            LogC.info(TAG, "updateInstance failed", false);
        }
        return false;
    }

    /**
     * Each GB2312 byte becomes two uppercase hex characters. Masking with 255 turns a negative
     * byte such as -1 into FF, and single digits are zero-padded, so 0x0A gives 0A. The method
     * returns an empty string if the charset is unsupported.
     */
    public final String encodeGb2312Hex(String str) {
        try {
            StringBuilder stringBuilder2 = new StringBuilder();
            for (byte b : str.getBytes("gb2312")) {
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                stringBuilder2.append(hexString.toUpperCase(Locale.ENGLISH));
            }
            return stringBuilder2.toString();
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "decodeToAscii meet meet some exception", false);
            return "";
        }
    }

    /**
     * setPeerCertificate changes the state of the shared EncryptKeyDataUtil instance on every
     * call, before the secret is derived.
     */
    public String encryptKeyData(String stringData, String passType) {
        String oemCer = this.userCenterPreferences.getString(passType + "vehicleOEMEncCer", "");
        PublicKey oemPublicKey = CCCDigitalKeyUtil.getPublicKey(oemCer);
        this.encryptKeyDataUtil.setPeerCertificate(oemCer);
        EncryptKeyDataUtil encryptKeyDataUtil = this.encryptKeyDataUtil;
        byte[] sharedSecret = encryptKeyDataUtil.generateSharedSecret(encryptKeyDataUtil.getPrivateKey(), oemPublicKey);
        // The derivation is requested with length argument 256. The code below uses only its first
        // 32 bytes.
        byte[] derivedKey = this.encryptKeyDataUtil.deriveKey(sharedSecret, this.encryptKeyDataUtil.getSharedInfo(), 256);
        // First 16 bytes are the AES key, the next 16 bytes the IV
        byte[] aesKey = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(derivedKey, 0, aesKey, 0, 16);
        System.arraycopy(derivedKey, 16, iv, 0, 16);
        // stringData must be hex; it is decoded to bytes before AES-GCM encryption. NO_WRAP keeps
        // the Base64 output on one line.
        return Base64.encodeToString(AesGcm.encrypt(HEXUtils.hexToByteArray(stringData), aesKey, iv), Base64.NO_WRAP);
    }

    /**
     * Returns an empty string if any input is empty. Otherwise each inner tag is followed by what
     * appendLengthValue writes for its value, and the whole inner sequence becomes the value of an
     * outer 7F3E element.
     */
    public final String generateKeyData(DigitalKeyKTSInfo digitalKeyKTSInfo) {
        LogC.info(TAG, "generateKeyData start", false);
        String instanceCACer = digitalKeyKTSInfo.getInstanceCACer();
        String digitalKeyCer = digitalKeyKTSInfo.getDigitalKeyCer();
        String attestation = getAttestation(digitalKeyKTSInfo);
        String friendlyName = digitalKeyKTSInfo.getFriendlyName();
        String encryptionVersion = digitalKeyKTSInfo.getEncryptionVersion();
        String passTypeId = digitalKeyKTSInfo.getPassTypeId();
        if (StringUtil.isAnyEmpty(false, instanceCACer, digitalKeyCer, attestation, friendlyName, encryptionVersion, passTypeId)) {
            LogC.error(TAG, "generateKeyData params is invalid", false);
            return "";
        }
        // The same OEM key that trackKey hashes is embedded here as hex.
        String oemPublicKeyHex = CCCDigitalKeyUtil.publicKeyToHex(CCCDigitalKeyUtil.getPublicKey(this.userCenterPreferences
                .getString(passTypeId + "vehicleOEMEncCer", "")));
        // The friendly name is encoded as UTF-8, so "Car" becomes 436172, while the version below
        // is encoded as GB2312.
        byte[] bytes = friendlyName.getBytes(StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("7F22");
        CCCDigitalKeyUtil.appendLengthValue(instanceCACer, stringBuilder);
        stringBuilder.append("7F24");
        CCCDigitalKeyUtil.appendLengthValue(digitalKeyCer, stringBuilder);
        stringBuilder.append("D5");
        CCCDigitalKeyUtil.appendLengthValue(attestation, stringBuilder);
        stringBuilder.append("D3");
        CCCDigitalKeyUtil.appendLengthValue(HEXUtils.byteArrayToHex(bytes), stringBuilder);
        stringBuilder.append("5F49");
        CCCDigitalKeyUtil.appendLengthValue(oemPublicKeyHex, stringBuilder);
        stringBuilder.append("DA");
        CCCDigitalKeyUtil.appendLengthValue(encodeGb2312Hex(encryptionVersion), stringBuilder);
        // The inner builder is complete here. Its whole content is wrapped once more, so the
        // result is a single outer element.
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("7F3E");
        CCCDigitalKeyUtil.appendLengthValue(stringBuilder.toString(), stringBuilder2);
        return stringBuilder2.toString();
    }

    /**
     * An attestation supplied in the info object wins. Only when it is empty is the KTS data
     * loaded from the secure element through the mailbox mapping and key ID, and the value under
     * tag 5F5A is returned.
     */
    public final String getAttestation(DigitalKeyKTSInfo digitalKeyKTSInfo) {
        String attestation = digitalKeyKTSInfo.getAttestation();
        if (TextUtils.isEmpty(attestation)) {
            LogC.info(TAG, "attestation is empty,read from eSE", false);
            String keyID = digitalKeyKTSInfo.getKeyID();
            return TlvParserUtil.getValueByTag(DigitalKeyGoToOpOperator.loadKtsDataFromSe(digitalKeyKTSInfo.getMailboxMapping(), keyID), "5F5A");
        }
        return attestation;
    }

    /**
     * Reports eleven booleans, each true when its field is empty. In order they cover: encryption
     * version, key ID, key type, device type, device ID, the first certificate, then the key
     * data's version, ephemeral key, key hash, encrypted data, and finally the plaintext
     * stringData. They are joined by File.separator, so on Android a report looks like
     * false/false/.../true.
     */
    public final void logRequestParams(ProxyForwardingTrackKeyRequest proxyForwardingTrackKeyRequest, String stringData) {
        TrackKeyReq trackKeyReq = proxyForwardingTrackKeyRequest.getTrackKeyReq();
        if (trackKeyReq == null) {
            DigitalKeyReportManager.getInstance().report(proxyForwardingTrackKeyRequest.getPassType(), "TrackKeyReq is empty");
            return;
        }
        boolean isEmpty = TextUtils.isEmpty(trackKeyReq.getEncryptionVersion());
        boolean isEmpty2 = TextUtils.isEmpty(trackKeyReq.getKeyId());
        boolean isEmpty3 = TextUtils.isEmpty(trackKeyReq.getKeyType());
        boolean isEmpty4 = TextUtils.isEmpty(trackKeyReq.getDeviceType());
        boolean isEmpty5 = TextUtils.isEmpty(trackKeyReq.getDeviceId());
        // Reads index 0 without a size check. trackKey always puts exactly one entry in this list.
        boolean isEmpty6 = TextUtils.isEmpty((CharSequence) trackKeyReq.getEncryptionCertChain().get(0));
        TrackKeyReq.KeyDataBean keyDataBean = trackKeyReq.getKeyData();
        boolean isEmpty7 = TextUtils.isEmpty(keyDataBean.getVersion());
        boolean isEmpty8 = TextUtils.isEmpty(keyDataBean.getEphemeralPublicKey());
        boolean isEmpty9 = TextUtils.isEmpty(keyDataBean.getPublicKeyHash());
        boolean isEmpty10 = TextUtils.isEmpty(keyDataBean.getData());
        boolean isEmpty11 = TextUtils.isEmpty(stringData);
        DigitalKeyReportManager.getInstance()
                .report(proxyForwardingTrackKeyRequest
                                .getPassType(), isEmpty
                                + File.separator
                                + isEmpty2
                                + File.separator
                                + isEmpty3
                                + File.separator
                                + isEmpty4
                                + File.separator
                                + isEmpty5
                                + File.separator
                                + isEmpty6
                                + File.separator
                                + isEmpty7
                                + File.separator
                                + isEmpty8
                                + File.separator
                                + isEmpty9
                                + File.separator
                                + isEmpty10
                                + File.separator
                                + isEmpty11);
    }
}
