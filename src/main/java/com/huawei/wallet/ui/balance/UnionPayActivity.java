/*
 * Runs a UnionPay SE payment as a chain of checks driven through one message handler, then turns
 * the SDK's result into an activity result and an analytics report. onCreate reads the entrance
 * extras and queries payable cards on a thread pool. The query callback fills the shared cardList
 * and posts MSG_QUERY_CARDS, which leads on to a card check, an optional NFC step, a TSM update
 * check, a payment password check and finally UPPayAssistEx.startSEPay. Asynchronous callbacks
 * post message codes to LocalHandler instead of touching the UI, so dialogs and the SDK call run
 * on the handler's looper. onActivityResult sorts returns by request code, and a payment result
 * may open frontUrl in the wallet web view before the activity finishes.
 */
package com.huawei.wallet.ui.balance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.tag.NFCTagGuideActivity;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.pass.membership.common.jsinterface.MembershipPassJavaScriptInterface;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UnionPayActivity extends BaseInvokeActivity {
    /**
     * Message codes handled by dispatchMessage; the usual order is 1 (cards queried), then 5 (key
     * entrance), then 2 (invoke payment), 3 (no payment password) or 4 (password check failed).
     */
    public static final int MSG_HANDLE_KEY_ENTRANCE = 5;

    public static final int MSG_INVOKE_PAY = 2;

    public static final int MSG_QUERY_CARDS = 1;

    public static final int MSG_SET_PAY_PASSWORD = 3;

    public static final int MSG_SHOW_PASSWORD_MISSING = 4;

    public static final String LOG_TAG = "UnionPayActivity";

    /**
     * Request codes for startActivityForResult; onActivityResult checks 1001 before these, and any
     * combination it does not match, including 1002 with a result other than OK or CANCELED, is
     * treated as a payment result.
     */
    public static final int REQUEST_ADD_BANK_CARD = 1003;

    public static final int REQUEST_DOWNLOAD_TSM = 1002;

    /**
     * Passed as the last two arguments of UPPayAssistEx.startSEPay.
     */
    public static final String PAY_MODE_NORMAL = "00";

    public static final String PAY_MODE_ALTERNATE = "04";

    /**
     * Result codes returned to the caller: 0 equals Activity.RESULT_CANCELED, which is also what
     * the caller sees when the activity finishes without setResult, and 1 equals
     * Activity.RESULT_FIRST_USER.
     */
    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILED = 2;

    public static final int RESULT_CANCELED = 0;

    /**
     * MyQueryPayableCardCallback writes into this same list instance, and checkAvailableCard reads
     * it after MSG_QUERY_CARDS arrives.
     */
    public final List<CardListItem> cardList = new ArrayList<>();

    /**
     * Read from the "key_enterance" extra in onCreate, default 0; it selects the report
     * description and whether the web view allows going back.
     */
    public int entranceType;

    /**
     * Both start empty and are filled by invokeUnionPaySdk from the launch URI and extras;
     * frontUrl is read again when the payment result arrives.
     */
    public String transactionNumber = "";

    public String frontUrl = "";

    /**
     * Taken from the "keyEntrance" extra only if that extra is present; 0 makes a missing payment
     * password end in an error dialog instead of a prompt to set one.
     */
    public int keyEntranceType = 0;

    public String title = "";

    /**
     * Set true once any card of group 1 is found; once it is true, handleKeyEntrance skips its
     * fallback check.
     */
    public boolean hasAvailableCard = false;

    /**
     * Created during construction, so the no-argument Handler binds to the looper of the thread
     * that constructs the activity, normally the main thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * Continues from the NFC guide result: -1 (RESULT_OK) goes on to the update check and 0
     * (RESULT_CANCELED) closes the activity. Any other code is only logged, which leaves the
     * activity open with no further step.
     */
    private void afterOpenNfc(int resultCode) {
        if (resultCode == -1) {
            checkUnionTsmInstalled();
        } else if (resultCode == 0) {
            finish();
        } else {
            LogC.info(LOG_TAG, "afterOpenNFC resultCode = " + resultCode);
        }
    }

    /**
     * Proceeds directly when NfcUtil.setWalletNfcEnabled returns true; otherwise it shows the NFC
     * guide and takes no further step here.
     */
    private void openNfcOrContinue() {
        if (NfcUtil.setWalletNfcEnabled(this, false)) {
            checkUnionTsmInstalled();
        } else {
            NFCOpenApiImpl.getInstance(this)
                    .openTrafficCardGuide(this);
        }
    }

    /**
     * Posts a message instead of acting directly because it can run inside the asynchronous gate
     * callback; the handler then invokes the SDK or handles the missing password.
     */
    private void checkPayPasswordExists(String userID) {
        if (WalletInfoManager.getInstance()
                .isPayPassSet(userID)) {
            LogC.infoWithFlag(LOG_TAG, "checkPayPW  PayPass is exist  ", false);
            handler.sendEmptyMessage(MSG_INVOKE_PAY);
        } else {
            LogC.infoWithFlag(LOG_TAG, "checkPayPW PayPass is not exist ", false);
            handler.sendEmptyMessage(MSG_SET_PAY_PASSWORD);
        }
    }

    /**
     * Uses the cached wallet info when it exists and either carries security info or the stored
     * preference flag is true; only then is the local password check made. Otherwise it asks
     * through queryCanPayPassAsync. A passed gate records the flag with CupServiceInitChecker
     * before the same check, while a failure posts MSG_SHOW_PASSWORD_MISSING.
     */
    private void ensurePayPassword() {
        final String userId = AccountManager.getInstance()
                .getUserId2();
        WalletInfo walletInfo = WalletInfoManager.getInstance()
                .getWalletInfo(userId);

        boolean paypassDefault = NFCPreferences.getInstance(mContext)
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD");

        if ((walletInfo != null) && (walletInfo.hasSecurityInfo() || (paypassDefault))) {
            LogC.infoWithFlag(LOG_TAG, "checkPayPassWord walletInfo exist", false);
            checkPayPasswordExists(userId);
        } else {
            WalletInfoManager.getInstance()
                    .queryCanPayPassAsync(userId, WalletInfoManager.buildQueryFlags(false, false),
                            new IWalletGateCallback() {
                                @Override
                                public void onGatePassed() {
                                    CupServiceInitChecker.setSetPayPassWord(mContext, Boolean.TRUE);
                                    LogC.infoWithFlag(LOG_TAG,
                                            "checkPayPassWord onWalletAuthSuccess ", false);
                                    checkPayPasswordExists(userId);
                                }

                                @Override
                                public void onGateFailed(String errorCode) {
                                    LogC.errorWithFlagRaw(LOG_TAG,
                                            "checkPayPassWord onWalletAuthFailed fail", false);
                                    handler.sendEmptyMessage(MSG_SHOW_PASSWORD_MISSING);
                                }
                            });
        }
    }

    /**
     * The payment password is checked only when no update is needed; otherwise the download dialog
     * starts and the flow resumes in onActivityResult with request code 1002.
     */
    private void checkUnionTsmInstalled() {
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(getApplicationContext())) {
            ensurePayPassword();
        } else {
            downloadUnionTsm();
        }
    }

    /**
     * Builds a new list on each call, holding one JavaScript interface, for the web view opened by
     * loadFrontUrlInWebView.
     */
    public static List<BaseJSInterface> createJsInterfaces() {
        List<BaseJSInterface> list = new ArrayList<>();
        list.add(new MembershipPassJavaScriptInterface());
        return list;
    }

    /**
     * Runs on the handler's looper and is called only from LocalHandler.handleMessage, which has
     * already checked that the activity is still reachable; unknown codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_CARDS:
                checkAvailableCard();
                break;
            case MSG_INVOKE_PAY:
                invokeUnionPaySdk();
                break;
            case MSG_SET_PAY_PASSWORD:
                handleNoPayPassword();
                break;
            case MSG_HANDLE_KEY_ENTRANCE:
                handleKeyEntrance();
                break;
            case MSG_SHOW_PASSWORD_MISSING:
                showErrorDialog(getString(R.string.nfc_not_set_pay_password));
                break;
            default:
        }
    }

    /**
     * Any exception while starting the dialog is logged and swallowed, which leaves the activity
     * open with no further step.
     */
    private void downloadUnionTsm() {
        try {
            LogC.infoWithFlag("UnionPayActivity", "Begin to download the union tsm latest version.", false);
            Intent downloadIntent = new Intent(this, DownLoadDialogActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this, downloadIntent, REQUEST_DOWNLOAD_TSM);
        } catch (Exception e) {
            LogC.errorWithFlagRaw("UnionPayActivity", "Failed to invoke union tsm download activity.", false);
        }
    }

    /**
     * Values from the launch URI are read first and then replaced by non-empty extras. Example: a
     * URI query tn=A&frontUrl=B plus a frontUrl extra C gives frontUrl C and transaction number A,
     * unless the tn extra decrypts to a non-empty value, which then wins. getQueryParameter
     * returns null for a missing key, so a URI without tn leaves transactionNumber null.
     */
    private void invokeUnionPaySdk() {
        LogC.infoWithFlag("UnionPayActivity", "Begin to invoke the union pay tsm sdk.", false);
        SafeIntent data = new SafeIntent(getIntent());
        Uri uri = data.getData();
        if (uri != null) {
            try {
                transactionNumber = uri.getQueryParameter("tn");
                frontUrl = uri.getQueryParameter("frontUrl");
            } catch (UnsupportedOperationException exception) {
                LogC.errorWithFlagRaw("UnionPayActivity", "jumpToUnionPay UnsupportedOperationException.", false);
            }
        }

        if (!TextUtils.isEmpty(data.getStringExtra("frontUrl"))) {
            frontUrl = data.getStringExtra("frontUrl");
        }
        if (!TextUtils.isEmpty(data.getStringExtra("tn"))) {
            String encryptTnValue = data.getStringExtra("tn");
            // Only a non-empty decrypted value replaces the transaction number; the raw extra is
            // never used as is.
            if (!TextUtils.isEmpty(ParamsEncryptUtil.decrypt(encryptTnValue))) {
                transactionNumber = ParamsEncryptUtil.decrypt(encryptTnValue);
            }
        }

        if (!TextUtils.isEmpty(data.getStringExtra("title"))) {
            title = data.getStringExtra("title");
        }
        try {
            LogC.infoWithFlag("UnionPayActivity", "Begin To Invoke China Union Pay SDK", false);
            // 拉起银联pay，支付结果通过onActivityResult返回
            UPPayAssistEx.startSEPay(this, null, null, transactionNumber, PAY_MODE_NORMAL, PAY_MODE_ALTERNATE);
            LogC.infoWithFlag("UnionPayActivity", "End To Invoke China Union Pay SDK", false);
        } catch (Exception exception) {
            LogC.errorWithThrowableFlag("UnionPayActivity", "Failed to invoke China Union Pay SDK", exception, false);
        }
    }

    /**
     * Passed to the web view as a method reference, so the allow list is fetched through Router
     * when the web view asks for it, not when the intent data is built.
     */
    public static List getWebViewUrlWhiteList() {
        return Router.getBaseBankCardManager(BaseCommonContext.getContext())
                .getUrlWhiteList();
    }

    /**
     * Runs on the thread pool from onCreate; the callback gets the activity's own cardList and
     * handler.
     */
    private void queryPayableCards() {
        CardInfoManager.getInstance(mContext)
                .queryPayableCards(new MyQueryPayableCardCallback(handler, cardList));
    }

    /**
     * getIdentifier yields 0 when the style is not found, and in that case the default theme and
     * background are kept.
     */
    private void applyTranslucentTheme() {
        int id = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (id != 0) {
            LogC.infoWithFlag(LOG_TAG, "this is Adroid UI above EMUI3", false);
            setTheme(id);
            getWindow().setBackgroundDrawableResource(com.huawei.wallet.bankcard.R.color.transparent);
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the button, which finishes the
     * activity without setting a result.
     */
    private void showErrorDialog(String errorMessage) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(errorMessage);
        dialog.setNegativeButton(R.string.nfc_quick_pass_button_text,
                (dialog1, which) -> finish());
        dialog.show();
    }

    /**
     * When no card of group 1 was found, it falls back to
     * UPApkInstallOrUpdateUtil.isNeedAddCardBeforePay, and a false answer counts as having a card.
     * With a card, the branch where CommonUtil.isDeviceUnsupported is true goes through the NFC
     * step first, while the other branch goes straight to the update check.
     */
    private void handleKeyEntrance() {
        LogC.infoWithFlag(LOG_TAG, "keyEntrance:" + keyEntranceType, false);
        if (!hasAvailableCard) {
            hasAvailableCard = !UPApkInstallOrUpdateUtil.isNeedAddCardBeforePay(mContext);
        }

        if (!hasAvailableCard) {
            showErrorDialog(getString(R.string.bankcard_has_no_huawei_pay_bank_card));
        } else if (CommonUtil.isDeviceUnsupported()) {
            openNfcOrContinue();
        } else {
            checkUnionTsmInstalled();
        }
    }

    /**
     * Handles a cancelled download by checking again: if the update is no longer needed the SDK is
     * invoked, otherwise the activity finishes without a result.
     */
    public final void afterTsmDownload() {
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(getApplicationContext())) {
            invokeUnionPaySdk();
        } else {
            LogC.infoWithFlag("UnionPayActivity",
                    "Download the union tsm latest version successfully or user canceled the installation.", false);
            finish();
        }
    }

    /**
     * Returns null when there is no launch intent or no such extra, and loadFrontUrlInWebView then
     * uses its default name.
     */
    public final String getDicName() {
        final Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        return safeIntent.getStringExtra("UNION_PAY_DIC_NAME");
    }

    /**
     * The report is sent before branching, once for each non-null extras bundle. Status matching
     * ignores case, so "SUCCESS" counts as success. A null or unknown status is reported as a
     * failure for another reason and returned as RESULT_CANCELED. A null intent or null extras
     * finishes with no report and no result.
     */
    public final void handlePayResult(int requestCode, int resultCode, Intent data) {
        String payStatus;
        if (data == null) {
            LogC.infoWithFlag("UnionPayActivity", "The union pay result data is null", false);
            finish();
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            LogC.infoWithFlag("UnionPayActivity", "The union pay result data extras is null", false);
            finish();
            return;
        }
        payStatus = extras.getString("pay_result");
        reportPayResult(payStatus);
        if ("success".equalsIgnoreCase(payStatus)) {
            // On success with a frontUrl, loadFrontUrlInWebView sets RESULT_SUCCESS and finishes
            // the activity itself.
            if (!TextUtils.isEmpty(frontUrl)) {
                LogC.infoWithFlag("UnionPayActivity", "Pay succeed and load the frontUrl by the webview.", false);
                loadFrontUrlInWebView(frontUrl);
            } else {
                LogC.infoWithFlag("UnionPayActivity", "Pay succeed but the frontUrl is null", false);
                setResult(RESULT_SUCCESS);
                finish();
            }
        } else if ("fail".equalsIgnoreCase(payStatus)) {
            LogC.infoWithFlag("UnionPayActivity", "Pay failed", false);
            setResult(RESULT_FAILED);
            finish();
        } else if ("cancel".equalsIgnoreCase(payStatus)) {
            LogC.infoWithFlag("UnionPayActivity", "Pay canceled", false);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            LogC.infoWithFlag("UnionPayActivity",
                    "The onActivityResult requestCode is " + requestCode + " and the resultCode is " + resultCode,
                    false);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Entrance type 44 opens the web view without back navigation; every other type allows it.
     */
    public final boolean canGoBack() {
        return entranceType != 44;
    }

    /**
     * Only cards of group 1 count. When cardList is empty and CommonUtil.isDeviceUnsupported is
     * false, the non-pay card list is refreshed and the wallet card list is checked in the
     * callback instead. Each branch posts MSG_HANDLE_KEY_ENTRANCE; the sync branch does so from
     * inside its callback.
     */
    public final void checkAvailableCard() {
        if (cardList != null && !cardList.isEmpty()) {
            for (CardListItem card : cardList) {
                if (card.getCardGroup() == 1) {
                    hasAvailableCard = true;
                }
            }
            handler.sendEmptyMessage(MSG_HANDLE_KEY_ENTRANCE);
        } else {
            if (!CommonUtil.isDeviceUnsupported()) {
                LogC.infoWithFlag(LOG_TAG, "no pay has no bankcard ,start to synchronize", false);
                NonPayOperate.updateNonPayCardList(mContext, (result) -> {
                    List<BaseCardInfo> cardInfoList = WalletCardInfoManagerUtil.getCardList(mContext);

                    if (cardInfoList.isEmpty()) {
                        LogC.infoWithFlag(LOG_TAG, "card list is empty", false);
                        hasAvailableCard = false;
                    } else {
                        for (BaseCardInfo cardInfo : cardInfoList) {
                            if (cardInfo.getCardGroup() == 1) {
                                hasAvailableCard = true;
                            }
                        }
                    }
                    handler.sendEmptyMessage(MSG_HANDLE_KEY_ENTRANCE);
                });
            } else {
                hasAvailableCard = false;
                handler.sendEmptyMessage(MSG_HANDLE_KEY_ENTRANCE);
            }
        }
        LogC.infoWithFlag(LOG_TAG, "isHasAvailableCard", false);
    }

    /**
     * The activity reports RESULT_SUCCESS and finishes right after launching the web view, so the
     * caller does not wait for the page. An empty dictionary name falls back to
     * "WalletBase_UnionPay".
     */
    public final void loadFrontUrlInWebView(String url) {
        LogC.infoWithFlag("UnionPayActivity", "Begin to load the frontUrl by the webview . ", false);
        WalletWebViewIntentData walletIntent = new WalletWebViewIntentData();
        walletIntent.setUrl(url);
        walletIntent.setTitle(title);
        walletIntent.setCanGoBack(canGoBack());
        walletIntent.setUserAgent(" UnionPay/1.1 HUAWEIPAY");
        String dicName = getDicName();
        walletIntent.setDicName(TextUtils.isEmpty(dicName) ? "WalletBase_UnionPay" : dicName);
        walletIntent.setJsObjList(createJsInterfaces());
        walletIntent.setGetWebViewUrlWhiteListInterface(UnionPayActivity::getWebViewUrlWhiteList);
        // 拉起钱包本身的WebViewActivity加载frontUrl
        WalletWebViewActivity.launchWalletWebView(this, walletIntent);
        LogC.infoWithFlag("UnionPayActivity", "Success to load the frontUrl by the webview.", false);
        setResult(RESULT_SUCCESS);
        finish();
    }

    /**
     * keyEntranceType 0 gets an error dialog that ends the activity; any other value gets a dialog
     * that can open password setup.
     */
    public final void handleNoPayPassword() {
        if (keyEntranceType == 0) {
            showErrorDialog(getString(R.string.nfc_not_set_pay_password));
        } else {
            LogC.debugWithFlag("UnionPayActivity", "PayPassWord is not set", false);
            showSetPasswordDialog();
        }
    }

    /**
     * The description prefix is chosen by entranceType and the result fields by status, ignoring
     * case. Example: entranceType 45 with status "CANCEL" gives event and scene result "001",
     * internal code 10024, an empty external code and the description "bus card recharge
     * enterance: union pay canceled".
     */
    public final void reportPayResult(String payStatus) {
        String subEntranceDesc;

        HianalyticsSceneInfo reportInfo =
                BankHianalyticsUtil.createSceneInfo("Wallet_028002", null, 10);

        BankHianalyticsUtil.setStartTime(reportInfo);
        reportInfo.setEntrance(entranceType);

        if (entranceType == 43) {
            subEntranceDesc = "smkt walmart pass enterance: ";
        } else if (entranceType == 44) {
            subEntranceDesc = "kaiyuan fenvetix sf enterance: ";
        } else if (entranceType == 22) {
            subEntranceDesc = "wallet junlong enterance: ";
        } else if (entranceType == 45) {
            subEntranceDesc = "bus card recharge enterance: ";
        } else if (entranceType == 60) {
            subEntranceDesc = "petalpay caisher enterance: ";
        } else {
            subEntranceDesc = "other enterance: ";
        }

        if ("success".equalsIgnoreCase(payStatus)) {
            reportInfo.setEventResult("0");
            reportInfo.setSceneResult("0");
            reportInfo.setInternalErrcode(1);
            reportInfo.setExternalErrcode(String.valueOf(1));
            reportInfo.setEventResultDes(subEntranceDesc + "union pay success");
        } else {
            reportInfo.setEventResult("001");
            reportInfo.setSceneResult("001");
            reportInfo.setExternalErrcode("");
            if ("fail".equalsIgnoreCase(payStatus)) {
                reportInfo.setInternalErrcode(10016);
                reportInfo.setEventResultDes(subEntranceDesc + "union pay failed");
            } else if ("cancel".equalsIgnoreCase(payStatus)) {
                reportInfo.setInternalErrcode(10024);
                reportInfo.setEventResultDes(subEntranceDesc + "union pay canceled");
            } else {
                reportInfo.setInternalErrcode(10025);
                reportInfo.setEventResultDes(subEntranceDesc + "union pay failed other reason");
            }
        }

        BankHianalyticsUtil.reportSceneInfo(reportInfo);
    }

    /**
     * Choosing to set a password dismisses the dialog but leaves this activity open; cancelling
     * sets RESULT_CANCELED and finishes. Touches outside the dialog do not close it.
     */
    public final void showSetPasswordDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getResources().getString(R.string.nfc_not_set_pay_password));
        dialog.setPositiveButton(R.string.go_settings, (subDialog, which) -> {
            new PasswordSetManager(UnionPayActivity.this)
                    .startSetPassword(21940);
            subDialog.dismiss();
        });
        dialog.setNegativeButton(R.string.nfc_cancel, (subDialog, which) -> {
            setResult(RESULT_CANCELED);
            subDialog.dismiss();
            finish();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Request code 1001 is handled first and returns early. A download result of OK invokes the
     * SDK directly, while CANCELED checks the update need again, and a successful bank card
     * addition also invokes the SDK. Every other combination, including the SDK's own return, goes
     * to handlePayResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.infoWithFlag(LOG_TAG, "Begin to handle the union pay activity", false);
        super.onActivityResult(requestCode, resultCode, data);
        // result of the NFC open guide
        if (1001 == requestCode) {
            afterOpenNfc(resultCode);
            return;
        }

        if (REQUEST_DOWNLOAD_TSM == requestCode && resultCode == Activity.RESULT_OK) {
            LogC.infoWithFlag(LOG_TAG,
                    "Download the union tsm latest version successfully and invoke the union pay now.", false);
            invokeUnionPaySdk();
        } else if (REQUEST_DOWNLOAD_TSM == requestCode && resultCode == Activity.RESULT_CANCELED) {
            LogC.infoWithFlag(LOG_TAG, "doResult();", false);
            afterTsmDownload();
        } else if (REQUEST_ADD_BANK_CARD == requestCode && resultCode == Activity.RESULT_OK) {
            LogC.infoWithFlag(LOG_TAG, "add bank card successfully and invoke union pay now.", false);
            invokeUnionPaySdk();
        } else {
            LogC.error(LOG_TAG, "onActivityResult requestCode = " + requestCode + " : resultCode = " + resultCode);
            handlePayResult(requestCode, resultCode, data);
        }
    }

    /**
     * entranceType comes from the raw intent, and keyEntranceType comes through SafeIntent only
     * when that extra exists. The card query starts on a thread pool, and the rest of the flow
     * continues from its callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, "Begin to invoke the UnionPayActivity", false);
        super.onCreate(savedInstanceState);
        applyTranslucentTheme();
        Intent intent = getIntent();
        if (intent != null) {
            entranceType = intent.getIntExtra("key_enterance", 0);
            SafeIntent sre = new SafeIntent(getIntent());
            if (sre.hasExtra("keyEntrance")) {
                keyEntranceType = sre.getIntExtra("keyEntrance", 0);
            }
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryPayableCardInfos",
                this::queryPayableCards);
    }

    /**
     * Closes any open NFCTagGuideActivity instances through WalletActivityManager and releases the
     * SDK's memory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.debugWithFlag(LOG_TAG, "UnionPayActivity onDestroy", false);
        WalletActivityManager.finishActivitiesByClassName(NFCTagGuideActivity.class.getName());
        UPPayAssistEx.releaseMemory();
    }

    /**
     * Holds only a weak reference, so queued messages do not keep a destroyed activity alive; a
     * message that arrives after the activity is collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<UnionPayActivity> activityRef;

        public LocalHandler(UnionPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UnionPayActivity activity = activityRef.get();
            if (activity == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "activity is null", false);
                return;
            }
            activity.dispatchMessage(msg);
        }
    }

    /**
     * Static, and it holds only the handler and the shared list, not the activity itself.
     */
    public static class MyQueryPayableCardCallback implements QueryPayableCardCallback {
        public LocalHandler handler;

        public List<CardListItem> cardList;

        public MyQueryPayableCardCallback(LocalHandler handler, List<CardListItem> cardList) {
            this.handler = handler;
            this.cardList = cardList;
        }

        /**
         * Clears the list first so a repeated callback does not add duplicates. The returned cards
         * are kept only when ProductConfigUtil.isFeatureSupported is true; otherwise
         * checkAvailableCard sees an empty list and takes its sync path.
         */
        @Override
        public void queryPayableCardCallback(List<CardListItem> list) {
            LogC.infoWithFlag(LOG_TAG, "queryPayableCardInfos end", false);
            cardList.clear();
            if (ProductConfigUtil.isFeatureSupported()) {
                cardList.addAll(list);
            }

            if (handler != null) {
                handler.sendEmptyMessage(MSG_QUERY_CARDS);
            }
        }

        /**
         * Posts the same message as the success path so the flow continues; the shared list is
         * left as it was.
         */
        @Override
        public void queryPayableError(int code) {
            LogC.infoWithFlag(LOG_TAG, "queryPayableCardInfos end queryPayableErrorCode :" + code, false);
            if (handler != null) {
                handler.sendEmptyMessage(MSG_QUERY_CARDS);
            }
        }
    }
}
