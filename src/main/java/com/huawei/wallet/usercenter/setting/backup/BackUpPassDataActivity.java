/*
 * Backup secret-key settings screen where the user picks how cloud-backed pass data is protected:
 * a default key, a password, or an eID card. Taps, dialogs and sub-activity results start work on
 * ThreadPoolManager worker threads. Each worker reports back by posting a numeric code to a
 * LocalHandler, and handleUiMessage turns that code into the checked row, the clickable rows and
 * the keyfactorMode field. A mode change always calls changeKeyfactorMode first. On success it
 * calls changePassBySecretKey and posts the selection code.
 */
package com.huawei.wallet.usercenter.setting.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.hicloud.ui.HiCloudShowStateDialog;
import com.huawei.wallet.base.hicloud.ui.PassWordDialogFragment;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.backup.KeyfactorEncryptMode;
import com.huawei.wallet.base.pass.backup.PassBackupFactory;
import com.huawei.wallet.base.pass.ui.backup.PassWordSetActivity;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passbackup.PassBackupByEid;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class BackUpPassDataActivity extends BaseActivity implements View.OnClickListener,
        PassWordDialogFragment.PayPasswordSetCallback {
    private TextView eidSecretKeyDescribe;
    private LinearLayout eidSecretKeyLayout;
    private FrameLayout eidSecretKeyLayoutClick;
    private TextView eidSecretKeyTitle;
    private CheckBox eidRadioButton;
    private FrameLayout huaweiSecretKeyLayout;
    private CheckBox huaweiRadioButton;
    /**
     * Current protection mode. Only the 1000/1001/1002 branches of handleUiMessage assign it, so
     * until that message runs it still holds the previous mode.
     */
    private KeyfactorEncryptMode keyfactorMode;
    PassFactoryManager passFactoryManager = null;
    private PassWordDialogFragment passWordDialog = null;
    private FrameLayout pwdSecretKeyLayout;
    private CheckBox pwdRadioButton;
    /**
     * Request and result codes passed to startActivityForResult and matched in onActivityResult; a
     * result counts only when both codes match.
     */
    private int pwdSetRequestCode = 1000;
    private int eidAddRequestCode = 1001;
    private int pwdSetResultCode = 101;
    private int eidAddResultCode = 100;
    // Appended to every password before it is handed to the backup key logic
    private String keySuffix = "20";
    /**
     * Time of the previous tap in milliseconds, used by onClick to drop taps that come within 300
     * ms of each other.
     */
    private long lastClickTime = 0;
    /**
     * Set once both eID support and Huawei Pay support are confirmed; the 1000 and 1002 branches
     * only re-enable the eID row when it is true.
     */
    private boolean eidSupported = false;
    /**
     * True once eID card data exists for the signed-in account; onResume and setEidVisibility can
     * set it, and nothing here clears it.
     */
    private boolean isEidOpened = false;
    /**
     * Old password confirmed in the check dialog, kept until PassWordSetActivity returns so that
     * changeKeyfactorMode can receive both old and new values. It is reset to "" when the check
     * fails.
     */
    private String oldPassword = "";
    /**
     * Created during activity construction, so it is bound to the main thread's looper; worker
     * threads post codes here to touch views.
     */
    private LocalHandler handler = new LocalHandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are logged and dropped.
     */
    static class LocalHandler extends Handler {
        private WeakReference<BackUpPassDataActivity> activityRef;

        public LocalHandler(BackUpPassDataActivity mActivity) {
            this.activityRef = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BackUpPassDataActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.e("BackUpPassDataActivity", "activity is null", false);
                return;
            }
            activity.handleUiMessage(msg);
        }
    }

    /**
     * Called by PassWordDialogFragment with the tag given at creation. Tag "2" (from code 1006)
     * confirms the existing backup key; any other tag (the dialog opened with "1" from the
     * password row) checks the old password before a new one is set. Both paths run their key work
     * off the UI thread.
     */
    @Override
    public void onPasswordInputCompleted(final String password, String fragmentTag) {
        if (this.passWordDialog != null) {
            this.passWordDialog.getDialog().dismiss();
        }
        // Success posts 1002, which selects the password row; failure posts 1005, which shows an
        // error and closes the screen.
        if ("2".equals(fragmentTag)) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (new PassFactoryManager().syncBackupKeyConfig(BackUpPassDataActivity.this.mContext, password + BackUpPassDataActivity.this.keySuffix)) {
                        LogC.i("BackUpPassDataActivity", "onActivityResult syncBackupKey is true", false);
                        BackUpPassDataActivity.this.handler.sendEmptyMessage(1002);
                    } else {
                        LogC.i("BackUpPassDataActivity", "onActivityResult syncBackupKey is false", false);
                        BackUpPassDataActivity.this.handler.sendEmptyMessage(1005);
                    }
                    // handleUiMessage also calls cancelProgress for every message, so progress is
                    // hidden whichever branch ran.
                    BackUpPassDataActivity.this.cancelProgress();
                }
            });
        } else {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // If the old password matches, it is saved in oldPassword and
                    // PassWordSetActivity opens; the new password then comes back through
                    // onActivityResult.
                    if (PassBackupFactory.checkOldPwd(BackUpPassDataActivity.this.mContext, password + BackUpPassDataActivity.this.keySuffix)) {
                        BackUpPassDataActivity.this.oldPassword = password;
                        Intent intent = new Intent(BackUpPassDataActivity.this, PassWordSetActivity.class);
                        BackUpPassDataActivity backUpPassDataActivity = BackUpPassDataActivity.this;
                        int requestCode = BackUpPassDataActivity.this.pwdSetRequestCode;
                        SafeStartActivityUtil.startActivityForResult(backUpPassDataActivity, intent, requestCode);
                        return;
                    }
                    // Clearing the stored value keeps a rejected password from reaching
                    // changeKeyfactorMode later; 1003 shows the failure toast.
                    BackUpPassDataActivity.this.oldPassword = "";
                    BackUpPassDataActivity.this.handler.sendEmptyMessage(1003);
                }
            });
        }
    }

    /**
     * Runs on the main thread and maps each code to a UI change. 1000, 1001 and 1002 check one of
     * the three rows, make that row unclickable so it cannot be chosen again, enable the others
     * and set keyfactorMode. 1003 and 1021 only show a toast. 1004 and 1005 show a toast and
     * finish the screen. 1006 asks for the existing password. 1022 re-dispatches through
     * setCheckType.
     */
    private void handleUiMessage(Message msg) {
        cancelProgress();
        switch (msg.what) {
            case 1000:
                this.huaweiRadioButton.setChecked(true);
                this.eidRadioButton.setChecked(false);
                this.pwdRadioButton.setChecked(false);
                this.huaweiSecretKeyLayout.setClickable(false);
                // The eID row is re-enabled only when eID is supported, so on devices without
                // support it stays unclickable after every selection.
                if (this.eidSupported) {
                    this.eidSecretKeyLayoutClick.setClickable(true);
                }
                this.pwdSecretKeyLayout.setClickable(true);
                this.keyfactorMode = KeyfactorEncryptMode.DEFAULT;
                return;
            case 1001:
                this.huaweiRadioButton.setChecked(false);
                this.eidRadioButton.setChecked(true);
                this.pwdRadioButton.setChecked(false);
                this.huaweiSecretKeyLayout.setClickable(true);
                this.eidSecretKeyLayoutClick.setClickable(false);
                this.pwdSecretKeyLayout.setClickable(true);
                this.keyfactorMode = KeyfactorEncryptMode.EID;
                return;
            case 1002:
                this.huaweiRadioButton.setChecked(false);
                this.eidRadioButton.setChecked(false);
                this.pwdRadioButton.setChecked(true);
                this.huaweiSecretKeyLayout.setClickable(true);
                if (this.eidSupported) {
                    this.eidSecretKeyLayoutClick.setClickable(true);
                }
                this.pwdSecretKeyLayout.setClickable(false);
                this.keyfactorMode = KeyfactorEncryptMode.PASSWORD;
                return;
            case 1003:
                ToastManager.show(this.mContext, R.string.setting_fail);
                return;
            case 1004:
                ToastManager.show(this.mContext, R.string.unconnect_server);
                finish();
                return;
            case 1005:
                ToastManager.show(this.mContext, R.string.returnCode600104des);
                finish();
                return;
            // Tag "2" sends the entered password to syncBackupKeyConfig in
            // onPasswordInputCompleted instead of the old-password check.
            case 1006:
                this.passWordDialog = PassWordDialogFragment.newInstance(getResources().getString(R.string.wb_hicloud_show_check_pwd), "", "2", true);
                showDialogFragment(this.passWordDialog);
                return;
            case 1021:
                ToastManager.show(this.mContext, R.string.returnCode30099des);
                return;
            case 1022:
                // msg.obj must be an Integer backup type; any other object throws
                // ClassCastException on the main thread.
                setCheckType(((Integer) msg.obj).intValue());
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up_pass_data);
        this.passFactoryManager = new PassFactoryManager();
        SafeIntent backupActivityIntent = new SafeIntent(getIntent());
        // A missing "backUpType" extra means 0, the default key; a missing "supportEid" extra
        // hides the eID option.
        initView(backupActivityIntent.getIntExtra("backUpType", 0), backupActivityIntent.getBooleanExtra("supportEid", false));
    }

    /**
     * Looks up the views and makes all three rows unclickable. setCheckType then enables the rows
     * that are not selected, once its message is handled. Then it gives the handler to
     * HiCloudManager, whose messages go through handleUiMessage, and asks whether Huawei Pay is
     * supported to decide whether the eID row is usable.
     */
    public void initView(int backUpType, final boolean supportEid) {
        showHead(R.string.wallet_backup_title);
        UiUtil.adapterViewPadding(findViewById(R.id.payment_activity_root_layout), 0, 0, 0, 0);
        this.huaweiSecretKeyLayout = (FrameLayout) findViewById(R.id.wallet_sync_backup_huawei_secretkey_layout_click);
        this.huaweiRadioButton = (CheckBox) findViewById(R.id.backup_huawei_secretkey_radio_button);
        this.huaweiSecretKeyLayout.setOnClickListener(this);
        // The checkboxes only show state; taps are taken on the surrounding layouts, which call
        // onClick.
        this.huaweiRadioButton.setClickable(false);
        this.pwdSecretKeyLayout = (FrameLayout) findViewById(R.id.wallet_sync_backup_pwd_secretkey_layout_click);
        this.pwdSecretKeyLayout.setOnClickListener(this);
        this.pwdRadioButton = (CheckBox) findViewById(R.id.backup_pwd_secretkey_radio_button);
        this.pwdRadioButton.setClickable(false);
        this.eidSecretKeyLayoutClick = (FrameLayout) findViewById(R.id.wallet_sync_backup_eid_secretkey_layout_click);
        this.eidSecretKeyLayout = (LinearLayout) findViewById(R.id.wallet_sync_backup_eid_secretkey_layout);
        this.eidRadioButton = (CheckBox) findViewById(R.id.backup_eid_secretkey_radio_button);
        this.eidRadioButton.setClickable(false);
        this.eidSecretKeyLayoutClick.setOnClickListener(this);
        this.eidSecretKeyTitle = (TextView) findViewById(R.id.wallet_sync_backup_eid_secretkey_title);
        this.eidSecretKeyDescribe = (TextView) findViewById(R.id.wallet_sync_backup_eid_secretkey_descirbe);
        this.huaweiSecretKeyLayout.setClickable(false);
        this.eidSecretKeyLayoutClick.setClickable(false);
        this.pwdSecretKeyLayout.setClickable(false);
        setCheckType(backUpType);
        HiCloudManager.getInstance(this.mContext).showSecretKeyByMine(this.mContext, this.handler);
        // If a selection message is handled before this query answers, eidSupported is still false
        // and the eID row stays unclickable until a later selection message.
        NFCOpenApiImpl.isSupportHuaweiPay(this, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupportHuaweiPay) {
                LogC.i("BackUpPassDataActivity", "isSupportHuaweiPay isSupport = " + isSupportHuaweiPay, false);
                BackUpPassDataActivity.this.setEidVisibility(supportEid, isSupportHuaweiPay);
            }
        });
    }

    /**
     * Maps backup types to codes: 0 to 1000 (default key), 1 to 1001 (eID), 2 to 1002 (password),
     * 3 to 1006 (ask for the existing password first). Any other value posts nothing, so all rows
     * keep the unclickable state set in initView.
     */
    public void setCheckType(int type) {
        if (type == 0) {
            this.handler.sendEmptyMessage(1000);
        } else if (1 == type) {
            this.handler.sendEmptyMessage(1001);
        } else if (2 == type) {
            this.handler.sendEmptyMessage(1002);
        } else if (3 == type) {
            this.handler.sendEmptyMessage(1006);
        }
    }

    /**
     * Re-checks eID card data whenever the screen returns, for example after EIDAddActivity, so a
     * later eID tap goes to the confirm dialog instead of the add flow.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userId = AccountManager.getInstance().getAccountId();
        if (CtidTaManager.getInstance(this.mContext).isEidCardInfoExist(userId)) {
            LogC.i("BackUpPassDataActivity", "onResume Eid is  Exist ", false);
            this.isEidOpened = true;
        }
    }

    /**
     * Filters taps before doClick: repeated taps and taps without network are dropped. Pending
     * migrations of pass data are run first. The tap acts only when no migration is pending and no
     * sync or delay is in progress. In the two migration branches the tapped row is not acted on,
     * so the user has to tap again.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        long currentTime = System.currentTimeMillis();
        // Math.abs keeps a backwards clock change from making the gap look huge; the time is saved
        // before the check, so each tap in a rapid series resets the window.
        long diffTime = Math.abs(currentTime - this.lastClickTime);
        this.lastClickTime = currentTime;
        if (diffTime < 300) {
            LogC.i("BackUpPassDataActivity", "backup activity onclick last= " + diffTime, false);
        } else if (Util.isNetworkAvailable(this.mContext)) {
            // Both preferences default to -1 when never written, which sends the tap down the
            // second branch instead of a migration.
            final int firstSecretKey = UserCenterPreferences.getInstance(this).getValue("firstSecretKey", -1);
            final int currentSecretKey = UserCenterPreferences.getInstance(this).getValue("currentSecretKey", -1);
            // When isChangeSecretKey reports the old encryption directory as not changed, the tap
            // only starts re-encrypting that data in the background, using the stored backup flag
            // as version.
            if (!this.passFactoryManager.isChangeSecretKey(PassUtil.getOldEncryptDir())) {
                LogC.i("BackUpPassDataActivity", "onClick isChangeSecretKey old data", false);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int version = PassFactoryManager.getBackupFlag(BackUpPassDataActivity.this);
                        // A flag of -1 means the model could not be read, so no migration is
                        // attempted.
                        if (-1 == version) {
                            LogC.i("BackUpPassDataActivity", "decryptPassFile model get is fail", false);
                            return;
                        }
                        BackUpPassDataActivity.this.passFactoryManager.changePassBySecretKey(PassUtil.getOldEncryptDir(), true, 0, version);
                    }
                });
            } else if (firstSecretKey == -1 || currentSecretKey == -1 || this.passFactoryManager.isChangeSecretKey(HiCloudUtil.getSecretKeyEncryptDir(firstSecretKey)) || HiCloudUtil.getSecretKeyEncryptDir(firstSecretKey).equals(HiCloudUtil.getSecretKeyEncryptDir(currentSecretKey))) {
                // Reached when the preferences are unset, the first key's directory was already
                // changed, or first and current keys share one directory. Example: first=0 and
                // current=0 give the same directory, so the tap proceeds. A sync in progress or a
                // positive delay time blocks the change with a toast.
                boolean syncState = UserCenterPreferences.getInstance(this.mContext).getValue("current_sync_state", false);
                if (syncState || HiCloudManager.getInstance(this.mContext).getDelayTime() > 0) {
                    LogC.i("BackUpPassDataActivity", "onClick syncState=" + syncState + ";delayedStaticTime" + HiCloudManager.getInstance(this.mContext).getDelayTime(), false);
                    ToastManager.show(this.mContext, R.string.wallet_sync_backup_no_change_secretkey);
                } else {
                    doClick(viewId);
                }
            } else {
                // First and current keys differ and the first key's data is not yet changed, so
                // the tap re-encrypts that directory with the first key's number instead of
                // switching modes.
                LogC.i("BackUpPassDataActivity", "onClick isChangeSecretKey new data", false);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        BackUpPassDataActivity.this.passFactoryManager.changePassBySecretKey(HiCloudUtil.getSecretKeyEncryptDir(firstSecretKey), true, 1, firstSecretKey);
                    }
                });
            }
        } else {
            showToast(R.string.huaweipay_network_error);
        }
    }

    /**
     * Requires a passing version check, then a passing sync-state check; otherwise it shows state
     * dialog 6 (or only logs for the version check). It then branches on the tapped row id.
     */
    private void doClick(int viewCode) {
        if (HiCloudManager.getInstance(this.mContext).checkVersion(true)) {
            if (!HiCloudManager.getInstance(this.mContext).checkSyncState()) {
                LogC.i("BackUpPassDataActivity", "doClick is not check sync state is false", false);
                Intent intent = new Intent(this, HiCloudShowStateDialog.class);
                intent.putExtra("dialog_state", 6);
                startActivity(intent);
            } else if (viewCode == R.id.wallet_sync_backup_huawei_secretkey_layout_click) {
                LogC.i("BackUpPassDataActivity", "click default enter", false);
                showProgress("");
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Empty old and new passwords are passed because the default key needs
                        // none.
                        boolean isChangeSuccess = BackUpPassDataActivity.this.passFactoryManager.changeKeyfactorMode(BackUpPassDataActivity.this.mContext, BackUpPassDataActivity.this.keyfactorMode, KeyfactorEncryptMode.DEFAULT, "", "");
                        LogC.i("BackUpPassDataActivity", "wallet_sync_backup_huawei_secretkey_layout_click isChangeSuccess " + isChangeSuccess, false);
                        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088021", "hicloud des change screct key state", "isChangeSuccess=" + isChangeSuccess + ";oldmodel=" + KeyfactorEncryptMode.PASSWORD + ";currentmodel=0");
                        if (isChangeSuccess) {
                            try {
                                // Parses the mode being left (keyfactorMode is updated only when
                                // 1000 is handled), so the re-encrypted directory belongs to the
                                // previous mode. A non-numeric mode skips both the re-encryption
                                // and the selection message.
                                int mode = Integer.parseInt(BackUpPassDataActivity.this.keyfactorMode.getMode());
                                BackUpPassDataActivity.this.passFactoryManager.changePassBySecretKey(HiCloudUtil.getSecretKeyEncryptDir(mode), true, 1, mode);
                                BackUpPassDataActivity.this.handler.sendEmptyMessage(1000);
                            } catch (NumberFormatException e) {
                                LogC.e("BackUpPassDataActivity", "doClick NumberFormatException", false);
                            }
                        } else {
                            BackUpPassDataActivity.this.handler.sendEmptyMessage(1003);
                        }
                        // Runs even after the NumberFormatException, so the progress indicator
                        // never stays on screen.
                        BackUpPassDataActivity.this.cancelProgress();
                    }
                });
            } else if (viewCode == R.id.wallet_sync_backup_pwd_secretkey_layout_click) {
                LogC.i("BackUpPassDataActivity", "click pwd enter", false);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With an old password required, the dialog is created with tag "1" and
                        // the old-password check runs in onPasswordInputCompleted. Otherwise
                        // PassWordSetActivity opens directly and oldPassword stays at its current
                        // value.
                        if (PassBackupFactory.isNeedOldPwd(BackUpPassDataActivity.this.mContext)) {
                            BackUpPassDataActivity.this.passWordDialog = PassWordDialogFragment.newInstance(BackUpPassDataActivity.this.getResources().getString(R.string.wb_hicloud_show_check_pwd), "", "1", true);
                            BackUpPassDataActivity.this.showDialogFragment(BackUpPassDataActivity.this.passWordDialog);
                            return;
                        }
                        Intent intent = new Intent(BackUpPassDataActivity.this, PassWordSetActivity.class);
                        BackUpPassDataActivity backUpPassDataActivity = BackUpPassDataActivity.this;
                        int requestCode = BackUpPassDataActivity.this.pwdSetRequestCode;
                        SafeStartActivityUtil.startActivityForResult(backUpPassDataActivity, intent, requestCode);
                    }
                });
            } else if (viewCode == R.id.wallet_sync_backup_eid_secretkey_layout_click) {
                LogC.i("BackUpPassDataActivity", "click Eid enter", false);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String mQrcode = PassBackupByEid.getInstance().getQrCodeInfo(BackUpPassDataActivity.this.mContext);
                        // An eID already opened, or a non-empty QR code, leads to confirm dialog
                        // state 13, answered in onActivityResult. Otherwise the user is sent to
                        // add an eID card first, with no result expected.
                        if (BackUpPassDataActivity.this.isEidOpened || !TextUtils.isEmpty(mQrcode)) {
                            Intent intent = new Intent(BackUpPassDataActivity.this, HiCloudShowStateDialog.class);
                            intent.putExtra("dialog_state", 13);
                            BackUpPassDataActivity backUpPassDataActivity = BackUpPassDataActivity.this;
                            int requestCode = BackUpPassDataActivity.this.eidAddRequestCode;
                            SafeStartActivityUtil.startActivityForResult(backUpPassDataActivity, intent, requestCode);
                            return;
                        }
                        LogC.i("BackUpPassDataActivity", "click Eid to addEid isOpenEid=" + BackUpPassDataActivity.this.isEidOpened, false);
                        BackUpPassDataActivity.this.startActivity(new Intent(BackUpPassDataActivity.this, EIDAddActivity.class));
                    }
                });
            }
        } else {
            LogC.i("BackUpPassDataActivity", "doClick is not check version state is false", false);
        }
    }

    /**
     * Applies mode changes after a sub-activity returns. Each success re-encrypts the previous
     * mode's directory and posts the new selection; each failure posts 1003.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from PassWordSetActivity counts; an empty "pwd" extra ends the flow
        // without a message or progress.
        if (requestCode == this.pwdSetRequestCode && resultCode == this.pwdSetResultCode) {
            final SafeIntent safeIntent = new SafeIntent(data);
            String password = safeIntent.getStringExtra("pwd");
            if (!TextUtils.isEmpty(password)) {
                showProgress("");
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both old and new passwords get keySuffix. When no old password was
                        // required, oldPassword is still "", so only the suffix is sent as the old
                        // value.
                        boolean isChangeSuccess = BackUpPassDataActivity.this.passFactoryManager.changeKeyfactorMode(BackUpPassDataActivity.this.mContext, BackUpPassDataActivity.this.keyfactorMode, KeyfactorEncryptMode.PASSWORD, BackUpPassDataActivity.this.oldPassword + BackUpPassDataActivity.this.keySuffix, safeIntent.getStringExtra("pwd") + BackUpPassDataActivity.this.keySuffix);
                        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088021", "hicloud des change screct key state", "isChangeSuccess=" + isChangeSuccess + ";oldmodel=" + KeyfactorEncryptMode.PASSWORD + ";currentmodel=2");
                        LogC.i("BackUpPassDataActivity", "onActivityResult PWD_SET_REQUEST isChangeSuccess " + isChangeSuccess, false);
                        if (isChangeSuccess) {
                            int mode = Integer.parseInt(BackUpPassDataActivity.this.keyfactorMode.getMode());
                            BackUpPassDataActivity.this.passFactoryManager.changePassBySecretKey(HiCloudUtil.getSecretKeyEncryptDir(mode), true, 1, mode);
                            BackUpPassDataActivity.this.handler.sendEmptyMessage(1002);
                        } else {
                            BackUpPassDataActivity.this.handler.sendEmptyMessage(1003);
                        }
                        BackUpPassDataActivity.this.cancelProgress();
                    }
                });
            }
        } else if (requestCode == this.eidAddRequestCode && resultCode == this.eidAddResultCode) {
            // Result 100 from the state-13 dialog confirms the switch to eID protection.
            showProgress("");
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isChangeSuccess = BackUpPassDataActivity.this.passFactoryManager.changeKeyfactorMode(BackUpPassDataActivity.this.mContext, BackUpPassDataActivity.this.keyfactorMode, KeyfactorEncryptMode.EID, "", "");
                    LogC.i("BackUpPassDataActivity", "wallet_sync_backup_eid_secretkey_layout_click isChangeSuccess " + isChangeSuccess, false);
                    HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088021", "hicloud des change screct key state", "isChangeSuccess=" + isChangeSuccess + ";oldmodel=" + KeyfactorEncryptMode.PASSWORD + ";currentmodel=1");
                    if (isChangeSuccess) {
                        int mode = Integer.parseInt(BackUpPassDataActivity.this.keyfactorMode.getMode());
                        BackUpPassDataActivity.this.passFactoryManager.changePassBySecretKey(HiCloudUtil.getSecretKeyEncryptDir(mode), true, 1, mode);
                        BackUpPassDataActivity.this.handler.sendEmptyMessage(1001);
                    } else {
                        BackUpPassDataActivity.this.handler.sendEmptyMessage(1003);
                    }
                    BackUpPassDataActivity.this.cancelProgress();
                }
            });
        }
    }

    /**
     * With both eID and Huawei Pay supported, it shows the eID row, marks it supported and records
     * whether a card already exists. Otherwise it greys out the title and description and disables
     * the row's click target.
     */
    private void setEidVisibility(final boolean supportEid, final boolean isHuaweiPay) {
        LogC.i("BackUpPassDataActivity", "setEidVisibility supportEid=" + supportEid + ";isHuaweiPay=" + isHuaweiPay, false);
        if (supportEid && isHuaweiPay) {
            LogC.i("BackUpPassDataActivity", "setEidVisibility is true", false);
            this.eidSecretKeyLayout.setVisibility(View.VISIBLE);
            this.eidSupported = true;
            String userId = AccountManager.getInstance().getAccountId();
            if (CtidTaManager.getInstance(this.mContext).isEidCardInfoExist(userId)) {
                LogC.i("BackUpPassDataActivity", "setEidVisibility Eid is  Exist ", false);
                this.isEidOpened = true;
                return;
            }
            return;
        }
        LogC.i("BackUpPassDataActivity", "setEidVisibility is false", false);
        this.eidSecretKeyTitle.setTextColor(getResources().getColor(R.color.emui_color_gray_3));
        this.eidSecretKeyDescribe.setTextColor(getResources().getColor(R.color.emui_color_gray_3));
        this.eidSecretKeyLayoutClick.setClickable(false);
    }
}
