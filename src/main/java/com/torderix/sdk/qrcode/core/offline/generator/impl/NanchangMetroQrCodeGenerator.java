/*
 * Builds the Nanchang metro code. A 16-digit voucher number, the creation time and nine zero bytes
 * form a body, which is signed with the private key from the JSON user secret. The signed body is
 * then preceded by a version, a byte length, the type, the city code and the certificate. The
 * methods share state through instance fields, so generate must call buildZeroPadding,
 * buildVoucherBody and computeLength in that order, and buildQrcodeHex only after signature is
 * set. A missing city code, a missing secret key or an empty signature yields null.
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

public class NanchangMetroQrCodeGenerator extends QrCodeGenerator {
    String version = "01";
    String type = "12";
    String cityCode = "360100";
    String certInfo;
    String voucherNo;
    Date createDate;
    String reservedZeros;//预留0
    String bodyHex;
    String dataLength;//数据正文长度
    String signature;//签名

    /**
     * 生成南昌地铁码
     */
    @Override
    public QrCodeResult generate(CertInfo certInfo) {
        LogUtil2.log("NC_METRO_Generator-->generator");
        //证书
        this.certInfo = certInfo.getCertInfo();
        if (TextUtils.isEmpty(certInfo.getCityCode())) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeNanChang", "cityId为空");
            return null;
        }

        // Two zero digits are appended to the incoming city code, so "3601" becomes "360100", the
        // same as the default field value.
        cityCode =  certInfo.getCityCode() +"00" ;
        //生成业务流水号
        voucherNo = randomDigits(16);
        //生成码开创时间
        createDate = parseCreateDate(certInfo);
        //预留字段0填充hex
        reservedZeros = buildZeroPadding();
        //主要参数hex
        String toBeSignedHex = buildVoucherBody();
        //计算数据正文长度 默认16进制
        dataLength = computeLength();
        //签名
        //校验证书类型是否是SM2
        String privateKey;
        String publicKey;
        // The algorithm name is compared without regard to case. SM2 needs both keys, while other
        // algorithms sign with the private key alone and an empty public key. A secret lacking a
        // required key makes getString throw JSONException, which ends in null.
        if ("SM2".equals(certInfo.getSignAlgorithms()) || "sm2".equals(certInfo.getSignAlgorithms().toLowerCase())) {
            try {
                JSONObject jsonObject = new JSONObject(certInfo.getUserSecret());
                privateKey = jsonObject.getString("private_secret");
                publicKey = jsonObject.getString("public_secret");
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
        // Only the voucher body is signed; the version, length, type, city code and certificate
        // lie outside the signature.
        signature = this.sign(certInfo.getSignAlgorithms(), "", toBeSignedHex, privateKey, publicKey);

        if (TextUtils.isEmpty(signature)) {
            Logger2.log("w", "QrCodeGenerator", "generateOfflineQrCodeNanChang", "签名失败，userSignature为空:\n" + "publicKey:" + publicKey);
            return null;
        }
        QrCodeResult qrCodeResult = new QrCodeResult();

        String qrcodeData = "";

        // Format 0 turns the hex into raw bytes and Base64-encodes them; any other value returns
        // the hex text itself.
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
        // The same 16-digit number embedded in the body is reported as the voucher number.
        qrCodeResult.setVoucherNo(voucherNo);
        qrCodeResult.setQrcodeData(qrcodeData);
        return qrCodeResult;

    }

    /**
     * Counts the hex characters of everything after the length field, halves the sum into bytes
     * and formats it with padHex width 2; the version and the length field are not counted. For
     * example, type 2 + city code 6 + certificate 100 + body 60 + signature 128 characters gives
     * 296, so 148 bytes. It reads bodyHex, so buildVoucherBody must run first.
     */
    public String computeLength() {
        //128为64字节签名的hex长度
        return padHex((type.length() + cityCode.length() + certInfo.length() + bodyHex.length() + 128) / 2, 2);
    }

    public String buildQrcodeHex() {
        StringBuffer sb = new StringBuffer();
        sb.append(version);
        sb.append(dataLength);
        sb.append(type);
        sb.append(cityCode);
        sb.append(certInfo);
        sb.append(bodyHex);
        sb.append(signature);
        return sb.toString();
    }

    /**
     * Eighteen zero characters, that is nine zero bytes of reserved space.
     */
    public String buildZeroPadding() {
        StringBuilder sb = new StringBuilder();
        sb.append("00");
        sb.append("0000000000000000");
        return sb.toString();
    }


    public String encodeBase64() {
        return Base64.encodeToString(HexCodec.hexToBytes(buildQrcodeHex()), Base64.NO_WRAP);
    }

    public String buildVoucherBody() {
        StringBuffer sb = new StringBuffer();
        sb.append(voucherNo);
        sb.append(padHex(toUnixTime(createDate), 4));
        // The reserved field is preceded by its own byte count, 18 / 2 = 9 for the default
        // padding.
        int zeroBytesLength = reservedZeros.length() / 2;
        sb.append(padHex(zeroBytesLength, 1));
        sb.append(reservedZeros);
        // Declares a 64-byte signature, the same size computeLength assumes with its fixed 128 hex
        // characters.
        sb.append(padHex(64, 1));
        bodyHex = sb.toString();
        return bodyHex;
    }
}
