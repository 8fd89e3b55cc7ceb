/*
 * Base activity for the checkout screens. onCreate styles the window and status bar, installs a
 * default dialog configuration, finishes on an invalid intent, and otherwise registers a lifecycle
 * reporter named after the class. The activity owns one progress dialog: showProgress creates or
 * reuses it, and cancelProgress or onDestroy dismisses it. Fragment helpers add, show, hide or
 * remove fragments with commits that tolerate state loss, and dialog fragments always go under one
 * shared tag. getResources caps very large font scales, and subclasses adjust behaviour through
 * the boolean switches and empty hooks.
 */
package com.huawei.petalpay.checkout.pay.base;

import android.view.WindowManager;
import com.huawei.petalpay.ViewUtil2;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.petalpay.PetalProgressDialog;
import com.huawei.petalpay.ReflectUtil2;
import com.huawei.petalpay.DefaultDialogConfig;
import com.huawei.petalpay.CancelableDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.view.IBaseView;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ThemeUtil2;
import com.huawei.petalpay.SetAccessibleAction;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.api.util.PetalPayUIUtil;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseActivity extends FragmentActivity implements IBaseView, ReportDataContext {
    public static final String FRAGMENT_TAG = "alertdialog";
    private static final String TAG = "BaseActivity";
    /**
     * Static join point for onCreate, built once in the static initializer and passed to the
     * reporter aspect on every onCreate call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * The single progress dialog; it is null when none is shown. Only showProgress assigns it, and
     * always with a PetalProgressDialog, which is why the casts below hold.
     */
    private CancelableDialog progressDialog;

    static {
        ajc$preClinit();
    }

    /**
     * Describes onCreate (name, owner, parameter and return type) so ReporterAspectJ can identify
     * the method it is told about.
     */
    private static void ajc$preClinit() {
        Factory f = new Factory("BaseActivity.java", BaseActivity.class);
        ajc$tjp_0 = f.makeSJP("method-execution", f.makeMethodSig("4", "onCreate", "com.huawei.petalpay.checkout.pay.base.BaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 77);
    }

    /**
     * Builds the report names from the runtime class name, so each subclass gets its own page and
     * event names without overriding anything.
     */
    private LifeCycleReporter.ReportEntity2 getLifeCycleReporterEntity() {
        String simpleName = getClass().getSimpleName();
        // Example: PayResultActivity becomes PayResult, then _Pay_Result, then _pay_result, giving
        // the page name page_pay_result and the event name event_pay_result; every occurrence of
        // Activity is removed, not just a trailing one.
        String replace = simpleName.replace("Activity", "").replaceAll("[A-Z]", "_$0").toLowerCase(Locale.ENGLISH);
        LifeCycleReporter.ReportEntity2 reportEntity2 = new LifeCycleReporter.ReportEntity2("PetalPay_" + simpleName, "page" + replace, "event" + replace);
        specifyReportEntity(reportEntity2);
        return reportEntity2;
    }

    /**
     * A null fragment or an empty tag is logged and ignored; the public overload always passes
     * FRAGMENT_TAG.
     */
    private void showDialogFragment(DialogFragment fragment, String str) {
        if (fragment == null || TextUtils.isEmpty(str)) {
            PetalPayLogger.logDebug("dialogFragment or tag is null");
            return;
        }
        try {
            if (isFinishing()) {
                return;
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(str);
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            PetalPayLogger.logDebug("fragment is null on showDialogFragment:" + (findFragmentByTag == null));
            // Whatever already sits under the tag is removed in the same transaction as the add,
            // so at most one dialog fragment stays under a given tag.
            if (findFragmentByTag != null) {
                beginTransaction.remove(findFragmentByTag);
            }
            // Adding a fragment that is already added throws, so it is removed first and re-added
            // below.
            if (fragment.isAdded()) {
                PetalPayLogger.logDebug("dialogFragment is added");
                beginTransaction.remove(fragment);
            }
            beginTransaction.add(fragment, str);
            // Allowing state loss lets this run after onSaveInstanceState without throwing; the
            // transaction may then be lost on restore.
            beginTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException unused) {
            PetalPayLogger.logDebug("IllegalStateException");
            onErrorShowDialogFragment();
        }
    }

    // Sets a private window flag through the hidden Window.addPrivateFlags API
    private void hideOverlayWindows() {
        if (isHideOverlayWindows()) {
            // Starts as the IllegalAccessException message, so that catch needs no assignment; a
            // successful invoke returns before the log line.
            String str = "hideOverlayWindows IllegalAccessException";
            try {
                Window window = getWindow();
                Method declaredMethod = Class.forName("android.view.Window").getDeclaredMethod("addPrivateFlags", Integer.TYPE);
                AccessController.doPrivileged(new SetAccessibleAction(declaredMethod));
                declaredMethod.invoke(window, 524288);
                return;
            } catch (ClassNotFoundException unused) {
                str = "hideOverlayWindows ClassNotFoundException";
            } catch (NoSuchMethodException unused2) {
                str = "hideOverlayWindows NoSuchMethodException";
            } catch (InvocationTargetException unused3) {
                str = "hideOverlayWindows InvocationTargetException";
            } catch (IllegalAccessException unused4) {
            }
            PetalPayLogger.info(str);
        }
    }

    /**
     * Reuses a dialog that is already showing by updating its message, cancelability and listener;
     * otherwise it builds a new one. A null listener leaves any earlier listener in place.
     */
    private void showProgress(String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        if (isFinishing()) {
            PetalPayLogger.logWithTag("BaseActivity", "showProgress and activity isFinishing", false);
        } else if (isShowingProgress()) {
            PetalPayLogger.logWithTag("BaseActivity", "showProgress progressDialog is showing", false);
            ((PetalProgressDialog) this.progressDialog).setMessage(str);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(z);
            if (onCancelListener != null) {
                this.progressDialog.setOnCancelListener(onCancelListener);
            }
        } else {
            DefaultDialogConfig defaultDialogConfig = (DefaultDialogConfig) DialogFactory.getDialogConfig();
            defaultDialogConfig.getClass();
            PetalProgressDialog petalProgressDialog = new PetalProgressDialog(this, R.style.PetalPay_CustomDialogTheme);
            this.progressDialog = petalProgressDialog;
            petalProgressDialog.setMessage(str);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(z);
            if (onCancelListener != null) {
                this.progressDialog.setOnCancelListener(onCancelListener);
            }
            ((PetalProgressDialog) this.progressDialog).show();
        }
    }

    /**
     * Does nothing while the activity is finishing; the dialog is then left for onDestroy to
     * dismiss.
     */
    public void cancelProgress() {
        if (isFinishing()) {
            return;
        }
        CancelableDialog cancelableDialog = this.progressDialog;
        if (cancelableDialog != null) {
            ((PetalProgressDialog) cancelableDialog).dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Without a base context, getContentResolver and createConfigurationContext cannot be
        // used, so the unmodified resources are returned.
        if (getBaseContext() == null) {
            LogUtil3.logError("BaseActivity", "getResources base context is null", false);
            return resources;
        }
        // Only scales of 1.75 or more are changed. For example, 2.0 becomes 1.45 when
        // isElderModeClosed returns true; otherwise the system font_scale setting is used,
        // defaulting to 1.0.
        if (ViewUtil2.getFontScale() >= 1.75f) {
            Configuration configuration = resources.getConfiguration();
            if (CommonUtil.isElderModeClosed()) {
                configuration.fontScale = 1.45f;
            } else {
                configuration.fontScale = Settings.System.getFloat(getContentResolver(), "font_scale", 1.0f);
            }
            // A new context is built from the adjusted configuration and its resources are
            // returned; super's resources are only read, not replaced.
            resources = createConfigurationContext(configuration).getResources();
        }
        return resources;
    }

    /**
     * Removes only the fragment under FRAGMENT_TAG, which is where showDialogFragment puts
     * dialogs.
     */
    public void hideDialogFragment() {
        Fragment findFragmentByTag;
        try {
            if (isFinishing() || (findFragmentByTag = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG)) == null) {
                return;
            }
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.remove(findFragmentByTag);
            beginTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException unused) {
            PetalPayLogger.logWithTag("BaseActivity", "IllegalStateException", false);
        }
    }

    /**
     * Hides rather than removes, so the fragment stays added and showFragment can show it again
     * without re-adding it.
     */
    public void hideFragment(Fragment fragment) {
        PetalPayLogger.logWithTag("BaseActivity", "hideFragment", false);
        if (fragment == null) {
            return;
        }
        try {
            if (isFinishing()) {
                return;
            }
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.hide(fragment);
            beginTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException unused) {
            PetalPayLogger.logWithTag("BaseActivity", "IllegalStateException", false);
        }
    }

    public void initHarmonyStyle() {
        if (isHarmonyBackground()) {
            setHarmonyBackground();
        }
    }

    /**
     * Returns true by default, so every subclass gets the Harmony background unless it overrides
     * this.
     */
    public boolean isHarmonyBackground() {
        return true;
    }

    /**
     * Returns false by default, so hideOverlayWindows does nothing unless a subclass overrides
     * this.
     */
    public boolean isHideOverlayWindows() {
        return false;
    }

    /**
     * False both when no dialog exists and when the dialog exists but is not on screen.
     */
    public boolean isShowingProgress() {
        CancelableDialog cancelableDialog = this.progressDialog;
        return cancelableDialog != null && cancelableDialog.isShowing();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reapplies the system language after each configuration change, then reports the change
        // under PetalPay_ plus the class name.
        SystemBaseUtil.applySysLanguageToConfig(this);
        ReportUtil2.reportEventWithParams("PetalPay_" + getClass().getSimpleName(), "onConfigurationChanged", "", null);
    }

    /**
     * Order matters: the creation is reported first, the window flags are set before
     * super.onCreate, and the styling follows it. Reporting observers are added only when the
     * intent is valid.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, bundle);
        ReporterAspectJ.aspectOf().onActivityOnCreate(makeJP);
        hideOverlayWindows();
        super.onCreate(bundle);
        // DialogFactory.config is static, so each created activity resets it for the whole
        // process.
        DialogFactory.config = new DefaultDialogConfig();
        PetalPayUIUtil.initDisplaySideMode(this, getWindow());
        setStatusBar();
        initHarmonyStyle();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // An invalid intent finishes the activity before any observer is added, so no lifecycle
        // reporting happens for it.
        if (ViewUtil2.isIntentInvalid(super.getIntent())) {
            finish();
            return;
        }
        getLifecycle().addObserver(new LifeCycleReporter(getLifeCycleReporterEntity()));
        // addObserver takes a LifecycleObserver, so this needs one of the activity's interfaces to
        // be one.
        getLifecycle().addObserver(this);
    }

    /**
     * Unlike cancelProgress, this dismisses even while finishing, so the dialog does not outlive
     * the window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CancelableDialog cancelableDialog = this.progressDialog;
        if (cancelableDialog != null) {
            ((PetalProgressDialog) cancelableDialog).dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Empty hook called when showing a dialog fragment throws IllegalStateException.
     */
    public void onErrorShowDialogFragment() {
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onResult(int i, int i2, Intent intent) {
    }

    /**
     * The background colour is set first and kept even on the early Honor return below. The
     * SystemPropertiesEx methods are checked by reflection so that devices lacking them fall
     * through to the generic styling.
     */
    public void setHarmonyBackground() {
        getWindow().getDecorView().setBackground(new ColorDrawable(getResources().getColor(R.color.emui_color_subbg)));
        Class[] clsArr = {String.class};
        String str = null;
        try {
            if (ReflectUtil2.hasMethod(Class.forName("com.huawei.android.os.SystemPropertiesEx"), "get", clsArr)) {
                Class[] clsArr2 = {String.class, Boolean.TYPE};
                if (ReflectUtil2.hasMethod(SystemPropertiesEx.class, "getBoolean", clsArr2)) {
                    // A missing brand or flag reads as not Honor and as false, so those devices
                    // continue to the bar styling.
                    boolean equalsIgnoreCase = "honor".equalsIgnoreCase(SystemPropertiesEx.get("ro.product.brand"));
                    boolean z = SystemPropertiesEx.getBoolean("ro.config.hw_themeInsulate", false);
                    // Honor devices without theme insulation keep their own status bar style
                    if (equalsIgnoreCase && !z) {
                        return;
                    }
                } else {
                    str = " SystemPropertiesEx getBoolean is not find";
                }
            } else {
                str = " SystemPropertiesEx is not find";
            }
        } catch (ClassNotFoundException unused) {
            PetalPayLogger.logDebug("class not find" + ("com.huawei.android.os.SystemPropertiesEx"));
            str = " SystemPropertiesEx is not find";
        }
        // str is set only when a probe failed, so a successful non-Honor check logs nothing.
        if (str != null) {
            PetalPayLogger.logDebug(str);
        }
        // Bar styling applies only when the EMUI version code is 9 or more.
        if (ViewUtil2.getEmuiVersionCode() >= 9) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            boolean isThemeDark = ThemeUtil2.isThemeDark(this);
            // A dark theme clears bit 0x2000 of the system UI visibility and any other theme sets
            // it, leaving the other bits unchanged.
            window.getDecorView().setSystemUiVisibility(isThemeDark ? systemUiVisibility & ~0x2000 : systemUiVisibility | 0x2000);
            ViewUtil2.setNavBarColor(this, R.color.emui_color_subbg);
        }
    }

    /**
     * The second setSystemUiVisibility call replaces the first value entirely, so 9216 is what
     * remains, together with a fully transparent status bar colour.
     */
    public void setStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(1280);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(9216);
    }

    /**
     * Posts to the UI thread so callers on any thread can show a dialog; the literal tag equals
     * FRAGMENT_TAG, which hideDialogFragment relies on.
     */
    public void showDialogFragment(final DialogFragment fragment) {
        if (fragment == null) {
            PetalPayLogger.logDebug("showDialogFragment dialogFragment is null");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    BaseActivity.this.showDialogFragment(fragment, "alertdialog");
                }
            });
        }
    }

    /**
     * Plain system alert whose only button is the confirm string; DialogDismissListener closes it.
     */
    public void showDialogTip(String str, String str2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(str);
        builder.setMessage(str2);
        builder.setPositiveButton(getResources().getString(R.string.petalpay_confirm), new DialogDismissListener());
        builder.show();
    }

    /**
     * An added fragment is shown again; otherwise it is added to the container with id i. z
     * selects a synchronous commit over a scheduled one.
     */
    public void showFragment(Fragment fragment, int i, boolean z) {
        if (fragment == null) {
            LogUtil3.logError("BaseActivity", "showFragment: toFragment is null", false);
            return;
        }
        if (isFinishing()) {
            LogUtil3.logError("BaseActivity", "showFragment is finish", false);
            return;
        }
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            boolean isAdded = fragment.isAdded();
            PetalPayLogger.logWithTag("BaseActivity", "showFragment toFragment isAdded: " + isAdded, false);
            if (isAdded) {
                beginTransaction.show(fragment);
            } else {
                beginTransaction.add(i, fragment);
            }
            PetalPayLogger.logWithTag("BaseActivity", "showFragment is showNow: " + z, false);
            if (z) {
                beginTransaction.commitNowAllowingStateLoss();
            } else {
                beginTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException unused) {
            LogUtil3.logError("BaseActivity", "showFragment: occur IllegalStateException", false);
        }
    }

    /**
     * Always non-cancelable and without a cancel listener; runs on the UI thread.
     */
    public void showProgress(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BaseActivity.this.showProgress(str, false, null);
            }
        });
    }

    /**
     * Empty hook that lets a subclass change the report entity before it is registered.
     */
    public void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity2) {
    }
}
