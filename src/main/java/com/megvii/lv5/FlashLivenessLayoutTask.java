/*
 * Runnable that sets the activity's tip text to 15sp, measures it and stores the measured height
 * in the activity's tipTextHeight field.
 */
package com.megvii.lv5;

import android.util.TypedValue;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;

public class FlashLivenessLayoutTask implements Runnable {
    public final FlashLivenessActivity activity;

    public FlashLivenessLayoutTask(FlashLivenessActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Unit 2 is sp; the measured height is stored on the activity.
        this.activity.tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the result is the text's
        // natural height, and it reflects the new size only because that size is set first.
        this.activity.tipTextView.measure(0, 0);
        FlashLivenessActivity flashLivenessActivity = this.activity;
        flashLivenessActivity.tipTextHeight = flashLivenessActivity.tipTextView.getMeasuredHeight();
    }
}
