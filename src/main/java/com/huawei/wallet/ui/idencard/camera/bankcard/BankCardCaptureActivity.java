/*
 * Runs a full-screen camera screen that reads a bank card number with an embedded recognition view
 * (bcrView, a CustomView) and hands the number back to whoever started it. onCreate reads the
 * intent extras, sets up the window, builds bcrView over the scan rectangle of the overlay, and
 * then forwards each lifecycle call to bcrView and to the NFC reader manager. When
 * bcrResultCallback gets a result, it pauses recognition, vibrates, and stores the number bitmap
 * in the CardResultInfoManager singleton. returnScanResult then sets the activity result,
 * dispatches it to the EventDispatchManager entry keyed by callbackId, removes that entry and
 * finishes. For an unverified child account, results are ignored until guardian authentication
 * succeeds through onActivityResult.
 */
package com.huawei.wallet.ui.idencard.camera.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.mlplugin.card.bcr.CustomView;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureResult;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.CameraConfigurationManager;
import com.huawei.wallet.ui.idencard.camera.base.CardResultInfoManager;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Recognition is done entirely by bcrView, so the base-class capture hooks below are mostly empty
 * or delegating, and needsDecode returns false.
 */
public class BankCardCaptureActivity extends BaseCaptureActivity implements android.view.View.OnClickListener
{
    public static final String TAG = "BankCardCaptureActivity";
    
    public static final String ACTION_HUAWEI_PAY_SUPPORT_BANK = "com.huawei.wallet.action.HUAWEI_PAY_SUPPORT_BANK";
    
    public static final String ACTION_UNION_PAY_SUPPORT_BANK = "com.huawei.wallet.action.UNION_PAY_SUPPORT_BANK";
    
    public static final String ACTION_YEE_PAY_SUPPORT_BANK = "com.huawei.wallet.action.YEE_PAY_SUPPORT_BANK";
    
    /**
     * Read by Vibrator.vibrate(long[], int) as a delay of 0 ms, then 70 ms on, 10 ms off and 40 ms
     * on.
     */
    public static final long[] VIBRATE_PATTERN = new long[] {0, 70, 10, 40 };
    
    /**
     * Request code for the guardian authentication screen; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int REQUEST_CODE_AUTH = 900;
    
    public CameraConfigurationManager cameraConfigurationManager;
    
    public String eventId;
    
    /**
     * Chooses which support-bank page opens when eventId is "event_id_pay": the UNION action when
     * true, the YEE action otherwise.
     */
    public boolean unionPayEvent = false;
    
    /**
     * When true, home and long-home presses are forwarded to callbackId as
     * TYPE_CAMERA_BACK_PRESSED events.
     */
    public boolean bankAidl = false;
    
    public TextView inputByUserView;
    
    public TextView supportBankView;
    
    public TextView contentTipsView;
    
    /**
     * Built in onCreate from processStartTimestamp; it is empty until then, so log lines written
     * earlier carry no prefix.
     */
    public String logPrefix = "";
    
    public NFCCardReaderManager nfcCardReaderManager;
    
    public String processStartTimestamp = "";
    
    public int channel = 0;
    
    /**
     * Alias of this, passed to the recognition view builder and to CameraConfigurationManager as
     * their context.
     */
    public Activity self = this;
    
    public CustomView bcrView;
    
    public Toolbar toolbar;
    
    /**
     * Starts from the "guardianAuth" extra and becomes true only after a successful
     * REQUEST_CODE_AUTH result; while false, an unverified child account gets no scan results.
     */
    public boolean guardianAuthPassed;
    
    /**
     * Kept so onConfigurationChanged can rebuild bcrView with the same bundle that onCreate
     * received.
     */
    public Bundle savedInstanceState;
    
    public int entranceType;
    
    public View cardFrameView;
    
    public RelativeLayout lightGroupView;
    
    /**
     * Only ever hides the link and never shows it again; initViews calls it last, so it overrides
     * any visibility set earlier there.
     */
    private void hideSupportBankIfUnsupported()
    {
        SupportBusinessManager supportBusinessManager = SupportBusinessManager.getInstance(getApplicationContext());
        if (supportBusinessManager.isSupportBankHidden())
        {
            supportBankView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads overlayView, which initViews assigns, so initViews must already have run. Each call
     * builds a fresh bcrView and replaces whatever the preview container held.
     */
    private void initScanView(Bundle savedInstanceState)
    {
        // Created once and reused when the view is rebuilt after a configuration change.
        if (cameraConfigurationManager == null)
        {
            cameraConfigurationManager = new CameraConfigurationManager(self);
        }
        
        Point point = cameraConfigurationManager.getScreenResolution();
        // The overlay turns the current screen resolution into a scan rectangle, and the builder
        // below uses that same rectangle as the recognition bounding box, so the frame the user
        // sees matches the recognized area.
        Rect rect = overlayView.getScanRect(point.x, point.y);
        LogC.debug(TAG, "BCR mScanRect ----" + rect + " width " + (rect.right - rect.left) + " height " + (rect.bottom - rect.top));
        
        bcrView = new CustomView.Builder().setContext(self)
            .setBoundingBox(rect)
            .setRecMode(1)
            .setResultType(0)
            .setOnBcrResultCallback(bcrResultCallback)
            .build();
        // The new view gets its onCreate before it is attached; later lifecycle calls are
        // forwarded from this activity's own lifecycle methods.
        bcrView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.bank_card_preview);
        // Clearing the container first means a rebuild replaces the old view instead of stacking a
        // second preview on top of it.
        frameLayout.removeAllViews();
        frameLayout.addView(bcrView, params);
    }
    
    private void openSupportBankPage(String eventAction)
    {
        WalletWebViewIntentData supportBankWalletWebViewIntentData = new WalletWebViewIntentData();
        String title = getString(R.string.input_num_support_bank);
        String url = "";
        // Only the ACTION_HUAWEI_PAY_SUPPORT_BANK page shows a back arrow; the other two pages get
        // their URL by key with an empty default.
        if (ACTION_HUAWEI_PAY_SUPPORT_BANK.equals(eventAction))
        {
            url = WebViewActivityUtil.getSupportBankUrl();
            supportBankWalletWebViewIntentData.setShowBackArrow(true);
        }
        else if (ACTION_UNION_PAY_SUPPORT_BANK.equals(eventAction))
        {
            url = WebViewActivityUtil.getUrlByKey("UnionPaySupBank_cn", "");
        }
        else if (ACTION_YEE_PAY_SUPPORT_BANK.equals(eventAction))
        {
            url = WebViewActivityUtil.getUrlByKey("YeePaySupBank_cn", "");
        }
        
        supportBankWalletWebViewIntentData.setUrl(url);
        supportBankWalletWebViewIntentData.setTitle(title);
        supportBankWalletWebViewIntentData.setShareEnable(false);
        WalletWebViewActivity.launch(this, supportBankWalletWebViewIntentData);
        // The track event is reported on every launch, whichever action chose the URL.
        HiReportServerUtil.reportTrackEvent(this, TAG, "support_bank", null, null, null, null);
        
    }
    
    private void startAccountAuth()
    {
        AccountComonUtil.startGuardianAuth(this, null, REQUEST_CODE_AUTH);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The language plugin is re-initialized before super so that the resource strings fetched
        // below follow the new configuration.
        new LanguagePlugin().activityInit(this);
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged", false);
        // The checkbox and its label are restored from isLightOn, which onClick keeps in step with
        // the checkbox.
        if (lightButton != null)
        {
            if (isLightOn)
            {
                lightButton.setChecked(true);
                lightTextView.setText(getResources().getString(R.string.bank_card_scan_off));
            }
            else
            {
                lightButton.setChecked(false);
                lightTextView.setText(getResources().getString(R.string.bank_card_scan_light_tips));
            }
            
            if (null != lightGroupView)
            {
                lightGroupView.setContentDescription(lightTextView.getText());
            }
        }
        
        // The old view is paused and destroyed before a new one is built for the new screen size;
        // the replacement is resumed directly, because the activity is already running.
        bcrView.onPause();
        bcrView.onDestroy();
        initScanView(savedInstanceState);
        bcrView.onResume();
    }
    
    /**
     * Called in onCreate before super.onCreate, because Window.requestFeature must be called
     * before any content is set.
     */
    private void setupWindow()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Window window = getWindow();
        
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(9);
        
        // Order matters: setNavigationBarTranslucent sets the decor flags after setStatusBarColor,
        // so the final flags are LAYOUT_FULLSCREEN, LAYOUT_HIDE_NAVIGATION and LAYOUT_STABLE.
        setStatusBarColor();
        
        setNavigationBarTranslucent();
    }
    
    /**
     * Also called from onResume, because onStop unregisters the listener under the same TAG.
     */
    private void registerHomeReceiver()
    {
        SystemBroadcastManager.registerHomeListener(TAG, homePressedListener);
    }
    
    private void setNavigationBarTranslucent()
    {
        LogC.info(TAG, " setNavigationBarTranslucent", false);
        Window window = getWindow();
        int flag = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Both translucent flags are cleared, including the navigation one added in setupWindow,
        // so that the transparent bar colors drawn via FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(flag);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ARGB 0x00000000 is fully transparent, so the camera preview shows through the navigation
        // bar.
        window.setNavigationBarColor(0x00000000);
    }
    
    private void setStatusBarColor()
    {
        LogC.info(TAG, " setStatusBarColor", false);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0x00000000);
        getWindow().getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    
    /**
     * Starts guardian authentication only for an unverified child account that has not passed it
     * yet and only for entranceType 21. For example, if the screen was opened by quick swipe on a
     * locked screen, the auth screen opens 1800 ms later; otherwise it is posted with a delay of
     * 0.
     */
    private void scheduleDelayedAuth()
    {
        if (AccountComonUtil.isChildAccount() && !AccountComonUtil.isAccountVerified() && !guardianAuthPassed
            && 21 == entranceType)
        {
            // Wait longer when started by quick swipe on a locked screen
            int delayTime = 0;
            if (QuickSwipeUtil.getInstance().isQuickSwipeStarted() && KeyguardUtil.isScreenLocked(this))
            {
                LogC.debug(TAG, "The screen is locked");
                delayTime = 1800;
            }
            // A Handler created here posts to the looper of the calling thread, so even with a
            // delay of 0 the auth screen opens only after onCreate returns.
            new Handler().postDelayed(() -> startAccountAuth(), delayTime);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Stored first so that initScanView and onConfigurationChanged use the same bundle.
        this.savedInstanceState = savedInstanceState;
        setupWindow();
        
        SafeIntent safeintent = new SafeIntent(getIntent());
        
        callbackId = safeintent.getStringExtra("event_callback_id");
        eventId = safeintent.getStringExtra("event_id");
        unionPayEvent = safeintent.getBooleanExtra("event_is_union_id", false);
        bankAidl = safeintent.getBooleanExtra("bank_aidl", false);
        // entranceType and channel are both read from the "key_enterance" extra, with a default of
        // 0; channel is what addReportParams and onResume report.
        entranceType =
            SecureCommonUtil.getIntExtra(safeintent, "key_enterance", 0);
        channel =
            SecureCommonUtil.getIntExtra(safeintent, "key_enterance", 0);
        processStartTimestamp = safeintent.getStringExtra("wallet_process_start_timestamp");
        guardianAuthPassed = safeintent.getBooleanExtra("guardianAuth", false);
        // A missing or empty timestamp is replaced by the current time in milliseconds, so
        // logPrefix always has a value, for example
        // "BindBankCardProcess|<millis>|BankCardCapture|".
        if (TextUtils.isEmpty(processStartTimestamp))
        {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        
        logPrefix = "BindBankCardProcess" + '|' + processStartTimestamp + '|' + "BankCardCapture" + '|';
        
        // super.onCreate runs after the window setup and after the extras are read, since
        // initViews uses eventId and entranceType.
        super.onCreate(savedInstanceState);
        // bcrView is built only after super.onCreate.
        initScanView(this.savedInstanceState);
        registerHomeReceiver();
        
        // Foreground dispatch is set up here; onPause and onResume forward to the manager
        // afterwards.
        nfcCardReaderManager = new NFCCardReaderManager(this, null);
        nfcCardReaderManager.setupForegroundDispatch();
        
        LogC.info(TAG, logPrefix + "Start BankCardCaptureActivity entranceType is " + entranceType, false);
        
        KeyguardUtil.acquireWakeLock(this, "BankCardCaptureActivity WakeLock Tag");
        
        // Scheduled last, so the recognition view and the listeners are in place before any auth
        // screen opens.
        scheduleDelayedAuth();
    }
    
    /**
     * Posts the hand-off rather than running it inline, so it runs after the recognition callback
     * has returned.
     */
    private void returnScanResult(final String cardNumber)
    {
        LogC.info(TAG, "BankCardCaptureActivity.nextActivity()", false);
        new Handler().post(new Runnable()
        {
            public void run()
            {
                LogC.info(BankCardCaptureActivity.TAG, "BankCardCaptureActivity.nextActivity().post(Runnable)", false);
                
                Intent intent = new Intent();
                // The caller's own extras are copied back, and the card number is added under its
                // own key.
                intent.putExtras(new SafeIntent(getIntent()));
                intent.putExtra("dalravex.bankcard.scanResult", cardNumber);
                setResult(13274385, intent);
                EventDispatchManager.getInstance().dispatchEvent(callbackId,
                    IEventType.TYPE_CAMERA_IDENTIFY_CARD, intent);
                // The callback entry is removed right after the result is dispatched; onDestroy
                // removes it again as well.
                EventDispatchManager.getInstance().removeEvent(callbackId);
                finish();
            }
            
        });
    }
    
    /**
     * Both home variants do the same thing, and only when bankAidl is set; otherwise they only
     * log.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener()
    {
        @Override
        public void onHomeLongPressed()
        {
            LogC.info(TAG, "onHomeLongPressed", false);
            if (bankAidl)
            {
                EventDispatchManager.getInstance().dispatchEvent(callbackId,
                    IEventType.TYPE_CAMERA_BACK_PRESSED, null);
            }
        }
        
        @Override
        public void onHomePressed()
        {
            LogC.info(TAG, "onHomePressed", false);
            if (bankAidl)
            {
                EventDispatchManager.getInstance().dispatchEvent(callbackId,
                    IEventType.TYPE_CAMERA_BACK_PRESSED, null);
            }
        }
    };
    
    public CustomView.OnBcrResultCallback bcrResultCallback = new CustomView.OnBcrResultCallback()
    {
        @Override
        public void onBcrResult(MLBcrCaptureResult mlBcrCaptureResult)
        {
            // Only this error code stops the callback; any other code carries on as a normal
            // result.
            if (10101 == mlBcrCaptureResult.getErrorCode())
            {
                // Initializing the camera fails.
                LogC.error(TAG, "MLBcrCaptureCallBack INIT_CAMERA_FAILED: " + mlBcrCaptureResult.getErrorCode(),
                    false);
                return;
            }
            
            // This is the same child-account gate as scheduleDelayedAuth, without the entrance
            // check. Results are dropped while bcrView keeps running, so scanning goes on until
            // authentication passes.
            if (AccountComonUtil.isChildAccount() && !AccountComonUtil.isAccountVerified() && !guardianAuthPassed)
            {
                return;
            }
            
            // Recognition is paused before the hand-off, which is posted and runs later.
            bcrView.onPause();
            vibrateOnDetect();
            CardResultInfoManager cardResultInfoManager = CardResultInfoManager.getInstance();
            // The singleton is cleared so that no data from an earlier scan stays next to this
            // card's bitmap.
            cardResultInfoManager.clear();
            cardResultInfoManager.setNumberBitmap(mlBcrCaptureResult.getNumberBitmap());
            
            returnScanResult(mlBcrCaptureResult.getNumber());
        }
    };
    
    /**
     * Uses the device vibrator effect when the helper reports support; otherwise it plays
     * VIBRATE_PATTERN once (repeat index -1). The listed failures are only logged, and the scan
     * result is still returned.
     */
    private void vibrateOnDetect()
    {
        if (HwVibratorUtil.isSupportHwVibrator())
        {
            HwVibratorUtil.vibrate(HwVibratorUtil.SCAN_EFFECT);
        }
        else
        {
            try
            {
                Vibrator vibrator = (Vibrator) getSystemService("vibrator");
                vibrator.vibrate(VIBRATE_PATTERN, -1);
            }
            catch (IllegalStateException e)
            {
                LogC.warn(TAG, logPrefix + "System services not available to Activities before onCreate() ", e, false);
            }
            catch (ClassCastException e)
            {
                LogC.warn(TAG, logPrefix + "Exception while cast to vibrate: ", e, false);
            }
            catch (SecurityException e)
            {
                LogC.error(TAG,
                    logPrefix
                        + "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.",
                    false);
            }
            catch (NoClassDefFoundError e)
            {
                LogC.errorWithCause(TAG, logPrefix + "onCardDetected() error: no class def found error", e, false);
            }
        }
    }
    
    /**
     * Adds the entrance channel to every report built by the base class.
     */
    @Override
    public void addReportParams(Map<String, String> eventMap)
    {
        super.addReportParams(eventMap);
        eventMap.put("channel", String.valueOf(channel));
    }
    
    @Override
    public void initCapture()
    {
        
    }
    
    /**
     * The flag is set before super runs, so the base class sees capture as stopped during its own
     * stop handling.
     */
    @Override
    public void stopCapture()
    {
        captureStopped = true;
        super.stopCapture();
        
    }
    
    @Override
    public void releaseCapture()
    {
        
    }
    
    @Override
    public void resumeCapture()
    {
        super.resumeCapture();
    }
    
    /**
     * Returns false because frames are decoded by bcrView's callback and not by this class.
     */
    @Override
    public boolean needsDecode()
    {
        return false;
    }
    
    @Override
    public void onHomeReturnArrowClick()
    {
        super.onHomeReturnArrowClick();
        LogC.info(TAG, logPrefix + "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
        // Reported under the same "back_Key" event as onBackPressed, so both exits count together.
        HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
    }
    
    @Override
    public void initLightViews()
    {
        lightButton = (CheckBox) findViewById(R.id.btn_light);
        // Without a camera flash the button is hidden, but it is still reset and its label is
        // still looked up below.
        if (!getPackageManager().hasSystemFeature("android.hardware.camera.flash"))
        {
            lightButton.setVisibility(View.GONE);
        }
        
        // default is closed
        lightButton.setChecked(false);
        lightTextView = findViewById(R.id.btn_light_tv);
        if (ElderModeUtil.isElderMode())
        {
            // In elder mode the label uses a fixed 28 dip size.
            lightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }
    }
    
    @Override
    public void initViews()
    {
        setContentView(R.layout.card_bank_reco_activity);
        UiUtil.adaptLayout(findViewById(R.id.bank_hwtoolbar));
        UiUtil.adaptLayout(findViewById(R.id.content_view));
        inputByUserView = findViewById(R.id.input_by_user);
        supportBankView = findViewById(R.id.support_bank);
        contentTipsView = findViewById(R.id.content_tips);
        if (ElderModeUtil.isElderMode())
        {
            inputByUserView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            supportBankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            contentTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }
        cardFrameView = findViewById(R.id.card_frame_view);
        lightGroupView = findViewById(R.id.btn_light_group);
        // overlayView must be set here before initScanView asks it for the scan rectangle.
        overlayView = (BankCardOverlayView) findViewById(R.id.overlayview);
        // For the NFC event, a verified account gets the external label only when entranceType is
        // 500010. An unverified account always gets that label plus the usage tips.
        if (!TextUtils.isEmpty(eventId) && eventId.equals("event_id_nfc"))
        {
            if (AccountComonUtil.isAccountVerified())
            {
                int titleId = R.string.wallet_camera_input_by_user_nfc;
                if (500010 == entranceType)
                {
                    titleId = R.string.wallet_camera_input_by_user_nfc_external;
                }
                String string = getResources().getString(titleId);
                inputByUserView.setText(string.toUpperCase(Locale.getDefault()));
            }
            else
            {
                String string = getResources().getString(R.string.wallet_camera_input_by_user_nfc_external);
                inputByUserView.setText(string.toUpperCase(Locale.getDefault()));
                contentTipsView.setText(getResources().getString(R.string.wallet_camera_use_tips));
            }
            
        }
        // This block runs after the NFC block, so for a verified account without full function it
        // overrides that label and also hides the support-bank link.
        if (!CommonUtil.isFullFunction())
        {
            if (AccountComonUtil.isAccountVerified())
            {
                String string = getResources().getString(R.string.wallet_camera_input_by_user);
                inputByUserView.setText(string.toUpperCase(Locale.getDefault()));
                supportBankView.setVisibility(View.GONE);
            }
        }
        inputByUserView.setOnClickListener(this);
        supportBankView.setOnClickListener(this);
        lightGroupView.setOnClickListener(this);
        // contentViewTop is worked out in two steps. Example: original 400, second notch value 80,
        // status bar 60, toolbar top margin 20. On a notch screen 400-80=320, then 320+60-20=360.
        // Without a notch it is 400-20=380.
        int oriContentViewTop = contentViewTop;
        boolean isNotch = false;
        if (PhoneDeviceUtil.isNotchScreen())
        {
            int[] sizeNotch = PhoneDeviceUtil.getNotchSize();
            // The notch array counts only when it has exactly two entries; its second entry is
            // then subtracted.
            if ((sizeNotch != null) && (sizeNotch.length == 2))
            {
                isNotch = true;
            }
            if (isNotch)
            {
                contentViewTop = oriContentViewTop - sizeNotch[1];
            }
        }
        LogC.info(TAG, logPrefix + "isNotch " + isNotch + ",contentViewTop is " + contentViewTop + ",oriContentViewTop "
            + oriContentViewTop, false);
        this.overlayView.setCardFrameView(cardFrameView);
        toolbar = findViewById(R.id.bank_hwtoolbar);
        if (ElderModeUtil.isLargeTitleMode())
        {
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
        }
        setActionBar(toolbar);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setTitle(R.string.wallet_camera_add_bankcard);
        // ColorDrawable(0) makes the action bar background transparent over the preview.
        this.getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        if (null != toolbar)
        {
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            if (null != params && params instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                int statusBardHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this);
                if (isNotch)
                {
                    contentViewTop += statusBardHeight - marginParams.topMargin;
                }
                else
                {
                    contentViewTop = oriContentViewTop - marginParams.topMargin;
                }
                
                LogC.info(TAG, logPrefix + "statusBardHeight " + statusBardHeight + ",topMargin is " + marginParams.topMargin
                    + ",contentViewTop is " + contentViewTop, false);
                // The toolbar's top margin becomes the status bar height, because the window is
                // laid out under the transparent status bar.
                marginParams.topMargin = statusBardHeight;
                toolbar.setLayoutParams(marginParams);
            }
        }
        // Entrance types 42 and 48 hide both the support-bank link and the manual-input link.
        if ((entranceType == 42)
            || (entranceType == 48))
        {
            supportBankView.setVisibility(View.GONE);
            inputByUserView.setVisibility(View.GONE);
        }
        hideSupportBankIfUnsupported();
        // Announced through TalkBack once the layout is set up.
        TalkBackUtils.announce(getString(R.string.wb_talkback_bank_card_scan));
    }
    
    /**
     * switchLight is called only when the current state differs, so repeated calls with the same
     * value leave the light alone; nothing happens before bcrView exists.
     */
    @Override
    public void setFlashLight(boolean isChecked)
    {
        if (null != bcrView && bcrView.getLightStatus() != isChecked)
        {
            bcrView.switchLight();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // super runs first, and the track and process reports are sent afterwards.
        super.onBackPressed();
        LogC.info(TAG, logPrefix + "Quit ActiveCardActivity on backPressed.", false);
        HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG,
            "back_key_press", "", "", 1);
    }
    
    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        // Manual input is started without any fast-click guard.
        if (R.id.input_by_user == id)
        {
            startInputByUser();
            HiReportServerUtil.reportTrackEvent(this, TAG, "start_input_by_user", null, null, null, null);
            NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG,
                "action_click_input_by_user", "", "", 1);
            
        }
        else if (R.id.support_bank == id)
        {
            // Every return path still calls clickOnView, so the analytics instrumentation sees
            // each click.
            if (NoDoubleClickUtils.isFastClick())
            {
                LogC.info(TAG, "jumpSupportCardListWeb fast", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The NFC flow has a second, per-view double-click guard; any eventId other than the
            // two handled here opens nothing.
            if ("event_id_nfc".equals(eventId))
            {
                if (WalletDoubleClickUtil.isDoubleClick(id))
                {
                    LogC.info(TAG, "double click", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                LogC.info(TAG, "BankCardCaptureActivity.onClick.NFC", false);
                NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG,
                    "action_click_support_bank", "", "", 1);
                openSupportBankPage(ACTION_HUAWEI_PAY_SUPPORT_BANK);
                
            }
            else if ("event_id_pay".equals(eventId))
            {
                LogC.info(TAG, "BankCardCaptureActivity.onClick.PAY", false);
                if (unionPayEvent)
                {
                    openSupportBankPage(ACTION_UNION_PAY_SUPPORT_BANK);
                    
                }
                else
                {
                    openSupportBankPage(ACTION_YEE_PAY_SUPPORT_BANK);
                }
            }
        }
        else if (R.id.btn_light_group == id)
        {
            LogC.info(TAG, "BankCardCaptureActivity.onClick.btn_light_tv", false);
            if (null != lightButton)
            {
                // After the checkbox flips, isLightOn, the label and the accessibility description
                // are updated to match, and onConfigurationChanged later restores them from
                // isLightOn.
                lightButton.setChecked(!lightButton.isChecked());
                if (lightButton.isChecked())
                {
                    isLightOn = true;
                    lightButton.setChecked(true);
                    lightTextView.setText(getResources().getString(R.string.bank_card_scan_off));
                }
                else
                {
                    isLightOn = false;
                    lightButton.setChecked(false);
                    lightTextView.setText(getResources().getString(R.string.bank_card_scan_light_tips));
                }
                
                if (null != lightGroupView)
                {
                    lightGroupView.setContentDescription(lightTextView.getText());
                }
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Success requires RESULT_OK and a non-empty "idToken" extra; anything else is reported as
        // a failure and closes the screen.
        if (REQUEST_CODE_AUTH == requestCode)
        {
            SafeIntent inTent = new SafeIntent(data);
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(inTent.getStringExtra("idToken")))
            {
                guardianAuthPassed = true;
                ChildAccountAuthBiUtil.report("SUCCESS", TAG, "", entranceType + "");
            }
            else
            {
                ChildAccountAuthBiUtil.report("FAIL", TAG, "", entranceType + "");
                finish();
            }
        }
    }
    
    @Override
    public void onDestroy()
    {
        LogC.info(TAG, "onDestroy()", false);
        super.onDestroy();
        // The callback entry and the home listener are released here as well, in case no result
        // was returned, and bcrView is destroyed last.
        EventDispatchManager.getInstance().removeEvent(callbackId);
        SystemBroadcastManager.unregisterHomeListener(TAG, homePressedListener);
        bcrView.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        LogC.info(TAG, "onPause()", false);
        // bcrView and the NFC manager are paused after super.onPause.
        bcrView.onPause();
        nfcCardReaderManager.onPause();
    }
    
    @Override
    public void onResume()
    {
        LogC.info(TAG, "onResume()", false);
        super.onResume();
        bcrView.onResume();
        
        nfcCardReaderManager.onResume();
        // The home listener is registered again because onStop unregisters it; the start event,
        // with channel, is reported on every resume, not just the first.
        registerHomeReceiver();
        HiReportServerUtil.reportTrackEvent(this, TAG,
            "bankCardCaptureActivity_start", null, channel + "", null, null);
        
    }
    
    @Override
    public void onStart()
    {
        LogC.info(TAG, "onStart()", false);
        super.onStart();
        // bcrView gets its onStart after the activity's own.
        bcrView.onStart();
    }
    
    @Override
    public void onStop()
    {
        LogC.info(TAG, "onStop()", false);
        super.onStop();
        bcrView.onStop();
        // The home listener is unregistered when the screen is no longer visible, so home presses
        // are not forwarded while stopped.
        SystemBroadcastManager.unregisterHomeListener(TAG, homePressedListener);
    }
    
    /**
     * Gives static access to TAG.
     */
    public static String getTag()
    {
        return TAG;
    }
}
