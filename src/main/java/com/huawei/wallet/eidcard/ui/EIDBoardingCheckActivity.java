/*
 * Runs a three-step boarding checklist: enabling eID, installing or updating a companion app, and
 * authorizing that app. The complete button is enabled only when eID is open and authorization is
 * confirmed. onCreate wires the views and reads the initial authorization flag from the intent. On
 * every onResume the eID state is read on a pool thread, and all buttons are then refreshed on the
 * UI thread. When the app is installed but not yet authorized, the activity binds or reuses a
 * service connection through BindHanglvServerHelper and sends command 3, and
 * MyBoardingCheckCallBack turns the service's answer into button state.
 */
package com.huawei.wallet.eidcard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.eidcard.click.EidCardAddListener;
import com.huawei.wallet.eidcard.util.BindHanglvServerHelper;
import com.huawei.wallet.eidcard.util.BoardingCheckCallBack;
import com.huawei.wallet.eidcard.util.EIDBoardingCheckUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.util.KeyguardUtil;

public class EIDBoardingCheckActivity extends CtidBaseActivity implements View.OnClickListener {
    public static final String TAG = "EIDBoardingCheckActivit";
    public MyBoardingCheckCallBack callBack;
    public HwButton downloadAppButton;
    /**
     * Written on a pool thread in checkAccount, and read on the UI thread in updateStatus and in
     * the callback.
     */
    public boolean eidOpen;
    /**
     * Refreshed in updateStatus and reused by the download and auth clicks. Values 1 and 2 each
     * check a different app package, and 0 selects the download-immediately label.
     */
    public int hanglvStatus;
    public boolean hasAuth;
    public String pos = "";
    public String eidAppCode = "";
    public HwButton openEidButton = null;
    public HwButton authButton = null;
    public Button completeButton = null;

    /**
     * Receives service events from BindHanglvServerHelper. View changes are posted with
     * runOnUiThread, so they run on the UI thread whichever thread delivers the event.
     */
    public class MyBoardingCheckCallBack implements BoardingCheckCallBack {
        private MyBoardingCheckCallBack() {
        }

        @Override
        public void onBoardingResult(int i) {
            EIDBoardingCheckActivity.this.runOnUiThread(() -> updateAuthButton(i));
        }

        @Override
        public void onServiceConnect() {
            // Sends command 3 as soon as the connection is made, the same command updateStatus
            // sends when a connection already exists.
            BindHanglvServerHelper.getInstance().sendCommand(3);
        }

        @Override
        public void onBindFailed() {
            EIDBoardingCheckActivity.this.runOnUiThread(() -> resetAuthButton());
        }

        public final void updateAuthButton(int i) {
            // A result of 0 marks the app as authorized and disables the auth button, and complete
            // is enabled only if eID was already open. Any other result restores the enabled,
            // unauthorized label.
            if (i == 0) {
                EIDBoardingCheckActivity.this.authButton.setText(R.string.eid_boarding_has_auth);
                EIDBoardingCheckActivity.this.authButton.setEnabled(false);
                EIDBoardingCheckActivity.this.hasAuth = true;
                if (EIDBoardingCheckActivity.this.eidOpen) {
                    EIDBoardingCheckActivity.this.completeButton.setEnabled(true);
                    return;
                }
                return;
            }
            resetAuthButton();
        }

        public final void resetAuthButton() {
            EIDBoardingCheckActivity.this.authButton.setText(R.string.eid_boarding_auth);
            EIDBoardingCheckActivity.this.authButton.setEnabled(true);
        }
    }

    private void initView() {
        this.openEidButton = (HwButton) findViewById(R.id.boarding_check_open_eid_btn);
        this.downloadAppButton = (HwButton) findViewById(R.id.boarding_check_download_app_btn);
        this.authButton = (HwButton) findViewById(R.id.boarding_check_auth_btn);
        this.completeButton = (Button) findViewById(R.id.boarding_check_complete);
        this.openEidButton.setOnClickListener(this);
        this.downloadAppButton.setOnClickListener(this);
        this.authButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.eid_boarding_check_tips);
        AccessibilityUtil.setContentDescription(textView, textView.getText().toString());
        TextView textView2 = (TextView) findViewById(R.id.eid_first_content);
        AccessibilityUtil.setContentDescription(textView2, textView2.getText().toString());
        TextView textView3 = (TextView) findViewById(R.id.eid_third_content);
        AccessibilityUtil.setContentDescription(textView3, textView3.getText().toString());
        applyLayoutPadding();
    }

    private void applyLayoutPadding() {
        View findViewById = findViewById(R.id.eid_boarding_check_layout);
        PaddingUtil.setPadding(findViewById, 0, 0, 0, 0);
    }

    /**
     * Must run after initView, because it sets authButton's label and state. The hasAuth read here
     * is provisional: updateStatus clears it on resume if the app is not installed.
     */
    private void readIntentExtras(SafeIntent safeIntent) {
        this.hasAuth = safeIntent.getBooleanExtra("has_auth", false);
        this.pos = safeIntent.getStringExtra("pos");
        this.eidAppCode = safeIntent.getStringExtra("eIDAppCode");
        if (this.hasAuth) {
            this.authButton.setText(R.string.eid_boarding_has_auth);
            this.authButton.setEnabled(false);
            return;
        }
        this.authButton.setText(R.string.eid_boarding_auth);
        this.authButton.setEnabled(true);
    }

    private void checkAccount() {
        // Runs on a pool thread. Only the eID flag is read here, and all view work is posted to
        // the UI thread.
        this.eidOpen = EIDBoardingCheckUtils.isEidOpened(getApplicationContext());
        runOnUiThread(() -> updateStatus());
    }

    private void updateStatus() {
        if (this.eidOpen) {
            this.openEidButton.setText(R.string.eid_boarding_check_has_open_eid);
            this.openEidButton.setEnabled(false);
        } else {
            this.openEidButton.setText(R.string.eid_boarding_check_open_eid);
            this.openEidButton.setEnabled(true);
        }
        this.hanglvStatus = EIDBoardingCheckUtils.getHanglvStatus(this);
        // z records whether the app for the current status is installed. A status of 0, or any
        // value other than 1 or 2, leaves it false.
        boolean z = false;
        if (this.hanglvStatus == 2) {
            z = EIDBoardingCheckUtils.isAppInstalled(this, "com.umetrip.android.msky.huawei");
        } else if (this.hanglvStatus == 1) {
            z = EIDBoardingCheckUtils.isAppInstalled(this, "com.umetrip.android.msky.app");
        }
        // Example: status 1 with its app missing shows the update label, status 0 shows
        // download-immediately, and an installed app shows the downloaded label with the button
        // disabled.
        if (z) {
            this.downloadAppButton.setText(R.string.eid_boarding_check_has_download);
            this.downloadAppButton.setEnabled(false);
        } else if (this.hanglvStatus == 0) {
            this.downloadAppButton.setText(R.string.eid_boarding_check_download_immediately);
            this.downloadAppButton.setEnabled(true);
        } else {
            this.downloadAppButton.setText(R.string.eid_boarding_check_update);
            this.downloadAppButton.setEnabled(true);
        }
        // Without the app, authorization is disabled and hasAuth is cleared, even if the intent
        // said authorization was granted.
        if (!z) {
            this.authButton.setText(R.string.eid_boarding_auth);
            this.authButton.setEnabled(false);
            this.hasAuth = false;
        }
        if (!this.hasAuth && z) {
            this.authButton.setEnabled(true);
            // A null messenger means there is no live connection, so the activity binds and lets
            // onServiceConnect send the query. Otherwise it reuses the connection, registers this
            // callback and queries right away.
            if (BindHanglvServerHelper.getInstance().serviceMessenger == null) {
                EIDBoardingCheckUtils.bindHanglvService(this.callBack, this.hanglvStatus);
            } else {
                BindHanglvServerHelper.getInstance().registerCallback(this.callBack);
                BindHanglvServerHelper.getInstance().sendCommand(3);
            }
        }
        // Example: with eID open and hasAuth false, the button stays disabled until
        // onBoardingResult(0) arrives.
        this.completeButton.setEnabled(this.hasAuth && this.eidOpen);
        LogC.info(TAG, "updateStatus hanglvStatus:" + this.hanglvStatus + ":isNewVersion" + z + ":hasAuth" + this.hasAuth);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.boarding_check_open_eid_btn) {
            new EidCardAddListener(this).onClick(null);
        } else if (id == R.id.boarding_check_download_app_btn) {
            EIDBoardingCheckUtils.downloadHanglvApp(this, this.hanglvStatus);
        } else if (id == R.id.boarding_check_auth_btn) {
            EIDBoardingCheckUtils.startAuth(this, this.pos, this.eidAppCode, this.hanglvStatus, true);
        } else if (id == R.id.boarding_check_complete) {
            // Completion work runs before finish closes this screen.
            EIDBoardingCheckUtils.onCheckComplete(this);
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eid_boarding_check);
        showHead(R.string.eid_boarding_check);
        // Created once before initView and used for every bind and register call, so onDestroy
        // unregisters the same instance.
        this.callBack = new MyBoardingCheckCallBack();
        initView();
        readIntentExtras(new SafeIntent(getIntent()));
        // When the device is locked, the activity is allowed to show over the lock screen.
        if (KeyguardUtil.isKeyguardLocked(this)) {
            KeyguardUtil.setShowWhenLocked(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BindHanglvServerHelper.getInstance().unregisterCallback(this.callBack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen re-checks eID, the app and
        // authorization, and refreshes every button.
        ThreadPoolFactory.execute(10010, "EIDBoardingCheckActivity", "checkAccount", (WalletRunnable) () -> checkAccount());
    }
}
