/*
 * Moves data between the caller and an eID service object in slices numbered from 1. Images and
 * sign data are fetched one slice at a time into the shared CHUNK_SIZE imageBuffer and copied into
 * the caller's array at slice offsets. The first reply reports the total length, which decides how
 * many more slices to request. getUnsecImage first uploads its input in UNSEC_CHUNK_SIZE slices.
 * The transfer methods are static synchronized, so calls through them do not interleave on
 * imageBuffer and lengthBuffer.
 */
package com.huawei.wallet.stub.eidsdk;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.HwEidServiceManagerUtil;

/**
 * Transfers images and sign info to and from the eID service in fixed-size slices.
 */
public class SliceTA {
    public static final String LOG_TAG = "IDCard:SliceTA";

    public static final int CHUNK_SIZE = 163840;

    public static final int UNSEC_CHUNK_SIZE = 153600;

    /**
     * Receives the length reported for follow-up slices. Its value is not read, because copy sizes
     * come from the total length in the first reply.
     */
    public static final int[] lengthBuffer = new int[1];

    public static final byte[] imageBuffer = new byte[CHUNK_SIZE];

    /**
     * Returns the smaller value; it sizes the last, partial slice.
     */
    public static int min(int originLen, int targetLen) {
        return originLen > targetLen ? targetLen : originLen;
    }

    public static synchronized int getImage(HwEidServiceManagerUtil eidService, int faceState,
            byte[] nonce, int nonceLen, byte[] imageData, int[] imageLen,
            byte[] userData, int[] userDataLen) {
        if (eidService == null) {
            return 1008;
        }
        // States 3 and 7 take a single call whose output stays in imageBuffer and is not copied to
        // imageData. Any other state is fetched in slices and becomes state 6 when the secure
        // camera is unsupported.
        if (faceState != 3 && faceState != 7) {
            if (!FaceAPIUseJar.isSecCameraSupported()) {
                faceState = 6;
            }
            byte[] buffer = imageBuffer;
            int ret = eidService.getImage(1, faceState, nonce, nonceLen, buffer, imageLen, userData,
                    userDataLen);
            LogC.errorWithFlagRaw(LOG_TAG, "eid_get_image(1), ret:" + ret, false);
            if (ret != 0) {
                LogC.errorWithFlagRaw(LOG_TAG, "eid get image(1) failed, ret:" + ret, false);
                return ret;
            }
            System.arraycopy(buffer, 0, imageData, 0, min(CHUNK_SIZE, imageLen[0]));
            int[] extraLen = new int[1];
            byte[] extraData = new byte[1];
            // For imageLen 400000, the first slice copies 163840 bytes at 0, slice 2 copies 163840
            // at 163840 and slice 3 copies 72320 at 327680, after which remaining goes negative.
            // imageData must hold imageLen[0] bytes.
            int remaining = imageLen[0] - CHUNK_SIZE;
            int chunkIndex = 1;
            while (remaining > 0) {
                int sliceNo = chunkIndex + 1;
                byte[] sliceBuffer = imageBuffer;
                ret = eidService.getImage(sliceNo, faceState, nonce, nonceLen, sliceBuffer,
                        lengthBuffer, extraData, extraLen);
                LogC.errorWithFlagRaw(LOG_TAG, "eid_get_image(2), ret:" + ret, false);
                if (ret != 0) {
                    LogC.errorWithFlagRaw(LOG_TAG, "eid get image(2) failed, ret:" + ret, false);
                    return ret;
                }
                System.arraycopy(sliceBuffer, 0, imageData, chunkIndex * CHUNK_SIZE,
                        min(CHUNK_SIZE, remaining));
                remaining -= CHUNK_SIZE;
                chunkIndex = sliceNo;
            }
            return ret;
        }
        return eidService.getImage(1, faceState, nonce, 1, imageBuffer, imageLen, userData,
                userDataLen);
    }

    public static synchronized int getUnsecImage(HwEidServiceManagerUtil eidService, byte[] nonce,
            int nonceLen, int faceState, byte[] faceData, int faceDataLen,
            byte[] imageData, int[] imageLen, byte[] userData, int[] userDataLen) {
        if (eidService == null) {
            return 1008;
        }
        byte[] inputSlice = new byte[UNSEC_CHUNK_SIZE];
        int inputIndex = 0;
        int sliceNo = 0;
        int ret = 0;
        // send the input in slices; the first output slice comes back with the last call
        for (int remaining = nonceLen; remaining > 0; remaining -= UNSEC_CHUNK_SIZE) {
            // With nonceLen 200000, slice 1 carries 153600 bytes and slice 2 carries 46400, and
            // each call also gets the full nonceLen. A zero nonceLen sends nothing, and the copy
            // below then uses imageLen[0] as the caller set it.
            System.arraycopy(nonce, inputIndex * UNSEC_CHUNK_SIZE, inputSlice, 0,
                    min(UNSEC_CHUNK_SIZE, remaining));
            inputIndex++;
            sliceNo++;
            ret = eidService.getUnsecImage(inputSlice, nonceLen, sliceNo, faceState, faceData,
                    faceDataLen, imageBuffer, imageLen, userData, userDataLen);
            if (ret != 0) {
                LogC.errorWithFlagRaw(LOG_TAG, "eid get unsec image failed for input, ret:" + ret,
                        false);
                return ret;
            }
        }
        System.arraycopy(imageBuffer, 0, imageData, 0, min(imageLen[0], CHUNK_SIZE));
        int[] extraLen = new int[1];
        byte[] extraData = new byte[1];
        int remaining = imageLen[0] - CHUNK_SIZE;
        int outputIndex = 1;
        for (; remaining > 0; remaining -= CHUNK_SIZE) {
            // Output slices continue the same numbering, so after two input slices the next
            // request is slice 3.
            sliceNo++;
            byte[] sliceBuffer = imageBuffer;
            ret = eidService.getUnsecImage(extraData, 1, sliceNo, faceState, faceData, faceDataLen,
                    sliceBuffer, lengthBuffer, extraData, extraLen);
            if (ret != 0) {
                LogC.errorWithFlagRaw(LOG_TAG, "eid get unsec image failed, ret:" + ret, false);
                return ret;
            }
            System.arraycopy(sliceBuffer, 0, imageData, outputIndex * CHUNK_SIZE,
                    min(remaining, CHUNK_SIZE));
            outputIndex++;
        }
        return ret;
    }

    public static synchronized int getSignInfo(HwEidServiceManagerUtil eidService, int signType,
            byte[] nonce, int nonceLen, byte[] signData, int[] signLen) {
        if (eidService == null) {
            return 1008;
        }
        // Uses the same slicing as getImage: slice 1 reports the total signLen, and each later
        // slice is copied at chunkIndex * CHUNK_SIZE.
        byte[] buffer = imageBuffer;
        int chunkIndex = 1;
        int ret = eidService.getSignInfo(1, signType, nonce, nonceLen, buffer, signLen);
        if (ret != 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "eid get sign info failed, ret:" + ret, false);
            return ret;
        }
        System.arraycopy(buffer, 0, signData, 0, min(CHUNK_SIZE, signLen[0]));
        int remaining = signLen[0] - CHUNK_SIZE;
        while (remaining > 0) {
            int sliceNo = chunkIndex + 1;
            byte[] sliceBuffer = imageBuffer;
            ret = eidService.getSignInfo(sliceNo, signType, nonce, nonceLen, sliceBuffer,
                    lengthBuffer);
            if (ret != 0) {
                LogC.errorWithFlagRaw(LOG_TAG, "eid get sign info failed, ret:" + ret, false);
                return ret;
            }
            System.arraycopy(sliceBuffer, 0, signData, chunkIndex * CHUNK_SIZE,
                    min(CHUNK_SIZE, remaining));
            remaining -= CHUNK_SIZE;
            chunkIndex = sliceNo;
        }
        return ret;
    }
}
