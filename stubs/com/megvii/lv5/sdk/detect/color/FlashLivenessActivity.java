// Stand-in for com.megvii.lv5.sdk.detect.color.FlashLivenessActivity (the partner's face-liveness
// SDK): the flash liveness screen. Face liveness is not rebuilt: the screen closes as soon as it
// opens.
package com.megvii.lv5.sdk.detect.color;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FlashLivenessActivity extends Activity {
    public TextView tipTextView;
    public int tipTextHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipTextView = new TextView(this);
        finish();
    }
}
