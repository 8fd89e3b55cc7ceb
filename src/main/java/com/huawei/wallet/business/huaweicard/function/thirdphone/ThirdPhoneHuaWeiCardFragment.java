/*
 * Shows the card's web page inside an H5 container and links it to native features. The home URL
 * comes from a server dictionary entry that matches the build environment, with any deeplink query
 * appended as a URL fragment. When a page on the configured host with a web-content-hcard path
 * loads past 10 percent, a JavaScript bridge is injected into it. Taps on tel: links or on
 * allowlisted prefixes open native screens, and the allowlist is loaded on a pool thread. Keyboard
 * height changes and EventBus events adjust the WebView's bottom margin and the wallet's
 * navigation mode.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.base.mvp.IWalletMainActivityFragmentExtView;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcAppEnvironmentConfig;
import com.huawei.wallet.business.huaweicard.function.thirdphone.event.HcardDeeplinkEvent;
import com.huawei.wallet.business.huaweicard.function.thirdphone.event.HcardSetWalletNavigationEvent;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service.HcardExecuteJsSvc;
import com.huawei.wallet.business.huaweicard.function.thirdphone.jsbridge.HcardJsBridgeFacade;
import com.huawei.wallet.business.huaweicard.function.thirdphone.service.HcThirdPhoneRouterSvc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdPhoneHuaWeiCardFragment extends NavigationBaseFragment implements IWalletMainActivityFragmentExtView, IBottomStatusListener {
    /**
     * newInstance and onCreate use the same string literally instead of this constant.
     */
    public static final String ARG_DEEPLINK = "arg_deeplink";
    /**
     * resolveHomeUrl writes this value literally as the start of the URL fragment.
     */
    public static final String ENTRANCE_PATH = "hcard-entrance-impl";
    /**
     * handleGlobalLayout compares against the literal 200, the same value.
     */
    public static final int KEYBOARD_HEIGHT_THRESHOLD = 200;
    /**
     * onProgressChanged compares against the literal 10, the same value.
     */
    public static final int PROGRESS_THRESHOLD = 10;
    public static final String TAG = "ThirdPhoneHuaWeiCardFragment";
    public static final String WEB_CONTENT_PATH = "web-content-hcard";
    public String deeplink;
    /**
     * Null until loadRightDetails has run on its pool thread; it is read on the UI thread by
     * isUrlInAllowedList.
     */
    public List<String> allowedPrefixes;
    /**
     * Starts true; setWalletNavigationVisible updates it, and onFragmentEvent reapplies it as the
     * wallet mode.
     */
    public boolean bottomVisible = true;
    /**
     * Extra bottom margin in pixels: the keyboard height while it is shown, otherwise 0.
     */
    public int bottomOffset = 0;
    public H5ContainerView h5Container;
    public final HcardJsBridgeFacade jsBridgeFacade = new HcardJsBridgeFacade();
    /**
     * 0 means no height has been measured yet; the first layout only records a baseline.
     */
    public int lastVisibleHeight = 0;
    /**
     * Held together with keyboardListener so onDestroyView can unregister the listener from the
     * same observer.
     */
    private View keyboardRoot;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Reset by onPageStarted so the bridge is injected again on each new page.
     */
    public boolean webPageLoaded = false;
    // Host of the home page from the config; only its pages get the bridge
    public volatile String homeHost;

    /**
     * The deeplink travels in the arguments bundle, so a recreated fragment still reads it in
     * onCreate.
     */
    public static ThirdPhoneHuaWeiCardFragment newInstance(String deeplink) {
        ThirdPhoneHuaWeiCardFragment fragment = new ThirdPhoneHuaWeiCardFragment();
        Bundle args = new Bundle();
        args.putString("arg_deeplink", deeplink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            deeplink = args.getString("arg_deeplink");
        }
        // Registration here is paired with unregister in onDestroy, so events can arrive even
        // while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_third_huaweicard, container, false);
        LinearLayout huaweicardLayout = (LinearLayout) view.findViewById(R.id.container);
        if (huaweicardLayout != null) {
            // Background follows dark mode, which avoids a light flash behind the page before it
            // renders.
            if (BaseActionBarUtil.isDarkMode(getContext())) {
                huaweicardLayout.setBackgroundColor(getResources().getColor(R.color.black_color));
            } else {
                huaweicardLayout.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
            }
        }
        initView(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Loads the allowlist before the view exists, so it is usually ready by the time the first
        // link is tapped.
        fetchRightDetailsAsync();
        LogC.debug(TAG, "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.debug(TAG, "onResume");
        // Reapplies the bottom margin on every resume, since whether the wallet is installed is
        // checked again each time.
        updateWebViewMargin();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.thirdphone.IBottomStatusListener
    public boolean isBottomVisible() {
        return this.bottomVisible;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        if (keyboardRoot != null && keyboardListener != null) {
            // The decor view outlives this fragment's view, so the listener must be removed here
            // or it would keep running against a dead view.
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardRoot = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.thirdphone.IBottomStatusListener
    public void setBottomVisible(boolean visible) {
        this.bottomVisible = visible;
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public boolean onBackPressed() {
        // True means the WebView went back a page and the activity should not handle the press.
        return goBackInWebView();
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
    }

    /**
     * Captures the generic List<String> type for Gson in loadRightDetails; the private constructor
     * is reachable because the class is nested.
     */
    public static class TypeTokenIm extends TypeToken<List<String>> {
        private TypeTokenIm() {
        }
    }

    @Override
    public View getFragmentView() {
        H5ContainerView h5ContainerView = this.h5Container;
        // Returns the WebView itself, or null while the container or its WebView does not exist.
        return (h5ContainerView == null || h5ContainerView.getWebView() == null) ? null : this.h5Container.getWebView();
    }

    private void initView(View view) {
        // On first creation h5Container is still null here, so this margin update returns early;
        // onResume applies the margin later.
        applyLayoutMargin(view);
        initWebView(view);
        registerKeyboardListener();
    }

    public final void fetchRightDetailsAsync() {
        // loadRightDetails does a blocking dictionary read, so it runs on the thread pool instead
        // of the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "getHomeRightDetail", () -> loadRightDetails());
    }

    public final void applyLayoutMargin(View view) {
        // The view argument is not used; the margin goes on the WebView held in h5Container.
        updateWebViewMargin();
    }

    public final void initWebView(View view) {
        FragmentActivity activity = getActivity();
        // Without an activity, h5Container stays unset; the methods that use it check for null.
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity didn't attach...", false);
            return;
        }
        this.h5Container = (H5ContainerView) view.findViewById(R.id.h5_huaweicard_container_view);
        configureWebSettings();
        if (ThemeUtil.isDarkTheme(activity)) {
            // -16777216 is 0xFF000000, opaque black, matching the dark layout background.
            this.h5Container.getWebView().setBackgroundColor(-16777216);
        }
        // The container calls resolveHomeUrl to get the address it loads; that method can return
        // null when the config is unusable.
        this.h5Container.setGetUrlInterface(() -> resolveHomeUrl());
        this.h5Container.setSafeWebViewListener(new ISafeWebViewExpandListener() {

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogC.debug(ThirdPhoneHuaWeiCardFragment.TAG, "shouldOverrideUrlLoading");
                if (url.startsWith("tel:")) {
                    String tel = url.replaceFirst("^tel:(//)?", "");
                    HcThirdPhoneRouterSvc.getInstance().dialPhone(activity, tel);
                } else if (ThirdPhoneHuaWeiCardFragment.this.isUrlInAllowedList(url)) {
                    HcThirdPhoneRouterSvc.getInstance().openWebPageWithTitle(activity, null, url);
                } else {
                    LogC.debug(ThirdPhoneHuaWeiCardFragment.TAG, "other");
                    // False lets the WebView load the URL in place, which also happens while the
                    // allowlist is still empty.
                    return false;
                }
                return true;
            }

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public void onProgressChanged(WebView view, int newProgress) {
                LogC.debug(ThirdPhoneHuaWeiCardFragment.TAG, "onProgressChanged" + newProgress);
                // The bridge goes only to the configured host with a web-content-hcard path; any
                // other URL, or a null homeHost, just logs.
                if (view.getUrl() == null || Uri.parse(view.getUrl()).getPath() == null
                        || !Uri.parse(view.getUrl()).getPath().contains(ThirdPhoneHuaWeiCardFragment.WEB_CONTENT_PATH)
                        || !TextUtils.equals(Uri.parse(view.getUrl()).getHost(), ThirdPhoneHuaWeiCardFragment.this.homeHost)) {
                    LogC.debug(ThirdPhoneHuaWeiCardFragment.TAG, "load new website..." + newProgress);
                } else if (!ThirdPhoneHuaWeiCardFragment.this.webPageLoaded && newProgress > 10) {
                    // Inject the bridge script once per page load
                    ThirdPhoneHuaWeiCardFragment.this.webPageLoaded = true;
                    ThirdPhoneHuaWeiCardFragment.this.jsBridgeFacade.injectBridgeScript(view);
                }
            }

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public void onPageStarted(String url, Bitmap bitmap) {
                ThirdPhoneHuaWeiCardFragment.this.webPageLoaded = false;
                LogC.debug(ThirdPhoneHuaWeiCardFragment.TAG, "onPageStarted");
            }

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public void onPageFinished(String url) {
                LogC.debug(ThirdPhoneHuaWeiCardFragment.TAG, "onPageFinished");
            }

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
            }

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public void onReceivedOtherError(int errorCode, String description) {
            }

            @Override // com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener
            public void onReceiveTitle(String title) {
            }
        });
        // Interfaces are attached before load(), so they exist from the first page onward.
        this.jsBridgeFacade.injectJsInterfaces(activity, this.h5Container.getWebView());
        this.h5Container.load();
    }

    private String resolveHomeUrl() {
        String url;
        HcAppEnvironmentConfig[] configs;
        // Synchronous read, so this blocks the calling thread until the dictionary data is
        // available.
        String json = GetDicUtil.getDicDataSync("huaweicard.dic", "huaweicard_home_url");
        try {
            // Null JSON makes Gson return null, which is handled below as a failed config.
            configs = new Gson().fromJson(json, HcAppEnvironmentConfig[].class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
            return null;
        }
        if (configs == null) {
            LogHuaweiCard.error(TAG, "get config from server failed...", false);
            return null;
        }
        // Builds without the property fall back to the product environment.
        String appEnvironment = WalletSystemProperties.getInstance().getProperty("FLAVORS_ENVIRONMENT", "product");
        LogHuaweiCard.debug(TAG, "appEnvironment = " + appEnvironment, false);
        HcAppEnvironmentConfig[] configArray = configs;
        int length = configArray.length;
        int index = 0;
        // Takes the first config whose environment matches exactly; with [test, product] and
        // product, index 1 supplies the URL. No match leaves url null.
        while (true) {
            if (index >= length) {
                url = null;
                break;
            }
            HcAppEnvironmentConfig config = configArray[index];
            if (TextUtils.equals(config.getEnvironment(), appEnvironment)) {
                url = config.getBaseUrl();
                break;
            }
            index++;
        }
        // Only http and https URLs pass URLUtil.isNetworkUrl, so other schemes make the page load
        // nothing.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            LogHuaweiCard.error(TAG, "url in config is incorrect...", false);
            return null;
        }
        // homeHost is set only after validation; onProgressChanged compares page hosts against it.
        homeHost = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(deeplink)) {
            LogHuaweiCard.info(TAG, "the deeplink is empty, invoke default logic...", false);
            return url;
        } else {
            // Pass the deeplink query on to the entrance page in the URL fragment
            String query = Uri.parse(deeplink).getEncodedQuery();
            Uri uri = Uri.parse(url);
            if (uri == null) {
                LogHuaweiCard.error(TAG, "url in config is incorrect...", false);
                return null;
            }
            String encodedFragment = "hcard-entrance-impl" + (query == null ? "" : "?" + query);
            return uri.buildUpon().encodedFragment(encodedFragment).toString();
        }
    }

    public final void configureWebSettings() {
        WebSettings settings = this.h5Container.getWebView().getSettings();
        this.h5Container.getWebView().setVerticalScrollBarEnabled(false);
        // Replaces the device model in the user agent with a fixed token; if the model string does
        // not appear, the agent stays unchanged.
        settings.setUserAgentString(settings.getUserAgentString().replace(Build.MODEL, "AndroidAppHuawei"));
        // JavaScript must be on for the injected bridge script and interfaces to work.
        settings.setJavaScriptEnabled(true);
    }

    public final boolean isUrlInAllowedList(String url) {
        List<String> list = this.allowedPrefixes;
        // An empty or missing list starts a new fetch and denies this URL, so the link loads in
        // the WebView instead of opening natively.
        if (list == null || list.size() == 0) {
            LogC.debug(TAG, "checkRightData == null || checkRightData.size() == 0 retry");
            fetchRightDetailsAsync();
            return false;
        }
        for (String prefix : this.allowedPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public final void loadRightDetails() {
        Type type = new TypeTokenIm().getType();
        String data = GetDicUtil.getDicDataSync("third_phone", "huaweicard_home_right_details");
        Gson gson = new GsonBuilder().create();
        try {
            // Null or absent data makes Gson return null, so the list stays null and the next
            // check triggers another fetch.
            this.allowedPrefixes = (List) gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "getWhiteData JsonSyntaxException");
            // On malformed JSON the list is empty, which also leads isUrlInAllowedList to fetch
            // again.
            this.allowedPrefixes = new ArrayList();
        }
    }

    public final void registerKeyboardListener() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            final View root = activity.getWindow().getDecorView();
            keyboardRoot = root;
            // The decor view covers the whole window, so its visible frame shrinks when the soft
            // keyboard covers part of it.
            keyboardListener = () -> handleGlobalLayout(root);
            root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    // Treats a change of the visible height beyond the threshold as the soft keyboard showing or hiding
    public final void handleGlobalLayout(View root) {
        Rect visibleRect = new Rect();
        root.getWindowVisibleDisplayFrame(visibleRect);
        int visibleHeight = visibleRect.height();
        int previousHeight = this.lastVisibleHeight;
        // The baseline is taken at the first layout after this listener is registered.
        if (previousHeight == 0) {
            this.lastVisibleHeight = visibleHeight;
        } else if (previousHeight != visibleHeight) {
            int heightDiff = previousHeight - visibleHeight;
            // Going from 2000 to 1200 gives a difference of 800, so the offset becomes 800;
            // returning to 2000 rises by 800, so it resets to 0. Changes of 200 or less leave the
            // baseline as it is.
            if (heightDiff > 200) {
                onKeyboardShown(heightDiff);
                this.lastVisibleHeight = visibleHeight;
            } else if (visibleHeight - previousHeight > 200) {
                setBottomOffset(0);
                this.lastVisibleHeight = visibleHeight;
            }
        }
    }

    public final void onKeyboardShown(int keyboardHeight) {
        // The margin lifts the WebView above the keyboard by the full height drop.
        this.bottomOffset = keyboardHeight;
        updateWebViewMargin();
    }

    public final void setBottomOffset(int offset) {
        this.bottomOffset = offset;
        updateWebViewMargin();
    }

    public void updateWebViewMargin() {
        if (this.h5Container == null) {
            return;
        }
        if (this.h5Container.getWebView() != null) {
            // The WebView's parent must supply FrameLayout.LayoutParams, or this cast throws.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.h5Container.getWebView().getLayoutParams();
            if (Router.getWalletCommonManager(getActivity()).isWalletInstalled(getContext())) {
                // With the wallet installed, 50dp plus the offset is reserved: at density 3 with
                // an 800px keyboard, 150 + 800 = 950px.
                params.bottomMargin = UiUtil.dipToPx(getActivity(), 50.0f) + this.bottomOffset;
            } else {
                params.bottomMargin = this.bottomOffset;
            }
            this.h5Container.getWebView().setLayoutParams(params);
            return;
        }
    }

    /**
     * Runs on the main thread, so it can touch the WebView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeeplinkEvent(HcardDeeplinkEvent event) {
        Uri uri = event.getUri();
        if (uri == null) {
            LogHuaweiCard.error(TAG, "uri is null...", false);
            return;
        }
        // getQueryParameter throws UnsupportedOperationException for an opaque URI such as
        // mailto:x, which is caught below.
        try {
            String action = uri.getQueryParameter("action");
            HcardExecuteJsSvc executeJsSvc = this.jsBridgeFacade.getExecuteJsSvc();
            LogHuaweiCard.info(TAG, "begin to handle action of deeplink... | action: " + action, false);
            // Each supported action pushes one kind of status into the page through the bridge's
            // JavaScript service; other actions only log a warning.
            if (TextUtils.equals(action, "updateStatus")) {
                executeJsSvc.sendUpdateStatus(getActivity(), this.h5Container.getWebView());
            } else if (TextUtils.equals(action, "updateActiveStatus")) {
                executeJsSvc.sendActiveStatus(getActivity(), this.h5Container.getWebView());
            } else if (TextUtils.equals(action, "updateApplyStatus")) {
                executeJsSvc.sendApplyStatus(getActivity(), this.h5Container.getWebView());
            } else {
                LogHuaweiCard.warn(TAG, "action isn't support...", false);
            }
        } catch (UnsupportedOperationException e) {
            LogHuaweiCard.error(TAG, "UnsupportedOperationException", false);
        }
    }

    public boolean goBackInWebView() {
        H5ContainerView h5ContainerView = this.h5Container;
        // False when there is no container or no page history, so back falls through to the
        // activity.
        if (h5ContainerView == null || !h5ContainerView.getWebView().canGoBack()) {
            return false;
        }
        this.h5Container.getWebView().goBack();
        return true;
    }

    /**
     * Runs on the main thread; it switches the wallet navigation and records the new state for
     * onFragmentEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setWalletNavigationVisible(HcardSetWalletNavigationEvent event) {
        LogHuaweiCard.info(TAG, "begin to change navigation visible... | visible: " + event.getIsHidden(), false);
        WalletCommonManagerApi walletCommonManager = Router.getWalletCommonManager(getActivity());
        if (walletCommonManager == null) {
            LogHuaweiCard.error(TAG, "wallet manager is null...", false);
            return;
        }
        // isHidden 0 passes 0 and any other value passes 8, the values of View.VISIBLE and
        // View.GONE.
        walletCommonManager.setWalletMode(getActivity(), event.getIsHidden() == 0 ? 0 : 8);
        updateWebViewMargin();
        // Stored last, so onFragmentEvent later reapplies the same mode.
        setBottomVisible(event.getIsHidden() != 0 ? false : true);
    }

    @Override
    public void onFragmentEvent(int eventType, String innerFragmentTag) {
        WalletCommonManagerApi managerAPI = Router.getWalletCommonManager(getActivity());
        if (managerAPI != null) {
            // Restores the stored navigation visibility whenever a fragment event arrives, then
            // refreshes the margin.
            managerAPI.setWalletMode(getActivity(), isBottomVisible() ? 0 : 8);
            updateWebViewMargin();
        }
    }
}
