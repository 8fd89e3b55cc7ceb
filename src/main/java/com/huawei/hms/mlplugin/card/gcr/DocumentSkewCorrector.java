/*
 * Wraps one HMS document skew correction analyzer, created in the constructor and stopped by
 * release, to straighten a photographed card before recognition. correctBitmap runs corner
 * detection and then correction synchronously, returning the corrected bitmap or null when either
 * step reports a nonzero result code or correction yields null. correctAsync chains the same two
 * steps as tasks: a detection with code zero builds the corner coordinates and starts asynchronous
 * correction, whose outcome SkewSuccessForwarder and SkewFailureForwarder pass on, while a nonzero
 * detection code or a failed task goes straight to the failure callback.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionCoordinateInput;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionResult;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewDetectResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentSkewCorrector {
    /**
     * Set by the constructor and used by every correction call; release checks it for null before
     * stopping it.
     */
    private MLDocumentSkewCorrectionAnalyzer analyzer = null;

    /**
     * Obtain MLDocumentSkewCorrectionCoordinateInput.
     *
     * @param skewResult the result of document skew detect.
     * @return the coordinates of the document to be corrected.
     */
    public static MLDocumentSkewCorrectionCoordinateInput coordinatesOf(DocumentSkewCorrector processor, MLDocumentSkewDetectResult skewResult) {
        // Static delegate so the anonymous detection listener in correctAsync can reach the
        // private corner builder through the outer instance.
        return processor.buildCoordinates(skewResult);
    }

    /**
     * Static accessor with the same purpose, used by correctAsync to start the second, correcting
     * task on the same analyzer that did detection.
     */
    public static MLDocumentSkewCorrectionAnalyzer getAnalyzer(DocumentSkewCorrector processor) {
        return processor.analyzer;
    }

    /**
     * Build MLDocumentSkewCorrectionCoordinateInput object.
     *
     * @param skewResult ML Document Skew Detect Result
     * @return the coordinates of the document to be corrected.
     */
    private MLDocumentSkewCorrectionCoordinateInput buildCoordinates(MLDocumentSkewDetectResult skewResult) {
        Point p1 = skewResult.getLeftTopPosition();
        Point p2 = skewResult.getRightTopPosition();
        Point p3 = skewResult.getLeftBottomPosition();
        Point p4 = skewResult.getRightBottomPosition();

        // Corners are added clockwise (left-top, right-top, right-bottom, left-bottom), so p4 goes
        // in before p3; adding them in getter order would hand the corrector a crossed
        // quadrilateral.
        List<Point> coords = new ArrayList<>();
        coords.add(p1);
        coords.add(p2);
        coords.add(p4);
        coords.add(p3);

        MLDocumentSkewCorrectionCoordinateInput coordInput =
                new MLDocumentSkewCorrectionCoordinateInput(coords);
        return coordInput;
    }

    /**
     * Correct the image.
     *
     * @param bitmap input bitmap image
     * @return skew corrected bitmap, null if failure.
     */
    public Bitmap correctBitmap(Bitmap bitmap) {
        // Create an MLFrame by using the bitmap.
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        // Detect the document corners synchronously.
        MLDocumentSkewDetectResult skewResult =
                analyzer.analyseFrame(frame).get(0);
        // Any nonzero code counts as failure, and the method stops before building coordinates
        // from an unusable detection.
        if (skewResult.getResultCode() != 0) {
            // Error occurred during local detection
            Log.i("MLGcrPlugin", StringBuilderHelper.newBuilder("analyseFrame failure result code=").append(skewResult.getResultCode()).toString());
            return null;
        }

        MLDocumentSkewCorrectionCoordinateInput coordInput = buildCoordinates(skewResult);
        MLDocumentSkewCorrectionResult refineResult =
                analyzer.syncDocumentSkewCorrect(frame, coordInput).get(0);
        // The correction step can come back empty; this check keeps the getResultCode call below
        // from running on null.
        if (refineResult == null) {
            Log.i("MLGcrPlugin", "analyseFrame failure , refineResult is null");
            return null;
        }
        // A result that exists but carries a nonzero code is also a failure, so callers only ever
        // see a corrected bitmap or null.
        if (refineResult.getResultCode() != 0) {
            // Error occurred during corrected image generation.
            Log.i("MLGcrPlugin", StringBuilderHelper.newBuilder("syncDocumentSkewCorrect failure result code=").append(refineResult.getResultCode()).toString());
            return null;
        }

        return refineResult.getCorrected();
    }

    /**
     * Asynchronously rectify a bitmap.
     *
     * @param bitmap image which need rectify
     * @param successCallback call back when rectify success
     * @param failureCallback call back when rectify fail.
     */
    public void correctAsync(Bitmap bitmap, final OnSuccessListener<Bitmap> successCallback,
                             final OnFailureListener failureCallback) {
        Log.i("MLGcrPlugin", "asyncRectifyBitmap entry");

        final MLFrame frame = MLFrame.fromBitmap(bitmap);
        // The listener is raw, so the task's value arrives as Object and is cast to the detection
        // result type.
        analyzer.asyncDocumentSkewDetect(frame).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object data) {
                MLDocumentSkewDetectResult detectResult = (MLDocumentSkewDetectResult) data;
                if (detectResult.getResultCode() != 0) {
                    Log.e("MLGcrPlugin", StringBuilderHelper
                            .newBuilder("asyncDocumentSkewDetect fail,result code ")
                            .append(detectResult.getResultCode())
                            .toString());

                    // Detection can finish as a task yet still fail; wrapping the code in a new
                    // Exception makes this case reach the same failure callback as a failed task.
                    failureCallback.onFailure(new Exception(StringBuilderHelper
                            .newBuilder("asyncDocumentSkewDetect fail,result code")
                            .append(detectResult.getResultCode())
                            .toString()));
                } else {
                    Log.i("MLGcrPlugin", "asyncDocumentSkewDetect onRecSuccess");

                    // The same frame is reused for correction, so the corners found here refer to
                    // the pixels being corrected.
                    MLDocumentSkewCorrectionCoordinateInput coordInput = DocumentSkewCorrector.coordinatesOf(DocumentSkewCorrector.this, detectResult);

                    DocumentSkewCorrector.getAnalyzer(DocumentSkewCorrector.this).asyncDocumentSkewCorrect(frame, coordInput)
                            .addOnSuccessListener(new SkewSuccessForwarder(successCallback, failureCallback))
                            .addOnFailureListener(new SkewFailureForwarder(failureCallback));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("MLGcrPlugin", "asyncDocumentSkewDetect onFailure");
                // Task-level detection failures pass the original exception on unchanged.
                failureCallback.onFailure(e);
            }
        });
    }

    /**
     * Release skew correction engine resources.
     */
    public void release() throws IOException {
        // Only the analyzer is released; calling this again simply calls stop again on the same
        // analyzer.
        if (analyzer != null) {
            analyzer.stop();
        }
    }

    /**
     * Uses the factory's default setting; the analyzer exists from construction on, so both
     * correction methods can be called at once.
     */
    public DocumentSkewCorrector() {
        // Create a skew correction analyzer from the analyzer factory.
        MLDocumentSkewCorrectionAnalyzerSetting setting =
                new MLDocumentSkewCorrectionAnalyzerSetting.Factory().create();
        analyzer = MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
                .getDocumentSkewCorrectionAnalyzer(setting);
    }
}
