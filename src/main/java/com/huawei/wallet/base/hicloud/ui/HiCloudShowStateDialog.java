/*
 * Translucent activity that acts on the "dialog_state" int in its launch intent. Depending on the
 * state it shows a cloud-sync prompt, starts a sync, or runs an update check, then finishes. Every
 * dialog uses request code 100, so onAlertDialogPositiveClick branches on dialogState again to
 * decide what confirming does. State 9 opens a password fragment. Its input arrives in
 * onPasswordInputCompleted, which syncs the backup key on a pool thread and posts 1004 or 1005 to
 * LocalHandler so the finish happens on the handler's thread. The activity registers with
 * WalletActivityManager in onCreate and removes itself in onDestroy.
 */
package com.huawei.wallet.base.hicloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.huawei.android.hicloud.sync.update.UpdateApi;
import com.huawei.android.hicloud.sync.update.UpdateCallbackInterface;
import com.huawei.base.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.hicloud.WhiteCardManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;

public class HiCloudShowStateDialog extends DialogBaseActivity implements PassWordDialogFragment.PayPasswordSetCallback {
    /**
     * Public extra keys; onCreate reads the same names through string literals.
     */
    public static final String DIALOG_PASSTYPE = "passType";
    public static final String DIALOG_TITLE = "title";
    private static final String logTag2 = HiCloudShowStateDialog.class.getSimpleName();
    private Context appContext;
    /**
     * Delay handed to syncData in state 4. It comes from the "delay_time" extra, defaults to 0 and
     * may be raised to 10000 in onCreate.
     */
    private int delayTime = 0;
    /**
     * Created when the activity is constructed, so it uses that thread's looper and receives the
     * results posted from the pool thread.
     */
    private LocalHandler handler = new LocalHandler(this);
    /**
     * Comes from the "dialog_state" extra. A missing extra gives -1, which falls through to the
     * branch that finishes at once.
     */
    private int dialogState;
    private PassWordDialogFragment passwordDialog = null;
    private String passType;
    private String title;

    /**
     * 1004 means the key sync succeeded and finishes quietly. 1005 shows the sync-failed toast
     * before finishing, and any other message is ignored.
     */
    private void handleSyncMessage(Message message) {
        int i = message.what;
        if (i != 1004) {
            if (i == 1005) {
                ToastManager.show(this.appContext, R.string.wb_hicloud_password_error_synchronization_failed);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * The weak reference lets a finished activity be collected while a message is still queued. If
     * the activity is already gone, the message is only logged.
     */
    static class LocalHandler extends Handler {
        private WeakReference<HiCloudShowStateDialog> activityRef;

        public LocalHandler(HiCloudShowStateDialog hiCloudShowStateDialog) {
            this.activityRef = new WeakReference<>(hiCloudShowStateDialog);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            HiCloudShowStateDialog hiCloudShowStateDialog = this.activityRef.get();
            if (hiCloudShowStateDialog == null) {
                LogC.i(HiCloudShowStateDialog.logTag2, "activity is null", false);
            } else {
                hiCloudShowStateDialog.handleSyncMessage(message);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_state_dialog);
        WalletActivityManager.addActivity(this);
        SafeIntent intent = new SafeIntent(getIntent());
        this.dialogState = intent.getIntExtra("dialog_state", -1);
        this.delayTime = intent.getIntExtra("delay_time", 0);
        this.title = intent.getStringExtra("title");
        this.passType = intent.getStringExtra("passType");
        this.appContext = PayCommonContext.getInstance().getApplicationContext();
        LogC.i(logTag2, "[hicloud]dialogState=" + this.dialogState, false);
        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088018", "hicloud des show state dialog", "dialogState=" + this.dialogState);
        UiUtil.setThemeByName(this, UiUtil.THEME_NAME_TRANSLUCENT, UiUtil.THEME_RES_TRANSLUCENT);
        int i = this.dialogState;
        // States 0 and 6 show agree/cancel prompts, and states 1, 5 and 8 to 13 show one-button
        // notices. States 4 and 7 start work and finish with no dialog. States 15 and 16 show the
        // "title" extra as the message, and any other value finishes immediately.
        if (i == 0) {
            showDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_open_switch), getResources().getString(R.string.wb_hicloud_show_dialog_agree), getResources().getString(R.string.wb_hicloud_show_dialog_cancel), false);
        } else if (i == 6) {
            showDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_jump_open_switch), getResources().getString(R.string.wb_hicloud_show_dialog_agree), getResources().getString(R.string.wb_hicloud_show_dialog_cancel), false);
        } else if (i == 1) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_synchronization_function_new_description), getResources().getString(R.string.wb_hicloud_sync_white_card_tip), getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 5) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_not_enough_storage_space), getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 4) {
            // Worked case: with no "delay_time" extra (0) and checkSyncState true, the sync is
            // requested with 10000. A nonzero extra such as 3000 is kept as it is.
            if (this.delayTime == 0 && HiCloudManager.getInstance(this.appContext).checkSyncState()) {
                this.delayTime = 10000;
            }
            HiCloudManager.getInstance(this.appContext.getApplicationContext()).syncData(this.delayTime);
            finish();
        } else if (i == 7) {
            // The activity finishes right away, and the update callback only logs its result.
            UpdateApi.checkHicloudNewVersion(this, new HicloudUpdateCallbackInterface());
            finish();
        } else if (i == 8) {
            // With "" as the detail text, the one-button variant shows only the main message with
            // no second line.
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_eid_new_encryption), "", getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 9) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_pwd_new_encryption), "", getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 10) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_show_dialog_default_new_encryption), "", getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 11) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_sync_add_eid_describe), "", getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 12) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_sync_change_eid_describe), "", getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 13) {
            showOneButtonDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), getResources().getString(R.string.wb_hicloud_sync_eid_describe), "", getResources().getString(R.string.wb_hicloud_show_dialog_know), false);
        } else if (i == 15) {
            showDialogTip(100, getResources().getString(R.string.wb_hicloud_show_dialog_prompt), this.title, getResources().getString(R.string.wb_hicloud_dialog_cancel), getResources().getString(R.string.wb_hicloud_dialog_confirm), false);
        } else if (i != 16) {
            finish();
        } else {
            // Here the clear-white-card string is the dialog title, and the "title" extra supplies
            // the message.
            showDialogTip(100, getResources().getString(R.string.wb_hicloud_clear_white_card), this.title, getResources().getString(R.string.wb_hicloud_show_dialog_agree), getResources().getString(R.string.wb_hicloud_show_dialog_cancel), false);
        }
    }

    @Override
    public void onPasswordInputCompleted(final String str, String str2) {
        PassWordDialogFragment passWordDialogFragment = this.passwordDialog;
        if (passWordDialogFragment != null) {
            passWordDialogFragment.getDialog().dismiss();
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The entered value with a fixed suffix goes to syncBackupKeyConfig. On success a
                // sync with no delay is started before 1004 is posted, and on failure 1005 brings
                // up the error toast.
                if (new PassFactoryManager().syncBackupKeyConfig(HiCloudShowStateDialog.this.appContext, str + "20")) {
                    LogC.i(HiCloudShowStateDialog.logTag2, "[hicloud]onActivityResult syncBackupKey is true", false);
                    HiCloudManager.getInstance(HiCloudShowStateDialog.this.getApplicationContext()).syncData(0);
                    HiCloudShowStateDialog.this.handler.sendEmptyMessage(1004);
                    return;
                }
                LogC.i(HiCloudShowStateDialog.logTag2, "[hicloud]onActivityResult syncBackupKey is false", false);
                HiCloudShowStateDialog.this.handler.sendEmptyMessage(1005);
            }
        });
    }

    @Override
    public void onAlertDialogKeyBack(int i) {
        LogC.i(logTag2, "onAlertDialogKeyBack enter", false);
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        // All dialogs here use request code 100, so any other code is ignored and leaves the
        // activity open.
        if (i == 100) {
            LogC.i(logTag2, "[hicloud]onAlertDialogPositiveClick dialogState=" + this.dialogState, false);
            int i2 = this.dialogState;
            // States 0 and 6 launch the cloud app's external login for the "cloudpay" module, then
            // finish.
            if (i2 == 0 || i2 == 6) {
                Intent intent = new Intent();
                intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN");
                intent.setPackage("com.huawei.hidisk");
                intent.putExtra("module", "cloudpay");
                SafeStartActivityUtil.startActivity(this, intent);
                finish();
            } else if (i2 == 1) {
                HiCloudManager.getInstance(this.appContext).syncData(0);
                finish();
            } else if (i2 == 8 || i2 == 10) {
                HiCloudUtil.startSync(this.appContext, "");
                finish();
            } else if (i2 == 9) {
                // State 9 keeps the activity open. The password fragment replaces the prompt under
                // the default tag, and its input is expected back through the
                // PayPasswordSetCallback this activity implements.
                this.passwordDialog = PassWordDialogFragment.newInstance(getResources().getString(R.string.wb_hicloud_show_check_pwd), "", "2", true);
                showDialogFragment(this.passwordDialog);
            } else if (i2 == 13) {
                // Result code 100 tells a caller that started this activity for a result that the
                // user confirmed.
                setResult(100);
                finish();
            } else if (i2 == 15) {
                // Appends passType and "|" to the stored list before syncing. For example, stored
                // "a|" with passType "b" becomes "a|b|". Nothing checks for duplicates, so
                // confirming twice for the same type adds it twice.
                String value = UserCenterPreferences.getInstance(this.appContext).getValue("hicloud_throw_away", "");
                UserCenterPreferences instance = UserCenterPreferences.getInstance(this.appContext);
                instance.setValue("hicloud_throw_away", value + this.passType + "|");
                HiCloudUtil.startSync(this.appContext, "");
                finish();
            } else if (i2 != 16) {
                finish();
            } else {
                LogC.i(logTag2, "[hicloud]onAlertDialogPositiveClick clear other account white card", false);
                new WhiteCardManager().deleteAllWhiteCard(this, "USER_OPERATION_DELETE_CARD");
                finish();
            }
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
        // Only request code 100 finishes the activity here; other codes leave it open.
        if (i == 100) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        WalletActivityManager.removeActivity(this);
        super.onDestroy();
    }

    static class HicloudUpdateCallbackInterface implements UpdateCallbackInterface {
        /**
         * The private constructor restricts creation to the enclosing activity, which uses it for
         * the update check in state 7.
         */
        private HicloudUpdateCallbackInterface() {
        }

        @Override
        public void onCheckHiCloudResult(int i) {
            LogC.i(HiCloudShowStateDialog.logTag2, "[hicloud] checkHicloudNewVersion", false);
        }
    }
}
