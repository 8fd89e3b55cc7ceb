/*
 * Runs a camera scanning screen. CameraScanner opens the preview, and frames arrive either as byte
 * arrays in onPreviewFrame or as camera2 Images in onImageAvailable. A single-thread executor
 * passes them to HMS barcode analysis and to a native blur check that decides when to upload a
 * still image through the EventNotifier. A barcode hit stops the preview and is drawn on the
 * SplitView or label view, while grouped results in infoGroups and tabTitles become tabs in a
 * bottom sheet. The flags readyForFrame, analyzing and the static resultShowing decide whether a
 * new frame may be analysed, and resetScanState restores all of them together. The order of calls
 * matters: onCreate builds the views, onGlobalLayout asks for camera permission and then starts
 * scanning, onResume creates the thread that onPause joins, and onStop finishes the activity
 * unless the picker or a home or recent-apps broadcast set a flag.
 */
package com.huawei.scanall.activity;

import scanall.kit.core.ui.AlipayClickListener;
import scanall.kit.core.ui.AnimationEndListener;
import scanall.kit.core.ui.BitmapFailureListener;
import scanall.kit.core.ui.BitmapResultTask;
import scanall.kit.core.ui.BitmapSuccessListener;
import scanall.kit.core.ui.BottomSheetCallback;
import scanall.kit.core.ui.CancelClickListener;
import scanall.kit.core.ui.CameraCallback;
import scanall.kit.core.ui.CaptureRunnable;
import scanall.kit.core.ui.ConnectivityReceiver;
import scanall.kit.core.ui.DelayedScanTask;
import scanall.kit.core.ui.FakeLayoutCallback;
import scanall.kit.core.ui.FrameAnalyzeTask;
import scanall.kit.core.ui.HideResultTask;
import scanall.kit.core.ui.ItemSelectionListener;
import scanall.kit.core.ui.NavigationClickListener;
import scanall.kit.core.ui.PermissionCallback;
import scanall.kit.core.ui.PreviewFrameTask;
import scanall.kit.core.ui.ResultFragmentFactory;
import scanall.kit.core.ui.ResultListener;
import scanall.kit.core.ui.ScanArrayTask;
import scanall.kit.core.ui.ScanResultTask;
import scanall.kit.core.ui.ScreenStateReceiver;
import scanall.kit.core.ui.ShowResultTask;
import scanall.kit.core.ui.TabSelectedListener;
import scanall.kit.core.ui.UiRefreshTask;
import scanall.kit.core.ui.ViewClickListener;
import scanall.kit.core.ui.WechatClickListener;
import scanall.kit.core.adapter.ResultPagerAdapter;
import scanall.kit.core.report.Analytics;
import scanall.kit.core.report.Logger;
import scanall.kit.core.callback.ItemCallback;
import scanall.kit.core.callback.ResultCallback;
import scanall.kit.core.camera.CameraScanner;
import scanall.kit.core.camera.ScanCallback;
import scanall.kit.core.recognition.EventNotifier;
import scanall.kit.core.util.BitmapRotator;
import scanall.kit.core.util.CameraHelper;
import scanall.kit.core.util.ChooseAppDialog;
import scanall.kit.core.util.DensityUtil;
import scanall.kit.core.util.LayoutHelper;
import scanall.kit.core.util.LoadingHelper;
import scanall.kit.core.util.NoNetDialog;
import scanall.kit.core.util.PlaneCopier;
import scanall.kit.core.util.SystemUtils;
import scanall.kit.core.util.ToastUtil;
import scanall.kit.core.model.ScanResult;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.huawei.blurDetection.OpencvJNI;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.scanall.AppConfig;
import com.huawei.scanall.R;
import com.huawei.scanall.model.InfoItem;
import com.huawei.scanall.view.CustomBottomSheetBehavior;
import com.huawei.scanall.view.LabelView;
import com.huawei.scanall.view.RecognisingView;
import com.huawei.scanall.view.SplitView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DetectFailureListener;
import unnamed.DetectSuccessListener;
import unnamed.FrameAnalysisTask;
import unnamed.ImageAnalysisTask;
import unnamed.RetryClickListener;
import unnamed.SplitItemClickListener;
import unnamed.SwitchCheckedListener;

public class ScanallActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener, ScanCallback {
    // 常量定义
    public static final int REQUEST_PICK_IMAGE = 1001;  // 从相册选择图片请求码
    /**
     * When onRequestPermissionsResult sees this code and every result is granted, it calls
     * startScanning; a denial only shows a toast.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1; // 相机权限请求码
    /**
     * frameCounter is raised only while it is below this value, so it stops at 100 instead of
     * growing without limit; pause, resume and resetScanState put it back to 0.
     */
    public static final int MAX_FRAME_COUNT = 100; // 最大帧数
    /**
     * A grant under this code calls requestStoragePermission again; that second pass finds the
     * permission held and opens the picker.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 2; // 存储权限请求码
    /**
     * Bundle key for scanMode; restoreState ignores a stored 0 and keeps the value read from
     * AppConfig.
     */
    public static final String STATE_SCAN_MODE = "TEMP_DATA"; // 保存扫描模式状态
    /**
     * Bundle key for supportScreen; unlike the scan mode, a restored value always replaces the
     * AppConfig value.
     */
    public static final String STATE_SUPPORT_SCREEN = "TEMP_SUPPORT_SCREEN"; // 保存屏幕支持状态
    /**
     * onCreate converts this to pixels as peekHeight, the collapsed height setupResultTabs gives
     * the sheet when it first opens.
     */
    public static final int BOTTOM_SHEET_PEEK_DP = 310; // 底部面板默认高度
    /**
     * Used in two ways: as degrees when handleMediaImage rotates a capture, and in onCreate as a
     * dp amount taken off the screen height to get bottomOffset.
     */
    public static final int DEFAULT_ROTATION = 90; // 默认旋转角度
    /**
     * adjustSwitchLayout adds this, in pixels, to the status bar height to get the switch layout's
     * top margin.
     */
    public static final int TOP_MARGIN_DP = 16; // 顶部边距
    /**
     * Passed to CameraScanner as the camera id; decodeYuvRotated compares cameraFacing with "0"
     * and "1" to choose the rotation direction and the flip.
     */
    public static final String FACING_BACK = "0"; // 后置摄像头
    /**
     * onGlobalLayout checks this before starting the camera and requests it under
     * REQUEST_CAMERA_PERMISSION if it is missing.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA}; // 相机权限数组

    // 视图控件
    public TextureView texturePreview; // 相机预览视图
    public RelativeLayout titleParent; // 标题父布局
    public Switch scanSwitch; // 扫描开关
    public LinearLayout switchLayout; // 开关布局
    public SplitView splitView; // 分屏视图
    public TabLayout tabLayout; // 标签栏
    public LinearLayout shoppingCardLayout; // 购物卡片布局
    /**
     * Starts hidden. setupResultTabs collapses it to peekHeight; the back key, configuration
     * changes and opening the picker hide it again.
     */
    public CustomBottomSheetBehavior bottomSheet; // 底部面板行为
    public ImageView cardCloseButton; // 卡片关闭按钮
    public ViewPager picViewPager; // 图片查看器
    public LabelView labelView; // 标签视图
    public RecognisingView recognisingView; // 识别视图
    /**
     * Replaced by setupResultTabs every time results are shown; each adapter wraps the same
     * fragments list.
     */
    public ResultPagerAdapter pagerAdapter; // 结果页面适配器
    /**
     * Looked up and shown only by setupNavigationBar when supportScreen is set and the open switch
     * is off; otherwise it stays null, and setupToolbar checks for that.
     */
    public RelativeLayout fakeLayout; // 假布局
    public ImageView flashLight; // 闪光灯按钮
    public ImageView imagePreviewView; // 图片预览视图
    public ImageView coverImage; // 封面图片
    /**
     * Created in startScanning only when scanMode is not 1; the value its start() returns becomes
     * yuvMode.
     */
    public CameraHelper cameraHelper; // 相机帮助类
    public ImageView pictureView; // 图片视图
    public RelativeLayout pictureContainer; // 图片容器
    /**
     * Its visibility marks whether a picked picture is on screen. onResume, resetScanState and
     * dismissNoNetDialog test it before releasing the image.
     */
    public ImageView selectPictureDisplay; // 选择图片显示
    /**
     * Created in onCreate with resultListener. Images reach it through submitImage and scans
     * through submitScan; finish stops it and onDestroy releases it.
     */
    public EventNotifier resultManager; // 结果管理器

    // 帧分析相关变量
    public volatile boolean analyzing = false; // 是否正在分析
    /**
     * True when cameraHelper.start() succeeded. camera2 frames are then copied plane by plane into
     * yuvPlanes, and a frame is uploaded only after an explicit capture request, not by the blur
     * check.
     */
    public boolean yuvMode = false; // YUV模式标志
    /**
     * Row stride of plane 1; convertYuv passes it to SystemUtils.yuvToArgb together with
     * chromaPixelStride.
     */
    public int yuvRowStride; // YUV行步长
    public int chromaPixelStride; // 色度像素步长
    /**
     * Gate for recognition. It is set false when a frame is handed off and set true again when
     * analysis finds nothing, fails or the state is reset, so frames that arrive meanwhile are
     * skipped.
     */
    public boolean readyForFrame = true; // 是否准备好处理下一帧
    public int yRowStride; // Y通道行步长
    /**
     * In the camera2 path without yuvMode, these three arrays are resized from each plane's
     * remaining bytes on every frame; the ratio of their lengths picks the chroma layout
     * conversion.
     */
    public byte[] yBuffer; // Y通道缓冲区
    public byte[] uBuffer; // U通道缓冲区
    public byte[] vBuffer; // V通道缓冲区

    // 屏幕相关变量
    public int navigationBarHeight; // 导航栏高度
    /**
     * Real display size from updateScreenSize; the scale factors, label placement and picked-image
     * fitting all read it.
     */
    public int screenHeight; // 屏幕高度
    public int screenWidth; // 屏幕宽度
    /**
     * Set once in onCreate; it is read only through getBottomOffset.
     */
    public int bottomOffset; // 底部偏移量
    public int peekHeight; // 底部面板高度
    /**
     * Screen width divided by the picked bitmap's width; scaleRect multiplies picked-image
     * coordinates by it.
     */
    public double scaleX; // X轴缩放比例
    /**
     * Height of the picked image once fitted to the screen width, capped at screenHeight;
     * scaleRect centres boxes vertically with it.
     */
    public double scaledHeight; // 缩放后的高度

    // 线程和处理器
    public Handler handler; // 处理器
    /**
     * Single thread, so queued frame tasks run one at a time in the order they were submitted.
     * onDestroy shuts it down and sets it to null.
     */
    public ExecutorService executor; // 线程池执行器
    /**
     * Created and started in onResume, quit and joined in onPause, so it exists only while the
     * activity is resumed.
     */
    public HandlerThread inferenceThread; // 推理线程
    public CameraScanner cameraScanner; // 相机扫描器

    // 扫描状态
    public long lastNoBlurTime; // 上次清晰检测时间
    /**
     * Updated on each frame where the blur check returns true and after every upload;
     * handleBlurResult forces an upload once more than 3000 ms pass since this time.
     */
    public long lastDetectTime; // 上次检测时间
    /**
     * Allocated once, at height × previewWidth × 3 / 2 bytes, on the first camera2 frame outside
     * yuvMode, and then reused. For example, 1080 × 1920 gives 3,110,400 bytes. handleMediaImage
     * skips the blur check while it is null.
     */
    public byte[] yuvBuffer; // YUV缓冲区
    /**
     * Taken from onCameraOpened; decodeYuvRotated rotates by it, or by its negative when the
     * camera is not facing "0".
     */
    public int cameraRotation; // 相机旋转角度
    public boolean mirrored; // 是否镜像
    /**
     * Registered only when supportScreen is set, which is why onDestroy unregisters it only when
     * it is not null.
     */
    public BroadcastReceiver screenReceiver; // 屏幕状态接收器
    /**
     * Sets stayOnScreen on a home or recent-apps press, so the onStop that follows does not finish
     * the activity.
     */
    private BroadcastReceiver systemDialogReceiver; // 系统对话框接收器
    public String cameraFacing; // 相机朝向
    /**
     * Always registered in onCreate, so onDestroy unregisters it without a null check.
     */
    public BroadcastReceiver connectivityReceiver; // 网络连接接收器
    /**
     * Chooses between the asynchronous analyzer with success and failure listeners and the
     * synchronous ScanUtil calls in recognizeBitmap and analyzeFrame.
     */
    public boolean asyncAnalyze; // 异步分析标志
    /**
     * While false, both frame callbacks return at once.
     */
    public boolean hasCamera; // 是否有相机
    /**
     * Set while the bottom dialog is up. showNoNet creates no second dialog while this one is
     * showing, and dismissNoNetDialog sets the field back to null.
     */
    public NoNetDialog noNetDialog; // 无网络对话框
    public long lastClickTime; // 上次点击时间
    /**
     * Static, so every instance and any task without an activity reference see the same value.
     * While it is true, onResume does not restart the preview and onKeyDown consumes keys;
     * onCreate clears it.
     */
    public static volatile boolean resultShowing = false; // 结果是否显示
    /**
     * resetScanState sets it to 1; other changes go through the static getter and setter.
     */
    public int viewState = 2; // 视图状态
    /**
     * Consumed once by checkBlur or handleMediaImage in yuvMode; each request uploads exactly one
     * frame.
     */
    public boolean captureRequested = false; // 是否请求捕获
    /**
     * Holds the last true blur-check result; handleBlurResult uploads when this is true and more
     * than three false results have followed it.
     */
    public boolean lastBlurResult = true; // 上次模糊结果
    /**
     * Makes the next onResume skip both the preview restart and the page-start event, after which
     * it clears itself; handlePickedImage sets it after showing a local scan result.
     */
    public boolean skipNextResume = false; // 是否跳过下一次恢复
    /**
     * Read from AppConfig and then possibly from the saved bundle. It decides the window flags,
     * the screen-state receiver, the toolbar layout and which picker opens.
     */
    public boolean supportScreen; // 是否支持屏幕

    // 权限数组
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE}; // 存储权限

    // 数据列表
    public List<List<InfoItem>> infoGroups = new ArrayList<>(); // 信息组列表
    /**
     * Entry i titles tab i, so setupResultTabs needs at least as many titles as infoGroups has
     * groups. logResultSource also checks whether the list is empty.
     */
    public List<String> tabTitles = new ArrayList<>(); // 标签标题列表
    /**
     * PlaneCopier fills the three slots from the Image planes in yuvMode, and convertYuv reads
     * them.
     */
    public byte[][] yuvPlanes = new byte[3][]; // YUV平面数组
    /**
     * Reallocated at width × height ints on every yuvMode frame; for example, 1920 × 1080 gives
     * 2,073,600 ints.
     */
    public int[] argbBuffer = null; // ARGB缓冲区
    /**
     * The same list backs every ResultPagerAdapter; setupResultTabs clears it and refills it with
     * one fragment per group.
     */
    public List<Fragment> fragments = new ArrayList<>(); // Fragment列表

    // 缩放和帧处理
    public double scaleXFactor = 1.0; // X轴缩放因子
    /**
     * Set together with scaleXFactor from the latest rotated bitmap or preview size. For example,
     * a 1080-wide screen over a 1080 × 1920 bitmap gives an x factor of 1.0.
     */
    public double scaleYFactor = 1.0; // Y轴缩放因子
    public int frameCounter = 0; // 帧计数器
    public int captureCount = 0; // 捕获计数器
    /**
     * Counts false blur-check results up to a cap of 5; a true result or an upload resets it to 0.
     */
    public int blurFailCount = 0; // 模糊检测结果为否的计数
    /**
     * Counts true blur-check results up to a cap of 4; a false result or an upload resets it to 0.
     */
    public int blurPassCount = 0; // 模糊检测结果为是的计数
    /**
     * Set back to 2000 ms after each false blur-check result and raised to Integer.MAX_VALUE after
     * an upload, which turns the timeout trigger off until the next false result.
     */
    public long timeoutMs = 2000L; // 超时时间

    // 状态控制
    public boolean flashOn = false; // 闪光灯状态
    /**
     * Only ever raised, in handleScanArray, when the analyzer reports a higher zoom for a code it
     * could not read.
     */
    public int zoomLevel = 1; // 缩放级别
    /**
     * Values tested here: 1 sends camera frames only through the single-frame gated tasks and
     * creates no CameraHelper; 2 makes picked images always upload; 3 runs the blur-gated upload
     * and barcode recognition on each frame.
     */
    public int scanMode = 3; // 扫描模式
    /**
     * Cleared on every resume; only a home or recent-apps broadcast after that keeps the next
     * onStop from finishing.
     */
    public boolean stayOnScreen = false; // 是否保持在屏幕
    /**
     * Set before the storage permission request or the picker opens, so onStop does not finish;
     * onActivityResult clears it.
     */
    public boolean launchingPicker = false; // 是否启动选择器

    // 监听器对象
    public android.view.View.OnClickListener viewClickListener = new ViewClickListener(this); // 视图点击监听器
    public ItemCallback<InfoItem> itemSelectionListener = new ItemSelectionListener(this); // 项目选择监听器
    public ResultCallback resultListener = new ResultListener(this); // 结果监听器
    public CustomBottomSheetBehavior.StateCallback bottomSheetCallback = new BottomSheetCallback(this); // 底部面板回调
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabSelectedListener(this); // 标签选择监听器
    public CameraHelper.Callback cameraCallback = new CameraCallback(this); // 相机回调
    public LayoutHelper.LayoutCallback fakeLayoutCallback = new FakeLayoutCallback(this); // 假布局回调

    // 供回调类访问的静态方法
    public static RecognisingView getRecognisingView(ScanallActivity activity) {
        // The listener fields above are built when the instance is constructed and hold this
        // activity, so they exist before onCreate attaches them to views and receive the instance
        // through these static helpers.
        return activity.recognisingView;
    }

    public static RelativeLayout getFakeLayout(ScanallActivity activity) {
        return activity.fakeLayout;
    }

    public static int getNavigationBarHeight(ScanallActivity activity) {
        return activity.navigationBarHeight;
    }

    public static CustomBottomSheetBehavior getBottomSheet(ScanallActivity activity) {
        return activity.bottomSheet;
    }

    public static void callSetupResultTabs(ScanallActivity activity) {
        activity.setupResultTabs();
    }

    public static void callTurnFlashOff(ScanallActivity activity) {
        activity.turnFlashOff();
    }

    public static void callSwitchFlash(ScanallActivity activity) {
        activity.switchFlash();
    }

    /**
     * Setters here return the value they just stored, so a caller can use them like an assignment
     * expression.
     */
    public static boolean setStayOnScreen(ScanallActivity activity, boolean stayOnScreen) {
        activity.stayOnScreen = stayOnScreen;
        return stayOnScreen;
    }

    public static void callRequestStoragePermission(ScanallActivity activity) {
        activity.requestStoragePermission();
    }

    public static boolean isSupportScreen(ScanallActivity activity) {
        return activity.supportScreen;
    }

    public static int getBlurPassCount(ScanallActivity activity) {
        return activity.blurPassCount;
    }

    public static double getScaleXFactor(ScanallActivity activity) {
        return activity.scaleXFactor;
    }

    public static double getScaleYFactor(ScanallActivity activity) {
        return activity.scaleYFactor;
    }

    public static NoNetDialog getNoNetDialog(ScanallActivity activity) {
        return activity.noNetDialog;
    }

    public static void callStopRecognising(ScanallActivity activity) {
        activity.stopRecognising();
    }

    public static CameraScanner getCameraScanner(ScanallActivity activity) {
        return activity.cameraScanner;
    }

    public static EventNotifier getResultManager(ScanallActivity activity) {
        return activity.resultManager;
    }

    public static LabelView getLabelView(ScanallActivity activity) {
        return activity.labelView;
    }

    public static SplitView getSplitView(ScanallActivity activity) {
        return activity.splitView;
    }

    public static void callResetScanState(ScanallActivity activity) {
        activity.resetScanState();
    }

    public static void callLogRecognised(ScanallActivity activity) {
        activity.logRecognised();
    }

    public static ImageView getCoverImage(ScanallActivity activity) {
        return activity.coverImage;
    }

    public static void callShowFlashlightViews(ScanallActivity activity) {
        activity.showFlashlightViews();
    }

    public static ImageView getSelectPictureDisplay(ScanallActivity activity) {
        return activity.selectPictureDisplay;
    }

    public static RelativeLayout getPictureContainer(ScanallActivity activity) {
        return activity.pictureContainer;
    }

    public static int getViewState(ScanallActivity activity) {
        return activity.viewState;
    }

    public static void callHideFlashlightViews(ScanallActivity activity) {
        activity.hideFlashlightViews();
    }

    public static int getBottomOffset(ScanallActivity activity) {
        return activity.bottomOffset;
    }

    public static boolean isAnalyzing(ScanallActivity activity) {
        return activity.analyzing;
    }

    public static int getCaptureCount(ScanallActivity activity) {
        return activity.captureCount;
    }

    /**
     * Post-increment: returns the count before adding one, so a count going from 0 to 1 returns 0.
     */
    public static int incrementCaptureCount(ScanallActivity activity) {
        return activity.captureCount++;
    }

    public static void callShowLabelAnimation(ScanallActivity activity) {
        activity.showLabelAnimation();
    }

    public static int getZoomLevel(ScanallActivity activity) {
        return activity.zoomLevel;
    }

    public static boolean isCameraAvailable(ScanallActivity activity) {
        return activity.hasCamera;
    }

    public static boolean setCameraAvailable(ScanallActivity activity, boolean hasCamera) {
        activity.hasCamera = hasCamera;
        return hasCamera;
    }

    public static void callShowFirstValidItem(ScanallActivity activity, List list) {
        activity.showFirstValidItem(list);
    }

    public static boolean setSkipNextResume(ScanallActivity activity, boolean skipNextResume) {
        activity.skipNextResume = skipNextResume;
        return skipNextResume;
    }

    public static boolean setAnalyzing(ScanallActivity activity, boolean analyzing) {
        activity.analyzing = analyzing;
        return analyzing;
    }

    public static boolean setCaptureRequested(ScanallActivity activity, boolean captureRequested) {
        activity.captureRequested = captureRequested;
        return captureRequested;
    }

    /**
     * Stores the given list itself, without copying; setupResultTabs reads whatever list is stored
     * when it runs.
     */
    public static List setInfoGroups(ScanallActivity activity, List list) {
        activity.infoGroups = list;
        return list;
    }

    public static List setTabTitles(ScanallActivity activity, List list) {
        activity.tabTitles = list;
        return list;
    }

    public static boolean setReadyForFrame(ScanallActivity activity, boolean readyForFrame) {
        activity.readyForFrame = readyForFrame;
        return readyForFrame;
    }

    public static void callLogResultSource(ScanallActivity activity, String source) {
        activity.logResultSource(source);
    }

    public static int setCaptureCount(ScanallActivity activity, int captureCount) {
        activity.captureCount = captureCount;
        return captureCount;
    }

    public static int setZoomLevel(ScanallActivity activity, int zoomLevel) {
        activity.zoomLevel = zoomLevel;
        return zoomLevel;
    }

    public static Rect callParseRect(ScanallActivity activity, String rectString, double scaleX, double scaleY) {
        return activity.parseRect(rectString, scaleX, scaleY);
    }

    public static void callShowLabel(ScanallActivity activity, Rect rect, InfoItem item) {
        activity.showLabel(rect, item);
    }

    public static Bitmap callDecodeCameraFrame(ScanallActivity activity, byte[] imageData, Camera.Size previewSize) {
        return activity.decodeCameraFrame(imageData, previewSize);
    }

    public static void callRecognizeBitmap(ScanallActivity activity, Bitmap bitmap) {
        activity.recognizeBitmap(bitmap);
    }

    public static void callCheckBlur(ScanallActivity activity, byte[] imageData, int width, int height, Bitmap bitmap) {
        activity.checkBlur(imageData, width, height, bitmap);
    }

    public static void callReportScanType(ScanallActivity activity, int scanType, String scanValue, String eventId) {
        activity.reportScanType(scanType, scanValue, eventId);
    }

    public static int setViewState(ScanallActivity activity, int viewState) {
        activity.viewState = viewState;
        return viewState;
    }

    public static void callOnSwitchChanged(ScanallActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onSwitchChanged(buttonView, isChecked);
    }

    public static void callDeliverScanResults(ScanallActivity activity, List list) {
        activity.deliverScanResults(list);
    }

    public static void callHandleScanResult(ScanallActivity activity, ScanResult scanResult) {
        activity.handleScanResult(scanResult);
    }

    public static void callDismissNoNetDialog(ScanallActivity activity, View view) {
        activity.dismissNoNetDialog(view);
    }

    public static void callOnDetectFailure(ScanallActivity activity, Exception e) {
        activity.onDetectFailure(e);
    }

    public static void callAnalyzeSubmittedFrame(ScanallActivity activity, MLFrame mlFrame) {
        activity.analyzeSubmittedFrame(mlFrame);
    }

    public static void callProcessMediaImage(ScanallActivity activity, MLFrame mlFrame, Size previewSize, int previewWidth) {
        activity.processMediaImage(mlFrame, previewSize, previewWidth);
    }

    /**
     * 设置结果显示状态
     */
    public static boolean setResultShowing(boolean showing) {
        // Writes the static flag, so the value is shared by every instance of this activity.
        resultShowing = showing;
        return showing;
    }
    /**
     * 获取结果显示状态
     */
    public static boolean isResultShowing() {
        return resultShowing;
    }

    /**
     * 重写finish方法
     */
    @Override
    public void finish() {
        // The result manager is stopped before finishing; in right-to-left layouts the exit then
        // uses the from-left slide animations.
        resultManager.stop();
        super.finish();
        if (SystemUtils.isRtl()) {
            overridePendingTransition(R.anim.slid_int_from_left, R.anim.slid_out_from_left);
        }
    }

    /**
     * 重写Activity结果方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the null check, so any return from the picker, including a cancel with no
        // data, lets onStop finish the activity again.
        launchingPicker = false;
        if (data == null) return;
        
        Uri imageUri = data.getData();
        if (imageUri != null) {
            // Decoding and any local barcode recognition of the picked image run here on the main
            // thread.
            handlePickedImage(imageUri);
        }
    }

    /**
     * 重写返回键事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 重写配置变化方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The preview stops and the layout listener is added again, so onGlobalLayout re-reads the
        // screen size and restarts scanning once the new layout is complete.
        if (cameraScanner != null) {
            cameraScanner.stopPreview();
        }
        texturePreview.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * 重写创建方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes null instead of the saved bundle, so state the framework would restore is
        // dropped; only the scan mode and screen flag come back, through restoreState.
        super.onCreate(null);
        SystemUtils.initSystemBars(this, false);
        SystemUtils.initWindow(this);
        setContentView(R.layout.scanall_activity_main);
        
        // Its receiver sets stayOnScreen, which onStop reads; onDestroy unregisters it and sets
        // the field to null.
        IntentFilter systemDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        systemDialogReceiver = new SystemDialogReceiver();
        registerReceiver(systemDialogReceiver, systemDialogFilter);
        
        // The flag is static, so a value left by an earlier instance is cleared here.
        setResultShowing(false);
        // AppConfig values are read first; restoreState may then replace them from the bundle.
        this.scanMode = AppConfig.getSvMode();
        this.supportScreen = AppConfig.getSupportScreen();
        
        // restoreState adds the same window flags, so they are set whether the screen mode comes
        // from AppConfig or from the bundle.
        if (supportScreen) {
            getWindow().addFlags(2621440);
        }
        
        restoreState(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        
        executor = Executors.newSingleThreadExecutor();
        // The screen size has to be known before initViews, because setupNavigationBar passes
        // screenWidth and screenHeight to the fake layout helpers.
        updateScreenSize();
        initViews(toolbar);
        initResultManager();
        initHandler();
        registerReceivers();
        
        // Screen height minus 90 dp in pixels; for example, a 2340 px screen at density 3.0 gives
        // 2340 − 270 = 2070.
        bottomOffset = screenHeight - SystemUtils.dpToPx(this, DEFAULT_ROTATION);
        peekHeight = SystemUtils.dpToPx(this, BOTTOM_SHEET_PEEK_DP);
        hasCamera = SystemUtils.hasCamera((Context) this);
        
        Analytics.getInstance().onEvent("1012");
    }

    /**
     * 重写销毁方法
     */
    @Override
    public void onDestroy() {
        // Background work, the camera, the result manager and posted callbacks are stopped before
        // the receivers are unregistered.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (cameraScanner != null) {
            cameraScanner.release();
        }
        resultManager.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
            systemDialogReceiver = null;
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        // onCreate always registers this receiver, so it is unregistered unconditionally.
        unregisterReceiver(connectivityReceiver);
        // Clears the AppConfig flag that onCreate read, so the next launch does not see it set
        // unless something sets it again.
        if (supportScreen) {
            AppConfig.setSupportScreen(false);
        }
        super.onDestroy();
    }

    /**
     * 重写全局布局方法
     */
    @Override
    public void onGlobalLayout() {
        // Removed first, so each registration triggers this at most once; onConfigurationChanged
        // registers it again.
        texturePreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        updateScreenSize();
        // Without camera permission, the answer comes back to onRequestPermissionsResult, which
        // starts scanning if it is granted.
        if (!hasPermissions(CAMERA_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        } else {
            startScanning();
        }
    }

    /**
     * 重写按键按下方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With nothing being analysed and no result shown, keys behave as usual. Otherwise every
        // key, not only back, is consumed: a visible sheet is hidden first, and a press with the
        // sheet already hidden resets the scan state.
        if (!analyzing && !resultShowing) {
            return super.onKeyDown(keyCode, event);
        }
        
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            resetScanState();
        }
        return true;
    }

    /**
     * 重写暂停方法
     */
    @Override
    public void onPause() {
        // Flash, preview, the recognising animation, the camera helper and pending handler posts
        // are stopped in that order before the thread is ended.
        if (flashOn) {
            turnFlashOff();
        }
        if (cameraScanner != null) {
            cameraScanner.stopPreview();
        }
        frameCounter = 0;
        stopRecognising();
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        handler.removeCallbacksAndMessages(null);
        // quitSafely lets messages that are already due finish; join then waits for the thread to
        // end. If the join is interrupted, only a log entry is written and the reference is kept.
        inferenceThread.quitSafely();
        try {
            inferenceThread.join();
            inferenceThread = null;
        } catch (InterruptedException e) {
            Logger.error("Exception!" + e.getMessage());
        }
        super.onPause();
        Analytics.getInstance().onPageEnd(this, "01");
    }

    /**
     * 重写权限请求结果方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as denied.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        
        // A grant starts scanning; a denial shows a toast and leaves the preview unstarted.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (allGranted) {
                startScanning();
            } else {
                ToastUtil.getInstance().show(this, getString(R.string.scanall_requeset_content));
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // On a grant, requestStoragePermission is entered again; this time hasPermissions
            // passes and the picker opens.
            if (allGranted) {
                requestStoragePermission();
            } else {
                ToastUtil.getInstance().show(this, getString(R.string.scanall_requeset_storage_content));
            }
        }
    }

    /**
     * 重写恢复方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared so that only a new home or recent-apps broadcast keeps the activity through the
        // next onStop.
        stayOnScreen = false;
        frameCounter = 0;
        readyForFrame = true;
        
        if (cameraHelper != null) {
            cameraHelper.start();
        }
        
        // A new thread is needed on every resume because onPause quits and joins the previous one,
        // and a Java thread cannot be started twice.
        inferenceThread = new HandlerThread("inference");
        inferenceThread.start();
        
        // When a result is on screen or skipNextResume is set, the preview stays stopped and only
        // the skip flag is cleared. Otherwise any unfinished analysis and any picked picture are
        // cleared and the preview restarts.
        if (!resultShowing && !skipNextResume) {
            if (analyzing) {
                analyzing = false;
                splitView.clearItems();
                splitView.setVisibility(View.GONE);
            }
            if (selectPictureDisplay.getVisibility() == View.VISIBLE) {
                pictureContainer.setVisibility(View.GONE);
                SystemUtils.releaseImage(selectPictureDisplay);
                selectPictureDisplay.setVisibility(View.GONE);
            }
            if (cameraScanner != null) {
                cameraScanner.startPreview();
            }
            Analytics.getInstance().onPageStart(this, "01");
        } else {
            skipNextResume = false;
        }
    }

    /**
     * 重写保存实例状态方法
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SCAN_MODE, scanMode);
        outState.putBoolean(STATE_SUPPORT_SCREEN, supportScreen);
    }

    /**
     * 重写停止方法
     */
    @Override
    public void onStop() {
        super.onStop();
        // A pending picker or permission request keeps the activity alive. Otherwise every stop
        // finishes it, unless a home or recent-apps broadcast has set stayOnScreen since the last
        // resume.
        if (launchingPicker) {
            return;
        }
        if (!stayOnScreen) {
            finish();
        }
    }

    /**
     * 隐藏图片预览视图
     */
    public void switchCamera(View view) {
        // Only hides imagePreviewView; cameraScanner is not touched.
        imagePreviewView.setVisibility(View.GONE);
    }

    /**
     * 内部类：系统对话框接收器
     */
    class SystemDialogReceiver extends BroadcastReceiver {
        /**
         * The extra key of ACTION_CLOSE_SYSTEM_DIALOGS and the two reason values that mark a home
         * press and a recent-apps press.
         */
        public final String REASON_KEY = "reason";
        public final String RECENT_APPS_VALUE = "recentapps";
        public final String HOME_KEY_VALUE = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(REASON_KEY);
                // Both reasons set stayOnScreen so the following onStop does not finish; a null
                // reason or any other reason changes nothing.
                if (reason != null) {
                    if (reason.equals(HOME_KEY_VALUE)) {
                        ScanallActivity.this.stayOnScreen = true;
                    } else if (reason.equals(RECENT_APPS_VALUE)) {
                        ScanallActivity.this.stayOnScreen = true;
                    }
                }
            }
        }
    }

    /**
     * 重置扫描状态
     */
    private void resetScanState() {
        // Puts every gate back to idle: no analysis, no result shown, the next frame accepted, no
        // pending skip, the result manager reset and the label hidden.
        analyzing = false;
        setResultShowing(false);
        readyForFrame = true;
        skipNextResume = false;
        resultManager.reset();
        frameCounter = 0;
        labelView.setVisibility(View.GONE);
        
        if (selectPictureDisplay.getVisibility() == View.VISIBLE) {
            pictureContainer.setVisibility(View.GONE);
            SystemUtils.releaseImage(selectPictureDisplay);
            selectPictureDisplay.setVisibility(View.GONE);
        }
        
        recognisingView.start();
        splitView.clearItems();
        splitView.setVisibility(View.GONE);
        
        // A missing scanner is built, and initCamera also starts its preview; an existing scanner
        // just restarts its preview.
        if (cameraScanner == null) {
            initCamera();
        } else {
            cameraScanner.startPreview();
        }
        viewState = 1;
    }

    /**
     * 请求存储权限
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // Without the permission, the system dialog opens and its answer comes back through
        // onRequestPermissionsResult. launchingPicker is set on both paths so the stop caused by
        // leaving the screen does not finish the activity.
        if (!hasPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_STORAGE_PERMISSION);
            launchingPicker = true;
        } else {
            if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            launchingPicker = true;
            // With supportScreen, EventNotifier handles picking with a PermissionCallback.
            // Otherwise the album opens and the result reaches onActivityResult under
            // REQUEST_PICK_IMAGE.
            if (supportScreen) {
                EventNotifier.openImagePicker(this, new PermissionCallback(this));
            } else {
                SystemUtils.openAlbum(this, REQUEST_PICK_IMAGE);
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    private void turnFlashOff() {
        // The icon and description switch to the turn-on state, then the hardware flash is
        // disabled; cameraScanner must already exist.
        flashLight.setImageResource(R.mipmap.flashlight_open);
        flashLight.setContentDescription(getResources().getString(R.string.light_on));
        cameraScanner.setFlashEnabled(false);
        flashOn = false;
    }

    /**
     * 更新屏幕尺寸
     */
    private void updateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so these are the full display dimensions
        // and not just the app window.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 隐藏闪光灯相关视图
     */
    private void hideFlashlightViews() {
        // Only views that are VISIBLE become INVISIBLE, so GONE views stay GONE;
        // showFlashlightViews turns only INVISIBLE views back to VISIBLE.
        if (pictureView.getVisibility() == View.VISIBLE) {
            pictureView.setVisibility(View.INVISIBLE);
        }
        if (flashLight.getVisibility() == View.VISIBLE) {
            flashLight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // Builds the scanner with a preferred 1920×1080 preview and a 720×540 minimum, the back
        // camera, the texture view's current size and the display rotation. The build argument is
        // 2 from API 23 up and 1 below. Before layout the texture view reports 0×0, which is why
        // scanning waits for onGlobalLayout.
        cameraScanner = new CameraScanner.Builder()
            .setCallback((ScanCallback) this)
            .setPreviewSize(new Point(1920, 1080))
            .setMinPreviewSize(new Point(720, 540))
            .setCameraId(FACING_BACK)
            .setContext(getApplicationContext())
            .setTextureView(texturePreview)
            .setViewSize(new Point(texturePreview.getWidth(), texturePreview.getHeight()))
            .setRotation(getWindowManager().getDefaultDisplay().getRotation())
            .build(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 2 : 1);
        cameraScanner.startPreview();
    }

    /**
     * 初始化结果管理器
     */
    private void initResultManager() {
        // The listener passed here is what EventNotifier uses to return results to this activity.
        this.resultManager = new EventNotifier(this, resultListener);
    }

    /**
     * 初始化处理器
     */
    private void initHandler() {
        // Created on the main thread in onCreate, so it posts to the main looper; showScanResult
        // uses it for the 100 ms DelayedScanTask.
        this.handler = new Handler();
    }

    /**
     * 注册接收器
     */
    private void registerReceivers() {
        this.connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.connectivityReceiver, connectivityFilter);
        
        // The screen on/off receiver is needed only in the screen mode, so it is skipped
        // otherwise.
        if (!this.supportScreen) {
            return;
        }
        
        this.screenReceiver = new ScreenStateReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(this.screenReceiver, screenFilter);
    }

    /**
     * 设置开关
     */
    private void setupSwitch() {
        // getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
        // left and right icons. The start state dims the left one to alpha 60 and shows the right
        // one fully, the same as the checked branch of onSwitchChanged.
        getSupportActionBar().setTitle("");
        adjustSwitchLayout();
        switchLayout.setVisibility(View.VISIBLE);
        scanSwitch.getCompoundDrawables()[0].setAlpha(60);
        scanSwitch.getCompoundDrawables()[2].setAlpha(255);
        scanSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
    }

    /**
     * 设置结果标签
     */
    private void setupResultTabs() {
        // Stops the preview and marks a result as shown before rebuilding. The tab listener is
        // removed while tabs are rebuilt, so the changes made during the rebuild do not reach it,
        // and it is added back at the end.
        cameraScanner.stopPreview();
        setResultShowing(true);
        stopRecognising();
        fragments.clear();
        tabLayout.removeAllTabs();
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        
        // One ResultFragmentFactory fragment is made per group, each holding the item callback,
        // its group and the bottom sheet.
        int groupCount = infoGroups.size();
        for (int i = 0; i < groupCount; i++) {
            ResultFragmentFactory factory = ResultFragmentFactory.newInstance();
            factory.setItemCallback(itemSelectionListener);
            factory.setData(infoGroups.get(i), bottomSheet);
            fragments.add(factory);
        }
        
        pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager(), fragments);
        picViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        picViewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(picViewPager);
        
        // Tab i shows tabTitles.get(i). The first tab gets 18 sp-based text, a dark colour, a
        // visible indicator image and a hover accessibility event.
        for (int i = 0; i < groupCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.scanall_tab_view);
            TextView titleTextView = tab.getCustomView().findViewById(R.id.text_tab);
            
            if (i == 0) {
                titleTextView.setTextSize(DensityUtil.toTextSize(this, 18.0f));
                titleTextView.setTextColor(getResources().getColor(R.color.bdm_color_000000));
                tab.getCustomView().findViewById(R.id.image_tab).setVisibility(View.VISIBLE);
            }
            
            titleTextView.setText(tabTitles.get(i));
            if (i == 0) {
                titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Only a hidden sheet is collapsed to peekHeight and reported to analytics; if it is
        // already open, only its contents are refreshed.
        if (BottomSheetBehavior.STATE_HIDDEN == bottomSheet.getState()) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheet.setPeekHeight(peekHeight);
            Analytics.getInstance().onEvent("1030");
            logRecognised();
        }
    }

    /**
     * 显示闪光灯相关视图
     */
    private void showFlashlightViews() {
        if (pictureView.getVisibility() == View.INVISIBLE) {
            pictureView.setVisibility(View.VISIBLE);
        }
        if (flashLight.getVisibility() == View.INVISIBLE) {
            flashLight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启闪光灯
     */
    private void turnFlashOn() {
        flashLight.setImageResource(R.mipmap.flashlight_close);
        flashLight.setContentDescription(getResources().getString(R.string.light_off));
        cameraScanner.setFlashEnabled(true);
        flashOn = true;
    }

    /**
     * 显示标签动画
     */
    private void showLabelAnimation() {
        // Fades labelView from fully opaque to fully transparent over 1500 ms and keeps the
        // transparent end state; AnimationEndListener runs when the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new AnimationEndListener(this));
        labelView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * 停止识别
     */
    private void stopRecognising() {
        recognisingView.stop();
    }

    /**
     * 切换闪光灯
     */
    private void switchFlash() {
        // Chooses on flashOn, which the two helpers keep in step with the hardware flash.
        if (flashOn) {
            turnFlashOff();
        } else {
            turnFlashOn();
        }
    }

    /**
     * 记录识别日志
     */
    private void logRecognised() {
        Analytics.getInstance().onEvent("1002");
    }

    /**
     * 调整开关布局
     */
    public void adjustSwitchLayout() {
        // The top margin becomes the status bar height plus 16 dp. getIdentifier returns 0 when
        // the resource is missing, and then the current top margin is used as the bar height. For
        // example, a 72 px bar at density 3.0 gives 72 + 48 = 120 px.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.switchLayout.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarResId > 0 ? getResources().getDimensionPixelSize(statusBarResId) : topMargin;
        layoutParams.topMargin = statusBarHeight + SystemUtils.dpToPx(this, TOP_MARGIN_DP);
    }

    /**
     * 判断是否快速操作
     */
    public boolean isFastClick() {
        // Accepts a click only when more than 1000 ms have passed since the last accepted one.
        // Rejected clicks leave the time unchanged, so clicks at 0, 600 and 1200 ms are accepted,
        // rejected and accepted.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 开始扫描
     */
    public void startScanning() {
        // Any existing scanner and helper are torn down first, so repeated calls after a
        // permission grant or a configuration change start fresh.
        if (cameraScanner != null) {
            cameraScanner.release();
            cameraScanner = null;
        }
        if (cameraHelper != null) {
            cameraHelper.stop();
            cameraHelper = null;
        }
        // Mode 1 skips the helper, and yuvMode keeps whatever value it had.
        if (scanMode != 1) {
            cameraHelper = new CameraHelper(this);
            yuvMode = cameraHelper.start();
            cameraHelper.setCallback(cameraCallback);
        }
        
        initCamera();
        recognisingView.setVisibility(View.VISIBLE);
        recognisingView.start();
    }

    /**
     * 提交图片识别
     */
    private void saveBitmap(Bitmap bitmap) {
        // The name prefix "picture" here, and "image" or "timeout" for camera frames, are the
        // prefixes logResultSource tests; a loading indicator is shown with the upload.
        String fileName = "picture" + System.currentTimeMillis();
        LoadingHelper.showLoading(this, "", null);
        resultManager.submitImage(SystemUtils.encodeBitmap(bitmap), fileName, "8");
        Analytics.getInstance().onEvent("1022");
    }

    /**
     * 初始化视图
     */
    private void initViews(Toolbar toolbar) {
        texturePreview = findViewById(R.id.texture_preview);
        titleParent = findViewById(R.id.title_parent);
        scanSwitch = findViewById(R.id.scanall_switch);
        switchLayout = findViewById(R.id.scanll_switch_layout);
        shoppingCardLayout = findViewById(R.id.layout__shopping_card);
        labelView = findViewById(R.id.label_view);
        tabLayout = findViewById(R.id.table_layout);
        splitView = findViewById(R.id.split_view);
        recognisingView = findViewById(R.id.recognising_View);
        flashLight = findViewById(R.id.flash_light);
        imagePreviewView = findViewById(R.id.image_view);
        coverImage = findViewById(R.id.cover_image);
        pictureContainer = findViewById(R.id.picture_container);
        selectPictureDisplay = findViewById(R.id.select_picture_display);
        cardCloseButton = findViewById(R.id.card_close);
        // Registered here, so the first complete layout calls onGlobalLayout, which handles camera
        // permission and the start of scanning.
        texturePreview.getViewTreeObserver().addOnGlobalLayoutListener(this);
        picViewPager = findViewById(R.id.picViewPager);
        // An empty adapter over the shared fragments list for now; setupResultTabs replaces it
        // when results arrive.
        pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager(), fragments);
        picViewPager.setAdapter(pagerAdapter);
        picViewPager.setOffscreenPageLimit(3);
        
        bottomSheet = CustomBottomSheetBehavior.from(shoppingCardLayout);
        bottomSheet.setStateCallback(bottomSheetCallback);
        // The sheet starts hidden; its state changes go to bottomSheetCallback.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        
        cardCloseButton.setOnClickListener(viewClickListener);
        labelView.setOnClickListener(viewClickListener);
        flashLight.setOnClickListener(viewClickListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        
        pictureView = findViewById(R.id.iv_picture);
        pictureView.setOnClickListener(viewClickListener);
        
        splitView.setOnSplitViewItemClickListener(new SplitItemClickListener(this));
        // Runs last because setupToolbar reads switchLayout and the other views found above.
        setupToolbar(toolbar);
    }

    /**
     * 设置工具栏
     */
    private void setupToolbar(Toolbar toolbar) {
        // Without supportScreen, the toolbar shows a back arrow and title and hides the switch and
        // any fake layout. With it, setupNavigationBar picks between the switch and the fake
        // layout.
        toolbar.setContentInsetStartWithNavigation(20);
        ActionBar actionBar = getSupportActionBar();
        
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            if (!supportScreen) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.scanall_title));
                toolbar.setNavigationIcon(R.mipmap.fanhui);
                switchLayout.setVisibility(View.GONE);
                if (fakeLayout != null) {
                    fakeLayout.setVisibility(View.GONE);
                }
                toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
            } else {
                setupNavigationBar(actionBar);
            }
        }
        // The status bar inset is applied on both branches, and even when there is no action bar.
        applyToolbarInset(toolbar);
    }

    /**
     * 更新界面
     */
    @Override
    public void onCameraReady() {
        runOnUiThread(new UiRefreshTask(this));
    }

    /**
     * 分析图片
     */
    private List<HmsScan> analyzeBitmap(Bitmap bitmap) {
        // Analyses the whole bitmap at once with scan type 0 options. The SparseArray is flattened
        // into a list, which is empty when the analyzer returns null or nothing.
        MLFrame mlFrame = MLFrame.fromBitmap(bitmap);
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(0)
            .create();
        
        SparseArray<HmsScan> scanArray = new HmsScanAnalyzer(options).analyseFrame(mlFrame);
        List<HmsScan> scanList = new ArrayList<>();
        
        if (scanArray != null && scanArray.size() > 0) {
            for (int i = 0; i < scanArray.size(); i++) {
                scanList.add(scanArray.valueAt(i));
            }
        }
        return scanList;
    }

    /**
     * 过滤无效扫描结果
     */
    private List<HmsScan> filterValidScans(List<HmsScan> scanResults) {
        // Keeps, in their original order, only scans that are not null and have a non-empty
        // original value. Null or empty input gives an empty list, never null.
        List<HmsScan> validScans = new ArrayList<>();
        if (scanResults == null || scanResults.isEmpty()) {
            return validScans;
        }
        
        int size = scanResults.size();
        for (int i = 0; i < size; i++) {
            HmsScan scan = scanResults.get(i);
            if (scan != null && !TextUtils.isEmpty(scan.getOriginalValue())) {
                validScans.add(scan);
            }
        }
        return validScans;
    }

    /**
     * 提交帧进行分析
     */
    private void submitFrame(MLFrame mlFrame) {
        // Only one frame at a time: the flag is cleared here and set again when analysis reports
        // no result or fails, as in handleScanArray and onDetectFailure. Frames that arrive
        // meanwhile are dropped.
        if (readyForFrame) {
            readyForFrame = false;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new FrameAnalysisTask(this, mlFrame));
        }
    }

    /**
     * 应用工具栏内边距
     */
    public void applyToolbarInset(Toolbar toolbar) {
        // Only raises titleParent's top margin to the status bar height when the margin is
        // smaller; unlike adjustSwitchLayout, it adds no extra dp.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) titleParent.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarResId > 0 ? getResources().getDimensionPixelSize(statusBarResId) : topMargin;
        if (topMargin < statusBarHeight) {
            layoutParams.topMargin = statusBarHeight;
        }
    }

    /**
     * 设置导航栏
     */
    private void setupNavigationBar(ActionBar actionBar) {
        // With the open switch on, the switch replaces the back arrow. Otherwise the fake layout
        // is shown and fitted to screenWidth, the navigation bar height is read if that system
        // resource exists (if not, it stays 0), and LayoutHelper is registered with screenHeight.
        actionBar.setTitle("");
        if (AppConfig.getOpenSwitch()) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            setupSwitch();
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            fakeLayout = findViewById(R.id.fake_layout);
            fakeLayout.setVisibility(View.VISIBLE);
            SystemUtils.adjustFakeLayout(this, fakeLayout, screenWidth);
            int navBarResId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (navBarResId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(navBarResId);
            }
            LayoutHelper.register(this, fakeLayoutCallback, screenHeight);
        }
    }

    /**
     * 显示第一个有效信息项
     */
    private void showFirstValidItem(List<List<InfoItem>> items) {
        // Goes through the groups in order and uses the first item of the first non-empty group
        // whose box parses and fits on screen. parseRect uses factors of 1.0, so scaleRect alone
        // maps the box using the picked-image scaleX and scaledHeight. If no group qualifies, the
        // scan state resets.
        for (List<InfoItem> infoList : items) {
            if (infoList.isEmpty()) {
                continue;
            }
            
            InfoItem item = infoList.get(0);
            Rect rect = parseRect(item.getBox(), 1.0, 1.0);
            rect = scaleRect(rect);
            if (rect == null) {
                continue;
            }
            
            showLabel(rect, item);
            stopRecognising();
            return;
        }
        
        resetScanState();
    }

    /**
     * 检查权限
     */
    private boolean hasPermissions(String[] permissions) {
        // A null or empty array counts as granted; otherwise every permission must be granted, and
        // &= still checks each one.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        
        boolean hasAll = true;
        for (String permission : permissions) {
            hasAll &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return hasAll;
    }

    /**
     * Stores the rotation, mirroring and facing that decodeYuvRotated uses, and starts both blur
     * timers from now, so the first timeout counts from when the camera opened.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCameraOpened(CameraDevice camera, String facing, Size previewSize, int rotation, boolean mirrored) {
        Logger.debug("onCameraOpened:  previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
        this.cameraRotation = rotation;
        this.mirrored = mirrored;
        this.cameraFacing = facing;
        this.lastNoBlurTime = System.currentTimeMillis();
        this.lastDetectTime = System.currentTimeMillis();
    }

    private void processMediaImage(MLFrame mlFrame, Size previewSize, int previewWidth) {
        handleMediaImage(mlFrame, previewSize, previewWidth);
    }

    private void analyzeSubmittedFrame(MLFrame mlFrame) {
        analyzeFrame(mlFrame);
    }

    /**
     * 解码相机帧
     */
    private Bitmap decodeCameraFrame(byte[] imageData, Camera.Size previewSize) {
        // Legacy-camera path: the bytes go through a JPEG round trip, then a fixed 90-degree
        // rotation, and the scale comes from the rotated bitmap. For example, a 1920×1080 preview
        // becomes 1080×1920, which on a 1080×2340 screen gives factors of 1.0 and 1.21875.
        if (frameCounter < MAX_FRAME_COUNT) {
            frameCounter++;
        }
        
        Bitmap bitmap = yuvToBitmap(previewSize.width, previewSize.height, imageData);
        bitmap = BitmapRotator.rotate(bitmap, 90);
        updateScale(bitmap);
        return bitmap;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onImageAvailable(Image image, Size previewSize, int previewWidth) {
        // camera2 path. Mode 1 only builds an MLFrame and goes through submitFrame's single-frame
        // gate. Other modes copy the planes first and then queue an ImageAnalysisTask for every
        // frame, leaving the gate to handleMediaImage.
        if (!hasCamera) {
            return;
        }
        
        if (scanMode == 1) {
            MLFrame mlFrame = MLFrame.fromMediaImage(image, 3);
            submitFrame(mlFrame);
        } else {
            if (yuvMode) {
                // In yuvMode the planes are copied and their strides kept for convertYuv;
                // argbBuffer is reallocated every frame at width × height.
                Image.Plane[] planes = image.getPlanes();
                PlaneCopier.copyPlanes(planes, this.yuvPlanes);
                this.yRowStride = planes[0].getRowStride();
                this.yuvRowStride = planes[1].getRowStride();
                this.chromaPixelStride = planes[1].getPixelStride();
                this.argbBuffer = new int[previewSize.getWidth() * previewSize.getHeight()];
            } else {
                Image.Plane[] planes = image.getPlanes();
                // Each array is sized to the bytes between the buffer's position and limit, which
                // is how many bytes get() will copy.
                this.yBuffer = new byte[planes[0].getBuffer().limit() - planes[0].getBuffer().position()];
                this.uBuffer = new byte[planes[1].getBuffer().limit() - planes[1].getBuffer().position()];
                this.vBuffer = new byte[planes[2].getBuffer().limit() - planes[2].getBuffer().position()];
                
                // Copies only when plane 0 still has exactly that many bytes; otherwise the new
                // arrays keep their zero contents.
                if (image.getPlanes()[0].getBuffer().remaining() == this.yBuffer.length) {
                    planes[0].getBuffer().get(this.yBuffer);
                    planes[1].getBuffer().get(this.uBuffer);
                    planes[2].getBuffer().get(this.vBuffer);
                }
                
                // Sized from previewWidth and the preview height on the first frame and reused
                // afterwards, so it assumes the frame size never changes.
                if (this.yuvBuffer == null) {
                    this.yuvBuffer = new byte[previewSize.getHeight() * previewWidth * 3 / 2];
                }
                
                // 根据Y与U平面长度比选择拼接方式
                if (this.yBuffer.length / this.uBuffer.length == 2) {
                    BitmapRotator.semiPlanarToNv21(this.yBuffer, this.uBuffer, this.vBuffer, this.yuvBuffer, previewWidth, previewSize.getHeight());
                } else if (this.yBuffer.length / this.uBuffer.length == 4) {
                    BitmapRotator.planarToNv21(this.yBuffer, this.uBuffer, this.vBuffer, this.yuvBuffer, previewWidth, previewSize.getHeight());
                } else {
                    // Any other ratio returns before queuing, so this frame gets neither a blur
                    // check nor recognition.
                    return;
                }
            }
            
            // The blur check, any capture upload and recognition for this frame run later on the
            // single executor thread.
            MLFrame mlFrame = MLFrame.fromMediaImage(image, 3);
            executor.execute(new ImageAnalysisTask(this, mlFrame, previewSize, previewWidth));
        }
    }

    /**
     * 从尺寸更新缩放
     */
    private void updateScaleFromSize(Size previewSize) {
        // The preview width and height are swapped against the screen. For example, a 1920×1080
        // preview on a 1080×2340 screen gives 1080/1080 = 1.0 and 2340/1920 = 1.21875.
        this.scaleXFactor = (1.0d * ((double) screenWidth)) / ((double) previewSize.getHeight());
        this.scaleYFactor = (1.0d * ((double) screenHeight)) / ((double) previewSize.getWidth());
    }

    /**
     * 从位图尺寸更新缩放
     */
    private void updateScale(Bitmap bitmap) {
        // No swap here, because every caller passes a bitmap that has already been rotated
        // upright.
        this.scaleXFactor = (1.0d * ((double) screenWidth)) / ((double) bitmap.getWidth());
        this.scaleYFactor = (1.0d * ((double) screenHeight)) / ((double) bitmap.getHeight());
    }

    /**
     * 识别位图
     */
    private void recognizeBitmap(Bitmap bitmap) {
        // Async mode reports through listeners that hold this bitmap. Sync mode decodes with photo
        // mode off and passes the result to handleScanArray, which opens the gate again when
        // nothing is found.
        if (asyncAnalyze) {
            MLFrame mlFrame = MLFrame.fromBitmap(bitmap);
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(0)
                .create();
            
            new HmsScanAnalyzer(options).analyzInAsyn(mlFrame)
                .addOnSuccessListener(new BitmapSuccessListener(this, bitmap))
                .addOnFailureListener(new BitmapFailureListener(this, bitmap));
        } else {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(0)
                .setPhotoMode(false)
                .create();
            HmsScan[] scans = ScanUtil.decodeWithBitmap(this, bitmap, options);
            handleScanArray(scans);
        }
    }

    /**
     * 检测失败处理
     */
    private void onDetectFailure(Exception e) {
        // Opens the gate again after an analyzer failure, so the next frame can be analysed.
        this.analyzing = false;
        this.readyForFrame = true;
    }

    /**
     * 记录结果来源
     */
    private void logResultSource(String source) {
        // The event depends on the prefix and on whether any tab titles exist. With none, image,
        // picture and barcode give 1304, 1305 and 1306; otherwise 1301, 1302 and 1303. Any other
        // prefix logs nothing.
        if (tabTitles.size() == 0) {
            if (source.startsWith("image")) {
                Analytics.getInstance().onEvent("1304");
            } else if (source.startsWith("picture")) {
                Analytics.getInstance().onEvent("1305");
            } else if (source.startsWith("barcode")) {
                Analytics.getInstance().onEvent("1306");
            }
        } else {
            if (source.startsWith("image")) {
                Analytics.getInstance().onEvent("1301");
            } else if (source.startsWith("picture")) {
                Analytics.getInstance().onEvent("1302");
            } else if (source.startsWith("barcode")) {
                Analytics.getInstance().onEvent("1303");
            }
        }
    }

    /**
     * 转换YUV数据
     */
    private void convertYuv(Size previewSize) {
        // Reads the planes and strides stored by onImageAvailable in yuvMode and writes ARGB
        // pixels into argbBuffer, so it needs a yuvMode frame to have been copied first.
        SystemUtils.yuvToArgb(this.yuvPlanes[0], this.yuvPlanes[1], this.yuvPlanes[2], 
                    previewSize.getWidth(), previewSize.getHeight(), this.yRowStride, 
                    this.yuvRowStride, this.chromaPixelStride, this.argbBuffer);
    }

    /**
     * 关闭开关并结束页面
     */
    @Override
    public void onCameraDisconnected() {
        // Unchecking fires the switch listener if the switch was checked, and that runs the
        // unchecked branch of onSwitchChanged.
        if (scanSwitch != null) {
            scanSwitch.setChecked(false);
        }
        finish();
    }

    /**
     * 解码YUV数据
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Bitmap decodeYuvRotated(byte[] yuvData, Size previewSize) {
        // A missing buffer returns null.
        if (yuvData == null) {
            return null;
        }
        
        YuvImage yuvImage = new YuvImage(yuvData, 17, previewSize.getWidth(), 
                                        previewSize.getHeight(), null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, previewSize.getWidth(), 
                               previewSize.getHeight()), 100, outputStream);
        byte[] jpegData = outputStream.toByteArray();
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        
        Matrix matrix = new Matrix();
        // The back camera ("0") rotates by cameraRotation and any other facing by its negative;
        // for example, 90 turns a 1920×1080 frame into 1080×1920.
        matrix.postRotate("0".equals(cameraFacing) ? cameraRotation : -cameraRotation);
        
        // Flips horizontally when exactly one of the two holds, a front camera ("1") or the
        // mirrored flag; both or neither leave the image unflipped.
        if ("1".equals(cameraFacing) ^ mirrored) {
            matrix.postScale(-1.0f, 1.0f);
        }
        
        if (frameCounter < MAX_FRAME_COUNT) {
            frameCounter++;
        }
        
        // createBitmap applies the rotation and flip from the matrix; filter false means no
        // smoothing.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        updateScale(bitmap);
        return bitmap;
    }

    /**
     * 检查模糊度
     */
    private void checkBlur(byte[] imageData, int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        
        // In yuvMode nothing is uploaded unless a capture was requested, and the request is used
        // up at once. Otherwise the native blur check at threshold 60 runs on the raw bytes, and
        // handleBlurResult may upload this bitmap.
        if (yuvMode) {
            if (captureRequested) {
                captureRequested = false;
                runOnUiThread(new CaptureRunnable(this));
                String fileName = "image" + System.currentTimeMillis();
                resultManager.submitImage(SystemUtils.encodeBitmap(bitmap), fileName, "8");
                Analytics.getInstance().onEvent("1021");
            }
        } else {
            boolean isBlur = OpencvJNI.opencvCheckBlur(imageData, height, width, 60.0f);
            handleBlurResult(isBlur, null, true, bitmap);
        }
        
        // In mode 3 the same bitmap also goes to barcode recognition while the gate is open, which
        // closes the gate until a result or failure opens it again.
        if (readyForFrame && scanMode == 3) {
            readyForFrame = false;
            recognizeBitmap(bitmap);
        }
    }

    /**
     * 处理媒体图片
     */
    private void handleMediaImage(MLFrame mlFrame, Size previewSize, int previewWidth) {
        // In yuvMode a requested capture turns the copied planes into ARGB, builds an ARGB_4444
        // bitmap, rotates it 90 degrees and uploads it; the scale factors come from the rotated
        // bitmap.
        if (yuvMode) {
            if (captureRequested) {
                captureRequested = false;
                runOnUiThread(new ShowResultTask(this));
                convertYuv(previewSize);
                Bitmap bitmap = Bitmap.createBitmap(previewWidth, previewSize.getHeight(), 
                                                   Bitmap.Config.ARGB_4444);
                bitmap.setPixels(argbBuffer, 0, previewWidth, 0, 0, previewWidth, previewSize.getHeight());
                bitmap = SystemUtils.rotateBitmap(bitmap, DEFAULT_ROTATION);
                updateScale(bitmap);
                String fileName = "image" + System.currentTimeMillis();
                resultManager.submitImage(SystemUtils.encodeBitmap(bitmap), fileName, "8");
                Analytics.getInstance().onEvent("1021");
            }
        } else if (yuvBuffer != null) {
            boolean isBlur = OpencvJNI.opencvCheckBlur(yuvBuffer, previewWidth, previewSize.getHeight(), 60.0f);
            handleBlurResult(isBlur, previewSize, false, null);
        }
        
        // Mode 3 also runs barcode analysis while the gate is open, and the scale factors are
        // recomputed from the preview size, replacing any set by a capture above.
        if (readyForFrame && scanMode == 3) {
            updateScaleFromSize(previewSize);
            readyForFrame = false;
            analyzeFrame(mlFrame);
        }
    }

    /**
     * 处理模糊结果
     */
    private void handleBlurResult(boolean isBlur, Size previewSize, boolean isLowRes, Bitmap bitmap) {
        Logger.error("methodBlur blur = " + isBlur);
        long currentTime = System.currentTimeMillis();
        
        // A false result raises blurFailCount (capped at 5), records lastNoBlurTime, sets the 2000
        // ms timeout back and clears blurPassCount. A true result records lastDetectTime, clears
        // blurFailCount, raises blurPassCount (capped at 4) and remembers the result.
        if (!isBlur) {
            if (blurFailCount < 5) {
                blurFailCount++;
            }
            lastNoBlurTime = currentTime;
            timeoutMs = 2000L;
            blurPassCount = 0;
        } else {
            lastDetectTime = currentTime;
            blurFailCount = 0;
            if (blurPassCount < 4) {
                blurPassCount++;
            }
            lastBlurResult = isBlur;
        }
        
        // Three triggers upload: more than timeoutMs since the last false result; a remembered
        // true result followed by more than three false ones; or more than 3000 ms since
        // lastDetectTime. For example, true at 0 ms then false at 100, 200, 300 and 400 ms uploads
        // on the fourth false frame.
        if (currentTime - lastNoBlurTime > timeoutMs || 
            (lastBlurResult && blurFailCount > 3) || 
            currentTime - lastDetectTime > 3000L) {
            
            String fileName = "image" + System.currentTimeMillis();
            // The "timeout" prefix marks uploads caused by the first trigger; all others use
            // "image".
            if (currentTime - lastNoBlurTime > timeoutMs) {
                fileName = "timeout" + System.currentTimeMillis();
            }
            
            // While timeoutMs is 2000, this runs only when the last true result is recent, so not
            // for an upload forced by the 3000 ms rule.
            if (currentTime - lastDetectTime <= timeoutMs) {
                runOnUiThread(new HideResultTask(this));
            }
            
            lastDetectTime = System.currentTimeMillis();
            // Integer.MAX_VALUE turns the timeout trigger off until a false result sets it back to
            // 2000. lastDetectTime restarts, so the 3000 ms trigger waits a further three seconds,
            // and lastBlurResult takes this frame's value, so the second trigger needs a new true
            // result first.
            timeoutMs = 2147483647L;
            lastBlurResult = isBlur;
            blurFailCount = 0;
            
            // isLowRes marks the legacy-camera path, whose bitmap is already decoded; the camera2
            // path decodes yuvBuffer here instead.
            if (isLowRes) {
                resultManager.submitImage(SystemUtils.encodeBitmap(bitmap), fileName, "8");
            } else {
                bitmap = decodeYuvRotated(yuvBuffer, previewSize);
                resultManager.submitImage(SystemUtils.encodeBitmap(bitmap), fileName, "8");
            }
            
            Analytics.getInstance().onEvent("1021");
            blurPassCount = 0;
        }
    }

    @Override
    public void onPreviewFrame(byte[] imageData, Camera.Size previewSize) {
        // Legacy-camera entry. Mode 1 checks readyForFrame before queuing a PreviewFrameTask;
        // other modes queue a FrameAnalyzeTask for every frame and leave the gating to later
        // steps.
        if (imageData == null || !hasCamera) {
            return;
        }
        
        if (scanMode == 1) {
            if (readyForFrame) {
                readyForFrame = false;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(new PreviewFrameTask(this, imageData, previewSize));
            }
        } else {
            executor.execute(new FrameAnalyzeTask(this, imageData, previewSize));
        }
    }

    /**
     * YUV转Bitmap
     */
    private Bitmap yuvToBitmap(int width, int height, byte[] yuvData) {
        // Goes through a quality-100 JPEG with YuvImage.compressToJpeg and decodes it back with
        // BitmapFactory to get a Bitmap from the raw preview bytes.
        YuvImage yuvImage = new YuvImage(yuvData, 17, width, height, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outputStream);
        byte[] jpegData = outputStream.toByteArray();
        return BitmapFactory.decodeByteArray(jpegData, 0, outputStream.toByteArray().length);
    }

    private void deliverScanResults(List list) {
        onScanResults(list);
    }

    /**
     * When no valid result remains, the gate opens again. Otherwise the preview stops, analyzing
     * is set, and resultShowing is set only for two or more hits; ScanResultTask gets both the raw
     * and the filtered lists.
     */
    public void onScanResults(List<HmsScan> results) {
        List<HmsScan> validResults = filterValidScans(results);
        if (validResults.isEmpty()) {
            readyForFrame = true;
            analyzing = false;
        } else {
            analyzing = true;
            cameraScanner.stopPreview();
            if (validResults.size() != 1) {
                setResultShowing(true);
            }
            runOnUiThread(new ScanResultTask(this, results, validResults));
        }
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        // A null picture is ignored; otherwise handling moves to the UI thread.
        if (bitmap == null) {
            return;
        }
        runOnUiThread(new BitmapResultTask(this, bitmap));
    }

    /**
     * 处理选择的图片
     */
    private void handlePickedImage(Uri data) {
        // When decoding gives no bitmap, the method returns before anything on screen changes.
        String filePath = SystemUtils.getPathFromUri(this, data);
        Bitmap bitmap = SystemUtils.decodeBitmap(filePath);
        if (bitmap == null) {
            return;
        }
        
        setResultShowing(true);
        pictureContainer.setVisibility(View.VISIBLE);
        selectPictureDisplay.setVisibility(View.VISIBLE);
        selectPictureDisplay.setImageBitmap(bitmap);
        labelView.setVisibility(View.GONE);
        splitView.clearItems();
        splitView.setVisibility(View.VISIBLE);
        
        // scaleX fits the image to the screen width, and scaledHeight is the resulting height,
        // capped at the screen height. For example, a 1000×2000 image on a 1080×2340 screen gives
        // scaleX 1.08 and scaledHeight 2160.
        scaleX = (1.0d * ((double) screenWidth)) / ((double) bitmap.getWidth());
        scaledHeight = scaleX * ((double) bitmap.getHeight());
        if (scaledHeight >= ((double) screenHeight)) {
            scaledHeight = (double) screenHeight;
        }
        
        // Mode 2 always uploads. Other modes first try local barcode decoding; with no hit, mode 3
        // uploads and any other mode shows the not-found sheet.
        if (scanMode == 2) {
            saveBitmap(bitmap);
        } else {
            List<HmsScan> scanResults = analyzeBitmap(bitmap);
            List<HmsScan> validResults = filterValidScans(scanResults);
            
            if (!validResults.isEmpty()) {
                stopRecognising();
                resultManager.reset();
                analyzing = true;
                reportScanType(validResults.get(0).scanType, validResults.get(0).originalValue, "002");
                // resultShowing is cleared here, so it is skipNextResume that stops the next
                // onResume from restarting the preview over this result.
                skipNextResume = true;
                setResultShowing(false);
                showScanResult(validResults.get(0), false);
                logRecognised();
            } else if (scanMode == 3) {
                saveBitmap(bitmap);
            } else {
                showNoNet(getString(R.string.scanall_unfound));
            }
        }
    }

    /**
     * 显示扫描结果
     */
    private void showScanResult(HmsScan scanResult, boolean immediate) {
        // The border box is mapped with scaleRect using the picked-image scale. If it cannot be
        // placed, resultShowing is cleared and nothing is added; when not immediate,
        // DelayedScanTask runs 100 ms later with the scan.
        Rect borderRect = scanResult.getBorderRect();
        Rect scaledRect = scaleRect(borderRect);
        if (scaledRect == null) {
            setResultShowing(false);
            return;
        }
        
        splitView.addScanItemAt(scanResult, 1.0, 1.0, scaledRect, immediate);
        if (!immediate) {
            handler.postDelayed(new DelayedScanTask(this, scanResult), 100L);
        }
    }

    /**
     * 缩放矩形
     */
    private Rect scaleRect(Rect rect) {
        // Maps a box from picked-image pixels to the screen by multiplying by scaleX and adding
        // the vertical centring offset (screenHeight − scaledHeight)/2. It changes and returns the
        // same Rect. For example, a 2340 screen and scaledHeight 2160 give an offset of 90, so a
        // top of 100 at 1.08 becomes 198.
        if (rect == null) {
            return null;
        }
        
        int screenHeightInt = screenHeight;
        double screenHeightDouble = screenHeightInt;
        double scaledHeightVal = scaledHeight;
        double scaleXVal = scaleX;
        double offset = (screenHeightDouble - scaledHeightVal) / 2.0d;
        
        if (offset < 0.0d) {
            return null;
        }
        
        int top = (int) ((((double) rect.top) * scaleXVal) + offset);
        int bottom = (int) (((double) rect.bottom) * scaleXVal + offset);
        
        // A top at or below the screen's bottom edge is moved to 100 px above it, and the bottom
        // is clamped to the screen height.
        if (top >= screenHeightInt) {
            top = screenHeightInt - 100;
        }
        
        if (bottom >= screenHeightInt) {
            bottom = screenHeightInt;
        }
        
        rect.top = top;
        rect.bottom = bottom;
        rect.left = (int) (((double) rect.left) * scaleXVal);
        rect.right = (int) (((double) rect.right) * scaleXVal);
        
        return rect;
    }

    /**
     * 解析矩形
     */
    private Rect parseRect(String rectString, double scaleX, double scaleY) {
        // Expects four comma-separated numbers in left, top, right, bottom order; an empty string
        // or any other count gives null. x values are multiplied by scaleX and y values by scaleY,
        // then truncated, so "10.5, 20, 110, 220" at 2.0 gives (21, 40, 220, 440). A non-numeric
        // part throws NumberFormatException.
        Rect rect = null;
        if (!TextUtils.isEmpty(rectString)) {
            String[] parts = rectString.split(",");
            if (parts.length == 4) {
                rect = new Rect();
                rect.left = (int) (Double.valueOf(parts[0].trim()).doubleValue() * scaleX);
                rect.top = (int) (Double.valueOf(parts[1].trim()).doubleValue() * scaleY);
                rect.right = (int) (Double.valueOf(parts[2].trim()).doubleValue() * scaleX);
                rect.bottom = (int) (Double.valueOf(parts[3].trim()).doubleValue() * scaleY);
            }
        }
        return rect;
    }

    /**
     * 显示标签
     */
    private void showLabel(Rect rect, InfoItem item) {
        // The label is anchored at the box centre, and showOnLeft is true when that centre lies in
        // the right half of the screen. For example, a box from 600 to 800 on a 1080-wide screen
        // has centerX 700, so showOnLeft is true.
        if (rect == null) {
            return;
        }
        
        int centerX = rect.left + (rect.width() / 2);
        int centerY = rect.top + (rect.height() / 2);
        boolean showOnLeft = screenWidth / 2 <= centerX;
        
        CoordinatorLayout.LayoutParams layoutParams = 
            (CoordinatorLayout.LayoutParams) labelView.getLayoutParams();
        
        // In right-to-left layouts the margin is measured from the right edge and the side flag is
        // inverted; in left-to-right layouts it is centerX minus the label's computed width.
        if (SystemUtils.isRtl()) {
            layoutParams.setMarginStart(screenWidth - (centerX + labelView.computeWidth(!showOnLeft)));
        } else {
            layoutParams.setMarginStart(centerX - labelView.computeWidth(showOnLeft));
        }
        
        // Lines up the label's own centre with the box centre vertically.
        layoutParams.topMargin = centerY - labelView.getCenterY();
        labelView.clearAnimation();
        labelView.clearBitmap();
        labelView.setLayoutParams(layoutParams);
        labelView.setVisibility(View.VISIBLE);
        labelView.setContentDescription(item.getName());
        
        // The item must have a main image with a large entry, since this chain dereferences both.
        String imageUrl = item.getMainImage().getLarge().getUrl();
        labelView.setData(item.getName(), imageUrl, showOnLeft);
    }

    /**
     * 处理扫描结果
     */
    private void handleScanResult(ScanResult scanResult) {
        // A null result resets the scan state; otherwise the barcode is handed to resultManager.
        if (scanResult == null) {
            resetScanState();
            return;
        }
        
        HmsScan hmsScan = scanResult.getHmsScan();
        resultManager.submitScan(hmsScan);
    }

    /**
     * 分析帧
     */
    private void analyzeFrame(MLFrame mlFrame) {
        // Same two modes as recognizeBitmap, but on an MLFrame; the synchronous path uses
        // detectForHmsDector and passes the result to handleScanArray.
        if (asyncAnalyze) {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(0)
                .create();
            HmsScanAnalyzer analyzer = new HmsScanAnalyzer(options);
            analyzer.analyzInAsyn(mlFrame)
                .addOnSuccessListener(new DetectSuccessListener(this))
                .addOnFailureListener(new DetectFailureListener(this));
        } else {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(0)
                .setPhotoMode(false)
                .create();
            HmsScan[] scanResults = ScanUtil.detectForHmsDector(this, mlFrame, options);
            handleScanArray(scanResults);
        }
    }

    /**
     * 处理扫描数组
     */
    private void handleScanArray(HmsScan[] scanResults) {
        // Only the first scan is checked. An empty value with a zoom other than 1.0 asks for a
        // closer look: the zoom is rounded and applied only if it is higher, then the gate opens
        // so the next frame retries. For example, 2.6 rounds to 3 and zooms from level 1 to 3, and
        // a later 2.2 (rounded to 2) is ignored.
        if (scanResults == null || scanResults.length == 0) {
            this.readyForFrame = true;
            this.analyzing = false;
            return;
        }
        
        if (TextUtils.isEmpty(scanResults[0].getOriginalValue()) && 
            scanResults[0].getZoomValue() != 1.0d) {
            int zoomLevel = (int) Math.round(scanResults[0].getZoomValue());
            if (this.zoomLevel < zoomLevel) {
                this.zoomLevel = zoomLevel;
                cameraScanner.setZoom(cameraScanner.toZoomValue(this.zoomLevel));
            }
            this.readyForFrame = true;
            this.analyzing = false;
        } else if (!TextUtils.isEmpty(scanResults[0].getOriginalValue())) {
            this.analyzing = true;
            cameraScanner.stopPreview();
            setResultShowing(true);
            runOnUiThread(new ScanArrayTask(this, scanResults));
        } else {
            this.readyForFrame = true;
            this.analyzing = false;
        }
    }

    /**
     * 报告扫描类型
     */
    private void reportScanType(int scanType, String scanValue, String eventId) {
        // QR codes report 303 when the value starts with HTTP in any case, which includes https
        // links, and 304 otherwise; every other type reports 202 and 304. For QR codes scanValue
        // must not be null.
        if (scanType == HmsScan.QRCODE_SCAN_TYPE) {
            String detailInfo;
            if (scanValue.toUpperCase().startsWith("HTTP")) {
                detailInfo = "303";
            } else {
                detailInfo = "304";
            }
            Analytics.getInstance().onDetailEvent("1015", eventId, "101", "201", detailInfo, "ScanAll");
        } else {
            Analytics.getInstance().onDetailEvent("1015", eventId, "101", "202", "304", "ScanAll");
        }
    }

    /**
     * 显示提示对话框
     */
    public void showNoNet(String message) {
        // Does nothing while a dialog is already showing. Otherwise it clears the overlays, stops
        // recognition and, when a scanner exists, stops the preview and marks a result as shown
        // before opening a bottom dialog that cannot be cancelled.
        if (noNetDialog == null || !noNetDialog.isShowing()) {
            labelView.setVisibility(View.GONE);
            splitView.clearItems();
            splitView.setVisibility(View.GONE);
            recognisingView.stop();
            if (cameraScanner != null) {
                cameraScanner.stopPreview();
                setResultShowing(true);
            }
            
            View dialogView = getLayoutInflater().inflate(R.layout.layout_no_net_sheet, null);
            TextView titleText = dialogView.findViewById(R.id.dialog_title);
            titleText.setText(message);
            
            noNetDialog = new NoNetDialog(this, dialogView, R.style.DialogTheme, Gravity.BOTTOM);
            noNetDialog.setCancelable(false);
            noNetDialog.show();
            dialogView.findViewById(R.id.tv_nonet_btn).setOnClickListener(new RetryClickListener(this));
        }
    }

    /**
     * 关闭无网络对话框
     */
    private void dismissNoNetDialog(View view) {
        // Undoes showNoNet: restarts the preview, opens the gate, clears the overlays and any
        // picked picture, restarts the animation and drops the dialog so showNoNet can create a
        // new one. cameraScanner and noNetDialog must not be null.
        cameraScanner.startPreview();
        setResultShowing(false);
        readyForFrame = true;
        labelView.setVisibility(View.GONE);
        
        if (splitView != null) {
            splitView.clearItems();
            splitView.setVisibility(View.GONE);
        }
        
        if (selectPictureDisplay.getVisibility() == View.VISIBLE) {
            pictureContainer.setVisibility(View.GONE);
            SystemUtils.releaseImage(selectPictureDisplay);
            selectPictureDisplay.setVisibility(View.GONE);
        }
        
        recognisingView.start();
        noNetDialog.dismiss();
        noNetDialog = null;
    }

    /**
     * 显示应用选择对话框
     */
    public void showChooseApp(String title, String packageName, EventNotifier.AppChooseCallback callback) {
        // Builds a bottom dialog that cannot be cancelled, with two option rows and a cancel text;
        // each click listener gets the dialog, and the option listeners also get the callback, so
        // the listeners close it.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_choose_app, null);
        LinearLayout wechatLayout = dialogView.findViewById(R.id.ll_wechat);
        LinearLayout alipayLayout = dialogView.findViewById(R.id.ll_alipay);
        TextView cancelText = dialogView.findViewById(R.id.cancel);
        
        ChooseAppDialog chooseAppDialog = new ChooseAppDialog(this, 0, 0, dialogView, R.style.DialogTheme, Gravity.BOTTOM);
        alipayLayout.setOnClickListener(new AlipayClickListener(this, callback, chooseAppDialog));
        wechatLayout.setOnClickListener(new WechatClickListener(this, callback, chooseAppDialog));
        cancelText.setOnClickListener(new CancelClickListener(this, chooseAppDialog));
        
        chooseAppDialog.setCancelable(false);
        chooseAppDialog.show();
    }

    /**
     * 处理开关变化
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked dims the left icon and shows the right one fully; unchecked reverses the alphas
        // and finishes the activity.
        if (isChecked) {
            scanSwitch.getCompoundDrawables()[0].setAlpha(60);
            scanSwitch.getCompoundDrawables()[2].setAlpha(255);
        } else {
            scanSwitch.getCompoundDrawables()[0].setAlpha(255);
            scanSwitch.getCompoundDrawables()[2].setAlpha(60);
            finish();
        }
    }

    /**
     * 恢复状态
     */
    private void restoreState(Bundle savedInstanceState) {
        // A stored scan mode of 0, which is also what getInt returns for a missing key, is
        // ignored. The screen flag always comes from the bundle and is false when absent.
        if (savedInstanceState == null) {
            return;
        }
        
        int savedScanMode = savedInstanceState.getInt(STATE_SCAN_MODE);
        if (savedScanMode != 0) {
            this.scanMode = savedScanMode;
        }
        
        this.supportScreen = savedInstanceState.getBoolean(STATE_SUPPORT_SCREEN);
        if (this.supportScreen) {
            getWindow().addFlags(2621440);
        }
    }

    @Override
    public void onCameraClosed() {}

    @Override
    public void onCameraError(Exception e) {}
}
