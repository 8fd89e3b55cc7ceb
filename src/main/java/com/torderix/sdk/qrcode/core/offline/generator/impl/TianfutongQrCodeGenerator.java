/*
 * Builds the Tianfutong code. A body of stored serial number, creation time, business user id and
 * length-prefixed custom data is signed. The body is then wrapped with version, type, certificate
 * number and certificate in front, and "15" and the signature behind. generate loads the serial
 * number from SdkPreferences, reads the keys and business user id from the JSON secret, and
 * settles customData before building the body. buildQrcodeHex rebuilds the body from the same
 * fields, so those fields must stay unchanged between signing and output.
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
import com.torderix.sdk.qrcode.storage.SdkPreferences;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TianfutongQrCodeGenerator extends QrCodeGenerator {
    String certNo;
    String customData;
    String bizUserId;
    String voucherNo;
    String certInfo;
    String signature;
    String version = "01";
    String bodyHex;
    String type = "12";
    Date createDate;

    /**
     * 生成天府通码
     */
    @Override
    public QrCodeResult generate(CertInfo certInfo) {
        LogUtil2.log("TFT_Generator-->generator");
        this.certNo = certInfo.getCertNo();
        if (TextUtils.isEmpty(certInfo.getCertInfo())) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeTIANFUTONG", "sertInfo为空");
            return null;
        }
        //证书
        this.certInfo = certInfo.getCertInfo();
        //获取流水号
        voucherNo = SdkPreferences.getSerialNumber();
        // Without a stored serial number no code is produced.
        if (TextUtils.isEmpty(voucherNo)) {
            return null;
        }
        //生成码开创时间
        createDate = parseCreateDate(certInfo);

        //校验证书类型是否是SM2
        String privateKey;
        String publicKey;
        if ("SM2".equals(certInfo.getSignAlgorithms()) || "sm2".equals(certInfo.getSignAlgorithms().toLowerCase())) {
            try {
                JSONObject jsonObject = new JSONObject(certInfo.getUserSecret());
                privateKey = jsonObject.getString("private_secret");
                publicKey = jsonObject.getString("public_secret");
                // On the SM2 path a missing biz_user_id entry falls back to "0000", while a
                // present but empty value leaves the field as it was.
                if (jsonObject.has("biz_user_id")) {
                    String bizUserId = jsonObject.getString("biz_user_id");
                    if (!TextUtils.isEmpty(bizUserId)) {
                        this.bizUserId = bizUserId;
                    }
                } else {
                    this.bizUserId = "0000";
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
        // Custom data must be decided before buildBody, which length-prefixes it. The default
        // embeds the serial number, so voucherNo must already be set.
        customData = TextUtils.isEmpty(certInfo.getCustomData()) ? defaultCustomData() : certInfo.getCustomData();
        //签名

        String toBeSignedHex = buildBody();
        // Only the body is signed; the empty second argument supplies no SM2 user id for this code
        // type.
        signature = this.sign(certInfo.getSignAlgorithms(), "", toBeSignedHex, privateKey, publicKey);

        if (TextUtils.isEmpty(signature)) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeTIANFUTONG", "签名失败，userSignature为空:\n" + "publicKey:" + publicKey + "\n" + "content:" + toBeSignedHex);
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
        // The stored serial number, which also starts the body, is reported as the voucher number.
        qrCodeResult.setVoucherNo(voucherNo);
        qrCodeResult.setQrcodeData(qrcodeData);
        return qrCodeResult;

    }


    public String encodeBase64() {
        return Base64.encodeToString(HexCodec.hexToBytes(buildQrcodeHex()), Base64.NO_WRAP);
    }

    public String buildQrcodeHex() {
        StringBuffer sb = new StringBuffer();
        sb.append(version);
        sb.append(type);
        sb.append(certNo);
        sb.append(certInfo);
        // The body is regenerated here rather than read from bodyHex; with unchanged fields it
        // equals the signed data.
        sb.append(buildBody());
        sb.append("15");
        sb.append(signature);
        return sb.toString();
    }

    public String buildBody() {
        StringBuffer sb = new StringBuffer();
        sb.append(voucherNo);
        sb.append(padHex(toUnixTime(createDate), 4));
        sb.append(bizUserId);
        // Custom data is given as hex and prefixed by its byte count, so it needs an even number
        // of hex characters; 48 characters give 24.
        sb.append(padHex(HexCodec.hexToBytes(customData).length, 1));
        sb.append(customData);
        bodyHex = sb.toString();
        return bodyHex;
    }


    public String defaultCustomData() {
        // Twenty zeros, the serial number, then twelve zeros; with a 16-character serial that is
        // 48 hex characters, or 24 bytes.
        return "00000000000000000000" + voucherNo + "000000000000";
    }
}
