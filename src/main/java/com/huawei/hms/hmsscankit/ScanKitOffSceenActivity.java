/*
 * Hosts a full-screen scanning view, forwards the activity's lifecycle, activity-result and
 * permission callbacks to it, and turns the first usable decoded value into an outcome. Without
 * lock-screen support, the HmsScan is handed back to the caller through setResult. With it, the
 * activity can show over the keyguard and asks for an unlock. It then queries deep-link info and
 * either opens ScankitPostActivity, finishes, or passes the value to the post-process component
 * and finishes after a delay. The flag scanHandled drops later results, and finishPending lets a
 * background switch end the wait early; screen-off, the back image and a rightward swipe also
 * close it.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.scankit.R;
import com.huawei.hms.scankit.postprocess.deeplink.ScanPostProcessComponent;
import com.huawei.hms.scankit.util.DeviceUtil;
import com.huawei.hms.scankit.util.LogUtil;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

public class ScanKitOffSceenActivity extends Activity {

    private static final String TAG = "ScanKitOffSceenActivity";

    /**
     * Built in onCreate and then driven by every lifecycle callback below, so all of them assume
     * onCreate has already run.
     */
    private RemoteView remoteView;

    private ImageView backImageView;

    /**
     * X of the last single-finger ACTION_DOWN; it is the origin for the swipe distance.
     */
    private float touchStartX;

    /**
     * Set only on the lock-screen path once a result is accepted, so repeated callbacks during the
     * deep-link query or the delayed finish are ignored; reset in onDestroy.
     */
    private boolean scanHandled = false;

    /**
     * True only after scheduleFinish starts; appStateListener checks it to finish immediately when
     * the app goes to background.
     */
    private boolean finishPending = false;

    /**
     * Read from the SUPPORT_LOCK_SCREEN extra; it chooses between returning the result to the
     * caller and the deep-link handling path.
     */
    private boolean lockScreenSupported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scankit_layout_offsceen);
        // Stays 0 when there is no intent or no ScanFormatValue extra; it must be known before the
        // view is built because it is passed to RemoteView.
        int format = 0;
        // A NullPointerException while reading extras is only logged, leaving format 0 and
        // lockScreenSupported false.
        try {
            if (getIntent() != null) {
                format = getIntent().getIntExtra("ScanFormatValue", 0);
                lockScreenSupported = getIntent().getBooleanExtra("SUPPORT_LOCK_SCREEN", false);
            }
        } catch (NullPointerException e) {
            LogUtil.info(TAG, "getIntExtra can not get");
        }
        // The post-process component is initialised only in this mode, before any result can call
        // requestRule; the flags let the window appear above the keyguard and wake the display.
        if (lockScreenSupported) {
            ScanPostProcessComponent.initProcess(ScanKitOffSceenActivity.this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        remoteView = new RemoteView(this, false, format, null, true);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Null or empty arrays, a null first entry and an empty original value are
                // dropped; only result[0] is ever used.
                if (null == result || result.length <= 0 || result[0] == null || TextUtils.isEmpty(result[0].originalValue)) {
                    return;
                } else if (scanHandled) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", result[0]);
                if (lockScreenSupported) {
                    if (DeviceUtil.isScreenLocked(ScanKitOffSceenActivity.this)) {
                        LogUtil.info(TAG, "onResult:is LockedOff");
                        DeviceUtil.unlockScreen(ScanKitOffSceenActivity.this, true);
                    }
                    if (result[0].fromPhoto) {
                        findViewById(R.id.scan_back_shadow).setVisibility(View.VISIBLE);
                        LogUtil.info(TAG, "onResult: getFrom Photo");
                    }
                    // Marked before the deep-link query so frames decoded meanwhile are not
                    // handled twice.
                    scanHandled = true;
                    Bundle value = new Bundle();
                    value.putString("DeepLinkValue", result[0].originalValue);
                    // The query gets the raw value under DeepLinkValue; a null bundle or a false
                    // DeepLinkJumpFlag falls through to the post-process rule request.
                    Bundle deepLink = ScanUtil.queryDeepLinkInfo(ScanKitOffSceenActivity.this, value);
                    if (deepLink != null && deepLink.getBoolean("DeepLinkJumpFlag", false)) {
                        LogUtil.info(TAG, "enter hms apk link");
                        if (deepLink.getBoolean("JumpPostActivityFlag", false)) {
                            LogUtil.info(TAG, "enter hms apk link post");
                            Intent intent2 = new Intent(ScanKitOffSceenActivity.this, ScankitPostActivity.class);
                            // The whole deep-link bundle becomes the extras that
                            // ScankitPostActivity needs, since it finishes at once without them.
                            intent2.putExtras(deepLink);
                            ScanKitOffSceenActivity.this.startActivity(intent2);
                            // ScanFinishFlag defaults to true, so this activity closes unless the
                            // bundle explicitly sets it false.
                            if (deepLink.getBoolean("ScanFinishFlag", true)) {
                                ScanKitOffSceenActivity.this.finish();
                            }
                        } else {
                            LogUtil.info(TAG, "enter hms apk link finish");
                            if (deepLink.getBoolean("ScanFinishFlag", true)) {
                                ScanKitOffSceenActivity.this.finish();
                            }
                        }
                    } else {
                        // With no deep link, the rule request gets the result and this activity,
                        // and closing is deferred rather than immediate.
                        ScanPostProcessComponent.getInstance(ScanKitOffSceenActivity.this).requestRule(result[0], ScanKitOffSceenActivity.this);
                        scheduleFinish();
                    }
                } else {
                    // Outside lock-screen mode the caller receives the HmsScan under SCAN_RESULT
                    // with RESULT_OK, and any later result is moot because the activity is
                    // finishing.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        remoteView.onCreate(savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ll_top);
        viewGroup.addView(remoteView);
        // From API 19 the bars become translucent and the layout draws behind them, which is why
        // the margins are adjusted further down.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        findViewById(R.id.scan_touch_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only single-pointer events count toward the swipe, e.g. down at x=100 and a move
                // to x=250 gives 150, which closes the screen; other events, multi-touch included,
                // still reach remoteView.
                if (motionEvent.getPointerCount() == 1) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // a single-finger swipe to the right closes the screen
                            if (motionEvent.getX() - touchStartX >= 150) {
                                LogUtil.info(TAG, "touch back");
                                finish();
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            touchStartX = motionEvent.getX();
                            break;
                        default:
                            break;
                    }
                }
                remoteView.dispatchTouchEvent(motionEvent);
                // Returning false leaves the event unconsumed by the touch view.
                return false;
            }
        });
        backImageView = (ImageView) findViewById(R.id.scan_off_back_img_out);
        if (Build.VERSION.SDK_INT >= 19 && getWindow() != null) {
            // The corner frame's bottom margin grows by the navigation bar height, e.g. 48 plus a
            // 126 px bar gives 174, keeping it above the translucent bar.
            if (DeviceUtil.hasNavigationBar(this)) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.scan_off_corn);
                if (frameLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                    layoutParams.bottomMargin += DeviceUtil.getNavigationBarHeight(this);
                    frameLayout.setLayoutParams(layoutParams);
                }
            }
            if (backImageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                // Fresh params keep the width and height but drop any rules set in the layout,
                // then push the back image below the status bar.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(backImageView.getLayoutParams().width,
                        backImageView.getLayoutParams().height);
                layoutParams.setMargins(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
                backImageView.setLayoutParams(layoutParams);
            }
        }
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Turning the screen off cancels the scan with RESULT_CANCELED and finishes;
        // ACTION_SCREEN_ON is registered but onReceive does nothing for it.
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    LogUtil.info(TAG, "recevie offScreen finish Activity");
                    ScanKitOffSceenActivity.this.setResult(Activity.RESULT_CANCELED);
                    ScanKitOffSceenActivity.this.finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
        // Paired with the removal in onDestroy, as the receiver registration is paired with
        // unregisterReceiver.
        AppStateManager.getInstance().addAppStateListener(appStateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
        // Both flags are cleared together with releasing the receiver, the listener and the
        // post-process component.
        scanHandled = false;
        finishPending = false;
        unregisterReceiver(screenOffReceiver);
        AppStateManager.getInstance().removeAppStateListener(appStateListener);
        ScanPostProcessComponent.release();
        LogUtil.info(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
        LogUtil.info(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
        LogUtil.info(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
        LogUtil.info(TAG, "onPause");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        remoteView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The view sees the permission results first, with this activity as its context.
        remoteView.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Assigned in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver screenOffReceiver;

    // finishes the activity after a one-second delay; going to background finishes it earlier
    private void scheduleFinish() {
        LogUtil.info(TAG, "finishDelay start");
        // Set before the thread starts so that a background switch during the one-second wait
        // finishes at once.
        finishPending = true;
        Thread finishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interruption is printed and the finish still follows.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.info(TAG, "finishDelay end");
                finish();
            }
        });
        finishThread.start();
    }

    /**
     * Registered in onCreate; it does nothing until scheduleFinish has set finishPending.
     */
    private MyLifeCycleCallback.AppStateListener appStateListener = new MyLifeCycleCallback.AppStateListener() {
        @Override
        public void onBackground() {
            LogUtil.info(TAG, "enterBackground finish Activity needFinish:" + finishPending);
            if (finishPending) {
                LogUtil.info(TAG, "enterBackground finish Activity");
                finish();
            }
        }
    };
}
