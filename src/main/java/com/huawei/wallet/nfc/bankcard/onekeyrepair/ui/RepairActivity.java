/*
 * Runs a one-step repair that resets a secure element and then deletes the local bank cards,
 * showing progress, success or failure in the UI. onCreate checks the device, binds the three
 * state layouts and calls startRepair. startRepair runs the TSM calls on a pool thread under a
 * static wake lock and posts the outcome to LocalHandler, which forwards it to handleRepairMessage
 * on the main thread. On success a countdown runs and then cleanUpAndExit clears wallet data and
 * kills the process; on failure a contact button lets the user place a call.
 */
package com.huawei.wallet.nfc.bankcard.onekeyrepair.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.WalletDataCleanManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RepairActivity extends BaseActivity {
    public static final String ESE_AID = "A0000003330053440121561126241000";
    public static final int MSG_FAIL = 0;
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_COUNTDOWN = 2;
    public static final String TEL_SCHEME = "tel:";
    public static final String TAG = "RepairActivity";
    public static final int COUNTDOWN_INTERVAL_MS = 1000;

    public static final int SUCCESS_CODE = 100000;

    public static final int ESE_RESULT_SUCCESS = 1;
    public static final int ESE_RESULT_FAIL = 0;

    /**
     * Built by a field initializer, so it is bound to the thread that constructs the activity.
     * That lets the pool thread in startRepair post results here and have the view changes run on
     * the UI thread.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Allows one retry of a failed SSD delete. startRepair clears it before resubmitting, so a
     * second failure is reported instead of looping.
     */
    public boolean retryEnabled = true;
    /**
     * Countdown start value. The first MSG_COUNTDOWN tick decrements before displaying, so the
     * screen shows 3, 2, 1, 0, and the exit starts about three seconds after success.
     */
    public int remainingSeconds = 4;
    public LinearLayout progressBarLayout;
    public LinearLayout repairingLayout;
    public LinearLayout repairSuccessLayout;
    public RelativeLayout repairFailLayout;
    public Button contactCustomerButton;
    public TextView timeCountView;
    public static final String WAKE_LOCK_TAG = "repairActivityWakeLock";
    /**
     * Static and shared by every repair run. Each run creates and acquires it with a 60 second
     * timeout, and every exit path of the run releases it and sets it back to null.
     */
    public static PowerManager.WakeLock wakeLock;
    public static final int WAKE_LOCK_TIMEOUT_MS = 60000;
    public static final Object WAKE_LOCK_MONITOR = new Object();

    /**
     * Passes the shared monitor to the helper so release is serialized with acquisition, then
     * drops the reference so the next run creates a new lock.
     */
    public static void releaseRepairWakeLock() {
        WakeLockDistinctUtil.getInstance()
                .release(WAKE_LOCK_MONITOR, wakeLock, "repairActivityWakeLock");
        wakeLock = null;
    }

    /**
     * Called first in each pool task, so a retry acquires a new lock after the failed attempt
     * released the old one.
     */
    public static void acquireWakeLock(Context context) {
        wakeLock = WakeLockDistinctUtil.getInstance()
                .createWakeLock(context, WAKE_LOCK_MONITOR, "repairActivityWakeLock");
        WakeLockDistinctUtil.getInstance()
                .acquire(WAKE_LOCK_MONITOR, wakeLock, WAKE_LOCK_TIMEOUT_MS, "repairActivityWakeLock");
    }

    private void dialPhone(String mobile) {
        BankCardUtil.callPhone(this, mobile);
    }

    /**
     * Holds the activity only weakly, so pending countdown messages do not keep a destroyed
     * activity in memory.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<RepairActivity> activityRef;

        public LocalHandler(RepairActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, the message is logged and dropped.
            RepairActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.infoWithFlag("RepairActivity", "activity is null", false);
                return;
            }
            activity.handleRepairMessage(msg);
        }
    }


    /**
     * Handles three messages. MSG_SUCCESS and MSG_FAIL each make one of the three state layouts
     * visible and report an analytics event; MSG_COUNTDOWN drives the exit timer.
     */
    private void handleRepairMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                LogC.infoWithFlag(TAG, "delEseSuccess  " + msg.what, false);
                this.repairingLayout.setVisibility(View.GONE);
                this.repairSuccessLayout.setVisibility(View.VISIBLE);
                this.repairFailLayout.setVisibility(View.GONE);
                // A zero delay makes the first tick run right after this message, so the countdown
                // text appears at once.
                localHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 0);
                BaseHianalyticsUtil.reportEvent("RepairActivity", 2, "Report user repairment behavior,scenario: one key repair delete ese success , resultCode:" + RepairUtil.getRepairCode());
                break;
            case MSG_FAIL:
                LogC.infoWithFlag(TAG, "delEseFail  " + msg.what, false);
                this.repairingLayout.setVisibility(View.GONE);
                this.repairSuccessLayout.setVisibility(View.GONE);
                this.repairFailLayout.setVisibility(View.VISIBLE);
                BaseHianalyticsUtil.reportEvent("RepairActivity", 2, "Report user repairment behavior,scenario: one key repair delete ese fail , resultCode:" + RepairUtil.getRepairCode());
                break;
            case MSG_COUNTDOWN:
                // Decrements before showing the value. With a start of 4 this shows "(3s)" first
                // and reaches "(0s)" on the fourth tick.
                remainingSeconds--;
                timeCountView.setText(("(" + remainingSeconds) + "s)");
                // Reschedules every second until zero. At zero no further tick is queued, so
                // cleanUpAndExit runs exactly once per countdown.
                if (remainingSeconds > 0) {
                    localHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, COUNTDOWN_INTERVAL_MS);
                } else {
                    cleanUpAndExit();
                }
                break;
        }
    }

    /**
     * Clears wallet data, finishes all activities and stops the TSM service bound by its explicit
     * package before the process is killed. The kill must come last because nothing after it runs.
     */
    public void cleanUpAndExit() {
        WalletDataCleanManager.cleanData(mContext);
        WalletActivityManager.finishAllActivities();
        Intent unionintent = new SafeIntent(new Intent("com.unionpay.tsmservice.UPTsmService"));
        unionintent.setPackage("com.unionpay.tsmservice");
        stopService(unionintent);
        ProcessKillUtil.killCurrentPid(getApplicationContext());
    }

    /**
     * Overwrites the fields only when the extra exists, so a missing extra leaves them null.
     * reportIssueCardProcess then skips its report.
     */
    private void initIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.hasExtra("issuerName")) {
            issuerName = intent.getStringExtra("issuerName");
        }
        if (intent.hasExtra("issuerId")) {
            issuerId = intent.getStringExtra("issuerId");
        }
    }

    public String issuerId;
    public String issuerName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(getString(R.string.bankcard_repair_title));
        setContentView(R.layout.activity_repair);
        UiUtil.adjustRootView(findViewById(R.id.root));
        LogC.infoWithFlag(TAG, "onCreate", false);
        String model = PhoneDeviceUtil.getDeviceModel();
        String prouctRegion = ProductConfigUtil.getProductRegion();
        // Stops the repair when the model contains either substring or the region is not "02". In
        // that branch the views stay unbound and startRepair is never called.
        if ((model.contains("KNT") || model.contains("FRD")) || !"02".equals(prouctRegion)) {
            LogC.infoWithFlag(TAG, "This is not hisee phone, it is not allowd to do repairment.", false);
            finish();
        } else {
            this.progressBarLayout = findViewById(R.id.progress_bar_layout);
            this.progressBarLayout.setVisibility(View.VISIBLE);
            this.repairingLayout = findViewById(R.id.ll_repairing);
            this.repairSuccessLayout = findViewById(R.id.ll_repair_success);
            this.repairFailLayout = findViewById(R.id.ll_repair_fail);
            this.contactCustomerButton = findViewById(R.id.contact_customer_button);
            // Sets the contact button to at least half the screen width in pixels; on a 1080 px
            // wide screen that is 540.
            int minWidth = com.huawei.pay.ui.util.UiUtil.getScreenWidth(this) / 2;
            this.contactCustomerButton.setMinWidth(minWidth);
            this.timeCountView = findViewById(R.id.tv_time_count);
            this.contactCustomerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RepairActivity.this.dialPhone("4001234567");
                }
            });
            // Intent data must be read before startRepair, because the pool task later passes
            // issuerName and issuerId to reportIssueCardProcess.
            initIntentData();
            startRepair();
        }
    }

    /**
     * Called from the pool thread after a successful SSD delete. It removes each card whose type
     * is 1 from the card manager and clears its preferences.
     */
    public final void deleteRepairCards() {
        ArrayList<BaseCardInfo> cardInfoList = WalletCardInfoManagerUtil.getInstance(mContext).getCardList();
        if (!Util.isEmpty(cardInfoList)) {
            for (int index = 0; index < cardInfoList.size(); index++) {
                // Null entries and cards of any other type are skipped.
                if (cardInfoList.get(index) != null && (cardInfoList.get(index).getCardType() == 1)) {
                    BaseCardInfo cardInfo = cardInfoList.get(index);
                    String refId = cardInfo.getRefId();
                    try {
                        LogC.infoWithFlag(TAG, " doDelete  " + StringUtil.desensitize(refId), false);
                        // A null refId only gets logged. Removal and preference clearing both need
                        // the id.
                        if (refId != null) {
                            WalletCardInfoManagerUtil.getInstance(mContext).removeCard(refId);
                            NFCPreferences.getInstance(this).clearCardPreference(refId);
                        }
                    } catch (WalletTaException.WalletTaCardNotExistException e) {
                        LogC.infoWithFlag(TAG, "TaInfo has been already deleted.", false);
                    } catch (WalletTaException.WalletTaSystemErrorException e2) {
                        LogC.infoWithFlag(TAG, "Delete TaInfo Err.", false);
                    } catch (WalletDBException.WalletDBDataNotExistException e3) {
                        LogC.infoWithFlag(TAG, "db card info has been already deleted.", false);
                    } catch (WalletException e) {
                        LogC.infoWithFlag(TAG, "Delete card  Err. WalletException", false);
                    }
                }
            }
        }
    }


    /**
     * Sends the issuer report only when both issuer values are non-empty. The resultCode argument
     * is not read here.
     */
    public final void reportIssueCardProcess(String issuerName, String issuerId, String resultCode) {
        LogC.infoWithFlag(TAG, "start to reportIssueCardProcessBI", false);
        if (TextUtils.isEmpty(issuerName) || TextUtils.isEmpty(issuerId)) {
            LogC.errorWithFlagRaw(TAG, "onReportForCredictCardOpenAction: this issue process was invalid, mCardRequestId = ", false);
            return;
        }
        NfcHianalyticsUtil.reportCredictCardOpen(this, issuerName, issuerId);
    }

    /**
     * Builds an ordered analytics record. eventResult is 0 for success and 1 for the final
     * failure, and the description is the TSM result text joined directly to the response code.
     */
    public final void reportRepairResult(int eventResult, int resultCode, String message, String subMessage) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("log_time", String.valueOf(System.currentTimeMillis()));
        map.put("scene_id", "Wallet_021");
        map.put("event_id", "Wallet_0210010");
        map.put("event_result", "" + eventResult);
        map.put("external_errcode", String.valueOf(resultCode));
        map.put("event_result_des", message + subMessage);
        WalletHiAnalytics.onEvent(0, "hms_pay_data", map);
    }

    /**
     * Submits the repair to the thread pool and returns at once, so the result always arrives
     * through localHandler and not through the return value.
     */
    public final boolean startRepair() {
        try {
            ThreadPoolFactory.execute(10010, "RepairActivity", "startRepair", new Runnable() {
                public void run() {
                    acquireWakeLock(RepairActivity.this);
                    // The ESE info sync must succeed, with result 100000, before the SSD delete is
                    // tried. Any other result skips the delete and falls through to a plain
                    // failure without a retry.
                    TSMOperateResponse tsmOperateResponse = BankCardTsmOperator.getInstance(RepairActivity.this.mContext).syncEseInfo(RepairActivity.ESE_AID);
                    int isSuccessOfESEInfo = tsmOperateResponse.getResultCode();
                    LogC.infoWithFlag(RepairActivity.TAG, "RepairActivity syncEseInfo resultCode :" + isSuccessOfESEInfo, false);
                    if (100000 == isSuccessOfESEInfo) {
                        LogC.infoWithFlag(RepairActivity.TAG, "delete  ssd", false);
                        // The second argument is passed as true. Only this delete's result decides
                        // success, retry or failure.
                        tsmOperateResponse = BankCardTsmOperator.getInstance(RepairActivity.this.mContext).deleteSsd("A0000003330053440121561126241000", true);
                        int isCleanESE = tsmOperateResponse.getResultCode();
                        String resultDesp = tsmOperateResponse.getResultDesc();
                        String responseCode = tsmOperateResponse.getResponseCode();
                        // On success the UI message is posted before card deletion. Card removal
                        // then runs on this thread while the countdown starts on the UI thread.
                        if (100000 == isCleanESE) {
                            RepairActivity.this.localHandler.sendEmptyMessage(RepairActivity.MSG_SUCCESS);
                            releaseRepairWakeLock();
                            RepairActivity.this.deleteRepairCards();
                            RepairActivity.this.reportRepairResult(0, isCleanESE, resultDesp, responseCode);
                        } else if (RepairActivity.this.retryEnabled) {
                            // The first failure is retried once before reporting a failure
                            releaseRepairWakeLock();
                            // Clears the flag before resubmitting, so the nested run takes the
                            // failure branch if the delete fails again. The early return skips the
                            // issuer report for the first attempt.
                            RepairActivity.this.retryEnabled = false;
                            RepairActivity.this.startRepair();
                            return;
                        } else {
                            RepairActivity.this.localHandler.sendEmptyMessage(RepairActivity.MSG_FAIL);
                            RepairActivity.this.reportRepairResult(1, isCleanESE, resultDesp, responseCode);
                            releaseRepairWakeLock();
                        }
                        // Runs after the success or final-failure branch but never after a retry,
                        // so each repair sends at most one issuer report.
                        RepairActivity.this.reportIssueCardProcess(RepairActivity.this.issuerName, RepairActivity.this.issuerId, "" + isCleanESE);
                        return;
                    }
                    // Failure path for an unsuccessful ESE sync. It releases the lock and shows
                    // the failure layout without sending the result or issuer reports.
                    releaseRepairWakeLock();
                    RepairActivity.this.localHandler.sendEmptyMessage(RepairActivity.MSG_FAIL);
                }
            });
            return true;
        } catch (Exception e) {
            LogC.infoWithFlag("RepairActivity", "syncCreditCardBankInfoFromServer    ", false);
            return true;
        }
    }
}
