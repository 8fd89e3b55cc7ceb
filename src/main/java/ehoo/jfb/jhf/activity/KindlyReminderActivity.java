/*
 * Shows a web page in a WebView, with its address and title taken from the launching intent's
 * extras. onCreate checks the extras and sets the title. initView then builds a progress dialog
 * and a WebView, and either loads the URL or, with no network, shows an inflated error view in its
 * place. The WebViewClient closes the dialog when a load finishes or fails, and a failure also
 * swaps in the error view. The click listeners rebuild the WebView and reload the same URL or open
 * system settings, and onDestroy tears the WebView down.
 */
package ehoo.jfb.jhf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ehoo.jfb.jhf.base.BaseActivity;
import ehoo.jfb.jhf.callback.SetTitleBarUtils;
import ehoo.jfb.jhf.dialog.CircularProgressDialog;
import ehoo.jfb.jhf.utils.NetworkUtils;
import ehoo.jfb.jhf.utils.ResUtils;

public class KindlyReminderActivity extends BaseActivity {
    
    public static final String TAG = "KindlyReminderActivity";
    
    /**
     * Message code the handler reacts to by closing the progress dialog; RefreshClickListener
     * posts it after a short delay.
     */
    private static final int HIDEDIALOG = 300;
    
    /**
     * Container from the layout; initWebView adds the WebView to it and showErrorPage adds the
     * error view to it as well.
     */
    RelativeLayout rLayout;
    
    WebView webView;
    
    private View errorView;
    
    CircularProgressDialog progressDialog;
    
    private String title;
    
    /**
     * Page address read in onCreate; RefreshClickListener reloads this same address on a retry.
     */
    String url;
    
    /**
     * Handles messages on the thread that created the activity, so the delayed HIDEDIALOG message
     * closes the dialog on the UI thread.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDEDIALOG) {
                progressDialog.close();
            }
        }
    };
    
    /**
     * Name under which AdvJavaScriptInterface is exposed to page scripts, so a page calls
     * hwobject.JsJumpPage(...).
     */
    public static final String JS_NAME = "hwobject";
    
    /**
     * Turns off storage and script features, clears the cache and history, then destroys the
     * WebView and drops the reference; onDestroy calls it before the base class teardown.
     */
    private void cleanup() {
        if (webView != null) {
            webView.getSettings().setAppCacheEnabled(false);
        }
        if (webView != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (webView != null) {
            webView.getSettings().setDatabaseEnabled(false);
        }
        if (webView != null) {
            webView.getSettings().setDomStorageEnabled(false);
        }
        if (webView != null) {
            webView.getSettings().setGeolocationEnabled(false);
        }
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
        if (webView != null) {
            webView.getSettings().setSaveFormData(false);
        }
        if (webView != null) {
            webView.getSettings().setSavePassword(false);
        }
        
        if (webView != null) {
            webView.removeAllViews();
        }
        if (webView != null) {
            webView.destroyDrawingCache();
        }
        if (webView != null) {
            webView.clearCache(true);
        }
        if (webView != null) {
            webView.clearHistory();
        }
        if (webView != null) {
            webView.freeMemory();
        }
        if (webView != null) {
            webView.destroy();
        }
        // Clearing the field lets later null checks, such as the one in hideErrorPage, skip the
        // destroyed view.
        if (webView != null) {
            webView = null;
        }
    }
    
    private String getResString(String key) {
        return ResUtils.getString(this, key);
    }
    
    /**
     * Reverses showErrorPage by hiding the error view and showing the WebView; each is checked for
     * null because either may not have been created.
     */
    final void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * If the dialog is cancelled, the activity finishes instead of staying on a half-loaded page.
     */
    private void initProgressDialog() {
        progressDialog = CircularProgressDialog.getCircularProgressDialog(this);
        if (progressDialog != null) {
            progressDialog.setOnCancleListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            
        }
    }
    
    private void initView() {
        rLayout = (RelativeLayout)findViewById(ResUtils.getId(this, "id", "ckyc_adv_webview"));
        initProgressDialog();
        initWebView();
        // With an empty URL the method stops after building the WebView, so the dialog is never
        // shown.
        if (url == null || "".equals(url)) {
            return;
        }
        progressDialog.show();
        // Without a connection the load is skipped and the error page is shown at once, with the
        // dialog closed first so it does not stay up.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.close();
            showErrorPage();
            
        } else {
            webView.loadUrl(url);
        }
    }
    
    /**
     * Creates a fresh WebView and attaches it to rLayout; RefreshClickListener calls this again
     * after removing and destroying the old view, so the field then refers to the newest view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void initWebView() {
        webView = new WebView(this);
        // A constructor call cannot yield null, so this returns early only when rLayout was not
        // found in the layout.
        if (webView == null || rLayout == null) {
            return;
        }
        rLayout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.addJavascriptInterface(new AdvJavaScriptInterface(KindlyReminderActivity.this),
                JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on this device can dial, so the link does nothing.
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened by initView or by a retry once the page has loaded.
                KindlyReminderActivity.this.progressDialog.close();
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // A failed load replaces the page with the error view and closes the dialog.
                KindlyReminderActivity.this.showErrorPage();
                KindlyReminderActivity.this.progressDialog.close();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
    
    /**
     * Inflates a new error view on each call and adds it to rLayout, filling the parent; nothing
     * happens if the WebView is missing.
     */
    final void showErrorPage() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            errorView = LayoutInflater.from(this).inflate(
                    ResUtils.getId(this, "layout", "ckyc_select_refresh"), null);
            Button refreshButton = (Button)errorView.findViewById(ResUtils.getId(this, "id",
                    "layout_refresh"));
            ImageView errorIcon = (ImageView)errorView.findViewById(ResUtils.getId(this, "id",
                    "icon"));
            TextView errorTip = (TextView)errorView.findViewById(ResUtils.getId(this, "id", "prmt"));
            refreshButton.setText(ResUtils.getString(this, "ckyc_jhf_refresh_btn_text"));
            
            // When offline, the tip reports a network error and the button opens settings. When
            // online, a different tip is shown and the button is hidden, leaving the icon and the
            // tip as the only retry targets.
            if (!isNetworkEnable()) {
                errorTip.setText(ResUtils.getString(this, "ckyc_network_error"));
                refreshButton.setOnClickListener(new SetNetClickListener(this));
            } else {
                errorTip.setText(ResUtils.getString(this, "ckyc_network_error_2"));
                refreshButton.setVisibility(View.GONE);
            }
            // Tapping the icon or the tip retries the load through RefreshClickListener.
            errorIcon.setOnClickListener(new RefreshClickListener(this));
            errorTip.setOnClickListener(new RefreshClickListener(this));
            rLayout.addView(errorView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }
    
    /**
     * Requires extras with a non-empty url and title; if any of them is missing, the activity
     * finishes before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getId(this, "layout", "ckyc_adv_webview_fragment"));
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString("title");
                url = bundle.getString("url");
                if (url == null || "".equals(url)) {
                    finish();
                    return;
                }
                if (title == null || "".equals(title)) {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
            // The two known keys are resolved to string resources, and any other title is shown as
            // given. For example, "ckyc_jhf_result_tips" becomes the resource text with that key,
            // while "Notice" is displayed literally.
            if (title.equals("ckyc_kindly_reminder_content")) {
                setActionBarTitle(getResString("ckyc_kindly_reminder_content"), true);
            } else {
                if (title.equals("ckyc_jhf_result_tips")) {
                    setActionBarTitle(getResString("ckyc_jhf_result_tips"), true);
                } else {
                    setActionBarTitle(title, true);
                }
                
            }
            
        } else {
            finish();
            return;
        }
        initView();
    }
    
    /**
     * Releases the WebView through cleanup before the base class runs its own teardown.
     */
    @Override
    public void onDestroy() {
        cleanup();
        SetTitleBarUtils.getIns().notifyChangeTitleBar();
        super.onDestroy();
    }
    
    /**
     * Writes into the custom title bar text view if the layout has one; otherwise the call has no
     * effect.
     */
    @Override
    public void setTitleText(String text) {
        TextView textView = (TextView)findViewById(ResUtils.getId(this, "id",
                "ckyc_cutom_tile_bar_text_id"));
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 实现Js跳转 主要用于通信
     */
    interface JavaScriptInterface {
        
        void JsJumpPage(String s);

    }

    /**
     * Holds the activity so page scripts can close it. The WebView invokes JsJumpPage on its own
     * thread, not the UI thread.
     */
    static class AdvJavaScriptInterface implements JavaScriptInterface {
        
        final KindlyReminderActivity activity;

        AdvJavaScriptInterface(KindlyReminderActivity activity) {
            this.activity = activity;
        }

        @Override
        @JavascriptInterface
        public void JsJumpPage(String alias) {
            // Only the alias "huafei" has an effect, and it finishes the activity; other aliases
            // are ignored.
            if (alias.equals("huafei")) {
                activity.finish();
            }
        }
    }

    /**
     * Retry handler attached to the error view's icon and tip.
     */
    static class RefreshClickListener implements View.OnClickListener {

        final KindlyReminderActivity activity;

        RefreshClickListener(KindlyReminderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            // With a network, the whole container is cleared, which also removes the error view; a
            // new WebView is then built and loaded with the saved URL.
            if (activity.isNetworkEnable()) {
                activity.rLayout.removeAllViews();
                if (activity.webView != null) {
                    activity.webView.destroy();
                }
                activity.initWebView();
                activity.hideErrorPage();
                activity.progressDialog.show();
                if(activity.webView != null){
                    activity.webView.loadUrl(activity.url);
                }
            }else{
                // Without a network the dialog is only flashed: it is shown now and closed by the
                // handler 500 ms later, showing the user that the retry ran.
                activity.progressDialog.show();
                activity.handler.sendEmptyMessageDelayed(HIDEDIALOG, 500);
            }

        }
    }

    /**
     * Opens the system settings screen so the user can turn on a connection; the error page stays
     * until a later retry.
     */
    static class SetNetClickListener implements View.OnClickListener {

        final KindlyReminderActivity activity;

        SetNetClickListener(KindlyReminderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            if(!(activity instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        }
    }
}
