package com.huawei.wallet.df.idcard.icrplugin.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureResult;

import java.io.ByteArrayOutputStream;

/**
 * Turns one NV21 preview frame into a card image, upright as the camera is mounted, and lets the
 * ID card analyzer read it.
 */
public class DecodeHelper {
    private static final String TAG = "IcrDecodeHelper";

    private static final int JPEG_QUALITY = 90;

    private final CameraManager cameraManager;

    public DecodeHelper(Context context, CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Returns null when the frame cannot be turned into an image.
     *
     * @param wantedSide 1 for the card's front, 2 for its back
     */
    public IcrCaptureResult decode(byte[] frame, int wantedSide) {
        Bitmap bitmap = toBitmap(frame);
        if (bitmap == null) {
            return null;
        }
        MLIcrAnalyzerSetting setting = new MLIcrAnalyzerSetting(
            wantedSide == 1 ? MLIcrAnalyzerSetting.FRONT : MLIcrAnalyzerSetting.BACK, "CN");
        MLIcrAnalyzer analyzer = MLIcrAnalyzer.create(MLApplication.getInstance(), setting);
        SparseArray<MLIdCard> cards;
        try {
            cards = analyzer.analyseFrame(MLFrame.fromBitmap(bitmap));
        } finally {
            stopAnalyzer(analyzer);
        }
        MLIdCard card = cards == null ? null : cards.get(0);
        IcrCaptureResult result = new IcrCaptureResult();
        result.cardBitmap = bitmap;
        if (card != null) {
            result.retCode = card.retCode;
            result.sideType = card.sideType;
            result.name = card.name;
            result.sex = card.sex;
            result.idNum = card.idNum;
            result.validDate = card.validDate;
            if (card.cardBitmap != null) {
                result.cardBitmap = card.cardBitmap;
            }
        }
        return result;
    }

    private void stopAnalyzer(MLIcrAnalyzer analyzer) {
        try {
            analyzer.stop();
        } catch (Exception e) {
            LogC.info(TAG, "analyzer stop failed");
        }
    }

    private Bitmap toBitmap(byte[] frame) {
        Point size = cameraManager.getCameraSize();
        if (size == null || frame == null) {
            LogC.info(TAG, "no preview size or frame");
            return null;
        }
        YuvImage image = new YuvImage(frame, ImageFormat.NV21, size.x, size.y, null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, size.x, size.y), JPEG_QUALITY, jpeg)) {
            return null;
        }
        byte[] bytes = jpeg.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int orientation = cameraManager.getCameraOrientation();
        if (bitmap == null || orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
