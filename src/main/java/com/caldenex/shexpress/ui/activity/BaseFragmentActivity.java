/*
 * Base for fragment-based activities, parallel to BaseActivity but with an overridable onCreate.
 * onCreate bootstraps the app, caches the singletons, copies the theme settings from AppConfig
 * into PreferenceStore and applies them, then calls setupLayout. Before Honeycomb it then adds a
 * drawn title bar unless the subclass has turned it off. The static helpers share one
 * SessionManager across all instances. The login routing helper picks phone verification or login
 * based on the stored mobile number, and onStop cancels HTTP requests for the activity.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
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
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.util.TextUtil;

import java.util.logging.Logger;

public abstract class BaseFragmentActivity extends FragmentActivity {

    public static final Logger logger = AppBootstrap.logger;
    /**
     * Static and assigned only in onCreate, so logout and hasAccountNumber throw a
     * NullPointerException if called before any subclass instance has been created.
     */
    static SessionManager sessionManager;
    protected PreferenceStore preferenceStore;
    protected AppConfig appConfig;
    protected ResourceHelper resourceHelper;
    protected Context context = this;
    /**
     * Read by addDefaultTitleBar right after setupLayout returns, so setupLayout must set it
     * first.
     */
    protected String title = "";
    /**
     * Set to true in setupLayout to skip the default bar on older versions.
     */
    protected boolean titleBarDisabled = false;

    protected static void logout() {
        sessionManager.setMid("");
        sessionManager.setSessionId("");
        sessionManager.setMobile("");
        sessionManager.setCachedKey("");
        sessionManager.setCachedToken("");
    }

    protected static boolean hasAccountNumber() {
        return TextUtil.isNotEmpty(sessionManager.getAccountNumber());
    }

    protected final boolean ensureExtras() {
        Intent intent = getIntent();
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }

        if (extras == null || !validateExtras(extras)) {
            finish();
            return false;
        }

        return true;
    }

    protected boolean validateExtras(Bundle extras) {
        return false;
    }

    protected abstract void setupLayout();

    /**
     * The inflated title layout must be a LinearLayout with a TextView as its first child.
     */
    protected final void addDefaultTitleBar() {
        View titleView = getLayoutInflater().inflate(
                resourceHelper.getResourceId("layout", "sh_hw_title_layout"), new LinearLayout(this),
                false);
        addTitleView(titleView);
        ((TextView) ((LinearLayout) titleView).getChildAt(0)).setText(title);
    }

    /**
     * Because of the String parameter this overloads Activity.setTitle rather than overriding it.
     * It changes only the view with id sh_hwpay_top_title, does nothing when that view is absent,
     * and leaves the title field unchanged.
     */
    protected final void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(resourceHelper.getResourceId("id", "sh_hwpay_top_title"));
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    /**
     * Must run after setContentView: the content frame's first child is moved below the given view
     * inside a new vertical LinearLayout.
     */
    protected final void addTitleView(View view) {
        ViewGroup textView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (textView == null) return;
        final View decorView = textView.getChildAt(0);
        ViewGroup parent = (ViewGroup) decorView.getParent();
        parent.removeAllViews();

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(view);
        ll.addView(decorView);
        parent.addView(ll);
    }

    protected final boolean hasCachedLogin() {
        return TextUtil.isNotEmpty(preferenceStore.getCachedLoginPreference().get());
    }

    protected final void routeToLoginOrVerify() {
        // An empty stored mobile sends the user to phone verification first; otherwise the user
        // goes straight to login.
        if (TextUtil.isEmpty(sessionManager.getMobile())) {
            startActivity(new Intent(context, ShPhoneVerifyActivity.class));
        } else {
            startActivity(new Intent(context, ShLoginActivity.class));
        }
    }

    protected final void openCardCheck() {
        startActivity(new Intent(context, ShCardCheckActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppBootstrap.initialize(context.getApplicationContext());
        preferenceStore = AppComponents.getInstance().getPreferenceStore();
        appConfig = AppComponents.getInstance().getAppConfig();
        resourceHelper = AppContext.getInstance().resourceHelper;
        sessionManager = SessionManager.getInstance();

        // The theme preferences are rewritten from AppConfig on every creation, so the values read
        // just below always match the current config.
        preferenceStore.getThemeFlagPreference().set(appConfig.isThemeEnabled());
        preferenceStore.getThemeResPreference().set(appConfig.getThemeRes());

        // These calls must come before super.onCreate and setupLayout, for the same window-feature
        // ordering reason as in BaseActivity.
        if (preferenceStore.getThemeFlagPreference().get()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(preferenceStore.getThemeResPreference().get());
        }

        super.onCreate(savedInstanceState);

        setupLayout(); // 首先加载布局

        // From Honeycomb on, the ActionBar carries the title, so the drawn bar is added only on
        // older versions.
        if (!titleBarDisabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            addDefaultTitleBar(); // 以标识不禁用title且没有ActionBar的时候, 加载默认的TitleBar
        }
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
        super.onStop();
        HttpRequest.cancelRequests(this);
    }

}
