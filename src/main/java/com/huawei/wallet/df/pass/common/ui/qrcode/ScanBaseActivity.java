/*
 * Full-screen camera scanning screen that subclasses extend with their own result handling.
 * onCreate sets up translucent system bars before super.onCreate and picks a phone or pad layout.
 * It then wires the views and embeds a RemoteView scanner in cardFrameView, and the activity
 * lifecycle methods forward each callback to that scanner. A light sensor is registered in
 * onResume and unregistered in onStop; it shows the flashlight switch in dim light and hides it in
 * bright light. The switch toggles the torch through toggleLight, which keeps isLightOn, the icon
 * and the tip text in step. The gallery button runs a storage-permission check before an image
 * pick, and getGalleryBitmap loads the picked image.
 */
package com.huawei.wallet.df.pass.common.ui.qrcode;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.scankit.drawable.ScanDrawable;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.commonview.CustomSwitch;
import com.huawei.wallet.customview.commonview.ScanHelpView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.pass.common.util.StatusBarUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.IOException;
import java.util.Locale;

public class ScanBaseActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    public static final String TAG = "oversea_ScanTicketCardActivity";

    public static final float RATIO_ONE_QUARTER = 0.25f;

    public static final float RATIO_THREE_EIGHTHS = 0.375f;

    public static final int REQUEST_CODE_READ_STORAGE = 1001;

    public RemoteView remoteView;

    public HwButton takePhotoButton;

    public FrameLayout cardFrameView;

    public CustomSwitch lightSwitch;

    public Toolbar toolbar;

    public ScanHelpView scanHelpView;

    public TextView titleView;

    public ScanDrawable scanDrawable;

    public TextView lightTipView;

    public TextView contentTextView;

    public boolean isLightOn = false;

    public SensorManager sensorManager;

    public ImageView galleryView;

    public boolean scanPaused = false;

    /**
     * Runs before super.onCreate and setContentView, because requestFeature only works before
     * content is set. The translucent-navigation flag added here is cleared again by
     * setNavigationBarTranslucent, which paints a transparent bar itself.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setStatusBarTransparent();
        setNavigationBarTranslucent();
    }

    /**
     * A status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
     * LAYOUT_FULLSCREEN lets the layout extend under the status bar, which is why setupToolbar
     * pushes the toolbar down by the status bar height.
     */
    private void setStatusBarTransparent() {
        LogC.m(TAG, " setStatusBarColor", false);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        this.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Static entry point used by the gallery icon's click listener in onCreate.
     */
    public static void handleGalleryClick(ScanBaseActivity activity) {
        activity.checkPermissionAndOpenGallery();
    }

    /**
     * Storage permission is requested only when RomVersionUtil.isBelowEmui10() is true; otherwise the gallery
     * opens directly. The answer arrives in onRequestPermissionsResult under
     * REQUEST_CODE_READ_STORAGE.
     */
    private void checkPermissionAndOpenGallery() {
        if (RomVersionUtil.isBelowEmui10()
            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_CODE_READ_STORAGE);
        } else {
            openGallery();
        }
    }

    /**
     * 隐藏手电筒显示、关闭手电筒
     */
    public final void hideLightSwitch() {
        // Unchecking the switch fires its checked-change listener, which calls toggleLight and
        // turns the torch off. The check keeps an already-off torch from being toggled on.
        if (lightSwitch.isChecked()) {
            lightSwitch.setChecked(false);
        }
        lightSwitch.setVisibility(View.INVISIBLE);
        lightTipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the scanner with single-shot scanning rather than continuous scanning. If the window
     * service is not a WindowManager, it returns before remoteView is created and leaves it null;
     * the lifecycle methods check for that.
     */
    public final void initRemoteView(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        if (getSystemService(WINDOW_SERVICE) instanceof WindowManager) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        } else {
            return;
        }
        // The bounding box starts at the top-left corner. Its right and bottom edges come from
        // ScreenUtil.f and ScreenUtil.c.
        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.right = ScreenUtil.f(this.getApplicationContext());
        rect.bottom = ScreenUtil.c(this.getApplicationContext());
        remoteView = new RemoteView.Builder().setContext(this).setContinuouslyScan(false).setBoundingBox(rect).build();
        // RemoteView needs the host's lifecycle forwarded to it, starting with this onCreate call.
        // onStart, onResume, onPause, onStop and onDestroy below continue the chain.
        remoteView.onCreate(savedInstanceState);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        // cardFrameView is looked up in onCreate before this method runs, so that order must be
        // kept or the scanner is never attached.
        if (cardFrameView != null) {
            cardFrameView.addView(remoteView, params);
        } else {
            LogC.m(TAG, "cardFrameView is null", false);
        }
    }

    /**
     * 根据扫描视图尺寸刷新引导框
     */
    public void updateGuideFrame() {
        if (scanHelpView != null) {
            int width = scanHelpView.getWidth();
            int height = scanHelpView.getHeight();
            scanHelpView.setGuideFrame(width, height);
            scanHelpView.invalidate();
        }
    }

    /**
     * Toggles first, then reports the change to analytics.
     */
    @HAInstrumented
    public final void onLightSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // 闪光灯开关
        toggleLight();
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Nothing changes when remoteView is null. isLightOn flips on every call whatever switchLight
     * returns; that value is only logged. The drawable and tip then show the next action: after
     * turning the torch on, they show the turn-off icon and the light-off text.
     */
    public void toggleLight() {
        if (remoteView != null) {
            boolean view = remoteView.switchLight();
            LogC.m(TAG, "switchLight view id " + view, false);
            if (!isLightOn) {
                isLightOn = true;
                lightSwitch.setButtonDrawable(R.drawable.scan_light_turn_off);
                lightTipView.setText(getResources().getString(com.huawei.wallet.pass.R.string.common_scan_light_off));
            } else {
                isLightOn = false;
                lightSwitch.setButtonDrawable(R.drawable.scan_light_turn_on);
                lightTipView.setText(
                    getResources().getString(com.huawei.wallet.pass.R.string.mlkit_bcr_turn_on_light));
            }
        }
    }

    /**
     * 设置导航栏透明
     */
    public final void setNavigationBarTranslucent() {
        LogC.m(TAG, " setNavigationBarTranslucent", false);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * The back icon depends on SystemUtil.checkHarmonyOS(). setActionBar must come before the
     * getActionBar calls, or they would have no action bar to configure.
     */
    public final void setupToolbar() {
        if (SystemUtil.checkHarmonyOS()) {
            StatusBarUtil.getInstance().setNavigationIcon(toolbar, com.huawei.wallet.pass.R.drawable.ic_public_back_new_dark);
        } else {
            StatusBarUtil.getInstance().setNavigationIcon(toolbar, com.huawei.wallet.pass.R.drawable.ic_public_back_scan);
        }
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getActionBar().setTitle("");
        // In multi-window mode, the toolbar is realigned and the status bar gets a solid dark
        // colour. Otherwise the status bar stays transparent and the toolbar gets a top margin
        // equal to the status bar height, because the content is laid out under the status bar.
        if (isInMultiWindowMode()) {
            // 分屏模式下调整标题栏位置与状态栏颜色
            adjustToolbarForMultiWindow();
            UIUtil.setStatusBarAndBackgroundColor(this, getResources().getColor(com.huawei.wallet.pass.R.color.topconent_black));
        } else {
            UIUtil.setStatusBarAndBackgroundColor(this, Color.TRANSPARENT);
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (toolbar != null && toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                params.topMargin = UiUtil.getStatusBarHeight(this);
                toolbar.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    /**
     * When UiUtil.C() is true and UiUtil.E(this) returns 1, orientation is handed back to the
     * user's rotation setting.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.m(TAG, "onConfigurationChanged will be onConfigurationChanged", false);
        if (com.huawei.wallet.customview.util.UiUtil.C() && com.huawei.wallet.customview.util.UiUtil.E(this)
            == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Order matters here: setupWindow before super, the view lookups before setupToolbar and
     * initRemoteView, and cardFrameView before the scanner is attached. The pad layout is used
     * only when UiUtil.x returns true and the current orientation is landscape.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupWindow();
        super.onCreate(savedInstanceState);
        if (com.huawei.wallet.customview.util.UiUtil.x(getApplicationContext()) && mContext.getResources()
            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.common_scan_layout_pad);
        } else {
            setContentView(R.layout.common_scan_layout);
        }
        LogC.m(TAG, "onCreate enter", false);
        cardFrameView = findViewById(R.id.card_frame_view);
        takePhotoButton = findViewById(R.id.common_scan_btn_takephoto);
        takePhotoButton.setText(com.huawei.wallet.pass.R.string.ps_membership_scan_tip);
        lightSwitch = findViewById(R.id.common_scan_cb_light);
        // Thumb and track are set transparent, so only the button drawable set in toggleLight is
        // visible.
        lightSwitch.setThumbResource(R.drawable.transparent_icon);
        lightSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.transparent_icon));
        lightSwitch.setTrackResource(R.drawable.transparent_icon);
        lightSwitch.setTrackDrawable(getResources().getDrawable(R.drawable.transparent_icon));
        lightSwitch.setContentDescription(
            getResources().getString(com.huawei.wallet.pass.R.string.common_scan_light_description));
        // Explicit on/off texts are set only on HarmonyOS builds where RomVersionUtil.isHarmonyOsAtLeast8() is
        // false.
        if (HarmonyOSBuildUtil.isHarmonyOs() && !RomVersionUtil.isHarmonyOsAtLeast8()) {
            lightSwitch.setTextOn(
                this.getResources().getString(com.huawei.base.R.string.bt_right_btn_info));
            lightSwitch.setTextOff(
                this.getResources().getString(com.huawei.base.R.string.bank_card_scan_off));
        }
        // This listener also fires when onResume or hideLightSwitch unchecks a checked switch, so
        // those calls turn the torch off.
        lightSwitch.setOnCheckedChangeListener(
            (buttonView, isChecked) -> onLightSwitchChanged(buttonView, isChecked));
        lightTipView = findViewById(R.id.common_scan_tv_lighttip);
        lightTipView.setText(getResources().getString(com.huawei.wallet.pass.R.string.mlkit_bcr_turn_on_light));
        titleView = findViewById(R.id.common_scan_tv_title);
        contentTextView = findViewById(R.id.common_scan_tv_content);
        // When CommonUtil.isHuaweiPayPhone() returns false, the button text set above is replaced
        // with an upper-cased string in the default locale.
        if (!CommonUtil.isHuaweiPayPhone()) {
            takePhotoButton.setText(getResources().getString(com.huawei.base.R.string.wallet_camera_input_by_user)
                .toUpperCase(Locale.getDefault()));
        }
        takePhotoButton.setOnClickListener(this);
        toolbar = findViewById(R.id.common_scan_toolbar);
        setupToolbar();
        initRemoteView(savedInstanceState);
        scanHelpView = findViewById(R.id.common_scan_overlay_view);
        // The listener removes itself after the first layout, so it runs once with the real view
        // size. Later refreshes come from onWindowFocusChanged.
        scanHelpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateGuideFrame();
                    scanHelpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        ImageView scanImage = findViewById(R.id.common_scan_iv_scananimation);
        scanHelpView.setScanAnimationView(scanImage);
        scanHelpView.setActivity(this);
        scanDrawable = new ScanDrawable(getResources());
        scanImage.setImageDrawable(scanDrawable);
        // Only fetched here. The light sensor is registered in onResume and released in onStop.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        galleryView = (ImageView) findViewById(R.id.common_scan_open_gallery);
        galleryView.setContentDescription(
            getResources().getString(com.huawei.base.R.string.wb_talkback_ocr_upload_from_gallery_hint));
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                ScanBaseActivity.handleGalleryClick(ScanBaseActivity.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }


    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    /**
     * Only the scanner is paused here. The light sensor keeps reporting until onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_READ_STORAGE) {
            // grantResults can be empty when the permission dialog is interrupted, so that case
            // counts as a denial. A denial shows a long toast whose string is looked up by name.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ToastManager.showToastOnUiThread(getApplicationContext(),
                    getApplicationContext().getString(ResourceUtil.getStringId(mContext, "hp_agree_permission_new")),
                    Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * While scanPaused is true, a resume skips restarting the scanner, the light sensor and the
     * scan animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!scanPaused) {
            if (remoteView != null) {
                remoteView.onResume();
            }
            // The sensor is registered only on devices with a camera flash, so on other devices
            // the switch visibility never changes. Unchecking the switch here resets the torch to
            // off on each resume.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                lightSwitch.setChecked(false);
                sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
            }
            scanDrawable.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    /**
     * Stops the animation and releases the light sensor that onResume registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
        scanDrawable.stop();
        sensorManager.unregisterListener(this);
    }

    /**
     * The gap between the two thresholds keeps the switch from flickering. For example, a reading
     * of 30 lux shows the switch, a later reading of 300 leaves it visible, and only a reading
     * above 600 hides it and turns the torch off.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] value = event.values;
        if (event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }
        // 光线较暗时显示手电筒开关
        if (value[0] < 40) {
            lightSwitch.setVisibility(View.VISIBLE);
            lightTipView.setVisibility(View.VISIBLE);

        } else if (value[0] > 600) {
            hideLightSwitch();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Recomputes the guide frame each time focus changes, catching size changes after the first
     * layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateGuideFrame();
    }

    /**
     * Only reports the click to analytics. Subclasses override this method to act on specific
     * buttons.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Picks from external image media with request code 1; getGalleryBitmap reads the chosen image
     * from the returned intent.
     */
    public final void openGallery() {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1);
    }

    /**
     * get gallery bitmap
     *
     * @param intent gallery intent
     * @return bitmap, or null if it can't be read
     */
    public Bitmap getGalleryBitmap(Intent intent) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                return null;
            }
            // intent.getData() holds the URI of the picked image. An IOException is logged, and
            // bitmap stays null.
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, intent.getData());
        } catch (IOException exception) {
            LogC.e(TAG, "deal gallery exception");
        }
        return bitmap;
    }

    /**
     * Returns early with nothing changed when UiUtil.h0(this) or UiUtil.x(...) is true, or when
     * UiUtil.C() is true and getScreenStatus returns 1. The cast below assumes the toolbar sits in
     * a ConstraintLayout.
     */
    public final void adjustToolbarForMultiWindow() {
        if (com.huawei.wallet.customview.util.UiUtil.h0(this)
            || com.huawei.wallet.customview.util.UiUtil.x(getApplicationContext())) {
            return;
        }
        if (com.huawei.wallet.customview.util.UiUtil.C()
            && com.huawei.wallet.customview.util.UiUtil.getScreenStatus(getApplicationContext()) == 1) {
            return;
        }
        // The drag-bar height is looked up by name in the androidhwext package. If it is absent,
        // getIdentifier returns 0 and the layout is left as it is.
        int resourceId = getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen",
            "androidhwext");
        if (resourceId > 0) {
            int height = getResources().getDimensionPixelSize(resourceId);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = height;
            toolbar.setLayoutParams(params);
            // 标题与工具栏上下对齐
            ConstraintLayout contentLayout = findViewById(R.id.common_scan_content_layout);
            ConstraintSet set = new ConstraintSet();
            set.clone(contentLayout);
            // The title's old vertical constraints are cleared before it is pinned to both the top
            // and bottom of the toolbar, so the title ends up vertically centred on the toolbar.
            set.clear(R.id.common_scan_tv_title, ConstraintSet.TOP);
            set.clear(R.id.common_scan_tv_title, ConstraintSet.BOTTOM);
            set.connect(R.id.common_scan_tv_title, ConstraintSet.TOP, R.id.common_scan_toolbar, ConstraintSet.TOP, 0);
            set.connect(R.id.common_scan_tv_title, ConstraintSet.BOTTOM, R.id.common_scan_toolbar, ConstraintSet.BOTTOM,
                0);
            set.applyTo(contentLayout);
        }
    }
}
