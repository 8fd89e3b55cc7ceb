/*
 * Base activity that shows prompt dialogs under one fragment tag and reports button presses to
 * overridable hooks. Each show method builds a CommonBaseDialogFragment whose listeners first
 * dismiss the fragment with dismissAllowingStateLoss. They then call onAlertDialogPositiveClick,
 * onAlertDialogNegativeClick or onAlertDialogKeyBack with the caller's request code. Subclasses
 * override those hooks to act on the choice. showDialogFragment replaces any fragment already
 * under the tag, and if the fragment calls throw IllegalStateException it calls onError.
 */
package com.huawei.wallet.base.hicloud.ui;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;

public class DialogBaseActivity extends BaseReportFragmentActivity {
    private static final String logTag = DialogBaseActivity.class.getSimpleName();
    /**
     * Holds the dialog built by the latest show call and is overwritten by each call.
     */
    private CommonBaseDialogFragment currentDialog;

    /**
     * Empty by default; the int is the request code given to the show call that built the dialog.
     */
    protected void onAlertDialogKeyBack(int i) {
    }

    protected void onAlertDialogNegativeClick(int i) {
    }

    protected void onAlertDialogPositiveClick(int i) {
    }

    /**
     * Runs when showDialogFragment catches IllegalStateException; does nothing unless overridden.
     */
    protected void onError() {
    }

    /**
     * str3 sits beside the listener that reports positive clicks and str4 beside the one reporting
     * negative clicks, and z is passed through unchanged. All three listeners dismiss before
     * calling their hook, so a hook can finish the activity or show another dialog under the same
     * tag.
     */
    public void showDialogTip(final int i, String str, String str2, String str3, String str4, boolean z) {
        this.currentDialog = new CommonBaseDialogFragment(str, str2, str3, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogPositiveClick(i);
            }
        }, str4, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                LogC.i(DialogBaseActivity.logTag, "dialogFragment", false);
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogNegativeClick(i);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                LogC.i(DialogBaseActivity.logTag, "dialogFragment", false);
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogKeyBack(i);
            }
        }, z);
        showDialogFragment(this.currentDialog);
    }

    /**
     * There is no negative listener, so this dialog reports only positive clicks and back presses.
     */
    public void showOneButtonDialogTip(final int i, String str, String str2, String str3, boolean z) {
        this.currentDialog = new CommonBaseDialogFragment(str, str2, str3, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogPositiveClick(i);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogKeyBack(i);
            }
        }, z);
        showDialogFragment(this.currentDialog);
    }

    /**
     * str3, when given, is shown as a second paragraph of the message; str4 names the button.
     * The unused button and listener slots are passed as null, and the trailing arguments as 0 and false.
     */
    public void showOneButtonDialogTip(final int i, String str, String str2, String str3, String str4, boolean z) {
        // TextUtils.isEmpty also treats null as empty. For example, str2 "A" with str3 "B" gives
        // "A\nB", while a null or empty str3 gives just "A".
        this.currentDialog = new CommonBaseDialogFragment(str, TextUtils.isEmpty(str3) ? str2 : str2 + "\n" + str3, str4, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogPositiveClick(i);
            }
        }, null, null, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                commonBaseDialogFragment.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogKeyBack(i);
            }
        }, null, z, 0, false);
        showDialogFragment(this.currentDialog);
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        // Every dialog shown without a tag shares "alertdialog", so each new one replaces the
        // previous one.
        showDialogFragment(dialogFragment, "alertdialog");
    }

    public void showDialogFragment(DialogFragment dialogFragment, String str) {
        try {
            // When the activity is finishing, nothing is shown and onError is not called.
            if (!isFinishing()) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(str);
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                // Removing the old fragment in the same transaction as the add keeps at most one
                // fragment under the tag.
                if (findFragmentByTag != null) {
                    beginTransaction.remove(findFragmentByTag);
                }
                beginTransaction.add(dialogFragment, str);
                // commitAllowingStateLoss avoids the exception a plain commit throws after state
                // is saved, at the cost of the change possibly being lost on restore.
                beginTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.i(logTag, "IllegalStateException", false);
            onError();
        }
    }
}
