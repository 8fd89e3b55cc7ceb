/*
 * Runs a UnionPay payment as a chain of steps that pass through messages on one Handler. onCreate
 * queries the payable cards, and either callback then sends message 1. The check that follows
 * needs at least one card in group 1; without one it opens the add-card screen and finishes. With
 * one, a background thread switches NFC on and polls until it is on, then message 5 checks whether
 * the UnionPay app must be fetched or the pay password checked. Message 2 starts the SDK, and
 * onActivityResult turns its pay_result into result 1 (success) or 2.
 */
package com.huawei.wallet.ui.balance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.tag.NFCTagGuideActivity;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchemaUnionPay extends BaseInvokeActivity implements QueryPayableCardCallback {
    /**
     * Equals the what value of the handler case that runs checkUnionPayEnvironment.
     */
    public static final int CHECK_UNION = 5;
    private static final String logTag = SchemaUnionPay.class.getSimpleName();
    /**
     * Cleared on every successful query and filled only for the owner, so it is read only after
     * message 1.
     */
    private final List<CardListItem> payableCards = new ArrayList<>();
    private String orderInfo = "";
    /**
     * Created with the activity, so every message below runs on the main thread, including those
     * sent from worker or callback threads.
     */
    @SuppressLint({"HandlerLeak"})
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is sent by both query callbacks, success or error.
                case 1:
                    SchemaUnionPay.this.proceedAfterCardQuery();
                    return;
                case 2:
                    SchemaUnionPay.this.startUnionPaySdk();
                    return;
                case 3:
                // Message 3 means no pay password is set, and 4 means the password query failed;
                // both show the same dialog.
                case 4:
                    SchemaUnionPay.this.showErrorDialog(SchemaUnionPay.this.getString(R.string.nfc_not_set_pay_password));
                    return;
                case 5:
                    SchemaUnionPay.this.checkUnionPayEnvironment();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(logTag, "Begin to invoke the SchemaUnionPay", false);
        super.onCreate(savedInstanceState);
        applyEmuiTheme();
        // The results come back through queryPayableCardCallback or queryPayableError, and the
        // flow goes on from there.
        CardInfoManager.getInstance(this).queryAllPayableCardInfos(this);
    }

    private void applyEmuiTheme() {
        // getIdentifier returns 0 when the theme does not exist, and in that case the default
        // theme and background are kept.
        int style = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (style != 0) {
            LogC.i(logTag, "this is Adroid UI above EMUI3", false);
            setTheme(style);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void startUnionPaySdk() {
        LogC.i(logTag, "Begin to invoke the union pay tsm sdk.", false);
        // Read only now, just before the SDK call; it is null if the intent has no orderInfo
        // extra.
        this.orderInfo = new SafeIntent(getIntent()).getStringExtra("orderInfo");
        try {
            LogC.i(logTag, "Begin To Invoke China Union Pay SDK", false);
            // Any exception is logged, result 2 is set and the activity is finished.
            UPPayAssistEx.startSEPay(this, null, null, this.orderInfo, "00", "04");
            LogC.i(logTag, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.e(logTag, "Failed to invoke China Union Pay SDK", e, false);
            setResult(2);
            finish();
        }
    }

    private void downloadUnionTsm() {
        try {
            LogC.i(logTag, "Begin to download the union tsm latest version.", false);
            // Request code 1002 is matched in onActivityResult to tell the download result apart
            // from the payment result.
            SafeStartActivityUtil.startActivityForResult(this, new Intent(this, DownLoadDialogActivity.class), 1002);
        } catch (ActivityNotFoundException e) {
            LogC.e(logTag, "Failed to invoke union tsm download activity.", e, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.i(logTag, "Begin to handle the union pay activity", false);
        super.onActivityResult(requestCode, resultCode, data);
        if (1002 == requestCode && resultCode == Activity.RESULT_OK) {
            LogC.i(logTag, "Download the union tsm latest version successfully and invoke the union pay .", false);
            startUnionPaySdk();
            return;
        }
        // A cancelled download finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        if (1002 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            LogC.i(logTag, "Download the union tsm latest version successfully or user canceled  installation.", false);
            finish();
        } else if (data == null) {
            LogC.i(logTag, "The union pay result  is null", false);
            finish();
        } else {
            Bundle extras = data.getExtras();
            if (extras == null) {
                LogC.i(logTag, "The union pay result data  is null", false);
                finish();
                return;
            }
            String str = extras.getString("pay_result");
            // Matching ignores case, so "SUCCESS" also gives result 1. Every other value, known or
            // not, gives 2.
            if ("success".equalsIgnoreCase(str)) {
                LogC.i(logTag, "Pay succeed but the frontUrl is null", false);
                setResult(1);
                finish();
            } else if ("fail".equalsIgnoreCase(str)) {
                LogC.i(logTag, "Pay failed", false);
                setResult(2);
                finish();
            } else if ("cancel".equalsIgnoreCase(str)) {
                LogC.i(logTag, "Pay canceled", false);
                setResult(2);
                finish();
            } else {
                LogC.i(logTag, "The onActivityResult requestCode is " + requestCode + " and the resultCode is " + resultCode, false);
                setResult(2);
                finish();
            }
        }
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> payableCardInfos) {
        LogC.i(logTag, "queryPayableCardInfos end", false);
        this.payableCards.clear();
        // When isOwner returns false the list stays empty, which sends the flow to the add-card
        // screen.
        if (ProductConfigUtil.isOwner()) {
            this.payableCards.addAll(payableCardInfos);
        }
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public void queryPayableError(int errorCode) {
        LogC.i(logTag, "queryPayableCardInfos end queryPayableErrorCode :" + errorCode, false);
        // The list is not touched here, so after a first query that fails it is empty and the
        // add-card screen opens.
        this.handler.sendEmptyMessage(1);
    }

    private void proceedAfterCardQuery() {
        // Example: cards in groups 2 and 3 only make hasCardInGroupOne false, so the add-card
        // screen opens even though cards exist.
        if (this.payableCards.isEmpty() || !hasCardInGroupOne()) {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
            intent.putExtra("key_enterance", 500005);
            intent.putExtra("key_nfc_add_card_type", 1);
            // NEW_TASK is needed because the start goes through mContext. finish then takes this
            // activity off the stack, and no result is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.mContext, intent);
            finish();
            return;
        }
        openNfcAndNotify();
    }

    private void openNfcAndNotify() {
        Runnable openNFCEnvironmentRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, not the main thread, so the sleeps below do not
                // block the UI.
                SchemaUnionPay.this.enableNfcIfNeeded();
                boolean isEnableNFC = NfcUtil.isEnabledNFC(SchemaUnionPay.this.mContext);
                int i = 0;
                // Checks up to 20 more times with 100 ms between checks, so it waits about 2
                // seconds at most. An interrupted sleep is logged and the loop keeps going.
                while (!isEnableNFC && i < 20) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LogC.e(SchemaUnionPay.logTag, "InterruptedException when sleep in openNFCEnvironmentRunnable", false);
                    }
                    isEnableNFC = NfcUtil.isEnabledNFC(SchemaUnionPay.this.mContext);
                    i++;
                }
                if (isEnableNFC) {
                    // Moves back to the main thread for the environment check.
                    SchemaUnionPay.this.handler.sendEmptyMessage(5);
                } else {
                    // The flow ends here: result 2 is set and the activity is finished.
                    LogC.e(SchemaUnionPay.logTag, "open NFC failed", false);
                    // Posted so that setResult and finish run on the handler's thread instead of
                    // the executor thread.
                    SchemaUnionPay.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SchemaUnionPay.this.setResult(2);
                            SchemaUnionPay.this.finish();
                        }
                    });
                }
            }
        };
        try {
            // Each call makes a new single-thread executor. shutdown still lets the task already
            // submitted run to the end, after which the thread stops.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(openNFCEnvironmentRunnable);
            executor.shutdown();
        } catch (RuntimeException e) {
            LogC.e(logTag, "Executors newSingleThreadExecutor hit exception in openNFCEnvironmentRunnable", false);
        }
    }

    private void enableNfcIfNeeded() {
        if (!NfcUtil.isEnabledNFC(this.mContext)) {
            if (NfcUtil.enableNFC(this.mContext)) {
                LogC.i(logTag, "BankOpenOperator open nfc success", false);
            } else {
                LogC.i(logTag, "BankOpenOperator open nfc failed", false);
            }
        } else {
            LogC.i(logTag, "BankOpenOperator nfc is already opened", false);
        }
    }

    private void showErrorDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        // The dialog cannot be cancelled, so only its button closes it, and that button finishes
        // the activity.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setNegativeButton(R.string.nfc_quick_pass_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SchemaUnionPay.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true at the first card whose group is 1; a null or empty list gives false.
     */
    private boolean hasCardInGroupOne() {
        if (this.payableCards == null || this.payableCards.isEmpty()) {
            return false;
        }
        for (CardListItem item : this.payableCards) {
            if (item.getCardGroup() == 1) {
                return true;
            }
        }
        return false;
    }

    private void checkUnionPayEnvironment() {
        // Once the download succeeds, onActivityResult goes straight to the SDK without checking
        // the password.
        if (UPApkInstallOrUpdateUtil.isNeedDownloadUPApk(getApplicationContext())) {
            LogC.i(logTag, "jumpToDownload   ", false);
            downloadUnionTsm();
            return;
        }
        LogC.i(logTag, "checkPayPassWord   ", false);
        checkPayPassWord();
    }

    private void checkPayPassWord() {
        final String accountId = AccountManager.getInstance().getAccountId();
        // A cached wallet info for the account skips the remote query. Otherwise queryCanPayPass
        // decides the outcome, and a passed gate marks the password as set first.
        if (WalletInfoManager.getInstance().getWalletInfo(accountId) != null) {
            LogC.i(logTag, "checkPayPassWord walletInfo exist", false);
            handlePayPassWordStatus(accountId);
            return;
        }
        WalletInfoManager.getInstance().queryCanPayPass(accountId, WalletInfoManager.getQueryFlag(false, false), new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                // Storing true here makes the check in handlePayPassWordStatus pass, so this path
                // always leads to message 2.
                CupServiceInitChecker.setSetPayPassWord(SchemaUnionPay.this.mContext, true);
                LogC.i(SchemaUnionPay.logTag, "checkPayPassWord .... onWalletAuthSuccess ", false);
                SchemaUnionPay.this.handlePayPassWordStatus(accountId);
            }

            @Override
            public void onGateFailed(String errorCode) {
                LogC.e(SchemaUnionPay.logTag, "checkPayPassWord ...... onWalletAuthFailed fail", false);
                SchemaUnionPay.this.handler.sendEmptyMessage(4);
            }
        });
    }

    private void handlePayPassWordStatus(String accountId) {
        // Only sends a message, so it can be called from the gate callback's thread; the UI work
        // happens later on the handler.
        if (CupServiceInitChecker.isSetPayPassWord(this.mContext)) {
            LogC.i(logTag, "checkPayPW  PayPass is exist  ", false);
            this.handler.sendEmptyMessage(2);
            return;
        }
        LogC.i(logTag, "checkPayPW PayPass is not exist ", false);
        this.handler.sendEmptyMessage(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.d(logTag, "SchemaUnionPay onDestroy", false);
        // Asks WalletActivityManager to finish the activity registered under NFCTagGuideActivity's
        // class name when this activity is destroyed.
        WalletActivityManager.finishWebActivity(NFCTagGuideActivity.class.getName());
    }
}
