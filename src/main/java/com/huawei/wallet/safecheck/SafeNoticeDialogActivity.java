/*
 * Shows one notice dialog as soon as the activity is created, with its message chosen by a boolean
 * intent extra, and ends the activity and the wallet process when the user dismisses it. The
 * dialog is built once and kept in noticeDialog. The confirm button and a released back key both
 * lead to dismissAndExit, which dismisses the dialog, finishes the activity and then calls
 * ProcessKillUtil.exitWalletProcess.
 */
package com.huawei.wallet.safecheck;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.ProcessKillUtil;

public class SafeNoticeDialogActivity extends BaseActivity {
    public static final String EXTRA_NET_CONNECT_KEY = "net_connect_key";
    public static final String TAG = "SafeNoticeDialogActy";
    public HwDialogInterface noticeDialog;
    public boolean isConnectNet = false;

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing extra counts as false, which selects the general root_dialog_notice message.
        this.isConnectNet = intent.getBooleanExtra(EXTRA_NET_CONNECT_KEY, false);
        LogC.infoWithFlag(TAG, "initData isConnectNet " + this.isConnectNet, false);
    }

    /**
     * Only the dialog's own listeners call this, so noticeDialog has already been created when it
     * is dereferenced here.
     */
    private void dismissAndExit() {
        this.noticeDialog.dismiss();
        finish();
        ProcessKillUtil.exitWalletProcess(TAG);
    }

    public final void showNoticeDialog() {
        // The dialog is built only on the first call, and later calls re-show the same instance,
        // so its message keeps the isConnectNet value from that first build.
        if (this.noticeDialog == null) {
            this.noticeDialog = WidgetBuilder.createDialog(this);
            this.noticeDialog.setTitle(R.string.huaweipay_note);
            String rootNoticeMessage = getString(R.string.root_dialog_notice);
            if (this.isConnectNet) {
                rootNoticeMessage = getString(R.string.hw_safe_check_connect_net_notice);
            }
            this.noticeDialog.setMessage(rootNoticeMessage);
            // Together with setCanceledOnTouchOutside(false), this leaves the button and the
            // back-key handler as the only ways to close the dialog, and both exit the process.
            this.noticeDialog.setCancelable(false);
            this.noticeDialog.setPositiveButton(R.string.gotit, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    SafeNoticeDialogActivity.this.onPositiveClick(dialogInterface, i);
                }
            });
            this.noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return SafeNoticeDialogActivity.this.onDialogKey(dialogInterface, i, keyEvent);
                }
            });
            this.noticeDialog.setCanceledOnTouchOutside(false);
        }
        this.noticeDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        UiUtil.setThemeByGray(this, true);
        initData();
        // This must follow initData, because the message depends on isConnectNet.
        showNoticeDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // This only logs: the new intent's extra is not read, so a dialog already on screen keeps
        // its message.
        super.onNewIntent(intent);
        LogC.infoWithFlag(TAG, "onNewIntent", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyguardUtil.awakenScreenDefault(this);
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialog, int which) {
        LogC.infoWithFlag(TAG, "dialog onClick positive", false);
        dismissAndExit();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogC.infoWithFlag(TAG, "dialog onKey ,keyCode = " + keyCode, false);
        // Back key released
        if (keyCode != KeyEvent.KEYCODE_BACK || 1 != event.getAction()) {
            // Other keys, and the back key's press-down, return false so the dialog handles them
            // as usual. Only the release (action 1, ACTION_UP) exits, so one press triggers the
            // exit once.
            return false;
        }
        LogC.infoWithFlag(TAG, "dialog onKey ,key back" + keyCode, false);
        dismissAndExit();
        return true;
    }
}
