/*
 * Runs a UnionPay payment flow started with an order string. It queries payable cards and sends
 * the user to card number entry when none has group 1; otherwise it opens NFC, checks the UnionPay
 * app, the wallet state and the pay password, then starts the UnionPay SE payment with the order.
 * Each step hands off to the next through LocalHandler messages, so callbacks and the NFC polling
 * thread resume on the handler's thread. The shared state is cardList, filled by the card query,
 * and orderInfo, read from the launching intent. The payment outcome arrives in onActivityResult
 * and is mapped to result 1 for success and 2 for failure or cancel.
 */
package com.huawei.wallet.bankcard.unionpay.function.intounion.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.tag.NFCTagGuideActivity;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SchemaUnionPayActivity extends BaseInvokeActivity implements QueryPayableCardCallback {
    public static final String TAG;

    static {
        TAG = "SchemaUnionPayActivity";
    }

    /**
     * Passed as the last two arguments of UPPayAssistEx.startSEPay.
     */
    public static final String PAY_MODE_00 = "00";

    public static final String PAY_MODE_04 = "04";

    /**
     * Message codes for LocalHandler; dispatchMessage maps each one to the next step of the flow.
     */
    public static final int MSG_CARD_QUERY_DONE = 0x01;

    public static final int MSG_INVOKE_SDK = 0x02;

    public static final int MSG_PAY_PASS_MISSING = 0x03;

    public static final int MSG_PAY_PASS_FAILED = 0x04;

    public static final int MSG_NFC_OPENED = 0x05;

    public static final int NFC_OPEN_MAX_RETRY = 20;

    /**
     * 0x64 is 100 ms, so with 20 retries the wait for NFC lasts about two seconds plus the time
     * the checks take.
     */
    public static final int NFC_OPEN_RETRY_INTERVAL_MS = 0x64;

    /**
     * Read again from the launching intent's "orderInfo" extra on every SDK call.
     */
    public String orderInfo = "";

    /**
     * 0x3EA is 1002, the same request code that checkAccount uses for the UnionPay app download
     * dialog.
     */
    public static final int REQUEST_CODE_UNION_TSM = 0x3EA;

    /**
     * Custom result codes for the caller, distinct from Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_SUCCESS_CODE = 1;

    public static final int RESULT_FAILED_CODE = 2;

    public LocalHandler localHandler;

    /**
     * Filled only by queryPayableCardCallback. It is final, so it is cleared and refilled rather
     * than replaced.
     */
    public final List<CardListItem> cardList = new ArrayList<>();

    /**
     * The handler is built with no looper argument, so it is bound to the looper of the thread
     * that creates the activity.
     */
    public SchemaUnionPayActivity() {
        localHandler = new LocalHandler(this);
    }

    private void checkPayPassStatus(String accountId) {
        // Both outcomes go through the handler, so the next step runs on its thread even when it
        // is reached from the wallet gate callback.
        if (CupServiceInitChecker.isSetPayPassWord(mContext)) {
            LogC.m(TAG, "checkPayPW  PayPass is exist  ", false);
            localHandler.sendEmptyMessage(MSG_INVOKE_SDK);
        } else {
            LogC.m(TAG, "checkPayPW PayPass is not exist ", false);
            localHandler.sendEmptyMessage(MSG_PAY_PASS_MISSING);
        }
    }

    private void queryWalletAndCheckPayPass() {
        String accountId = AccountManager.getInstance().getUserId();
        // A cached wallet record skips the server query. Otherwise queryCanPayPassAsync decides,
        // and only onGatePassed moves on to the pay password check.
        if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null) {
            // Query wallet status from server
            WalletInfoManager.getInstance().queryCanPayPassAsync(accountId, WalletInfoManager.getQueryFlag(false, false), new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    // Records the pay password as set before checkPayPassStatus reads that status.
                    CupServiceInitChecker.setSetPayPassWord(mContext, Boolean.TRUE);
                    LogC.m(TAG, "checkPayPassWord .... onWalletAuthSuccess ", false);
                    checkPayPassStatus(accountId);
                }

                @Override
                public void onGateFailed(String resultCode) {
                    LogC.j(TAG, "checkPayPassWord ...... onWalletAuthFailed fail", false);
                    localHandler.sendEmptyMessage(MSG_PAY_PASS_FAILED);
                }
            });
        } else {
            LogC.m(TAG, "checkPayPassWord walletInfo exist", false);
            checkPayPassStatus(accountId);
        }
    }

    private void checkAccount() {
        // When the UnionPay app needs installing or updating, the download dialog runs first. Its
        // result comes back under request code 1002 and resumes the flow in onActivityResult.
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(getApplicationContext())) {
            LogC.m(TAG, "checkPayPassWord   ", false);
            queryWalletAndCheckPayPass();
        } else {
            LogC.m(TAG, "jumpToDownload   ", false);
            CardListJumpUtil.jumpToDownLoadDialogForResult(SchemaUnionPayActivity.this, 1002, getIntent());
        }
    }

    private void dispatchMessage(Message msg) {

        switch (msg.what) {
            case MSG_CARD_QUERY_DONE:
                proceedWithCardCheck();
                break;
            case MSG_INVOKE_SDK:
                invokeUnionPaySdk();
                break;
            case MSG_PAY_PASS_MISSING:
            // A missing password and a failed wallet query show the same message. The dialog
            // cannot be cancelled, so its button, which finishes the activity, is the only way
            // out.
            case MSG_PAY_PASS_FAILED:
                showPayPassDialog(getString(R.string.nfc_not_set_pay_password));
                break;
            case MSG_NFC_OPENED:
                checkAccount();
                break;
        }
    }

    /**
     * True when at least one queried card has group 1, and false for an empty list.
     */
    private boolean hasPrimaryGroupCard() {
        if (cardList == null || cardList.isEmpty()) {
            return false;
        } else {
            for (CardListItem item : cardList) {
                if (item.getCardGroup() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void invokeUnionPaySdk() {
        LogC.m(TAG, "Begin to invoke the union pay tsm sdk.", false);
        // The order string is taken from the intent that started this activity, not from any
        // result intent.
        Intent intent = new SafeIntent(getIntent());
        orderInfo = intent.getStringExtra("orderInfo");
        try {
            LogC.m(TAG, "Begin To Invoke China Union Pay SDK", false);
            // orderInfo is null if the launching intent lacks the extra. An exception is logged
            // and the activity ends with a failed result.
            UPPayAssistEx.startSEPay(this, null, null, orderInfo, PAY_MODE_00, PAY_MODE_04);
            LogC.m(TAG, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.i(TAG, "Failed to invoke China Union Pay SDK", e, false);
            setResult(RESULT_FAILED_CODE);
            finish();
        }
    }

    /**
     * open nfc if nfc is not opened.
     */
    private void openNfcIfNeeded() {
        boolean isNfcOpened = NfcUtil.isNfcOpened(mContext);
        if (isNfcOpened) {
            LogC.m(TAG, "BankOpenOperator nfc is already opened", false);
        } else {
            boolean isOpenNfcSuccess = NfcUtil.openNfc(mContext);
            if (isOpenNfcSuccess) {
                LogC.m(TAG, "BankOpenOperator open nfc success", false);
            } else {
                LogC.m(TAG, "BankOpenOperator open nfc failed", false);
            }
        }
    }

    private void openNfcEnvironmentAsync() {
        // The polling loop sleeps, so it runs on a pool thread instead of the handler's thread.
        WalletRunnable openNFCEnvironmentRunnable = () -> this.waitForNfcOpened();
        ThreadPoolFactory.submitByType(10010, TAG, "openNFCEnvironmentRunnable", openNFCEnvironmentRunnable);
    }

    public final void waitForNfcOpened() {
        int index = 0;
        openNfcIfNeeded();
        boolean isNfcOpened = NfcUtil.isNfcOpened(mContext);
        // At most 21 checks in total. An interrupt is logged and the loop keeps waiting. If NFC
        // never opens, the activity ends with a failed result.
        while (!isNfcOpened && index < NFC_OPEN_MAX_RETRY) {
            try {
                Thread.sleep(NFC_OPEN_RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                LogC.j(TAG, "InterruptedException when sleep in openNFCEnvironmentRunnable",
                        false);
            }
            isNfcOpened = NfcUtil.isNfcOpened(mContext);
            index++;
        }
        // Success continues through the handler. Failure posts setResult and finish to the
        // handler, so they run on its thread rather than on the pool thread.
        if (isNfcOpened) {
            localHandler.sendEmptyMessage(MSG_NFC_OPENED);
        } else {
            LogC.j(TAG, "open NFC failed", false);
            localHandler.post(() -> {
                setResult(RESULT_FAILED_CODE);
                finish();
            });
        }
    }

    private void applyEmuiTheme() {
        int style = PlatFormResourcesUtil
                .getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        // A result of 0 leaves the current theme and window background unchanged.
        if (style != 0) {
            LogC.m(TAG, "this is Adroid UI above EMUI3", false);
            setTheme(style);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * Show dialog when PayPassWord(支付密码) is missing or the wallet check failed.
     */
    private void showPayPassDialog(String errorMsg) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(SchemaUnionPayActivity.this);

        dialog.setCancelable(false);
        dialog.setMessage(errorMsg);
        dialog.setNegativeButton(R.string.nfc_quick_pass_button_text,
                (dialogInterface, i) -> onDialogNegativeClick(dialogInterface, i));
        dialog.show();
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity alive.
     * Messages that arrive after the activity is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<SchemaUnionPayActivity> activityRef;

        public LocalHandler(SchemaUnionPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchemaUnionPayActivity activity = activityRef.get();
            if (activity == null) {
                LogC.j(TAG, "activity is null", false);
                return;
            }
            activity.dispatchMessage(msg);
        }
    }

    // Proceed according to the queried card list
    private void proceedWithCardCheck() {
        // The condition reduces to "no card in cardList has group 1". This TAG and entrance type
        // 500005 are written into the BI info passed to card number entry.
        if (cardList.isEmpty() || (!cardList.isEmpty() && !hasPrimaryGroupCard())) {
            // Go directly to card input if there is no card of group 1
            Intent intent = new Intent();
            intent.setClass(this.getApplicationContext(), InputCardNumActivity.class);
            CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
            cardBiInfo.setJumpScr(TAG);
            cardBiInfo.setEntranceType(500005);
            intent.putExtra("key_bi_info", cardBiInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(mContext, intent);
            finish();
        } else {
            // At least one group 1 card exists, so the flow continues with NFC, which later leads
            // to the account and pay password checks.
            openNfcEnvironmentAsync();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.m(TAG, "Begin to handle the union pay activity", false);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 comes back from the UnionPay app download started in checkAccount. OK
        // retries the SDK call; cancel ends the activity without setting a result.
        if (REQUEST_CODE_UNION_TSM == requestCode && resultCode == Activity.RESULT_OK) {
            LogC.m(TAG, "Download the union tsm latest version successfully and invoke the union pay .",
                    false);
            invokeUnionPaySdk();
            return;
        }
        if (REQUEST_CODE_UNION_TSM == requestCode && resultCode == Activity.RESULT_CANCELED) {
            LogC.m(TAG, "Download the union tsm latest version successfully or user canceled  installation.",
                    false);
            finish();
            return;
        }

        // Missing data or missing extras end the activity without setting a result.
        if (data == null) {
            LogC.m(TAG, "The union pay result  is null", false);
            finish();
            return;
        }

        Bundle responseBundle = new SafeIntent(data).getExtras();
        if (responseBundle == null) {
            LogC.m(TAG, "The union pay result data  is null", false);
            finish();
            return;
        }

        // Matched case-insensitively: "success" returns 1, and "fail" and "cancel" return 2. Any
        // other value, including null, falls through and also returns 2.
        String payResult = responseBundle.getString("pay_result");
        if ("success".equalsIgnoreCase(payResult)) {
            LogC.m(TAG, "Pay succeed but the frontUrl is null", false);
            setResult(RESULT_SUCCESS_CODE);
            finish();
            return;
        } else if ("fail".equalsIgnoreCase(payResult)) {
            LogC.m(TAG, "Pay failed", false);
            setResult(RESULT_FAILED_CODE);
            finish();
            return;
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            LogC.m(TAG, "Pay canceled", false);
            setResult(RESULT_FAILED_CODE);
            finish();
            return;
        }

        LogC.m(TAG, "The onActivityResult requestCode is " + requestCode + " and the resultCode is "
                + resultCode, false);
        setResult(RESULT_FAILED_CODE);
        finish();
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.m(TAG, "Begin to invoke the SchemaUnionPayActivity", false);
        super.onCreate(savedInstanceState);

        applyEmuiTheme();
        // Passes this activity as the callback; both queryPayableCardCallback and
        // queryPayableError post MSG_CARD_QUERY_DONE.
        Router.getCardInfoManager(getBaseContext()).queryPayableCards(this);
    }

    @HAInstrumented
    public final void onDialogNegativeClick(DialogInterface dialogInterface, int i) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.c(TAG, "SchemaUnionPayActivity onDestroy", false);
        // Also closes any open NFCTagGuideActivity instances, found by class name.
        WalletActivityManager.finishActivitiesByClassName(NFCTagGuideActivity.class.getName());
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> cardInfoList) {
        LogC.m(TAG, "queryPayableCardInfos end", false);
        // Cleared first so that a repeated callback does not duplicate cards.
        cardList.clear();
        // Cards are kept only when ProductConfigUtil.isProductEnabled() is true. Otherwise the list stays empty,
        // which leads to card number entry.
        if (ProductConfigUtil.isProductEnabled()) {
            cardList.addAll(cardInfoList);
        }
        localHandler.sendEmptyMessage(MSG_CARD_QUERY_DONE);
    }

    @Override
    public void queryPayableError(int queryPayableErrorCode) {
        LogC.m(TAG, "queryPayableCardInfos end queryPayableErrorCode :"
                + queryPayableErrorCode, false);
        // The card list is left untouched here. On a first query it is still empty, so the flow
        // goes to card number entry.
        localHandler.sendEmptyMessage(MSG_CARD_QUERY_DONE);
    }
}
