/*
 * Base activity for NFC payment screens that makes sure the NFC switch is on before a flow
 * continues. checkNfcAndOpen reports success at once when NFC is on; otherwise it opens this app's
 * NFC settings screen with request code 1001, and onActivityResult turns the answer into
 * onNfcEnvResult, which finishes the activity on failure. onCreate optionally sets the theme
 * background and then styles the action bar according to the detected theme, through reflection on
 * some platform fields. The class also offers a one-to-three-button dialog, toasts, and a home
 * arrow that finishes the screen.
 */
package com.huawei.wallet.business.financialcommon.api.base.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ThemeUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class NFCPayBaseActivity extends BasePayActivity {
    public static final int ACTION_BAR_NO_SPLIT_FLAG = 32768;
    public static final int DIALOG_BUTTON_ONE = 1;
    public static final int DIALOG_BUTTON_THREE = 3;
    public static final int DIALOG_BUTTON_TWO = 2;
    /**
     * Result codes for onNfcEnvResult: 1 is success, and any other value, including 2, is treated
     * as failure.
     */
    public static final int NFC_RESULT_SUCCESS = 1;
    public static final int NFC_RESULT_FAILED = 2;
    public static final String TAG = "NFCPayBaseActivity";
    /**
     * Reused while showing, so showDialogWithButtons ignores calls made while a dialog is already
     * visible.
     */
    public HwDialogInterface dialog;
    public boolean isDarkTheme = false;

    /**
     * The action is resolved only inside this app's own package; request code 1001 is the one
     * onActivityResult matches.
     */
    public final void openNfcSettings() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        safeIntent.setPackage(getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 1001);
    }

    /**
     * The parent's home handling runs before finish so its own work is not skipped.
     */
    public void handleHomeArrowClick() {
        super.onHomeRetrunArrowClick();
        finish();
    }

    public void showDialogByResId(int titleId, int msgId, DialogInterface.OnClickListener clickListener, String[] buttons) {
        showDialogWithButtons(getString(titleId), getString(msgId), clickListener, buttons);
    }

    /**
     * Button order follows the array: one entry is negative; two are negative then positive; three
     * are negative, neutral, positive. One listener serves all of them and tells them apart by its
     * which argument. An array of length 0 or more than 3 is only logged, and no dialog is shown.
     */
    public void showDialogWithButtons(String title, String message, DialogInterface.OnClickListener dialogClickListener, String[] buttons) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = WidgetBuilder.createDialog(this);
            this.dialog.setMessage(message);
            this.dialog.setCancelable(false);
            this.dialog.setTitle(title);
            switch (buttons.length) {
                case 1:
                    this.dialog.setNegativeButton(buttons[0], dialogClickListener);
                    break;
                case 2:
                    this.dialog.setNegativeButton(buttons[0], dialogClickListener);
                    this.dialog.setPositiveButton(buttons[1], dialogClickListener);
                    break;
                case 3:
                    this.dialog.setNegativeButton(buttons[0], dialogClickListener);
                    this.dialog.setNeutralButton(buttons[1], dialogClickListener);
                    this.dialog.setPositiveButton(buttons[2], dialogClickListener);
                    break;
                default:
                    LogC.a(TAG, "error button size");
                    return;
            }
            this.dialog.show();
        }
    }

    public void showToastById(int strId) {
        ToastManager.showToastWithDuration(this, strId, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK maps to 1, and every other code, including a cancel, maps to 2, so backing out
        // of settings finishes this activity.
        if (requestCode == 1001) {
            onNfcEnvResult(resultCode == RESULT_OK ? 1 : 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UIUtil.setThemeBackgroundColor runs only when isNoLayoutActivity() is false and setWindowBackground() is true.
        if (!(isNoLayoutActivity() || !setWindowBackground())) {
            UIUtil.setThemeBackgroundColor(this);
        }
        // Runs on every create, whether or not the theme background was applied.
        initActionBarTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true for every item means all menu selections are consumed here; only home
        // also finishes the activity.
        if (android.R.id.home == item.getItemId()) {
            handleHomeArrowClick();
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    /**
     * The settings result comes back later through onActivityResult and not from this call.
     */
    public void checkNfcAndOpen() {
        if (NfcUtil.isNfcSwitchOn(this)) {
            onNfcEnvResult(1);
            return;
        }
        openNfcSettings();
        LogC.k(TAG, "checkNFC. condition is not support NFC Swipe. jump to open NFC");
    }

    /**
     * Runs only when WidgetBuilder.isEmui40() is true, and styles the action bar and status bar
     * with the same background color.
     */
    @SuppressLint({"NewApi"})
    public final void applyEmuiActionBarStyle() {
        if (WidgetBuilder.isEmui40()) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                int displayHwNoSplit;
                // setDisplayOptions below sets only this flag and keeps the other display options.
                Object integer = ReflectionUtils.getStaticFieldObj("android.app.ActionBar", "DISPLAY_HW_NO_SPLIT_LINE");
                LogC.m(TAG, "NFCBaseActivity actionBar != null", false);
                if (integer != null) {
                    // When the ActionBar field cannot be read, the fixed value 32768 is used, the
                    // same as ACTION_BAR_NO_SPLIT_FLAG.
                    displayHwNoSplit = ((Integer) integer).intValue();
                } else {
                    displayHwNoSplit = 32768;
                }
                actionBar.setDisplayOptions(displayHwNoSplit, displayHwNoSplit);
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.emui_color_subbg, null)));
                // Title width is adjusted only in the light theme.
                if (!this.isDarkTheme) {
                    BaseActionBarUtil.adjustActionBarTitleWidth(this);
                }
            }
            Window window = getWindow();
            Object flagObj = ReflectionUtils.getStaticFieldObj("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (flagObj != null) {
                int flag = -1;
                if (flagObj instanceof Integer) {
                    flag = ((Integer) flagObj).intValue();
                }
                LogC.m(TAG, "NFCBaseActivity object != null", false);
                window.addFlags(flag);
                // The status bar color is set by reflection, so the call needs no compile-time
                // dependency on that Window method.
                ReflectionUtils.invokeObjectMethod(window, "android.view.Window", "setStatusBarColor", getResources().getColor(R.color.emui_color_subbg, null));
            }
        }
    }

    public void initActionBarTheme() {
        try {
            if (this.mActionBar != null) {
                this.isDarkTheme = BaseActionBarUtil.isDarkTheme(this.mContext);
                // The value read here decides isDarkTheme: 101 means dark and anything else light,
                // replacing the earlier BaseActionBarUtil result.
                int rst = ThemeUtil.getThemeType(getApplicationContext(), R.color.hw_theme_value);
                if (101 == rst) {
                    this.isDarkTheme = true;
                } else {
                    this.isDarkTheme = false;
                }
                // The custom style is applied only when RomVersionUtil.isNewHonorApi() is false,
                // RomVersionUtil.isEmuiRom() is true and the theme is light.
                if (!RomVersionUtil.isNewHonorApi() && RomVersionUtil.isEmuiRom() && !this.isDarkTheme) {
                    applyEmuiActionBarStyle();
                }
                return;
            }
            LogC.k(TAG, "actionbar is null ");
        } catch (NullPointerException e) {
            LogC.m(TAG, "WidgetBuilder.getActionBarUtil fail ", false);
        }
    }

    /**
     * Subclasses override this to continue the flow; the base version finishes on failure and logs
     * the outcome.
     */
    public void onNfcEnvResult(int result) {
        boolean isSuccess = true;
        if (result != 1) {
            isSuccess = false;
        }
        if (!isSuccess) {
            finish();
        }
        LogC.k(TAG, new StringBuilder().append("checkAndOpenNFCEnvResult result ").append(isSuccess ? "success" : "failed").toString());
    }
}
