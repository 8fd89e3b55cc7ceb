/*
 * Builds the Nanjing metro code as a hex string. It has a fixed prefix, version, type and
 * certificate header, then a body of user-info field, signature length byte and signature, then a
 * CRC over certificate plus body and a fixed suffix. generate fills the fields step by step:
 * buildUserInfoField before signing, computeLength after it, then buildCrcInput and the CRC.
 * buildQrcodeHex reads all of these fields. Both format values return the same hex text, because
 * getHex only delegates to buildQrcodeHex.
 */
package com.torderix.sdk.qrcode.core.offline.generator.impl;

import android.text.TextUtils;

import com.torderix.sdk.qrcode.core.offline.generator.QrCodeGenerator;
import com.torderix.sdk.qrcode.crypto.CrcCalculator;
import com.torderix.sdk.qrcode.crypto.HexCodec;
import com.torderix.sdk.qrcode.crypto.LogUtil2;
import com.torderix.sdk.qrcode.crypto.log.Logger2;
import com.torderix.sdk.qrcode.entity.CertInfo;
import com.torderix.sdk.qrcode.entity.QrCodeResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NanjingMetroQrCodeGenerator extends QrCodeGenerator {
    String prefix = "4E4A";//南京的标记
    String version = "01";//版本号
    String type = "01";//码制号
    String certInfo;//证书头段
    String userInfoField;//用户信息段：总长度+标识+证书开创时间+证书有效期+用户编号+0
    String bodyHex;//正文段:用户信息段+用户签名段
    String crcValue;//校验串
    String suffix = "4454";
    String crcInput;//用于计算CRCHex值
    String signature;//签名
    String lengthField;//签名长度
    Date createDate;

    /**
     * 生成南京地铁码
     */
    @Override
    public QrCodeResult generate(CertInfo certInfo) {
        LogUtil2.log("NJ_METRO_Generator-->generator");
        this.certInfo = certInfo.getCertInfo();
        this.createDate = parseCreateDate(certInfo);
        //构建用户信息对象
        String sm2_userid = "";
        // The user-info field is the signed data, and it also becomes the start of bodyHex below.
        String toBeSignedHex = buildUserInfoField(certInfo.getUserId());

        //校验证书类型是否是SM2
        String privateKey;
        String publicKey;
        if ("SM2".equals(certInfo.getSignAlgorithms()) || "sm2".equals(certInfo.getSignAlgorithms().toLowerCase())) {
            try {
                JSONObject jsonObject = new JSONObject(certInfo.getUserSecret());
                privateKey = jsonObject.getString("private_secret");
                publicKey = jsonObject.getString("public_secret");
                // An SM2 user id is taken only when the secret carries one; otherwise the empty
                // default is passed to sign.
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

        signature = this.sign(toBeSignedHex, sm2_userid, publicKey, privateKey);

        // computeLength reads signature, so the body can only be assembled after signing.
        bodyHex = userInfoField + computeLength() + signature;

        crcInput = buildCrcInput();
        LogUtil2.log("-->CRC data：" + crcInput);

        String hex = crcInput;
        byte[] bytes = HexCodec.hexToBytes(hex);
        LogUtil2.log("-->CRC：" + crcValue);
        // The CRC covers the certificate and body bytes, not the prefix, version, type or suffix,
        // and it must be set before buildQrcodeHex appends it.
        crcValue = CrcCalculator.calculate(bytes);

        if (TextUtils.isEmpty(signature)) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeNJMetro", "签名失败，userSignature为空:\n" + "publicKey:" + publicKey);
            return null;
        }
        QrCodeResult qrCodeResult = new QrCodeResult();


        String qrcodeData = "";

        if (certInfo.getQrcodeFormat() == 0) {
            qrcodeData = getHex();
        } else {
            qrcodeData = buildQrcodeHex();
        }


        qrCodeResult.setGeneratorType(certInfo.getQrcodeFormat());
        qrCodeResult.setQrcodeMode("1");
        qrCodeResult.setDirection("00");
        qrCodeResult.setCreateTime(currentTime());
        qrCodeResult.setExpiresIn(certInfo.getExpiresIn());
        // The reported voucher number is a fresh 32-digit random value and does not appear in the
        // code data.
        qrCodeResult.setVoucherNo(randomDigits(32));
        qrCodeResult.setQrcodeData(qrcodeData);


        return qrCodeResult;

    }
    public String getHex() {
        return buildQrcodeHex();
    }

    /**
     * Twelve decimal digits, from year to second, placed directly into the hex string so that each
     * pair reads as one byte.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyMMddHHmmss").format(date);
    }

    public String computeLength() {
        // Signature length in bytes, e.g. 128 hex characters give 64; the value is also kept in
        // lengthField.
        lengthField = padHex(signature.length() / 2, 1);
        return lengthField;
    }

    public String buildUserInfoField(String additionalData) {
        int tag = 6;
        StringBuilder sb = new StringBuilder();
        String creationDate = formatDate(createDate);
        String reservedZero = "00";
        String validityPeriod = "0000";//默认
        String userId = HexCodec.stringToHex(additionalData);
        String placeholder = "00";

        // The constant 6 covers the two reserved-zero characters and the four validity characters;
        // the length byte and the trailing placeholder are not counted. A user id whose hex form
        // has 8 characters gives 6 + 12 + 8 = 26, written as 13 bytes.
        int length = tag + creationDate.length() + userId.length();

        //设置用户信息域

        sb.append(padHex(length / 2, 1));
        sb.append(reservedZero);
        sb.append(creationDate);
        sb.append(validityPeriod);
        sb.append(userId);
        sb.append(placeholder);
        userInfoField = sb.toString();

        return userInfoField;
    }

    public String buildQrcodeHex() {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix);
        sb.append(version);
        sb.append(type);
        sb.append(certInfo);
        sb.append(bodyHex);
        sb.append(crcValue);
        sb.append(suffix);
        LogUtil2.log("-->toQrcodeHex:" + sb.toString());
        return sb.toString();
    }

    /**
     * 证书信息段+正文段
     */
    public String buildCrcInput() {
        StringBuffer sb = new StringBuffer();
        sb.append(certInfo);
        sb.append(bodyHex);
        return sb.toString();
    }
}
