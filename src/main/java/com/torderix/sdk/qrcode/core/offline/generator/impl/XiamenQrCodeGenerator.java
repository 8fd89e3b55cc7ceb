/*
 * Builds the Xiamen code. The Base64 certificate is decoded to hex and followed by a four-digit
 * code number, twelve zero characters and the creation time in seconds. That body is signed, and
 * the code is the body plus "15" and the signature. The code number comes from SdkPreferences,
 * keyed by user, city and service scope. generate must fill certInfoText, createDate and
 * cityCodeField before buildBody, and buildQrcodeHex repeats the same field sequence, so its start
 * equals the signed body.
 */
package com.torderix.sdk.qrcode.core.offline.generator.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.torderix.sdk.qrcode.core.offline.generator.QrCodeGenerator;
import com.torderix.sdk.qrcode.crypto.HexCodec;
import com.torderix.sdk.qrcode.crypto.LogUtil2;
import com.torderix.sdk.qrcode.entity.CertInfo;
import com.torderix.sdk.qrcode.entity.QrCodeResult;
import com.torderix.sdk.qrcode.storage.SdkPreferences;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XiamenQrCodeGenerator extends QrCodeGenerator {
    String certInfoText;
    String cityCodeField = "0000";
    /**
     * Six zero bytes placed between the code number and the time.
     */
    String paddingField = "000000000000";
    Date createDate;
    String signature;
    String bodyHex;

    public String buildQrcodeHex() {
        StringBuffer sb = new StringBuffer();
        sb.append(certInfoText);
        sb.append(cityCodeField);
        sb.append(paddingField);
        sb.append(padHex(toUnixTimeSeconds(createDate), 4));
        // "15" sits between the signed fields and the signature.
        sb.append("15");
        sb.append(signature);
        return sb.toString();
    }

    /**
     * 生成厦门二维码
     */
    @Override
    public QrCodeResult generate(CertInfo certInfo) {
        LogUtil2.log("XM_Generator-->generator");
        // The certificate arrives as Base64 and is re-expressed as hex so it can be joined with
        // the other hex fields; malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        this.certInfoText = HexCodec.bytesToHex(Base64.decode(certInfo.getCertInfo(), Base64.NO_WRAP));
        this.createDate = parseCreateDate(certInfo);
        this.cityCodeField = formatFourDigits(SdkPreferences.getCodeNumber(certInfo.getUserId(), certInfo.getCityCode(), certInfo.getServiceScope()));

        String toBeSignedHex = buildBody();
        //签名

        //校验证书类型是否是SM2
        String privateKey;
        String publicKey;
        String sm2_userid = "";//SM2证书 userId，用于签名时使用
        if ("SM2".equals(certInfo.getSignAlgorithms()) || "sm2".equals(certInfo.getSignAlgorithms().toLowerCase())) {
            try {
                JSONObject jsonObject = new JSONObject(certInfo.getUserSecret());
                privateKey = jsonObject.getString("private_secret");
                publicKey = jsonObject.getString("public_secret");
                if (jsonObject.has("sm2_userid")) {
                    sm2_userid = jsonObject.getString("sm2_userid");
                }
            } catch (JSONException e) {
                return null;
            }
            if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                return null;
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(certInfo.getUserSecret());
                privateKey = jsonObject.getString("private_secret");
            } catch (JSONException e) {
                return null;
            }
            if (TextUtils.isEmpty(privateKey)) {
                return null;
            }
            publicKey = "";
        }
        // The body is signed with the keys and the default or secret-supplied SM2 user id; an
        // empty signature ends in null.
        signature = this.sign(toBeSignedHex, sm2_userid, publicKey, privateKey);
        if (TextUtils.isEmpty(signature)) {
            return null;
        }

        QrCodeResult qrCodeResult = new QrCodeResult();

        String qrcodeData = "";

        if (certInfo.getQrcodeFormat() == 0) {
            qrcodeData = encodeBase64();
        } else {
            qrcodeData = buildQrcodeHex();
        }

        qrCodeResult.setGeneratorType(certInfo.getQrcodeFormat());
        qrCodeResult.setQrcodeMode("1");
        qrCodeResult.setDirection("00");
        qrCodeResult.setCreateTime(currentTime());
        qrCodeResult.setExpiresIn(certInfo.getExpiresIn());
        // The voucher number is a fresh 32-digit random value that is not part of the code data.
        qrCodeResult.setVoucherNo(randomDigits(32));
        qrCodeResult.setQrcodeData(qrcodeData);


        return qrCodeResult;

    }

    /**
     * Zero-pads to at least four digits, e.g. 7 becomes "0007". Numbers above 9999 keep all their
     * digits and lengthen the field. Locale.CHINA keeps the digits ASCII.
     */
    public String formatFourDigits(int number) {
        return String.format(Locale.CHINA, "%04d", number);
    }

    public String encodeBase64() {
        return Base64.encodeToString(HexCodec.hexToBytes(buildQrcodeHex()), Base64.NO_WRAP);
    }

    public String buildBody() {
        StringBuffer sb = new StringBuffer();
        sb.append(certInfoText);
        sb.append(cityCodeField);
        sb.append(paddingField);
        // Creation time in seconds, passed to padHex with width 4, the same as in buildQrcodeHex.
        sb.append(padHex(toUnixTimeSeconds(createDate), 4));
        bodyHex = sb.toString();
        return bodyHex;
    }

}
