/*
 * Shows a full-screen progress page while a bus card is bound or transferred in or out: a web
 * container loads an intro page and a progress bar advances on a timer. The host should set type,
 * cardName and the wearWatch, abroad and multiCard flags before the view is built, because
 * initViews reads them once to pick the tip text. The same flags also steer which dictionary key
 * and query parameters queryIntroUrl2 uses. The intro URL comes from a cached issuer extra when
 * issuerId has one, otherwise from a dictionary callback that the calling thread waits for.
 * progressHandler owns the progress counter: startProgress, binding and resetProgress drive it,
 * and onDestroyView stops the pending ticks.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportAppFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicAbilityJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BindBusCardProgressFragment extends BaseLifeCycleReportAppFragment implements View.OnTouchListener {
    /**
     * Handler message codes: MSG_UPDATE_PROGRESS advances the bar one step and reschedules itself,
     * and MSG_RESET_PROGRESS zeroes the bar and restarts the ticking.
     */
    public static final int MSG_RESET_PROGRESS = 20;
    public static final int MSG_UPDATE_PROGRESS = 21;
    /**
     * Values for type. Any other value, including the default 0, falls through to the generic
     * plural tip text in updateTipsText.
     */
    public static final int TYPE_TRANSFER_IN = 1;
    public static final int TYPE_TRANSFER_OUT = 2;
    public static final String TAG = BindBusCardProgressFragment.class.getSimpleName();
    public TextView tipsText;
    public Context context;
    public ProgressBar progressBar;
    public H5ContainerView webContainer;
    /**
     * Counter in tenths of a bar unit: the bar shows progress / 10, so a counter of 920 displays
     * as 92.
     */
    public int progress = 0;
    public String cardName;
    public int type = 0;
    /**
     * wearWatch and abroad select the wearable dictionary keys, suppress the double-click query
     * parameter and change the tip text; multiCard only matters for transfer-in text.
     */
    public boolean wearWatch = false;
    public boolean abroad = false;
    public boolean multiCard = false;
    /**
     * Read from the fragment arguments in onCreate; when the card cache has an intro URL for it,
     * the dictionary lookup is skipped.
     */
    public String issuerId;

    public static final String ISSUER_ID_KEY = "issuerId";

    /**
     * Dictionary keys under the HUAWEIPAY_BIND_CARD parent, chosen by getProgressTypeKey.
     */
    public static final String BUS_CARD_PROGRESS_KEY = "Bus_Card_Progress_emui10";

    public static final String BUS_MATEX_CARD_PROGRESS_KEY = "Bus_MATEX_Card_Progress_emui10";

    public static final String BUS_CARD_PROGRESS_WATCH_KEY = "Bus_Card_Progress_Wear_Watch";

    public static final String BUS_CARD_PROGRESS_BRACELET_KEY = "Bus_Card_Progress_Wear_Bracelet";

    public static final String BUS_CARD_PROGRESS_ABROAD_KEY = "Bus_Card_Progress_emui10_abroad";

    /**
     * In landscape (screen status 1) the container is as wide as half the screen height, fills the
     * full height and is centred horizontally by rule 14 (CENTER_HORIZONTAL); otherwise it fills
     * the parent. For example, a screen height of 1600 gives an 800-pixel-wide column.
     */
    private void updateLayoutParams() {
        if (webContainer == null) {
            return;
        }
        int height = ScreenUtil.getScreenHeight(getActivity());
        boolean isLand = 1 == UiUtil.getScreenStatus(getActivity());
        if (isLand) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height / 2, -1);
            layoutParams.addRule(14);
            webContainer.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(14);
            webContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * In dark theme the layout is kept stable and the status bar is made transparent. In light
     * theme the light-status-bar flag is ORed into the existing flags so the bar icons draw dark
     * on the white page, and the colour is left unchanged.
     */
    private void applyTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();

        View decorView = window.getDecorView();

        // Clear the translucent flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (ThemeUtil.isDarkTheme(activity)) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * context must be assigned first because initWebView reads it for the theme. If the fragment
     * is detached, the method returns before any view is bound, which leaves webContainer,
     * progressBar and tipsText null.
     */
    private void initViews(View view) {
        this.context = getActivity();
        if (context == null) {
            return;
        }
        RelativeLayout mContentView = view.findViewById(R.id.bind_card_layout);
        if (ThemeUtil.isDarkTheme(context)) {
            mContentView.setBackgroundColor(Color.BLACK);
        } else {
            mContentView.setBackgroundColor(Color.WHITE);
        }
        webContainer = view.findViewById(R.id.bind_bus_card_intro);
        // Top padding keeps the page below the status bar that initActionBar made transparent.
        applyStatusBarPadding();
        ViewCompat.setImportantForAccessibility(webContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        initWebView();
        updateLayoutParams();
        // queryIntroUrl2 is registered as the container's URL source before the first load() call;
        // the fragment never passes a URL to the container itself.
        webContainer.setGetUrlInterface(BindBusCardProgressFragment.this::queryIntroUrl2);
        webContainer.load();

        progressBar = view.findViewById(R.id.progress);
        // The tip text is chosen once here from type and the flags, so setters called after the
        // view exists do not change it.
        updateTipsText(view);

        View progressFragmentBar = view.findViewById(R.id.layoutProgressFragmentBar);
        UiUtil.setPaddingWithSafeSide(progressFragmentBar, 0, 0, 0, 0);
    }

    /**
     * Returns the value of the first stored issuer extra named addCardProgressUrlForWallet for
     * this card, or an empty string when there is none.
     */
    private String queryCachedIntroUrl(String cardId) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> mCardExtras =
                WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerExtras(cardId,
                        "addCardProgressUrlForWallet");
        if (mCardExtras != null && !mCardExtras.isEmpty()) {
            return mCardExtras.get(0).getValue();
        }
        return "";
    }

    /**
     * A cached URL wins when issuerId is set and the cache holds a value. Otherwise the dictionary
     * is queried and this thread blocks on the latch until the callback runs. For locales other
     * than en-US, the suffix from appendLanguageQuery is added; en-US URLs are returned unchanged.
     */
    public final String queryIntroUrl2() {
        LogC.info(TAG, "BindBusCardProgressFragment queryIntroUrl");
        Activity activity = getActivity();
        // A single-element array lets the callback lambda write its answer back to this method.
        final String[] result = {""};
        if (activity == null) {
            return "";
        }
        boolean isEnUs = LanguageUtil.getLocaleTag(true).contains("en-US");

        if (!StringUtil.isEmpty(issuerId)) {
            LogC.info(TAG, "has issuerId");
            String cardBk = queryCachedIntroUrl(issuerId);
            if (!StringUtil.isEmpty(cardBk)) {
                return isEnUs ? cardBk : cardBk + appendLanguageQuery(cardBk);
            }
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String parentKey = "HUAWEIPAY_BIND_CARD";
        // An empty dictionary answer leaves the result empty. countDown runs in both branches, so
        // await returns once the callback has fired.
        GetDicUtil.getDicDataWithCallback(parentKey, getProgressTypeKey(isEnUs), url -> {
            if (StringUtil.isEmpty(url)) {
                result[0] = "";
                LogC.errorDefault(TAG, "The size of result's dictionary is zero");
            } else {
                result[0] = isEnUs ? url : url + appendLanguageQuery(url);
            }
            countDownLatch.countDown();
        });

        // If the wait is interrupted, the method returns whatever the array holds at that moment,
        // which is empty if the callback had not yet run.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(TAG, "queryIntroUrl() failed, InterruptedException");
        }
        return result[0];
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (webContainer == null) {
            return;
        }
        if (webContainer.getWebView() == null) {
            return;
        }

        // The WebView background matches the root layout colour set in initViews for the same
        // theme.
        if (ThemeUtil.isDarkTheme(context)) {
            webContainer.getWebView().setBackgroundColor(Color.BLACK);
        } else {
            webContainer.getWebView().setBackgroundColor(Color.WHITE);
        }

        webContainer.getWebView().getSettings().setSavePassword(false);
        webContainer.getWebView().getSettings().setJavaScriptEnabled(true);

        // Disable file access
        webContainer.getWebView().getSettings().setAllowFileAccess(false);
        webContainer.getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        webContainer.getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Keep the text zoom fixed at 100%
        webContainer.getWebView().getSettings().setTextZoom(100);

        // Disable java bridge for search box
        webContainer.getWebView().removeJavascriptInterface("searchBoxJavaBridge_");

        // Disable java bridge for accessibility
        webContainer.getWebView().removeJavascriptInterface("accessibility");
        webContainer.getWebView().removeJavascriptInterface("accessibilityTraversal");

        // Caching is disabled, so each load fetches the intro page again.
        webContainer.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both wallet bridges are exposed to page scripts under the names their own
        // getJSInterfaceName returns; they are reachable only because JavaScript was enabled
        // above.
        WalletBasicInfoJSInterface walletBasicInfoJSInterface =
                new WalletBasicInfoJSInterface(getActivity(), webContainer.getWebView());
        WalletBasicAbilityJSInterface walletBasicAbilityJSInterface =
                new WalletBasicAbilityJSInterface(getActivity(), webContainer.getWebView());

        webContainer.getWebView().addJavascriptInterface(walletBasicAbilityJSInterface,
                walletBasicAbilityJSInterface.getJSInterfaceName());
        webContainer.getWebView().addJavascriptInterface(walletBasicInfoJSInterface,
                walletBasicInfoJSInterface.getJSInterfaceName());
    }

    private void initActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        if (null != actionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            Drawable drawable = getActivity().getResources().getDrawable(android.R.color.transparent);

            // Above API 27 the transparent drawable goes to the platform's internal action bar
            // view, found through a reflected id. If reflection fails, getStaticIntField returns
            // -1 and the null check skips the call. Older versions set the drawable on the
            // ActionBar directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                int actionId = getStaticIntField("com.android.internal.R$id", "action_bar");
                View activityActionBar = getActivity().findViewById(actionId);
                if (activityActionBar != null) {
                    activityActionBar.setBackgroundDrawable(drawable);
                }
            } else {
                actionBar.setBackgroundDrawable(drawable);
            }
        }
        // Make status bar transparent
        applyTransparentStatusBar(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeBundle safeBundle = new SafeBundle(getArguments());
        // Read here, before onCreateView builds the web container that uses queryIntroUrl2.
        issuerId = safeBundle.i0(ISSUER_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bind_bus_card_progress, container, false);
        // The root consumes every touch (onTouch returns true), so taps do not reach views behind
        // this fragment.
        rootView.setOnTouchListener(this);
        // The bars are made transparent before the views are built, so the status-bar padding
        // added in initViews sits under a see-through bar.
        initActionBar();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the landscape or portrait width and reloads, because getProgressTypeKey picks
        // a different dictionary key in landscape.
        updateLayoutParams();
        webContainer.load();
    }

    @Override
    public void onDestroyView() {
        // Dropping queued update messages ends the tick chain together with the view, and release
        // frees the WebView.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        webContainer.getWebView().release();
        super.onDestroyView();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * 刷新进度信息
     */
    public final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created with the Looper of the thread that constructed the fragment,
            // and every message is handled on that thread.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // Each tick adds a step and reschedules itself one second later while progress
                    // is below 920. With a step of 15, the counter stops at 930, the bar shows 93
                    // and stays there until a reset.
                    if (progress < 920) {
                        progress += getRandomDelay();
                        if (progressBar != null) {
                            progressBar.setProgress(progress / 10);
                        }
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    }
                    break;
                // Reset puts the bar back to 0 and starts a fresh tick chain.
                case MSG_RESET_PROGRESS:
                    progress = 0;
                    if (progressBar != null) {
                        progressBar.setProgress(progress / 10);
                    }
                    scheduleProgressTick();
                    break;
            }
        }

        private int getRandomDelay() {
            return SecureCommonUtil.getSecureRandom().nextInt(1) * 5 + 15;
        }
    };

    /**
     * Removing pending updates first keeps a single tick chain, so repeated calls do not make the
     * bar advance faster.
     */
    private void scheduleProgressTick() {
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * For transfer-in, watch or abroad gets the health download text, multiCard gets the plural
     * bind text, and all other cases get the transfer-in text. For transfer-out, the text includes
     * the card name (empty when missing) with a different numeric argument for watch or abroad.
     * Any other type uses the plural text with quantity 1.
     */
    public final void updateTipsText(View view) {
        tipsText = view.findViewById(R.id.tips_text);
        if (type == TYPE_TRANSFER_IN) {
            if (wearWatch || abroad) {
                tipsText.setText(getResources().getString(R.string.nfc_cloud_card_download_tip_text_forhealth, TYPE_TRANSFER_OUT));
            } else if (multiCard) {
                tipsText.setText(this.getResources().getQuantityString(R.plurals.nfc_bind_bus_card_tip_text, TYPE_TRANSFER_IN, TYPE_TRANSFER_IN));
            } else {
                tipsText.setText(getResources().getString(R.string.nfc_cloud_card_transferin_tip_text_global, TYPE_TRANSFER_IN));
            }
        } else if (type == TYPE_TRANSFER_OUT) {
            if (wearWatch || abroad) {
                tipsText.setText(getResources().getString(R.string.nfc_cloud_card_transfer_out_two_tip_text, TextUtils.isEmpty(cardName) ? "" : cardName, TYPE_TRANSFER_OUT));
            } else {
                tipsText.setText(getResources().getString(R.string.nfc_cloud_card_transfer_out_two_tip_text, TextUtils.isEmpty(cardName) ? "" : cardName, TYPE_TRANSFER_IN));
            }
        } else {
            tipsText.setText(this.getResources().getQuantityString(R.plurals.nfc_bind_bus_card_tip_text, 1, TYPE_TRANSFER_IN));
        }
    }

    public void setWearWatch(boolean wearWatch) {
        this.wearWatch = wearWatch;
    }

    /**
     * Posted rather than run directly, so it can be called from any thread; the handler then
     * zeroes progress and restarts the ticking.
     */
    public void resetProgress() {
        progressHandler.sendEmptyMessage(MSG_RESET_PROGRESS);
    }

    /**
     * A watch gets the watch key, and abroad without a watch gets the bracelet key. Otherwise
     * landscape gets the MATEX key, en-US gets the abroad key and everything else gets the default
     * key. For example, a phone in portrait with an en-US locale gets
     * Bus_Card_Progress_emui10_abroad.
     */
    @NonNull
    public final String getProgressTypeKey(boolean isEnUs) {
        return wearWatch || abroad ? (wearWatch ?
                BUS_CARD_PROGRESS_WATCH_KEY : BUS_CARD_PROGRESS_BRACELET_KEY) : (1 ==
                UiUtil.getScreenStatus(getActivity()) ?
                BUS_MATEX_CARD_PROGRESS_KEY : (isEnUs ? BUS_CARD_PROGRESS_ABROAD_KEY :
                BUS_CARD_PROGRESS_KEY));
    }

    /**
     * Returns only the suffix for the caller to append, not the whole URL. When double-click is
     * supported and neither abroad nor wearWatch is set, a URL without '?' gets
     * ?doubleClickPowerBtn=1&language=<tag>. A URL ending in '?' gets the same without the leading
     * '?', and one with existing parameters gets each new parameter prefixed by '&'. Empty input
     * returns empty.
     */
    public final String appendLanguageQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String queryParams = "";
        if (url.contains("?")) {
            if (url.endsWith("?")) {
                if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported() && !abroad && !wearWatch) {
                    queryParams += "doubleClickPowerBtn=1";
                }
                queryParams += (!TextUtils.isEmpty(queryParams) ? "&" : "") + "language="
                        + LanguageUtil.getLocaleTag(true);
            } else {
                if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported() && !abroad && !wearWatch) {
                    queryParams += "&doubleClickPowerBtn=1";
                }
                queryParams += "&language=" + LanguageUtil.getLocaleTag(true);
            }
        } else {
            if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported() && !abroad && !wearWatch) {
                queryParams += "?doubleClickPowerBtn=1";
            }
            queryParams += (!TextUtils.isEmpty(queryParams) ? "&" : "?") + "language="
                    + LanguageUtil.getLocaleTag(true);
        }
        return queryParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "BindBusCardProgressFragment onPause, Enter " + TAG + "");
        // Reports the resume to analytics under the class name; onPause reports the matching
        // pause.
        NfcHianalyticsUtil.postResumeTrack(context, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(TAG, "BindBusCardProgressFragment onPause, Enter " + TAG + "");
        NfcHianalyticsUtil.postPauseTrack(context, getClass().getSimpleName());
    }

    /**
     * Reloads the container through its registered URL source; screenRefresh delegates here.
     */
    public void refreshIntro() {
        webContainer.load();
    }

    /**
     * Reads a public static int field by reflection and returns -1 when the class or field is
     * missing or cannot be read.
     */
    public final int getStaticIntField(String clazz, String fileName) {
        try {
            Class<?> mClass = Class.forName(clazz);
            Field field = mClass.getField(fileName);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "BusCardUtils getReflactField ClassNotFoundException:");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "BusCardUtils getReflactField IllegalAccessException:");
        } catch (NoSuchFieldException e) {
            LogC.error(TAG, "BusCardUtils getReflactField NoSuchFieldException:");
        } catch (SecurityException e) {
            LogC.error(TAG, "BusCardUtils getReflactField SecurityException:");
        } catch (RuntimeException e) {
            LogC.error(TAG, "BusCardUtils getReflactField RuntimeException:");
        }

        return -1;
    }

    /**
     * Looks up the platform status_bar_height dimension. It returns 0 when the resource is absent,
     * and applyStatusBarPadding then adds no padding.
     */
    public final int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public final void applyStatusBarPadding() {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight == 0) {
            return;
        }
        webContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    public void setMultiCard(boolean multiCard) {
        this.multiCard = multiCard;
    }

    /**
     * Only valid after initViews has assigned tipsText.
     */
    public void setTipsText(int id) {
        tipsText.setText(id);
    }

    /**
     * Restarts the ticking from the current progress without zeroing it, and binding does the
     * same; resetProgress is the way to start from 0.
     */
    public void startProgress() {
        scheduleProgressTick();
    }

    public void binding() {
        scheduleProgressTick();
    }

    public void screenRefresh() {
        refreshIntro();
    }

    /**
     * setProgressType and setTaskType both store type, which updateTipsText reads only when the
     * view is created.
     */
    public void setProgressType(int type) {
        setType(type);
    }

    public void setTaskType(int type) {
        setType(type);
    }

    /**
     * setWatch and setBracelet both set the wearWatch flag.
     */
    public void setWatch(boolean wearWatch) {
        setWearWatch(wearWatch);
    }

    public void setBracelet(boolean wearWatch) {
        setWearWatch(wearWatch);
    }
}
