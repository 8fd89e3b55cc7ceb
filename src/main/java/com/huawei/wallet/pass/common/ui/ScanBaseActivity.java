/*
 * Camera scanning screen: onCreate sets up the window, picks a layout, binds the toolbar, light
 * switch, overlay and animation, and wires the gallery button. The scan-kit service from
 * ApiManager follows the lifecycle. onResume starts and resumes it unless inactive is set, onPause
 * pauses and stops it, and onDestroy releases it. While resumed, ambient light readings show or
 * hide the torch switch, and each switch change calls toggleLight, which keeps lightOn, the icon
 * and the tip text in step. The gallery path checks storage permission, then launches a picker,
 * both with request code 1. getBitmapFromIntent decodes the image that the picker returns.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.drawable.scan.ScanDrawable;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.CustomSwitch;
import com.huawei.wallet.customview.commonview.ScanHelpView;
import com.huawei.wallet.pass.R;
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
    public static final float FRAME_RATIO_LARGE = 0.375f;
    public static final float FRAME_RATIO_SMALL = 0.25f;
    public static final String TAG = "oversea_ScanTicketCardActivity";
    public HwButton takePhotoButton;
    public CustomSwitch lightSwitch;
    public ImageView galleryButton;
    public TextView titleView;
    public TextView contentView;
    public SensorManager sensorManager;
    public TextView lightTipView;
    public ScanDrawable scanDrawable;
    public Toolbar toolbar;
    public ScanHelpView scanHelpView;
    /**
     * When true, onResume skips the whole start path: service, light sensor and animation.
     * onPause, onStop and onDestroy still run their teardown.
     */
    public boolean inactive = false;
    /**
     * Holds the flash state as counted by toggleLight, which flips it on every call rather than
     * reading the hardware.
     */
    public boolean lightOn = false;

    /**
     * Unchecking a checked switch fires its change listener, which calls toggleLight and turns the
     * flash off before the controls are hidden. An unchecked switch fires nothing.
     */
    private void hideLightSwitch() {
        if (lightSwitch.isChecked()) {
            lightSwitch.setChecked(false);
        }
        lightSwitch.setVisibility(View.INVISIBLE);
        lightTipView.setVisibility(View.INVISIBLE);
    }

    /**
     * The gallery button's anonymous listener reaches the private permission-and-pick flow through
     * this static helper.
     */
    public static void pickImageFromGallery(ScanBaseActivity scanBaseActivity) {
        scanBaseActivity.requestStoragePermissionAndPick();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Stops the drawable in the scan-animation view before the default back handling runs.
        this.scanDrawable.stop();
        super.onBackPressed();
    }

    @HAInstrumented
    private void onLightSwitchChecked(CompoundButton compoundButton, boolean z) {
        // The new checked value is ignored: every checked change, including the programmatic
        // unchecks in onResume and hideLightSwitch, toggles the flash exactly once.
        toggleLight();
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    private void adjustToolbarForMultiWindow() {
        int identifier;
        if (!com.huawei.wallet.customview.util.UiUtil.h0(this) && !com.huawei.wallet.customview.util.UiUtil.x(getApplicationContext())) {
            if (com.huawei.wallet.customview.util.UiUtil.C()
                && com.huawei.wallet.customview.util.UiUtil.getScreenStatus(getApplicationContext()) == 1) {
                return;
            }
            // Leave room for the drag bar shown in multi-window mode
            identifier = getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
            // The dimension is looked up by name in an external package. When it isn't found,
            // getIdentifier returns 0 and both toolbar and title keep their layout.
            if (identifier <= 0) {
                return;
            }
            int dimensionPixelSize = getResources().getDimensionPixelSize(identifier);
            // This cast requires the toolbar's parent to be a ConstraintLayout. The top margin
            // moves the toolbar below the drag bar.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.toolbar.getLayoutParams();
            layoutParams.topMargin = dimensionPixelSize;
            this.toolbar.setLayoutParams(layoutParams);
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(com.huawei.wallet.customview.R.id.common_scan_content_layout);
            // Cloning copies every current constraint, so applying the set back changes only the
            // title's anchors.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            int i = com.huawei.wallet.customview.R.id.common_scan_tv_title;
            // The title's constraints 3 and 4 are cleared and reconnected to the same sides of the
            // toolbar, so the title moves down with the toolbar's new margin instead of keeping
            // its old position.
            constraintSet.clear(i, 3);
            constraintSet.clear(i, 4);
            int i2 = com.huawei.wallet.customview.R.id.common_scan_toolbar;
            constraintSet.connect(i, 3, i2, 3, 0);
            constraintSet.connect(i, 4, i2, 4, 0);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Sizes the guide frame from the overlay's current width and height, so it only gives a real
     * frame after layout; before that both are 0. It is called once from the global layout
     * listener and on every focus change, and does nothing until the overlay is bound.
     */
    public void updateScanGuideFrame() {
        ScanHelpView scanHelpView = this.scanHelpView;
        if (scanHelpView != null) {
            scanHelpView.setGuideFrame(scanHelpView.getWidth(), this.scanHelpView.getHeight());
            this.scanHelpView.setAnimationViewWidth(getResources().getDimensionPixelOffset(R.dimen.common_48dp));
            this.scanHelpView.invalidate();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    private void makeNavigationBarTranslucent() {
        LogC.m(TAG, " setNavigationBarTranslucent", false);
        Window window = getWindow();
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1792);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colour 0 is fully transparent ARGB, so the content under the navigation bar shows
        // through.
        window.setNavigationBarColor(0);
    }

    @Override
    public void onDestroy() {
        LogC.k(TAG, "ActivityLifecyle.onDestroy");
        super.onDestroy();
        // Releases the scan-kit service after the base teardown. It pairs with the start and
        // resume calls sent in onResume.
        ApiManager.getInstance(IScanKitApi.class).onDestroy();
    }

    private void makeStatusBarTransparent() {
        LogC.m(TAG, " setStatusBarColor", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    @Override
    public void onPause() {
        LogC.k(TAG, "ActivityLifecyle.onPause");
        // The animation is stopped first. The service then gets both pause and stop here,
        // mirroring the start and resume that onResume sends together; onStop itself only
        // unregisters the sensor.
        this.scanDrawable.stop();
        super.onPause();
        ApiManager.getInstance(IScanKitApi.class).onPause();
        ApiManager.getInstance(IScanKitApi.class).onStop();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Request code 1 is the storage request made in requestStoragePermissionAndPick. An empty
        // result array, as when the request is interrupted, or a refused grant shows a toast
        // instead of opening the picker.
        if (i == 1) {
            if (iArr.length <= 0 || iArr[0] != 0) {
                ToastManager.showToastOnUiThread(getApplicationContext(), ResourceUtil.r(this.mContext, "hp_agree_permission_new"), 1);
            } else {
                launchGalleryPicker();
            }
        }
    }

    @Override
    public void onResume() {
        LogC.k(TAG, "ActivityLifecyle.onResume");
        super.onResume();
        // Skipping this block leaves the flash reset, the light listener and the animation start
        // all undone, not just the service calls.
        if (!this.inactive) {
            ApiManager.getInstance(IScanKitApi.class).onStart();
            ApiManager.getInstance(IScanKitApi.class).onResume();
            // Devices without a flash get neither the switch reset nor the light listener, so the
            // torch controls never react to light readings there.
            if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                // Unchecking fires the listener only if the switch was checked, which turns the
                // flash off through toggleLight. An already unchecked switch is left untouched.
                this.lightSwitch.setChecked(false);
                // Listen to the ambient light sensor
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(5), 3);
            }
            this.scanDrawable.start();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float[] fArr = sensorEvent.values;
        if (sensorEvent.sensor.getType() != 5) {
            return;
        }
        // Readings are in lux. Below 40 the controls appear, above 600 they are hidden and a lit
        // flash is turned off, and anything in between changes nothing, so the controls don't
        // flicker near one threshold. For example, 30 shows them, 300 leaves them as they were,
        // and 700 hides them.
        if (fArr[0] < 40.0f) {
            lightSwitch.setVisibility(View.VISIBLE);
            lightTipView.setVisibility(View.VISIBLE);
        } else if (fArr[0] > 600.0f) {
            hideLightSwitch();
        }
    }

    private void setupToolbar() {
        if (SystemUtil.checkHarmonyOS()) {
            StatusBarUtil.getInstance().setNavigationIcon(this.toolbar, R.drawable.ic_public_back_new_dark);
        } else {
            StatusBarUtil.getInstance().setNavigationIcon(this.toolbar, R.drawable.ic_public_back_scan);
        }
        setActionBar(this.toolbar);
        // The getActionBar calls below rely on setActionBar having installed the toolbar as this
        // activity's action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        getActionBar().setTitle("");
        // In multi-window mode the toolbar gets only the drag-bar offset and the status bar an
        // opaque colour. Otherwise the status bar is transparent and the toolbar is pushed down by
        // the status bar height so it doesn't sit under it.
        if (isInMultiWindowMode()) {
            adjustToolbarForMultiWindow();
            UIUtil.setStatusBarAndBackgroundColor(this, getResources().getColor(R.color.topconent_black));
            return;
        }
        UIUtil.setStatusBarAndBackgroundColor(this, 0);
        getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        Toolbar toolbar = this.toolbar;
        // Without margin-capable layout params, the status-bar offset is skipped rather than cast.
        if (toolbar != null && (toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                this.toolbar.getLayoutParams();
            marginLayoutParams.topMargin = UiUtil.getStatusBarHeight(this);
            this.toolbar.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void onStart() {
        LogC.k(TAG, "ActivityLifecyle.onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogC.k(TAG, "ActivityLifecyle.onStop");
        super.onStop();
        // This balances the registration in onResume. When onResume skipped registering,
        // unregistering simply has nothing to remove.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Recomputes the guide frame on each focus change, for example after returning from the
        // gallery or from the permission dialog.
        updateScanGuideFrame();
    }

    public void toggleLight() {
        // The service call comes before the state flip, so lightOn follows the count of calls. Off
        // to on shows the turn-off icon and the light-off tip; on to off shows the turn-on icon
        // and the turn-on tip.
        ApiManager.getInstance(IScanKitApi.class).operateLight();
        if (!this.lightOn) {
            this.lightOn = true;
            this.lightSwitch.setButtonDrawable(com.huawei.wallet.customview.R.drawable.scan_light_turn_off);
            this.lightTipView.setText(getResources().getString(R.string.common_scan_light_off));
            return;
        }
        this.lightOn = false;
        this.lightSwitch.setButtonDrawable(com.huawei.wallet.customview.R.drawable.scan_light_turn_on);
        this.lightTipView.setText(getResources().getString(R.string.mlkit_bcr_turn_on_light));
    }

    private void requestStoragePermissionAndPick() {
        // Asks for storage access only when RomVersionUtil.isBelowEmui10() holds and access isn't granted yet.
        // The result comes back in onRequestPermissionsResult.
        if (RomVersionUtil.isBelowEmui10() && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        } else {
            launchGalleryPicker();
        }
    }

    private void launchGalleryPicker() {
        // The picker is limited to images in external media storage. Its result comes back with
        // request code 1, the same value used for the permission request.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("android.intent.action.PICK");
        safeIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 1);
    }

    /**
     * Returns null when there is no content resolver or when decoding throws IOException. Only
     * IOException is caught, so other runtime exceptions reach the caller.
     */
    public Bitmap getBitmapFromIntent(Intent intent) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                return null;
            }
            return MediaStore.Images.Media.getBitmap(contentResolver, intent.getData());
        } catch (IOException unused) {
            LogC.e(TAG, "deal gallery exception");
            return null;
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.requestFeature(9);
        makeStatusBarTransparent();
        makeNavigationBarTranslucent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.k(TAG, "ActivityLifecyle.onCreate");
        // Window features must be requested before any content is set, which is why
        // configureWindow runs ahead of super.onCreate and setContentView.
        configureWindow();
        super.onCreate(bundle);
        // When UiUtil.x holds and the orientation is landscape (2), the pad layout is used; every
        // other case gets the standard layout.
        if (com.huawei.wallet.customview.util.UiUtil.x(getApplicationContext())
            && this.mContext.getResources().getConfiguration().orientation == 2) {
            setContentView(com.huawei.wallet.customview.R.layout.common_scan_layout_pad);
        } else {
            setContentView(com.huawei.wallet.customview.R.layout.common_scan_layout);
        }
        LogC.m(TAG, "onCreate enter", false);
        this.takePhotoButton = (HwButton) findViewById(com.huawei.wallet.customview.R.id.common_scan_btn_takephoto);
        CustomSwitch customSwitch = (CustomSwitch) findViewById(com.huawei.wallet.customview.R.id.common_scan_cb_light);
        this.lightSwitch = customSwitch;
        // The thumb and track are each set to a transparent image, once by resource and once by
        // drawable, so the switch shows through its button drawable rather than as a slider.
        customSwitch.setThumbResource(com.huawei.wallet.customview.R.drawable.transparent_icon);
        this.lightSwitch.setThumbDrawable(getResources().getDrawable(com.huawei.wallet.customview.R.drawable.transparent_icon));
        this.lightSwitch.setTrackResource(com.huawei.wallet.customview.R.drawable.transparent_icon);
        this.lightSwitch.setTrackDrawable(getResources().getDrawable(com.huawei.wallet.customview.R.drawable.transparent_icon));
        this.lightSwitch.setContentDescription(getResources().getString(R.string.common_scan_light_description));
        // Only HarmonyOS builds older than version 8 get explicit on and off texts.
        if (HarmonyOSBuildUtil.isHarmonyOs() && !RomVersionUtil.isHarmonyOsAtLeast8()) {
            this.lightSwitch.setTextOn(getResources().getString(com.huawei.base.R.string.bt_right_btn_info));
            this.lightSwitch.setTextOff(getResources().getString(com.huawei.base.R.string.bank_card_scan_off));
        }
        this.lightSwitch.setOnCheckedChangeListener(
            (compoundButton, z) -> onLightSwitchChecked(compoundButton, z));
        this.lightTipView = (TextView) findViewById(com.huawei.wallet.customview.R.id.common_scan_tv_lighttip);
        this.lightTipView.setText(getResources().getString(R.string.mlkit_bcr_turn_on_light));
        this.titleView = (TextView) findViewById(com.huawei.wallet.customview.R.id.common_scan_tv_title);
        this.contentView = (TextView) findViewById(com.huawei.wallet.customview.R.id.common_scan_tv_content);
        // Upper-casing uses the default locale, so languages with special case rules follow the
        // device setting.
        if (!CommonUtil.isHuaweiPayPhone()) {
            this.takePhotoButton.setText(
                getResources().getString(com.huawei.base.R.string.wallet_camera_input_by_user).toUpperCase(Locale.getDefault()));
        }
        // Take-photo clicks go to this activity's onClick.
        this.takePhotoButton.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(com.huawei.wallet.customview.R.id.common_scan_toolbar);
        this.toolbar = toolbar;
        setupToolbar();
        ScanHelpView scanHelpView = (ScanHelpView) findViewById(com.huawei.wallet.customview.R.id.common_scan_overlay_view);
        this.scanHelpView = scanHelpView;
        // The listener removes itself after the first layout pass, when the overlay has real
        // dimensions. Later refreshes come from onWindowFocusChanged.
        scanHelpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScanBaseActivity.this.updateScanGuideFrame();
                ScanBaseActivity.this.scanHelpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ImageView imageView = (ImageView) findViewById(com.huawei.wallet.customview.R.id.common_scan_iv_scananimation);
        this.scanHelpView.setScanAnimationView(imageView);
        this.scanHelpView.setActivity(this);
        // The drawable is created and attached here, but it is only started in onResume and
        // stopped in onPause or on back press.
        ScanDrawable scanDrawable = new ScanDrawable(getResources());
        this.scanDrawable = scanDrawable;
        imageView.setImageDrawable(scanDrawable);
        // onResume and onStop use this manager without a null check, so it must be set here before
        // either runs.
        this.sensorManager = (SensorManager) getSystemService("sensor");
        ImageView imageView2 = (ImageView) findViewById(com.huawei.wallet.customview.R.id.common_scan_open_gallery);
        this.galleryButton = imageView2;
        imageView2.setContentDescription(getResources().getString(com.huawei.base.R.string.wb_talkback_ocr_upload_from_gallery_hint));
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                ScanBaseActivity.pickImageFromGallery(ScanBaseActivity.this);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
}
