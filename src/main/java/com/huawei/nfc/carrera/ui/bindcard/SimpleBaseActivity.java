/*
 * Sets up the window and action bar when the activity is created and offers shared helpers for
 * progress dialogs, two-button alert dialogs, toasts and titles. The theme is applied only when an
 * action bar exists. It then follows one of two paths based on the custom-theme check: an EMUI
 * action bar style or the custom-theme styling. Dialog button clicks and fragment failures go to
 * empty hook methods that subclasses override, and a caller-supplied dialog id tells them apart.
 * The progress dialog, the action bar and the last common dialog are held in fields so later calls
 * can reach them.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ThemeUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ReflectionUtils;

public class SimpleBaseActivity extends BaseReportFragmentActivity {
    public static final String TAG = "SimpleBaseActivity";
    /**
     * Ids a subclass can pass to showCommonDialog; the same id comes back in
     * onAlertDialogPositiveClick or onAlertDialogNegativeClick, so one handler can tell several
     * dialogs apart.
     */
    public static final int DIALOG_ID_ONE = 1;
    public static final int DIALOG_ID_TWO = 2;
    public static final int DIALOG_ID_THREE = 3;
    /**
     * Set by initActionBarTheme and read by applyActionBarStyle, which skips the default theme
     * while it is true.
     */
    public boolean isCustomTheme = false;
    public HwProgressDialogInterface progressDialog;
    public ActionBar actionBar;
    public CommonBaseDialogFragment commonDialog;

    /**
     * Uses cancel rather than dismiss, so a cancel listener on the dialog runs; the field keeps
     * its reference, and a dialog that is not showing is left alone.
     */
    public void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UiUtil.initActivityWindow(this);
        // Runs after the window setup; if no action bar is available this only logs.
        initActionBar();
    }

    /**
     * A new dialog is built only when none is showing, so a call made while one is up changes
     * nothing, not even its message. An empty title leaves the dialog untitled, and z decides
     * whether the back key can cancel it.
     */
    public void showProgressDialog(String str, String str2, boolean z) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
            if (!TextUtils.isEmpty(str)) {
                this.progressDialog.setTitle(str);
            }
            this.progressDialog.setMessage(str2);
            this.progressDialog.setCancelable(z);
            this.progressDialog.show();
        }
    }

    /**
     * Each call replaces commonDialog with a new fragment shown under the shared "alertdialog"
     * tag, so an earlier dialog with that tag is removed first. Both buttons dismiss with state
     * loss and then hand the id i to the matching hook; the texts and z go to the fragment
     * unchanged.
     */
    public void showCommonDialog(final int i, String str, String str2, String str3, String str4, boolean z) {
        this.commonDialog = new CommonBaseDialogFragment(str, str2, str3, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                SimpleBaseActivity.this.onAlertDialogPositiveClick(i);
            }
        }, str4, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                SimpleBaseActivity.this.onAlertDialogNegativeClick(i);
            }
        }, null, z);
        showDialogFragment(this.commonDialog);
    }

    /**
     * Empty hook for the positive button of showCommonDialog; i is the id given there.
     */
    public void onAlertDialogPositiveClick(int i) {
    }

    /**
     * Empty hook for the negative button of showCommonDialog.
     */
    public void onAlertDialogNegativeClick(int i) {
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        showDialogFragment(dialogFragment, "alertdialog");
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment, String str) {
        try {
            if (!isFinishing()) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(str);
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                if (findFragmentByTag != null) {
                    beginTransaction.remove(findFragmentByTag);
                }
                beginTransaction.add(dialogFragment, str);
                beginTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.logInfo(TAG, "IllegalStateException", false);
            onError();
        }
    }

    /**
     * Empty hook run when showing a dialog fragment throws.
     */
    public void onError() {
    }

    public void showToast(int i) {
        ToastManager.showToastRes(this, i);
    }

    public void showToast(String str) {
        ToastManager.showToastText(this, str);
    }

    @Override
    public void setTitle(int i) {
        // After super.setTitle(int), the resolved string goes through the CharSequence override
        // below, so the styled span is what ends up set.
        super.setTitle(i);
        setTitle(getString(i));
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // A non-empty title is wrapped in the action bar title span; an empty or null one is set
        // as null.
        if (!TextUtils.isEmpty(charSequence)) {
            charSequence = BaseActionBarUtil.createTitleSpan(charSequence, this);
        } else {
            charSequence = null;
        }
        super.setTitle(charSequence);
    }

    private void initActionBar() {
        // The platform action bar is passed through the widget builder's action bar util, which
        // may return null; the theme is applied only when a bar comes back.
        this.actionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActionBar(), this);
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeButtonEnabled(true);
            initActionBarTheme();
            return;
        }
        LogC.logMessage(TAG, "actionbar is null");
    }

    @SuppressLint({"NewApi"})
    public final void applyEmuiActionBarStyle() {
        // Applies only when WidgetBuilder.isEmui40 holds, and styles getActionBar() directly
        // rather than the actionBar field.
        if (WidgetBuilder.isEmui40()) {
            applyActionBarStyle(getActionBar());
        }
    }

    public final void initActionBarTheme() {
        int i = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
        // theme value 101 selects the custom action bar style
        if (ThemeUtil.getThemeType(getApplicationContext(), R.color.hw_theme_value) == 101) {
            this.isCustomTheme = true;
        } else {
            this.isCustomTheme = false;
        }
        // The log line joins the EMUI build version, the EMUI SDK level and the custom-theme flag,
        // separated by semicolons.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SimpleBaseActivity initActionBar BuildEx=");
        stringBuilder.append(BaseEnvironmentUtil.getEmuiBuildVersion());
        stringBuilder.append(";");
        stringBuilder.append(i);
        stringBuilder.append(";");
        stringBuilder.append(this.isCustomTheme);
        LogC.logInfo(TAG, stringBuilder.toString(), false);
        // EMUI without a custom theme gets the EMUI style, a custom theme gets the custom styling
        // on any ROM, and a non-EMUI device without a custom theme gets neither.
        if (RomVersionUtil.isEmui() && !this.isCustomTheme) {
            applyEmuiActionBarStyle();
        } else if (this.isCustomTheme) {
            BaseActionBarUtil.applyCustomThemeActionBar(this);
        }
    }

    /**
     * With a null bar only the window part below runs.
     */
    public final void applyActionBarStyle(ActionBar actionBar) {
        if (actionBar != null) {
            LogC.logInfo(TAG, "SimpleBaseActivity actionBar != null", false);
            // the hidden display option is read by reflection, with a fixed fallback
            Object obj = ReflectionUtils.getStaticFieldValue("android.app.ActionBar", "DISPLAY_HW_NO_SPLIT_LINE");
            int noSplitLine = obj != null ? ((Integer) obj).intValue() : 97;
            // Passing the same value as both options and mask sets those bits and leaves every
            // other display option unchanged.
            actionBar.setDisplayOptions(noSplitLine, noSplitLine);
            // The bar background uses the same emui_color_subbg color that is later set on the
            // status bar; the default theme is added only without a custom theme.
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.emui_color_subbg, null)));
            if (!this.isCustomTheme) {
                BaseActionBarUtil.applyDefaultActionBarTheme(this);
            }
        }
        Window window = getWindow();
        // The flag is looked up by reflection; when the lookup gives null, neither the flag nor
        // the status bar color is set.
        Object obj2 = ReflectionUtils.getStaticFieldValue("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
        if (obj2 != null) {
            LogC.logInfo(TAG, "SimpleBaseActivity object != null", false);
            window.addFlags(((Integer) obj2).intValue());
            // setStatusBarColor is also called reflectively, with the same sub-background color as
            // the action bar.
            ReflectionUtils.invokeMethod(window, "android.view.Window", "setStatusBarColor", Integer.valueOf(getResources().getColor(R.color.emui_color_subbg, null)));
        }
    }

    /**
     * Resolves a string resource and uses it as the action bar title.
     */
    public final void showHead(int i) {
        setActionBarTitle(getString(i));
    }

    /**
     * Does nothing without an action bar or with a null or empty text; otherwise it sets the
     * styled title and shows the bar in case it was hidden.
     */
    public final void setActionBarTitle(String str) {
        if (this.actionBar != null) {
            if (!TextUtils.isEmpty(str)) {
                SpannableString m = BaseActionBarUtil.createTitleSpan(str, this);
                this.actionBar.setTitle(m);
                this.actionBar.show();
            }
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow first runs onHomeRetrunArrowClick, which finishes the activity by
        // default. The item is still passed to super and its result returned, and the click is
        // then reported to analytics.
        if (android.R.id.home == menuItem.getItemId()) {
            onHomeRetrunArrowClick();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    /**
     * Override to change what the home arrow does; the default closes the activity.
     */
    public void onHomeRetrunArrowClick() {
        finish();
    }
}
