package com.huawei.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames (zxing MultiFormatReader) and reports each frame's outcome
 * to the capture handler. With no formats given, every format zxing reads is tried.
 */
final class DecodeThread extends Thread {
    private final CaptureActivityHandler captureHandler;

    private final CameraManager cameraManager;

    private final MultiFormatReader reader = new MultiFormatReader();

    private final CountDownLatch handlerReady = new CountDownLatch(1);

    private Handler handler;

    DecodeThread(CaptureActivityHandler captureHandler, CameraManager cameraManager,
            Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints, String characterSet) {
        super("QrcodeDecodeThread");
        this.captureHandler = captureHandler;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    /** The handler of this thread; waits until the thread has started its loop. */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == CaptureActivityHandler.DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == CaptureActivityHandler.QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        if (rawResult == null) {
            Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
        Bundle bundle = new Bundle();
        int[] pixels = source.renderThumbnail();
        int thumbWidth = source.getThumbnailWidth();
        int thumbHeight = source.getThumbnailHeight();
        Bitmap thumbnail = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        thumbnail.setPixels(pixels, 0, thumbWidth, 0, 0, thumbWidth, thumbHeight);
        bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, thumbnail);
        bundle.putFloat(CaptureActivityHandler.BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }
}
