/*
 * Runs a portrait camera screen that decodes QR codes either from the live preview or from a
 * gallery image, and reports the outcome to the caller through EventDispatchManager under the
 * callback id taken from the launching intent. onCreate reads the intent extras and checks camera
 * permission; only after permission is held does onCreateContinue build the window and layout.
 * onResume then takes the CameraManager singleton and opens the camera once the SurfaceView
 * exists, and initCamera creates the CaptureActivityHandler that delivers decodes to handleDecode.
 * Decoded text, whether from handleDecode or from PictureFetcher, goes to parseStrResult, which
 * reports directly for POS launches and otherwise goes through QrcodeUrlHelper, falling back to a
 * cached or network app lookup. activeFlag and hasSurface record whether camera resources are held
 * and whether the surface is alive, so release runs once per acquisition.
 */
package com.huawei.qrcode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.huawei.android.os.BuildEx;
import com.huawei.qrcode.camera.CameraManager;
import com.huawei.qrcode.decode.CaptureActivityHandler;
import com.huawei.qrcode.decode.FinishListener;
import com.huawei.qrcode.decode.InactivityTimer;
import com.huawei.qrcode.logic.EventDispatchManager;
import com.huawei.qrcode.logic.IAppInfoCallBack;
import com.huawei.qrcode.logic.IHandlerResultListener;
import com.huawei.qrcode.logic.INotifyListener;
import com.huawei.qrcode.logic.QrcodeUrlHelper;
import com.huawei.qrcode.logic.ScanQrcodeManger;
import com.huawei.qrcode.logic.bi.SqrcodeSdkBiAnalytics;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.picture.recognition.PictureFetcher;
import com.huawei.qrcode.result.ResultHandlerFactory;
import com.huawei.wallet.ui.qrcode.scankit.SqrcodePreferences;
import com.huawei.qrcode.util.CommonUtil;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.ResourceUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.qrcode.view.ScanFrameView;
import com.huawei.qrcode.view.ViewfinderView;
import com.huawei.qrcode.widget.HwToolbar;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

/**
 * This activity opens the camera and scans for QR codes. It draws a viewfinder
 * to help the user place the barcode correctly and hands the decoded result
 * over to the caller.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Assigned from the CameraManager singleton in onResumeContinue, so it is null until the first
     * successful resume; isFlashOn and onCheckedChanged check for null before using it.
     */
    private CameraManager cameraManager;

    /**
     * Returns the overlay view; it is null until initView has run inside onCreateContinue.
     */
    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }

    /**
     * Returns the decode handler, which is null before initCamera creates it and again after
     * release or onResumeContinue clear it.
     */
    public Handler getHandler()
    {
        return handler;
    }

    public CameraManager getCameraManager()
    {
        return cameraManager;
    }

    /**
     * Created in initCamera only when null, so resuming with the camera already open reuses the
     * existing one; release quits it and nulls it.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;

    // 设置单码扫码区域
    private ScanFrameView scanFrameView;

    private SurfaceView surfaceView;

    private TextView alertTv;

    /**
     * True from surfaceCreated until surfaceDestroyed; onResumeContinue uses it to decide between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;

    /**
     * True while camera-related resources are considered acquired; onPause, onConfigurationChanged
     * and over call release only when it is set and then clear it, so release does not run twice
     * for one acquisition.
     */
    private boolean activeFlag = false;

    private Collection<BarcodeFormat> decodeFormats;

    private Map<DecodeHintType, ?> decodeHints;

    private String characterSet;

    private InactivityTimer inactivityTimer;

    private BeepManager beepManager;

    private AmbientLightManager ambientLightManager;

    /**
     * Set by handleDecode and cleared by resetStatusView; the Home key path only restarts the
     * preview while a result is held.
     */
    private Result lastResult;

    /**
     * Reset to IntentSource.NONE on every resume; handleDecode passes a result on to
     * handleDecodeInternally only in that state.
     */
    private IntentSource source;

    /**
     * Text of the most recent decode, kept because the fallback lookup in handlerNotSupportCode,
     * startQuery and notifyQrcodeResultToUi reads it after the callback that produced it has
     * returned.
     */
    private String scanResult;

    /**
     * Second group of the split scan text from handlerNotSupportCode, sent with each analytics
     * report; it is still null when a report is made before that split has happened.
     */
    private String produceCode;

    /**
     * Starts false and becomes true only in initData, which runs after camera permission is held;
     * onResume, onPause and onConfigurationChanged return early while it is false, and
     * showCoustomPermissionDialog sets it back to false.
     */
    private boolean isPermissionGranted = false;

    private HwDialogInterface permissionDialog;

    private HwDialogInterface readpermissionDialog;

    private HwProgressDialogInterface mScanRemindProDialog;

    private HwProgressDialogInterface queryProDialog;

    private PackageManager PManager;

    private CheckBox btn_light_control;

    private LinearLayout flashBtnLayout;

    /**
     * Mirrors the flash checkbox state; onClick on the flash area flips the checkbox to the
     * negation of this value.
     */
    private boolean mIsFlashOn;

    private HwToolbar mHwToolbar;

    private RelativeLayout toolbar_relatout;

    /**
     * Read from the launch intent; when true, a decode is reported straight to the caller, the
     * activity closes itself after SELF_FINISH_DELAY_TIME, and the flash button is pinned near the
     * bottom of the screen.
     */
    public boolean isFromPos;

    private TextView tViewUseDesc;

    private TextView tViewTipDesc;

    private TextView tViewFiveScanTip;

    private LinearLayout payChannelLayout;

    private LinearLayout accountMsgLayout;

    /**
     * View ids indexed by character position in channleStr, so position 0 of that string controls
     * the first icon, position 1 the second, and so on.
     */
    private int[] payChannelIcon;

    private TextView posAmount;

    /**
     * Amount text from the launch intent; when empty, the amount row stays hidden.
     */
    private String posAmountData;

    /**
     * Per-channel flag string from the launch intent, expected to hold PAY_CHANNEL_NUM characters
     * where '0' hides the matching icon.
     */
    private String channleStr;

    /**
     * Replaced in onCreate by the intent extra, which may be null; initView shows it only when it
     * is non-empty, otherwise the layout's own text stays.
     */
    private String scanFunTip = "";

    /**
     * Key under which the caller registered with EventDispatchManager; every terminal path
     * (result, cancel, failure, split screen, timeout) notifies this id and then removes it.
     */
    private String mEventCallBackId = null;

    /**
     * 设置是否显示图片选择按钮
     */
    private boolean isShowPicSelectBtn;

    /**
     * 是否显示图库的选择按钮
     */
    private boolean isShowPhotoAlbumSelectBtn;

    private RelativeLayout rlImgSelect;

    private TextView btnPhotoAlbum;

    /**
     * Request code for the gallery pick; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CODE_PICLIB = 12;

    public static final int RETURN_RESULT_KEY = 10;

    /**
     * Request codes that let onRequestPermissionsResult tell the camera request apart from the
     * storage request.
     */
    private static final int PERMISSION_REQ_CODE_CAMERA = 20;

    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 21;

    /**
     * Length channleStr must have, one character per icon in payChannelIcon.
     */
    private static final int PAY_CHANNEL_NUM = 4;

    /**
     * 300000 ms, that is five minutes, after which a POS-launched scan cancels itself through
     * MSG_SELF_FINISH.
     */
    private static final long SELF_FINISH_DELAY_TIME = 300000;

    /**
     * Delay in milliseconds between drawViewfinder and revealing the preview container.
     */
    private static final long SURFACE_VIEW_DELAY_TIME = 200;

    /**
     * Static handler that holds the activity weakly, so delayed messages still queued do not keep
     * a finished activity reachable.
     */
    private Handler localHandler = new LocalHandler(this);

    /**
     * True between onPause and the next onResume; onConfigurationChanged does nothing while it is
     * set, so a paused activity does not reopen the camera.
     */
    private boolean isGoIntoPause = false;

    /**
     * Message codes handled by dealWithLocalHander; they share localHandler and are distinguished
     * only by msg.what.
     */
    private static final int MSG_SURFACE_VIEW_DELAY = 54;

    private static final int MSG_SELF_FINISH = 55;

    /**
     * Reads the launch extras, then either waits on the camera permission flow or builds the
     * screen right away. When permission is missing, the method returns before onCreateContinue,
     * so no layout, timers or managers exist until onRequestPermissionsResult builds them.
     */
    @Override
    @TargetApi(23)
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        //开启屏幕方向锁定
        setOriention();
        Intent clientData = getIntent();
        if (clientData != null) {
            // The extras are read through a SafeIntent wrapper; a missing string extra comes back
            // as null, and a missing boolean falls back to false.
            SafeIntent safeclientData = new SafeIntent(clientData);
            mEventCallBackId = safeclientData.getStringExtra("intent_event_callback_id");
            scanFunTip = safeclientData.getStringExtra("intent_scan_function_tip");
            isShowPicSelectBtn = safeclientData.getBooleanExtra("picture_select_btn_flag", false);
            isFromPos = safeclientData.getBooleanExtra("intent_is_from_pos", false);
            isShowPhotoAlbumSelectBtn =
                    safeclientData.getBooleanExtra("photo_album_select_btn_flag", false);
            posAmountData = safeclientData.getStringExtra("pos_amount");
            channleStr = safeclientData.getStringExtra("pos_channel");
            LogX.d(TAG, "POS posAmountData:  " + posAmountData + "  POS channleStr:   " + channleStr);
        } else {
            LogX.d("CaptureActivity clientData is null.", false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android6.0以上的版本要主动申请相机权限
            if (PackageManager.PERMISSION_GRANTED
                    != this.checkSelfPermission("android.permission.CAMERA")) {
                // The preference remembers that a camera request has been made before. If it has,
                // and the system will not show a rationale, the system prompt would not appear
                // again, so the custom dialog sends the user to the app settings instead. On a
                // first request the flag is stored and the system prompt is shown.
                boolean isHad = SqrcodePreferences.getInstance(getApplicationContext())
                        .getBoolean("qrcode_camear_permission", false);
                if (isHad && !shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    showCoustomPermissionDialog(false);
                } else {
                    SqrcodePreferences.getInstance(getApplicationContext())
                            .putBoolean("qrcode_camear_permission", true);
                    requestPermissions(new String[] {"android.permission.CAMERA"},
                            PERMISSION_REQ_CODE_CAMERA);
                }
                // Returning here leaves activeFlag false and isPermissionGranted false, so the
                // following onResume and onPause skip all camera work until the permission result
                // arrives.
                return;
            }
        }

        onCreateContinue();
        // Set even though the camera is not open yet; it is opened later in onResume, and this
        // flag only marks that release should run on pause or destroy.
        activeFlag = true;
        LogX.i("Create the qrcode scan capture activity succesfully , activeFlag is "
            + activeFlag);

        // emui10.0以上沉侵式处理
        if (WidgetBuilder.isSupportBuildEx()) {
            // The platform extension version is read only after WidgetBuilder reports BuildEx
            // support, and a value of 21 or more applies Util.measureSpacing to this window.
            if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
                LogX.e("Go To Set Emui10.0 Window", false);
                Util.measureSpacing(CaptureActivity.this);
            }
        }
        if (isFromPos) {
            // Schedules the POS timeout; dealWithLocalHander then notifies cancellation and
            // finishes unless the activity is already finishing.
            localHandler.sendEmptyMessageDelayed(MSG_SELF_FINISH, SELF_FINISH_DELAY_TIME);
        }
    }

    // 设置屏幕方向
    protected void setOriention()
    {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void onCreateContinue()
    {
        // Window flags and requestFeature are applied before initTitle calls setContentView,
        // because Android rejects requestFeature once content has been set.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 让ActionBar覆盖在内容之上
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        // Each resource here is looked up by name through ResourceUtil, so renaming an entry in
        // the resource files breaks the lookup at run time rather than at compile time.
        window.setBackgroundDrawableResource(ResourceUtil.getColorId(CaptureActivity.this,
                "scanqrcode_sdk_capture_layout_bkg"));
        // 初始化头部
        initTitle();
        // 设置通知栏颜色
        setStatusBarColor();
        // initData must come before initView, because initView calls PManager.hasSystemFeature and
        // PManager is assigned in initData; initListener comes last because it attaches to the
        // views that initView finds.
        initData();
        initView();
        initListener();
    }

    private void initTitle()
    {
        // 获取状态栏高度
        int statusBarStatus = Util.getStatusBarHeight(this);
        // Chooses between two layouts. The toolbar layout is used only when the ActionBarEx class
        // can be found and every step of the toolbar setup succeeds; any Throwable, including
        // class-loading errors from HwToolbar, falls back to the layout without a toolbar and a
        // plain back button.
        if (Util.isClassExist("huawei.android.widget.ActionBarEx")) {
            try {
                // 加载布局文件
                setContentView(ResourceUtil.getLayoutId(CaptureActivity.this,
                        "scan_qrcode_sdk_capture"));
                // 绑定id
                mHwToolbar = (HwToolbar) findViewById(
                        ResourceUtil.getId(CaptureActivity.this, "scanqrcode_hwtoolbar"));
                // 实现曲面屏
                int mCurveSide = Util.getCurvedSideWidth();
                // Pads both sides by the curved-edge width, so the toolbar content stays out of
                // the curved part of the screen.
                mHwToolbar.setPadding(mCurveSide, 0, mCurveSide, 0);
                ViewGroup.LayoutParams paramsMagicViewPagerIns = mHwToolbar.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams =
                        (FrameLayout.LayoutParams) paramsMagicViewPagerIns;
                // A top margin equal to the status bar height keeps the toolbar below the
                // transparent status bar, which this window draws behind.
                frameLayoutParams.setMargins(0, statusBarStatus, 0, 0);
                mHwToolbar.setLayoutParams(frameLayoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setActionBar(mHwToolbar);
                    // The action bar background is fully transparent, so the camera preview shows
                    // through behind the title.
                    getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    getActionBar().setDisplayHomeAsUpEnabled(true);

                    // 获取toolbar标签
                    getActionBar().setTitle(
                        getString(ResourceUtil.getStringId(CaptureActivity.this, "scanqrcode_sdk_title")));
                }
            } catch (Throwable e) {
                LogX.i("not found toolbar");
                // 设置布局文件不带ToolBar的布局
                setContentView(ResourceUtil.getLayoutId(CaptureActivity.this,
                        "scan_qrcode_sdk_capture_no_toolbar"));

                // 返回按钮id
                ImageView back = (ImageView) findViewById(
                        ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_back"));

                back.setOnClickListener(this);

            }
            LogX.e("initTitle has ActionBarEx");
        }
        else {
            // 设置布局文件不带ToolBar的布局
            setContentView(ResourceUtil.getLayoutId(CaptureActivity.this,
                    "scan_qrcode_sdk_capture_no_toolbar"));

            // 返回按钮id
            ImageView back = (ImageView) findViewById(
                    ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_back"));
            // layoutTop
            RelativeLayout mTopBarRelativeLayout = (RelativeLayout) findViewById(
                    ResourceUtil.getId(CaptureActivity.this, "layoutTop"));
            // 实现上方返回键靠左居中，并且适配曲面屏
            int mCurveSide = Util.getCurvedSideWidth();
            // Side padding by the curved-edge width keeps the back button clear of the curved part
            // of the screen.
            mTopBarRelativeLayout.setPadding(mCurveSide, 0, mCurveSide, 0);

            RelativeLayout mLayoutParent = (RelativeLayout) findViewById(
                    ResourceUtil.getId(CaptureActivity.this, "layoutParent"));
            ViewGroup.LayoutParams paramsMagicViewPagerIns = mLayoutParent.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParams =
                    (FrameLayout.LayoutParams) paramsMagicViewPagerIns;
            // The parent layout is pushed down by the status bar height for the same reason as the
            // toolbar margin in the branch above.
            frameLayoutParams.setMargins(0, statusBarStatus, 0, 0);
            mLayoutParent.setLayoutParams(frameLayoutParams);

            back.setOnClickListener(this);
            LogX.e("initTitle ActionBarEx is null");
        }

    }

    private void setStatusBarColor()
    {
        // Three cases are handled: below KitKat nothing changes; on Lollipop and later the
        // translucent flags set in onCreateContinue are cleared and replaced by full-screen layout
        // with transparent system bars; on KitKat the translucent navigation flag is kept. The
        // Lollipop test comes before the KitKat test so that it wins for API 21 and later.
        String s = "MainActivity setStatusBarColor";
        LogX.i(s, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LogX.e("Android SDK is lower than kikat");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogX.e("Android SDK is heigher than lollipop");
            getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogX.e("Android SDK is heigher than kikat");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                             | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Initialize some controls.
     */
    private void initView()
    {
        // Finds the views and sets their initial visibility from the intent extras. The flash
        // button is hidden here when the device lacks a flash, and initCamera later sets its
        // visibility again from cameraManager.isSupportFlash.
        viewfinderView = (ViewfinderView) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_viewfinder_view"));
        surfaceView = (SurfaceView) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_preview_view"));
        //设置单码扫码区域
        scanFrameView = (ScanFrameView) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_scanframe_view"));
        flashBtnLayout = (LinearLayout) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_flash_btn_layout"));

        tViewUseDesc =
                (TextView) findViewById(ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_use_suggest"));
        //用于判断是否支持闪光灯
        btn_light_control = (CheckBox) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_btn_light_control"));
        if (!(PManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
            setFlashView(false);
        }

        //右下角的信息
        tViewTipDesc =
                (TextView) findViewById(ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_tip_desc"));
        //设置文本垂直滚动
        tViewTipDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A null or empty scanFunTip keeps the tip text already set in the layout.
        if (!TextUtils.isEmpty(scanFunTip)) {
            tViewTipDesc.setText(scanFunTip);
        }

        //底部填充部分
        toolbar_relatout = (RelativeLayout) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_toolbar_relativelayout"));
        rlImgSelect = (RelativeLayout) findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_img_select"));
        btnPhotoAlbum = (TextView) findViewById(R.id.photo_album_button);
        // The bottom toolbar is lifted by the navigation bar height, because setStatusBarColor
        // lets the layout extend under the navigation bar.
        int navigationBarHeight = getNavigationBarHeight();
        ViewGroup.LayoutParams lps = toolbar_relatout.getLayoutParams();
        if (lps instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lps;
            mlp.bottomMargin = navigationBarHeight;
            toolbar_relatout.setLayoutParams(mlp);
        }
        // The picture-select toolbar and the album button are shown independently, each controlled
        // by its own intent flag.
        if (isShowPicSelectBtn) {
            toolbar_relatout.setVisibility(View.VISIBLE);
        } else {
            toolbar_relatout.setVisibility(View.GONE);
        }

        if (isShowPhotoAlbumSelectBtn) {
            btnPhotoAlbum.setVisibility(View.VISIBLE);
        } else {
            btnPhotoAlbum.setVisibility(View.GONE);
        }
        // 扫码pos拉起特殊的页面
        initPosView();
    }

    private void initPosView()
    {
        // Fills in the POS amount row and the channel icons. Both rows are hidden when their
        // extras are missing, and setTipAndFlashLocation positions them later.
        posAmount = (TextView) findViewById(R.id.scanqrcode_sdk_tv_account);
        accountMsgLayout = (LinearLayout) findViewById(R.id.scanqrcode_sdk_account_msg_layout);
        payChannelLayout = (LinearLayout) findViewById(R.id.scanqrcode_sdk_channel_icon_layout);
        if (TextUtils.isEmpty(posAmountData)) {
            accountMsgLayout.setVisibility(View.GONE);
        } else {
            accountMsgLayout.setVisibility(View.VISIBLE);
            // The amount is shown after a prefix string resource, for example the resource text
            // followed by the extra "12.50".
            posAmount.setText(
                getResources().getString(R.string.scanqrcode_sdk_pay_rmb) + posAmountData);
        }
        payChannelIcon = new int[] {R.id.channel_icon_hw, R.id.channel_icon_zfb, R.id.channel_icon_wx,
                R.id.channel_icon_yl};
        // The channel row is shown only for a string of exactly four characters that is not all
        // zeros. Each '0' hides the icon at the same index; for example, "1010" hides the icons at
        // index 1 and 3 and keeps 0 and 2. Any other character leaves its icon visible.
        if (TextUtils.isEmpty(channleStr)
                || PAY_CHANNEL_NUM != channleStr.length() || "0000".equals(channleStr)) {
            payChannelLayout.setVisibility(View.GONE);
        } else {
            payChannelLayout.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer(channleStr);
            for (int index = 0; index < stringBuffer.length(); index++) {
                if (String.valueOf(stringBuffer.charAt(index)).equals("0")) {
                    ImageView imageView = (ImageView) findViewById(payChannelIcon[index]);
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Initialize some listeners.
     */
    private void initListener()
    {
        // Both the picture-select area and the album button go through the same storage-permission
        // check before the gallery opens.
        flashBtnLayout.setOnClickListener(this);
        btn_light_control.setOnCheckedChangeListener(this);
        rlImgSelect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reQuestPermission();
            }
        });

        btnPhotoAlbum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                reQuestPermission();
            }
        });

    }

    public int getNavigationBarHeight()
    {
        // Looks up the framework's navigation_bar_height dimension by name at run time and returns
        // it in pixels.
        Resources resources = this.getResources();
        int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    private void reQuestPermission()
    {
        // Follows the same pattern as the camera check in onCreate, but declining here only
        // dismisses the dialog, so scanning continues. Below Android 6.0, or with the permission
        // already held, the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogX.e(TAG, "reQuestPermission sdk int biger");
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                boolean isHad = SqrcodePreferences.getInstance(getApplicationContext())
                        .getBoolean("qrcode_read_file_permission", false);
                if (isHad && !shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    showReadFilePermissionDialog(false);
                } else {
                    SqrcodePreferences.getInstance(getApplicationContext())
                            .putBoolean("qrcode_read_file_permission", true);
                    requestPermissions(new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                            PERMISSION_READ_EXTERNAL_STORAGE);
                }
            } else {
                jumpToPicture();
            }
        } else {
            LogX.e(TAG, "reQuestPermission sdk int smaller");
            jumpToPicture();
        }
    }

    /*****************************************
        * @param isSupport true ：支持闪光灯，显示闪光灯按钮
                               false：不支持闪光灯，隐藏闪光灯按钮
        *****************************************/
    private void setFlashView(boolean isSupport){
        // The null check lets initCamera call this even when flashBtnLayout has not been found.
        LogX.i("CaptureActivity setFlashView isSupport " + isSupport, false);
        int visi = isSupport ? View.VISIBLE : View.GONE;
        if (null != flashBtnLayout) {
            flashBtnLayout.setVisibility(visi);
        }
    }

    /*****************************************
        * 启动系统图库，选择一张二维码图片
        *****************************************/
    private void jumpToPicture() {
        // Opens an image picker; the chosen image comes back in onActivityResult under
        // REQUEST_CODE_PICLIB. When no picker exists or access is refused, the failure is only
        // logged and the user stays on the scan screen.
        LogX.i("CaptureActivity jumpToPicture.", false);
        // 启动系统图库并设置被选中的图片路径
        Intent getPicIntent = new Intent(Intent.ACTION_PICK);
        getPicIntent.setType("image/*");
        getPicIntent.putExtra("crop", false);
        getPicIntent.putExtra("return-data", true);
        // 开启Pictures画面Type设定为image
        try {
            startActivityForResult(getPicIntent, REQUEST_CODE_PICLIB);
        } catch (ActivityNotFoundException ex) {
            LogX.e("CaptureActivity ActivityNotFoundException.", false);
        } catch (java.lang.SecurityException es) {
            LogX.e("CaptureActivity SecurityException.", false);
        }
    }

    /**
     * 初始化数据，适用于第三方调用或非第三方调用初始化数据
     */
    private void initData()
    {
        // Reached only through onCreateContinue, which runs once camera permission is held, so
        // setting isPermissionGranted here lets the lifecycle callbacks begin camera work.
        isPermissionGranted = true;
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        PManager = getPackageManager();
    }

    /**
     * 相机权限检测弹框
     * @param isShowRequestPermission true需要弹出权限引导对话框 false不需要弹出权限引导对话框
     */
    private void showCoustomPermissionDialog(final boolean isShowRequestPermission)
    {
        // Clearing the flag makes onResume, onPause and onConfigurationChanged skip the camera
        // while the dialog is up. The dialog cannot be dismissed by touch or back, so the user
        // must choose: OK either asks again (when a rationale may be shown) or opens the app
        // settings, then notifies cancellation and closes; Cancel notifies cancellation and
        // closes.
        isPermissionGranted = false;
        permissionDialog = WidgetBuilder.createDialog(this);
        permissionDialog.setMessage(
                ResourceUtil.getStringId(CaptureActivity.this, "scanqrcode_sdk_permission_content"));
        permissionDialog.setTitle(
                ResourceUtil.getStringId(CaptureActivity.this, "scanqrcode_sdk_cancel_down_tip_title"));
        permissionDialog.setPositiveButton(ResourceUtil.getStringId(CaptureActivity.this,
                "scanqrcode_sdk_dialog_ok"), (dialog, which) -> {
                    // 权限申请
                    if (isShowRequestPermission) {
                        // 重新申请权限
                        requestPermissions(new String[] {"android.permission.CAMERA"},
                                PERMISSION_REQ_CODE_CAMERA);
                    } else {
                        // If opening the app details screen throws, the error is only logged, and
                        // the activity still notifies the caller and finishes.
                        try {
                            // 直接跳转到应用详细界面
                            CommonUtil.showInstalledAppDetails(getApplicationContext(),
                                    getPackageName());
                        } catch (Exception e) {
                            LogX.e(TAG, "startActivity MANAGE_APP_PERMISSIONS failed!");
                        }
                        // 通知三方App
                        notifyCallApp();
                        finish();
                    }
                });
        permissionDialog.setNegativeButton(ResourceUtil.getStringId(CaptureActivity.this,
                "scanqrcode_sdk_dialog_cancel"), (dialog, which) -> {
                    // 点击按钮后关闭对话框
                    notifyCallApp();
                    finish();
                });
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    /**
     * 读取文件权限检测弹框
     * @param isShowRequestPermission true需要弹出权限引导对话框 false不需要弹出权限引导对话框
     */
    private void showReadFilePermissionDialog(final boolean isShowRequestPermission) {
        // Unlike the camera dialog, this one leaves isPermissionGranted and the activity alone. OK
        // re-requests the permission or opens the settings screen, and Cancel only dismisses the
        // dialog, so the camera preview keeps running.
        readpermissionDialog = WidgetBuilder.createDialog(this);
        readpermissionDialog.setMessage(
                ResourceUtil.getStringId(CaptureActivity.this, "scanqrcode_sdk_read_permission_content"));
        readpermissionDialog.setTitle(
                ResourceUtil.getStringId(CaptureActivity.this, "scanqrcode_sdk_cancel_down_tip_title"));
        readpermissionDialog.setPositiveButton(ResourceUtil.getStringId(CaptureActivity.this,
                "scanqrcode_sdk_dialog_ok"), (dialog, which) -> {
                    // 权限申请
                    if (isShowRequestPermission) {
                        // 重新申请权限
                        requestPermissions(new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                                PERMISSION_READ_EXTERNAL_STORAGE);
                    } else {
                        try {
                            // 直接跳转到应用详细界面
                            CommonUtil.showInstalledAppDetails(getApplicationContext(),
                                    getPackageName());
                        } catch (Exception e) {
                            LogX.e(TAG, "startActivity MANAGE_APP_PERMISSIONS failed!");
                        }
                    }
                });
        readpermissionDialog.setNegativeButton(ResourceUtil.getStringId(CaptureActivity.this,
                "scanqrcode_sdk_dialog_cancel"), (dialog, which) -> {
                    readpermissionDialog.dismiss();
                });
        readpermissionDialog.setCanceledOnTouchOutside(false);
        readpermissionDialog.setCancelable(false);
        readpermissionDialog.show();
    }


    /**
     * 设置相机参数刷新使其生效
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        // A re-delivered intent only refreshes the singleton's camera parameters; the extras are
        // not read again, so the callback id and POS settings from the first launch stay in force.
        super.onNewIntent(intent);
        CameraManager.getInstance(getApplicationContext()).refreshCameraParameters();
    }

    /********************************************************************
        * 再次回到此界面处理一些可能因为跳转界面需要重置的东西
        *******************************************************************/
    @Override
    protected void onResume()
    {
        // Restarts the camera on each return to the foreground, but only once permission is held;
        // before that, onRequestPermissionsResult does the same work itself.
        super.onResume();
        if (!isPermissionGranted) {
            return;
        }
        onResumeContinue();
        activeFlag = true;
        isGoIntoPause = false;
        LogX.i("Resume the qrcode scan capture activity successfully , activeFlag is "
            + activeFlag);
    }

    private void onResumeContinue()
    {
        // Clears the handler and the last result, then opens the camera either right away or when
        // the surface callback arrives. It also restarts the beep, light and inactivity helpers
        // that release or over stopped.
        cameraManager = CameraManager.getInstance(getApplicationContext());
        viewfinderView.setCameraManager(cameraManager);

        // The handler is cleared before initCamera so that a new CaptureActivityHandler is built
        // for the camera session being opened.
        handler = null;
        lastResult = null;
        resetStatusView();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push-buffer type is needed by camera previews on old platform versions; from API 11
            // the platform ignores this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        source = IntentSource.NONE;
    }

    @Override
    protected void onPause()
    {
        // Camera work is skipped while permission is missing, because nothing was acquired.
        super.onPause();
        LogX.i(TAG, " onpause");
        if (!isPermissionGranted) {
            return;
        }
        // Releasing here frees the camera for other apps while this screen is in the background;
        // onResumeContinue acquires it again.
        if (activeFlag) {
            release();
            activeFlag = false;
        }
        isGoIntoPause = true;
        LogX.i("Pause the qrcode scan capture activity successfully , activeFlag is "
            + activeFlag);
    }

    private void release()
    {
        // The handler was built with cameraManager, so it is stopped before closeDriver closes the
        // camera it works with.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
             inactivityTimer.onPause();
        }
        if (ambientLightManager !=null) {
            ambientLightManager.stop();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // When the surface never appeared, the callback added in onResumeContinue is removed, so a
        // surfaceCreated arriving while paused cannot open the camera. When the surface exists, it
        // stays registered.
        if (!hasSurface && surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        if (scanFrameView != null) {
            scanFrameView.stopQrcodeAnimation();
        }
    }

    @Override
    protected void onDestroy()
    {
        // over releases the timer, dialogs and beep player, and releases the camera only if it is
        // still marked active.
        super.onDestroy();
        LogX.i(TAG, " onDestroy");
        over();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Syncs the flash checkbox with the real torch state when focus changes. setChecked
        // triggers onCheckedChanged when the value differs, which sets the torch to the value that
        // was just read.
        super.onWindowFocusChanged(hasFocus);
        LogX.i("CaptureActivity onWindowFocusChanged.", false);
        if (null != btn_light_control) {
            boolean isFlashOn = isFlashOn();
            LogX.i("CaptureActivity onWindowFocusChanged isFlashOn---->" + isFlashOn, false);
            btn_light_control.setChecked(isFlashOn);
        } else {
            LogX.d("CaptureActivity onWindowFocusChanged btn_light_control is null.", false);
        }
    }

    private boolean isFlashOn()
    {
        // Reports false when no camera manager has been obtained yet, for example before the first
        // resume.
        if (null == cameraManager) {
            LogX.e("CaptureActivity cameraManager is null.isFlashOn false.", false);
            return false;
        } else {
            return cameraManager.isFlashOn();
        }
    }

    private void over()
    {
        // Releases the long-lived helpers and dialogs. startQuery calls it before the network
        // query as well as onDestroy, and activeFlag keeps release from running twice across those
        // calls.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (readpermissionDialog != null) {
            readpermissionDialog.dismiss();
        }
        if (beepManager != null) {
            beepManager.release();
        }
        if (activeFlag) {
            release();
            activeFlag = false;
        }
        LogX.i("Destroy the qrcode scan capture activity successfully , activeFlag is "
            + activeFlag);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back notifies the caller of cancellation and finishes, then falls through to the default
        // handling. Camera and focus keys are consumed so they do nothing. Home either cancels a
        // native-app launch or, after a result in the NONE or ZXING_LINK sources, restarts the
        // preview at once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 通知app取消扫描
                notifyCallApp();
                finish();
                break;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_HOME:
                if (source == IntentSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                } else if ((source == IntentSource.NONE || source == IntentSource.ZXING_LINK)
                        && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        LogX.i("CaptureActivity onActivityResult requestCode==" + requestCode
                + "resultCode===" + resultCode, false);
        // Only a successful return from the gallery is handled. The progress dialog is shown first
        // and is dismissed inside the recognition callback.
        if (REQUEST_CODE_PICLIB == requestCode && resultCode == RESULT_OK) {
            showScaningProgress();
            SafeIntent safeData = new SafeIntent(data);
            Uri uri = safeData.getData();
            getZxingResultFromPic(uri);
        }
    }

    /********************************************************************
        * 启动线程处理从二维码图片的解析工作
        *
        * @param uri 被选中的图片的路径
        *******************************************************************/
    private void getZxingResultFromPic(Uri uri) {
        // PictureFetcher decodes the chosen image and calls back with the text. Empty text shows a
        // "not found" toast and leaves the camera screen open; non-empty text follows the same
        // path as a live decode through parseStrResult.
        PictureFetcher pictureFetcher = new PictureFetcher(CaptureActivity.this);
        pictureFetcher.recognitionQrcodePicture(uri, new PictureFetcher.OnQRCodeCallback() {
            @Override
            public void onQRCodeResult(String result) {
                cancelScaningProgress();
                LogX.i("CaptureActivity onQRCodeResult.", false);
                if (!TextUtils.isEmpty(result)) {
                    LogX.d("CaptureActivity recognitionQrcodePicture success.", false);
                    parseStrResult(result);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(ResourceUtil.getStringId(CaptureActivity.this,
                                    "scanqrcode_sdk_not_found_qrcode")),
                            Toast.LENGTH_SHORT).show();
                    LogX.d("CaptureActivity recognitionQrcodePicture fail.", false);
                }
            }
        });
    }

    private void showScaningProgress() {
        // No dialog is shown on a finishing activity, and a second call while one is showing
        // returns early, so only one progress dialog exists at a time.
        if (isFinishing()) {
            LogX.w("CaptureActivity showScaningProgress activity is finishing.", false);
            return;
        }
        if (null != mScanRemindProDialog && mScanRemindProDialog.isShowing()) {
            LogX.i("CaptureActivity showScaningProgress mInstallRemindProDialog is showing.", false);
            return;
        }
        mScanRemindProDialog = WidgetBuilder.createProgressDialog(this);
        mScanRemindProDialog.setMessage(getString(ResourceUtil.getStringId(
                CaptureActivity.this, "scanqrcode_sdk_scanning")));
        mScanRemindProDialog.setCanceledOnTouchOutside(false);
        mScanRemindProDialog.setCancelable(false);
        mScanRemindProDialog.show();
    }

    private void cancelScaningProgress() {
        // The reference is cleared only when the dialog was showing, so a later
        // showScaningProgress creates a new dialog.
        if (null != mScanRemindProDialog && mScanRemindProDialog.isShowing()) {
            mScanRemindProDialog.dismiss();
            mScanRemindProDialog = null;
        }
    }

    private void parseStrResult(String zxingResult)
    {
        // Stored in a field because handlFail, handlerNotSupportCode and the query callbacks read
        // it later.
        scanResult = zxingResult;
        LogX.i("CaptureActivity isFromPos is " + isFromPos, false);
        // POS launches report event 4005 with the raw text and close at once. Other launches let
        // QrcodeUrlHelper handle the text: success sends analytics code "01" and closes, while
        // failure goes to handlFail with the failure type.
        if (isFromPos) {
            EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId,
                4005, scanResult);
            EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
            finish();
        } else {
            QrcodeUrlHelper.processSqrcodeResult(CaptureActivity.this,
                mEventCallBackId, scanResult, new IHandlerResultListener() {
                    @Override
                    public void onHandlerSuccess() {
                        LogX.i("CaptureActivity onHandlerSuccess.", false);
                        SqrcodeSdkBiAnalytics.reportIdentificationCode(getApplicationContext(),
                            "01", produceCode);
                        finish();
                    }

                    @Override
                    public void onHandlerFail(int type) {
                        LogX.i("CaptureActivity onHandlerFail type---> " + type, false);
                        handlFail(type);
                    }
                });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            LogX.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        LogX.i(TAG, "surfaceCreated()");
        // Only the first callback after the surface appears opens the camera; hasSurface stays
        // true until surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
            // The framing rectangle comes from the camera manager, so the tip and flash can be
            // placed only after initCamera; a null rectangle leaves them where they are.
            Rect frame = cameraManager.getFramingRect();
            if (null == frame) {
                return ;
            }
            setTipAndFlashLocation(frame);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // With the flag cleared, the next onResumeContinue registers the callback and waits
        // instead of opening the camera on a dead surface.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // On a configuration change while the activity is in the foreground with permission, the
        // camera is released and opened again so that the preview is rebuilt for the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        if (isGoIntoPause) {
            return;
        }
        if (!isPermissionGranted) {
            return;
        }
        if (activeFlag) {
            release();
            activeFlag = false;
        }
        onResumeContinue();
        activeFlag = true;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult
     *            The contents of the barcode.
     * @param scaleFactor
     *            amount by which thumbnail was scaled
     * @param barcode
     *            A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor)
    {
        // First ResultHandlerFactory gets the result. If it throws, the beep plays and, in the
        // NONE source, the result is processed right away and the method returns. Otherwise a
        // live-preview decode (non-null bitmap) beeps and has its result points drawn onto the
        // bitmap, and in the NONE source the text goes on to handleDecodeInternally and then to
        // parseStrResult.
        inactivityTimer.onActivity();
        lastResult = rawResult;
        try {
            ResultHandlerFactory.makeResultHandler(this, rawResult);
        } catch (Exception e) {
            LogX.e("CaptureActivity", e, false);
            String resText = "";
            if (null != rawResult) {
                resText = rawResult.getText();
            }
            if (!TextUtils.isEmpty(resText)) {
                LogX.i("CaptureActivity handleDecode resText not null.", false);
            } else {
                LogX.i("CaptureActivity handleDecode resText is null.", false);
            }

            // 播放扫码成功提示音
            if (beepManager != null) {
                beepManager.playBeepSoundAndVibrate();
            }

            if (source == IntentSource.NONE) {
                // 单码扫码
                if (null != rawResult) {
                    handleDecodeInternally(rawResult);
                }
                return;
            }
        }
        // A null bitmap means the result did not come with a captured frame, so neither the beep
        // nor the point overlay is done here.
        boolean fromLiveScan = (barcode != null);
        if (fromLiveScan) {
            // 播放扫码成功提示音
            if (beepManager != null) {
                beepManager.playBeepSoundAndVibrate();
            }

            if (rawResult != null) {
                drawResultPoints(barcode, scaleFactor, rawResult);
            }
        }
        if (source == IntentSource.NONE && rawResult != null) {
            handleDecodeInternally(rawResult);
        }
    }

    /**
     * Superimpose a line for 1D or dots for 2D to highlight the key features of
     * the barcode.
     *
     * @param barcode
     *            A bitmap of the captured image.
     * @param scaleFactor
     *            amount by which thumbnail was scaled
     * @param rawResult
     *            The decoded results which contains the points to draw.
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult)
    {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(
                    ResourceUtil.getColorId(CaptureActivity.this, "scanqrcode_sdk_result_points")));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A
                            || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // Hacky special case -- draw two lines, for the barcode and
                // metadata
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(),
                        paint);
                }
            }
        }
    }
    private static void  drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b,
            float scaleFactor)
    {
        // A null point in a pair skips that line without affecting the other.
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(),
                scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }

    // Put up our own UI for how to handle the decoded contents.
    private void handleDecodeInternally(Result rawResult) {
        // Logs the decoded text and forwards the result to the same parsing path that gallery
        // images use.
        LogX.i("CaptureActivity handleDecodeInternally scan result: " + rawResult.getText(), false);
        handleScanQrcodeResult(rawResult);
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder
     *            The surface object which the camera will draw preview frames
     *            into.
     */
    private void initCamera(SurfaceHolder surfaceHolder)
    {
        // Opens the camera on the given surface and makes sure a decode handler exists. If the
        // camera is already open, only the flash button and the handler are set up. Both
        // IOException and RuntimeException from openDriver end in the error dialog, which closes
        // the activity.
        LogX.i(TAG, "initCamera()");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An open camera here means the surface callback came late, so the driver is not opened a
        // second time.
        if (cameraManager.isOpen()) {
            LogX.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            setFlashView(cameraManager.isSupportFlash());
            if (null == handler) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints,
                        characterSet, cameraManager);
            }
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            setFlashView(cameraManager.isSupportFlash());
            if (null == handler) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints,
                        characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            LogX.e(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            LogX.e(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Both the OK button and a cancel of the dialog go through FinishListener with a
     * NotifyListener, so the caller is notified of cancellation whichever way the dialog closes.
     * The hint views and the bottom toolbar are hidden behind the dialog, and each is null-checked
     * first.
     */
    private void displayFrameworkBugMessageAndExit() {
        // 扫码界面相机异常弹框
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setTitle(getString(ResourceUtil.getStringId(CaptureActivity.this,
                "scanqrcode_sdk_cancel_down_tip_title")));
        hdi.setMessage(getString(ResourceUtil.getStringId(CaptureActivity.this,
                "scanqrcode_sdk_camera_framework_bug")));
        hdi.setPositiveButton(ResourceUtil.getStringId(CaptureActivity.this, "scanqrcode_sdk_dialog_sure"),
                new FinishListener(this, new NotifyListener()));
        hdi.setOnCancelListener(new FinishListener(this, new NotifyListener()));
        hdi.show();
        if (null != alertTv) {
            alertTv.setVisibility(View.GONE);
        }

        if (null != tViewFiveScanTip) {
            tViewFiveScanTip.setVisibility(View.GONE);
        }
        if (null != toolbar_relatout) {
            toolbar_relatout.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the preview after the given delay.
     * @param delayMS delay in milliseconds
     */
    public void restartPreviewAfterDelay(long delayMS)
    {
        // Posts a restart message to the decode handler after delayMS milliseconds (0 from the
        // Home key). If no handler exists, only the viewfinder is reset.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.scanqrcode_sdk_restart_preview, delayMS);
        }
        resetStatusView();
    }

    /**
     * Shows the viewfinder again and clears the last result.
     */
    private void resetStatusView()
    {
        // Makes the viewfinder visible and drops the held result, which also turns off the
        // Home-key restart in onKeyDown.
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        // Redraws the overlay, moves the hint views to fit the current framing rectangle, clips
        // the scan frame to it and starts its animation. The preview container is revealed
        // SURFACE_VIEW_DELAY_TIME later through localHandler, even when the rectangle is null.
        viewfinderView.drawViewfinder();
        Rect frame = cameraManager.getFramingRect();
        if (null != frame) {
            setTipAndFlashLocation(frame);
            if (null != scanFrameView) {
                LogX.i("frame is " + frame.width() + " " + frame.height());
                scanFrameView.updateClipRect(frame);
                scanFrameView.startQrcodeAnimation();
            } else {
                LogX.d("CaptureActivity drawViewfinder scanFrameView is null.", false);
            }
        } else {
            LogX.d("CaptureActivity drawViewfinder frame is null.", false);
        }
        localHandler.sendEmptyMessageDelayed(MSG_SURFACE_VIEW_DELAY,
                SURFACE_VIEW_DELAY_TIME);
    }

    /**************************************************************************************************************************
        * 功能：根据扫码框位置调整提示、金额和闪光灯的位置
        *************************************************************************************************************************/
    private void setTipAndFlashLocation(Rect rect)
    {

        // Places the usage tip just above the scan frame: topMargin = rect.top − tip height −
        // common margin; for example, 600 − 60 − 24 = 516 px. If the tip's layout params are not
        // margin params, the value stays 0 and the amount row is hidden.
        float topLineTopMargin = 0;
        ViewGroup.LayoutParams linear = tViewUseDesc.getLayoutParams();
        if (linear instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linear;
            topLineTopMargin = rect.top - tViewUseDesc.getHeight()
                    - getResources().getDimension(
                            ResourceUtil.getDimensId(CaptureActivity.this, "scanqrcode_sdk_comm_margin"));
            marginLayoutParams.topMargin = (int) (topLineTopMargin);
            tViewUseDesc.setLayoutParams(marginLayoutParams);
        }
        ViewGroup.LayoutParams accountMsg = accountMsgLayout.getLayoutParams();
        if (accountMsg instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginAccountMsg = (ViewGroup.MarginLayoutParams) accountMsg;
            if (0.0f == topLineTopMargin) {
                accountMsgLayout.setVisibility(View.GONE);
            } else {
                // The amount row is centred vertically between the title bar and the tip. With a
                // status bar of 72, a title of 144 and a row of 100: gap = (516 − 72 − 144 − 100)
                // / 2 = 100, so the row's top margin is 72 + 144 + 100 = 316.
                float statusHeight = Util.getStatusBarHeight(this);
                float scanTitleHeight = getResources()
                        .getDimension(ResourceUtil.getDimensId(CaptureActivity.this,
                                "scanqrcode_sdk_comm_height"));
                float marginMsg = (topLineTopMargin - statusHeight - scanTitleHeight - accountMsgLayout.getHeight()) / 2;
                float layoutMsg = statusHeight + scanTitleHeight + marginMsg;
                marginAccountMsg.topMargin = (int)(layoutMsg);
                accountMsgLayout.setLayoutParams(marginAccountMsg);
            }
        }
        continueSetLocation(rect);
    }

    private void continueSetLocation(Rect scanRect)
    {
        // Puts the channel icons one common margin below the scan frame; for example, bottom 1400
        // plus margin 24 gives a top margin of 1424. A frame bottom of 0 hides the row instead.
        ViewGroup.LayoutParams payChannel = payChannelLayout.getLayoutParams();
        if (payChannel instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginPayChannel = (ViewGroup.MarginLayoutParams) payChannel;
            float topMarginPayChannel = scanRect.bottom
                    + getResources().getDimension(
                            ResourceUtil.getDimensId(CaptureActivity.this, "scanqrcode_sdk_comm_margin"));
            if (scanRect.bottom == 0) {
                payChannelLayout.setVisibility(View.GONE);
            } else {
                marginPayChannel.topMargin = (int)(topMarginPayChannel);
                payChannelLayout.setLayoutParams(marginPayChannel);
            }
        }
        // For POS launches the flash button is placed near the screen bottom: display height −
        // (half the button height + 24 dp). With a display of 2340 px, a 120 px button and 24 dp =
        // 72 px, the top margin is 2340 − (60 + 72) = 2208. The half height uses integer division.
        if (isFromPos) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            float dispalyHeight = display.getHeight();
            float flashHeight = (dispalyHeight - (flashBtnLayout.getHeight() / 2 + Util.dp2px(this, 24.0F)));
            ViewGroup.LayoutParams flashMsg = flashBtnLayout.getLayoutParams();
            if (flashMsg instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginFlashMsg = (ViewGroup.MarginLayoutParams) flashMsg;
                marginFlashMsg.topMargin = (int)(flashHeight);
                flashBtnLayout.setLayoutParams(marginFlashMsg);
            }
        } else {
            // Outside POS, the flash button sits one common margin below the scan frame, the same
            // offset the channel row uses.
            float topMarginFlash = scanRect.bottom + getResources()
                    .getDimension(ResourceUtil.getDimensId(CaptureActivity.this, "scanqrcode_sdk_comm_margin"));
            ViewGroup.LayoutParams flashMsg = flashBtnLayout.getLayoutParams();
            if (flashMsg instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginFlashMsg = (ViewGroup.MarginLayoutParams) flashMsg;
                marginFlashMsg.topMargin = (int)(topMarginFlash);
                flashBtnLayout.setLayoutParams(marginFlashMsg);
            }
        }

    }

    @Override
    public void onClick(View view)
    {
        // The back view notifies cancellation and closes. A tap on the flash area flips the
        // checkbox, and the torch change then happens in onCheckedChanged, so the toolbar and the
        // checkbox share one path.
        if (view.getId() == ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_back")) {
            // 通知app取消扫描
            notifyCallApp();
            finish();
        } else if (view.getId() == ResourceUtil.getId(CaptureActivity.this,
                "scanqrcode_sdk_flash_btn_layout")) {
            if (null != btn_light_control) {
                btn_light_control.setChecked(!mIsFlashOn);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The state is recorded even when no camera manager exists yet, so the next tap on the
        // flash area toggles from the value the user last saw.
        mIsFlashOn = isChecked;
        if (isChecked) {
            if (null != cameraManager) {
                cameraManager.setTorch(true);
            }
        } else {
            if (null != cameraManager) {
                cameraManager.setTorch(false);
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults)
    {
        // 没有授权或授权中断后返回的结果为空
        if (grantResults != null && grantResults.length != 0) {
            // When camera permission is granted, the work skipped in onCreate is done now:
            // onCreateContinue builds the screen and sets isPermissionGranted, and
            // onResumeContinue starts the camera, because the onResume that already ran returned
            // early. A denial shows the custom dialog, telling it whether a rationale can still be
            // shown.
            if (requestCode == PERMISSION_REQ_CODE_CAMERA) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限申请成功
                    onCreateContinue();
                    onResumeContinue();
                } else {
                    boolean mIsShow = shouldShowRequestPermissionRationale(
                            "android.permission.CAMERA");
                    showCoustomPermissionDialog(mIsShow);
                }
            }

            if (requestCode == PERMISSION_READ_EXTERNAL_STORAGE) {
                // When storage permission is granted, the gallery opens as if the button had been
                // pressed with the permission already held; a denial shows the read-permission
                // dialog.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限申请成功
                    jumpToPicture();
                } else {
                    boolean mIsShow = shouldShowRequestPermissionRationale(
                            "android.permission.READ_EXTERNAL_STORAGE");
                    showReadFilePermissionDialog(mIsShow);
                }
            }

        }
    }

    /**
     * Passed to FinishListener in the camera-error dialog, so closing that dialog also sends the
     * cancel notification.
     */
    class NotifyListener implements INotifyListener
    {
        private NotifyListener()
        {
        }

        @Override
        public void onNotifyCallBack()
        {
            LogX.i("CaptureActivity NotifyListener notifyCallApp.", false);
            notifyCallApp();
        }
    }

    /**
     * 通知调用方
     */
    private void notifyCallApp()
    {
        // Sends event 4006 with an empty payload and then removes the listener for the id. With no
        // callback id, nothing is sent and only a log is written.
        if (TextUtils.isEmpty(mEventCallBackId)) {
            LogX.d("CaptureActivity notifyCallApp mEventCallBackId is null.", false);
        } else {
            EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId,
                4006, "");
            EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
        }
    }

    private void handleScanQrcodeResult(Result rawResult) {
        // Hands the decoded text to parseStrResult, the shared path for live and gallery results.
        String resultString = rawResult.getText();
        parseStrResult(resultString);
    }

    /***************************************
        * 查询应用市场失败回调
        *
        * @param type 失败类型
        ***************************************/
    private void handlFail(int type) {
        // Types 4003, 4001 and 4007 close the activity without sending anything from here, and
        // type 4002 starts the fallback lookup. Any other type leaves the scan screen open with
        // the camera still running.
        LogX.i("CaptureActivity handlFail type " + type, false);
        if (4003 == type
          || 4001 == type || 4007 == type) {
            finish();
        } else if (4002 == type) {
            // 输出普通二维码
            handlerNotSupportCode();
        }
    }

    /**********************************
        * 处理本地正则无法解析的二维码
        **********************************/
    private void handlerNotSupportCode() {
        // Needs at least three groups from the split scan text; fewer groups report 4002 with the
        // generic result. Otherwise the second group becomes produceCode, app info stored in
        // preferences is tried first, and only when that is missing does startQuery go to the
        // network.
        String[] strs = QrcodeUrlHelper.getStrGroup(scanResult);
        if (strs == null || strs.length < 3) {
            notifyQrcodeResultToUi(4002);
        } else {
            produceCode = strs[1];
            LogX.i("CaptureActivity local parse and req produceCode ---> " + produceCode, false);
            ScanQrcodeManger manger = ScanQrcodeManger.getInstance();
            QrcodeAppInfo appinfo = manger.getQrcodeAppInfoBySpJson(getApplicationContext(), scanResult);
            if (null != appinfo) {
                // 获取sp数据成功
                LogX.i("CaptureActivity handlerNotSupportCode parse sp json success.", false);
                dealAppInfoSuccessCallBack(appinfo);
            } else {
                // 网络查询
                LogX.i("CaptureActivity handlerNotSupportCode startQuery.", false);
                startQuery();
            }
        }
    }

    private void showQueryProgress() {
        // Only one query dialog is shown at a time; the dialog cannot be dismissed by the user and
        // is closed by cancelQueryProgress in both query callbacks.
        if (null != queryProDialog && queryProDialog.isShowing()) {
            LogX.d("promptQueryProgress queryProDialog is show.", false);
        } else {
            queryProDialog = WidgetBuilder.createProgressDialog(this);
            queryProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            queryProDialog.setMessage(getString(ResourceUtil.getStringId(CaptureActivity.this,
                    "scanqrcode_sdk_query_app_tip")));
            queryProDialog.setCanceledOnTouchOutside(false);
            queryProDialog.setCancelable(false);
            queryProDialog.show();
        }
    }

    private void cancelQueryProgress() {
        if (null != queryProDialog) {
            queryProDialog.dismiss();
        }
    }

    private void startQuery() {
        // over runs first, so the camera, timer and beep player are released before the wait, and
        // activeFlag becomes false, which keeps later onPause and onDestroy from releasing again.
        // Both callbacks close the dialog and end in a notify-and-finish path.
        over();
        showQueryProgress();
        ScanQrcodeManger manger = ScanQrcodeManger.getInstance();
        manger.startQueryApp(CaptureActivity.this, scanResult, new IAppInfoCallBack() {
            @Override
            public void onAppInfoSuccess(Object object) {
                LogX.i("CaptureActivity onAppInfoSuccess.", false);
                cancelQueryProgress();
                LogX.i("CaptureActivity onAppInfoSuccess.", false);
                // The success callback result is cast straight to QrcodeAppInfo, so the query
                // manager must pass that type.
                QrcodeAppInfo appInfo = (QrcodeAppInfo) object;
                dealAppInfoSuccessCallBack(appInfo);
            }

            @Override
            public void onAppInfoFail(int rt) {
                LogX.i("CaptureActivity onAppInfoFail code " + rt, false);
                cancelQueryProgress();
                notifyQrcodeResultToUi(rt);
            }
        });
    }

    private void dealAppInfoSuccessCallBack(QrcodeAppInfo appinfo) {
        LogX.i("CaptureActivity dealAppInfoSuccessCallBack.", false);
        // The app info is handed to QrcodeUrlHelper, then the caller gets event 4005 with the raw
        // scan text, analytics code "02" is sent, and the activity closes.
        QrcodeUrlHelper.dealWithQrcodeApp(CaptureActivity.this, appinfo, false, "");
        EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId,
            4005, scanResult);
        EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
        SqrcodeSdkBiAnalytics.reportIdentificationCode(getApplicationContext(),
            "02", produceCode);
        finish();
    }

    private void notifyQrcodeResultToUi(int rt) {
        // The payload defaults to the raw scan text. For 4002 it becomes the value from
        // QrcodeUrlHelper.getQrcodeUrl and analytics code "03" is sent; -303 also shows a toast
        // and -304 is only logged. In every case rt itself is sent as the event code, the listener
        // is removed and the activity closes.
        String callBackString = scanResult;
        if (4002 == rt) {
            // 输出普通二维码弹框
            callBackString = QrcodeUrlHelper.getQrcodeUrl(this, scanResult);
            SqrcodeSdkBiAnalytics.reportIdentificationCode(getApplicationContext(),
                "03", produceCode);
        } else if (-303 == rt) {
            // 手机当前网络不可用错误
            Toast.makeText(CaptureActivity.this,
                getString(ResourceUtil.getStringId(CaptureActivity.this,
                    "scanqrcode_sdk_no_network")), Toast.LENGTH_SHORT).show();
        } else if (-304 == rt) {
            LogX.i("CaptureActivity notifyQrcodeResultToUi SCAN_SDK_ERROR_REQUEST_FAIL.", false);
        }
        EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId, rt, callBackString);
        EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
        finish();
    }

    static class LocalHandler extends Handler {
        /**
         * Only a weak reference is held, so queued messages do not keep the activity in memory.
         */
        private WeakReference<CaptureActivity> weakReference;
        public LocalHandler(CaptureActivity mActiviy) {
            weakReference = new WeakReference<>(mActiviy);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity is collected or finishing are dropped, so a
            // delayed self-finish cannot run again on an activity that is already closing.
            CaptureActivity captureActivity = weakReference.get();
            if (null == captureActivity) {
                LogX.i("CaptureActivity handleMessage captureActivity is null.", false);
                return;
            }

            if (captureActivity.isFinishing()) {
                LogX.i("CaptureActivity handleMessage captureActivity is finishing.", false);
                return;
            }
            captureActivity.dealWithLocalHander(msg);
        }
    }

    private void dealWithLocalHander(Message msg) {
        if (null == msg) {
            LogX.i("CaptureActivity dealWithLocalHander msg is null.", false);
            return;
        }

        // Both checks are separate ifs keyed on msg.what; any other code is ignored.
        if (MSG_SURFACE_VIEW_DELAY == msg.what) {
            showSurfaceView();
        }

        if (MSG_SELF_FINISH == msg.what) {
            // The POS timeout is reported to the caller as a cancellation before the activity
            // closes.
            notifyCallApp();
            finish();
            LogX.i(TAG, "time out and finish.");
        }
    }

    private void showSurfaceView() {
        // Looks up the preview container by name and makes it visible if it is present;
        // drawViewfinder schedules this after SURFACE_VIEW_DELAY_TIME.
        View surfaceFrame = findViewById(
                ResourceUtil.getId(CaptureActivity.this, "scanqrcode_sdk_surface_parent"));
        if (null != surfaceFrame) {
            surfaceFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在分屏时是回调页面的处理
     * @param isInMultiWindowMode 是否进入分屏模式
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering split-screen sends event 4008 to the caller, removes the listener and closes;
        // leaving split-screen needs no handling.
        if (isInMultiWindowMode) {
            LogX.i("CaptureActivity isInMultiWindowMode true.", false);
            EventDispatchManager.getInstance().notifyEventiListener(mEventCallBackId,
                    4008, "");
            EventDispatchManager.getInstance().removeEventListener(mEventCallBackId);
            finish();
        }
    }

    /**
     * 处理头部返回按钮事件
     * @param item 头部按钮
     * @return true表示事件已经处理 false表示事件尚未处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow on the action bar acts like the back key, notifying cancellation and
        // finishing; the item is still passed to the default handling.
        switch (item.getItemId()) {
            // 左上角按钮相应的id
            case android.R.id.home:
                notifyCallApp();
                finish();
                break;
            default:
                break;
        }
        // 交回事件到系统处理
        return super.onOptionsItemSelected(item);
    }
}
