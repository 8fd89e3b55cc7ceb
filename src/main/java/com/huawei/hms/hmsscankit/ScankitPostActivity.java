/*
 * Displays a scanning view built from the bundle passed as intent extras, on a full-screen frame
 * that DeepLinkColor can tint. ScanKitOffSceenActivity starts it with the deep-link bundle from
 * ScanUtil.queryDeepLinkInfo. With no intent or no extras it finishes immediately and leaves
 * remoteView null, so every lifecycle, activity-result and permission callback null-checks the
 * view before forwarding.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.scankit.util.LogUtil;

public class ScankitPostActivity extends Activity {

    private static final String TAG = "ScankitPostActivity";

    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before either setContentView call, as the framework requires.
        requestWindowFeature(1);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle value = intent.getExtras();
            if (value != null) {
                Log.i(TAG, "onCreate: " + value);
                // The whole extras bundle configures the view, and its saved state is forwarded
                // before it is attached.
                remoteView = new RemoteView(this, true, value);
                remoteView.onCreate(savedInstanceState);
                FrameLayout frameLayout = new FrameLayout(this);
                // A color of 0, which is also the value when the key is absent, leaves the frame
                // without a background.
                int color = value.getInt("DeepLinkColor", 0);
                if (color != 0) {
                    frameLayout.setBackgroundColor(value.getInt("DeepLinkColor"));
                }
                frameLayout.addView(remoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // From API 19 the status and navigation bars are made translucent so the frame can
                // fill the screen behind them.
                if (Build.VERSION.SDK_INT >= 19) {
                    Window window = this.getWindow();
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                }
                this.setContentView(frameLayout, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                Log.i(TAG, "ScankitPostActivity on create");
                return;
            }
        }
        // Reached only when the intent or its extras are null; finish comes before the error is
        // logged.
        finish();
        LogUtil.error(TAG, "bundle is null");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remoteView is null here whenever onCreate took the early finish path.
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (remoteView != null) {
            remoteView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (remoteView != null) {
            remoteView.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
