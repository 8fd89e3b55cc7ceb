/*
 * Shows a web page in an H5ContainerView, driven by Intent extras, and turns the URLs of starting
 * pages into activity results. onCreate reads the invoke URL (run through
 * ParamsEncryptUtil.encryptString), three redirect prefixes, a title, a load method and a nested
 * post-data bundle, and finishes at once if the extras or the processed URL are empty. With the
 * "get" method the serialized post data is appended to the URL; with any other method it is handed
 * to the container as bytes. Every page start goes through the listener set in initView to
 * dealPageStart, which matches the URL against the cancel, fail and success prefixes and finishes
 * with the matching result. The back key walks the web view history before it cancels.
 */
package com.huawei.pay.ui.thirdpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.iap.R;
import com.huawei.wallet.utils.UIUtil;

import java.util.Iterator;

import org.apache.http.util.EncodingUtils;

/**
 * This class is for webview display page.
 */
public class ThirdPayWebViewActivity extends BasePayActivity {
    /**
     * Absent from the extras means "get"; any other value sends the post data through setPostData
     * instead of the query string.
     */
    public static final String loadUrlMethodKey = "intent_bundle_load_url_method";

    public static final String methodLoadData = "load_data";

    public static final String methodGet = "get";

    public static final String postDataKey = "intent_bundle_post_data";

    /**
     * ThirdPayWebViewActivity  TAG
     */
    public static final String TAG = "ThirdPayWebViewActivity";

    public static final String returnCodeKey = "key_returnCode";

    public static final String titleKey = "intent_bundle_title";

    public static final String resultFail = "fail";
    public static final String invokeUrlKey = "intent_bundle_invoke_url";
    public static final String redirectUrlKey = "intent_bundle_redict_url";
    public static final String redirectUrlCancelKey = "intent_bundle_redict_url_cancel";
    public static final String redirectUrlFailKey = "intent_bundle_redict_url_FAIL";
    public H5ContainerView h5ContainerView;
    public String invokeUrl;
    public String redirectUrl;
    public String redirectUrlCancel;
    public String redirectUrlFail;
    public String loadUrlMethod = methodGet;
    public String postData = null;
    /**
     * Set on the first page start of the invoke URL in load_data mode, so a second start of that
     * URL can be told apart from the first.
     */
    public boolean dataLoaded = false;

    private void initView() {
        this.h5ContainerView = (H5ContainerView) findViewById(R.id.h5_container_view);
        // Forwards every page start to dealPageStart before the adapter's default handling, so
        // redirect prefixes are checked as soon as navigation begins.
        h5ContainerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            @Override
            public void onPageStarted(String url, Bitmap bitmap) {
                notifyPageStarted(ThirdPayWebViewActivity.this, url);
                super.onPageStarted(url, bitmap);
            }
        });
    }

    public static void notifyPageStarted(ThirdPayWebViewActivity activity, String url) {
        activity.dealPageStart(url);
    }

    /**
     * Joins the bundle's entries into "key=value" pairs separated by '&', in keySet iteration
     * order, with no encoding; {a:"1", b:"2"} gives "a=1&b=2", and a null or empty bundle gives
     * "". A non-String value makes getString return null, which is appended as "null".
     */
    public final String buildPostData(Bundle bundle) {
        StringBuilder data = new StringBuilder();
        if (bundle != null) {
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                data.append(key);
                data.append('=');
                data.append(bundle.getString(key));
                // '&' is written only when another key follows, so there is no trailing separator.
                if (it.hasNext()) {
                    data.append('&');
                }
            }
        }
        return data.toString();
    }

    /**
     * RESULT_CANCELED with no data is how the caller tells a plain cancel from finishWithFail.
     */
    public final void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Uses the same RESULT_CANCELED code as a cancel, but the extras carry returnCodeKey = "fail"
     * so the caller can tell the two apart.
     */
    public final void finishWithFail() {
        Bundle data = new Bundle();
        data.putString(returnCodeKey, resultFail);
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent safeIntent = new SafeIntent(getIntent());
        Bundle palyHtmlInfo = safeIntent.getExtras();
        isReportUseTimeByBI = false;
        if (palyHtmlInfo != null) {
            // The emptiness check below is made on this processed value, not on the raw extra.
            invokeUrl = ParamsEncryptUtil.encryptString(palyHtmlInfo.getString(invokeUrlKey));
            redirectUrl = palyHtmlInfo.getString(redirectUrlKey);
            redirectUrlCancel = palyHtmlInfo.getString(redirectUrlCancelKey);
            redirectUrlFail = palyHtmlInfo.getString(redirectUrlFailKey);
            String title = palyHtmlInfo.getString(titleKey);
            loadUrlMethod = palyHtmlInfo.getString(loadUrlMethodKey, methodGet);
            postData = buildPostData(palyHtmlInfo.getBundle(postDataKey));
            // Returns before setContentView and initView, so none of the view setup or loading
            // happens for an empty URL.
            if (TextUtils.isEmpty(invokeUrl)) {
                LogC.errorWithFlagRaw(TAG, "webview activity load url is null, action is null either", false);
                finish();
                return;
            }
            UiUtil.setThemeByGray(this, false);
            setContentView(R.layout.activity_bank_pack_layout);
            initView();
            setupTitleBar(title);
            if (methodGet.equals(loadUrlMethod)) {
                if (!TextUtils.isEmpty(postData)) {
                    invokeUrl += postData;
                }
            } else {
                // Every non-"get" method, load_data included, lands here.
                h5ContainerView.setPostData(EncodingUtils.getBytes(postData, "BASE64"));
            }
            // The whitelist dictionary name is set before setUrl and load, so it is in place when
            // the first URL is loaded.
            h5ContainerView.setUrlWhiteListDicName("IAP_webviewUrlWhiteListDicName");
            h5ContainerView.setUrl(invokeUrl);
            h5ContainerView.load();
            return;
        }
        LogC.errorWithFlagRaw(TAG, "thirdpay webview activity bundle is null", false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK: web history is popped first, and only when there is none
        // left does the activity cancel, after which super still handles the key.
        if (4 == keyCode) {
            if (h5ContainerView.getWebView().canGoBack()) {
                h5ContainerView.getWebView().goBack();
                return true;
            }
            finishWithCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Full screen is turned off on pause and turned back on in onResume, so it holds only
        // while this activity is in front.
        UIUtil.setFullScreenCompat(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setFullScreenCompat(getWindow(), true);
    }

    /**
     * In load_data mode, the first start of a URL containing invokeUrl sets dataLoaded, and a
     * later one finishes with result 0. The prefix checks then always run: cancel is tested first,
     * then fail, then success. Empty prefixes never match, so a URL matching none of them only
     * logs.
     */
    public final void dealPageStart(String url) {
        if (url.contains(invokeUrl) && methodLoadData.equals(loadUrlMethod)) {
            if (dataLoaded) {
                finishWithResult(false);
            } else {
                dataLoaded = true;
            }
        }
        if (!TextUtils.isEmpty(redirectUrlCancel) && url.startsWith(redirectUrlCancel)) {
            finishWithResult(false);
        } else if (!TextUtils.isEmpty(redirectUrlFail) && url.startsWith(redirectUrlFail)) {
            finishWithFail();
        } else if (TextUtils.isEmpty(redirectUrl) || !url.startsWith(redirectUrl)) {
            LogC.info(TAG, "dealPageStart end");
        } else {
            finishWithResult(true);
        }
    }

    /**
     * jump true gives -1 (RESULT_OK), false gives 0 (RESULT_CANCELED).
     */
    public final void finishWithResult(boolean jump) {
        setResult(jump ? -1 : 0);
        finish();
    }

    public final void setupTitleBar(String title) {
        // The left header button finishes without calling setResult, so the caller gets whatever
        // result was last set, RESULT_CANCELED by default.
        setHeadImgViewLeft(0, 0, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                ThirdPayWebViewActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        showHead(title);
    }
}
