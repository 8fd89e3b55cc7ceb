/*
 * Hosts the NFC repair screen, switching between a one-key repair page and a remote log-upload
 * page through RcoveryFrageManager and reacting to their callbacks. A radio group picks the page,
 * and the title and the group's visibility follow the current mode. isRepairInProgress blocks back
 * navigation once a repair or upload starts. The NFC restart path releases the Router on a pool
 * thread, toggles the adapter, and listens for adapter-state broadcasts. It shows the repair
 * success view when NFC comes back on or a five-second timer fires, while messages from the chip
 * check arrive through a weakly held handler that updates the title.
 */
package com.huawei.wallet.recovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.HiessChipUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.RestartSelfService;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class OneKeyRecoveryActivity extends BaseActivity
    implements ToRepairFragment.ToRepairFragmentListener, RemoteRepairFragment.RemoteRepairListener,
    RadioGroup.OnCheckedChangeListener {

    /**
     * Mode values taken by showModeTitle; only MODE_REPAIR keeps the radio group visible.
     */
    public static final int MODE_REPAIR = 0;

    public static final int MODE_ONEKEY = 1;

    public static final int MODE_REMOTE = 2;

    public static final String TAG = "OneKeyRecoveryActivity";

    /**
     * Message codes the chip handler maps to titles: MSG_REPAIR_MODE shows the repair title with
     * the tab selector, MSG_ONEKEY_MODE the one-key title without it.
     */
    public static final int MSG_REPAIR_MODE = 100;

    public static final int MSG_ONEKEY_MODE = 101;

    public static final String EXTRA_ERROR_CODE = "errorCode";

    public static final int REQUEST_CODE_NFC = 1281;

    /**
     * Built during field initialisation, before onCreate, and passed to HiessChipUtil.checkRom and
     * to replyMessenger; messages it receives go to dispatchHandlerMessage.
     */
    public final Handler HIESS_CHIP_HANDLER = new HiessChipHandler(this);

    /**
     * Set by onOneKeyRepairSelected and onRemoteRepairStarted and cleared by onRemoteRepairReset;
     * while true, the back key and the home arrow are swallowed.
     */
    public boolean isRepairInProgress = false;

    public RcoveryFrageManager recoveryFragmentManager;

    public FragmentManager fragmentManager;

    public RadioGroup modeRadioGroup;

    /**
     * The default "all" is overwritten in onCreate by the intent's errorCode extra, which is null
     * when the extra is absent, and is passed on every fragment switch.
     */
    public String errorCode = "all";

    public Messenger incomingMessenger = null;

    public Messenger replyMessenger = null;

    /**
     * Set when the wallet preference "enable_nfc_by_wallet" is not set before NFC is turned off; the receiver then
     * writes the preference once NFC is off.
     */
    public boolean isNFCSwitch = false;

    /**
     * Registered only when restartNfcSwitch turns NFC off, and kept until
     * unregisterNfcStateReceiver runs, so later adapter broadcasts still reach it.
     */
    public RestartNFCResultReceiver nfcStatusReceiver;

    /**
     * Created lazily by restartNfcSwitch; its message 0, sent with a 5000 ms delay, shows repair
     * success unless the receiver cancels it first.
     */
    public Handler timeoutHandler;

    /**
     * NFC open and close status broadcast reception
     */
    public class RestartNFCResultReceiver extends BroadcastReceiver {
        private RestartNFCResultReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(final Context context, final Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // A broadcast without the state extra is treated as STATE_ON.
            int state = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", NfcAdapter.STATE_ON);
            LogC.info(OneKeyRecoveryActivity.TAG, "ToRepairFragment RestartNFCResultReceiver,  nfc status is :" + state);
            if (state == NfcAdapter.STATE_OFF) {
                LogC.info(OneKeyRecoveryActivity.TAG, "ToRepairFragment RestartNFCResultReceiver,  nfc restart, stop success"); // 关闭NFC
                // Once NFC is off, the fallback timer is cancelled and dropped, so success is
                // shown only after the STATE_ON broadcast; the next restartNfcSwitch builds a new
                // handler.
                Handler handler = OneKeyRecoveryActivity.this.timeoutHandler;
                if (handler != null) {
                    handler.removeMessages(0);
                    OneKeyRecoveryActivity.this.timeoutHandler = null;
                }
                NfcUtil.enableNfc(OneKeyRecoveryActivity.this);

                if (OneKeyRecoveryActivity.this.isNFCSwitch) {
                    NFCPreferences.getInstance(context).putBoolean("enable_nfc_by_wallet", false);
                }
            }

            if (state == NfcAdapter.STATE_ON) {
                // 打开NFC
                LogC.info(OneKeyRecoveryActivity.TAG, "ToRepairFragment RestartNFCResultReceiver,  nfc restart, start success"); // 开启NFC后，初始化modemanager
                // After NFC is back on, the default card is reactivated before the success view is
                // shown.
                CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(OneKeyRecoveryActivity.this.mContext);
                cardActivationSwitch.tryToActivateDefaultCard();
                if (OneKeyRecoveryActivity.this.recoveryFragmentManager.getToRepairFragment() != null) {
                    OneKeyRecoveryActivity.this.recoveryFragmentManager.getToRepairFragment().showRecoverySuccess();
                }
            }
        }
    }

    /**
     * Handle messages
     *
     * @param msg msg
     */
    private void dispatchHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_ONEKEY_MODE:
                showModeTitle(MODE_ONEKEY);
                break;
            case MSG_REPAIR_MODE:
                showModeTitle(MODE_REPAIR);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the header text for the mode and shows the tab radio group only in MODE_REPAIR; an
     * unknown mode changes nothing.
     */
    public final void showModeTitle(int mode) {
        switch (mode) {
            case MODE_REPAIR:
                showHead(R.string.repair_and_diagnosis);
                modeRadioGroup.setVisibility(View.VISIBLE);
                break;
            case MODE_ONEKEY:
                showHead(R.string.nfc_onekey_recovery);
                modeRadioGroup.setVisibility(View.GONE);
                break;
            case MODE_REMOTE:
                showHead(R.string.nfc_remotekey_recovery);
                modeRadioGroup.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        Intent intent = getIntent();
        // If reading the extra throws, errorCode keeps its current value and creation continues.
        if (intent != null) {
            try {
                this.errorCode = intent.getStringExtra("errorCode");
            } catch (Throwable e) {
                LogC.e("TAG", "getStringExtra catch exception.");
            }
        }
        // After recreation the FragmentManager already holds the pages; handing them to the
        // manager fills its slots, so switchFragment(0, ...) reuses the restored ToRepairFragment
        // instead of creating a second one. The adds queued here go into the transaction opened by
        // the manager's constructor, which switchFragment replaces without committing.
        List<Fragment> fragmentList = this.fragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ToRepairFragment) {
                    LogC.infoWithFlag(TAG, " get ToRepairFragment from FragmentManager ", false);
                    recoveryFragmentManager.addToRepairFragment((ToRepairFragment) fragment);
                } else if (fragment instanceof RemoteRepairFragment) {
                    LogC.infoWithFlag(TAG, " get RemoteRepairFragment from FragmentManager ", false);
                    recoveryFragmentManager.addRemoteRepairFragment((RemoteRepairFragment) fragment);
                }
            }
        }
        // Opens on tab 0, the repair page, whatever tab was showing before recreation.
        recoveryFragmentManager.switchFragment(0, errorCode);
        HiessChipUtil.checkRom(this, HIESS_CHIP_HANDLER);
        this.replyMessenger = new Messenger(HIESS_CHIP_HANDLER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "OneKeyRecoveryActivity  onDestroy");
        unregisterNfcStateReceiver();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The home arrow is ignored while a repair runs.
        if (this.isRepairInProgress) {
            return;
        }
        super.onHomeRetrunArrowClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity stays open during repair; other
        // keys go to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode && this.isRepairInProgress) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void releaseRouter() {
        Router.from(this.mContext)
            .release(null);
    }

    public final void reportRecoveryEvent() {
        NfcHianalyticsUtil.reportOneKeyRecoveryClicked(OneKeyRecoveryActivity.this);
    }

    private void registerNfcStateReceiver() {
        // Unregistering first keeps at most one receiver registered across repeated restarts.
        unregisterNfcStateReceiver();
        this.nfcStatusReceiver = new OneKeyRecoveryActivity.RestartNFCResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        registerReceiver(this.nfcStatusReceiver, intentFilter);
    }

    /**
     * restart NFC after NFC is shutting down
     */
    @Override
    public void onNfcRestartRequested() {
        // The Router release runs on the thread pool while the NFC toggle proceeds at once on the
        // calling thread, so the two are not ordered.
        ThreadPoolFactory.execute(10010, TAG, "oneKeyRecovery", () -> {
            // Release Router
            releaseRouter();
        });

        restartNfcSwitch();
    }

    public final void restartNfcSwitch() {
        // When NFC is on, the restart takes two steps driven by the receiver: disable now, then
        // re-enable on STATE_OFF. When it is off, NFC is enabled and the default card activated
        // directly, with no receiver.
        if (NfcUtil.isNfcEnabled(this)) {
            // NFC is turned on, this is closed.restart
            LogC.info(OneKeyRecoveryActivity.TAG, "ToRepairFragment restartNfcSwitch, NFC state is enable, restart it.");

            // First determine whether the NFC is restarted by the money package, and set the SP
            if (!NFCPreferences.getInstance(this)
                .getBoolean("enable_nfc_by_wallet", false)) {
                this.isNFCSwitch = true;
            }

            // The receiver is registered before NFC is disabled so the STATE_OFF broadcast is not
            // missed.
            registerNfcStateReceiver();
            NfcUtil.disableNfc(this);
        } else {
            // Turn on NFC
            LogC.info(OneKeyRecoveryActivity.TAG, "ToRepairFragment restartNfcSwitch, NFC state is disable, start it.");
            NfcUtil.enableNfc(this);
            new CardActivationSwitch(this.mContext).tryToActivateDefaultCard();
        }
        // The handler binds to the calling thread's looper; when an existing one is reused, any
        // earlier pending message 0 stays queued beside the new one.
        if (this.timeoutHandler == null) {
            this.timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (!OneKeyRecoveryActivity.this.isFinishing() && OneKeyRecoveryActivity.this.recoveryFragmentManager.getToRepairFragment() != null) {
                        OneKeyRecoveryActivity.this.recoveryFragmentManager.getToRepairFragment().showRecoverySuccess();
                    }
                }
            };
        }
        // Fallback: 5000 ms after the request, success is shown even without an adapter broadcast,
        // unless the activity is finishing or the receiver already cancelled the timer.
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);

    }

    /**
     * Does nothing when no receiver is held; clearing the field prevents a second
     * unregisterReceiver call, which Android rejects with an exception.
     */
    public final void unregisterNfcStateReceiver() {
        if (this.nfcStatusReceiver != null) {
            unregisterReceiver(this.nfcStatusReceiver);
            this.nfcStatusReceiver = null;
        }
    }

    @Override
    public void onOneKeyRepairSelected() {
        // Switches to the one-key title, locks back navigation and reports the click to analytics.
        showModeTitle(MODE_ONEKEY);
        isRepairInProgress = true;
        reportRecoveryEvent();
    }

    @Override
    public void onRemoteRepairStarted() {
        // The remote upload locks back navigation until RemoteRepairFragment calls
        // onRemoteRepairReset with a result.
        showModeTitle(MODE_REMOTE);
        isRepairInProgress = true;
    }

    @Override
    public void onRemoteRepairReset() {
        isRepairInProgress = false;
    }

    @Override
    public void restartSelf() {
        // The restart service is started before the process is killed so that it is already
        // running when the kill happens.
        Intent intent = new Intent(OneKeyRecoveryActivity.this, RestartSelfService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PackageName", this.getPackageName());
        // Delay before the current process is killed
        intent.putExtra("Delayed", 300);
        startService(intent);
        String tag = OneKeyRecoveryActivity.TAG;
        LogC.info(tag, "OneKeyRecoveryActivity restartSelf");

        // Finishes every activity tracked by WalletActivityManager, then ends this process.
        WalletActivityManager.finishAll();
        LogC.infoWithFlag(tag, "OneKeyRecoveryActivity restartSelf pid " + Process.myPid(), false);
        ProcessKillUtil.killProcess(tag);

    }

    @Override
    public boolean ensureRouterReady() {
        // Returns true only when the Router reports ready; otherwise it starts preparation and
        // returns false, so the caller must not proceed on this call.
        if (!Router.getInstance(this)
            .isReady(this)) {
            // the service is not ready
            Router.getInstance(this)
                .prepare(this);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.infoWithFlag(TAG, "OnActivityResult, requestCode is " + requestCode + " ,resultCode is " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with resultCode -1 (Activity.RESULT_OK) starts the repair in the repair
        // fragment; any other result is ignored.
        if (1001 == requestCode) {
            if (-1 == resultCode) {
                if (!isFinishing() && this.recoveryFragmentManager.getToRepairFragment() != null) {
                    this.recoveryFragmentManager.getToRepairFragment().startRepair();
                }
            }
        }
    }

    /**
     * Must run before the fragment loop in onCreate, which needs fragmentManager and
     * recoveryFragmentManager.
     */
    private void initView() {
        this.showHead(R.string.nfc_onekey_recovery);
        this.setContentView(R.layout.onekey_recovery_activity);
        this.modeRadioGroup = this.findViewById(R.id.radio_droup_repair);
        modeRadioGroup.setOnCheckedChangeListener(this);
        this.isRepairInProgress = false;
        this.fragmentManager = this.getSupportFragmentManager();
        this.recoveryFragmentManager = new RcoveryFrageManager(this, this.fragmentManager);
    }

    @Override
    @HAInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The remote button maps to tab 1 and the one-key button to tab 0; other ids switch
        // nothing but are still reported.
        if (checkedId == R.id.radiobutton_remote_repair) {
            this.recoveryFragmentManager.switchFragment(1, this.errorCode);
        } else if (checkedId == R.id.radiobutton_onekey_repair) {
            this.recoveryFragmentManager.switchFragment(0, this.errorCode);
        }
        ViewClickInstrumentation.clickOnRadioGroup(group, checkedId);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity in memory;
     * once it is collected, the handler drops all of its pending messages and callbacks.
     */
    public static class HiessChipHandler extends Handler {
        public WeakReference<OneKeyRecoveryActivity> activityRef;

        private HiessChipHandler(OneKeyRecoveryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OneKeyRecoveryActivity activity = this.activityRef.get();
            if (activity != null) {
                LogC.info(OneKeyRecoveryActivity.TAG, "OneKeyRecoveryActivity  HiessChipHandler handleMessage success");
                activity.dispatchHandlerMessage(msg);
            } else {
                msg.getTarget()
                    .removeCallbacksAndMessages(null);
            }
        }
    }
}
