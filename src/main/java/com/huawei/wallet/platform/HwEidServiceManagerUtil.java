package com.huawei.wallet.platform;

import android.graphics.Rect;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The wallet's access to the phone's eID trusted application, which keeps the certificate and
 * protects the face images. That trusted application is part of the device and is not present
 * here, so each call into it answers SERVICE_UNAVAILABLE and fills no buffer; the request holders
 * are built and read in full.
 */
public class HwEidServiceManagerUtil {
    /**
     * The code that the eID callers already use for a missing service.
     */
    public static final int SERVICE_UNAVAILABLE = 1008;

    private static final String TAG = "HwEidServiceManagerUtil";

    /**
     * The request of an image: its id and the card's serial number.
     */
    public static final class QueryInfo {
        final byte[] reqId;

        final byte[] serial;

        QueryInfo(byte[] reqId, int reqIdLen, byte[] serial, int serialLen) {
            this.reqId = copy(reqId, reqIdLen);
            this.serial = copy(serial, serialLen);
        }
    }

    /**
     * The key that protects the returned image, with its type (2 for signing, 4 for a certificate).
     */
    public static final class KeyGiven {
        final byte[] key;

        final int keyType;

        KeyGiven(byte[] key, int keyLen, int keyType) {
            this.key = copy(key, keyLen);
            this.keyType = keyType;
        }
    }

    /**
     * Receives the protected image and its key.
     */
    public static final class ImageInfo {
        byte[] image = new byte[0];

        byte[] secretKey = new byte[0];
    }

    private static byte[] copy(byte[] data, int len) {
        if (data == null || len <= 0) {
            return new byte[0];
        }
        byte[] out = new byte[Math.min(len, data.length)];
        System.arraycopy(data, 0, out, 0, out.length);
        return out;
    }

    public static Object createQueryInfo(byte[] reqId, int reqIdLen, byte[] serial, int serialLen) {
        return new QueryInfo(reqId, reqIdLen, serial, serialLen);
    }

    public static Object createFlagRect(Rect rect) {
        return rect == null ? new Rect() : new Rect(rect);
    }

    public static Object createKeyGiven(byte[] key, int keyLen, int keyType) {
        return new KeyGiven(key, keyLen, keyType);
    }

    public static Object createImageInfo() {
        return new ImageInfo();
    }

    /**
     * Copies the image and key of a filled ImageInfo into the caller's buffers and lengths.
     */
    public static void parseImageInfo(Object imageInfo, byte[] secretKey, int[] keyLen, byte[] image, int[] imageLen) {
        if (!(imageInfo instanceof ImageInfo)) {
            return;
        }
        ImageInfo info = (ImageInfo) imageInfo;
        keyLen[0] = Math.min(info.secretKey.length, secretKey.length);
        System.arraycopy(info.secretKey, 0, secretKey, 0, keyLen[0]);
        imageLen[0] = Math.min(info.image.length, image.length);
        System.arraycopy(info.image, 0, image, 0, imageLen[0]);
    }

    private int unavailable(String call) {
        LogC.info(TAG, call + ": eID service not available on this device");
        return SERVICE_UNAVAILABLE;
    }

    public int eidInit(byte[] signUa, int signUaLen, byte[] systemInfo, int systemInfoLen, byte[] logo, int logoLen) {
        return unavailable("eidInit");
    }

    public int eidFinish() {
        return unavailable("eidFinish");
    }

    public String getVersion() {
        unavailable("getVersion");
        return "";
    }

    public int getCertificateRequest(byte[] request, int[] len) {
        return unavailable("getCertificateRequest");
    }

    public int getIdentityInformation(byte[] identityInfo, int[] len) {
        return unavailable("getIdentityInformation");
    }

    public int changeFace(int mode) {
        return unavailable("changeFace");
    }

    public int getSecImageZip(Object queryInfo, Object flagRect, Object keyGiven, Object imageInfo) {
        return unavailable("getSecImageZip");
    }

    public int getUnsecImageZip(Object queryInfo, Object keyGiven, Object imageInfo) {
        return unavailable("getUnsecImageZip");
    }

    public int getImage(int sliceNo, int faceState, byte[] nonce, int nonceLen, byte[] image, int[] imageLen,
            byte[] userData, int[] userDataLen) {
        return unavailable("getImage");
    }

    public int getUnsecImage(byte[] nonce, int nonceLen, int sliceNo, int faceState, byte[] faceData,
            int faceDataLen, byte[] image, int[] imageLen, byte[] userData, int[] userDataLen) {
        return unavailable("getUnsecImage");
    }

    public int getSignInfo(int sliceNo, int signType, byte[] nonce, int nonceLen, byte[] signData, int[] signLen) {
        return unavailable("getSignInfo");
    }
}
