/*
 * Builds and runs the secure-element exchange that produces a URSK, and the matching local CMAC
 * computation. Both paths concatenate C0||C1||C2||C3||C4, hash it with SHA-256, and use C3||C4 as
 * a nonce. generateSeUrsk looks up the car key info, opens a channel to the channel AID, and sends
 * three APDUs in order on it: select service UUID, set auth, check auth. It then closes the
 * channel and splits the last response into URSK and ivMac. toLengthHex supplies the one-byte
 * length field for each hand-built APDU.
 */
package com.huawei.wallet.passcommon.business.uwb.range.ursk;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.bluetooth.utils.EncryptUtil;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 和Uwb Ursk相关工具类
 */
public class UwbUrskUtil {
    public static final String logTag = UwbUrskUtil.class.getSimpleName();
    public static final String DIGEST_ALGORITHM = "SHA-256";

    /**
     * 拼接新的message字段：C0+C1+C2+C3+C4
     *
     * @param sessionKey      协商公钥
     * @param keyType         UCI版本参数
     * @param channeAndUid    Service UUID(Channel)+UID
     * @param cardNonce       SE提供的随机数
     * @param terminalNonce   TE提供的随机数
     * @return byte[]
     */
    public static byte[] concatMessage(byte[] sessionKey, byte keyType, byte[] channeAndUid,
        byte[] cardNonce, byte[] terminalNonce) {
        // The extra 1 is the single keyType byte. For example, lengths 4, 2, 3 and 3 for the
        // arrays give a 13-byte buffer, exactly filled so array() returns no trailing zeros.
        ByteBuffer buffer = ByteBuffer.allocate(
            sessionKey.length + channeAndUid.length + cardNonce.length + terminalNonce.length + 1);
        // Order is fixed as C0, C1, C2, C3, C4; the SE-side D2 digest is computed over the same
        // order, so changing it changes both results.
        buffer.put(sessionKey).put(keyType).put(channeAndUid).put(cardNonce).put(terminalNonce);
        return buffer.array();
    }

    /**
     * 计算SHA-256摘要
     *
     * @param data data
     * @return byte[]，算法不可用时为空数组
     */
    public static byte[] sha256(byte[] data) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException exp) {
            LogC.error(logTag, "digest, NoSuchAlgorithmException");
            // An empty digest lets callers continue; the D2 TLV or CMAC input is then zero bytes
            // long instead of an exception being thrown.
            return new byte[0];
        }
        byte[] msgDigest = messageDigest.digest(data);
        return msgDigest;
    }

    /**
     * 计算CMAC
     *
     * @param param param
     * @return byte[]
     */
    public static byte[] computeCmac(UrskParam param) {
        // The key comes from the stored car key info's challenge, passed through
        // EncryptUtil.loadPassKey and decoded from hex.
        byte[] passKeyHexBytes = HexByteHelper.hexStringToBytes(
            EncryptUtil.loadPassKey(WalletBleManager.getInstance().getCarKeyInfo(param.getCarKeyId()).getChallenge()));

        // 对拼接后的消息取摘要
        byte[] signature = sha256(concatMessage(
            param.getSessionKey(), param.getKeyType(), param.getCardInfo(), param.getCardNonce(),
            param.getTerminalNonce()));

        // 以两个随机数拼接作为加密参数
        byte[] nonce = ByteBuffer.allocate(param.getCardNonce().length + param.getTerminalNonce().length)
            .put(param.getCardNonce())
            .put(param.getTerminalNonce())
            .array();
        byte[] macBytes = EncryptUtil.encrypt(signature, passKeyHexBytes, nonce); // 加密

        // 截取加密后的密文后16字节
        if (macBytes != null && macBytes.length >= 16) {
            // Keeps only the last 16 bytes of the ciphertext, for example bytes 16 to 31 of a
            // 32-byte result; a null or shorter result is returned as is.
            byte[] destMacBytes = new byte[16];
            System.arraycopy(macBytes, macBytes.length - 16, destMacBytes, 0, 16);
            return destMacBytes;
        }
        return macBytes;
    }


    /**
     * 携带协商公钥设置URSK，命令如下：
     * 8041 - URSK 密钥类型
     * 0000 - 预留
     * Len - TLV 长度
     * D0-len1-C0
     * D1-len2-C3||C4
     * D2-len3-SHA-256(C0||C1||C2||C3||C4)
     * 效验，命令如下：
     * <p>
     * 8040 - 验证密钥请求
     * 0001 - 预留
     * Len - TLV 长度
     * D0-XX-C0
     *
     * @param uParam uParam
     * @return SE生成URSK的结果
     */
    public static SeUrsk generateSeUrsk(UrskParam uParam) {
        String carKeyId = uParam.getCarKeyId();
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(carKeyId);
        // Both the channel id and service UUID are needed later as AIDs, so missing values end the
        // call before any APDU is sent.
        if (bleCarKeyInfo == null || TextUtils.isEmpty(bleCarKeyInfo.getChannelId())
            || TextUtils.isEmpty(bleCarKeyInfo.getServiceUuid())) {
            LogC.error(logTag, "generateSeUrsk, carKey illegal");
            return new SeUrsk(SeUrsk.STATUS_ERROR);
        }

        // urskSetAuthApdu-UWB命令：密钥类型为8041
        byte[] sessionKey = uParam.getSessionKey();
        byte keyType = uParam.getKeyType();
        byte[] cardInfo = uParam.getCardInfo();
        byte[] cardNonce = uParam.getCardNonce();
        byte[] terminalNonce = uParam.getTerminalNonce();
        // C3||C4 goes into TLV D1, while D2 carries the SHA-256 of the full message from
        // concatMessage.
        byte[] nonce = ByteBuffer.allocate(cardNonce.length + terminalNonce.length)
            .put(cardNonce).put(terminalNonce).array();
        byte[] cMacMessage = sha256(concatMessage(sessionKey, keyType, cardInfo, cardNonce, terminalNonce));

        String urskSetAuthApdu = "";
        urskSetAuthApdu += new Tlv("D0", HexByteHelper.bytesToHexString(sessionKey));
        urskSetAuthApdu += new Tlv("D1", HexByteHelper.bytesToHexString(nonce));
        urskSetAuthApdu += new Tlv("D2", HexByteHelper.bytesToHexString(cMacMessage));
        // Header 8041 0000 followed by the one-byte length of the TLV body; toLengthHex halves the
        // hex string length to give a byte count, so a 68-character body gets length 22.
        urskSetAuthApdu = "80410000" + toLengthHex(urskSetAuthApdu.length())
            + urskSetAuthApdu;

        // urskCheckAuthApdu-UWB命令：密钥类型为8040
        String urskCheckAuthApdu = "";
        urskCheckAuthApdu += new Tlv("D0", HexByteHelper.bytesToHexString(sessionKey));
        // The check command carries only the D0 TLV with the session key, with header 8040 0001.
        urskCheckAuthApdu = "80400001" + toLengthHex(urskCheckAuthApdu.length())
            + urskCheckAuthApdu;

        // 非接TA命令：通道模型
        List<ApduCommand> channelCmds = new ArrayList<>();
        // The channel is opened by selecting the car key's channel id as AID, paired with 9000.
        channelCmds.add(new ApduCommand(0,
            OmaUtil.getSelectApdu(bleCarKeyInfo.getChannelId()),
            "9000"));

        ChannelID channelId = new ChannelID();
        channelId.setChannelType(0);
        channelId.setMediaType(0);
        channelId.setAid(bleCarKeyInfo.getChannelId());
        TaskResult<ChannelID> channelTaskResult = OmaApduManager.getInstance(BaseCommonContext.getContext())
            .executeApduList(channelCmds, channelId, true);
        // A failed open returns before the second command list, so no channel is left open on this
        // path.
        if (channelTaskResult.getResultCode() != 0) {
            UwbReportUtil.logError(logTag, "generateSeUrsk, openChannel fail, sw: "
                + channelTaskResult.getLastApdu().getSw());
            return new SeUrsk(SeUrsk.STATUS_ERROR);
        }

        // 非接领域命令：UWB命令模型
        List<ApduCommand> apduCmds = new ArrayList<>();
        // urskSelectAid-UWB命令：选择UWB高安认证Aid
        String urskSelectAid = "00A40000"
            + toLengthHex(bleCarKeyInfo.getServiceUuid().length())
            + bleCarKeyInfo.getServiceUuid();

        // The three commands are numbered 0, 1, 2 and run on the channel returned by the open
        // step, so the set and check commands reach the applet selected by the service UUID.
        apduCmds.add(new ApduCommand(0,
            urskSelectAid,
            "9000"));
        apduCmds.add(new ApduCommand(1,
            urskSetAuthApdu,
            "9000"));
        apduCmds.add(new ApduCommand(2,
            urskCheckAuthApdu,
            "9000"));
        TaskResult<ChannelID> apduTaskResult = OmaApduManager.getInstance(BaseCommonContext.getContext())
            .executeApduList(apduCmds, channelTaskResult.getData(), false);
        // The channel is closed before the result is checked, so it is released on both success
        // and failure.
        OmaApduManager.getInstance(BaseCommonContext.getContext()).closeChannel(apduTaskResult.getData());
        if (apduTaskResult.getResultCode() != 0) {
            String sw = apduTaskResult.getLastApdu().getSw();
            UwbReportUtil.logError(logTag, "generateSeUrsk, excuteApdu fail, sw: " + sw);
            // Only status word 6901 from the last executed APDU maps to REJECTED; every other
            // failure is ERROR.
            if (TextUtils.equals("6901", sw)) {
                return new SeUrsk(SeUrsk.STATUS_REJECTED);
            }
            return new SeUrsk(SeUrsk.STATUS_ERROR);
        }
        // The response read is from the last command, the check-auth APDU.
        String rApdu = apduTaskResult.getLastApdu().getRapdu();
        if (TextUtils.isEmpty(rApdu)) {
            LogC.error(logTag, "generateSeUrsk, rApdu is empty");
            return new SeUrsk(SeUrsk.STATUS_ERROR);
        }
        // urskTmp||ivMac
        String urskTmp = TlvParserUtil.getValueByTag(rApdu, "01");
        if (TextUtils.isEmpty(urskTmp)) {
            LogC.error(logTag, "generateSeUrsk, ursk is empty");
            return new SeUrsk(SeUrsk.STATUS_ERROR);
        }
        // ivMac is everything after the first occurrence of the tag-01 value in the response. For
        // example, if tag 01 yields AABB from 0102AABBCCDD, ivMac is CCDD.
        String ivMac = rApdu.substring(rApdu.indexOf(urskTmp) + urskTmp.length());
        if (TextUtils.isEmpty(ivMac)) {
            LogC.error(logTag, "generateSeUrsk, ivMac is empty");
            return new SeUrsk(SeUrsk.STATUS_ERROR);
        }
        return new SeUrsk(SeUrsk.STATUS_SUCCESS, HexByteHelper.hexStringToBytes(urskTmp),
            HexByteHelper.hexStringToBytes(ivMac));
    }

    /**
     * 将长度转换成16进制,补足为偶数位
     *
     * @param length length
     * @return String
     */
    public static String toLengthHex(int length) {
        // The input is a hex string length, so dividing by 2 gives the byte count; 10 gives 5,
        // padded to 05, and 0 gives 00. Only a single digit is padded, so counts above 255 yield
        // three digits.
        String hex = Integer.toHexString(length / 2).toUpperCase(Locale.getDefault());
        if (hex.length() <= 1) {
            return "0" + hex;
        }
        return hex;
    }

    /**
     * 字节数组逆序
     *
     * @param data1 data1
     * @return 逆序后的新数组
     */
    public static byte[] reverse(byte[] data1) {
        int length = data1.length;
        byte[] data2 = new byte[length];
        // Writes into a new array from the end, so the input array is left unchanged; an empty
        // input gives an empty result.
        for (int i = 0; i < length; i++) {
            data2[i] = data1[length - 1 - i];
        }
        return data2;
    }
}
