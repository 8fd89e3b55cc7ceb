/*
 * Shows the web page named by the protocol_url extra in a full-screen WebView with a custom title
 * bar. It sets no URL allow-list name on the container and adds no JavaScript interface. onCreate
 * checks the extras first and finishes at once if they fail; otherwise it inflates the layout,
 * binds the views, configures the WebView and loads the URL. The title arrow, the home arrow and
 * the system back key all ask the page's backClick() script first, and only a result other than
 * "true" leads to WebView history or to closing the screen.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

public class PetalLoansNoWhiteListCheckActivity extends BaseActivity
{
    public static final String TAG = "PetalLoansNoWhiteListCheckActivity";

    public HwImageView backImage;

    public TextView titleView;

    public H5ContainerView containerView;

    public String protocolUrl;

    public String protocolName;

    public SafeWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initStatusBar();
        LogC.infoWithFlag(TAG, "onCreate", false);
        // Without a usable URL the activity closes before the layout is inflated, so the view
        // fields and webView stay null.
        if (!initParams())
        {
            finish();
            return;
        }

        setContentView(R.layout.activity_petalloan_layout);

        initView();
        initData();

        containerView.setUrl(protocolUrl);
        containerView.load();
    }

    private void initStatusBar()
    {
        StatusBarUtil.clearActionBarColor(this);
        StatusBarUtil.setContentFitsSystemWindows(this, true);
        StatusBarUtil.setImmersiveStatusBar(this, BaseActionBarUtil.isDarkTheme(this));
        ActionBar actionbar = getActionBar();
        if (actionbar != null)
        {
            actionbar.hide();
        }
    }

    private void initData()
    {
        initWebViewSettings();
        // A missing or empty protocol_name makes the app name the title.
        if (!TextUtils.isEmpty(protocolName))
        {
            LogC.infoWithFlag(TAG, "title is not empty", false);
            titleView.setText(protocolName);
        }
        else
        {
            titleView.setText(getString(R.string.app_name));
        }
        backImage.setOnClickListener(this::onBackImageClick);
    }

    @HAInstrumented
    private void onBackImageClick(View view)
    {
        LogC.infoWithFlag(TAG, "finish activity", false);
        handleBack();
        // The analytics hook records the click after the back handling has run.
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView()
    {
        LogC.infoWithFlag(TAG, "initView.", false);

        backImage = findViewById(R.id.back_image);
        titleView = findViewById(R.id.title_name);
        containerView = findViewById(R.id.root);
        webView = containerView.getWebView();

        backImage.setBackgroundResource(R.drawable.petalloan_back);
    }

    private void handleBack()
    {
        if (webView != null)
        {
            // The page's backClick() decides first, and its result string arrives later in
            // onBackClickResult.
            webView.evaluateJavascript("javascript:backClick()", this::onBackClickResult);
        }
        else
        {
            finish();
        }
    }

    private boolean initParams()
    {
        LogC.infoWithFlag(TAG, "initParams.", false);
        Intent intent = new SafeIntent(getIntent());

        Bundle bundle = intent.getExtras();
        if (bundle == null)
        {
            LogC.errorWithFlagRaw(TAG, "bundle is null.", false);
            return false;
        }

        protocolUrl = bundle.getString("protocol_url");
        protocolName = bundle.getString("protocol_name");

        if (!TextUtils.isEmpty(protocolUrl) && !UrlUtil.i(protocolUrl))
        {
            LogC.errorWithFlagRaw(TAG, "not network url", false);
            return false;
        }

        // This final check is what rejects a missing URL, because the check above is skipped when
        // protocolUrl is empty.
        return !StringUtil.isEmpty(protocolUrl, true);
    }

    public final void onBackClickResult(String value)
    {
        LogC.infoWithFlag(TAG, "backClick value is " + value, false);
        // Only the exact text "true" means the page handled back itself. Any other value,
        // including null or the JSON-quoted string form, falls through to history navigation.
        if (TextUtils.equals("true", value))
        {
            return;
        }
        webViewGoBack();
    }

    public final void webViewGoBack()
    {
        LogC.infoWithFlag(TAG, "webViewGoBack", false);
        // History is popped only when the current page differs from protocolUrl; on the start URL,
        // or with no history, the screen closes. For example, after following a link from
        // protocolUrl, one back returns to it and the next back finishes the activity.
        if (webView.canGoBack())
        {
            LogC.infoWithFlag(TAG, "webview.canGoBack() == true", false);
            boolean result = TextUtils.equals(protocolUrl, webView.getUrl());
            if (!result)
            {
                LogC.infoWithFlag(TAG, "equals == true", false);
                webView.goBack();
                return;
            }
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        handleBack();
    }

    @Override
    public void finish()
    {
        LogC.infoWithFlag(TAG, "finish", false);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogC.infoWithFlag(TAG, " onActivityResult requestCode is " + requestCode + " resultCode is " + resultCode,
            false);
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the WebView's file-upload handling, whatever the
        // request code.
        containerView.getWebView().handleFileUploadResult(requestCode, resultCode, data);
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        handleBack();
    }

    public final void initWebViewSettings()
    {
        LogC.infoWithFlag(TAG, "initWebViewSettings", false);

        // webview不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置DOM可以 localstorage 可用
        webView.getSettings().setDomStorageEnabled(true);
        // 设置水平滚动条不可用
        webView.setHorizontalScrollBarEnabled(false);
        webView.setUploadableFileSource(3);

        // Built-in controls, zoom support and the on-screen zoom buttons are all turned off, so
        // the page keeps a fixed scale.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
    }
}
