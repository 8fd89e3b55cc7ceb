package com.huawei.hms.scankit.postprocess.deeplink;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Shows a scan result that no app handles: the code's original text, selectable for copying.
 * The HmsScan comes in the "SCAN_RESULT" extra.
 */
public class ScankitDisPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setTextIsSelectable(true);
        HmsScan hmsScan = getIntent().getParcelableExtra("SCAN_RESULT");
        if (hmsScan != null) {
            textView.setText(hmsScan.getOriginalValue());
        }
        setContentView(textView);
    }
}
