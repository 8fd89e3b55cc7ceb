/*
 * Builds the UnionPay offline code. A body of random 16-digit voucher number, creation time, user
 * id and length-prefixed custom data is signed. The code places standard version, type,
 * certificate number and certificate before the body, and "15" and the signature after it.
 * generate builds the body before parsing keys, then signs, then returns either the hex or Base64
 * of its bytes. An empty certificate, a failure reading the secret, or an empty signature returns
 * null.
 */
package com.torderix.sdk.qrcode.core.offline.generator.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.torderix.sdk.qrcode.core.offline.generator.QrCodeGenerator;
import com.torderix.sdk.qrcode.crypto.HexCodec;
import com.torderix.sdk.qrcode.crypto.LogUtil2;
import com.torderix.sdk.qrcode.crypto.log.Logger2;
import com.torderix.sdk.qrcode.entity.CertInfo;
import com.torderix.sdk.qrcode.entity.QrCodeResult;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayQrCodeGenerator extends QrCodeGenerator {
    String criterionVersion = "01";
    String type = "12";
    String certNo;
    String certInfo;
    String voucherNo;
    Date createDate;
    String userId;
    String customData;
    String bodyHex;
    String signature;

    /**
     * 生成银联码
     */
    @Override
    public QrCodeResult generate(CertInfo certInfo) {
        LogUtil2.log("UNION_Generator-->generator CriterionVersion:" + certInfo.getCriterionVersion());
        // The certificate's standard version replaces the default "01" and leads the code.
        criterionVersion = certInfo.getCriterionVersion();
        certNo = certInfo.getCertNo();
        if (TextUtils.isEmpty(certInfo.getCertInfo())) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCode", "sertInfo为空");
            return null;
        }
        //证书
        this.certInfo = certInfo.getCertInfo();
        //生成流水号
        voucherNo = randomDigits(16);
        //生成码开创时间
        createDate = parseCreateDate(certInfo);
        // Appended to the body unchanged, so it must already be a hex string.
        this.userId = certInfo.getUserId();

        //生成自定义字段
        customData = TextUtils.isEmpty(certInfo.getCustomData()) ? defaultCustomData() : certInfo.getCustomData();
        //签名
        String toBeSignedHex = buildBody();
        //校验证书类型是否是SM2
        String privateKey;
        String publicKey;
        String sm2_userid = "";//SM2证书 userId，用于签名时使用
        // Names are compared without regard to case. SM2 needs both keys and may take a user id
        // from the secret, while other algorithms sign with the private key and an empty public
        // key. A missing key makes getString throw JSONException, ending in null.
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

        // The SM2 user id, empty unless the secret supplies one, is passed along with the body to
        // be signed.
        signature = this.sign(certInfo.getSignAlgorithms(), sm2_userid, toBeSignedHex, privateKey, publicKey);

        if (TextUtils.isEmpty(signature)) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCode", "签名失败，userSignature为空:\n" + "publicKey:" + publicKey);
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
        qrCodeResult.setVoucherNo(voucherNo);
        qrCodeResult.setQrcodeData(qrcodeData);


        return qrCodeResult;

    }


    public String encodeBase64() {
        return Base64.encodeToString(HexCodec.hexToBytes(buildQrcodeHex()), Base64.NO_WRAP);
    }

    public String buildQrcodeHex() {
        StringBuffer sb = new StringBuffer();
        sb.append(criterionVersion);
        sb.append(type);
        sb.append(certNo);
        sb.append(certInfo);
        // buildBody runs again here; with unchanged fields its output equals the signed body.
        sb.append(buildBody());
        sb.append("15");
        sb.append(signature);
        return sb.toString();
    }

    public String buildBody() {
        StringBuffer sb = new StringBuffer();
        sb.append(voucherNo);
        sb.append(padHex(toUnixTime(createDate), 4));
        sb.append(userId);
        // Custom data byte count, which is 24 for the 48-character default.
        sb.append(padHex(HexCodec.hexToBytes(customData).length, 1));
        sb.append(customData);
        bodyHex = sb.toString();
        return bodyHex;
    }


    /**
     * Six groups of zeros totalling 2 + 2 + 16 + 16 + 4 + 8 = 48 hex characters, i.e. 24 zero
     * bytes.
     */
    public String defaultCustomData() {
        //默认自定义数据，全部以0填充
        StringBuilder sb = new StringBuilder();
        sb.append("00");
        sb.append("00");

        sb.append("0000000000000000");

        sb.append("0000000000000000");

        sb.append("0000");

        sb.append("00000000");
        return sb.toString();
    }
}
