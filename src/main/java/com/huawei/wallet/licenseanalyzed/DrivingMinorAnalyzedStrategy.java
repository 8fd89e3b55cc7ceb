/*
 * Recognizes the back page of a driving permit by its text alone rather than by card fields.
 * analyze runs text recognition with a TextDetector on the image and its stacked rotations until
 * the text contains one of DRIVING_KEYWORDS. containsDrivingText sets the shared textMatched flag,
 * and only when that flag is set does the rotated image go through bitmapObjectAnalyzed. The
 * chosen bitmap is returned beside the DrivingPermit from getPermit.
 */
package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.TextDetector;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;

public class DrivingMinorAnalyzedStrategy implements LicenseAnalyzedStrategy {
    public static final String TAG = "DrivingMinorAnalyzedStrategy";

    // Field labels printed on the back page of a driving permit
    public static final String[] DRIVING_KEYWORDS =
            new String[] {"号牌号码", "档案编号", "核定载人数", "总质量", "整备质量", "核定载质量", "外廓尺寸", "准牵引总质量"};

    /**
     * containsDrivingText sets this to true, including when called from the bitmapObjectAnalyzed
     * check; analyze reads it after the rotation loop.
     */
    public boolean textMatched = false;

    @Override
    public Pair<DrivingPermit, Bitmap> analyze(Context context, Bitmap bitmap) {
        // Kept from before any rotation; it is the bitmap returned when no keyword is found in any
        // orientation.
        Bitmap excuteBitmap = Bitmap.createBitmap(bitmap);
        int index = 0;
        // Stops at the first orientation whose text holds a keyword; otherwise up to four
        // recognition passes run, on the original and on rotations netting -90, 90 and 180.
        while (true) {
            if (containsDrivingText(recognizeText(bitmap))) {
                break;
            }
            int[] iArr = ROTATION_ANGLES;
            if (index >= iArr.length) {
                break;
            }
            bitmap = PictureProcessUtil.rotateBitmap(iArr[index], bitmap);
            index++;
        }
        if (textMatched) {
            excuteBitmap = getAnalyzedBitmap(context, bitmap);
        }
        Pair<DrivingPermit, Bitmap> analyzedObject =
                new Pair<>(getPermit(context, excuteBitmap), excuteBitmap);
        return analyzedObject;
    }

    public final String recognizeText(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // This uses the context from BaseCommonContext rather than a caller's, and the finally
        // block releases the detector even if detect throws.
        TextDetector textDetector = new TextDetector(BaseCommonContext.getContext());
        VisionImage image = VisionImage.fromBitmap(bitmap);
        Text text = new Text();
        VisionTextConfiguration configuration =
                new VisionTextConfiguration.Builder().setAppType(1).setProcessMode(0).setDetectType(196611).setLanguage(1).build();
        try {
            textDetector.setVisionConfiguration(configuration);
            textDetector.detect(image, text, null);
            return text.getValue();
        } finally {
            textDetector.release();
        }
    }

    public Bitmap getAnalyzedBitmap(Context context, Bitmap bitmap) {
        return bitmapObjectAnalyzed(bitmap, (Bitmap executeBitmap) -> {
            return isDrivingText(executeBitmap, executeBitmap);
        });
    }

    /**
     * Returns a new DrivingPermit without reading the image, so the first element of the pair from
     * analyze holds no recognized fields.
     */
    public DrivingPermit getPermit(Context context, Bitmap bitmap) {
        return new DrivingPermit();
    }

    public final boolean containsDrivingText(String text) {
        if (TextUtils.isEmpty(text)) {
            LogC.e(TAG, "textContainDrivingText.Text is empty");
            return false;
        }
        // Any single label is enough; the first one found in DRIVING_KEYWORDS order is logged and
        // the rest are not checked. Null or empty text returns false and leaves textMatched
        // unchanged.
        for (String sourceStr : DRIVING_KEYWORDS) {
            if (text.contains(sourceStr)) {
                LogC.info(TAG, "textContainDrivingText.Text is match " + sourceStr);
                textMatched = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the keyword test as a Boolean for the Function that bitmapObjectAnalyzed takes; a
     * match also sets textMatched.
     */
    public final Boolean isDrivingText(Bitmap bitmap,Bitmap executeBitmap) {
        if (containsDrivingText(recognizeText(bitmap))) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
