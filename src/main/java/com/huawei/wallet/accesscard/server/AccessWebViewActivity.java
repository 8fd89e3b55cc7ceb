/*
 * Hosts an access-card web page in an H5 container WebView, adds JavaScript bridges to it and can
 * show a story-card like and read bar beneath it. onCreate restores any saved story bean, reads
 * the intent extras, builds the views, binds the story card and then loads the URL only when the
 * network is up. After that, a connectivity receiver, a WebViewClient and a weak-reference handler
 * reload the page, show network tips or refresh the share button. Callers set static fields
 * through the static setters before starting the activity. Share data arrives through the
 * share-interface callbacks and is used when the head share button is pressed; finish returns the
 * like total, like flag and a result code.
 */
package com.huawei.wallet.accesscard.server;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.ui.setting.jsinterface.AddPassWithDataJavaScriptInterface;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.base.module.webview.SafeWebChromeClient;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.SafeWebViewClient;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.inter.IShareInterface;
import com.huawei.wallet.base.module.webview.jsinterface.AccessCardJavaScriptInterface;
import com.huawei.wallet.base.module.webview.jsinterface.AccessHelpJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.jsinterface.ShareJavaScriptInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardBean;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class AccessWebViewActivity extends BaseActivity implements View.OnClickListener, IShareInterface {
    /**
     * The three scheme prefixes are checked against each URL the page navigates to; matching URLs
     * are handed to the app instead of being loaded by the WebView.
     */
    private final static String WALLET_URL_SCHEME = "wallet://";
    private final static String APP_URL_SCHEME = "hiapp://";
    private final static String THIRD_APP_URL_SCHEME = "thirdApp:";
    public static final String TAG = "AccessWebViewActivity";
    public static final String TITLE_EXTRA = "intent_bundle_title";
    public static final String PROMOTION_ID_EXTRA = "promotion_Id";
    public static final String DOORKEY_VIDEO_DETAIL_EXTRA = "doorkey_video_detail";
    /**
     * Read with getString and no default, so a missing extra leaves mWebUrl null and loadWebUrl
     * then does nothing.
     */
    public static final String WEBVIEW_URL_EXTRA = "WEBVIEW_URL";
    /**
     * All five actions go into the receiver's filter, but onReceive acts only on
     * CONNECTIVITY_CHANGE_ACTION; the other broadcasts are received and ignored.
     */
    public static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGED";
    public static final String ETHERNET_STATE_CHANGE_ACTION = "android.net.ethernet.STATE_CHANGE";
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String WIFI_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";
    public static final String WIFI_STATE_CHANGE_ACTION = "android.net.wifi.STATE_CHANGE";
    /**
     * Preference keys shared by the network receiver, checkMobileNetwork and onDestroy.
     * CURRENT_NET holds an empty string, "wifi" or "wifimobile", and the code tests its length (0,
     * 4 or 10).
     */
    public static final String HAS_ENTER_TOAST_KEY = "HAS_ENTER_TOAST";
    public static final String HAS_ENTER_DIALOG_KEY = "HAS_ENTER_DIALOG";
    public static final String CURRENT_NET_KEY = "CURRENT_NET";
    public static final String WHITE_URL_JUDGED_EXTRA = "is_already_judge_white_url";
    /**
     * What handlerMsg runs: MSG_REFRESH_NET rechecks the network and loads, and
     * MSG_SHOW_SHARE_BUTTON re-evaluates the head share button.
     */
    public static final int MSG_REFRESH_NET = 1003;
    /**
     * Request code for the in-app share activity; onActivityResult restores the navigation bar
     * colour only when this code comes back with result 999.
     */
    public static final int REQUEST_CODE_SHARE = 10000;
    public static final int MSG_SHOW_SHARE_BUTTON = 1006;
    /**
     * Bundle key under which onSaveInstanceState stores mStoryCard as JSON and
     * onRestoreInstanceState reads it back.
     */
    public static final String SAVED_STORY_BEAN_KEY = "saved_story_bean";

    /**
     * 是否需要注册js接口
     *
     */
    public static boolean NEED_ADD_JS = false;
    /**
     * 传入的accessPassId
     *
     */
    public static String sAccessPassId;
    /**
     * 传入的门禁卡型
     *
     */
    public static String sAccessCardType;

    /**
     * 传入的服务卡Id
     *
     */
    public static String sServiceCardId;
    /**
     * 传入的卡数据Id
     *
     */
    public static String sCardDataId;

    /**
     * Values of the like item's oper flag: the click listener moves UNLIKED or NONE to LIKED, and
     * LIKED to UNLIKED.
     */
    public static final int LIKE_FLAG_LIKED = 1;
    public static final int LIKE_FLAG_UNLIKED = 2;
    public static final int LIKE_FLAG_NONE = 0;
    public LinearLayout mWebViewLayout;
    public H5ContainerView mWebContainer;
    // 传入的WEB URL
    public String mWebUrl;
    // 传入的标题
    public String mTitle;

    /**
     * Set from the intent; when true, initView skips assigning the URL white-list dictionary to
     * the container.
     */
    public boolean mAlreadyJudgedWhiteUrl;

    /**
     * Set when a link is handed off to another app or scheme instead of being loaded.
     */
    public boolean mJumpThirdAppFlag = false;

    public RelativeLayout mNetUnavailableLayout = null;
    public LinearLayout mLoveReadLayout = null;
    public ImageView mLikeIcon = null;
    public ImageView mStoryIcon = null;
    public TextView mLikeCountView = null;
    /**
     * Like count kept in step with the like item; finish returns it as storyTotal and the click
     * report sends it.
     */
    public int mUvTotal;
    public boolean mLiked = false;
    public TextView mReadCountView = null;
    public Button mNetRefreshButton = null;
    public ImageButton mNetErrorButton = null;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its messages and posted runnables run on the UI thread.
     */
    public final LocalHandler mLocalHandler = new LocalHandler(this);

    public boolean mCanJumpThirdApp = true;

    /**
     * Both flags gate the share button. mShareEnabled comes from the country check and
     * mShareDisabled from setShareDisabled; the button shows only when the first is true and the
     * second false.
     */
    public boolean mShareEnabled = true;
    public boolean mShareDisabled = false;

    public ServiceCardUvServer mUvServer;

    /**
     * Share data pushed by the page through the share-interface callbacks. An empty title,
     * description or image keeps the share button hidden, and mShareUrl chooses between a text
     * share and a full content share.
     */
    public String mShareTitle = "";
    public String mShareDescription = "";
    public String mShareImageUrl = "";
    public String mShareUrl;
    public String mShareExtraOne;
    public String mShareExtraTwo;
    public String mShareExtraThree;

    public UserCenterPreferences mUserCenterPrefs;

    /**
     * 传入的PromotionId
     *
     */
    public String mPromotionId = "123456";

    /**
     * 故事卡片Bean
     *
     */
    public StoryCardBean mStoryCard = new StoryCardBean();

    /**
     * 故事卡片的点赞Item
     *
     */
    public StoryCardBean.ServiceCardItem mServiceCardItem = new StoryCardBean.ServiceCardItem();

    /**
     * 故事卡片的点赞是否正在执行
     *
     */
    public boolean mLikeBusy = false;

    /**
     * 从保存状态恢复的StoryCardBean
     *
     */
    public StoryCardBean mRestoredStoryCard = null;

    /**
     * Returned as exeResult by finish; stays 1 unless the page calls closeActivityWithResult.
     */
    public int mResultCode = 1;

    /**
     * 传入的doorkey视频详情数据
     *
     */
    public String mDoorkeyVideoDetail;

    /**
     * 全屏视频时的标题textview
     *
     */
    public TextView mVideoTitleView;

    /**
     * 全屏视频时的标题布局
     *
     */
    public LinearLayout mVideoTitleLayout;

    /**
     * 网络变化的广播接收器
     *
     */
    public BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        // Only the connectivity action is handled. On Wi-Fi it marks CURRENT_NET as "wifi" when
        // the key is empty, then re-registers the bridges and reloads. On mobile data it toasts
        // once after a Wi-Fi session. With no usable network it toasts once while HAS_ENTER_TOAST
        // is unset.
        @Override
        @HAInstrumented
        public void onReceive(Context context, final Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            final SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
                NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(mContext);
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int netWorkType = networkInfo.getType();
                    LogC.info(TAG, "getNetWorkType is " + netWorkType, false);
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        SpManager spManager = SpManager.getInstance(AccessWebViewActivity.this);
                        String currentNet = spManager.getString(CURRENT_NET_KEY, "");
                        // Only the first Wi-Fi event after onDestroy cleared the key writes
                        // "wifi"; later events leave "wifi" or "wifimobile" unchanged.
                        if (currentNet.length() == 0) {
                            spManager.saveString(CURRENT_NET_KEY, "wifi", 3600 * 12);
                        }
                        // 切换到wifi时重新注入js并加载页面
                        if (mWebContainer != null && mWebContainer.getWebView() != null
                                && !StringUtil.isEmpty(mWebUrl, true)) {
                            LogC.info(TAG, "network connection  mWebView.loadUrl(mUrl)", false);
                            // Bridges are added again before the reload so the newly loaded page
                            // can reach them; registerJsInterface still skips them unless
                            // NEED_ADD_JS is set.
                            registerJsInterfaces();
                            loadWebUrl();
                        }
                        LogC.info(TAG, "NetWorkReceiver,net is Wifi", false);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String currentNet = SpManager.getInstance(AccessWebViewActivity.this).getString(CURRENT_NET_KEY, "");
                        // 如果之前是wifi，现在变成gsm网络，会弹出Toast提示
                        if (!TextUtils.isEmpty(currentNet) && currentNet.length() == 4) {
                            ToastManager.show(AccessWebViewActivity.this, R.string.access_network_changed_tip,
                                    Toast.LENGTH_LONG);
                            SpManager.getInstance(AccessWebViewActivity.this).saveString(CURRENT_NET_KEY, currentNet + "mobile",
                                    3600 * 12);
                        }
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        LogC.info(TAG, "NetWorkReceiver,net is Cross", false);
                    }
                } else {
                    LogC.info(TAG, "NetworkInfo is null or net is not available", false);
                    SpManager spManager = SpManager.getInstance(AccessWebViewActivity.this);
                    // The flag is kept for the 3600 * 12 lifetime passed to saveBoolean and is not
                    // cleared in onDestroy, so the abnormal-network toast is not repeated while it
                    // lives.
                    boolean hasEnter = spManager.getBoolean(HAS_ENTER_TOAST_KEY, false);
                    if (!hasEnter) {
                        LogC.info(TAG, "networkInfo is not available", false);
                        ToastManager.show(AccessWebViewActivity.this, R.string.access_network_abnormal_tip,
                                Toast.LENGTH_LONG);
                        SpManager.getInstance(AccessWebViewActivity.this).saveBoolean(HAS_ENTER_TOAST_KEY,
                                true, 3600 * 12);
                    }
                }
            }
        }
    };

    /**
     * JsInterface for access page
     *
     */
    public static class AccessJavaScriptInterface {
        /**
         * The activity whose fields the page reads through this bridge.
         */
        public AccessWebViewActivity accessWebViewActivity;

        public AccessJavaScriptInterface(AccessWebViewActivity accessWebViewActivity) {
            this.accessWebViewActivity = accessWebViewActivity;
        }

        /**
         * 申请相机权限
         *
         * @return 是否已获得相机权限
         */
        @JavascriptInterface
        public boolean applyCameraPermissions() {
            // Returns at once when the camera permission is already held. Otherwise it requests
            // the permission and blocks on the latch until the callback counts down; this relies
            // on bridge methods running on the WebView's own background thread, not the UI thread.
            // If the wait is interrupted, the result is whatever the array holds, which is false
            // unless the callback already ran.
            LogC.info(TAG, "applyCameraPermissions", false);
            if (BaseLibUtil.hasPermission(
                    BaseCommonContext.getAppContext(),
                    Manifest.permission.CAMERA)) {
                return true;
            }
            // A one-element array lets the lambda write a result that the calling thread reads
            // after await.
            final boolean[] isPermissionGranted = new boolean[1];
            CountDownLatch latch = new CountDownLatch(1);
            PermissionsManager.getInstance()
                    .requestPermissions( grant -> {
                                onCameraPermissionResult(isPermissionGranted,latch,grant);
                            }
                            , accessWebViewActivity, Manifest.permission.CAMERA);
            try {
                latch.await();
            } catch (InterruptedException e) {
                LogC.e(TAG, "checkDevSupported InterruptedException ");
            }
            return isPermissionGranted[0];
        }

        /**
         * A null, empty or non-granted result counts as denied. The latch is counted down on every
         * path, so the waiting bridge call can return.
         */
        public static void onCameraPermissionResult(boolean[] isPermissionGranted,CountDownLatch latch,int[] grantResults){
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.info(TAG, "verifyCameraPermissions Request permission successfully.", false);
                isPermissionGranted[0] = true;
            } else {
                LogC.info(TAG, "verifyCameraPermissions Request permission failed.", false);
                isPermissionGranted[0] = false;
            }
            latch.countDown();
        }

        /**
         * 获取doorkey视频详情界面URL跳传入的数据
         *
         * @return 视频详情数据
         */
        @JavascriptInterface
        public String getDoorkeyVideoDetail() {
            // Returns the value read from the intent extra, or null when the extra was absent.
            return accessWebViewActivity.mDoorkeyVideoDetail;
        }

        @JavascriptInterface
        public boolean getIsDarkTheme() {
            // Lets the page match its styling to the app's dark theme setting.
            return accessWebViewActivity.isDarkTheme(accessWebViewActivity);
        }

        @JavascriptInterface
        public String getPromotionId() {
            // Returns the field's initial value unless the intent carried PROMOTION_ID_EXTRA.
            return accessWebViewActivity.mPromotionId;
        }
    }

    /**
     * Non-null while a full-screen video view is shown; showCustomView refuses a second one, and
     * hideCustomView returns early when this is null.
     */
    public View mCustomView;
    public FrameLayout mFullscreenHolder;
    public WebChromeClient.CustomViewCallback mCustomViewCallback;
    public static final String LIST_NAME_EXTRA = "list_name";
    /**
     * Shared match-parent layout params used when stacking the video, its title overlay and the
     * holder into the decor view.
     */
    public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * WebChromeClient
     *
     */
    public class MyWebChromeClient
        extends SafeWebChromeClient {
        public MyWebChromeClient(@NonNull SafeWebView safeWebView) {
            super(safeWebView);
        }

        /* ***********************
         * 监听网页title
         *
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 标题为空时使用网页title
            if (TextUtils.isEmpty(getTitle())) {
                setTitle(title);
            }
        }

        @Override
        public View getVideoLoadingProgressView() { // 视频加载时的视图
            // Returns a blank match-parent frame as the video loading view.
            FrameLayout frameLayout = new FrameLayout(AccessWebViewActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // 显示全屏视图
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }

    /**
     * WebViewClient
     *
     */
    public class AccessCardSafeWebViewClient extends SafeWebViewClient {
        public AccessCardSafeWebViewClient(SafeWebView safeWebView) {
            super(safeWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (url.startsWith(THIRD_APP_URL_SCHEME.toLowerCase(Locale.US))) {
                LogC.info(TAG, "AccesscardManager.downOrJumpToThirdApp set jumpThreeFlag = true", false);
                mJumpThirdAppFlag = true;
                AccesscardManager.downOrJumpToThirdApp(url, mContext);
                return true;
            } else if (url.startsWith(WALLET_URL_SCHEME) || url.startsWith(APP_URL_SCHEME)) {
                LogC.info(TAG, "AccesscardManager.openScheme set jumpThreeFlag = true", false);
                mJumpThirdAppFlag = true;
                AccesscardManager.openScheme(url, mContext);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // Runs the mobile-network check on each finished page, before the base client's own
            // handling.
            checkMobileNetwork();
            super.onPageFinished(view, url);
        }
    }

    /**
     * Holds the activity weakly so queued messages and delayed runnables do not keep a destroyed
     * activity alive; messages that arrive after it is collected are dropped with a warning.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<AccessWebViewActivity> mActivityRef;

        public LocalHandler(AccessWebViewActivity activity) {
            mActivityRef = new WeakReference<AccessWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccessWebViewActivity activity = mActivityRef.get();
            if (activity == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * showNetUnavailable and showWebView toggle the error layout and the web container as
     * opposites, and each null-checks the views.
     */
    private void showNetUnavailable() {
        if (mWebContainer != null) {
            mWebContainer.setVisibility(View.GONE);
        }
        if (mNetUnavailableLayout != null) {
            mNetUnavailableLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the two message types posted by onClick and judgeShowShareButton; any other message
     * is ignored.
     */
    private void handlerMsg(final Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_NET:
                checkNetworkAndLoad();
                break;
            case MSG_SHOW_SHARE_BUTTON:
                onShareFailed();
                break;
            default:
        }
    }

    private void showWebView() {
        if (mWebContainer != null) {
            mWebContainer.setVisibility(View.VISIBLE);
        }
        if (mNetUnavailableLayout != null) {
            mNetUnavailableLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // All views must exist before registerJsInterfaces and the client setup below, which use
        // mWebContainer's WebView.
        mNetUnavailableLayout = (RelativeLayout) findViewById(R.id.net_unavailable_ui);
        mNetRefreshButton = (Button) findViewById(R.id.hwpay_net_refresh);
        mNetRefreshButton.setOnClickListener(this);
        int deviceWidth = UiUtil.getScreenWidth(this);
        // The refresh button is at least half the screen width, for example 540 px on a 1080 px
        // wide screen.
        mNetRefreshButton.setMinWidth(deviceWidth / 2);
        mNetErrorButton = (ImageButton) findViewById(R.id.hwpay_net_un);
        mNetErrorButton.setOnClickListener(this);
        View netErrorTv = findViewById(R.id.hwpay_net_error_reason);
        netErrorTv.setOnClickListener(this);
        mWebViewLayout = (LinearLayout) findViewById(R.id.accesscard_webview_layout);
        mWebContainer = (H5ContainerView) findViewById(R.id.accesscard_webview);
        // The white-list dictionary is set only when the caller has not already judged the URL.
        if (!mAlreadyJudgedWhiteUrl) {
            final String urlWhiteListDicName = "white_access";
            mWebContainer.setUrlWhiteListDicName(urlWhiteListDicName);
        }
        mLoveReadLayout = (LinearLayout) findViewById(R.id.ll_love_read);
        mLikeIcon = (ImageView) findViewById(R.id.iv_dianzan);
        mLikeCountView = (TextView) findViewById(R.id.tv_dianzan);
        mStoryIcon = (ImageView) findViewById(R.id.iv_story);
        mReadCountView = (TextView) findViewById(R.id.tv_story_read);
        mUvServer = new ServiceCardUvServer(this);

        WebSettings settings = mWebContainer.getWebView().getSettings();
        // Pages are fetched without cache. JavaScript and DOM storage are on for the page, while
        // file, content and cross-origin file-URL access stay off.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(false); // 关闭地理位置
        settings.setAllowContentAccess(false); // 关闭内容提供器
        settings.setAllowFileAccess(false); // 关闭文件访问
        settings.setAllowFileAccessFromFileURLs(false); // 关闭File域脚本访问文件URL
        settings.setAllowUniversalAccessFromFileURLs(false); // 关闭File域的脚本可以访问其他来源
        settings.setUseWideViewPort(true); // 使用宽视图
        settings.setSupportZoom(true); // 设置是否支持缩放
        settings.setLoadWithOverviewMode(true); // 缩小内容以适应屏幕宽度
        // 注册JS接口
        registerJsInterfaces();

        // The error and web layouts are width-adjusted only when the resources allow rotation.
        final boolean isOrientationSupport = getResources().getBoolean(R.bool.IsSupportOrientation);
        // 支持横竖屏时调整各个控件的宽度
        if (isOrientationSupport) {
            UIUtil.adjustViewWidth(this, mNetUnavailableLayout, true);
            UIUtil.adjustViewWidth(this, mWebViewLayout, true);
        }
        // The custom clients send full-screen video to showCustomView and scheme URLs to other
        // apps.
        mWebContainer.getWebView().setWebChromeClient(new MyWebChromeClient(mWebContainer.getWebView()));
        mWebContainer.getWebView().setWebViewClient(new AccessCardSafeWebViewClient(mWebContainer.getWebView()));

        initUserPrefs();

        // In dark theme the eye icon and white count text are applied; bindStoryCard sets the like
        // icon later.
        if (isDarkTheme(this)) {
            // show storyIcon
            AccessCardUtils.setEyeIcon(this, mStoryIcon);
            mReadCountView.setTextColor(getResources().getColor(R.color.white));
            mLikeCountView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * A video detail page always shows the fixed detail title. Otherwise the intent title is used;
     * it may be null, which lets MyWebChromeClient fill it from the page.
     */
    private void initTitleBar() {
        if (!TextUtils.isEmpty(mDoorkeyVideoDetail)) {
            setTitle(getResources().getString(R.string.detail_title));
        } else {
            setTitle(mTitle); // 设置标题
        }

        // The left head button finishes the activity, so it goes through the overridden finish and
        // returns the like result.
        setHeadImgViewLeft(0, 0, new ImageButton.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AccessWebViewActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });

    }

    /**
     * Used by both the activity and the bridge, so it is static and takes a context.
     */
    public static boolean isDarkTheme(Context context) {
        return BaseActionBarUtil.isDarkTheme(context);
    }

    @Override
    public void onShareStart() {
    }

    /**
     * Shows or hides the head share button and is reached through MSG_SHOW_SHARE_BUTTON after the
     * country check. The button appears only when sharing is enabled, not disabled, and the title,
     * description and image URL are all non-empty. Pressing it starts the share through
     * dismissShareDialog.
     */
    @Override
    public void onShareFailed() {
        LogC.info(TAG, "AccessWebViewActivity showShareButton.", false);
        if (!mShareEnabled || mShareDisabled || StringUtil.isAnyEmpty(false, mShareTitle, mShareDescription, mShareImageUrl)) {
            LogC.info(TAG, "AccessWebViewActivity showShareButton, isShareEnable = " + mShareEnabled
                    + ", or shareTitle、shareDescription、shareUrl is null, so not show share button", false);
            hideShareButton();
        } else {
            LogC.info(TAG, "AccessWebViewActivity showShareButton setHeadImgViewRight", false);
            setHeadImgViewRight(R.drawable.share_icon_selector, R.drawable.share_icon_selector, new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(final View v) {
                    LogC.info(TAG, "AccessWebViewActivity showShareButton onClick", false);
                    dismissShareDialog();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            TalkBackUtils.refreshTalkBack(this);
        }
    }

    @Override
    public void dismissShareDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ShareUtil.isShareDialogRequired(AccessWebViewActivity.this) || ShareUtil.isShareDialogPreferred(AccessWebViewActivity.this)) {
                    getWindow().setNavigationBarColor(
                            getResources().getColor(com.huawei.base.R.color.dialog_bg_color));
                    if (TextUtils.isEmpty(mShareUrl)) {
                        ShareDialogActivity.startShare(AccessWebViewActivity.this, mShareTitle, mShareDescription,
                                mShareImageUrl, REQUEST_CODE_SHARE);
                    } else {
                        ShareContentInfo shareInfo = new ShareContentInfo();
                        shareInfo.setTitle(mShareTitle);
                        shareInfo.setDescription(mShareDescription);
                        shareInfo.setUrl(mShareUrl);
                        shareInfo.setImageUrl(mShareImageUrl);
                        shareInfo.setExtraOne(mShareExtraOne);
                        shareInfo.setExtraTwo(mShareExtraTwo);
                        shareInfo.setExtraThree(mShareExtraThree);
                        ShareDialogActivity.startShareContent(AccessWebViewActivity.this,
                                REQUEST_CODE_SHARE, shareInfo);
                    }
                    // Disables the activity transition so the share activity appears without
                    // animation.
                    overridePendingTransition(0, 0);
                } else {
                    if (TextUtils.isEmpty(mShareUrl)) {
                        ShareUtil.shareTextToSystem(AccessWebViewActivity.this, mShareTitle, mShareDescription, mShareImageUrl);
                    } else {
                        ShareContentInfo shareInfo = new ShareContentInfo();
                        shareInfo.setTitle(mShareTitle);
                        shareInfo.setDescription(mShareDescription);
                        shareInfo.setUrl(mShareUrl);
                        shareInfo.setImageUrl(mShareImageUrl);
                        shareInfo.setExtraOne(mShareExtraOne);
                        shareInfo.setExtraTwo(mShareExtraTwo);
                        shareInfo.setExtraThree(mShareExtraThree);
                        ShareUtil.shareContentToSystem(AccessWebViewActivity.this, shareInfo);
                    }
                }
            }
        });
    }

    public void hideShareButton() {
        LogC.info(TAG, "AccessWebViewActivity hideShareButton.", false);
        hideHeadImgViewRight(R.drawable.share_icon_selector, R.drawable.share_icon_selector, null);
    }

    /**
     * Shows the error layout when offline, otherwise shows the WebView and loads. It is called
     * from onCreate and, 200 ms after a retry tap, through MSG_REFRESH_NET.
     */
    private void checkNetworkAndLoad() {
        if (!Util.isNetworkAvailable(this)) {
            showNetUnavailable();
        } else {
            showWebView();
            loadWebUrl();
        }
    }

    // start loading the URL
    public final void loadWebUrl() {
        if (TextUtils.isEmpty(mWebUrl) || mWebContainer == null || URLUtil.isHttpUrl(mWebUrl)) {
            LogC.info(TAG, "loadUriByWebView: uri is null Or webview is null Or uri is http!", false);
            return;
        }

        mWebContainer.setUrl(mWebUrl);
        mWebContainer.loadPage();

        // mVideoTitleLayout exists only after a full-screen video was shown; in that case the
        // title overlay is hidden 5 s after the reload.
        if (mVideoTitleLayout == null) {
            return;
        }
        mLocalHandler.postDelayed(new Runnable() {
            public void run() {
                mVideoTitleLayout.setVisibility(View.INVISIBLE);
            }
        }, 5000);

    }

    /**
     * The static setters write class-wide state shared by every instance. Callers set them before
     * starting the activity, and the last write wins.
     */
    public static void setAccessPassId(String accessPassId) {
        sAccessPassId = accessPassId;
    }

    public static void setAccessCardType(String cardType) {
        sAccessCardType = cardType;
    }

    /** Card uid, user id and aid handed to the feedback page before the jump. */
    public static String sUid;
    public static String sUserId;
    public static String sAid;
    /** Whether the page is opened as the access card feedback page. */
    public static boolean sFromFeedback = false;
    /** Whether the next page may rotate to landscape. */
    public static boolean sAllowLandscape = false;
    /** Start flag set by the caller before the page is started. */
    public static boolean sStartFlag = false;

    public static void setUid(String uid) {
        sUid = uid;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAid(String aid) {
        sAid = aid;
    }

    public static void setFromFeedback(boolean fromFeedback) {
        sFromFeedback = fromFeedback;
    }

    public static void setAllowLandscape(boolean allowLandscape) {
        sAllowLandscape = allowLandscape;
    }

    public static void setStartFlag(boolean startFlag) {
        sStartFlag = startFlag;
    }

    /**
     * Must be set before onCreate, because judgeShowShareButton and registerJsInterface both read
     * it there.
     */
    public static void setNeedAddJs(boolean needAddJs) {
        NEED_ADD_JS = needAddJs;
    }

    public static void setServiceCardId(String serviceCardId) {
        sServiceCardId = serviceCardId;
    }

    /**
     * Read when the bridges are registered, so a later change takes effect only at a later
     * registration, such as the Wi-Fi reload.
     */
    public static void setCardDataId(String carddataId) {
        sCardDataId = carddataId;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public void setShareDisabled(boolean shareDisabled) {
        mShareDisabled = shareDisabled;
    }

    /**
     * OnClickListener
     *
     */
    public class OnItemClickListener implements View.OnClickListener {
        /**
         * Story bean captured when the listener is attached; used only for the report ids.
         */
        public StoryCardBean mStoryCard;

        public OnItemClickListener(StoryCardBean beanCard) {
            mStoryCard = beanCard;
        }

        @Override
        @HAInstrumented
        public void onClick(final View v) {
            // Ignores taps while a toggle is in progress, or when the double-click helper reports
            // a repeat on the same view id.
            if (mLikeBusy) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            final int operFlag = mServiceCardItem.getOperFlag();
            mLiked = !mLiked;
            mLikeBusy = true;
            // 如果名片未点赞，则触发点击效果
            if (operFlag == LIKE_FLAG_UNLIKED) {
                startLikeAnimation();
                // When no count is held yet, the item's default number seeds it; for example, a
                // default of 5 becomes 6 after the increment below.
                if (mUvTotal <= 0) {
                    mUvTotal = mServiceCardItem.getDefaultNum();
                }
                mUvTotal++;
                mServiceCardItem.setUvTotal(mUvTotal);
                mServiceCardItem.setOperFlag(LIKE_FLAG_LIKED);

            } else if (operFlag == LIKE_FLAG_LIKED) {
                // Stops the shared animation before the icon is replaced with the unliked
                // drawable.
                ChooseAccessCardFragment.getAnimationDrawable().stop();
                // 如果名片已点赞，取消点赞
                mUvTotal = mServiceCardItem.getUvTotal();
                mUvTotal--;
                mServiceCardItem.setUvTotal(mUvTotal);
                mServiceCardItem.setOperFlag(LIKE_FLAG_UNLIKED);
                if (isDarkTheme(AccessWebViewActivity.this)) {
                    mLikeIcon.setBackgroundResource(R.drawable.ic_love);
                } else {
                    mLikeIcon.setBackgroundResource(R.drawable.ic_love_black);
                }
                mLikeIcon.setContentDescription(getString(R.string.like_button_no_like));
            } else if (operFlag == LIKE_FLAG_NONE) {
                // 首次服务卡点击赞时触发点击效果
                startLikeAnimation();
                // A first like on this item increments the item's stored count, for example 0
                // becomes 1.
                mUvTotal = mServiceCardItem.getUvTotal();
                mUvTotal++;
                mServiceCardItem.setUvTotal(mUvTotal);
                mServiceCardItem.setOperFlag(LIKE_FLAG_LIKED);
            }
            mLikeBusy = false;

            // Counts from 1 to 9999 show as digits. Anything else is shown in tens of thousands
            // with one decimal: 12345 gives 1 and 2345 / 1000 = 2, shown as "1.2w", and 10000
            // shows as "1.0w". A total of 0 is then replaced by the like label.
            if (mServiceCardItem.getUvTotal() < 10000 && mServiceCardItem.getUvTotal() > 0) {
                mLikeCountView.setText(mServiceCardItem.getUvTotal() + "");
            } else {
                mLikeCountView.setText(
                        mServiceCardItem.getUvTotal() / 10000 + "." + mServiceCardItem.getUvTotal() % 10000 / 1000
                                + "w");
            }
            if (mServiceCardItem.getUvTotal() == 0) {
                mLikeCountView.setText(R.string.feedback_sdk_like);
            }

            // Reporting runs on the thread pool so the report does not block the click; it reads
            // the item's flag after the toggle.
            ThreadPoolFactory.execute(10010, TAG, "OnItemClickListener", new Runnable() {
                @Override
                public void run() {
                    reportLikeClick();
                }
            });

            ViewClickInstrumentation.clickOnView(v);
        }

        /**
         * Sends the like state to the UV server, then logs an event with the flag, the count and
         * the service card id.
         */
        public final void reportLikeClick() {
            mUvServer.reportUv(mStoryCard.getPassTypeIdentifier(), mStoryCard.getServiceCardId(),
                    "CARD_ITEM_ID_AGREEN",
                    mServiceCardItem.getOperFlag());
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("OperFlag", String.valueOf(mServiceCardItem.getOperFlag()));
            map.put("uvTotal", String.valueOf(mUvTotal));
            map.put("ServiceCardId", mStoryCard.getServiceCardId());
            WalletReportUtil.reportEvent("servicecard_click_uv", map);
        }
    }

    /**
     * Shows the like and read bar only for the story-card list and a logged-in user, then parses
     * the story_detail extra with Gson. Gson returns null for a missing extra, and a parse error
     * is only logged; in both cases nothing is bound and the like icon gets no listener.
     */
    public final void loadStoryCard(final Bundle extras) {
        final SafeIntent intent = new SafeIntent(getIntent());
        if (extras != null && "StoryCard".equals(extras.getString(LIST_NAME_EXTRA))) {
            if (AccountManager.getInstance().isLogin(this)) {
                mLoveReadLayout.setVisibility(View.VISIBLE);
            }
        }

        StoryCardBean storyBean = null;
        try {
            final String storyBeanJson = intent.getStringExtra("story_detail");
            storyBean = new Gson().fromJson(storyBeanJson, StoryCardBean.class);
        } catch (Exception e) {
            LogC.warn(TAG, "receive storyBeanJson fail Exception ", false);
        }

        // A read is reported only on a fresh start; after recreation the restored bean is used and
        // the read is not counted again.
        if (storyBean instanceof StoryCardBean) {
            bindStoryCard(storyBean);
            if (mRestoredStoryCard == null) {
                ThreadPoolFactory.execute(10010, TAG, "storyCardVisible",
                        new Runnable() {
                            @Override
                            public void run() {
                                reportStoryRead();
                            }
                        });
            }
            // Uses mStoryCard, which bindStoryCard has just set to the restored or parsed bean.
            mLikeIcon.setOnClickListener(new OnItemClickListener(mStoryCard));
        }
    }

    /**
     * 处理数据绑定到界面
     *
     */
    public final void bindStoryCard(StoryCardBean bean) {
        // A bean restored from saved state takes priority over the one from the intent, so a like
        // change made before recreation survives.
        if (mRestoredStoryCard != null) {
            mStoryCard = mRestoredStoryCard;
        } else {
            mStoryCard = bean;
        }
        // Reset to an empty item so a bean without a like entry does not keep the previous item;
        // the loop picks the like and read entries by id.
        mServiceCardItem = new StoryCardBean.ServiceCardItem();
        if (mStoryCard.getOptionList() != null) {
            for (StoryCardBean.ServiceCardItem item : mStoryCard.getOptionList()) {
                if (TextUtils.equals(item.getCardItemId(), "CARD_ITEM_ID_AGREEN")) {
                    mServiceCardItem = item;
                    // Liked shows the filled icon; unliked and none both show the theme's outline
                    // icon.
                    if (mServiceCardItem.getOperFlag() == LIKE_FLAG_LIKED) {
                        mLikeIcon.setBackgroundResource(R.drawable.ic_loved);
                        mLikeIcon.setContentDescription(getString(R.string.like_button_liked));
                    } else if (mServiceCardItem.getOperFlag() == LIKE_FLAG_UNLIKED) {
                        if (isDarkTheme(this)) {
                            mLikeIcon.setBackgroundResource(R.drawable.ic_love);
                        } else {
                            mLikeIcon.setBackgroundResource(R.drawable.ic_love_black);
                        }
                        mLikeIcon.setContentDescription(getString(R.string.like_button_no_like));
                    } else if (mServiceCardItem.getOperFlag() == LIKE_FLAG_NONE) {
                        if (isDarkTheme(this)) {
                            mLikeIcon.setBackgroundResource(R.drawable.ic_love);
                        } else {
                            mLikeIcon.setBackgroundResource(R.drawable.ic_love_black);
                        }
                        mLikeIcon.setContentDescription(getString(R.string.like_button_no_like));
                    }
                    updateLikeCount(mServiceCardItem);
                    mLikeCountView.setContentDescription(
                            getString(R.string.likes_action) + mServiceCardItem.getUvTotal());
                } else if (TextUtils.equals(item.getCardItemId(), "CARD_ITEM_ID_READ")) {
                    // The read count shows one more than the stored value, counting this view, so
                    // 41 shows "42". From 10000 up it uses the "w" format without the +1, so 23456
                    // shows "2.3w", and the content description is not updated.
                    if (item.getUvTotal() < 10000) {
                        mReadCountView.setText(item.getUvTotal() + 1 + "");
                        mReadCountView.setContentDescription(
                                getString(R.string.reads_action) + (item.getUvTotal() + 1));
                    } else {
                        mReadCountView.setText(
                                item.getUvTotal() / 10000 + "." + item.getUvTotal() % 10000 / 1000 + "w");
                    }
                }
            }
        }
    }

    /**
     * Copies the item's count into mUvTotal and formats it like the click listener does. A
     * negative count matches no branch and leaves the text unchanged.
     */
    public final void updateLikeCount(StoryCardBean.ServiceCardItem serviceCardItem) {
        mUvTotal = serviceCardItem.getUvTotal();
        if (serviceCardItem.getUvTotal() < 10000 && serviceCardItem.getUvTotal() > 0) {
            mLikeCountView.setText(serviceCardItem.getUvTotal() + "");
        } else if (serviceCardItem.getUvTotal() >= 10000) {
            mLikeCountView.setText(serviceCardItem.getUvTotal() / 10000 + "."
                    + serviceCardItem.getUvTotal() % 10000 / 1000 + "w");
        } else if (serviceCardItem.getUvTotal() == 0) {
            mLikeCountView.setText(R.string.feedback_sdk_like);
        }
    }

    /**
     * Reports one read for the current story card; loadStoryCard runs it on the thread pool.
     */
    public final void reportStoryRead() {
        mUvServer.reportUv(mStoryCard.getPassTypeIdentifier(), mStoryCard.getServiceCardId(),
                "CARD_ITEM_ID_READ", 1);
    }

    /**
     * 开启点赞动画
     *
     */
    public final void startLikeAnimation() {
        // The animation drawable is static state shared with ChooseAccessCardFragment. It plays
        // once, and onDestroy stops it if it is still running.
        ChooseAccessCardFragment.getAnimationDrawable().setOneShot(true);
        mLikeIcon.setBackgroundDrawable(ChooseAccessCardFragment.getAnimationDrawable());
        ChooseAccessCardFragment.getAnimationDrawable().start();
        mLikeIcon.setContentDescription(getString(R.string.like_button_liked));
    }

    /**
     * Every exit returns RESULT_OK with the current like count, the like item's flag and
     * mResultCode, which lets the caller update its card.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("storyTotal", mUvTotal);
        data.putExtra("storyFlag", mServiceCardItem.getOperFlag());
        data.putExtra("exeResult", mResultCode);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Title, promotion id and video detail are overwritten only when present, so they otherwise
     * keep their current values. The URL and the white-list flag are always read and become null
     * and false when absent.
     */
    public final void readIntentExtras(final Bundle extras) {
        if (extras == null) {
            return;
        }

        if (extras.containsKey(TITLE_EXTRA)) {
            mTitle = extras.getString(TITLE_EXTRA);
        }

        if (extras.containsKey(PROMOTION_ID_EXTRA)) {
            mPromotionId = extras.getString(PROMOTION_ID_EXTRA);
        }

        if (extras.containsKey(DOORKEY_VIDEO_DETAIL_EXTRA)) {
            mDoorkeyVideoDetail = extras.getString(DOORKEY_VIDEO_DETAIL_EXTRA);
        }
        mWebUrl = extras.getString(WEBVIEW_URL_EXTRA);
        mAlreadyJudgedWhiteUrl = extras.getBoolean(WHITE_URL_JUDGED_EXTRA, false);
    }

    /**
     * Allows free rotation only where the rotation helper permits it, otherwise locks portrait.
     * Landscape then sets the full-screen window flag, and portrait sets the force-not-fullscreen
     * flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged", false);
        if (com.huawei.wallet.customview.util.UiUtil.canRotate()) {
            LogC.info(TAG, "onConfigurationChanged gl", false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            LogC.info(TAG, "onConfigurationChanged normal", false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * 注册网络广播接受器
     *
     */
    public final void registerNetworkReceiver() {
        // Registered in onCreate and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ETHERNET_STATE_CHANGED_ACTION);
        filter.addAction(ETHERNET_STATE_CHANGE_ACTION);
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.addAction(WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WIFI_STATE_CHANGE_ACTION);
        filter.addAction(WIFI_STATE_CHANGE_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called by hand before anything else so that mRestoredStoryCard is set before
        // loadStoryCard binds the story card.
        onRestoreInstanceState(savedInstanceState);

        final SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        // Extras must be read before initView, which uses mAlreadyJudgedWhiteUrl, and before
        // registerJsInterfaces, which checks mWebUrl.
        readIntentExtras(extras);

        setContentView(R.layout.access_webservice_view);
        // 通过findviewbyId初始化页面View
        initView();

        // Needs the like and read views that initView found.
        loadStoryCard(extras);

        // 初始化标题栏
        initTitleBar();
        // Loads the page, then starts the asynchronous share check and registers the network
        // receiver.
        checkNetworkAndLoad();
        judgeShowShareButton();
        registerNetworkReceiver();
        mJumpThirdAppFlag = false;

        if (mWebContainer != null && mWebContainer.getWebView() != null && mJumpThirdAppFlag && !StringUtil.isEmpty(mWebUrl,
                true)) {
            LogC.info(TAG, "onCreate() mWebView.loadUrl(mUrl)", false);
            mWebContainer.getWebView().loadUrl(mWebUrl);
            WebViewInstrumentation.loadUrl(mWebContainer.getWebView(), mWebUrl);
            mJumpThirdAppFlag = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On foldable devices, the orientation follows the activity behind this one while it is
        // stopped.
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering so a second call does not unregister again. CURRENT_NET is
        // then cleared so the next page starts Wi-Fi tracking afresh.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        SpManager spManager = SpManager.getInstance(AccessWebViewActivity.this);
        spManager.saveString(CURRENT_NET_KEY, "", 3600 * 12);
        if (ChooseAccessCardFragment.getAnimationDrawable().isRunning()) {
            ChooseAccessCardFragment.getAnimationDrawable().stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history but stops at the start URL, so the next press
        // closes the activity instead of returning to an earlier entry.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebContainer != null) {
            if (mWebContainer.getWebView().canGoBack() && !isAtStartUrl()) {
                mWebContainer.getWebView().goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Null on a fresh start. Bad JSON is logged and leaves mRestoredStoryCard unchanged; the
        // framework may call this again after onStart with the same bundle.
        if (savedInstanceState != null) {
            final String savedStoryCardBean = savedInstanceState.getString(SAVED_STORY_BEAN_KEY);
            try {
                mRestoredStoryCard = new Gson().fromJson(savedStoryCardBean, StoryCardBean.class);
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "onRestoreInstanceState savedStoryCardBean error");
            }
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current bean, including any like change, is saved as JSON so bindStoryCard can
        // prefer it after recreation.
        outState.putString(SAVED_STORY_BEAN_KEY, new Gson().toJson(mStoryCard));
        super.onSaveInstanceState(outState);
    }

    /**
     * True only when the current history entry's URL equals mWebUrl exactly. An empty history
     * counts as not at the start, and a start page that redirected has a different URL.
     */
    public final boolean isAtStartUrl() {
        boolean isStartUrl = false;
        WebBackForwardList backForwardList = mWebContainer.getWebView().copyBackForwardList();
        if ((backForwardList == null) || (backForwardList.getSize() <= 0)) {
            return isStartUrl;
        }
        WebHistoryItem currentItem = backForwardList.getCurrentItem();
        if (null != currentItem) {
            String currenUrl = currentItem.getUrl();
            isStartUrl = android.text.TextUtils.equals(currenUrl, mWebUrl);
        }
        return isStartUrl;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "AccessWebViewActivity onActivityResult requestCode/resultCode = " + requestCode + "/" + resultCode,
                false);
        // Result 999 from the share activity restores the navigation bar colour that
        // dismissShareDialog changed.
        if (requestCode == REQUEST_CODE_SHARE && resultCode == 999) {
            getWindow().setNavigationBarColor(getResources().getColor(com.huawei.base.R.color.home_bottom_bg_color));
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Tapping the error icon or the reason text shows the WebView and retries 200 ms later
        // through MSG_REFRESH_NET, which falls back to the error layout if still offline. The
        // refresh button opens network settings.
        if ((mNetErrorButton != null && mNetErrorButton.getId() == v.getId())
                || R.id.hwpay_net_error_reason == v.getId()) {
            showWebView();
            mLocalHandler.sendEmptyMessageDelayed(MSG_REFRESH_NET, 200);
        } else if (mNetRefreshButton != null && mNetRefreshButton.getId() == v.getId()) {
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void judgeShowShareButton() {
        LogC.info(TAG, "AccessWebViewActivity judgeShowShareButon.", false);
        // Without bridges, sharing is off and no message is posted, so the share button is never
        // shown for this page.
        if (!NEED_ADD_JS) {
            mShareEnabled = false;
            LogC.info(TAG, "AccessWebViewActivity judgeShowShareButon needAddJS is false and not support share", false);
            return;
        }
        final OverSeasManager overSeasManager = OverSeasManager.getInstance(this);
        // The callback may arrive on another thread, so it only updates the flag and posts
        // MSG_SHOW_SHARE_BUTTON to the main-thread handler; an error disables sharing.
        overSeasManager.checkServiceCountry(new ICheckSerCountryCallBack() {
            @Override
            public void onCheckError(String checkError) {
                LogC.info(TAG, "AccessWebViewActivity judgeShowShareButon, checkError = " + checkError, false);
                mShareEnabled = false;
                mLocalHandler.sendEmptyMessage(MSG_SHOW_SHARE_BUTTON);
            }

            @Override
            public void onCheckResult(boolean isChinese) {
                LogC.info(TAG, "AccessWebViewActivity judgeShowShareButon, isChinese = " + isChinese, false);
                mShareEnabled = isChinese;
                mLocalHandler.sendEmptyMessage(MSG_SHOW_SHARE_BUTTON);
            }
        });
    }

    /**
     * 检查mobile网络的连接情况，提示用户
     *
     */
    public final void checkMobileNetwork() {
        // Runs after each page finishes. On mobile data, when the dialog flag is unset and
        // CURRENT_NET is not exactly "wifi", it calls the page's networkChange() and sets
        // HAS_ENTER_DIALOG so this happens once. A Wi-Fi-to-mobile switch is left to the
        // receiver's toast.
        NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(mContext);
        if (networkInfo == null) {
            LogC.info(TAG, "NetworkInfo is null or net is not available", false);
            return;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            SpManager spManager = SpManager.getInstance(AccessWebViewActivity.this);
            boolean hasEnter = spManager.getBoolean(HAS_ENTER_DIALOG_KEY, false);
            String isChangeFromWifi = spManager.getString(CURRENT_NET_KEY, "");
            LogC.info(TAG, "NetWorkReceiver,net is mobile,hasEnter = " + hasEnter + ",isChangeFromWifi=" + isChangeFromWifi,
                    false);
            if (!hasEnter && isChangeFromWifi.length() != 4) {
                LogC.info(TAG, "NetWorkReceiver,net is has not Enter", false);
                mWebContainer.getWebView().loadUrl("javascript:networkChange()");
                WebViewInstrumentation.loadUrl(mWebContainer.getWebView(), "javascript:networkChange()");

                spManager.saveBoolean(HAS_ENTER_DIALOG_KEY, true,
                        3600 * 12);
                LogC.info(TAG, "NetWorkReceiver,net is mobile,end,hasEnter = " + hasEnter + ",isChangeFromWifi=" +
                        isChangeFromWifi, false);
            }
        }
    }

    /**
     * Six objects go through registerJsInterface, so they depend on NEED_ADD_JS and a non-http
     * URL. The help interface is added straight to the WebView under its own name on every call.
     */
    public final void registerJsInterfaces() {
        registerJsInterface(new AccessJavaScriptInterface(this), "hiWalletAccessAPI");
        registerJsInterface(new CloseActivityJavaScriptInterface(this), "hiWalletCloseActivityAPI");
        registerJsInterface(new ShowJumpThirdAppJavaScriptInterface(this),"hiWalletShowJumpThirdAppAPI");
        // The card data and service card ids are taken from the static fields at this moment.
        registerJsInterface(new AccessCardJavaScriptInterface(this,mWebContainer.getWebView(),
                sCardDataId,sServiceCardId,1),"hiWalletAccessCardAPI");
        registerJsInterface(new ShareJavaScriptInterface(this),"hiWalletShareAPI");
        AccessHelpJSInterface accessHelpJSInterface = new AccessHelpJSInterface();
        mWebContainer.getWebView().addJavascriptInterface(accessHelpJSInterface, accessHelpJSInterface.getJSInterfaceName());
        BaseJs addPassWithDataJavaScriptInterface = new AddPassWithDataJavaScriptInterface();
        addPassWithDataJavaScriptInterface.setWebViewAndActivity(mWebContainer.getWebView(), this);
        registerJsInterface(addPassWithDataJavaScriptInterface,"temp");
    }

    /**
     * Adds obj under name only when NEED_ADD_JS is set, the URL is non-empty and not plain http,
     * and the container exists.
     */
    public void registerJsInterface(Object obj, String name) {
        LogC.debug(TAG, "registerJavaScriptInterface: add js needAddJS=" + NEED_ADD_JS);
        if (!NEED_ADD_JS) {
            return;
        }
        if (!TextUtils.isEmpty(mWebUrl) && !URLUtil.isHttpUrl(mWebUrl) && mWebContainer != null) {
            LogC.info(TAG, "AccessWebViewActivity registerJavaScriptInterface start", false);
            mWebContainer.getWebView().addJavascriptInterface(obj, name);
        }
    }

    public final void initUserPrefs() {
        // Created once from the application context and reused on later calls.
        if (mUserCenterPrefs == null) {
            mUserCenterPrefs = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext());
        }
    }

    /* --------------------here is webview js operator----------------- */
    // view full screen
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view is allowed at a time; a second request is hidden straight away
        // through its own callback.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        final FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(layoutParameters);
        // Title overlay inflated over the video. Touching it shows the title and hides it again
        // after 4500 ms; the listener returns false, so the touch still reaches the video.
        final View videoTitleView = LayoutInflater.from(this).inflate(R.layout.access_video_title, null);
        final LinearLayout videoTitleLayout = (LinearLayout) videoTitleView.findViewById(R.id.ll_video_title);
        mVideoTitleLayout = (LinearLayout) videoTitleView.findViewById(R.id.ll_tv_title);
        videoTitleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mVideoTitleLayout.setVisibility(View.VISIBLE);
                mLocalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoTitleLayout.setVisibility(View.INVISIBLE);
                    }
                }, 4500);
                return false;
            }
        });
        TextView tvTitleBack = (TextView) videoTitleView.findViewById(R.id.tv_title_back);
        // The back text stays invisible, although its click listener below would leave full
        // screen.
        tvTitleBack.setVisibility(View.INVISIBLE);
        mVideoTitleView = (TextView) videoTitleView.findViewById(R.id.tv_video_title);
        if (mTitle != null) {
            mVideoTitleView.setText(mTitle);
        }
        // The title hides 4500 ms after the view is shown.
        mLocalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoTitleLayout.setVisibility(View.INVISIBLE);
            }
        }, 4500);
        tvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                hideCustomView();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        fl.addView(view, MATCH_PARENT_PARAMS);
        fl.addView(videoTitleView, MATCH_PARENT_PARAMS);
        // The holder is added to the decor view, above the activity's content, and kept in a field
        // so hideCustomView can remove it.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        mFullscreenHolder = new WalletWebViewActivity.FullscreenHolder(this);
        mFullscreenHolder.addView(fl, MATCH_PARENT_PARAMS);
        decor.addView(mFullscreenHolder, MATCH_PARENT_PARAMS);
        mCustomView = view;
        // Passing false sets FLAG_FULLSCREEN; hideCustomView passes true to clear it.
        setFullscreenFlags(false);
        mCustomViewCallback = callback;
        // The video plays in landscape, and onConfigurationChanged then applies the landscape
        // window flags.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * true clears FLAG_FULLSCREEN and false sets it; the mask limits the change to that one flag.
     */
    public final void setFullscreenFlags(final boolean enable) {
        int attrs = enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(attrs, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void hideCustomView() {
        // Undoes showCustomView: clears full screen, removes the holder, clears the fields,
        // informs the WebView through the saved callback, shows the container and returns to
        // portrait.
        if (mCustomView == null) {
            return;
        }
        setFullscreenFlags(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(mFullscreenHolder);
        mFullscreenHolder = null;
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
        mWebContainer.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * name="CloseActivityJavaScriptInterface" description="js interface for
     * close activity when click back button in the upper right corner"
     */
    public static class CloseActivityJavaScriptInterface {
        public AccessWebViewActivity activity;

        public CloseActivityJavaScriptInterface(AccessWebViewActivity home) {
            this.activity = home;
        }

        @JavascriptInterface
        public void closeActivity() {
            // Closing goes through finish, so the result extras are still returned.
            LogC.info(TAG, "CloseActivityJavaScriptInterface closeActivity start", false);
            if (activity == null) {
                LogC.info(TAG, "CloseActivityJavaScriptInterface closeActivity this.accessWebViewActivity == null",
                        false);
                return;
            }
            activity.finish();
        }

        @JavascriptInterface
        public void closeActivityWithResult(final int result) {
            LogC.info(TAG, "CloseActivityJavaScriptInterface closeActivity, result = " + result, false);
            if (activity == null) {
                LogC.info(TAG, "CloseActivityJavaScriptInterface closeActivity this.accessWebViewActivity == null",
                        false);
                return;
            }
            // Stores the page's result code so that finish returns it as exeResult.
            activity.setResultCode(result);
            activity.finish();
        }
    }

    public static class ShowJumpThirdAppJavaScriptInterface {
        public AccessWebViewActivity activity;

        public ShowJumpThirdAppJavaScriptInterface(AccessWebViewActivity activity) {
            this.activity = activity;
        }

        /**
         * 返回是否可以跳转到第三方应用
         *
         * @return true-可以 false-不可以
         */
        @JavascriptInterface
        public boolean showJumpThirdApp() {
            LogC.info(TAG, "ShowJumpThirdAppJavaScriptInterface showJumpThirdApp start", false);
            // Reports the activity's mCanJumpThirdApp flag to the page.
            return activity.mCanJumpThirdApp;
        }
    }

    /**
     * These interface callbacks have empty bodies and do nothing for this activity.
     */
    @Override
    public void setShareEnabled(boolean enabled) {
    }

    @Override
    public void shareLink(String shareTitle, String shareDescription, String shareUrlAddress, String shareTitleAddress) {
    }

    /**
     * Stores share data for the share button and the result dialog; it does not start a share
     * itself.
     */
    @Override
    public void shareImage(String shareTitle, String shareDescription, String shareImage, String shareUrl) {
        mShareTitle = shareTitle;
        mShareDescription = shareDescription;
        mShareImageUrl = shareImage;
        mShareUrl = shareUrl;
    }

    @Override
    public void shareContent(String shareType, String content, String description, String imageUrl, Boolean isLast) {
    }

    @Override
    public void showShareMenu() {
    }

    @Override
    public void shareText(String shareTitle, String shareDescription, String shareUrl) {
        // Stores the title and description; the third argument goes into mShareImageUrl, and
        // mShareUrl keeps its previous value.
        mShareTitle = shareTitle;
        mShareDescription = shareDescription;
        mShareImageUrl = shareUrl;
    }

    @Override
    public void hideShareMenu() {
    }

    /**
     * 是否分享可用
     *
     * @return 分享是否可用
     */
    @Override
    public boolean isShareAvailable() {
        // Reflects the country-check result, and is false when the bridges are off.
        return mShareEnabled;
    }

    @Override
    public void shareUrl(String shareUrl, String shareTitle, String shareDescription) {
        // Fills the three extras sent with full ShareContentInfo shares.
        mShareExtraOne = shareUrl;
        mShareExtraTwo = shareTitle;
        mShareExtraThree = shareDescription;
    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
    }

    @Override
    public void setShareResult(boolean result, String failureReason) {
        // Turns off the share refresh flag, then shows the custom share dialog on the UI thread
        // with all stored share fields and the given result.
        ShareUtil.setNeedRefresh(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareContentInfo shareInfo = new ShareContentInfo();
                shareInfo.setTitle(mShareTitle);
                shareInfo.setDescription(mShareDescription);
                shareInfo.setImageUrl(mShareImageUrl);
                shareInfo.setUrl(mShareUrl);
                shareInfo.setExtraOne(mShareExtraOne);
                shareInfo.setExtraTwo(mShareExtraTwo);
                shareInfo.setExtraThree(mShareExtraThree);
                ShareUtil.showCustomShareDialog(AccessWebViewActivity.this, shareInfo,
                        result, failureReason);
            }
        });
    }
}
