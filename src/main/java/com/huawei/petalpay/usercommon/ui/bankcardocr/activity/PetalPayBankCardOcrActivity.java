/*
 * Runs the bank card capture screen. It sizes a guide rectangle from the real screen size, hands
 * that rectangle to the ML kit CustomView that drives the camera, and overlays a viewfinder and a
 * scan animation on the same rectangle. Each activity lifecycle callback is forwarded to
 * CustomView. Its recognition callback either finishes with the failure code, or encrypts the card
 * number and finishes with the success code and the number in the result intent. Manual input
 * finishes with RESULT_OK, the light area toggles the flashlight, and the supported-banks link
 * opens a web page, first syncing common parameters when no URL is stored.
 */
package com.huawei.petalpay.usercommon.ui.bankcardocr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.drawable.scan.ScanDrawable;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.mlplugin.card.bcr.CustomView;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureResult;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.encrypt.AesManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.util.KeyguardUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.ui.bankcardocr.BankCardOcrHelper;
import com.huawei.petalpay.usercommon.ui.bankcardocr.view.CustomActionBar;
import com.huawei.petalpay.usercommon.ui.bankcardocr.view.ScanCardfinderView;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WebViewUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * [银行卡OCR识别（Bank Card Ocr Recognition） - inner capture bank card info Activity]<br>
 *
 */
public class PetalPayBankCardOcrActivity extends BaseCaptureActivity
        implements View.OnClickListener, SyncAllParamCallback {

    private static final String TAG = "PetalPayBankCardOcrActivity";
    /**
     * Extra downward shift, in dp, added to the guide rectangle's top in initGuideFrame; dip2px
     * converts it so it scales with screen density.
     */
    private static final int CUSTOMVIEW_TOP_OFFSET = 36;

    // 点击事件埋点所需的连接点信息
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * 扫卡震动频率这里固定
     */
    static final long[] VIBRATE_PATTERN = new long[] {0, 70, 10, 40};

    static {
        // Runs in the static initializer so onClickStaticPart is set before any onClick passes it
        // to Factory.makeJP.
        initJoinPoints();
    }

    private CustomActionBar mCustomActionBar;

    /**
     * Built only in initCustomView during onCreate; the lifecycle callbacks null-check it, but
     * handleClick and refreshLightTips use it directly.
     */
    private CustomView mCustomView;

    /**
     * Found in initScanView and resized in drawViewfinder, so it must be looked up before
     * drawViewfinder runs.
     */
    private ImageView mScanView;

    private ImageView mLightImg;

    private TextView mLightTipTv;

    private ScanCardfinderView mViewfinderView;

    private ScanDrawable mScanDrawable;

    /**
     * Builds the static description of onClick's signature, which onClick combines with each
     * call's target and view to make the join point given to ReporterAspectJ.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayBankCardOcrActivity.java", PetalPayBankCardOcrActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.petalpay.usercommon.ui.bankcardocr.activity.PetalPayBankCardOcrActivity",
                        "android.view.View", "v", "", "void"), 391);
    }

    /**
     * Returning true makes BaseCaptureActivity.onCreate call
     * SecureKeyboardUtil.setBanOverLayActivity for this screen before the platform onCreate.
     */
    @Override
    public boolean isHideOverlayWindows() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // initWindow calls Window.requestFeature, which Android accepts only before content is
        // set, so it must precede setContentView.
        initWindow();
        setContentView(R.layout.petalpay_bank_card_new_ocr);
        // Finds the views, including mScanView, that drawViewfinder inside initCustomView needs,
        // so this call has to come first.
        initDataView();
        // 初始化自定义控件
        initCustomView(savedInstanceState);
        KeyguardUtil.unlock(this);
    }

    /**
     * 配置变化后重新初始化界面控件
     *
     * @param newConfig Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPetalPay.info(TAG, "onConfigurationChanged()", false);
        // Only views and listeners are looked up again; CustomView, the guide rectangle and the
        // scan animation built in onCreate are kept.
        initDataView();
    }

    private void initDataView() {
        initTipsView();
        initFlashLightView();
        initCustomActionbar();
        initScanView();
    }

    private void initScanView() {
        mScanView = (ImageView) findViewById(R.id.scan_drawable);
        mViewfinderView = (ScanCardfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    public void onStart() {
        LogPetalPay.info(TAG, "onStart()", false);
        super.onStart();
        if (mCustomView != null) {
            // Every lifecycle callback forwards to the CustomView method of the same name; the
            // null check covers the case where initCustomView has not built it.
            mCustomView.onStart();
        }
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        LogPetalPay.info(TAG, "onResume()", false);
        super.onResume();

        if (mCustomView != null) {
            mCustomView.onResume();
        }

        // 返回该界面，恢复灯为初始态
        if (mLightImg != null) {
            mLightImg.setImageResource(R.drawable.petalpay_hivision_light);
        }
        // Page entry is reported on every resume, not only the first one.
        BusinessBiUtil.report(this, TAG, "action_click_enter_page", null);
    }

    @Override
    public void onPause() {
        super.onPause();

        LogPetalPay.info(TAG, "onPause()", false);

        if (mCustomView != null) {
            mCustomView.onPause();
        }
    }

    @Override
    public void onStop() {
        LogPetalPay.info(TAG, "onStop()", false);
        super.onStop();
        if (mCustomView != null) {
            mCustomView.onStop();
        }
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(TAG, "onDestroy()", false);
        BusinessBiUtil.report(this, TAG, "action_click_quite_page", null);
        super.onDestroy();
        if (mCustomView != null) {
            mCustomView.onDestroy();
        }
    }

    private void initCustomActionbar() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.capture_actionbar);
        mCustomActionBar.setStatusBarGone();
        mCustomActionBar.setOnBackClickListener(new CustomActionBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Routes to onBackPressed, so this button acts like the system back key and leaves
                // RESULT_CANCELED unless a result was set earlier.
                onBackPressed();
            }
        });
        mCustomActionBar.setActionbarTextColorWhite();
        mCustomActionBar.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initCustomView(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "initCustomView", false);
        // Uses the full physical display size, including system bar areas, which matches the
        // fullscreen layout requested in setStatusBarColor.
        Point screenSize = getRealScreenSize();

        // 设置取景框
        Rect boundingBox = initGuideFrame(screenSize.x, screenSize.y);

        // The same rectangle becomes CustomView's bounding box and is passed to drawViewfinder, so
        // the drawn frame and the animation line up with it. bcrResultCallback is a field
        // initializer, so it already exists when this line runs.
        mCustomView = new CustomView.Builder().setContext(this).setBoundingBox(boundingBox).setOnBcrResultCallback(bcrResultCallback).build();

        // CustomView gets onCreate here, and every later lifecycle call comes from this activity's
        // own callbacks.
        mCustomView.onCreate(savedInstanceState);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout framelayout = (FrameLayout) findViewById(R.id.capture_bank_card_preview);
        // Added with MATCH_PARENT into the preview FrameLayout, so the camera view fills that
        // container.
        framelayout.addView(mCustomView, params);
        drawViewfinder(boundingBox);
    }

    private void drawViewfinder(Rect boundingBox) {
        LogPetalPay.info(TAG, "frame = " + boundingBox, false);
        // initGuideFrame always returns a new Rect, so this check only matters for other callers.
        if (boundingBox == null) {
            return;
        }

        // 绘制取景框，这里我们把取景框绘制的稍微比默认取景框范围大一些，这样不影响扫卡效果
        Rect frame = new Rect(boundingBox.left, boundingBox.top, boundingBox.right, boundingBox.bottom);

        if (mViewfinderView != null) {
            // The frame is grown 8 dp above and below the box while left and right stay the same.
            // For example, if dip2px(8) gives 24, a box from top 700 to bottom 1356 is drawn from
            // 676 to 1380.
            frame.top = boundingBox.top - UIUtil.dip2px(this, 8);
            frame.bottom = boundingBox.bottom + UIUtil.dip2px(this, 8);
            mViewfinderView.setRect(frame);

            mViewfinderView.drawViewfinder();
        }

        // 设置扫卡动画区域大小
        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) mScanView.getLayoutParams();
        // The left and top margins put the animation at the box's top-left corner, and the right
        // margin equals the left so it stays centred. Width and height are copied from the box, so
        // the animation covers the unexpanded box, not the drawn frame.
        mlp.setMargins(boundingBox.left, boundingBox.top, boundingBox.left, 0);
        mlp.width = boundingBox.right - boundingBox.left;
        mlp.height = boundingBox.bottom - boundingBox.top;
        mScanView.setLayoutParams(mlp);

        // A new drawable is created and started on each call; drawViewfinder is only called from
        // initCustomView, so this happens once per onCreate.
        mScanDrawable = new ScanDrawable(getResources());
        mScanView.setImageDrawable(mScanDrawable);
        mScanDrawable.start();
    }

    /**
     * Builds a horizontally centred rectangle whose width is 3/2 of its height. Its vertical
     * centre sits at two fifths of the screen height, and CUSTOMVIEW_TOP_OFFSET pushes it further
     * down.
     */
    private Rect initGuideFrame(int screenWidth, int screenHeight) {
        final int orientation = UIUtil.getScreenStatus(this);
        int boundsHorizontalStart =
                getResources().getDimensionPixelSize(R.dimen.emui_dimens_max_end);
        // When getScreenStatus returns 1, the side inset grows by one eighth of the screen width,
        // which narrows the box.
        if (orientation == 1) {
            boundsHorizontalStart += screenWidth / 8;
        }
        // Example with a 1080 x 2340 screen and a 48 px inset: width = 1080 - 96 = 984, height =
        // 984 * 2 / 3 = 656, top = 936 - 328 + dip2px(36). With status 1 the inset becomes 48 +
        // 135 = 183, giving width 714 and height 476.
        int boundsWidth = screenWidth - 2 * boundsHorizontalStart;
        int boundsHeight = (boundsWidth * 2) / 3;
        int mTop = (screenHeight * 2) / 5
                - boundsHeight / 2
                + UIUtil.dip2px(this, CUSTOMVIEW_TOP_OFFSET);

        int boxWidth = screenWidth;
        // Because boxWidth equals screenWidth, countX works out to exactly boundsHorizontalStart,
        // so the left and right insets are equal.
        int countX = (boxWidth - boundsWidth) / 2;
        Rect boundingBox =
                new Rect(countX, mTop, countX + boundsWidth, mTop + boundsHeight);
        return boundingBox;
    }

    private void initTipsView() {
        LogPetalPay.info(TAG, "initTipsView", false);
        TextView supportBrands = (TextView) findViewById(R.id.support_banks);
        // Both text links use this activity as their click listener; handleClick tells them apart
        // by view id.
        supportBrands.setOnClickListener(this);
        TextView inputByHand = (TextView) findViewById(R.id.input_by_user);
        inputByHand.setOnClickListener(this);
        TextView tips = (TextView) findViewById(R.id.capture_tips);
        final String tipsText = getResources().getString(R.string.petalpay_ocr_camera_tip);
        UIUtil.setTextViewGravity(this, tips, tipsText);
    }

    private void initFlashLightView() {
        LogPetalPay.info(TAG, "initFlashLightView", false);
        mLightTipTv = (TextView) findViewById(R.id.capture_light_tip);
        mLightImg = (ImageView) findViewById(R.id.capture_light_image);
        LinearLayout lightLayout = (LinearLayout) findViewById(R.id.capture_light_area);
        // Without a camera flash the whole light area is hidden and gets no listener, so the light
        // branch in handleClick is only reached on devices that report the feature.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            LogPetalPay.info(TAG, "device does not support CAMERA_FLASH", false);
            lightLayout.setVisibility(View.GONE);
        } else {
            lightLayout.setOnClickListener(this);
        }
    }

    private void handleClick(View view) {
        // Checks run in order. A fast repeat on the same id is dropped first. Without a network
        // only a toast is shown, and this also blocks the light toggle.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.error(TAG, "onClick, fast double click", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.show(this, R.string.petalpay_common_no_network_error, 0);
            return;
        } else {
            String opName = null;
            int id = view.getId();
            if (id == R.id.input_by_user) {
                LogPetalPay.info(TAG, "onClick, input by user", false);
                switchToInputByUser();
                opName = "action_click_input_bank_number";
            } else if (id == R.id.support_banks) {
                LogPetalPay.info(TAG, "onClick, support banks", false);
                // With no stored URL, a sync is requested with this activity as the callback and
                // the click returns without a report; onSyncParamList opens the page once
                // parameters arrive.
                String url = CommonParamInfoManager.getInstance().getLocalSupportBankListUrl();
                if (StringUtil.isEmpty(url, true)) {
                    LogPetalPay.warn(TAG, "support bank list url is null", false);
                    // 本地没有时同步公共参数
                    CommonParamInfoManager.getInstance()
                            .getAndSyncCommonParamsInfo(this, this);
                    return;
                }
                WebViewUtil.jumpSupportCardListWeb(this, url);
                opName = "action_click_support_bank";
            } else {
                // Any other id ends here without reporting. The light is switched before
                // refreshLightTips so that it reads the new status.
                if (id == R.id.capture_light_area) {
                    mCustomView.switchLight();
                    refreshLightTips();
                }
                return;
            }
            // Only manual input and an opened support-bank page reach this report.
            BusinessBiUtil.report(this, TAG, opName, null);
        }
    }

    private void refreshLightTips() {
        String opName = null;
        // Chooses the icon, the text and the event name from the light status read after
        // switchLight; when it reports true, the active icon and the close text are shown.
        if (mCustomView.getLightStatus()) {
            mLightImg.setImageResource(R.drawable.petalpay_hivision_light_act);
            mLightTipTv.setText(getString(R.string.petalpay_ocr_light_close));
            opName = "action_click_off_light";
        } else {
            mLightImg.setImageResource(R.drawable.petalpay_hivision_light);
            mLightTipTv.setText(getString(R.string.petalpay_ocr_light_tip));
            opName = "action_click_open_light";
        }
        BusinessBiUtil.report(this, TAG, opName, null);
    }

    private void setStatusBarColor() {
        LogPetalPay.info(" setStatusBarColor", false);

        // Draws a transparent status bar and lets the layout extend beneath it, so the black
        // background and camera preview reach the top edge.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private CustomView.OnBcrResultCallback bcrResultCallback = new CustomView.OnBcrResultCallback() {
        @Override
        public void onBcrResult(MLBcrCaptureResult result) {
            // 10101: 相机初始化失败
            if (result.getErrorCode() == 10101) {
                LogPetalPay.error(TAG, "BCR bankCallBack, INIT_CAMERA_FAILED", false);
                // Failure returns BANK_CARD_OCR_FAILED with no data intent and closes the screen.
                setResult(BankCardOcrHelper.BANK_CARD_OCR_FAILED);
                BusinessBiUtil.report(PetalPayBankCardOcrActivity.this, TAG,
                        "init_camera_failed", null);
                finish();
            } else {
                // Every error code other than 10101 takes this branch as a recognised card.
                LogPetalPay.info(TAG, "BCR bankCallBack onSuccess", false);
                // CustomView is paused here, ahead of the activity's own onPause, before the
                // number is returned.
                mCustomView.onPause();
                startVibrator();
                nextActivity(result.getNumber());
            }
        }

    };

    private void startVibrator() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // In the pattern the first value is a delay and the rest alternate on and off
                // times in milliseconds: start at once, vibrate 70, pause 10, vibrate 40. The -1
                // means the pattern does not repeat.
                vibrator.vibrate(VIBRATE_PATTERN, -1);
                LogPetalPay.info(TAG, "startVibrator here.", false);
            }
        } catch (ClassCastException ex) {
            // Vibration failures are logged and swallowed, so nextActivity still runs after them.
            LogPetalPay.error(TAG, "startVibrator: ClassCastException", false);
        } catch (IllegalStateException ex) {
            LogPetalPay.error(TAG, "startVibrator: IllegalStateException", false);
        } catch (SecurityException ex) {
            LogPetalPay.error(TAG, "Could not activate vibration feedback. "
                    + "Please add uses-permission ", false);
        }
    }

    private Point getRealScreenSize() {
        LogPetalPay.info(TAG, "getRealScreenSize", false);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Without a WindowManager an empty Point (0, 0) is returned, and initGuideFrame then works
        // from a zero-sized screen.
        if (wm == null) {
            LogPetalPay.error(TAG, "getRealScreenSize, but manager is null", false);
            return new Point();
        }
        Display display = wm.getDefaultDisplay();
        Point displaysize = new Point();
        // getRealSize reports the whole display, including the areas used by system decorations.
        display.getRealSize(displaysize);
        return displaysize;
    }

    private void initWindow() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        // 相机预览页面屏幕保持常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 操作栏悬浮于内容之上
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        window.setBackgroundDrawableResource(R.color.black_color);
        setStatusBarColor();
    }

    @Override
    public void onLocalParamList(List<ParamInfo> configInfoList) {
        // Of the SyncAllParamCallback methods, only onSyncParamList acts; the others just log.
        LogPetalPay.info(TAG, "onLocalParamList", false);
    }

    @Override
    public void onLocalBankList(List<SupportBankBean> supportBankBeans) {
        LogPetalPay.info(TAG, "onLocalBankList", false);
    }

    @Override
    public void onSyncParamList(List<ParamInfo> configInfoList) {
        LogPetalPay.info(TAG, "onSyncParamList", false);
        // Reads the URL again after the sync; if it is still empty the method logs and stops
        // without opening a page.
        String url = CommonParamInfoManager.getInstance().getLocalSupportBankListUrl();
        if (TextUtils.isEmpty(url)) {
            LogPetalPay.warn(TAG, "support bank list url is null", false);
            return;
        }
        WebViewUtil.jumpSupportCardListWeb(this, url);
    }

    @Override
    public void onSyncBankList(List<SupportBankBean> supportBankBeans) {
        LogPetalPay.info(TAG, "onSyncBankList", false);
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.info(TAG, "onSyncFailed", false);
    }

    private void nextActivity(String number) {
        LogPetalPay.info(TAG, "PetalPayBankCardOcrActivity.nextActivity()", false);
        Bundle bundle = new Bundle();
        // The number is encrypted before it leaves the activity; BankCardOcrHelper.parseBankNumber
        // decrypts it under the same bundle key.
        String eidNumber = AesManagerWrapper.encryptAegisPersistent(number);
        bundle.putString(BankCardOcrHelper.BUNDLE_KEY_BANK_NUMBER, eidNumber);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        // Success uses 200, failure uses 500, and manual input uses RESULT_OK, so callers must
        // compare the exact code.
        setResult(BankCardOcrHelper.BANK_CARD_OCR_SUCCESS, intent);
        finish();
        // The report still runs because finish only schedules the teardown of the activity.
        BusinessBiUtil.report(this, TAG, "action_click_quite_page", null);
    }

    private void switchToInputByUser() {
        // Returns RESULT_OK with no data intent, which differs from both scan codes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The finally block makes the AspectJ click report and the view-click instrumentation run
        // on every click, even when handleClick returns early or throws.
        try {
            handleClick(view);
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(Factory.makeJP(
                    onClickStaticPart, this, this, view));
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
