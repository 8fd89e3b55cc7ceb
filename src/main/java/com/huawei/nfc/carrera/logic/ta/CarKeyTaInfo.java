/*
 * Holds car key attributes as public fields with setters, and turns them into one byte buffer for
 * signing. The byte-array getters return a copy, or an empty array when the field is null, so
 * changing a returned array leaves the field unchanged. The text fields, encryptedData and
 * signature must all be set before buildSignData is called, because it reads every one of them in
 * a single pass.
 */
package com.huawei.nfc.carrera.logic.ta;

import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CarKeyTaInfo {
    /**
     * Written between attributes and before the signature; in UTF-8 it is a single byte, which is
     * why buildSignData copies exactly one byte of it.
     */
    private static final String ATTRIBUTE_SEPARATOR = "|";

    private static final String CHARSET_NAME = "UTF-8";

    public static final String TAG = "CarKeyTaInfo";

    public String appId;

    public String cardId;

    public String deviceId;

    public String encryptedData;

    public byte[] data;

    public int status;

    public byte[] sessionKey;

    public byte[] macKey;

    public byte[] signature;

    public String serialNo;

    public String tokenId;

    public int version;

    public long timestamp;

    public byte[] getData() {
        if (this.data != null) {
            return Arrays.copyOf(this.data, this.data.length);
        }
        return new byte[0];
    }

    public int getStatus() {
        return status;
    }

    public byte[] getSessionKey() {
        if (this.sessionKey != null) {
            return Arrays.copyOf(this.sessionKey, this.sessionKey.length);
        }
        return new byte[0];
    }

    public byte[] getMacKey() {
        if (this.macKey != null) {
            return Arrays.copyOf(this.macKey, this.macKey.length);
        }
        return new byte[0];
    }

    public void setSerialNo(String serial) {
        this.serialNo = serial;
    }

    /**
     * Joins the text attributes with "|", then appends the Base64-decoded encrypted data,
     * a "|" separator and the raw signature bytes.
     */
    public byte[] buildSignData() {
        // Stays null when encoding or Base64 decoding fails, so the caller gets null rather than a
        // partly filled buffer.
        byte[] mSignData = null;
        try {
            // Numbers become decimal text and a null string field becomes the text null. Example:
            // cardId C1, version 2, tokenId T, appId A, deviceId D, serialNo S and timestamp 5
            // give C1|2|T|A|D|S|5|, which is 15 bytes ending in a separator.
            byte[] mPreBytes =
                    (this.cardId + ATTRIBUTE_SEPARATOR + this.version + ATTRIBUTE_SEPARATOR
                            + this.tokenId + ATTRIBUTE_SEPARATOR + this.appId + ATTRIBUTE_SEPARATOR
                            + this.deviceId + ATTRIBUTE_SEPARATOR + this.serialNo + ATTRIBUTE_SEPARATOR
                            + this.timestamp + ATTRIBUTE_SEPARATOR).getBytes(CHARSET_NAME);
            byte[] mEncryptedData = Base64.decode(this.encryptedData, Base64.NO_WRAP);
            // The extra 1 is the separator before the signature. With a 15-byte prefix, 4 decoded
            // bytes and a 3-byte signature, the buffer is 23 bytes, with the separator at index 19
            // and the signature starting at index 20.
            mSignData = new byte[mPreBytes.length + mEncryptedData.length + 1 + this.signature.length];
            System.arraycopy(mPreBytes, 0, mSignData, 0, mPreBytes.length);
            System.arraycopy(mEncryptedData, 0, mSignData, mPreBytes.length, mEncryptedData.length);
            System.arraycopy(ATTRIBUTE_SEPARATOR.getBytes(CHARSET_NAME), 0, mSignData,
                    mPreBytes.length + mEncryptedData.length, 1);
            System.arraycopy(this.signature, 0, mSignData, mPreBytes.length + mEncryptedData.length + 1,
                    this.signature.length);
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(TAG, "paramFormat UnsupportedEncodingException", false);
        } catch (IllegalArgumentException e2) {
            LogC.infoWithFlag(TAG, "paramFormat IllegalArgumentException", false);
        }
        return mSignData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
