/*
 * Base activity that places subclass layouts inside a shared parent layout under a styled action
 * bar, and adds helpers for titles, toasts, alert dialogs and dialog fragments. onCreate sets up
 * the action bar, registers the activity with WalletActivityManager (onDestroy removes it) and
 * inflates the parent layout, so later setContentView calls fill bodyLayout. NFC readiness is
 * checked through checkNfcAndOpen: when NFC is not ready it starts an NFC settings screen with
 * request code 1001. That result comes back through onActivityResult into handleNfcEnvResult,
 * which finishes the activity on any failure.
 */
package com.huawei.nfc.carrera.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.baseactivity.ConfigurationChangeListener;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ThemeUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class NFCBaseActivity extends BaseReportFragmentActivity {
    /**
     * Equals the literal fallback that applyEmuiActionBarStyle uses when the reflected display
     * option field is absent.
     */
    public static final int DEFAULT_DISPLAY_OPTIONS = 32768;

    public static final float DIM_AMOUNT = 0.3f;

    public static final int NFC_STATE_DISABLED = 2;

    /**
     * handleNfcEnvResult counts only the value 1 as success; 2 and 3 both lead to finish.
     */
    public static final int NFC_STATE_ENABLED = 1;

    public static final int NFC_STATE_UNKNOWN = 3;

    public static final int RESULT_FAILED = 2;

    public static final int RESULT_SUCCESS = 1;

    public static final String TAG = "NFCBaseActivity";

    /**
     * Stays null when the widget builder returns no action bar or throws, and the title and head
     * methods then do nothing.
     */
    public ActionBar actionBar;

    /**
     * Null until initParentView runs, and always null for activities whose isNoLayoutActivity
     * returns true; the setContentView overrides then defer to the superclass.
     */
    public LinearLayout bodyLayout;

    public ConfigurationChangeListener configurationChangeListener;

    /**
     * Kept so that showAlertDialog can ignore a request while an earlier dialog is still showing.
     */
    public HwDialogInterface dialog;

    public boolean isEmuiTheme = false;

    /**
     * Calls super.setContentView directly because this class's overrides redirect content into
     * bodyLayout, which is looked up only after the parent layout is inflated.
     */
    public void initParentView() {
        super.setContentView(R.layout.huaweipay_base_main_layout);
        this.bodyLayout = (LinearLayout) findViewById(R.id.base_main_body_linearlayout);
        initActionBar();
    }

    public void initActionBar() {
        try {
            this.actionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActionBar(), this);
            if (this.actionBar != null) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                this.actionBar.setHomeActionContentDescription(R.string.huaweipay_check_return);
                int buildEx = BaseEnvironmentUtil.getBuildEx();
                this.isEmuiTheme = ThemeUtil.getThemeType(getApplicationContext(), R.color.hw_theme_value) == 101;
                LogC.infoWithFlag(TAG, "NFCBaseActivity initActionBar BuildEx=" + BaseEnvironmentUtil.getBuildEx() + ";" + buildEx + ";" + this.isEmuiTheme, false);
                // applyEmuiActionBarStyle runs only when isRomBelowApi11 is false, isRomBelowApi16
                // is true and isEmuiTheme is false; with isEmuiTheme true, only the up icon colour
                // is reset.
                if (RomVersionUtil.isRomBelowApi11() || !RomVersionUtil.isRomBelowApi16() || this.isEmuiTheme) {
                    if (this.isEmuiTheme) {
                        BaseActionBarUtil.resetUpIconColor(this);
                    }
                } else {
                    applyEmuiActionBarStyle();
                }
            } else {
                LogC.info(TAG, "actionbar is null");
            }
        } catch (NullPointerException e) {
            LogC.infoWithFlag(TAG, "WidgetBuilder.getActionBarUtil fail", false);
        }
    }

    /**
     * Does nothing unless WidgetBuilder.isEmui40 is true; both platform constants are read by
     * reflection, so a missing field skips that step instead of failing.
     */
    @SuppressLint({"NewApi"})
    public final void applyEmuiActionBarStyle() {
        if (WidgetBuilder.isEmui40()) {
            ActionBar realActionBar = getActionBar();
            if (realActionBar != null) {
                LogC.infoWithFlag(TAG, "NFCBaseActivity actionBar != null", false);
                Object showLine = ReflectionUtils.getStaticFieldValue("android.app.ActionBar", "DISPLAY_HW_NO_SPLIT_LINE");
                // setDisplayOptions with the same value as options and mask changes only that bit
                // and leaves the other display options as they were.
                int showLineFlag = showLine != null ? ((Integer) showLine).intValue() : 32768;
                realActionBar.setDisplayOptions(showLineFlag, showLineFlag);
                realActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.emui_color_subbg, null)));
                if (!this.isEmuiTheme) {
                    BaseActionBarUtil.setUpIconPrimaryColor(this);
                }
            }
            Window window = getWindow();
            Object object = ReflectionUtils.getStaticFieldValue("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            // When the window flag cannot be read, neither the flag nor the status bar colour is
            // applied.
            if (object != null) {
                LogC.infoWithFlag(TAG, "NFCBaseActivity object != null", false);
                window.addFlags(((Integer) object).intValue());
                ReflectionUtils.invokeMethod(window, "android.view.Window", "setStatusBarColor", getResources().getColor(R.color.emui_color_subbg, null));
            }
        }
    }

    /**
     * Subclasses return false to skip UiUtil.setupActionBar in onCreate.
     */
    public boolean isHasActionBar() {
        return true;
    }

    public final void showHead(int resId) {
        showTitleText(getString(resId));
    }

    /**
     * Ignores empty titles and calls made before initActionBar sets actionBar; it also shows a bar
     * hidden by hideHead.
     */
    public final void showTitleText(String title) {
        if (this.actionBar != null && !TextUtils.isEmpty(title)) {
            SpannableString titleStr = BaseActionBarUtil.buildColoredTitle(title, this);
            super.setTitle(titleStr);
            this.actionBar.setTitle(titleStr);
            this.actionBar.show();
        }
    }

    public final void hideHead() {
        if (this.actionBar != null) {
            this.actionBar.hide();
        }
    }

    /**
     * Subclasses return false to keep the window background instead of the theme colour.
     */
    public boolean setWindowBackground() {
        return true;
    }

    @Override
    public void setTitle(int resId) {
        // The plain title is set first, then replaced with the coloured version through the
        // CharSequence overload.
        super.setTitle(resId);
        setTitle(getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        SpannableString ss = null;
        if (!TextUtils.isEmpty(title)) {
            ss = BaseActionBarUtil.buildColoredTitle(title, this);
        }
        super.setTitle(ss);
    }

    public void showToast(int resId) {
        ToastManager.showToast(this, resId);
    }

    public void showToast(String text) {
        ToastManager.showToastText(this, text);
    }

    public void showLongToast(int resId) {
        ToastManager.showToastWithDuration(this, resId, 1);
    }

    /**
     * Does nothing unless both views are non-null.
     */
    public void applyAlphaToViews(Activity activity, View anchor, View fadeView, float alphaValue) {
        if (anchor != null && fadeView != null) {
            UiUtil.setViewMarginWhenVisible(activity, anchor, fadeView, alphaValue);
        }
    }

    private void jumpToOpenNfcSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
            intent.setPackage(getPackageName());
            // The intent is limited to this app's package, and 1001 is the request code that
            // onActivityResult sends on to handleNfcEnvResult.
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1001);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "jumpToOpenNFCActivity with IllegalArgumentException");
        }
    }

    /**
     * When NFC is ready, the result is handled at once as success, which leaves the activity
     * running.
     */
    public void checkNfcAndOpen() {
        if (!NfcUtil.isNfcAbilityReady(this)) {
            LogC.info(TAG, "checkNFC. condition is not support NFC Swipe. jump to open NFC");
            jumpToOpenNfcSetting();
            return;
        }
        handleNfcEnvResult(1);
    }

    /**
     * Only 1 counts as success; any other value finishes the activity.
     */
    public void handleNfcEnvResult(int nfcEnvState) {
        boolean isNfcOpenMode;
        if (nfcEnvState == 1) {
            isNfcOpenMode = true;
        } else {
            isNfcOpenMode = false;
        }
        LogC.info(TAG, "checkAndOpenNFCEnvResult result " + (isNfcOpenMode ? "success" : "failed"));
        if (!isNfcOpenMode) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Any result other than RESULT_OK, including a cancelled settings screen, is sent
                // on as 2 and so finishes the activity; other request codes are left to the
                // superclass.
                boolean success = resultCode == RESULT_OK;
                handleNfcEnvResult(success ? 1 : 2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar is set up and the activity registered before super.onCreate, and the
        // parent layout is inflated only after it.
        if (isHasActionBar()) {
            UiUtil.setupActionBar(this);
        }
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        if (!isNoLayoutActivity()) {
            initParentView();
            if (setWindowBackground()) {
                UIUtil.setThemeBackgroundColor(this);
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (this.bodyLayout != null) {
            this.bodyLayout.removeAllViews();
            LayoutInflater.from(this).inflate(layoutResID, this.bodyLayout);
            this.bodyLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.setContentView(layoutResID);
    }

    @Override
    public final void setContentView(View view) {
        if (this.bodyLayout != null) {
            this.bodyLayout.removeAllViews();
            this.bodyLayout.addView(view);
            this.bodyLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (this.bodyLayout != null) {
            this.bodyLayout.removeAllViews();
            this.bodyLayout.addView(view, params);
            this.bodyLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.setContentView(view, params);
    }

    @Override
    public boolean isNoLayoutActivity() {
        return false;
    }

    /**
     * Forwards the change to the one listener set through setConfigurationChangeListener; setting
     * a new listener replaces the old one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.configurationChangeListener != null) {
            this.configurationChangeListener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Subclasses override this to change what the action bar up arrow does; by default it finishes
     * the activity.
     */
    public void onHomeRetrunArrowClick() {
        finish();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home callback runs first, yet the item still reaches the superclass and the click
        // instrumentation, and the superclass result is what is returned.
        if (android.R.id.home == item.getItemId()) {
            onHomeRetrunArrowClick();
        }
        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return ret;
    }

    public void setConfigurationChangeListener(ConfigurationChangeListener configurationChangeListener2) {
        LogC.infoWithFlag(TAG, "base setConfigurationChangeListener", true);
        this.configurationChangeListener = configurationChangeListener2;
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    public void showAlertDialogByResId(int title, int content, DialogInterface.OnClickListener listener, String... btns) {
        showAlertDialog(getString(title), getString(content), listener, btns);
    }

    public void showAlertDialog(String titleContent, String content, DialogInterface.OnClickListener listener, String... btns) {
        // While a dialog is showing, the whole call is ignored, including its title, message and
        // buttons.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = WidgetBuilder.createDialog(this);
            this.dialog.setTitle(titleContent);
            this.dialog.setMessage(content);
            this.dialog.setCancelable(false);
            // Button order depends on the count: one gives negative; two give negative and
            // positive; three give negative, neutral and positive. All buttons share one listener,
            // so it must tell them apart by the button argument.
            switch (btns.length) {
                case 1:
                    this.dialog.setNegativeButton(btns[0], listener);
                    break;
                case 2:
                    this.dialog.setNegativeButton(btns[0], listener);
                    this.dialog.setPositiveButton(btns[1], listener);
                    break;
                case 3:
                    this.dialog.setNegativeButton(btns[0], listener);
                    this.dialog.setNeutralButton(btns[1], listener);
                    this.dialog.setPositiveButton(btns[2], listener);
                    break;
                // With zero or more than three labels, the new dialog stays in the field but is
                // never shown.
                default:
                    LogC.debug(TAG, "error btn size");
                    return;
            }
            this.dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        WalletActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override // com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity
    public void showDialogFragment(DialogFragment dialogFragment, String dialogTag) {
        try {
            // Skipped while the activity is finishing; an earlier fragment with the same tag is
            // removed in the same transaction, so only one with that tag stays attached.
            if (!isFinishing()) {
                FragmentManager fm = getSupportFragmentManager();
                Fragment prev = fm.findFragmentByTag(dialogTag);
                FragmentTransaction ft = fm.beginTransaction();
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.add(dialogFragment, dialogTag);
                // commitAllowingStateLoss avoids the exception that commit throws after the state
                // is saved, but the change can be lost if the activity is later restored.
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.infoWithFlag(TAG, "IllegalStateException", false);
        }
    }
}
