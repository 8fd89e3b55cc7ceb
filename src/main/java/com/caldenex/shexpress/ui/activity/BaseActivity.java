/*
 * Base for plain activities. Its final onCreate brings up AppBootstrap and fetches the shared
 * preference, config, resource and session singletons. It then applies an optional theme and calls
 * setupLayout and onLayoutReady in that order, so subclasses build their views in setupLayout and
 * get a second hook right after it. Titles go through setActionBarTitle, which uses the ActionBar
 * where one exists and otherwise wraps the content in a drawn title bar. Helpers read and write
 * login state through SessionManager and PreferenceStore, and onStop cancels HTTP requests for the
 * activity.
 */
package com.caldenex.shexpress.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppBootstrap;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.config.AppComponents;
import com.caldenex.shexpress.config.AppConfig;
import com.caldenex.shexpress.config.PreferenceStore;
import com.caldenex.shexpress.config.session.SessionManager;
import com.caldenex.shexpress.util.AccountNameResolver;
import com.caldenex.shexpress.util.AppCleaner;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ResourceHelper;

import java.util.logging.Logger;

/**
 * 此类作为所有Activity的基类, <p/>
 * 1) 提供资源的获取,  <p/>
 * 2) 配置的获取
 */
public abstract class BaseActivity extends Activity {
    protected static final Logger logger = AppBootstrap.logger;

    protected PreferenceStore preferenceStore;
    protected AppConfig appConfig;
    protected ResourceHelper resourceHelper;
    /**
     * Set to this activity at construction, so it can be used in onCreate before anything else is
     * ready.
     */
    protected Context context = this;
    protected ActionBar actionBar;
    SessionManager sessionManager;
    private String title;

    protected final String getStringExtra(String key) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras give "", while a bundle without the key gives null from Bundle.getString,
        // so callers must handle both.
        return null == bundle ? "" : intent.getExtras().getString(key);

    }

    /**
     * 确保Intent中的Extras有效
     */
    protected final boolean ensureExtras() {
        Intent intent = getIntent(); // 传入的意图
        Bundle data = null;           // 传入的数据
        if (intent != null) {
            data = intent.getExtras();
        }

        // The default validateExtras returns false, so a subclass that calls ensureExtras without
        // overriding it always finishes. The subclasses here store the parsed extra in a field as
        // a side effect of validation.
        if (data == null || !validateExtras(data)) {
            // finish() does not stop onCreate; the caller must return at once on false, as the
            // setupLayout methods do.
            finish();
            return false;
        }

        return true;
    }

    protected boolean validateExtras(Bundle extras) {
        return false;
    }

    protected abstract void setupLayout();

    protected void onLayoutReady() {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The bootstrap runs and the singletons are fetched before super.onCreate, so
        // preferenceStore is ready for the theme check below.
        AppBootstrap.initialize(context.getApplicationContext());
        preferenceStore = AppComponents.getInstance().getPreferenceStore();
        appConfig = AppComponents.getInstance().getAppConfig();
        resourceHelper = AppContext.getInstance().resourceHelper;
        sessionManager = SessionManager.getInstance();

        // requestWindowFeature must come before any content is set, or it throws; setTheme before
        // super.onCreate so the theme reaches the views that are inflated later.
        if (preferenceStore.getThemeFlagPreference().get()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(preferenceStore.getThemeResPreference().get());
        }

        super.onCreate(savedInstanceState);

        // onLayoutReady runs even when setupLayout returned early because ensureExtras finished
        // the activity.
        setupLayout();
        onLayoutReady();
    }

    /**
     * Must run after setContentView. It takes the first child of the content frame, removes it and
     * re-adds it under a vertical LinearLayout, with the inflated title layout on top. The title
     * layout must be a LinearLayout whose first child is a TextView; that view receives the stored
     * title.
     */
    private void addTitleBar() {
        ViewGroup view = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (view == null) return;
        final View decorView = view.getChildAt(0);
        View titleView = getLayoutInflater().inflate(resourceHelper.getResourceId("layout",
                "sh_hw_title_layout"), new LinearLayout(this), false);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        ViewGroup parent = (ViewGroup) decorView.getParent();
        parent.removeAllViews();
        ll.addView(titleView);
        ll.addView(decorView);
        parent.addView(ll);
        LinearLayout linearLayout = (LinearLayout) titleView;
        TextView textView = (TextView) linearLayout.getChildAt(0);
        textView.setText(this.title);
    }

    protected final void setActionBarTitle(String title) {

        // Stored before branching so addTitleBar can read it.
        this.title = title;

        // The ActionBar exists only from Honeycomb on. When getActionBar still returns null, for
        // example under FEATURE_NO_TITLE, the drawn bar is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (null != actionBar) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(title);
                actionBar.show();
            } else {
                addTitleBar();
            }
        } else {
            addTitleBar();
        }
    }

    protected final void showAlert(String title, String message) {
        AppCleaner.showDialog(this, title, message, getString("sh_sure"));
    }

    protected final void showDialogMessage(String message) {
        String title = AppContext.getInstance().resourceHelper.
                getString("sh_dialog_title");
        showAlert(title, message);
    }

    /**
     * Reads the stored account name through the session's PreferenceStore and passes it to
     * AccountNameResolver with false as the second argument.
     */
    protected final String getAccountName() {
        return AccountNameResolver.getInstance().resolve(
                sessionManager.preferenceStore.getAccountNamePreference().get(), false);
    }

    protected final boolean isFlag() {
        return preferenceStore.getFlagPreference().get();
    }

    protected final void setFlag(boolean flag) {
        preferenceStore.getFlagPreference().set(flag);
    }

    protected final void setMobile(String mobile) {
        sessionManager.setMobile(mobile);
    }

    protected final void setCachedKey(String key) {
        sessionManager.setCachedKey(key);
    }

    protected final void setCachedToken(String token) {
        sessionManager.setCachedToken(token);
    }

    /**
     * Clears the member id, session id, mobile, cached key and cached token by setting each one to
     * an empty string; all other session values are left as they are.
     */
    protected final void logout() {
        sessionManager.setMid("");
        sessionManager.setSessionId("");
        setMobile("");
        setCachedKey("");
        setCachedToken("");
    }

    /**
     * 向主线程Handler发送消息
     */
    protected static void notifyMainHandler() {
        ShMainActivity.getHandler().sendEmptyMessage(android.R.attr.taskAffinity);
    }

    /**
     * 关闭加载对话框
     */
    protected static void resetSession() {
        // Only dismisses the shared LoadingDialog; session data is not touched.
        LoadingDialog.dismiss();
    }

    /**
     * Static so that static helpers can resolve strings without an instance; it goes through
     * AppContext rather than the instance's resourceHelper.
     */
    protected static String getString(String key) {
        return AppContext.getInstance().resourceHelper.getString(key);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Runs on every stop, not only on destroy, so a screen hidden behind another one also has
        // its requests cancelled.
        super.onStop();
        HttpRequest.cancelRequests(this);
    }
}
