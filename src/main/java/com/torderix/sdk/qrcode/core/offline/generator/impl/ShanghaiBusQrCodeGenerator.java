/*
 * Builds the Shanghai bus code. A header of standard version, byte length, certificate and
 * creation time in seconds is signed, and the code is that header followed by "15" and the
 * signature. generate must compute headerLength before buildHeader, since the header embeds it.
 * buildQrcodeHex reads the headerField and signature fields left by the earlier steps. Both format
 * values produce the same hex text through getHex.
 */
package com.torderix.sdk.qrcode.core.offline.generator.impl;

import android.text.TextUtils;

import com.torderix.sdk.qrcode.core.offline.generator.QrCodeGenerator;
import com.torderix.sdk.qrcode.crypto.LogUtil2;
import com.torderix.sdk.qrcode.crypto.log.Logger2;
import com.torderix.sdk.qrcode.entity.CertInfo;
import com.torderix.sdk.qrcode.entity.QrCodeResult;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanghaiBusQrCodeGenerator extends QrCodeGenerator {
    private String criterionVersion = "81";
    private String certInfo;
    private Date createDate;
    private String signature;
    private String headerField;
    private String headerLength;

    /**
     * 生成上海公交二维码
     */
    @Override
    public QrCodeResult generate(CertInfo certInfo) {
        LogUtil2.log("SH_BUS_Generator-->generator");
        // The certificate's standard version replaces the default "81".
        this.criterionVersion = certInfo.getCriterionVersion();
        // Checked before computeLength, which reads the certificate length.
        if (TextUtils.isEmpty(certInfo.getCertInfo())) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeShangHai", "sertInfo为空");
            return null;
        }
        this.certInfo = certInfo.getCertInfo();

        createDate = parseCreateDate(certInfo);
        //计算数据正文长度 默认16进制
        headerLength = computeLength();
        //签名
        String header = buildHeader();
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
        // Only the header is signed, with the SM2 user id if the secret supplied one; the "15"
        // marker and the signature follow outside the signed data.
        signature = this.sign(certInfo.getSignAlgorithms(), sm2_userid, header, privateKey, publicKey);

        if (TextUtils.isEmpty(signature)) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeShangHai", "签名失败，userSignature为空:\n" + "publicKey:" + publicKey);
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
        // The reported voucher number is a new 32-digit random value not contained in the code.
        qrCodeResult.setVoucherNo(randomDigits(32));
        qrCodeResult.setQrcodeData(qrcodeData);


        return qrCodeResult;

    }

    public String computeLength() {
        // Adds a fixed 138 hex characters to the certificate length and halves the sum. A
        // 200-character certificate gives 338 / 2 = 169 bytes, formatted with padHex width 2.
        return padHex((certInfo.length() + 138) / 2, 2);
    }

    public String buildQrcodeHex() {
        StringBuffer sb = new StringBuffer();
        sb.append(headerField);
        sb.append("15");
        sb.append(signature);
        LogUtil2.log("-->toQrcodeHex:" + sb.toString());
        return sb.toString();
    }

    public String buildHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append(criterionVersion);
        sb.append(headerLength);
        sb.append(certInfo);
        // Creation time in seconds, passed to padHex with width 4.
        sb.append(padHex(toUnixTimeSeconds(createDate), 4));
        // Cached so that buildQrcodeHex reuses the exact signed header instead of rebuilding it.
        headerField = sb.toString();
        return headerField;
    }


    public String getHex() {
        return buildQrcodeHex();
    }


}
