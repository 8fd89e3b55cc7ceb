/*
 * Base fragment activity that shows dialog fragments under a tag, replacing any fragment already
 * shown with that tag. It also builds a common two-button dialog whose buttons and back key call
 * overridable callbacks keyed by a request code. Subclasses override onAlertDialogPositiveClick,
 * onAlertDialogNegativeClick, onAlertDialogKeyBack and onError, whose defaults do nothing.
 */
package com.huawei.wallet.view;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;

public class DialogBaseActivity extends BaseReportFragmentActivity {
    public static final String TAG = "DialogBaseActivity";
    public CommonBaseDialogFragment dialogFragment;

    public void onError() {
    }

    public void showDialogFragment(DialogFragment dialogFrag) {
        showDialogFragment(dialogFrag, "alertdialog");
    }

    /**
     * Skips the work while the activity is finishing. The old fragment is removed and the new one
     * added in a single transaction, committed with state loss allowed so the commit does not
     * throw after state is saved. An IllegalStateException is logged and passed to onError.
     */
    @Override
    public void showDialogFragment(DialogFragment dialogFrag, String alertDialogTag) {
        FragmentManager fm;
        try {
            if (!isFinishing()) {
                fm = getSupportFragmentManager();
                Fragment oldAlert = fm.findFragmentByTag(alertDialogTag);
                FragmentTransaction ft = fm.beginTransaction();
                if (oldAlert != null) {
                    ft.remove(oldAlert);
                }
                ft.add(dialogFrag, alertDialogTag);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.log(TAG, "IllegalStateException", false);
            onError();
        }
    }

    /**
     * Each handler dismisses the dialog first, then reports the requestCode given here, so one
     * activity can tell several dialogs apart. The back-key listener is passed to
     * CommonBaseDialogFragment together with isNeedKeyBackCallBack, and the dialog is kept in
     * dialogFragment and shown under the alertdialog tag.
     */
    public void showCommonDialog(final int requestCode, String title, String message, String positive, String negative, boolean isNeedKeyBackCallBack) {
        this.dialogFragment = new CommonBaseDialogFragment(title, message, positive, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogPositiveClick(requestCode);
            }
        }, negative, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogNegativeClick(requestCode);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                DialogBaseActivity.this.onAlertDialogKeyBack(requestCode);
            }
        }, isNeedKeyBackCallBack);
        showDialogFragment(this.dialogFragment);
    }

    public void onAlertDialogKeyBack(int requsetCode) {
    }

    public void onAlertDialogPositiveClick(int requestCode) {
    }

    public void onAlertDialogNegativeClick(int requestCode) {
    }
}
