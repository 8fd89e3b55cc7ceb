/*
 * Guides the user through adding a payment card linked to the bank account in `bankId`, from the
 * tap on the add button to the final dialog or page. A tap checks the network and asks for the
 * payment password. On success the flow runs `startAddCard`, then `onAddCardClick`, which checks
 * the account type and status, logs in or reuses a match code, then calls `checkCardStatus`. That
 * call either reports the existing card's status or starts the open-card service, whose steps come
 * back through `OpenCardCallback`. The `requestInFlight` flag blocks repeat taps. Each dialog's
 * numeric id decides what its positive, negative and back actions do in the alert callbacks.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.card.AddHuaweiPayCardUtil;
import com.huawei.wallet.business.paychange.function.card.service.PayChangeCardOpenServiceImp;
import com.huawei.wallet.business.paychange.function.card.tool.PayChangeCardManager;
import com.huawei.wallet.business.paychange.function.merge.ui.AddHuaweiCardLiteActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

public class PayChangeAddCardActivity extends CoinMultiCommonBaseActivity {
    /**
     * Dialog ids are passed to `showDialogTip` as the "what" value and matched again in the alert
     * callbacks, which compare against the same numbers written as literals.
     */
    public static final int DIALOG_ACTIVATE = 533;

    public static final int DIALOG_INFO = 530;

    public static final int DIALOG_RESTART = 531;

    public static final int DIALOG_UNFREEZE = 532;

    public static final int DIALOG_UPGRADE = 534;

    /**
     * These two open-card step codes, -109 and -121, make `handleOpenCardError` show the returned
     * text in an info dialog instead of silently ending.
     */
    public static final int ERROR_CODE_NOTICE_A = -109;

    public static final int ERROR_CODE_NOTICE_B = -121;

    /**
     * An open-card step equal to this value shows the stop-service dialog, not the generic error
     * handling.
     */
    public static final int ERROR_CODE_SERVICE_STOPPED = 900004;

    public static final String INTENT_KEY_FROM_SOURCE = "intent_key_from_source";

    public static final String LOG_TAG = "PayChangeAddCard";

    /**
     * Used both as the EID upgrade request code and as the upgrade dialog id, so a positive click
     * on dialog 529 leads to `jumpToEidPage`.
     */
    public static final int REQUEST_EID_UPGRADE = 529;

    /**
     * Request code for the NFC card-open page started in `checkNfcEnv`; a result other than
     * RESULT_OK closes this screen.
     */
    public static final int REQUEST_NFC_ENABLE = 40000;

    /**
     * A RESULT_OK for this request retries the add flow after clearing `requestInFlight`; any
     * other result finishes the activity.
     */
    public static final int REQUEST_VERIFY_ACCOUNT = 40001;

    /**
     * `onActivityResult` maps RESULT_OK to 1 and anything else to 2 before calling
     * `onNfcEnvResult`.
     */
    public static final int STATUS_FAILED = 2;

    public static final int STATUS_SUCCESS = 1;

    /**
     * Card matched to `bankId`, or null when none exists; `handleCardStatus` passes it to
     * re-binding.
     */
    public BaseCardInfo cardInfo;

    /**
     * Stays 0 until `checkCardStatus` finds a card, then holds that card's status for
     * `handleCardStatus`.
     */
    public int cardStatus = 0;

    /**
     * May be null when the intent lacks the extra, so callers turn an empty or null value into ""
     * before passing it on.
     */
    public String fromSource = "";

    /**
     * When true, `onAddCardClick` skips the account login and acts on `matchCode`.
     */
    public boolean isMatched = false;

    public ImageView midImage;

    /**
     * The field starts at -1, but `initIntent` replaces it with the intent value, which defaults
     * to 0. A value of 0 continues to the card check and anything else goes to `handleLoginError`.
     */
    public int matchCode = -1;

    public Button nfcAddBankCardButton;

    public TextView tipsText;

    /**
     * Holds this activity only through a weak reference, so a pending open-card result cannot keep
     * a closed screen alive.
     */
    public CommonCallBack openCardCallback = new OpenCardCallback(this);

    /**
     * Set when an add attempt starts so repeated taps are ignored. It is cleared on resume, on
     * login error, on open-card step 2 and just before each retry from `onActivityResult`.
     */
    public boolean requestInFlight = false;

    /**
     * These static helpers let the anonymous and nested classes below call this activity's
     * members.
     */
    public static void accessCheckCardStatus(PayChangeAddCardActivity payChangeAddCardActivity) {
        payChangeAddCardActivity.checkCardStatus();
    }

    public static void accessHandleLoginError(PayChangeAddCardActivity payChangeAddCardActivity, int i) {
        payChangeAddCardActivity.handleLoginError(i);
    }

    public static String accessBankId(PayChangeAddCardActivity payChangeAddCardActivity) {
        return payChangeAddCardActivity.bankId;
    }

    public static void accessStartAddCard(PayChangeAddCardActivity payChangeAddCardActivity) {
        payChangeAddCardActivity.startAddCard();
    }

    public static void accessShowCleanDialog(PayChangeAddCardActivity payChangeAddCardActivity, boolean z, int i) {
        payChangeAddCardActivity.showCleanDialog(z, i);
    }

    /**
     * Returns the value it just stored, not the previous one.
     */
    public static boolean accessSetRequestInFlight(PayChangeAddCardActivity payChangeAddCardActivity, boolean requestInFlight) {
        payChangeAddCardActivity.requestInFlight = requestInFlight;
        return requestInFlight;
    }

    private void initView() {
        this.nfcAddBankCardButton = (Button) findViewById(R.id.nfc_add_bank_card);
        this.tipsText = (TextView) findViewById(R.id.txt_add_card_tips);
        this.midImage = (ImageView) findViewById(R.id.mid_img);
        // Image sizing depends on the current configuration, so `onConfigurationChanged` runs it
        // again.
        ImageSizeMangerUtil.adjustImageSize(this, this.midImage);
    }

    /**
     * `z` is the outcome flag and `i` the open-card step: 4 asks for confirmation through dialog
     * 20000, and 1 reports that cleaning has finished.
     */
    private void showCleanDialog(final boolean z, final int i) {
        if (i == 4) {
            // `z` chooses between retry wording after a failed clean and the first prompt to
            // remove all bank cards.
            int id = z ? ResourceUtil.getStringId(this, "nfc_retry_clean") : ResourceUtil.getStringId(this, "nfc_remove_all_bankcard_tip");
            showDialogTip(20000, "", getResources().getString(id), getResources().getString(ResourceUtil.getStringId(this, "huaweipay_hcoin_use_flow_sure")), getResources().getString(ResourceUtil.getStringId(this, "huaweipay_hcoin_use_flow_cancel")), false);
        } else if (i == 1) {
            if (z) {
                ToastManager.showToast(this, ResourceUtil.getStringId(this, "nfc_clean_done"));
                // `isFinishOnDone` returns false in this class, so the activity stays open here
                // unless a subclass overrides it.
                if (isFinishOnDone()) {
                    finish();
                    return;
                }
                return;
            }
            // A failed clean re-enters with step 4, showing the confirmation with the retry
            // wording.
            showCleanDialog(true, 4);
        } else {
            LogPayChange.logWarn(LOG_TAG, "showCleanDialog other branch", false);
            if (isFinishOnDone()) {
                finish();
            }
        }
    }

    /**
     * Picks the guide image and tip text from two device checks. If the change feature is
     * supported, only the image differs by device. Otherwise an unsupported device gets the
     * no-double image and other devices get the non-pay image, both with the normal tip.
     */
    private void initData() {
        if (PhoneFeatureUtil.isChangeFeatureSupported()) {
            if (CommonUtil.isDeviceUnsupported()) {
                WalletImageLoader.loadImage(new WalletImageRequest("PayChangeAddCardActivity_initData_mid_img", this, this.midImage).setUrl(PayChangeCloudRes.addCardGuideImg));
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest("PayChangeAddCardActivity_initData_mid_img", this, this.midImage).setUrl(PayChangeCloudRes.addCardGuideNonPayImg));
            }
            this.tipsText.setText(R.string.paychange_add_pay_card_tips_change);
        } else if (CommonUtil.isDeviceUnsupported()) {
            WalletImageLoader.loadImage(new WalletImageRequest("PayChangeAddCardActivity_initData_mid_img", this, this.midImage).setUrl(PayChangeCloudRes.addCardGuideNoDoubleImg));
            this.tipsText.setText(R.string.paychange_add_pay_card_tips_normal_change);
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("PayChangeAddCardActivity_initData_mid_img", this, this.midImage).setUrl(PayChangeCloudRes.addCardGuideNonPayImg));
            this.tipsText.setText(R.string.paychange_add_pay_card_tips_normal_change);
        }
    }

    /**
     * Any value other than 1 closes the screen; for example, a cancelled NFC page arrives as 2 and
     * calls `finish`.
     */
    private void onNfcEnvResult(int i) {
        boolean z = i == 1;
        LogPayChange.logMessage("PayChangeAddCard" + "check" + "AndOpenNFCEnvResult result " + (z ? "success" : "failed"), false);
        if (!z) {
            finish();
        }
    }

    private void checkNfcEnv() {
        // Acts only when the device check is true and NFC is off. If card opening is disabled, it
        // starts the card-open page for result 40000; otherwise it only calls the switch check and
        // ignores its return value.
        if (CommonUtil.isDeviceUnsupported() && !NfcUtil.isNfcOpened(this)) {
            if (!Router.getNFCOpenApi(this).isCardOpenEnabled(this)) {
                Router.getNFCOpenApi(this).openCardPageForResult(this, 40, 40000);
            } else {
                NfcUtil.isNfcSwitchOn(this);
            }
        }
    }

    /**
     * Returns true only for a status outside the listed cases, which lets the add flow continue.
     * For example, "0" returns true, while "4" shows the canceling dialog with the bank name and
     * returns false.
     */
    private boolean checkAccountStatus() {
        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(this.bankId);
        // A missing status becomes "-1" so the string switch does not throw. That case returns
        // false with no dialog, which stops the flow silently.
        if (accountStatus == null) {
            accountStatus = "-1";
        }
        switch (accountStatus) {
            case "1":
                showAccountNotActivatedDialog();
                break;
            case "2":
                showDialogTip(530, getString(R.string.paychange_add_pay_card_error), getString(R.string.paychange_add_pay_card_status_two), getString(R.string.hwpay_about_know), null, false);
                break;
            case "3":
                showCardLockedDialog();
                break;
            case "4":
            case "5":
            case "7":
                showDialogTip(530, getString(R.string.paychange_add_pay_card_error), String.format(getResources().getString(R.string.paychange_more_add_pay_card_status_canceling), AccountManageUtil.getBankName(this, this.bankId)), getString(R.string.hwpay_about_know), null, false);
                break;
            case "-1":
                break;
            default:
                return true;
        }
        return false;
    }

    @HAInstrumented
    private void onAddCardButtonClick(View view) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.card_network_fail));
        } else {
            showPayPassPrompt();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void bindClickListener() {
        this.nfcAddBankCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayChangeAddCardActivity.this.onAddCardButtonClick(view);
            }
        });
    }

    public void init() {
        // The layout must be set before `initView` looks up views, and `initData` and
        // `bindClickListener` use the views that `initView` stores.
        setContentView(R.layout.activity_add_card_layout);
        showHead(R.string.paychange_add_card_title);
        initIntent();
        initView();
        initData();
        bindClickListener();
    }

    public void initIntent() {
        this.fromSource = new SafeIntent(getIntent()).getStringExtra("intent_key_from_source");
        this.isMatched = new SafeIntent(getIntent()).getBooleanExtra("isMatched", false);
        this.matchCode = new SafeIntent(getIntent()).getIntExtra("matchCode", 0);
    }

    /**
     * Runs one attempt at a time. On the upgrade branch and when `checkAccountStatus` returns
     * false, the flag stays set until `onResume` or an activity result clears it.
     */
    public void onAddCardClick() {
        if (!this.requestInFlight) {
            this.requestInFlight = true;
            LogPayChange.logWarn(LOG_TAG, " add button click ", false);
            // Account type "3" needs an upgrade first. For a CITIC bank the dialog id becomes 534,
            // which opens the manage page, in place of 529, which opens the EID page.
            if ("3".equals(MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId))) {
                String string = getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(), new Object[]{getString(R.string.paychange_bill_item_desc_change_card)});
                String string2 = getString(R.string.paychange_manage_status_upgrade);
                int i = REQUEST_EID_UPGRADE;
                if (MultiPayChangeAccountManage.getInstance().isCiticBank(this.bankId)) {
                    string = getString(R.string.paychange_not_support_upgrade_tip);
                    string2 = getString(R.string.paychange_view_detail);
                    i = DIALOG_UPGRADE;
                }
                showDialogTip(i, null, string, string2, getString(R.string.hwpay_cancel), false, true);
            } else if (checkAccountStatus()) {
                // The progress shown here is dismissed by `handleCardStatus`, by
                // `handleLoginError` or by the open-card callback.
                showProgress(this.mContext.getResources().getString(R.string.nfc_loading));
                LogPayChange.logWarn(LOG_TAG, " account is ready. isMatched = " + this.isMatched, false);
                if (this.isMatched) {
                    int i2 = this.matchCode;
                    if (i2 == 0) {
                        checkCardStatus();
                    } else {
                        handleLoginError(i2);
                    }
                } else {
                    // The login result comes back through `AccountLoginCallback`, and both
                    // outcomes are forwarded through the static access helpers.
                    NFCAccountManager.loginHwAccountDefault(BaseCommonContext.getContext().getApplicationContext(), false, new AccountLoginCallback() {
                        @Override
                        public void onLoginError(int i) {
                            PayChangeAddCardActivity.accessHandleLoginError(PayChangeAddCardActivity.this, i);
                        }

                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            PayChangeAddCardActivity.accessCheckCardStatus(PayChangeAddCardActivity.this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks up this bank's card among the pay-change cards. With no card it starts the third-party
     * open flow, which reports each step to `openCardCallback`; with a card it records the status.
     */
    public final void checkCardStatus() {
        this.cardInfo = new BaseCardInfo();
        PayChangeCardManager payChangeCardManager = new PayChangeCardManager();
        this.cardInfo = payChangeCardManager.findCardByIssuer(payChangeCardManager.getPayChangeCards(), this.bankId);
        if (this.cardInfo == null) {
            new PayChangeCardOpenServiceImp(null).startThirdPartyOpen(BaseCommonContext.getContext().getApplicationContext(), this.openCardCallback, TextUtils.isEmpty(this.fromSource) ? "" : this.fromSource, this.bankId);
            return;
        }
        this.cardStatus = this.cardInfo.getCardStatus();
        LogPayChange.logWarn(LOG_TAG, "coinCardCheck card status is " + this.cardStatus, false);
        // Posted to the UI thread so the status dialogs run there, whichever thread this is called
        // from, including the login callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayChangeAddCardActivity.this.handleCardStatus();
            }
        });
    }

    public final void jumpToEidPage() {
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(this.bankId);
        eidInfoBean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId));
        // The upgrade result returns under request code 529, where `onActivityResult` only logs
        // it.
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, REQUEST_EID_UPGRADE, eidInfoBean);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogPayChange.logWarn(LOG_TAG, "onActivityResult|requestCode = " + i + " resultCode = " + i2, false);
        // Routes each result by request code. Results 1001, 40000 and 40001 concern NFC and
        // account checks, 529 is the EID upgrade, and 12201 is the financial auth page started by
        // open-card step 6.
        if (1001 == i) {
            onNfcEnvResult(i2 == Activity.RESULT_OK ? 1 : 2);
        } else if (i == REQUEST_EID_UPGRADE) {
            if (i2 == 3009) {
                LogPayChange.logWarn(LOG_TAG, "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_SUCCESS", false);
            } else if (i2 == 3011) {
                LogPayChange.logWarn(LOG_TAG, "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_FAILED", false);
            }
        } else if (i == 40000) {
            if (i2 == Activity.RESULT_OK) {
                NfcUtil.isNfcSwitchOn(this);
            } else {
                finish();
            }
        } else if (i == 12201) {
            // Result 10 means the token was obtained, so the attempt restarts. The flag must be
            // cleared first, or `onAddCardClick` would ignore the call.
            if (i2 == 10) {
                LogPayChange.logWarn(LOG_TAG, "onActivityResult|getTokenSuccess|checkData", false);
                this.requestInFlight = false;
                onAddCardClick();
            } else if (i2 == 23) {
                finish();
            }
        } else if (i != 40001) {
            LogPayChange.logWarn(LOG_TAG, "onActivityResult|false branch.", false);
        } else if (i2 == Activity.RESULT_OK) {
            this.requestInFlight = false;
            onAddCardClick();
        } else {
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int i) {
        super.onAlertDialogKeyBack(i);
        LogPayChange.logWarn(LOG_TAG, "onAlertDialogKeyBack what is " + i, false);
        // Back on the restart, unfreeze or activate dialog closes the screen; back on other
        // dialogs only dismisses them.
        if (i == 531 || i == 532 || i == 533) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
        // A cancelled card-clearing confirmation is reported, then the finish check below still
        // runs.
        if (i == 20000) {
            AddHuaweiPayCardUtil.reportIssueCardProcess(this, "PayChangeDetailActivity", "remove_all_bank_card_canceled", System.currentTimeMillis());
        } else if (i == 532 || i == 533) {
            finish();
        }
        if (isFinishOnDone()) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        LogPayChange.logWarn(LOG_TAG, "AlertDialogPositiveClick what is " + i, false);
        super.onAlertDialogPositiveClick(i);
        // Routes by dialog id. 529 opens the EID upgrade and 20000 clears the bank card cache and
        // shows cleaning progress. 530 hides the dialog, 531 finishes, 532 and 533 open the bank
        // info page, and 534 opens the manage page.
        if (i == 529) {
            jumpToEidPage();
            if (isFinishOnDone()) {
                finish();
            }
        } else if (i == 20000) {
            LogPayChange.logWarn(LOG_TAG, "payChange add to huaweipay start clear card", false);
            FinancialRouter.getBankCardManager(BaseCommonContext.getContext().getApplicationContext()).clearCache();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayChangeAddCardActivity.this.showClearingProgress();
                }
            });
        } else if (i == 530) {
            hideDialogFragment();
            if (isFinishOnDone()) {
                finish();
            }
        } else if (i == 531) {
            finish();
        } else if (i == 532 || i == 533) {
            PaychangeJumpPageUtil.getInstance().jumpToConvergenceBankInfo(this, this.bankId);
            if (isFinishOnDone()) {
                finish();
            }
        } else if (i == 534) {
            PaychangeJumpPageUtil.getInstance().jumpToManagePage(this, this.bankId, LOG_TAG);
            if (isFinishOnDone()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The progress is cancelled first so a spinner does not outlive the screen.
        cancelProgress();
        LogPayChange.logWarn(LOG_TAG, "onBackPressed" + this.cardStatus, false);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ImageSizeMangerUtil.adjustImageSize(this, this.midImage);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogPayChange.logWarn(LOG_TAG, " onCreate ", false);
        init();
    }

    @Override
    public void onDestroy() {
        LogPayChange.logWarn(LOG_TAG, " onDestroy ", false);
        // Dropping the reference stops this screen from handing the callback to new open-card
        // requests; results already pending still check the weak reference and the finishing
        // state.
        if (this.openCardCallback != null) {
            this.openCardCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogPayChange.logWarn(LOG_TAG, "onPayPassVerifyFail errorCode = " + str, false);
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        LogPayChange.logWarn(LOG_TAG, " verify success. ", false);
        super.onPayPassVerifySuccess(str, i);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "LITE" bank id skips the normal add flow. It opens the lite add-card page
                // with the encrypted account number stored under "CGB", then closes this screen.
                if (StringUtil.isEqual("LITE", PayChangeAddCardActivity.accessBankId(PayChangeAddCardActivity.this))) {
                    LogPayChange.logWarn(LOG_TAG, "jumpAddCardActivity", false);
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setClass(PayChangeAddCardActivity.this.mContext, AddHuaweiCardLiteActivity.class);
                    safeIntent.putExtra("cardNum", CommonAegisAESManager.getInstance().encryptAegisPersistentString(MultiPayChangeAccountManage.getInstance().getAccountBankNum("CGB")));
                    safeIntent.putExtra("bankId", "LITE");
                    SafeStartActivityUtil.startContextActivity(PayChangeAddCardActivity.this.mContext, safeIntent);
                    PayChangeAddCardActivity.this.finish();
                    return;
                }
                PayChangeAddCardActivity.accessStartAddCard(PayChangeAddCardActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        LogPayChange.logWarn(LOG_TAG, " onResume ", false);
        super.onResume();
        // Checked on each resume, so returning from the NFC card-open page or from settings runs
        // the check again. Clearing the flag also re-enables the add button after any page opened
        // by the flow.
        checkNfcEnv();
        this.requestInFlight = false;
    }

    /**
     * 101 still starts the third-party open flow and 102 asks the user to restart the phone
     * through dialog 531, whose positive and back actions both finish the screen; any other code
     * closes the screen.
     */
    public final void handleLoginError(int i) {
        LogPayChange.logWarn(LOG_TAG, "account onLoginError errorCode = " + i, false);
        this.requestInFlight = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayChangeAddCardActivity.this.dismissProgress();
            }
        });
        if (i == 101) {
            new PayChangeCardOpenServiceImp(null).startThirdPartyOpen(this, this.openCardCallback, TextUtils.isEmpty(this.fromSource) ? "" : this.fromSource, this.bankId);
        } else if (i == 102) {
            showDialogTip(531, null, getString(ResourceUtil.getStringId(this, "bankcard_add_card_restart_phone")), getString(R.string.confirm), null, false, false);
        } else {
            finish();
        }
    }

    public boolean isFinishOnDone() {
        return false;
    }

    /**
     * Receives the open-card service's step code and text, and handles them on the UI thread only
     * while the activity is still alive.
     */
    public static class OpenCardCallback implements CommonCallBack<String, String> {
        public WeakReference<PayChangeAddCardActivity> mAct = null;

        public OpenCardCallback(PayChangeAddCardActivity payChangeAddCardActivity) {
            this.mAct = new WeakReference<>(payChangeAddCardActivity);
        }

        @Override
        public void onResult3(final int i, final String str, String str2) {
            LogPayChange.logWarn(LOG_TAG, "step :" + i + ",return " + str + ",decs =" + str2, false);
            PayChangeAddCardActivity act = this.mAct.get();
            // Only the cleared reference is checked before posting; the finishing and destroyed
            // state is checked again when the posted task runs.
            if (act == null) {
                LogPayChange.logError(LOG_TAG, "callBack mAct == null or finished", false);
                return;
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayChangeAddCardActivity.OpenCardCallback.this.handleOpenCardResult(i, str);
                }
            });
        }

        /**
         * Dispatches by step. -1 shows the text or finishes when it is empty, and 4 or 1 go to the
         * clean dialog. 2 clears the flag and hands the result on, 5 finishes, and 6 starts
         * financial auth for 12201. 900004 shows the stop-service notice, and other codes go to
         * `handleOpenCardError`.
         */
        public final void handleOpenCardResult(int i, String str) {
            PayChangeAddCardActivity payChangeAddCardActivity = this.mAct.get();
            if (payChangeAddCardActivity == null || payChangeAddCardActivity.isFinishing() || payChangeAddCardActivity.isDestroyed()) {
                LogPayChange.logError(LOG_TAG, "callBack mAct == null or finished", false);
                return;
            }
            payChangeAddCardActivity.cancelProgress();
            if (i == -1) {
                if (!TextUtils.isEmpty(str)) {
                    payChangeAddCardActivity.showDialogTip(PayChangeAddCardActivity.DIALOG_INFO, "", str, payChangeAddCardActivity.getString(R.string.know_the_policy), null, false);
                } else {
                    payChangeAddCardActivity.finish();
                }
            } else if (i == 4 || i == 1) {
                // `Boolean.valueOf` yields true only for "true", ignoring case; any other text,
                // including null, counts as a failed clean.
                PayChangeAddCardActivity.accessShowCleanDialog(payChangeAddCardActivity, Boolean.valueOf(str).booleanValue(), i);
            } else if (i == 2) {
                PayChangeAddCardActivity.accessSetRequestInFlight(payChangeAddCardActivity, false);
                AddHuaweiPayCardUtil.handleAddCardResult(payChangeAddCardActivity, str, payChangeAddCardActivity.isFinishOnDone());
            } else if (i == 5) {
                payChangeAddCardActivity.finish();
            } else if (i == 6) {
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(payChangeAddCardActivity.mContext, FinancialAuthActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(payChangeAddCardActivity, intent, 12201);
            } else if (i == PayChangeAddCardActivity.ERROR_CODE_SERVICE_STOPPED) {
                payChangeAddCardActivity.showDialogTip(PayChangeAddCardActivity.DIALOG_INFO, "", payChangeAddCardActivity.getString(R.string.bankcard_addcard_stop_service_message), payChangeAddCardActivity.getString(R.string.know_the_policy), null, false);
            } else {
                handleOpenCardError(payChangeAddCardActivity, i, str);
            }
        }

        /**
         * Other codes end the screen only when `isFinishOnDone` is true, so in this class they
         * leave it open with no message.
         */
        public final void handleOpenCardError(PayChangeAddCardActivity payChangeAddCardActivity, int i, String str) {
            if (i == PayChangeAddCardActivity.ERROR_CODE_NOTICE_B || i == PayChangeAddCardActivity.ERROR_CODE_NOTICE_A) {
                payChangeAddCardActivity.showDialogTip(PayChangeAddCardActivity.DIALOG_INFO, "", str, payChangeAddCardActivity.getString(R.string.know_the_policy), null, false);
            } else if (payChangeAddCardActivity.isFinishOnDone()) {
                payChangeAddCardActivity.finish();
            }
        }
    }

    /**
     * Maps the found card's status. 2 finishes, 3 shows the removing notice, 92 and 99 show the
     * locked dialog, and 93 and 94 re-bind the card. 95 to 98 show the in-progress notice, for
     * example status 96 gives dialog 530, whose positive click hides it. Any other status does
     * nothing beyond dismissing the progress.
     */
    public final void handleCardStatus() {
        cancelProgress();
        int i = this.cardStatus;
        if (i != 2) {
            if (i != 3) {
                switch (i) {
                    case 92:
                    case 99:
                        showCardLockedDialog();
                        return;
                    case 93:
                    case 94:
                        FinancialRouter.getBankCardManager(this.mContext).reBindCard(true, this.cardInfo);
                        if (isFinishOnDone()) {
                            finish();
                            return;
                        }
                        return;
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                        showDialogTip(530, "", getString(R.string.paychange_add_pay_card_ing), getString(R.string.hwpay_about_know), null, false);
                        return;
                    default:
                        return;
                }
            } else {
                showDialogTip(530, "", getString(R.string.paychange_add_pay_card_removing), getString(R.string.hwpay_about_know), null, false);
            }
        } else {
            finish();
        }
    }

    public final void dismissProgress() {
        cancelProgress();
    }

    public final void showClearingProgress() {
        showProgress(getString(ResourceUtil.getStringId(this, "nfc_cleaning")));
    }

    public final void retryAddCard() {
        onAddCardClick();
    }

    /**
     * Reports the click, re-checks NFC, then posts `onAddCardClick` through `retryAddCard` to the
     * UI thread, because the password callback posts this work there.
     */
    public final void startAddCard() {
        LogPayChange.logDebug(LOG_TAG, " add card bankId is: " + this.bankId, false);
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, this.bankId, "", "paychange_addcard_click_add_card");
        checkNfcEnv();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayChangeAddCardActivity.this.retryAddCard();
            }
        });
    }

    /**
     * Dialog 532's positive action opens the bank info page to unfreeze the account, while its
     * negative and back actions finish the screen.
     */
    public final void showCardLockedDialog() {
        showDialogTip(532, getString(R.string.paychange_add_pay_card_error), String.format(getResources().getString(R.string.paychange_more_add_pay_card_status_locked), AccountManageUtil.getBankName(this, this.bankId)), getString(R.string.paychange_to_unfreeze), getString(R.string.hwpay_about_know), false);
    }

    /**
     * Dialog 533 uses the same routing as 532, so activating opens the bank info page and the
     * other choices close the screen.
     */
    public final void showAccountNotActivatedDialog() {
        String title = AccountManageUtil.getBankName(BaseCommonContext.getContext(), this.bankId);
        String positiveText = getResources().getString(R.string.paychange_manage_activate_account);
        String negativeText = getResources().getString(R.string.wb_ok);
        showDialogTip(533, title, getResources().getString(R.string.bankcard_pay_change_account_not_activated), positiveText, negativeText, false);
    }
}
