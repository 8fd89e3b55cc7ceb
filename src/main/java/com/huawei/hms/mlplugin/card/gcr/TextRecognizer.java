/*
 * Runs on-device text recognition on a captured card image, first trying to straighten it with a
 * DocumentSkewCorrector. The constructor builds a local text analyzer with the language from
 * MLGcrCapture's singleton and OCR mode 1, plus the corrector. detectImage starts asynchronous
 * correction and then analyses the corrected bitmap on success or the original one on failure, so
 * a correction failure never stops recognition. Either analysis reports through
 * DetectSuccessListener, which wraps the text and bitmap in an MLGcrCaptureResult for
 * MLGcrCapture, or DetectFailureListener, which hands the bitmap to MLGcrCapture.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

public class TextRecognizer {
    private MLTextAnalyzer textAnalyzer;
    private DocumentSkewCorrector documentCorrector;

    /**
     * The text analyzer to parse image capture.
     */
    public static MLTextAnalyzer getTextAnalyzer(TextRecognizer r) {
        // Static accessor so the anonymous callbacks in detectImage can reach the analyzer of the
        // enclosing instance.
        return r.textAnalyzer;
    }

    /**
     * Detect the image provided by capture kit.
     */
    public void detectImage(Bitmap bitmap) {
        documentCorrector.correctAsync(bitmap, new OnSuccessListener() {
            @Override
            public void onSuccess(Object correctedBitmap) {
                // Perform detection on the corrected image.
                Bitmap bitmap = (Bitmap) correctedBitmap;
                // This local bitmap shadows the parameter and is the corrected image, so the
                // listeners below report the straightened picture.
                MLFrame frame = MLFrame.fromBitmap(bitmap);
                getTextAnalyzer(TextRecognizer.this).asyncAnalyseFrame(frame)
                        .addOnSuccessListener(new DetectSuccessListener(bitmap))
                        .addOnFailureListener(new DetectFailureListener(bitmap));
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Perform detection with the uncorrected image.
                MLFrame frame = MLFrame.fromBitmap(bitmap);
                // Here bitmap is detectImage's parameter, so recognition and the reported image
                // both use the uncorrected picture.
                getTextAnalyzer(TextRecognizer.this).asyncAnalyseFrame(frame)
                        .addOnSuccessListener(new DetectSuccessListener(bitmap))
                        .addOnFailureListener(new DetectFailureListener(bitmap));
            }
        });
    }

    public TextRecognizer() {
        // The language is read once here; the analyzer keeps it for the life of this instance.
        MLLocalTextSetting setting = new MLLocalTextSetting.Factory()
                .setLanguage(MLGcrCapture.getInstance().getLanguage())
                .setOCRMode(1)
                .create();
        textAnalyzer = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer(setting);

        documentCorrector = new DocumentSkewCorrector();
    }

    public static class DetectSuccessListener implements OnSuccessListener {
        private Bitmap bitmap;

        public DetectSuccessListener(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onSuccess(Object data) {
            MLText text = (MLText) data;
            SmartLog.d("MLGcrPlugin", "StaticImageProcessor::detectImage success");
            // The result pairs the recognised text with the exact bitmap that was analysed,
            // corrected or not.
            MLGcrCaptureResult result = new MLGcrCaptureResult(text, bitmap);
            MLGcrCapture.getInstance().onCardDetectedSuccess(result);
        }
    }

    public static class DetectFailureListener implements OnFailureListener {
        private Bitmap bitmap;

        public DetectFailureListener(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onFailure(Exception e) {
            SmartLog.e("MLGcrPlugin", "StaticImageProcessor::detectImage failed");
            // On failure only the bitmap is passed on; the exception itself is not forwarded.
            MLGcrCapture.getInstance().onCardDetectedFailed(bitmap);
        }
    }
}
