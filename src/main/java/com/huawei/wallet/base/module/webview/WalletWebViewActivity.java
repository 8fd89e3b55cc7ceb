/*
 * Hosts an in-app web page: it reads a WalletWebViewIntentData from the launching intent,
 * validates it, prepares an H5ContainerView's WebView (settings, title bar, system bars,
 * JavaScript objects, clients) and then loads the configured URL. Static launch helpers build that
 * intent and start either this class or WalletWebViewActivityNoReCreate. While a page runs,
 * SafeWebViewListenerImpl drives a ten-second load timeout, title updates and URL interception,
 * and the back key walks web history through several special cases before the screen closes. Pages
 * push share content back through registered JavaScript objects, and the share methods send it to
 * a dialog or the system share sheet. EventBus events reload the page, close screens opened with a
 * matching flagComeFrom, and relay WebRTC errors; onCreate registers for them and onDestroy
 * unregisters and releases bridges, timers and handlers.
 */
package com.huawei.wallet.base.module.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.hms.ads.jsb.JsbConfig;
import com.huawei.hms.ads.jsb.PPSJsBridge;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.bi.walletkit.pay.WalletKitBIPayUploadManager;
import com.huawei.pay.logic.bi.walletkit.pay.WalletKitBiPayInterface;
import com.huawei.pay.logic.bi.walletkit.thirdinterface.ThirdPayInterface;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.sms.querymessageparserule.MessageParseJsInterface;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.ui.setting.ShareOverseasDialogActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.ShareUtil;
import com.huawei.petalpay.jsb.adapter.browser.JSBBridge;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.PassCardManagerApi;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.bundle.hbm.agd.DFAgdApi;
import com.huawei.wallet.base.common.network.NetworkChangeLiveData;
import com.huawei.wallet.base.eventbus.ReloadEvent;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.inter.IOnReceivedHttpErrorListener;
import com.huawei.wallet.base.module.webview.inter.IShareInterface;
import com.huawei.wallet.base.module.webview.jsinterface.AccessCardJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.jsinterface.DiscountTrafficJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.HwPrivacyJs;
import com.huawei.wallet.base.module.webview.jsinterface.MembershipCardJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.QueryUserDataJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.ShareJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.StartPayStatusJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.VenusJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAppCenterJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletApplyBankCardJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAuthJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicAbilityJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletDeviceInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletGasStationJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletMyCenterJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletPpsListJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTransportationCardJsInterface;
import com.huawei.wallet.base.module.webview.util.KeyBoardStateManager;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.base.module.webview.vmalllogin.VmallSafeWebViewClient;
import com.huawei.wallet.base.module.webview.vmalllogin.VmallWebViewActivity;
import com.huawei.wallet.base.module.webview.vmalllogin.WalletWebviewVMallLogin;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.jssdk.service.hms.HmsCoreApi;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.WebRtcExceptionEvent;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ContactUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.RefuelHiAnalyticsUtil;
import com.huawei.wallet.util.StartActivityUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * WebView统一入口
 *
 */
public class WalletWebViewActivity extends WalletPayWebViewBaseActivity implements IShareInterface,
        PayBackInterface, AccountStateListener {

    /**
     * Extra key under which dismissShareDialog stores the Wb image URL, only in the branch where
     * the page supplied a share image.
     */
    public static final String SHARE_WB_IMA_URL_KEY = "share_wb_ima_url";

    /**
     * Packaged asset pages are loaded directly by initWebView, which then returns early, so the
     * WebView settings, clients, container load, open report and account observer below that point
     * are skipped for them.
     */
    public static final String ANDROID_ASSET_URL_PREFIX = "file:///android_asset/";

    public static final String FILE_URL_PREFIX = "file:///";

    /**
     * Extra key for the page's share image URL; an empty image URL selects the text-only share
     * branches.
     */
    public static final String SHARE_IMA_URL_KEY = "share_ima_url";


    /**
     * Substring looked for anywhere in a starting URL; on a match onPageStarted pads the container
     * by 16 dp on every side.
     */
    public static final String WEKNOW_URL_HOST = "consumer-tkb.huawei.com/weknow";


    /**
     * Key under which buildIntent stores the serializable intent data and checkDataValidate reads
     * it back.
     */
    public static final String INTENT_DATA_KEY = "WalletWebViewActivity_intent_data_key";

    public static final String TAG = "WalletWebViewActivity";

    //to notify the page from which the WalletWebViewActivity is launched , to react properly ,
    // this key is to represent the value in bundle
    public static final String TARGET_FRAGMENT_VALUE_KEY = "targetFragmentValue";

    /**
     * When the current WebView URL contains this text (or REFUEL_CN_FLAG or RECHARGE_H5_FLAG),
     * onKeyDown hands the back key to the page's listenPhoneBackBtn function instead of the
     * activity.
     */
    public static final String PHONE_BACK_BTN_PARAM = "phoneBackBtn";

    /**
     * For a URL containing this text that exactly equals the starting URL, onKeyDown does not hand
     * back to the page; it turns off canGoBack so the back key closes the screen.
     */
    public static final String REFUEL_CN_FLAG = "refuel_cn";

    /**
     * Used in three places: back-key handover in onKeyDown, DiscountTrafficJSInterface
     * registration together with PRODUCT_HANDLING_CMCC_FLAG, and onPayBack ignoring a
     * PAY_RESULT_CODE result.
     */
    public static final String RECHARGE_H5_FLAG = "rechargeH5";

    /**
     * onPayBack drops a PAY_RESULT_CODE result for URLs containing this text instead of reloading
     * them with a result parameter.
     */
    public static final String REFUEL_H5_FLAG = "refuelH5";

    /**
     * Only a starting URL containing both this and RECHARGE_H5_FLAG gets the
     * DiscountTrafficJSInterface.
     */
    public static final String PRODUCT_HANDLING_CMCC_FLAG = "productHandlingCMCC";

    /**
     * When the current URL contains this query text, onPause calls the page's listenSwitchAppOut
     * function.
     */
    public static final String PAST_CALLBACK_PARAM = "past_callback=true";

    /**
     * Either this text in the URL or the intent data's append flag makes initWebView rewrite the
     * URL through WalletWebViewActivityUtil.appendClientVersion before loading.
     */
    public static final String APPEND_CLIENT_VERSION_PARAM = "appendClientVersion=true";

    /**
     * Result code that onPayBack ignores for recharge and refuel pages.
     */
    public static final int PAY_RESULT_CODE = 30000;

    /**
     * Bundle key sent to the wallet main screen, always with value "1", when the intent data's
     * target fragment equals TARGET_ACTIVITY_FRAGMENT_VALUE.
     */
    public static final String TARGET_KEY = "target";

    /**
     * Key looked up in the SYS_INFO_DIC_NAME dictionary; URLs matching its value are opened in the
     * external browser by shouldOverrideUrlLoading.
     */
    public static final String MANUAL_ASSISTANCE_KEY = "manualAssistance";

    /**
     * Target-fragment value that makes both back paths return to the wallet main screen with a
     * bundle instead of only finishing.
     */
    public static final String TARGET_ACTIVITY_FRAGMENT_VALUE = "1";

    /**
     * Extra key carrying isFaceToFaceShare to the share dialog in the image branch.
     */
    public static final String SHARE_FACE_TO_FACE_KEY = "share_face_to_face";


    /**
     * Value put under TARGET_FRAGMENT_VALUE_KEY when returning to the wallet main screen.
     */
    public static final String BACK_TO_TARGET_VALUE = "1";

    /**
     * Static, so shared by every instance and kept across launches; -1 means unset, and
     * registerJsInterfaces adds the access-card object only when this is not -1 and both ids are
     * non-empty.
     */
    public static int accessCardType = -1;

    /**
     * Static primary id read by registerJsInterfaces; must be set through its setter before the
     * page's JavaScript objects are registered.
     */
    public static String accessCardPrimaryId;

    /**
     * Static secondary id, same rule as the primary id.
     */
    public static String accessCardSecondaryId;

    /**
     * Dictionary name that makes initData set up a PPSJsBridge on the WebView.
     */
    public static final String WALLET_PPS_DIC_NAME = "wallet_pps";

    /**
     * Analytics event name used by reportShareBi each time the share flow starts.
     */
    public static final String SHARE_BI_REPORT_EVENT = "wallet_bi_share_report";

    /**
     * Value returned by getPassStatus for IS_SUPPORT_PAYJSB_KEY that makes checkPayJsbSupport add
     * the JSBBridge.
     */
    public static final int RESULT_NOT_SUPPORTED = -2;

    /**
     * Created only by addJsBridge; any previous bridge is destroyed before replacement, and
     * onDestroy destroys the last one.
     */
    public JSBBridge jsBridge;

    /**
     * Set by checkDataValidate; almost every method below dereferences it without a null check, so
     * they rely on onCreate having passed validation.
     */
    public WalletWebViewIntentData intentData;

    /**
     * Root container found in initView; holds the SafeWebView that nearly every method works on.
     */
    public H5ContainerView containerView;

    public static final String SHARE_DESCRIPTION_KEY = "share_description";

    public static final String SHARE_WB_DESCRIPTION_KEY = "share_wb_description";

    public static final String SHARE_FROM_BLANK_CARD_KEY = "share_from_blank_card";

    public static final String SHARE_URL_KEY = "share_url";

    /**
     * Dictionary name holding the manual-assistance URL value.
     */
    public static final String SYS_INFO_DIC_NAME = "sysinfor";

    public static final String SHARE_TITLE_KEY = "share_title";

    public static final String SHARE_WB_TITLE_KEY = "share_wb_title";

    /**
     * Dictionary name for which initData registers AGD JavaScript, onActivityResult forwards
     * results and onDestroy releases the AGD API.
     */
    public static final String WALLET_AGD_DIC_NAME = "wallet_agd";

    /**
     * Id from JsClientApi.createApi; initWebView destroys any previous id before creating a new
     * one, since onReload can rerun it, and onDestroy destroys the last.
     */
    public String jsApiId;

    /**
     * Captured the first time onPrepareOptionsMenu runs on a large screen; its item 0 is the share
     * item that updateShareMenuItem shows or hides.
     */
    public Menu optionsMenu;

    /**
     * When true, initWebView installs VmallSafeWebViewClient instead of SafeWebViewClient; it must
     * be set before initWebView runs to take effect.
     */
    public boolean isComeFromVmallRecommend = false;

    /**
     * EventBus event that closes every open instance whose own flagComeFrom equals the event's;
     * the two codes are optional and are either both set or both null, depending on the
     * constructor.
     */
    public static class FinishActivityEvent {

        public final String flagComeFrom;

        /**
         * Null when built with the one-argument constructor; notifyFinish only uses the codes when
         * both are non-null.
         */
        public final Integer requestCode;

        public final Integer resultCode;

        /**
         * Single-flag form: the receiving activity finishes without setting a result.
         */
        public FinishActivityEvent(@NonNull String flagComeFrom) {
            this.flagComeFrom = flagComeFrom;
            this.requestCode = null;
            this.resultCode = null;
        }

        /**
         * Result form: the receiver sets resultCode, closes the activity it started with
         * requestCode, then finishes.
         */
        public FinishActivityEvent(@NonNull String flagComeFrom, int requestCode,int resultCode) {
            this.flagComeFrom = flagComeFrom;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    /**
     * Pass status key queried on a pool thread to decide whether the JSBBridge is added.
     */
    public static final String IS_SUPPORT_PAYJSB_KEY = "is_support_payjsb";

    /**
     * Share fields start empty and are filled by the share callbacks that the page's JavaScript
     * triggers; the share flows read them later.
     */
    public String shareTitle = "";

    public String shareDescription = "";

    public String shareUrl = "";

    /**
     * Guards updateTitleBar so the fallback title is set only once, because updateTitleBar also
     * runs on every onResume.
     */
    public boolean isTitleSet = false;

    /**
     * Set true in onPageFinished; while false, both exit paths send reportPageExit for the
     * unfinished page.
     */
    public boolean pageLoadFinished = false;

    public String shareImageUrl = "";

    /**
     * Set by setShareEnabled; when true the timeline and session share paths send a screenshot of
     * the container instead of a link or image.
     */
    public boolean isScreenShare = false;

    /**
     * Request code for the share dialog; onActivityResult restores the navigation bar colour for
     * it and, on result 999 with clickFaceToFace, runs showQrCode in the page.
     */
    public static final int REQUEST_CODE_SHARE = 10000;

    public boolean isFaceToFaceShare;

    /**
     * Created while the activity is constructed, so it is tied to the main thread; the
     * load-timeout task posts to it, and onDestroy removes everything still queued.
     */
    public Handler mainHandler = new Handler();

    /**
     * Replaced on each scheduleLoadTimeout call and cancelled by cancelLoadTimer; a cancelled
     * Timer cannot be reused, which is why a new one is built every time.
     */
    public Timer loadTimeoutTimer;

    /**
     * Large-screen share state; updateShareMenuItem mirrors it onto menu item 0.
     */
    public boolean shareMenuEnabled = false;

    public static int REFRESH_INTERVAL_MS = 1000;

    public PPSJsBridge ppsJsBridge;

    /**
     * Set by onRestart and consumed by onResume together with ShareUtil's waiting-restart flag.
     */
    public boolean isRestarted;

    /**
     * Exact runtime class names allowed to run this onCreate; any other subclass is finished
     * immediately, so a new subclass must be added here by its full name.
     */
    public static final List<String> WHITELIST_ACTIVITY_NAMES = Arrays.asList(WalletWebViewActivity.class.getName(),
            WalletWebViewActivityNoReCreate.class.getName(), VmallWebViewActivity.class.getName(),
            "com.huawei.wallet.business.huaweicard.function.detail.view.CarPaymentWebViewActivity",
            "com.huawei.wallet.business.paychange.function.merge.ui.PensionWebViewActivity",
            "com.huawei.wallet.bankcard.token2onecard.ui.QuickBindCardWebViewActivity",
            "com.huawei.wallet.creditcard.ui.activity.CreditRepayWebViewActivity");

    /**
     * One shared match-parent instance, reused for every view that enterCustomView adds.
     */
    public static final FrameLayout.LayoutParams FULL_SCREEN_LAYOUT_PARAMS;

    /**
     * Registers HmsCoreApi with JsClientApi once at class load, before any instance calls
     * JsClientApi.createApi.
     */
    static
    {
        JsClientApi.registerJsApi(HmsCoreApi.class);
        FULL_SCREEN_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Channel of the previous WebRTC event; used to skip the page notification when a
     * crash-handler event follows an sp-cache event.
     */
    public String lastWebRtcChannel = "";

    /**
     * 长期WebRtc异常类型记录标识
     */
    private static final String WEB_RTC_SP_KEY_NAME = "web_rtc_error_flag";

    /**
     * Created lazily on the first WebRTC event and reused for every later evaluateJavascript call.
     */
    public ValueCallback<String> webRtcCallback;

    /**
     * Last known orientation; initKeyBoardListener seeds it and onConfigurationChanged compares
     * against it.
     */
    public int lastOrientation;

    /**
     * Set on an orientation change so the keyboard-height callback that follows is skipped once
     * instead of moving the WebView's bottom margin.
     */
    public boolean ignoreNextOrientationChange = false;

    /**
     * Set by dealHelpDarkTheme when the URL contains the configured help path; enables the
     * question-aware back handling.
     */
    public boolean isHelpPage = false;

    /**
     * URL with its question parameters removed, last loaded by goBackToPreviousQuestion;
     * isWalletHelpPage compares the current history item with it.
     */
    public String previousHelpUrl;

    /**
     * True when the starting URL is an avoid-login URL; every link then goes through
     * VMallAvoidLoginUtils.handleVmallLoginUrl.
     */
    public boolean isVmallLogin = false;

    public String shareWbTitle;

    public String shareWbDescription;

    public String shareWbUrl;

    public String shareWbImageUrl;

    /**
     * Cleared after the first finished load reaches 100% progress, so reportPageFinished reports
     * at most once per activity.
     */
    public boolean isFirstReportFinished = true;

    /**
     * Starts true; initWebView copies the intent data's setting, and the AGD branch in initData
     * then clears it, running later so it wins; onCreate reads it afterwards in
     * observeNetworkStatus.
     */
    public boolean needObserveNetwork = true;

    /**
     * Image handed over by shareBitmap and saved once storage permission is granted.
     */
    public Bitmap shareBitmap;

    /**
     * Non-null exactly while a fullscreen video view is attached; enterCustomView refuses a second
     * one and exitCustomView does nothing when it is null.
     */
    public View fullscreenVideoView;

    /**
     * Black holder added to the window's decor view for fullscreen video and removed again by
     * exitCustomView.
     */
    public FrameLayout fullscreenHolder;

    public TextView videoTitleView;

    /**
     * When non-null, shown as the title above the fullscreen video.
     */
    public String videoTitle = null;

    /**
     * Callback the WebView gave with the fullscreen view; exitCustomView calls it so the WebView
     * knows the view is gone.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Used for the third-party hint instead of ToastManager when isAbleBanOverLay is false, the
     * same case in which disableOverlayIfNeeded hides overlay windows.
     */
    public FakeToastHelper fakeToastHelper;

    /**
     * Subscribe callback for reload page.
     * @param event reload event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReload(ReloadEvent event) {
        // Runs on the main thread; only a reload event with a live WebView reruns initData, which
        // recreates the JS API id, JavaScript objects, clients and bridges and loads the page
        // again after clearing the WebView's load-url flag.
        LogC.w(TAG, "onReload", false);
        if (event != null && event.getReload()
                && containerView != null
                && containerView.getWebView() != null) {
            containerView.getWebView().setLoadUrl(false);
            initData();
        } else {
            LogC.w(TAG, "onReload else", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFinish(FinishActivityEvent event) {
        // Screens started without a flagComeFrom never close on this event; otherwise an exact
        // flag match is required, so one post closes all open pages launched with that flag and
        // leaves the rest.
        LogC.info(TAG, "finish : " + (event == null ? "null" : event.flagComeFrom));
        if (event == null || intentData == null || TextUtils.isEmpty(intentData.getFlagComeFrom())
           || !TextUtils.equals(intentData.getFlagComeFrom(), event.flagComeFrom)) {
            return;
        }
        // finishActivity closes an activity this one started for result with that request code;
        // the result is set first so it reaches this screen's own caller when it finishes.
        if(event.requestCode !=null && event.resultCode != null){
            setResult(event.resultCode);
            finishActivity(event.requestCode);
        }

        finish();
    }

    /**
     * notifyPhoneBackButton
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void notifyPhoneBackButton() {
        // Asks the page to handle the back key through its listenPhoneBackBtn function; the
        // returned value is only logged, and onKeyDown has already consumed the key.
        containerView.getWebView().evaluateJavascript("javascript:listenPhoneBackBtn()",
                value -> WalletWebViewActivity.onPhoneBackResult(value));
    }

    /**
     * Callback target for listenPhoneBackBtn; the value is ignored.
     */
    public static void onPhoneBackResult(String value) {
        LogC.info(TAG, "keyDownWithH5 evaluate finish ");
    }
    /**
     * Black fullscreen container for video; onTouchEvent returns true, so touches that reach it
     * are consumed rather than falling through to the page drawn beneath it in the decor view.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundResource(android.R.color.black);
        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Above API 27 it finds the platform's internal action_bar view by resource name and clears
     * its background; on older versions it uses getActionBar; a missing bar is skipped in both
     * cases.
     */
    public static void applyTransparentActionBar(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View actionBar = activity.findViewById(UIUtil.getIdentifier("com.android.internal.R$id", "action_bar"));
            if (actionBar != null) {
                actionBar.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            if (activity.getActionBar() != null) {
                activity.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Both branches set the same visibility flags and differ only in navigation bar colour; the
     * dark branch then calls setImmersiveWindow last, so its black navigation bar and its flags,
     * which lack the light-bar bits, replace those set here.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applySystemBarStyle(Activity activity, boolean isDarkMode) {

        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        if (isDarkMode) {
            window.setNavigationBarColor(activity.getResources().getColor(R.color.hwbottomnavigationview_bg));

            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.setNavigationBarColor(activity.getResources().getColor(R.color.emui_color_subbg));

            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        // Translucent status must be cleared and system-bar drawing enabled for the status bar
        // colour set below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (!isDarkMode) {
            // Alpha 0x00 makes the white status bar fully transparent, so content laid out behind
            // it shows through.
            window.setStatusBarColor(0x00FFFFFF);
        } else {
            setImmersiveWindow(window);
        }
    }

    /**
     * Gives another activity the same system-bar style as a page opened with
     * isStatusBarAdaptDarkMode=true.
     */
    public static void setupWindow(Activity activity) {
        // Chooses the dark or light style from the current theme at the moment it is called; it
        // does not follow later theme changes.
        applySystemBarStyle(activity, BaseActionBarUtil.isDarkMode(activity));
    }

    /**
     * Lays content out behind a transparent status bar with a black navigation bar; onResume
     * reapplies it for dark-background pages.
     */
    public static void setImmersiveWindow(Window window) {

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);

        window.setNavigationBarColor(Color.BLACK);

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 全屏播放视频时显示自定义视图
     */
    private void enterCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Follows the WebChromeClient rule that a request made while a custom view is already
        // showing is dismissed at once through its own callback.
        if (fullscreenVideoView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //初始化FrameLayout并将其设置为显示视频
        FrameLayout frame = new FrameLayout(this);
        // Frame stacks the video and the title bar; its layout params here are replaced when it is
        // added to the holder with the full-screen params.
        frame.setLayoutParams(layoutParameters);

        // The back text is made invisible but still gets a listener that leaves fullscreen.
        View titleView = LayoutInflater.from(WalletWebViewActivity.this).inflate(R.layout.webview_video_title, null);
        TextView backText = titleView.findViewById(R.id.tv_title_back);
        backText.setVisibility(View.INVISIBLE);
        videoTitleView = titleView.findViewById(R.id.tv_video_title);
        if (videoTitle != null) {
            videoTitleView.setText(videoTitle);
        }
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomViewFromChrome(WalletWebViewActivity.this);
            }
        });
        // The title is added second, so it is drawn above the video, and both fill the frame.
        frame.addView(view, FULL_SCREEN_LAYOUT_PARAMS);
        frame.addView(titleView, FULL_SCREEN_LAYOUT_PARAMS);

        // Adding the holder to the decor view covers the whole window, action bar included,
        // without touching the page's own layout.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        //将框架的内容设置为视频
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(frame, FULL_SCREEN_LAYOUT_PARAMS);

        //将框架添加到根视图上，让其全屏
        decor.addView(fullscreenHolder, FULL_SCREEN_LAYOUT_PARAMS);

        // setFullScreenFlag(false) sets FLAG_FULLSCREEN to hide the status bar; the callback is
        // kept for exitCustomView and the screen turns to landscape.
        fullscreenVideoView = view;
        setFullScreenFlag(false);
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 退出全屏视频，恢复 WebView 显示并切回竖屏
     */
    private void exitCustomView() {
        // No-op when nothing is shown, so the back text and onHideCustomView can both call it
        // safely.
        if (fullscreenVideoView == null) {
            return;
        }
        // true clears FLAG_FULLSCREEN; the holder is removed before the fields are reset, the
        // WebView is told through the stored callback, and the screen always returns to portrait
        // whatever it was before.
        setFullScreenFlag(true);
        ((FrameLayout) getWindow().getDecorView()).removeView(fullscreenHolder);
        fullscreenHolder = null;
        fullscreenVideoView = null;
        customViewCallback.onCustomViewHidden();
        containerView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * setFlags changes only the bit in the mask: true passes 0 and clears FLAG_FULLSCREEN, false
     * passes the flag and sets it.
     */
    private void setFullScreenFlag(boolean isFullScreen) {
        int flag = isFullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 处理全屏视频播放的 WebChromeClient
     */
    public class MyWebChromeClient extends SafeWebChromeClient {
        /**
         * Routes the WebView's fullscreen video requests into enterCustomView and exitCustomView.
         */
        public MyWebChromeClient(@NonNull SafeWebView webView) {
            super(webView);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            showCustomViewFromChrome(WalletWebViewActivity.this, view, callback);
        }
        /**
         * The WebView shows this empty match-parent frame while fullscreen video buffers.
         */
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(WalletWebViewActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }
        @Override
        public void onHideCustomView() {
            hideCustomViewFromChrome(WalletWebViewActivity.this);
        }
    }

    @Override
    public void onAccountLogin(AccountInfo accountInfo) {
    }

    /**
     * Receives page events from the container; created only in initListener, which sets
     * hostActivity for the avoid-login URL handling.
     */
    public class SafeWebViewListenerImpl extends SafeWebViewListenerAdapter implements ISafeWebViewListener {
        public Activity hostActivity;

        private SafeWebViewListenerImpl() {
        }

        public void setHostActivity(Activity hostActivity) {
            this.hostActivity = hostActivity;
        }

        @Override
        public void onPageFinished(String url) {
            // The timeout is cancelled first so a finished page is never replaced by the
            // load-error view.
            cancelLoadTimeout(WalletWebViewActivity.this);
            String title = containerView.getWebView().getTitle();
            // The H5 title is used only when enabled, non-blank, longer than one character and not
            // part of the URL; for a URL ending in a.b/c, a title "a.b/c" is skipped.
            if (intentData.isShowH5Title() && !StringUtil.isEmpty(title, true) && title.length() > 1
                    && !url.contains(title)) {
                WalletWebViewActivity.this.setTitle(title);
            }
            // Marked loaded before the first-load report, which reads the WebView's progress
            // rather than this flag.
            pageLoadFinished = true;
            reportPageFinishedFromListener(WalletWebViewActivity.this);
            onMenuOptionClick();
        }

        @Override
        public void onPageStarted(String url, Bitmap bitmap) {
            // Each page start restarts the ten-second timer, since scheduleLoadTimeout cancels the
            // previous one.
            startLoadTimeout(WalletWebViewActivity.this);
            // On small screens the share icon is cleared at every page start, so it only reappears
            // when the new page reports share content again.
            if (!PhoneDeviceUtil.isLargeScreen()) {
                WalletWebViewActivity.this.hideHeadImgViewRight(R.drawable.share_icon_selector,
                        R.drawable.share_icon_selector, null);
            }
            if (intentData.getWebViewPageStartListener() != null) {
                intentData.getWebViewPageStartListener().onPageStart(url, WalletWebViewActivity.this);
            }
            // 16 dp is converted to pixels for this screen's density and applied on every side.
            if (isWeknowUrl(url)) {
                int paddingValue = UiUtil.dp2px(mContext, 16.0f);
                UiUtil.setPadding(containerView, paddingValue,
                        paddingValue, paddingValue, paddingValue);
            }
        }

        @Override
        public void onReceiveTitle(String title) {
            // Same title rule as onPageFinished, checked against the WebView's current URL.
            String url = containerView.getWebView().getUrl();
            if (intentData.isShowH5Title() && !StringUtil.isEmpty(title, true) && title.length() > 1
                    && !url.contains(title)) {
                WalletWebViewActivity.this.setTitle(title);
            }
        }

        @Override
        public boolean onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // A listener from the intent data takes over completely, and its return value is
            // passed on as is.
            IOnReceivedHttpErrorListener errorListener = intentData.getOnReceivedHttpErrorCallback();
            if (errorListener != null) {
                LogC.i("WalletWebViewActivity", "handle http error by business...",
                        false);
                return errorListener.onReceivedHttpError(view, request, errorResponse);
            }
            return super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * 要求应用程序处理url加载操作。
         * 返回true，webview会认为这是应用程序本身的一个事件，因此它不会处理url。
         * 如果返回false，webview将总是把url加载到当前的webview中。
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Checks run in order: the caller's interceptor, the avoid-login handler, then the
            // manual-assistance match; the first two return straight away, so the browser check
            // never runs for them.
            LogC.debug(TAG, "shouldOverrideUrlLoading url = " + url);
            if (intentData.getUrlInterceptInterface() != null) {
                return intentData.getUrlInterceptInterface().shouldOverrideUrlLoading(
                        containerView.getWebView(), url);
            }
            if (WalletWebViewActivity.this.isVmallLogin) {
                return VMallAvoidLoginUtils.handleVmallLoginUrl(hostActivity, webView, url);
            }
            // Returning true stops the WebView from loading the URL, since the external browser
            // opens it instead.
            if (shouldJumpToBrowser(WalletWebViewActivity.this, url)) {
                LogC.info(TAG, "need jumpToBrowser.");
                StartActivityUtil.openBrowser(WalletWebViewActivity.this, url);
                return true;
            }
            // false lets the WebView load the URL itself.
            return false;
        }

        /**
         * Plain substring match, so the host text in a query string also counts.
         */
        public boolean isWeknowUrl(String url) {
            return url.contains(WEKNOW_URL_HOST);
        }
    }

    /**
     * create instance by intent
     *
     * @param mContext                present context
     * @param walletWebViewIntentData 包含的配置信息
     */
    public static Intent buildDefaultIntent(Context mContext, WalletWebViewIntentData walletWebViewIntentData) {
        // Always targets the recreating class.
        return buildIntent(mContext, walletWebViewIntentData, true);
    }

    /**
     * createWalletWebViewActivity
     *
     * @param context                present context
     * @param walletWebViewIntentData configuration info
     */
    public static void launchWalletWebView(Context context, WalletWebViewIntentData walletWebViewIntentData) {
        // Uses the recreating class; see launchWalletWebViewWithMode.
        launchWalletWebViewWithMode(context, walletWebViewIntentData, true);
    }

    public static Intent buildIntent(Context context, WalletWebViewIntentData walletWebViewIntentData, boolean isReCreate) {
        // Null input gives an empty Intent with no target; the launch helpers return before this
        // point on the same null check.
        if (context == null || walletWebViewIntentData == null) {
            return new Intent();
        }
        Class<?> walletWebViewActivityClass;

        // false selects WalletWebViewActivityNoReCreate, which must also be listed in
        // WHITELIST_ACTIVITY_NAMES or its onCreate finishes it.
        if (isReCreate) {
            walletWebViewActivityClass = WalletWebViewActivity.class;
        } else {
            walletWebViewActivityClass = WalletWebViewActivityNoReCreate.class;
        }

        Intent walletWebViewActivityIntent = new Intent(context, walletWebViewActivityClass);

        // Stored under INTENT_DATA_KEY as a Serializable; checkDataValidate rejects any other type
        // there.
        walletWebViewActivityIntent.putExtra(INTENT_DATA_KEY, walletWebViewIntentData);
        return walletWebViewActivityIntent;
    }

    public static void launchWalletWebViewWithMode(Context context, WalletWebViewIntentData walletWebViewIntentData, boolean isReCreate) {

        if (context == null || walletWebViewIntentData == null) {
            return;
        }

        Intent walletWebViewActivityIntent = buildIntent(context, walletWebViewIntentData, isReCreate);

        try {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on the intent.
            if (context instanceof Activity) {
                SafeStartActivityUtil.startActivity(context, walletWebViewActivityIntent);
            } else {
                walletWebViewActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, walletWebViewActivityIntent);
            }
        } catch (ActivityNotFoundException e) {
            LogC.w(TAG, "startWalletWebViewActivity ActivityNotFoundException ", false);
        }
    }

    // Other names under which callers start this screen.
    public static void startWalletWebViewActivity(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    public static void start(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    public static void startWebView(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    public static void launch(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    /**
     * Three-argument forms pass isReCreate through; the two-argument forms always use the
     * recreating class.
     */
    public static void launch(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        launchWalletWebViewWithMode(context, data, isReCreate);
    }

    public static void open(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    /**
     * createIntent and getLauchWebViewIntent only build the intent; the caller starts it.
     */
    public static Intent createIntent(Context context, WalletWebViewIntentData data) {
        return buildDefaultIntent(context, data);
    }

    public static Intent createIntent(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        return buildIntent(context, data, isReCreate);
    }

    public static Intent getLauchWebViewIntent(Context context, WalletWebViewIntentData data) {
        return buildDefaultIntent(context, data);
    }

    public static void startWebViewActivity(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    /**
     * Same as launchWalletWebView.
     */
    public static void Ov(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    public static void startWebViewWithDefaults(Context context, WalletWebViewIntentData data) {
        launchWalletWebView(context, data);
    }

    public static void startWalletWebViewActivity(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        launchWalletWebViewWithMode(context, data, isReCreate);
    }

    public static void start(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        launchWalletWebViewWithMode(context, data, isReCreate);
    }

    public static void startWebView(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        launchWalletWebViewWithMode(context, data, isReCreate);
    }

    public static void startWebViewWithOption(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        launchWalletWebViewWithMode(context, data, isReCreate);
    }

    public static void startWebViewPage(Context context, WalletWebViewIntentData data, boolean isReCreate) {
        launchWalletWebViewWithMode(context, data, isReCreate);
    }

    /**
     * startForResult and Qv both use the recreating class.
     */
    public static void startForResult(Activity activity, WalletWebViewIntentData data, int requestCode) {
        startWalletWebViewForResult(activity, data, requestCode);
    }

    /**
     * Same as startWalletWebViewForResult.
     */
    public static void Qv(Activity activity, WalletWebViewIntentData data, int requestCode) {
        startWalletWebViewForResult(activity, data, requestCode);
    }

    /**
     * @param activity                presenter activity
     * @param walletWebViewIntentData configuration info
     * @param requestCode             requestCode
     */
    public static void startWalletWebViewForResult(Activity activity, WalletWebViewIntentData walletWebViewIntentData,
                                                   int requestCode) {
        // The request code comes back to the calling activity's onActivityResult.
        startWalletWebViewForResultWithMode(activity, walletWebViewIntentData, requestCode, true);
    }

    public static void startWalletWebViewForResultWithMode(Activity activity,
                                                           WalletWebViewIntentData walletWebViewIntentData, int requestCode, boolean isReCreate) {
        // Null activity or data means nothing is started and nothing is reported.
        if (activity == null || walletWebViewIntentData == null) {
            return;
        }
        Intent walletWebViewActivityIntent = buildIntent(activity, walletWebViewIntentData, isReCreate);
        SafeStartActivityUtil.startActivityForResult(activity, walletWebViewActivityIntent, requestCode);
    }

    /**
     * createWalletWebViewActivity in a single activity
     *
     * @param context                present context
     * @param walletWebViewIntentData configuration info
     * @param isReCreate              true 使用 WalletWebViewActivity，false 使用 WalletWebViewActivityNoReCreate
     */
    public static void launchSingleWalletWebView(Context context, WalletWebViewIntentData walletWebViewIntentData,
                                                  boolean isReCreate) {
        // Null arguments make this a silent no-op.
        if (context == null || walletWebViewIntentData == null) {
            return;
        }

        Intent walletWebViewActivityIntent = buildIntent(context, walletWebViewIntentData, isReCreate);

        try {
            // From an Activity, CLEAR_TOP brings an existing instance of the target class to the
            // front and closes the activities above it, instead of stacking a second one.
            if (context instanceof Activity) {
                LogC.i(TAG, "Activity", false);
                walletWebViewActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivity(context, walletWebViewActivityIntent);
            } else {
                // Outside an Activity only NEW_TASK is set, so the single-instance behaviour does
                // not apply.
                walletWebViewActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, walletWebViewActivityIntent);
            }
        } catch (ActivityNotFoundException e) {
            LogC.w(TAG, "startSingleWalletWebViewActivity ActivityNotFoundException ", false);
        }
    }

    /**
     * createWalletWebViewActivity with the given intent flags
     *
     * @param activity                所在Activity
     * @param walletWebViewIntentData 数据包
     * @param flagActivities          flag标签，为0时不设置
     */
    public static void startWalletWebViewWithFlags(Activity activity, WalletWebViewIntentData walletWebViewIntentData,
                                                   int flagActivities) {
        // Uses the recreating class.
        startWalletWebViewWithFlagsMode(activity, walletWebViewIntentData, flagActivities, true);
    }

    public static void startWalletWebViewWithFlagsMode(Activity activity,
                                                       WalletWebViewIntentData walletWebViewIntentData, int flagActivities, boolean isReCreate) {
        if (activity == null || walletWebViewIntentData == null) {
            return;
        }
        Intent walletWebViewActivityIntent = buildIntent(activity, walletWebViewIntentData, isReCreate);
        // setFlags replaces the intent's flags rather than adding to them, so callers must pass
        // the full set they need.
        if (flagActivities != 0) {
            walletWebViewActivityIntent.setFlags(flagActivities);
        }
        SafeStartActivityUtil.launchActivity(activity, walletWebViewActivityIntent);
    }
    /**
     * createWalletWebViewActivity in a cleared task
     *
     * @param context                present context
     * @param walletWebViewIntentData configuration info
     */
    public static void launchWalletWebViewNewTask(Context context, WalletWebViewIntentData walletWebViewIntentData) {
        // Previous activities in the task are closed, and this page becomes the task's only
        // screen.
        if (context == null || walletWebViewIntentData == null) {
            return;
        }
        Intent intent = new SafeIntent(buildDefaultIntent(context, walletWebViewIntentData));
        // setFlags() replaces all flags. CLEAR_TASK takes effect only together with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            SafeStartActivityUtil.startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            LogC.w(TAG, "startWalletWebViewActivity ActivityNotFoundException ", false);
        }
    }

    /**
     * For the "start_from_sf_or_fenvetix" flag the page is shown over the lock screen without asking
     * to unlock. All other flags ask to unlock first.
     */
    private void ensureUnlocked() {
        // Reads the flag through getFlagComeFrom, which gives "" when no intent data is set; it
        // runs after initData in onCreate.
        if (KeyguardUtil.isKeyguardLocked(this) && "start_from_sf_or_fenvetix".equals(getFlagComeFrom())) {
            LogC.i(TAG, "paymentCode not need unlock", false);
            KeyguardUtil.showWhenLocked(this);
            return;
        }
        if (KeyguardUtil.isKeyguardLocked(this)) {
            LogC.i(TAG, "need unlock", false);
            KeyguardUtil.requestUnlock(this);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // Runs from onCreate and again from onReload; a missing intent data closes the screen.
        if (null == intentData) {
            LogC.w(TAG, "initData null == intentData finish", false);
            finish();
            return;
        }
        // -1 means keep the WebView's default text zoom.
        if (intentData.getTextZoom() != -1) {
            containerView.getWebView().getSettings().setTextZoom(intentData.getTextZoom());
        }
        LogC.i(TAG, "initData isShowBackArrow = " + intentData.isShowBackArrow() 
                + " isGoBackWalletMainActivity = " + intentData.isGoBackWalletMainActivity(), false);
        // With the back arrow hidden, the left header slot gets a handler that follows the same
        // exit path as onBackPressed but never walks web history and always finishes, including
        // for start_from_zapper.
        if (!intentData.isShowBackArrow()) {
            setHeadImgViewLeft(0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogC.i(TAG, "initData setHeadImgViewLeft onClick", false);
                    // A caller-supplied back listener owns the exit completely; nothing below
                    // runs.
                    if (intentData.getBackPressedFinishListener() != null) {
                        intentData.getBackPressedFinishListener().onBackPressedFinish(
                                WalletWebViewActivity.this);
                        return;
                    }
                    String targetActivitFragment = intentData.getTargetActivitFragment();
                    LogC.i(TAG, "initData,targetActivitFragment=" + targetActivitFragment, false);
                    if (TextUtils.equals(targetActivitFragment,
                            TARGET_ACTIVITY_FRAGMENT_VALUE)) {
                        LogC.i(TAG, "initData,onClick enter.", false);
                        Bundle bundle = new Bundle();
                        bundle.putString(TARGET_FRAGMENT_VALUE_KEY,
                                BACK_TO_TARGET_VALUE);
                        bundle.putString(TARGET_KEY,
                                "1");
                        CommonUtil.backToWalletMain(WalletWebViewActivity.this, bundle);
                    } else if (intentData.isGoBackWalletMainActivity()) {
                        CommonUtil.backToWalletMain(WalletWebViewActivity.this, null);
                    } else {
                        LogC.i(TAG, "onClick", false);
                    }
                    LogC.i(TAG, "initData setHeadImgViewLeft onClick pageLoadFinished = "
                                    + pageLoadFinished,
                            false);
                    // A page left before it finished loading is reported as an exit.
                    if (!pageLoadFinished) {
                        WalletWebViewActivityUtil.reportPageExit(intentData);
                    }
                    LogC.w(TAG, "onClick finish", false);
                    finish();

                    // Slide animation applied right after finish so the close animates from left
                    // to right.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);

                }
            });
        }

        // Screen-capture policy is applied before the page loads.
        applyScreenCapturePolicy();

        // init webview
        initWebView();
        showThirdPartyHintIfNeeded();

        // pps的jsb初始化
        if (TextUtils.equals(WALLET_PPS_DIC_NAME, intentData.getDicName())) {
            // The global JsbConfig is initialised before the bridge is built, and any earlier
            // bridge is destroyed so a rerun from onReload leaves one bridge on the WebView.
            JsbConfig jsbConfig = new JsbConfig.Builder().enableUserInfo(true).initGrs("hiwallet").enableLog(true)
                    .build();
            PPSJsBridge.init(jsbConfig);
            if (ppsJsBridge != null) {
                ppsJsBridge.destroy();
            }
            ppsJsBridge = new PPSJsBridge(containerView.getWebView());
        }

        // Runs after initWebView, so clearing needObserveNetwork here overrides the value
        // initWebView copied from the intent data.
        if (TextUtils.equals(WALLET_AGD_DIC_NAME,intentData.getDicName())) {
            ApiManager.getApi(DFAgdApi.class).registAgdJavaScript(this,containerView.getWebView());
            needObserveNetwork = false;
        }
    }

    public void showThirdPartyHintIfNeeded() {
        // The whitelist check runs on a pool thread; the toast itself is posted back to the main
        // thread.
        if (!intentData.isShowHintWhenOpenThirdH5()) {
            return;
        }

        ThreadPoolFactory.execute(10010, TAG, "checkAndHintWhenOpenThirdH5", () -> WalletWebViewActivity.this.showThirdPartyToast());
    }

    public void showThirdPartyToast() {
        // A missing or empty whitelist shows nothing at all, even custom content; a whitelisted
        // URL shows a hint only when custom content is set, and any other URL always shows one.
        List<String> urlWhiteList = UrlLoadWhiteListUtil.getWhiteList();
        if (urlWhiteList == null || urlWhiteList.isEmpty()) {
            return;
        }
        if (UrlLoadWhiteListUtil.isInWhiteList(intentData.getUrl(),
                urlWhiteList, TAG)
                && intentData.getCustomToastContent() == null) {
            return;
        }
        // Posted to the main looper with a 300 ms delay because this runs on a pool thread and
        // toasts need the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> WalletWebViewActivity.this.showCustomToast(), 300L);
    }

    private void initListener() {
        // The listener must be in place before initData loads the page, or the first page's start,
        // finish and title callbacks are missed.
        SafeWebViewListenerImpl safeWebViewListener = new SafeWebViewListenerImpl();
        safeWebViewListener.setHostActivity(this);
        containerView.setSafeWebViewListener(safeWebViewListener);
    }

    /**
     * init view
     */
    private void initView() {
        // Also stored in the base class's mH5ContainerView so the base class works on the same
        // container; must run after checkDataValidate because the style helpers read intentData.
        containerView = (H5ContainerView) findViewById(R.id.root);
        mH5ContainerView = containerView;

        // 沉浸样式与背景颜色
        applyFullScreenStyle();
        applyBackgroundColor();
    }

    public void applyBackgroundColor() {
        // Only when the intent asks for it; the WebView and the container both become black in
        // dark mode and white otherwise.
        if (!intentData.isBkgNeedAdapterDarkTheme()) {
            return;
        }

        if (BaseActionBarUtil.isDarkMode(this)) {
            containerView.getWebView().setBackgroundColor(Color.BLACK);
            containerView.setBackground(new ColorDrawable(Color.BLACK));
        } else {
            containerView.getWebView().setBackgroundColor(Color.WHITE);
            containerView.setBackground(new ColorDrawable(Color.WHITE));
        }
    }

    public void applyFullScreenStyle() {
        // Only for full-screen pages; onCreate has already added the translucent-status flag for
        // them before setContentView.
        if (intentData.isbFullScreen()) {
            setActionBarTransparent();
            if (BaseActionBarUtil.isDarkMode(this)) {
                containerView.getWebView().setBackgroundColor(Color.BLACK);
                containerView.setBackground(new ColorDrawable(Color.BLACK));
            } else {
                containerView.getWebView().setBackgroundColor(Color.WHITE);
                containerView.setBackground(new ColorDrawable(Color.WHITE));
            }
        }
    }

    public void checkPayJsbSupport(PassCommonRouteApi passCommonRouteApi) {
        // Called on a pool thread; the bridge is added on the UI thread because the WebView must
        // be touched there.
        if (passCommonRouteApi.getPassStatus(IS_SUPPORT_PAYJSB_KEY) == RESULT_NOT_SUPPORTED) {
            UIUtil.runOnUiThread(this::addJsBridge);
        }
    }

    public void dealWithExpandInfoForPass(WalletWebViewIntentData intentData) {
        // Pass expansion info is handled on a pool thread, and a missing PassCardManagerApi is
        // logged and skipped.
        ThreadPoolFactory.execute(10010, TAG, "dealWithExpandInfoForPass", new WalletRunnable() {
            @Override
            public void run() {
                PassCardManagerApi passCardManagerApi = Router.getPassCardManagerApi(WalletWebViewActivity.this);
                if (passCardManagerApi == null) {
                    LogC.i(TAG, "dealWithExpandInfoForPass passCardManagerApi is null", false);
                    return;
                }
                passCardManagerApi.dealExpandInfo(WalletWebViewActivity.this, intentData);
            }
        });
    }

    public void registerJsInterfaces() {
        // Objects added with addJavascriptInterface appear to page script only from the next load,
        // and this runs before containerView.load(), so they exist for the first page; checkMore
        // and agrattr get separate HwPrivacyJs instances.
        containerView.getWebView().addJavascriptInterface(new WalletBasicAbilityJSInterface(this, containerView.getWebView()), "token2CallBack");
        containerView.getWebView().addJavascriptInterface(new ShareJavaScriptInterface(this, containerView.getWebView(), this), "hiWalletShareAPI");
        containerView.getWebView().addJavascriptInterface(new HwPrivacyJs(this), "checkMore");
        containerView.getWebView().addJavascriptInterface(new HwPrivacyJs(this), "agrattr");
        containerView.getWebView().addJavascriptInterface(new MembershipCardJavaScriptInterface(this), "memberShipCard");

        // Static access-card values, so ids set for one launch stay visible to any later instance
        // until replaced.
        if (!TextUtils.isEmpty(accessCardPrimaryId) && !TextUtils.isEmpty(accessCardSecondaryId)
                && accessCardType != -1) {
            containerView.getWebView().addJavascriptInterface(new AccessCardJavaScriptInterface(this, containerView.getWebView(),
                    accessCardPrimaryId, accessCardSecondaryId, accessCardType), "hiWalletAccessCardAPI");
        }

        // Uses the process-wide context rather than this activity to look up the pass route API.
        PayCommonContext c = PayCommonContext.getInstance();
        Context context = c.getContext();
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

        // Without the route API both the JSB support check and bindPassWebView are skipped.
        if (passCommonRouteApi == null) {
            LogC.w(TAG, "dealWithPassData passCommonRouteApi is null", false);
            return;
        }

        // The support check runs on a pool thread while bindPassWebView runs now, so their order
        // is not fixed; a bridge added later reaches page script only after a reload.
        ThreadPoolFactory.execute(10010, TAG,"checkSupportVersionForJSB",
                () -> checkPayJsbSupport(passCommonRouteApi));
        passCommonRouteApi.bindPassWebView(containerView, this);
    }

    public void addJsBridge() {
        // The previous bridge is destroyed before the new one takes the "jsbridge" name.
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        jsBridge = new JSBBridge(containerView.getWebView());
        containerView.getWebView().addJavascriptInterface(jsBridge, "jsbridge");
    }

    public boolean isManualAssistanceUrl(String originUrl) {
        // The URL is compared with the dictionary value by StringUtil.isMatch; shouldJumpToBrowser
        // relies on this.
        return StringUtil.isMatch(originUrl, GetDicUtil.getDicValue(
                SYS_INFO_DIC_NAME, MANUAL_ASSISTANCE_KEY));
    }

    public void resetWebChromeProgress() {
        // When the full-screen progress overlay is used, the WebView's own bar is left alone,
        // since onCreate set up that overlay separately.
        if (containerView.getWebView() != null
                && containerView.getWebView().getWebChromeClient() != null
                && !intentData.isShowFullScreenProgress()) {
            containerView.getWebView().setProgressbarProgress(0);
        }
    }

    public boolean shouldHideTitleBar() {
        // An empty URL never hides the bar; otherwise it hides when the H5 title bar is disabled
        // or the URL contains h5Title=false, as in ...?h5Title=false.
        if (TextUtils.isEmpty(intentData.getUrl())) {
            return false;
        }
        return !intentData.isShowH5TitleBar() || intentData.getUrl().contains("h5Title=false");
    }

    public boolean shouldHideViewTitle() {
        // Needs a URL, a non-empty configured title and viewTitle=false in the URL; without a
        // title the ordinary title bar stays.
        if (TextUtils.isEmpty(intentData.getUrl())) {
            return false;
        }
        if (TextUtils.isEmpty(intentData.getTitle())) {
            return false;
        }
        return intentData.getUrl().contains("viewTitle=false");
    }

    public boolean goBackToPreviousQuestion() {
        // Help-page back step. For a start URL X&question=7 the prefix is X; if the previous
        // history entry starts with X&question=, that entry is loaded again without its question
        // parameters instead of going back.
        if (isHelpPage) {
            String currentUrl = intentData.getUrl();
            if (!currentUrl.contains("&question=")) {
                return false;
            }

            int index = currentUrl.indexOf("&question=");
            String currentQuestionUrl = currentUrl.substring(0, index);
            WebBackForwardList webBackForwardList = containerView.getWebView().copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            // At the first history entry there is nothing to return to, so normal back handling
            // continues.
            if (currentIndex < 1) {
                return false;
            }
            String previousUrl = webBackForwardList.getItemAtIndex(currentIndex - 1).getUrl();
            String q = currentQuestionUrl + "&question=";
            if (previousUrl.startsWith(q)) {
                // The result is stored so isWalletHelpPage can recognise it; loading adds a new
                // history entry instead of moving back through history.
                previousHelpUrl = stripQuestionParam(previousUrl);
                SafeWebView webView = containerView.getWebView();
                String string = previousHelpUrl;
                webView.loadUrl(string);
                // Every loadUrl in this class is mirrored to the analytics instrumentation with
                // the same URL.
                WebViewInstrumentation.loadUrl(webView, string);
                return true;
            }
        }
        return false;
    }

    public String stripQuestionParam(String previousUrl) {
        // Splits on '&' without decoding and keeps every non-empty segment that does not start
        // with "question="; for a?x=1&question=5&y=2 it returns a?x=1&y=2, and empty input returns
        // "".
        String[] sA = previousUrl.split("&");
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < sA.length; j++) {
            if (!TextUtils.isEmpty(sA[j]) && !sA[j].startsWith("question=")) {
                sb.append(sA[j]);
                sb.append("&");
            }
        }
        if (sb.length() > 0) {
            // Removes the trailing '&' added after the last kept segment.
            sb.deleteCharAt(sb.lastIndexOf("&"));
        }
        return sb.toString();
    }

    public void initWebView() {
        // appendClientVersion
        String url = intentData.getUrl();
        // Rewrites the stored URL so everything later, including containerView.setUrl, uses the
        // version-appended form.
        if (intentData.isNeedAppendClientVersion()
                || (!TextUtils.isEmpty(url) && url.contains(APPEND_CLIENT_VERSION_PARAM))) {
            String appendedUrl = WalletWebViewActivityUtil.appendClientVersion(url);
            intentData.setUrl(appendedUrl);
        }

        // The previous JS API id is destroyed so a rerun from onReload does not leave two APIs
        // bound to one WebView.
        if (!TextUtils.isEmpty(jsApiId)) {
            JsClientApi.destroyApi(jsApiId);
        }
        jsApiId = JsClientApi.createApi(containerView.getWebView());
        // register JavaScriptInterface to container
        if (intentData.getJsObjList() != null) {
            // Each caller-supplied interface is bound to this WebView and activity before being
            // added.
            for (BaseJSInterface jsInterface : intentData.getJsObjList()) {
                jsInterface.setWebViewAndActivity(containerView.getWebView(), this);
                LogC.info(TAG, "register jsObject : " + jsInterface.getJSInterfaceName());
                containerView.getWebView().addJsInterface(jsInterface);
            }
        }
        // Matched on the URL read before any version append, with both texts required.
        if (!StringUtil.isEmpty(url, true) && url.contains(RECHARGE_H5_FLAG) && url.contains(PRODUCT_HANDLING_CMCC_FLAG)) {
            LogC.i(TAG, "this is isRechargeDiscounts.", false);
            DiscountTrafficJSInterface discountTrafficJSInterface = new DiscountTrafficJSInterface();
            discountTrafficJSInterface.setWebViewAndActivity(containerView.getWebView(), this);
            containerView.getWebView().addJsInterface(discountTrafficJSInterface);
        }
        // add user agent to containerView
        if (!TextUtils.isEmpty(intentData.getUserAgent())) {
            // The extra agent is appended with no separator, so the value must bring its own;
            // onCreate prefixes a space for the URLs it sets.
            String oldValue = containerView.getWebView().getSettings().getUserAgentString();
            containerView.getWebView().getSettings().setUserAgentString(oldValue + intentData.getUserAgent());
        }
        containerView.getWebView().setVerticalScrollBarEnabled(intentData.isVerticalScrollBarEnabled());
        containerView.getWebView().getSettings().setUseWideViewPort(intentData.isUseWideViewPort());
        containerView.getWebView().setUploadableFileSource(intentData.getUploadableFileSource());
        // Holds a wake lock for 10000 ms and listens for the home key through the base class.
        if (intentData.isListenHomeKey()) {
            KeyguardUtil.acquireWakeLock(this, "WalletWebViewActivity wakeLock Tag", true, 10000L);
            registerHomePressListener();
        }
        // Progress-bar and title setup run before the JavaScript objects are registered and before
        // any load.
        hideProgressBarIfNeeded();

        updateTitleBar();

        registerJsInterfaces();

        // Asset pages load here and return early, so the settings, clients, container fields,
        // report, network flag and account observer below are all skipped for them.
        if (!TextUtils.isEmpty(intentData.getUrl())
                && intentData.getUrl().startsWith(ANDROID_ASSET_URL_PREFIX)) {
            SafeWebView webView = containerView.getWebView();
            String string = intentData.getUrl();
            webView.loadUrl(string);
            WebViewInstrumentation.loadUrl(webView, string);
            return;
        } else if (isHelpPage) {
            SafeWebView webView = containerView.getWebView();
            String string = intentData.getUrl();
            webView.loadUrl(string);
            WebViewInstrumentation.loadUrl(webView, string);
        }

        // set webViewSetting
        WebSettings settings = containerView.getWebView().getSettings();
        // Zoom, overview mode and JavaScript are enabled for every non-asset page; cache is
        // bypassed only on request.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        if (intentData.isLoadNoCache()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Media may autoplay without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // On API 29+ WebView force-dark starts off; applyForceDark, called later in onCreate, may
        // switch it on through WebSettingsCompat.
        if (sdkVersion >= 29) {
            settings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        // A new chrome client is installed on every run so fullscreen video goes through this
        // activity.
        containerView.getWebView().setWebChromeClient(new MyWebChromeClient(containerView.getWebView()));
        if (isComeFromVmallRecommend) {
            LogC.info(TAG, "isComeFromVmallRecommend is true");
            containerView.getWebView().setWebViewClient(new VmallSafeWebViewClient(containerView.getWebView(), this));
        } else {
            LogC.info(TAG, "isComeFromVmallRecommend is false");
            containerView.getWebView().setWebViewClient(new SafeWebViewClient(containerView.getWebView()));
        }
        // 清除缓存
        if (intentData.isNeedClearCache()) {
            // true also clears disk-cached files, not only memory.
            containerView.getWebView().clearCache(true);
        }
        // All container inputs are set first and load() comes last, since load uses them: URL,
        // source flag, URL provider, whitelist dictionary and provider, JavaScript object map and
        // POST body.
        containerView.setUrl(intentData.getUrl());
        containerView.setFlagComeFrom(intentData.getFlagComeFrom());
        containerView.setGetUrlInterface(intentData.getGetUrlInterface());
        containerView.setUrlWhiteListDicName(intentData.getDicName());
        containerView.setGetUrlWhiteListInterface(intentData.getGetWebViewUrlWhiteListInterface());
        // buildJsObjMap creates fresh objects on each call, so a rerun never reuses the previous
        // page's instances.
        containerView.setJsObjMap(buildJsObjMap());
        containerView.setPostData(intentData.getPostData());
        containerView.load();

        WalletPublicEntranceCommonUtil.reportEntrance(WalletWebViewActivity.class.getName(), "", "H5", intentData.getUrl());

        // Pass expansion info runs asynchronously after the load has started.
        dealWithExpandInfoForPass(intentData);
        needObserveNetwork = intentData.needObserverNetworkStatus();
        WalletWebViewActivityUtil.reportPageOpen(intentData);

        // 观察登录态
        if (!intentData.isObserveAccountState()) {
            // Pages that do not observe account state skip the listener; onDestroy removes it
            // under the same flag.
            return;
        }
        AccountManager.getInstance().addAccountStateListener(this);
    }

    public Map<String, Object> buildJsObjMap() {
        // Keys come from each object's interface name, so a repeated name overwrites the earlier
        // entry; the router map is added last, so its names override the built-in ones.
        Map<String, Object> jsObjMap = new HashMap<String, Object>(12);
        SafeWebView webView = containerView.getWebView();
        // 华为卡Webview，内部JS接口
        VenusJSInterface venusJSInterface = new VenusJSInterface(this, webView);
        // 华为卡token2 H5 Webview JS接口
        WalletTokenInfoJsInterface tokenInfoJSInterface = new WalletTokenInfoJsInterface(this, webView);
        // 华为卡Webview，设备信息JS接口
        WalletDeviceInfoJsInterface walletDeviceInfoJSInterface = new WalletDeviceInfoJsInterface(this, webView);
        // 账户信息JS接口
        WalletAccountInfoJsInterface accountInfoJsInterface = new WalletAccountInfoJsInterface(this, webView);
        // 华为卡从Webview申请充值卡JS接口
        WalletApplyBankCardJsInterface walletApplyBankCardJsInterface = new WalletApplyBankCardJsInterface(this, webView);
        // 华为卡从Webview，查询用户信息JS接口
        QueryUserDataJavaScriptInterface queryUserDataJsInterface = new QueryUserDataJavaScriptInterface(
                this, webView);

        StartPayStatusJavaScriptInterface startPayStatusJavaScriptInterface = new StartPayStatusJavaScriptInterface(
                this, webView);

        WalletGasStationJsInterface walletGasStationJsInterface = new WalletGasStationJsInterface(this, webView);

        WalletMyCenterJsInterface walletMyCenterJsInterface = new WalletMyCenterJsInterface(this, webView, this);

        // H5中的小程序信息
        WalletAppCenterJsInterface walletAppCenterJsInterface = new WalletAppCenterJsInterface(this, webView);

        //PPS列表页
        WalletPpsListJsInterface walletPpsListJsInterface = new WalletPpsListJsInterface(this);

        WalletAuthJsInterface walletAuthJsInterface = new WalletAuthJsInterface(this, webView);

        jsObjMap.put(venusJSInterface.getJSInterfaceName(), venusJSInterface);
        jsObjMap.put(tokenInfoJSInterface.getJSInterfaceName(), tokenInfoJSInterface);
        jsObjMap.put(walletDeviceInfoJSInterface.getJSInterfaceName(), walletDeviceInfoJSInterface);
        jsObjMap.put(accountInfoJsInterface.getJSInterfaceName(), accountInfoJsInterface);
        jsObjMap.put(walletApplyBankCardJsInterface.getJSInterfaceName(), walletApplyBankCardJsInterface);
        jsObjMap.put(queryUserDataJsInterface.getJSInterfaceName(), queryUserDataJsInterface);
        jsObjMap.put(startPayStatusJavaScriptInterface.getJSInterfaceName(), startPayStatusJavaScriptInterface);

        WalletBasicAbilityJSInterface walletBasicAbilityJsInterface = new WalletBasicAbilityJSInterface(this, webView);
        jsObjMap.put(walletBasicAbilityJsInterface.getJSInterfaceName(), walletBasicAbilityJsInterface);

        // 第三方H5支付用的JS
        jsObjMap.put("walletWebPay", new ThirdPayInterface(this));
        // 第三方H5支付BI用的JS
        jsObjMap.put("thirdBIUpload", new WalletKitBiPayInterface(new WalletKitBIPayUploadManager(mContext, "h5"), intentData.getUrl()));
        jsObjMap.put(
                walletGasStationJsInterface.getJSInterfaceName(), walletGasStationJsInterface);
        jsObjMap.put(walletMyCenterJsInterface.getJSInterfaceName(), walletMyCenterJsInterface);
        // The my-center object is registered under two names, its interface name and its course
        // name.
        jsObjMap.put(walletMyCenterJsInterface.getCourseName(), walletMyCenterJsInterface);
        // H5中的小程序信息
        jsObjMap.put(walletAppCenterJsInterface.getJSInterfaceName(), walletAppCenterJsInterface);
        //PPS列表页JS
        jsObjMap.put(walletPpsListJsInterface.getJSInterfaceName(), walletPpsListJsInterface);
        jsObjMap.put(walletAuthJsInterface.getJSInterfaceName(), walletAuthJsInterface);

        WalletTransportationCardJsInterface transportationCardJsInterface = new WalletTransportationCardJsInterface(this, webView);
        jsObjMap.put(transportationCardJsInterface.getJSInterfaceName(), transportationCardJsInterface);

        MessageParseJsInterface messageParseJsInterface = new MessageParseJsInterface(this, webView);
        jsObjMap.put(messageParseJsInterface.getJSInterfaceName(),messageParseJsInterface);

        // add JavaScriptInterface from Inner Router
        Map<String, BaseJs> routeJsMap = Router.getWalletCommonManager(
                this).getJsInterfaces();
        // Router-supplied objects are bound to this WebView and activity before they are merged
        // in.
        if (routeJsMap != null && !routeJsMap.isEmpty()) {
            for (BaseJs baseJs : routeJsMap.values()) {
                baseJs.setWebViewAndActivity(webView, this);
            }
            jsObjMap.putAll(routeJsMap);
        }

        return jsObjMap;
    }

    /**
     * 系统返回键事件响应
     */
    @Override
    public void onBackPressed() {
        // Web history is used only when the intent allows going back and the WebView has history;
        // otherwise the exit path below runs.
        LogC.info(TAG, "onBackPressed isCanGoBack = " + intentData.isCanGoBack());
        if (intentData.isCanGoBack() && containerView.getWebView().canGoBack()) {
            // Two identical history entries would show the same page again, so the activity closes
            // instead of going back.
            if (isDuplicatePage()) {
                LogC.info(TAG, "onBackPressed two same page");
                super.onBackPressed();
                return;
            } else if (isWalletHelpPage()) {
                LogC.info(TAG, "isWalletHelp true");
                super.onBackPressed();
                return;
            } else if (TextUtils.equals("start_from_sf_or_fenvetix", intentData.getFlagComeFrom())) {
                // Jumps straight back to the nearest target page; 0 means no target in history, so
                // the activity closes.
                int len = getLastCanBackSteps();
                LogC.i(TAG, "onBackPressed steps = " + len, false);
                if (len == 0) {
                    super.onBackPressed();
                } else {
                    // steps is negative, so goBackOrForward moves back that many entries; with A,
                    // B, C and A as target from C, it moves by -2.
                    containerView.getWebView().goBackOrForward(len);
                }
                LogC.info(TAG, "onBackPressed goBack");

                return;
            } else if (goBackToPreviousQuestion()) {
                return;
            }
            LogC.info(TAG, "onBackPressed webview goBack");
            containerView.getWebView().goBack();
            return;
        } else if (intentData.getBackPressedFinishListener() != null) {
            intentData.getBackPressedFinishListener().onBackPressedFinish(this);
            return;
        }
        String targetActivitFragment = intentData.getTargetActivitFragment();
        LogC.i(TAG, "onBackPressed,targetActivitFragment=" + targetActivitFragment, false);
        // Target value "1" returns to the wallet main screen with the target bundle; otherwise the
        // go-back flag decides.
        if (TextUtils.equals(targetActivitFragment, TARGET_ACTIVITY_FRAGMENT_VALUE)) {
            LogC.i(TAG, "onBackPressed,target enter",
                    false);
            Bundle bundle = new Bundle();
            bundle.putString(TARGET_FRAGMENT_VALUE_KEY, BACK_TO_TARGET_VALUE);
            bundle.putString(TARGET_KEY, "1");
            CommonUtil.backToWalletMain(this, bundle);
        } else if (intentData.isGoBackWalletMainActivity()) {
            CommonUtil.backToWalletMain(this, null);
        } else {
            LogC.i(TAG, "onBackPressed,target enter", false);
        }
        if (!pageLoadFinished) {
            WalletWebViewActivityUtil.reportPageExit(intentData);
        }
        // For start_from_zapper the activity is not finished here, even after returning to the
        // main screen.
        if (!TextUtils.equals("start_from_zapper", intentData.getFlagComeFrom())) {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // getUrl can be null; StringUtil.isEmpty covers that before the contains checks.
        String url = containerView.getWebView().getUrl();

        if (!StringUtil.isEmpty(url, true)
                && (url.contains(PHONE_BACK_BTN_PARAM)
                || url.contains(REFUEL_CN_FLAG)
                || url.contains(RECHARGE_H5_FLAG))
                && KeyEvent.KEYCODE_BACK == keyCode) {
            LogC.info(TAG, "onKeyDown did click");

            // On the refuel entry page canGoBack is switched off for the rest of this activity's
            // life and default handling continues, so back closes the screen; every other matching
            // page gets the key and it is consumed.
            if (url.contains(REFUEL_CN_FLAG) && TextUtils.equals(url, intentData.getUrl())){
                intentData.setCanGoBack(false);
            }else{
                notifyPhoneBackButton();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * SafeIntent
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The incoming intent is wrapped in SafeIntent; a null intent stays null and every handler
        // below must accept null.
        Intent safeIntent = null;
        if (null != data) {
            safeIntent = new SafeIntent(data);
        }
        // The navigation bar colour changed when the share dialog opened is restored here.
        if (requestCode == REQUEST_CODE_SHARE) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.wallet_appbar_bg));
            if (resultCode == 999 && null != safeIntent
                    && safeIntent.getBooleanExtra("clickFaceToFace", false)) {
                SafeWebView webView = containerView.getWebView();
                String string = "javascript:showQrCode()";
                webView.loadUrl(string);
                WebViewInstrumentation.loadUrl(webView, string);
            }
        }
        // Codes 10001 and 10002 are contact-picker results, handled only on RESULT_OK with data.
        if (null != safeIntent && requestCode == 10001 && resultCode == RESULT_OK) {
            handleContactResult(safeIntent);
        }

        if(null !=safeIntent && requestCode == 10002 && resultCode == RESULT_OK){
            handleNewContactResult(safeIntent);
        }

        // The WebView gets the result first, then the base class, the intent's listener and
        // finally the AGD API.
        containerView.getWebView().onActivityResult(requestCode, resultCode, safeIntent);
        super.onActivityResult(requestCode, resultCode, safeIntent);
        if (intentData.getActivityResultListener() != null) {
            intentData.getActivityResultListener().onActivityResult(this, containerView.getWebView(), requestCode, resultCode, safeIntent);
        }

        if(TextUtils.equals(WALLET_AGD_DIC_NAME,intentData.getDicName())){
            ApiManager.getApi(DFAgdApi.class).onActivityResult(requestCode, resultCode);
        }
    }

    public void handleContactResult(final Intent intent) {
        // Contact data is parsed on a pool thread; the page is called back on the UI thread.
        ThreadPoolFactory.execute(10010, TAG,"dealContactResult", (WalletRunnable)
                () -> handleContactIntent(intent));
    }

    public void handleNewContactResult(final Intent intent) {
        ThreadPoolFactory.execute(10010, TAG,"newDealContactResult", (WalletRunnable)
                () -> handleNewContactIntent(intent));
    }

    public boolean isDuplicatePage() {
        // True only for exactly two entries, the second current, with equal URLs and original
        // URLs, so going back would show the same page.
        WebBackForwardList webBackForwardList = containerView.getWebView().copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getSize() == 2 && webBackForwardList.getCurrentIndex() == 1) {
            WebHistoryItem firstHistoryItem = webBackForwardList.getItemAtIndex(0);
            WebHistoryItem secondHistoryItem = webBackForwardList.getItemAtIndex(1);
            if (TextUtils.equals(firstHistoryItem.getUrl(), secondHistoryItem.getUrl()) && TextUtils.equals(
                    firstHistoryItem.getOriginalUrl(), secondHistoryItem.getOriginalUrl())) {
                LogC.info(TAG, "isTwoSameWebPage yes");
                return true;
            }
        }

        return false;
    }

    public boolean isWalletHelpPage() {
        // True when the current entry is the stripped URL from goBackToPreviousQuestion or
        // contains the start URL's question-less prefix; false for non-help pages or start URLs
        // without &question=.
        if (isHelpPage) {
            String currentUrl = intentData.getUrl();
            if (!currentUrl.contains("&question=")) {
                return false;
            }

            int index = currentUrl.indexOf("&question=");
            String currentQuestionUrl = currentUrl.substring(0, index);
            WebBackForwardList webBackForwardList = containerView.getWebView().copyBackForwardList();
            if (webBackForwardList.getCurrentItem().getUrl().equals(previousHelpUrl) || webBackForwardList.getCurrentItem().getUrl().contains(currentQuestionUrl)) {
                return true;
            }
        }
        return false;
    }

    public void dealHelpDarkTheme() {
        // Runs from checkDataValidate, before initWebView, so the rewritten URL is the one that
        // loads.
        String url = intentData.getUrl();
        if (TextUtils.isEmpty(url)) {
            LogC.e(TAG, "dealHelpDarkTheme intentData.getUrl() == null");
            return;
        }
        // The help path comes from cfg.properties key url_local_jump_help; a match marks this as a
        // help page even when the theme parameters are already right.
        if (url.contains(PropertiesUtil.getProperty(this, "cfg.properties", "url_local_jump_help"))) {
            isHelpPage = true;
            // Dark mode appends the theme parameters once, light mode removes them; a URL already
            // in the right state is left as is.
            if (BaseActionBarUtil.isDarkMode(this) && !url.contains("&Hicare_Theme=DARK&themeName=dark")) {
                LogC.info(TAG, "dealHelpDarkTheme append");
                intentData.setUrl(url + "&Hicare_Theme=DARK&themeName=dark");
            } else if (!BaseActionBarUtil.isDarkMode(this) && url.contains("&Hicare_Theme=DARK&themeName=dark")) {
                LogC.info(TAG, "dealHelpDarkTheme replace");
                intentData.setUrl(url.replace("&Hicare_Theme=DARK&themeName=dark", ""));
            } else {
                LogC.info(TAG, "dealHelpDarkTheme do nothing");
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With titles disabled every caller, H5 titles included, ends up with an empty title.
        if (!intentData.isShowTitle()) {
            super.setTitle("");
            return;
        }
        super.setTitle(title);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // On large screens the share menu is inflated once, on the first call; later calls go to
        // the base class.
        if (PhoneDeviceUtil.isLargeScreen() && this.optionsMenu == null) {
            this.optionsMenu = menu;
            getMenuInflater().inflate(R.menu.actionbar_web_menu_share, optionsMenu);
            updateShareMenuItem();
            return true;
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
    }

    public void updateShareMenuItem() {
        // Item 0 is the share item inflated in onPrepareOptionsMenu; visibility and enabled state
        // both follow shareMenuEnabled.
        if (this.optionsMenu == null) {
            return;
        }
        if (shareMenuEnabled) {
            this.optionsMenu.getItem(0).setVisible(true);
            this.optionsMenu.getItem(0).setEnabled(true);
        } else {
            this.optionsMenu.getItem(0).setVisible(false);
            this.optionsMenu.getItem(0).setEnabled(false);
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // On large screens the share item opens the share flow through dismissShareDialog; the
        // menu click is reported to instrumentation in both branches.
        if (PhoneDeviceUtil.isLargeScreen() && R.id.action_menu_share == id && shareMenuEnabled) {
            this.dismissShareDialog();
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return ret;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The header back arrow follows exactly the same path as the system back key.
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before validation; if validation fails finish leads to
        // onDestroy, which unregisters.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        LogC.i(TAG, " onCreate", false);
        // step 1 checkData Validate
        if (!checkDataValidate()) {
            LogC.e(TAG, "checkDataValidate : data is not validate");
            finish();
            return;
        }

        // step 2 this activity may be inherited
        if (isNotWhitelistedActivity(getClass().getName())) {
            // Only the exact class names in the whitelist may continue past this point.
            finish();
            LogC.e(TAG, "can not inherit WalletWebViewActivity");
            return;
        }

        if (BaseActionBarUtil.isDarkMode(this)) {
            // ARGB 0xE6000000 has alpha 230 of 255, so the status bar is roughly 90% opaque black.
            getWindow().setStatusBarColor(0xE6000000);
        }

        // Overlay windows are hidden before any layout is set.
        disableOverlayIfNeeded();

        // The translucent status flag must be set before setContentView for full-screen pages.
        if (intentData.isbFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Pages started with start_from_china_giftcard always get the secure window flag, whatever
        // isAbleScreenCap says.
        if (!TextUtils.isEmpty(intentData.getFlagComeFrom())
                && "start_from_china_giftcard".equals(intentData.getFlagComeFrom())) {
           UIUtil.setSecureFlag(getWindow(), true);
        }

        // init layout
        setContentView(R.layout.wallet_webview_activity_layout);

        // Only the root view is left out of accessibility; its children stay reachable.
        ViewCompat.setImportantForAccessibility(findViewById(R.id.root), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

        String url = intentData.getUrl();
        // Avoid-login detection must happen before initData, because shouldOverrideUrlLoading
        // reads isVmallLogin.
        isVmallLogin = VMallAvoidLoginUtils.isAvoidLoginUrl(url);

        if (isVmallLogin) {
            WalletWebviewVMallLogin.signInSilently(mContext);
        }

        // Sets a user-agent suffix with a leading space, since initWebView joins it to the
        // existing agent with no separator.
        if (VMallAvoidLoginUtils.isVmallHttpsUrl(url)) {
            String packageName = mContext.getPackageName();
            intentData.setUserAgent(" " + packageName);
        }
        // Created before initData because the third-party hint it may show is scheduled from
        // there.
        fakeToastHelper = new FakeToastHelper(this);
        initView();

        // The saved state reaches the container before initData loads the page.
        containerView.setSavedInstanceState(savedInstanceState);

        // init listener
        initListener();

        // initView, initListener and initData must keep this order: view, then listener, then
        // load.
        initData();

        ensureUnlocked();

        // The keyboard listener runs on large screens or when the URL has adaptKeyBoardState=true.
        if (PhoneDeviceUtil.isLargeScreen()
                || (!TextUtils.isEmpty(intentData.getUrl())
                && intentData.getUrl().contains("adaptKeyBoardState=true"))) {
            initKeyBoardListener();
        }

        reportNotificationShow();

        // Runs after initData, which decides needObserveNetwork.
        observeNetworkStatus();

        // Runs after initWebView turned force-dark off, so it can switch it back on in night mode.
        if (intentData.isAdaptDarkMode()) {
            applyForceDark();
        }

        if (!TextUtils.isEmpty(intentData.getUrl())
                && intentData.getUrl().contains("setDarkModeOff=true")) {
            setWebBackgroundWhite();
        }

        // The full-screen progress bar is a child of the WebView; its guideline starts at the
        // status-bar height so the bar sits just below the status bar.
        if (intentData.isShowFullScreenProgress()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View progressBarContainer = inflater.inflate(
                    R.layout.view_progress_bar_fullscreen, null);

            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            ProgressBar progressBar = progressBarContainer.findViewById(
                    R.id.progress_bar);
            Guideline guideline = progressBarContainer.findViewById(R.id.view_guideline);
            guideline.setGuidelineBegin(statusBarHeight);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            containerView.getWebView().addView(progressBarContainer,
                    layoutParams);

            containerView.getWebView().setProgressBar(progressBar);
        }
    }

    public void observeNetworkStatus() {
        // LiveData observation is tied to this activity's lifecycle, so it stops on its own at
        // destroy.
        if (needObserveNetwork) {
            // LiveData 连接系统网络情况的监听数据
            NetworkChangeLiveData.getInstance().observe(this, new NetWorkObserver());
        }
    }

    public boolean checkDataValidate() {
        // A missing extra or one of another type is treated as no data.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        WalletWebViewIntentData intentDataFromIntent = null;
        Serializable data = safeIntent.getSerializableExtra(INTENT_DATA_KEY);
        if (data != null && data instanceof WalletWebViewIntentData) {
            intentDataFromIntent = (WalletWebViewIntentData) data;
        }
        if (intentDataFromIntent == null) {
            LogC.e(TAG, "initData data == null");
            return false;
        }
        // The same object is stored in the base class's mWalletWebViewIntentData, so both see URL
        // rewrites.
        intentData = intentDataFromIntent;
        mWalletWebViewIntentData = intentDataFromIntent;
        // A page needs either a URL or a provider that supplies one.
        if (TextUtils.isEmpty(intentData.getUrl()) && intentData.getGetUrlInterface() == null) {
            LogC.e(TAG, "intentData.getUrl() == null && intentData.getGetUrlInterface() == null");
            return false;
        }
        // May rewrite the URL and mark a help page before anything loads.
        dealHelpDarkTheme();
        return true;
    }

    public void reportNotificationShow() {
        // With no beacon id the lock-notification time is stored in milliseconds; refuel flags
        // also report an event carrying the beacon id and store a card show time.
        if (TextUtils.isEmpty(intentData.getBeaconId())) {
            UserCenterPreferences.getInstance(mContext).putLong("lock_notification_show_time",
                    System.currentTimeMillis());
        }
        if ("refuelNotification".equals(intentData.getFlagComeFrom())) {
            RefuelHiAnalyticsUtil.refuelReportNotify(mContext,
                    "wallet_refuel_notify_common_event", intentData.getBeaconId());
            UserCenterPreferences.getInstance(mContext).putLong("refuel_card_show_time",
                    System.currentTimeMillis());
        } else if ("refuelLockNotification".equals(intentData.getFlagComeFrom())) {
            RefuelHiAnalyticsUtil.refuelReportNotify(mContext,
                    "wallet_refuel_notify_lock_event", intentData.getBeaconId());
            UserCenterPreferences.getInstance(mContext).putLong("refuel_card_show_time",
                    System.currentTimeMillis());
        }
    }

    public void disableOverlayIfNeeded() {
        // Overlay windows are hidden when isAbleBanOverLay is false.
        if (!intentData.isAbleBanOverLay()) {
            LogC.i(TAG, "WalletWebViewActivity can not OverLay", false);
            SecureKeyboardUtil.hideOverlayWindows(this);
        }
    }

    public void applyScreenCapturePolicy() {
        // When screen capture is not allowed the window gets the secure flag before the page
        // loads.
        if (!intentData.isAbleScreenCap()) {
            LogC.i(TAG, "WalletWebViewActivity can not screencap", false);
            UIUtil.setSecureFlag(getWindow(), true);
        }
    }

    public void updateTitleBar() {
        // Runs from initWebView and on every onResume; viewTitle=false takes precedence over the
        // h5Title rules.
        if (shouldHideViewTitle()) {
            resetWebChromeProgress();
            hideHead();
            applyCutoutImmersive();
            // isStatusBarAdaptDarkMode=true follows the current theme;
            // statusBarColorTransparent=false always uses the light style.
            if (intentData.getUrl().contains("isStatusBarAdaptDarkMode=true")) {
                applySystemBarStyle(WalletWebViewActivity.this, BaseActionBarUtil.isDarkMode(this));
            } else if (intentData.getUrl().contains("statusBarColorTransparent=false")){
                applySystemBarStyle(WalletWebViewActivity.this, false);
            }
        } else if (shouldHideTitleBar()) {
            hideHead();
            resetWebChromeProgress();
        } else {
            // Falls back to app_name when no title is configured, and only once per activity.
            LogC.info(TAG, "isHideTitle isSetedTitle" + isTitleSet);
            if (!isTitleSet) {
                isTitleSet = true;
                setTitle(intentData != null && !TextUtils.isEmpty(
                        intentData.getTitle()) ? intentData.getTitle() : getString(
                        R.string.app_name));
            }
        }
    }

    public void applyCutoutImmersive() {

        // 沉浸方案
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28+ content extends into the display cutout and the status bar hides with
            // sticky immersive mode, showing briefly on a swipe; older versions only get a
            // translucent status bar.
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            window.setAttributes(attributes);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showCustomToast() {
        // The hint text is looked up by resource name at run time; id 0 means the resource does
        // not exist, and then nothing is shown.
        final Context context = BaseCommonContext.getContext();
        int resId = context
                .getResources()
                .getIdentifier(
                        "hw_life_third_party_tips",
                        "string", context.getPackageName());
        if (resId == 0) {
            return;
        }
        // Overlay-allowed pages use a real toast; others use fakeToastHelper, which may be null
        // only if this runs before onCreate created it.
        if (intentData.isAbleBanOverLay()) {
            if (intentData.getCustomToastContent() != null && !TextUtils.isEmpty(intentData.getCustomToastContent())) {
                ToastManager.showToastText(context,
                        intentData.getCustomToastContent().toString());
            } else {
                ToastManager.showToastById(context, resId);
            }
        } else {
            if (fakeToastHelper == null) {
                return;
            }
            if (intentData.getCustomToastContent() != null && !TextUtils.isEmpty(intentData.getCustomToastContent())) {
                fakeToastHelper.show(intentData.getCustomToastContent().toString());
            } else {
                fakeToastHelper.show(context.getString(resId));
            }
        }
    }

    @Override
    public void onPause() {
        // NFC foreground dispatch is turned off while paused; the page gets listenSwitchAppOut
        // when the URL asks for it and a visibility call.
        super.onPause();
        LogC.i(TAG, " onPause", false);
        NfcCommonUtil.disableForegroundDispatch(this);
        LogC.i(TAG, " onPause end", false);
        notifySwitchAppOut();
        if (containerView != null && containerView.getWebView() != null) {
            // With Locale.ROOT the script is onWebviewVisibilityChanged(false); whatever the
            // device locale.
            containerView.getWebView().evaluateJavascript(String.format(Locale.ROOT, "onWebviewVisibilityChanged(%s);", Boolean.FALSE), null);
        }
    }

    @Override
    public void onResume() {
        // Returning from the share dialog, or resuming after a restart while a restart is awaited,
        // marks share state for refresh and clears the one-shot flag.
        super.onResume();
        LogC.i(TAG, " onResume", false);
        if (ShareUtil.isReturnFromShareDialog()) {
            ShareUtil.setNeedRefresh(true);
            ShareUtil.setReturnFromShareDialog(false);
        }

        if (ShareUtil.isWaitingRestart() && isRestarted) {
            isRestarted = false;
            ShareUtil.setNeedRefresh(true);
            ShareUtil.setWaitingRestart(false);
        }

        // The title bar is rebuilt on every resume, which is why updateTitleBar guards the
        // fallback title with isTitleSet.
        updateTitleBar();

        if (containerView != null && containerView.getWebView() != null) {
            containerView.getWebView().evaluateJavascript(String.format(Locale.ROOT, "onWebviewVisibilityChanged(%s);", Boolean.TRUE), null);
        }

        // The immersive dark status bar is posted to the UI thread and reapplied on each resume.
        if (intentData.isDarkBackground()) {
            UIUtil.runOnUiThread(this::applyDarkStatusBar);
        }
    }

    public void applyDarkStatusBar() {
        setImmersiveWindow(getWindow());
    }

    @Override
    public void onDestroy() {
        // TargetUrlManager is a singleton, so closing any instance clears its target list for
        // every instance.
        TargetUrlManager.getInstance().clearAll();
        EventBus.getDefault().unregister(this);

        if (!TextUtils.isEmpty(jsApiId)) {
            JsClientApi.destroyApi(jsApiId);
        }

        // The JavaScript object map is emptied and detached before the container unregisters its
        // interfaces.
        if (containerView != null && containerView.getJsObjMap() != null) {
            containerView
                    .getJsObjMap().clear();
            containerView
                    .setJsObjMap(null);
            containerView.unregisterJsInterfaces();
        }

        // Process analytics for the credit-card and purchase flows are cleared with the page that
        // started them.
        if (intentData != null) {
            if (TextUtils.equals("start_from_apply_credit_card", intentData.getFlagComeFrom())) {
                LogC.info(TAG, " onDestroy start from apply credit card");
                WalletProcessAnalysisUtil.clearProcess("Wallet_106");
            } else if (TextUtils.equals("start_from_0_purchage", intentData.getFlagComeFrom())) {
                LogC.info(TAG, " onDestroy start from 0 cost");
                WalletProcessAnalysisUtil.clearProcess("Wallet_107");
            }

            // Removed under the same flag that added the listener in initWebView.
            if (intentData.isObserveAccountState()) {
                AccountManager.getInstance().removeAccountStateListener(this);
            }

            if (TextUtils.equals(WALLET_AGD_DIC_NAME, intentData.getDicName())) {
                 ApiManager.getApi(DFAgdApi.class).release();
            }
        }

        if (jsBridge != null) {
            jsBridge.destroy();
        }
        super.onDestroy();

        // Temporary photos are either all deleted or the tracked files are cleared, depending on
        // the intent.
        if (intentData != null && intentData.isDeleteAllPhoto()) {
            TempPhotoManager.getInstance().deleteAllFile(mContext);
        } else {
            TempPhotoManager.getInstance().clearFiles();
        }

        LogC.i(TAG, "onDestroy", false);

        if (ppsJsBridge != null) {
            ppsJsBridge.destroy();
        }

        cancelLoadTimer();

        // Drops any queued timeout check so it cannot run against the destroyed WebView.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.i(TAG, " onSaveInstanceState", false);
        // WebView history is saved into the same bundle that onCreate passes to the container.
        containerView.getWebView().saveState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Phones handle the TAH rule; any orientation change makes the next keyboard callback be
        // skipped.
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, " onConfigurationChanged start");
        if (!UiUtil.isPad()) {
            dealTahOrientation();
        }

        if (lastOrientation != newConfig.orientation) {
            ignoreNextOrientationChange = true;
            lastOrientation = newConfig.orientation;
        }

        // Pages that ask for it re-evaluate rotation on each configuration change.
        if (intentData.isNeedMonitorHorizontalOrVertical()) {
            adjustOrientationByDevice();
        }
    }

    private void adjustOrientationByDevice() {
        // getScreenMode returning 1 allows sensor rotation; any other value locks portrait.
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenMode(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void dealTahOrientation() {
        LogC.info(TAG, " dealTAHCloseOrientation deviceType: "
                + PhoneDeviceUtil.getDeviceType());
        // On TAH devices a getTahState of 2 locks portrait; any other state lets the user rotate.
        if (UiUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            int orientation = UiUtil.getTahState(this);
            if (orientation == 2) {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    public boolean isNotWhitelistedActivity(String className) {
        // Exact class-name match only, so a subclass must appear under its full name.
        return !WHITELIST_ACTIVITY_NAMES.contains(className);
    }

    public void hideProgressBarIfNeeded() {
        // Only when the intent asks for it, and only when a chrome client is already installed.
        if (!intentData.isNeedHideProcess()) {
            return;
        }

        if (containerView.getWebView() != null) {
            if (containerView.getWebView().getWebChromeClient() != null) {
                containerView.getWebView()
                        .getWebChromeClient().setHideProgressBar(true);
            }
        }
    }

    public void handleContactIntent(Intent data) {
        // Runs on a pool thread; the contact URI becomes JSON, and the page call is posted to the
        // UI thread.
        Uri contactData = data.getData();
        final JSONObject jsonData = ContactUtil.formatContactToJson(contactData);
        runOnUiThread(() -> callGetConsigneeInfo(jsonData));
    }

    public void handleNewContactIntent(Intent data) {
        // Same flow as handleContactIntent but parses the whole intent.
        final JSONObject jsonData = ContactUtil.formatNewContactToJson(data);
        runOnUiThread(() -> callGetConsigneeInfoNew(jsonData));
    }

    public void callGetConsigneeInfo(JSONObject jsonData) {
        SafeWebView webView = containerView.getWebView();
        // The JSON text becomes a literal argument, as in
        // javascript:getConsigneeInfo({"name":"A"}); a null object is written as null.
        String url = "javascript:getConsigneeInfo(" + jsonData + ")";
        webView.loadUrl(url);
        WebViewInstrumentation.loadUrl(webView, url);
    }

    public void callGetConsigneeInfoNew(JSONObject jsonData) {
        SafeWebView webView = containerView.getWebView();
        String url = "javascript:getConsigneeInfo(" + jsonData + ")";
        webView.loadUrl(url);
        WebViewInstrumentation.loadUrl(webView, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void notifySwitchAppOut() {
        // The page is told the app went to the background only when its URL has
        // past_callback=true.
        String url = containerView.getWebView().getUrl();
        if (url != null && url.contains(PAST_CALLBACK_PARAM)) {
            containerView.getWebView().evaluateJavascript("javascript:listenSwitchAppOut()",
                    value -> WalletWebViewActivity.onSwitchAppOutResult(value));
        }
    }

    /**
     * Callback target for listenSwitchAppOut; the value is ignored.
     */
    public static void onSwitchAppOutResult(String value) {
        LogC.info(TAG, "listenSwitchAppOut  evaluate finish ");
    }

    @Override
    public void shareContent(String title, String description, String shareUrl, String pictureUrl, Boolean isFaceToFaceShare) {
        // Only stores the values; the share flows read them when the user shares.
        this.shareTitle = title;
        this.shareDescription = description;
        this.shareUrl = shareUrl;
        this.shareImageUrl = pictureUrl;
        this.isFaceToFaceShare = isFaceToFaceShare;
    }

    @Override
    public void shareText(String title, String description, String shareUrl) {
        // Keeps the previous image URL and face-to-face flag.
        this.shareTitle = title;
        this.shareDescription = description;
        this.shareUrl = shareUrl;
    }

    @Override
    public void shareImage(String title, String description, String shareUrl, String pictureUrl) {
        // Keeps the previous face-to-face flag.
        this.shareTitle = title;
        this.shareDescription = description;
        this.shareUrl = shareUrl;
        this.shareImageUrl = pictureUrl;
    }

    @Override
    public void shareLink(String title, String description, String pictureUrl, String shareUrl) {
        // Argument order differs from shareImage: the picture URL comes before the share URL.
        this.shareWbTitle = title;
        this.shareWbDescription = description;
        this.shareWbImageUrl = pictureUrl;
        this.shareWbUrl = shareUrl;
    }

    /**
     * The page's Weibo title, description and picture (setShareWBImageData).
     */
    @Override
    public void shareUrl(String title, String text, String pictureUrl) {
        // Sets only the Wb title, text and picture; shareWbUrl keeps its earlier value.
        setWbShareInfo(title, text, pictureUrl);
    }

    /**
     * Called after setShareData: the page's share content is ready, so the share button shows.
     */
    @Override
    public void onShareFailed() {
        showShareButton();
    }

    public void setWbShareInfo(String title, String description, String pictureUrl) {
        // Leaves shareWbUrl unchanged.
        this.shareWbTitle = title;
        this.shareWbDescription = description;
        this.shareWbImageUrl = pictureUrl;
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
        // The bitmap is stored first so the permission callback can save it.
        this.shareBitmap = bitmap;
        PermissionsManager.getInstance().requestStoragePermissions(new SaveImgPermissionsResultsCallback(), this);
    }

    /**
     * Saves shareBitmap via ShareUtil.saveScreenshotToLocal once storage permission is granted; a
     * failure is only logged.
     */
    public class SaveImgPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallbackEx {

        private SaveImgPermissionsResultsCallback() {
            // default Constructor
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // A first result of 0 is PackageManager.PERMISSION_GRANTED; an empty or null array
            // counts as denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                LogC.info(TAG, "saveImgPermissionsResultsCallback requestStoragePermissions success!");
                ShareUtil.saveScreenshotToLocal(WalletWebViewActivity.this, containerView, shareBitmap);
            } else {
                LogC.info(TAG, "saveImgPermissionsResultsCallback requestStoragePermissions fail!");
            }
        }

        @Override
        public void onRequestPermissionsSucess() {
            LogC.info(TAG, "saveImgPermissionsResultsCallback onRequestPermissionsSuccess!");
            ShareUtil.saveScreenshotToLocal(WalletWebViewActivity.this, containerView, shareBitmap);
        }

        @Override
        public void onRequestPermissionsFail() {
            LogC.info(TAG, "saveImgPermissionsResultsCallback onRequestPermissionsFail!");
        }
    }

    @Override
    public void dismissShareDialog() {
        // Opens the share UI on the UI thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The in-app dialog is used when regular, overseas or face-to-face sharing is
                // available; otherwise the content goes to system share.
                if (ShareUtil.isShareAvailable(WalletWebViewActivity.this) || ShareUtil.isOverseasShareAvailable(
                        WalletWebViewActivity.this) || isFaceToFaceShareFlag(
                        WalletWebViewActivity.this)) {
                    // Navigation bar matches the dialog and is restored in onActivityResult under
                    // REQUEST_CODE_SHARE.
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.dialog_bg_color));
                    Intent intent = new Intent();
                    SafeIntent safeIntent = new SafeIntent(intent);
                    // Without an image only title, description and URL are sent; with one, the Wb
                    // fields and face-to-face flag are added too.
                    if (TextUtils.isEmpty(getShareImageUrl(WalletWebViewActivity.this))) {
                        safeIntent.putExtra(SHARE_TITLE_KEY, getShareTitle(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_DESCRIPTION_KEY, getShareDescription(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_URL_KEY, getShareUrl(WalletWebViewActivity.this));

                        if (ShareUtil.isChinaUser(WalletWebViewActivity.this)) {
                            safeIntent.setClass(WalletWebViewActivity.this, ShareDialogActivity.class);
                        } else {
                            safeIntent.setClass(WalletWebViewActivity.this, ShareOverseasDialogActivity.class);
                        }
                    } else {
                        safeIntent.putExtra(SHARE_TITLE_KEY, getShareTitle(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_WB_TITLE_KEY, getShareWbTitle(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_DESCRIPTION_KEY, getShareDescription(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_WB_DESCRIPTION_KEY, getShareWbDescription(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_URL_KEY, getShareUrl(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_IMA_URL_KEY, getShareImageUrl(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_WB_IMA_URL_KEY, getShareWbImageUrl(WalletWebViewActivity.this));
                        safeIntent.putExtra(SHARE_FACE_TO_FACE_KEY, isFaceToFaceShareFlag(WalletWebViewActivity.this));

                        if (ShareUtil.isChinaUser(WalletWebViewActivity.this)) {
                            safeIntent.setClass(WalletWebViewActivity.this, ShareDialogActivity.class);
                        } else {
                            safeIntent.setClass(WalletWebViewActivity.this, ShareOverseasDialogActivity.class);
                        }
                    }
                    // Opened for result under REQUEST_CODE_SHARE with no transition animation.
                    SafeStartActivityUtil.startActivityForResult(WalletWebViewActivity.this, safeIntent, REQUEST_CODE_SHARE);
                    overridePendingTransition(0, 0);
                } else {
                    if (TextUtils.isEmpty(getShareImageUrl(WalletWebViewActivity.this))) {
                        ShareUtil.shareTextToSystem(WalletWebViewActivity.this, getShareTitle(WalletWebViewActivity.this), getShareDescription(WalletWebViewActivity.this), getShareUrl(WalletWebViewActivity.this));
                    } else {
                        ShareContentInfo shareContentInfo = new ShareContentInfo();
                        shareContentInfo.setTitle(getShareTitle(WalletWebViewActivity.this));
                        shareContentInfo.setDescription(getShareDescription(WalletWebViewActivity.this));
                        shareContentInfo.setImageUrl(getShareImageUrl(WalletWebViewActivity.this));
                        shareContentInfo.setUrl(getShareUrl(WalletWebViewActivity.this));

                        shareContentInfo.setWbTitle(getShareWbTitle(WalletWebViewActivity.this));
                        shareContentInfo.setWbDescription(getShareWbDescription(WalletWebViewActivity.this));
                        shareContentInfo.setWbImaUrl(getShareWbImageUrl(WalletWebViewActivity.this));

                        ShareUtil.shareContentToSystem(WalletWebViewActivity.this, shareContentInfo);
                    }
                }
            }
        });
        // The share report is sent right away on the calling thread, before the posted UI work
        // runs.
        reportShareBi();
    }

    @Override
    public boolean isShareAvailable() {
        // Reflects only the intent's share flag.
        return intentData.isShareEnable();
    }

    public void closePage() {
        finish();
    }

    @Override
    public void onShareSuccess() {
        // Clears the stored bitmap, then requests storage permission; on grant the callback calls
        // saveScreenshotToLocal with the container and shareBitmap.
        shareBitmap = null;
        PermissionsManager.getInstance().requestStoragePermissions(new SaveImgPermissionsResultsCallback(), this);
    }

    @Override
    public void onShareStart() {
        // A non-zero result from checkWechatInstalled stops the share.
        if (ShareUtil.checkWechatInstalled(this, intentData.isAbleBanOverLay()) != 0) {
            return;
        }

        // Screen share sends a container screenshot to the timeline; otherwise a link, or an image
        // share built asynchronously when an image URL exists.
        if (isScreenShare) {
            Bitmap screenshot = ShareUtil.captureScreen(WalletWebViewActivity.this, containerView);
            ShareUtil.shareImageToWechatTimeline(WalletWebViewActivity.this, screenshot);
        } else {
            if (TextUtils.isEmpty(shareImageUrl)) {
                ShareUtil.shareLinkToWechatTimeline(WalletWebViewActivity.this, shareTitle, shareDescription, shareUrl);
            } else {
                ShareContentInfo info = ShareUtil.buildShareContentInfo(shareTitle, shareDescription, shareImageUrl, shareUrl);
                ShareUtil.shareImageToWechatAsync(WalletWebViewActivity.this, info, ShareUtil.timelineScene);
            }
        }
    }

    @Override
    public void showShareMenu() {
        // Same as onShareStart but sends to the session scene instead of the timeline.
        if (ShareUtil.checkWechatInstalled(this, intentData.isAbleBanOverLay()) != 0) {
            return;
        }

        if (isScreenShare) {
            Bitmap screenshot = ShareUtil.captureScreen(WalletWebViewActivity.this, containerView);
            ShareUtil.shareImageToWechatSession(WalletWebViewActivity.this, screenshot);
        } else {
            if (TextUtils.isEmpty(shareImageUrl)) {
                ShareUtil.shareLinkToWechatSession(WalletWebViewActivity.this, shareTitle, shareDescription, shareUrl);
            } else {
                ShareContentInfo info = ShareUtil.buildShareContentInfo(shareTitle, shareDescription, shareImageUrl, shareUrl);
                ShareUtil.shareImageToWechatAsync(WalletWebViewActivity.this, info, ShareUtil.sessionScene);
            }
        }
    }

    @Override
    public void hideShareMenu() {
        // A non-zero result from checkWeiboInstalled stops it; text shares go through
        // shareContentToWeibo with the Wb fields.
        if (ShareUtil.checkWeiboInstalled(this, intentData.isAbleBanOverLay()) != 0) {
            return;
        }

        if (TextUtils.isEmpty(shareWbImageUrl)) {
            ShareUtil.shareContentToWeibo(WalletWebViewActivity.this, shareWbTitle, shareWbDescription, shareWbUrl);
        } else {
            // Only the asynchronous image branch is guarded against repeated taps.
            if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
                LogC.i(TAG, "onClick DoubleClick, return", false);
                return;
            }

            ShareContentInfo shareContentInfo = new ShareContentInfo();
            shareContentInfo.setWbTitle(shareWbTitle);
            shareContentInfo.setWbDescription(shareWbDescription);
            shareContentInfo.setUrl(shareWbUrl);
            shareContentInfo.setWbImaUrl(shareWbImageUrl);
            ShareUtil.shareImageToWeiboAsync(WalletWebViewActivity.this, shareContentInfo);
        }
    }

    @Override
    public void setShareResult(boolean success, String errMsg) {
        // Share refresh is turned off before the result dialog is built on the UI thread.
        ShareUtil.setNeedRefresh(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareContentInfo shareContentInfo = new ShareContentInfo();
                shareContentInfo.setTitle(getShareTitle(WalletWebViewActivity.this));
                shareContentInfo.setDescription(getShareDescription(WalletWebViewActivity.this));
                shareContentInfo.setUrl(getShareUrl(WalletWebViewActivity.this));
                shareContentInfo.setImageUrl(getShareImageUrl(WalletWebViewActivity.this));

                shareContentInfo.setWbTitle(getShareWbTitle(WalletWebViewActivity.this));
                shareContentInfo.setWbDescription(getShareWbDescription(WalletWebViewActivity.this));
                shareContentInfo.setWbImaUrl(getShareWbImageUrl(WalletWebViewActivity.this));

                ShareUtil.showCustomShareDialog(WalletWebViewActivity.this, shareContentInfo,
                        success, errMsg);
            }
        });
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        // Stores the flag in isScreenShare, which makes later shares send a screenshot.
        this.isScreenShare = enabled;
    }

    public void showShareButton() {
        // Nothing shows unless the intent allows sharing; large screens use the menu item, small
        // screens the right header icon.
        LogC.i(TAG, "showShareButton=" + intentData.isShareEnable(), false);
        if (!intentData.isShareEnable()) {
            return;
        }
        if (PhoneDeviceUtil.isLargeScreen()) {
            shareMenuEnabled = true;
            updateShareMenuItem();
        } else {
            setHeadImgViewRight(R.drawable.share_icon_selector, R.drawable.share_icon_selector,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissShareDialog();
                        }
                    });
        }
        // Sets the TalkBack description for the share control after it appears.
        TalkBackUtils.setShareContentDescription(this);
    }

    public void showEndIcon(boolean show) {
        // true runs the base class's menu option click; false clears the action bar's end icon.
        if (show) {
            onMenuOptionClick();
        } else {
            WidgetBuilder.getActionBarUtil().setEndIcon(getActionBar(), false, null, null);
        }
    }

    public H5ContainerView getH5Container() {
        return containerView;
    }

    @Override
    public void onPayPassVerifySuccess(String payPassword, int popWindowStyle) {
        super.onPayPassVerifySuccess(payPassword, popWindowStyle);
        // The result goes only to caller interfaces named TouchShareJavaScriptInterface.
        if (intentData.getJsObjList() != null) {
            for (BaseJSInterface jsInterface : intentData.getJsObjList()) {
                final String touchShareJavaScriptInterface = "TouchShareJavaScriptInterface";
                if (TextUtils.equals(jsInterface.getJSInterfaceName(), touchShareJavaScriptInterface)) {
                    jsInterface.onPayPassVerifySuccess(payPassword, popWindowStyle);
                }
            }
        }
    }

    @Override
    public void onPayBack(int resultCode, String url, String result) {
        // Empty URL or result is logged and ignored.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(result)) {
            LogC.e(TAG, "onPayResultGetted param is illeal");
            return;
        }

        // Recharge and refuel pages drop a PAY_RESULT_CODE result and keep their page as it is.
        if (url.contains(RECHARGE_H5_FLAG) && resultCode == PAY_RESULT_CODE ) {
            LogC.e(TAG, "onPayResultGetted result " + result);
            return;
        }
        if(url.contains(REFUEL_H5_FLAG) && resultCode == PAY_RESULT_CODE ){
            LogC.e(TAG, "refuelH5 onPayResultGetted result " + result);
            return;
        }
        LogC.info(TAG, "onPayResultGetted param getted resultCode="+resultCode);
        Uri oldUri = Uri.parse(url);
        Uri.Builder builder = oldUri.buildUpon();
        builder.appendQueryParameter("result", result);
        url = builder.toString();
        SafeWebView webView = containerView.getWebView();
        String string = url;
        webView.loadUrl(string);
        WebViewInstrumentation.loadUrl(webView, string);
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        // Phones let the parent set up landscape/portrait switching; tablets do not.
        return !UiUtil.isPad();
    }

    private void cancelLoadTimer() {
        // cancel stops the timer thread and purge drops cancelled tasks; the timer cannot be
        // reused afterwards.
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.cancel();
            loadTimeoutTimer.purge();
        }
    }

    /***
     * WebRtc异常信息
     * @param event WebRtcExceptionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebRtcException(WebRtcExceptionEvent event) {
        // Runs on the main thread; the callback is created on first use, and an event with no
        // channel returns after that.
        LogC.i(TAG, "receive the webRtc exception event:" + event.getErrorMsg(), false);
        if (webRtcCallback == null) {
            webRtcCallback = new WebRtcJsValueCallback<>();
        }
        if (TextUtils.isEmpty(event.getChannel())) {
            LogC.i(TAG, "the channel should not be empty,plz check the code", false);
            return;
        }
        FinancialSpUtil financialSpUtil = FinancialSpUtil.getInstance(this);
        // The long-term WebRTC error flag is stored as "true" for every event with a channel.
        financialSpUtil.putString(WEB_RTC_SP_KEY_NAME, "true");
        // The page is notified unless a crash-handler event follows an sp-cache event; the channel
        // is recorded either way.
        if (!("web_rtc_channel_sp_cache".equals(lastWebRtcChannel) && "web_rtc_channel_crash_handler".equals(event.getChannel()))) {
            //通知H5做相应的异常处理
            containerView.getWebView().evaluateJavascript("javascript:window.HuaweiCardJsInterface.handleNativeWebRtcError("
                    + JSONObject.quote(event.getErrorMsg()) + ")", webRtcCallback);
        }
        lastWebRtcChannel = event.getChannel();
    }

    /**
     * Logs that the page's WebRTC handler returned; the value is not used.
     */
    public static class WebRtcJsValueCallback<String> implements ValueCallback<String> {
        @Override
        public void onReceiveValue(String value) {
            LogC.i(TAG, "the js callback result:", false);
        }
    }

    @Override
    public void onRestart() {
        // Marks the restart for onResume's share refresh check.
        super.onRestart();
        LogC.i(TAG, " onRestart", false);
        isRestarted = true;
    }

    public void setWebBackgroundWhite() {
        // Forces a white WebView and container for pages with setDarkModeOff=true.
        containerView.getWebView().setBackgroundColor(Color.WHITE);
        containerView.setBackground(new ColorDrawable(Color.WHITE));
    }

    public String getFlagComeFrom() {
        // Returns "" when no intent data has been set.
        return intentData == null ? "" : intentData.getFlagComeFrom();
    }

    /**
     * Static and shared by all instances; should be set before the page registers its JavaScript
     * objects.
     */
    public static void setAccessCardType(int cardType) {
        accessCardType = cardType;
    }

    public static void setAccessCardPrimaryId(String accessCardId){
        accessCardPrimaryId = accessCardId;
    }

    public static void setAccessCardSecondaryId(String secondaryId){
        accessCardSecondaryId = secondaryId;
    }

    /**
     * apply darkMode switch
     */
    public void applyForceDark() {
        // Only when WebView supports force dark: night mode turns it on, day or undefined turns it
        // off.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettings webSettings = containerView.getWebView().getSettings();
            int uiMode = getResources().getConfiguration().uiMode;

            switch (uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                default:
                    LogC.e(TAG, "dark disable");
            }
        }
    }

    public void initKeyBoardListener() {
        // Records the current orientation as the baseline for onConfigurationChanged; the manager
        // reports height changes to onKeyboardHeightChanged.
        lastOrientation = getResources().getConfiguration().orientation;
        new KeyBoardStateManager(this, this::onKeyboardHeightChanged);
    }

    public void onKeyboardHeightChanged(int height) {
        // The first callback after a rotation is skipped and the flag cleared.
        if (ignoreNextOrientationChange) {
            ignoreNextOrientationChange = false;
            return;
        }
        // The bottom margin equals the keyboard height so the page sits above it; the cast
        // requires the WebView's parent to use FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getWebView().getLayoutParams();
        layoutParams.bottomMargin = height;
        containerView.getWebView().setLayoutParams(layoutParams);
        // For the life_payment_url dictionary the page is also told the height 100 ms later.
        if (!TextUtils.isEmpty(intentData.getDicName()) && intentData.getDicName().equals("life_payment_url")) {
            containerView.getWebView().postDelayed(()
                    -> WalletWebViewActivity.this.notifyKeyboardStateChange(height), 100L);
        }
    }

    public void notifyKeyboardStateChange(int height) {
        SafeWebView webView = containerView.getWebView();
        // Height is passed as a number, as in javascript:notifyKeyBoardStateChange(600).
        String url = "javascript:notifyKeyBoardStateChange(" + height + ")";
        webView.loadUrl(url);
        WebViewInstrumentation.loadUrl(webView, url);
    }

    public int getLastCanBackSteps() {
        // Walks back from the current entry and counts negative steps until a target URL; with
        // four entries, current 3 and a target at 1, it returns -2, and with no target it returns
        // 0.
        int steps = 0;
        boolean isExistTarget = false;
        WebBackForwardList webBackForwardList = containerView.getWebView().copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getSize() > 1) {
            int curPageUrlIndex = containerView.getWebView().copyBackForwardList().getCurrentIndex();

            LogC.i(TAG, "getLastCanBackSteps curPageUrlIndex = " + curPageUrlIndex, false);
            for (int i = curPageUrlIndex - 1; i >= 0; i--) {
                steps--;
                WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(i);
                String url = historyItem.getUrl();
                if (TargetUrlManager.getInstance().isInTargetList(url)) {
                    LogC.i(TAG, "getLastCanBackSteps index = " + i, false);
                    isExistTarget = true;
                    break;
                }
            }

            LogC.i(TAG, "getLastCanBackSteps isExistTarget = " + isExistTarget, false);
            return isExistTarget ? steps : 0;
        }

        return 0;
    }

    public void reportShareBi() {
        // Insertion order is kept; Wb fields may be null when the page never set them.
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();

        infoMap.put("shareTitle", shareTitle);
        infoMap.put("shareDescription", shareDescription);
        infoMap.put("wbTitle", shareWbTitle);
        infoMap.put("wbDesc", shareWbDescription);
        WalletHiAnalytics.onEvent(0, SHARE_BI_REPORT_EVENT, infoMap);
    }

    /**
     * Static wrapper used by the page-start listener.
     */
    public static void startLoadTimeout(WalletWebViewActivity walletWebViewActivity) {
        walletWebViewActivity.scheduleLoadTimeout();
    }

    public void scheduleLoadTimeout() {
        // Any previous timer is cancelled, and after 10000 ms the page is checked; the timer task
        // runs off the main thread, so the check is posted to mainHandler.
        final SafeWebView webView = containerView.getWebView();
        if (webView == null) {
            return;
        }
        cancelLoadTimer();
        loadTimeoutTimer = new Timer();
        TimerTask loadResetTask = new TimerTask() {
            @Override
            public void run() {
                LogC.i("WalletWebViewActivity", "initTimer Timer Task run", false);
                if (webView != null) {
                    getMainHandler(WalletWebViewActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress ranges 0 to 100; anything short of 100 stops loading and
                            // shows error 503.
                            if (webView.getProgress() < 100) {
                                webView.stopLoading();
                                containerView.showLoadError(503);
                                cancelLoadTimeout(WalletWebViewActivity.this);
                            }
                        }
                    });
                }
            }
        };
        loadTimeoutTimer.schedule(loadResetTask, 10000L);
    }

    /**
     * Static wrapper used by the page listener and the timeout check.
     */
    public static void cancelLoadTimeout(WalletWebViewActivity walletWebViewActivity) {
        walletWebViewActivity.cancelLoadTimer();
    }

    /**
     * Static wrapper used by onPageFinished.
     */
    public static void reportPageFinishedFromListener(WalletWebViewActivity walletWebViewActivity) {
        walletWebViewActivity.reportPageFinished();
    }

    /**
     * Returns the handler created with the activity, bound to the main thread.
     */
    public static Handler getMainHandler(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.mainHandler;
    }

    /**
     * Sets the flag and returns the value it was given.
     */
    public static boolean setPageLoadFinished(WalletWebViewActivity walletWebViewActivity, boolean loadFinished) {
        walletWebViewActivity.pageLoadFinished = loadFinished;
        return loadFinished;
    }

    /**
     * Reports only a finished load at 100% progress, and only the first; the flag clears at 100%
     * even when no report matches.
     */
    public void reportPageFinished() {
        LogC.debug(TAG, " finishReport start isFirstReportFinished " + isFirstReportFinished);
        // 只在0元购和申请信用卡场景下才需要上报H5的finish时间
        if (containerView.getWebView().getProgress() == 100 && isFirstReportFinished) {
            if (TextUtils.equals("start_from_apply_credit_card", intentData.getFlagComeFrom())) {
                LogC.debug(TAG, " finishReport start from apply credit card");
                WalletProcessAnalysisUtil.reportProcess("Wallet_106", "apply credit card webview page finished", "", null);
            } else if (TextUtils.equals("start_from_0_purchage", intentData.getFlagComeFrom())) {
                LogC.debug(TAG, " finishReport start from 0 purchange");
                WalletProcessAnalysisUtil.reportProcess("Wallet_107", "0 purchange webview page finished", "", null);
            }

            isFirstReportFinished = false; // finish打点只上报第一次
        }
        LogC.debug(TAG, " finishReport end");
    }

    /**
     * Shows a no-network toast on each disconnection using the process context; reconnection shows
     * nothing.
     */
    public static class NetWorkObserver implements Observer<Boolean> {
        private NetWorkObserver() {
        }

        @Override
        public void onChanged(Boolean isConnected) {
            if (!isConnected) {
                ToastManager.showToastById(BaseCommonContext.getContext(), R.string.error_no_network_failed);
            }
        }
    }

    /**
     * Static accessor used outside this class's instance methods.
     */
    public static boolean isVmallLogin(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.isVmallLogin;
    }

    /**
     * Static bridges the chrome client uses to enter and leave fullscreen video.
     */
    public static void showCustomViewFromChrome(WalletWebViewActivity walletWebViewActivity, View view, WebChromeClient.CustomViewCallback callback) {
        walletWebViewActivity.enterCustomView(view, callback);
    }

    public static void hideCustomViewFromChrome(WalletWebViewActivity walletWebViewActivity) {
        walletWebViewActivity.exitCustomView();
    }

    /**
     * Static wrapper over isManualAssistanceUrl used by shouldOverrideUrlLoading.
     */
    public static boolean shouldJumpToBrowser(WalletWebViewActivity walletWebViewActivity, String str) {
        return walletWebViewActivity.isManualAssistanceUrl(str);
    }

    /**
     * Static accessors read the instance's share fields directly, for the share flows and inner
     * classes.
     */
    public static boolean isFaceToFaceShareFlag(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.isFaceToFaceShare;
    }

    public static String getShareTitle(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareTitle;
    }

    public static String getShareDescription(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareDescription;
    }

    public static String getShareUrl(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareUrl;
    }

    public static String getShareImageUrl(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareImageUrl;
    }

    public static String getShareWbTitle(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareWbTitle;
    }

    public static String getShareWbDescription(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareWbDescription;
    }

    public static String getShareWbImageUrl(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareWbImageUrl;
    }

    /**
     * Returns the bitmap stored by shareBitmap, or null after onShareSuccess.
     */
    public static Bitmap getShareBitmap(WalletWebViewActivity walletWebViewActivity) {
        return walletWebViewActivity.shareBitmap;
    }

    /**
     * Generate an event that finishes all {@link WalletWebViewActivity} with same flagComeFrom.
     * @param flagComeFrom flagComeFrom用于过滤需要被finish的activity
     */
    public static void postFinishEvent(String flagComeFrom) {
        // Every registered instance gets the event on the main thread, and only those with a
        // matching flag finish.
        EventBus.getDefault().post(new FinishActivityEvent(flagComeFrom));
    }
    /**
     * Matching instances set resultCode and close the activity started with requestCode before
     * finishing.
     */
    public static void postFinishEventWithResult(String flagComeFrom,int requestCode,int resultCode){
        EventBus.getDefault().post(new FinishActivityEvent(flagComeFrom,requestCode,resultCode));
    }

}
