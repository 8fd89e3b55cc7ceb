/*
 * Runs one short action chosen by an integer extra and then closes itself. The actions are opening
 * a link in a viewer app, handing text to a system helper, letting the user pick an image, or
 * passing a scan value, the app's configured intents and global data to a scan handler. The
 * image-pick path is the only one that keeps the activity open. It finishes once the picker
 * returns and forwards the picker's data to whoever started this activity.
 */
package com.huawei.scanall.activity;

import scanlib.base.core.log.Logger;
import scanlib.base.core.handler.ScanHandler;
import scanlib.base.core.util.ActivityHelper;
import scan.base.core.util.SystemUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.scanall.AppConfig;

/**
 * run empty activity
 *
 */
public class EmptyActivity extends AppCompatActivity {
    // intent extra
    public static final String EXTRA_TYPE = "INTENT_TYPE";
    // intent extra
    public static final String EXTRA_DATA = "INTENT_DATA";
    // intent extra
    public static final String EXTRA_CODE_VALUE = "INTENT_CODE_VALUE";
    // intent extra
    public static final String EXTRA_CODE_TYPE = "INTENT_CODE_TYPE";

    public static final int REQUEST_PICK_IMAGE = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code sent back is always REQUEST_PICK_IMAGE (1001), whatever resultCode the
        // picker gave, so callers must read the outcome from data.
        setResult(REQUEST_PICK_IMAGE, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Intent intent = getIntent();
        // A missing extra reads as 0, which matches no branch and is only logged.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        boolean isFinish = true;
        String data = intent.getStringExtra(EXTRA_DATA);
        if (type == 1) {
            Intent webBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            webBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this check, startActivity would throw when no installed app can view the
            // URI; here the activity simply finishes.
            if (webBrowserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(webBrowserIntent);
            }
        } else if (type == 2) {
            SystemUtils.handleContent(this, data);
        } else if (type == 3) {
            Intent intent2 = new Intent(Intent.ACTION_PICK);
            intent2.setType("image/*");
            startActivityForResult(intent2, REQUEST_PICK_IMAGE);
            // Cleared so that onCreate returns without finishing; onActivityResult finishes
            // instead once the picker returns.
            isFinish = false;
        } else if (type == 4) {
            String str = intent.getStringExtra(EXTRA_CODE_VALUE);
            String typeStr = intent.getStringExtra(EXTRA_CODE_TYPE);
            ScanHandler.handleScanResult(str, AppConfig.getIntentList(),
                    typeStr, AppConfig.getHmsScan(), AppConfig.getGlobalInfo(), this);
        } else {
            Logger.log("type invalid");
        }
        ActivityHelper.process(this);
        if (!isFinish) {
            return;
        }
        finish();
    }
}
