/*
 * Runs on the decode thread's looper, turning camera bytes into a cropped, checked and deskewed
 * bitmap and passing it to an on-device text analyzer, then reporting to resultHandler by message
 * id. Preview frames, NV21 data at the camera preview size, are cropped to a slightly enlarged
 * framing rect and must pass a quality check on a half-size copy. Still photos are decoded with
 * BitmapFactory and cropped to the plain framing rect with no quality check. Analysis is
 * asynchronous, so its outcome is posted later from callbacks, while crop or quality failures post
 * decode_failed at once. A quit message closes the analyzers and stops this thread's looper.
 */
package com.huawei.hms.mlplugin.card.gcr;

import app.support.DisplayUtils2;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ml.common.utils.NV21ToBitmapConverter;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import java.io.IOException;

public class DecodeHandler extends Handler {
    /**
     * Cleared by the quit message; afterwards every message is ignored, so nothing touches the
     * closed analyzers.
     */
    private boolean running = true;
    private CameraConfig2 cameraConfig;
    private NV21ToBitmapConverter converter;
    /**
     * The bitmap last produced by handleMessage; the analysis callbacks attach whatever it holds
     * at the moment they run.
     */
    private Bitmap currentBitmap;
    private Context context;
    private final Handler resultHandler;
    private MLTextAnalyzer textAnalyzer;
    private final GcrQualityAssessment qualityChecker;
    private DocumentSkewCorrector enhancer;

    /**
     * Rotates the whole frame by the camera orientation, then maps rect from adapter-size
     * coordinates to rotated-bitmap pixels by scaling each axis with integer division. For
     * example, with an adapter width of 1080, a rotated width of 1920 and rect.left 100, x is 100
     * * 1920 / 1080 = 177. Returns null when the adapter size is unknown or the scaled rect falls
     * outside the rotated bitmap.
     */
    private Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;
        Point size = CaptureActivity.getAdapterSize();
        int orientation = cameraConfig.getOrientation();
        int[] padding = {0, 0};
        // In right-to-left layouts the left edge is shifted by the gap between the adapter size
        // and the screen size; in left-to-right layouts the padding stays zero.
        int layoutDirection = ((Activity) context).getWindow().getDecorView().getLayoutDirection();
        if (layoutDirection != View.LAYOUT_DIRECTION_LTR) {
            Point adapterSize = CaptureActivity.getAdapterSize();
            if (adapterSize != null) {
                Point offSet = DisplayUtils2.getScreenSize(context);
                padding[0] = adapterSize.x - offSet.x;
                padding[1] = adapterSize.y - offSet.y;
            }
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (size == null) {
            return null;
        }
        int left = rect.left + padding[0];
        int x = (left * rotatedBitmap.getWidth()) / size.x;
        int y = (rect.top * rotatedBitmap.getHeight()) / size.y;
        int width = (rotatedBitmap.getWidth() * rectWidth) / size.x;
        int height = (rotatedBitmap.getHeight() * rectHeight) / size.y;
        if ((width + x) <= rotatedBitmap.getWidth() && (height + y) <= rotatedBitmap.getHeight() && x >= 0 && y >= 0) {
            return Bitmap.createBitmap(rotatedBitmap, x, y, width, height);
        }
        return null;
    }

    /**
     * Returns at once; the listeners run later and report through notifySuccess or notifyFailure.
     */
    private void decodeBitmap(Bitmap bitmap) {
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        textAnalyzer.asyncAnalyseFrame(frame)
                .addOnSuccessListener(new OnSuccessListener<MLText>() {
                    @Override
                    public void onSuccess(MLText mlText) {
                                SmartLog.w("MLGcrPlugin", "DecodeHandler success");
                                notifySuccess(mlText);
                            }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                                SmartLog.w("MLGcrPlugin", "DecodeHandler failed");
                                notifyFailure();
                            }
                });
    }

    /**
     * Posts the recognized text together with currentBitmap as decode_succeeded; does nothing when
     * there is no resultHandler.
     */
    public void notifySuccess(MLText mlText) {
        if (resultHandler != null) {
            MLGcrCaptureResult gcrResult = new MLGcrCaptureResult(mlText, currentBitmap);
            Message message = Message.obtain(resultHandler, R.id.mlkit_gcr_decode_succeeded, gcrResult);
            message.sendToTarget();
        }
    }

    /**
     * Posts rec_failed, carrying currentBitmap, when the analyzer itself fails, unlike
     * sendDecodeFailed, which covers failures before analysis starts.
     */
    public void notifyFailure() {
        if (resultHandler != null) {
            Message message = Message.obtain(resultHandler, R.id.mlkit_gcr_rec_failed, currentBitmap);
            message.sendToTarget();
        }
    }

    private void sendDecodeFailed() {
        if (resultHandler != null) {
            Message message = Message.obtain(resultHandler, R.id.mlkit_gcr_decode_failed);
            message.sendToTarget();
        }
    }

    /**
     * Builds all analyzers up front, using the language held by the MLGcrCapture singleton. It
     * must be constructed on a thread that has a prepared Looper, because the implicit Handler
     * constructor binds to the calling thread's looper, as DecodeThread2.run arranges.
     */
    public DecodeHandler(Context context, Handler resultHandler, CameraConfig2 cameraConfig) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.converter = new NV21ToBitmapConverter(context);
        this.cameraConfig = cameraConfig;
        qualityChecker = new GcrQualityAssessment(context,true,MLApplication.getInstance().toBundle());
		MLLocalTextSetting setting = new MLLocalTextSetting.Factory()
            .setLanguage(MLGcrCapture.getInstance().getLanguage())
            .setOCRMode(1)
            .create();
        this.textAnalyzer = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer(setting);
        this.enhancer = new DocumentSkewCorrector();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
		
		int messageId = message.what;
        if (messageId == R.id.mlkit_gcr_decode_preview) {
            // Preview path: the byte array is read as NV21 data sized by the camera's current
            // preview size.
            byte[] frameData = (byte[]) message.obj;
            Point previewSize = cameraConfig.getPreviewSize();
			int cameraFrameWidth = previewSize.x;
            int cameraFrameHeight = previewSize.y;
            SmartLog.d("MLGcrPlugin", StringBuilderHelper.newBuilder("decodePreview width ")
                .append(cameraFrameWidth)
                .append(" height ")
                .append(cameraFrameHeight)
                .toString());
            currentBitmap = converter.convertYUVtoRGB(frameData, cameraFrameWidth, cameraFrameHeight);
            // A conversion failure ends this frame with decode_failed; the next preview frame
            // starts over.
            if (currentBitmap == null) {
                sendDecodeFailed();
                return;
            }
            Rect cropRect = cameraConfig.getFramingRect();
            // Enlarge the framing rect by 15dp on each side, bounded by its left edge.
            int padding = DisplayUtils2.dp2px(context, 15.0F);
			
            // For example, with 15dp equal to 45 px and a framing rect left of 30, padding becomes
            // 30 and the enlarged rect starts at 0.
            if (padding > cropRect.left) {
                padding = cropRect.left;
            }
            Rect enlargedRect = new Rect(cropRect.left - padding, cropRect.top - padding, cropRect.right + padding, cropRect.bottom + padding);
			
            currentBitmap.getWidth();
            currentBitmap.getHeight();
            currentBitmap = cropBitmap(currentBitmap, enlargedRect);
            if (currentBitmap == null) {
                SmartLog.e("MLGcrPlugin", "cropBitmap return null");
                sendDecodeFailed();
                return;
            } else {
                int croppedWidth = currentBitmap.getWidth();
                int croppedHeight = currentBitmap.getHeight();
                SmartLog.d("MLGcrPlugin", StringBuilderHelper.newBuilder("bitmapDecode width ")
                    .append(croppedWidth)
                    .append(" height ")
                    .append(croppedHeight)
                    .toString());
                // Only the quality check uses this half-size copy; deskewing and analysis use the
                // full-size crop.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(currentBitmap, croppedWidth / 2, croppedHeight / 2, true);
                if (qualityChecker.isQualityAssessmentPassed(resizedBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight())) {
                    Bitmap correctedBitmap = enhancer.correctBitmap(currentBitmap);
                    // A null from the corrector keeps the uncorrected crop rather than failing the
                    // frame.
                    if (correctedBitmap != null) {
                        currentBitmap = correctedBitmap;
                    }
                    decodeBitmap(currentBitmap);
                    return;
                } else {
                    SmartLog.e("MLGcrPlugin", "DecodeHandler::decodePreview failed");
                    sendDecodeFailed();
                    return;
                }
            }
        } else if (messageId == R.id.mlkit_gcr_decode_photo) {
            // Photo path: the bytes are decoded as an encoded image and cropped to the framing
            // rect without the 15dp margin or a quality check.
            byte[] photoData = (byte[]) message.obj;
            Rect cropRect = cameraConfig.getFramingRect();
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            currentBitmap = cropBitmap(originalBitmap, cropRect);
            if (currentBitmap == null) {
                SmartLog.e("MLGcrPlugin", "cropBitmap return null");
                sendDecodeFailed();
                return;
            } else {
                Bitmap correctedBitmap = enhancer.correctBitmap(currentBitmap);
                if (correctedBitmap != null) {
                    currentBitmap = correctedBitmap;
                }
                width = currentBitmap.getWidth();
                height = currentBitmap.getHeight();
                SmartLog.d("MLGcrPlugin", StringBuilderHelper.newBuilder("bitmapDecode width ")
                    .append(width)
                    .append(" height ")
                    .append(height)
                    .toString());
                decodeBitmap(currentBitmap);
                return;
            }
        } else if (messageId == R.id.mlkit_gcr_quit) {
            // Set first, so messages still queued after quit are dropped.
            running = false;
            try {
                textAnalyzer.close();
                qualityChecker.close();
                enhancer.release();
            } catch (IOException e) {
                SmartLog.e("MLGcrPlugin", "DecodeHandler::close occur IOException");
            }
            // Ends Looper.loop in DecodeThread2.run, so the decode thread finishes after this
            // message.
            Looper.myLooper().quit();
        } else {
            SmartLog.w("MLGcrPlugin", "DecodeHandler::handleMessage unknown message");
        }
    }
}
