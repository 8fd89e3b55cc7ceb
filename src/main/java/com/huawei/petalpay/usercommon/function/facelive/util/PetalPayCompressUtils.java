/*
 * Turns raw face image bytes into a Base64 string whose size before encoding is at most 30 KB, and
 * wraps an image string in AliveTransPwd JSON. The public compressedImgBytes tries the raw bytes
 * first, then PetalPayImageUtils at quality 60, then the private overload at quality 40. Every
 * failure path returns "" rather than null.
 */
package com.huawei.petalpay.usercommon.function.facelive.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.facelive.model.AliveTransPwd;

/**
 * PetalPay compress utils
 */


public class PetalPayCompressUtils {
    private static final String TAG = "PetalPayCompressUtils";

    /**
     * the max size of the compressed face image is 30k
     */
    private static final int TARGET_SIZE = 30 * 1024;

    /**
     * image compress the size lt 30k
     */
    public static String compressedImgBytes(byte[] faces) {
        if (faces == null) {
            LogPetalPay.warn(TAG, "compressedImgBytes faceBytes is null", false);
            return "";
        }
        LogPetalPay.info(TAG, "compressedImgBytes face Length is " + faces.length);
        // The limit applies before encoding; Base64 output is a third longer, so 30720 bytes
        // become 40960 characters.
        if (faces.length <= TARGET_SIZE) {
            return Base64.encodeToString(faces, Base64.NO_WRAP);
        }
        byte[] base64Face = new PetalPayImageUtils(faces, PetalPayImageUtils.QUALITY_60).getCompressedImg();
        // An empty array from getCompressedImg means decoding or compression failed, and it maps
        // to "".
        if (base64Face.length <= TARGET_SIZE) {
            return base64Face.length == 0
                    ? "" : Base64.encodeToString(base64Face, Base64.NO_WRAP);
        } else {
            // Retries from the original bytes, not from the quality-60 result; at quality 40,
            // getCompressedImg itself steps the quality down.
            return compressedImgBytes(faces, PetalPayImageUtils.QUALITY_40);
        }
    }

    /**
     * image compress the size lt 30k by android simple compress lib
     *
     * @param face    face in bytes
     * @param quality compress rate
     * @return compressed image
     */
    private static String compressedImgBytes(byte[] face, int quality) {
        LogPetalPay.info(TAG, "compressedImgBytes quality is " + quality);
        byte[] compressedBytes = new PetalPayImageUtils(face, quality).getCompressedImg();
        // Returns "" both when the result is still over 30720 bytes and when compression produced
        // nothing.
        return compressedBytes.length > TARGET_SIZE || compressedBytes.length <= 0
                ? ""
                : Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
    }

    public static String objectToJson(String image) {
        if (image == null) {
            LogPetalPay.warn(TAG, "objectToJson data is null", false);
            return "";
        }
        // Stays "" if Gson throws either caught exception, so callers cannot tell an error apart
        // from null input.
        String jsonString = "";
        AliveTransPwd aliveTransPwd = new AliveTransPwd();
        aliveTransPwd.setImage(image);
        try {
            Gson gson = new Gson();
            jsonString = gson.toJson(aliveTransPwd);
        } catch (JsonSyntaxException e) {
            LogPetalPay.warn(TAG, "objectToJson Json SyntaxException.", false);
        } catch (JsonIOException e) {
            LogPetalPay.warn(TAG, "objectToJson Json IOException.", false);
        }
        return jsonString;
    }
}
