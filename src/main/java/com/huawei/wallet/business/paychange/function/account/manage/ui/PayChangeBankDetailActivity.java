/*
 * Shows one linked bank account, chosen by the bankId intent extra, with its logo, opening outlet
 * and a masked card number, and sends taps to copy, reveal, pay, payment code and hotline actions.
 * The full number appears only after the inherited pay-password prompt succeeds. Both onResume and
 * a failed verification mask it again. The pay action checks feature support and account type, and
 * may first go through an upgrade dialog and the upgrade screen under request code 711. It then
 * hands the bankId to PayChangeCardPresenter, which receives this activity as its view.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.HeadErrorView;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class PayChangeBankDetailActivity extends CommonBaseActivity implements PayChangeBankDetailViewInterface, View.OnClickListener, PayChangeAddCardViewInterface {
    public static final String TAG = "PayChangeBankDetailActivity";
    /**
     * Serves as both the upgrade dialog id and the activity request code; startEidVerify passes
     * the literal 711, so the two values must stay equal.
     */
    public static final int ACTIVITY_UPGRADE_REQUEST = 711;
    public static final String TEL_PREFIX = "tel:";
    /**
     * Set once in onCreate from the bankId extra, and used as the key for every
     * MultiPayChangeAccountManage lookup in this class.
     */
    public String bankId;
    /**
     * Copy action, visible only while the full card number is shown.
     */
    public HwTextView copyButton;
    public HwTextView hotLineText;
    public ImageView imageView;
    public HeadErrorView mHeadErrorView;
    public HwTextView openText;
    public HwTextView payCodeText;
    public LinearLayout payLayout;
    /**
     * Look action that opens the pay-password prompt; visible only while the number is masked.
     */
    public HwTextView textView;
    /**
     * Holds either the masked number or, after verification, the full number grouped by fours; the
     * copy action copies whatever text it holds.
     */
    public HwTextView textView1;
    public ImageView mCodeImage;
    public LinearLayout mCodeLayout;
    public LinearLayout tipLayout;

    /**
     * Callback of the card status query started in showLoading. The Boolean is unboxed, so the
     * query must deliver a non-null value. When supported, it opens PayChangeAddCardActivity with
     * the bankId and with the account's card number encrypted through CommonAegisAESManager;
     * otherwise it shows the not-supported dialog.
     */
    public final void onHuaweiPaySupportResult(Boolean isHuaweiPaySupported) {
        LogPayChange.warn(TAG, "is Support HuaweiPay:" + isHuaweiPaySupported, false);
        if (isHuaweiPaySupported) {
            SafeIntent jumpShowIntent = new SafeIntent(new Intent());
            jumpShowIntent.setClass(PayChangeBankDetailActivity.this, PayChangeAddCardActivity.class);
            jumpShowIntent.putExtra("cardNum", CommonAegisAESManager.getInstance().encryptAegisPersistentString(MultiPayChangeAccountManage.getInstance().getAccountBankNum(this.bankId)));
            jumpShowIntent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityPlain(PayChangeBankDetailActivity.this, jumpShowIntent);
            return;
        }
        PayChangeCommonUtil.showNotSupportDialog(PayChangeBankDetailActivity.this.getContext());
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Opens the detail of a card that is already added, passing its aid, issuer id and group, with
     * jump_src set to card_detail. FLAG_ACTIVITY_NEW_TASK is added after addOnStackTopKey has
     * prepared the intent.
     */
    @Override
    public void showAddedCardInfo(BaseCardInfo baseCardInfo) {
        Intent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.addOnStackTopKey(this, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", baseCardInfo.getAid());
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", baseCardInfo.getBankIssuerId());
        // The group is turned into a string by concatenating it with an empty string, so group 2
        // becomes "2".
        intent.putExtra("card_group", baseCardInfo.getCardGroup() + "");
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * Hands the card to the bank card manager's reBindCard with its flag set to true, instead of
     * opening a screen here.
     */
    @Override
    public void showCardInfo(BaseCardInfo baseCardInfo) {
        FinancialRouter.getBankCardManager(this.mContext).reBindCard(true, baseCardInfo);
    }

    @Override
    public void showError(String errorMsg) {
        SecureKeyboardUtil.showErrorTip(PayChangeBankDetailActivity.this, errorMsg);
    }

    /**
     * Shows no loading UI: it queries card status and continues in onHuaweiPaySupportResult with
     * the answer.
     */
    @Override
    public void showLoading() {
        LogPayChange.warn(TAG, "jumpAddCardActivity", false);
        Router.getBaseBankCardManager(getContext()).queryCardStatus(isHuaweiPaySupported -> onHuaweiPaySupportResult(isHuaweiPaySupported));
    }

    /**
     * The checks run in order, and any failure ends the flow: feature support first, then account
     * type "3", which asks for an upgrade, then an empty account type. Only when all of them pass
     * is the open event reported and the card checked by PayChangeCardPresenter, which gets this
     * activity as both of its arguments.
     */
    public final void startPayProcess() {
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(this, null);
            LogPayChange.warn(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        if (TextUtils.equals(MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId), "3")) {
            // The dialog is keyed by ACTIVITY_UPGRADE_REQUEST, so its positive button reaches
            // startEidVerify through onAlertDialogPositiveClick.
            showDialogTip(ACTIVITY_UPGRADE_REQUEST, null, getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(), getString(R.string.wb_shua_ka)), getString(R.string.paychange_manage_status_upgrade), getString(R.string.hwpay_cancel), false, true);
            return;
        }
        if (StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId), true) && StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountType(this.bankId), true)) {
            LogPayChange.warn(TAG, "type is null", false);
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_accountmanage_detail_pay");
        new PayChangeCardPresenter(this, this).checkCard(this.bankId);
    }

    /**
     * Static accessors expose the bankId, the card number view and the private setCardNumVisible;
     * the Runnable in onPayPassVerifySuccess uses the last two.
     */
    public static String accessBankId(PayChangeBankDetailActivity activity) {
        return activity.bankId;
    }

    public static HwTextView accessCardNumView(PayChangeBankDetailActivity activity) {
        return activity.textView1;
    }

    public static void accessSetCardNumVisible(PayChangeBankDetailActivity activity, boolean visible) {
        activity.setCardNumVisible(visible);
    }

    /**
     * Result 3009 from the upgrade screen runs startPayProcess again, which reads the account type
     * afresh; 3011 and any other code are only logged. The base class receives every result
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_UPGRADE_REQUEST) {
            if (resultCode == 3009) {
                LogPayChange.warn(TAG, "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_FAILED", false);
                startPayProcess();
            } else if (resultCode == 3011) {
                LogPayChange.warn(TAG, "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_FAILED", false);
            } else {
                LogPayChange.warn(TAG, "onActivityResult requestCode = " + requestCode, false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        LogPayChange.warn(TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogNegativeClick(what);
    }

    /**
     * Only the upgrade dialog's positive button starts the upgrade flow; every dialog still
     * reaches the base handler.
     */
    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogPayChange.warn(TAG, "AlertDialogPositiveClick what is " + what, false);
        if (what == ACTIVITY_UPGRADE_REQUEST) {
            startEidVerify();
        }
        super.onAlertDialogPositiveClick(what);
    }

    /**
     * Repeated taps on the same view id, as judged by WalletDoubleClickUtil, are dropped, but both
     * paths still report the click to ViewClickInstrumentation. Copy takes textView1's current
     * text, which is the full grouped number, because copyButton is only visible after
     * verification.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.debug(TAG, "copyCardNum fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.bank_detail_num_btn) {
            LogPayChange.warn(TAG, "onClick|bank_detail_num_btn", false);
            AccountManageUtil.copyCardNum(this, this.mContext, this.textView1.getText().toString(), this.bankId);
        } else if (i == R.id.bank_detail_num_look) {
            LogPayChange.warn(TAG, "onClick|bank_detail_num_look", false);
            showPayPassPrompt();
        } else if (i == R.id.bank_detail_pay_layout) {
            LogPayChange.warn(TAG, "onClick|bank_detail_pay_layout", false);
            startPayProcess();
        } else if (i == R.id.bank_detail_code_layout) {
            LogPayChange.warn(TAG, "onClick|bank_detail_code_layout", false);
            PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_accountmanage_detail_qrcode");
            PaychangeJumpPageUtil.getInstance().jumpToPaymentCodeWithCheck(this, this.bankId);
        } else if (i == R.id.bank_detail_hot_line) {
            LogPayChange.warn(TAG, "onClick|bank_detail_hot_line", false);
            PayChangeCommonUtil.dialHotline(this, this.bankId);
        } else {
            LogPayChange.warn(TAG, "onClick|default", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Order matters here: the secure window setting is applied before content is set, and bankId
     * is read before initView and initData because both look it up. Listeners are attached last
     * because initView assigns the views they go on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.activity_bank_detail);
        this.bankId = new SafeIntent(getIntent()).getStringExtra("bankId");
        initView();
        initData();
        setClickListeners();
    }

    /**
     * Calls the base handler first, then masks the number again, with the view change posted
     * through runOnUiThread.
     */
    @Override
    public void onPayPassVerifyFail(String responseCode, VerifyPwdOrQuizResponse rsp) {
        LogPayChange.warn(TAG, "onPayPassVerifyFail errorCode = " + responseCode, false);
        super.onPayPassVerifyFail(responseCode, rsp);
        PayChangeBankDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayChangeBankDetailActivity.this.setCardNumVisible(false);
            }
        });
    }

    /**
     * Shows the full number only when the account has a non-empty one; otherwise the masked state
     * stays. The update is posted through runOnUiThread.
     */
    @Override
    public void onPayPassVerifySuccess(String cardNumber, int verifyType) {
        LogPayChange.warn(TAG, "DepositEvaluationResultActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(cardNumber, verifyType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountBankNum(PayChangeBankDetailActivity.this.bankId), true)) {
                    // Show the full card number in groups of four digits
                    PayChangeBankDetailActivity.accessCardNumView(PayChangeBankDetailActivity.this).setText(MultiPayChangeAccountManage.getInstance().getAccountBankNum(PayChangeBankDetailActivity.this.bankId).replaceAll("\\d{4}(?!$)", "$0 "));
                    PayChangeBankDetailActivity.accessSetCardNumVisible(PayChangeBankDetailActivity.this, true);
                }
            }
        });
    }

    /**
     * Masks the number before the base resume, so after leaving and returning to the screen, the
     * full number needs verification again.
     */
    @Override
    public void onResume() {
        setCardNumVisible(false);
        super.onResume();
    }

    // Masks the card number, keeping only the first and last four digits
    private String cardNumProtect(String accountBankNum) {
        // For 6222021234567890 this yields 6222 **** **** 7890. Null or empty input gives an empty
        // string, and non-empty input must have at least four characters for both substring calls.
        return TextUtils.isEmpty(accountBankNum) ? "" : accountBankNum.substring(0, 4) + " **** **** " + accountBankNum.substring(accountBankNum.length() - 4, accountBankNum.length());
    }

    /**
     * Opens the upgrade flow for this bankId under request code 711, and its result comes back to
     * onActivityResult.
     */
    private void startEidVerify() {
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(this.bankId);
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, 711, eidInfoBean);
    }

    /**
     * Attaches this activity to the five clickable views that onClick dispatches on.
     */
    private void setClickListeners() {
        this.copyButton.setOnClickListener(this);
        this.textView.setOnClickListener(this);
        this.hotLineText.setOnClickListener(this);
        this.payLayout.setOnClickListener(this);
        this.payLayout.setOnClickListener(this);
        this.mCodeLayout.setOnClickListener(this);
    }

    /**
     * Switches between two states. Visible shows copyButton and hides the look action; hidden does
     * the reverse and rewrites textView1 with the masked number. The visible branch leaves the
     * text alone, so callers set the full number first. Rule 16, RelativeLayout.START_OF, is
     * re-targeted on the look view's params for each state, and setLayoutParams applies the
     * change.
     */
    private void setCardNumVisible(boolean visible) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.textView.getLayoutParams();
        if (visible) {
            this.textView.setVisibility(View.GONE);
            this.copyButton.setVisibility(View.VISIBLE);
            layoutParams.addRule(16, R.id.bank_detail_num_btn);
        } else {
            this.textView.setVisibility(View.VISIBLE);
            this.copyButton.setVisibility(View.GONE);
            layoutParams.addRule(16, R.id.bank_detail_num_look);
            this.textView1.setText(cardNumProtect(MultiPayChangeAccountManage.getInstance().getAccountBankNum(this.bankId)));
        }
        this.textView.setLayoutParams(layoutParams);
    }

    /**
     * Fills in the masked number. It loads the bank logo when a URL exists, or else shows the head
     * error view (0 is View.VISIBLE). The opening outlet is set only when non-empty; otherwise the
     * layout's text is kept.
     */
    private void initData() {
        this.textView1.setText(cardNumProtect(MultiPayChangeAccountManage.getInstance().getAccountBankNum(this.bankId)));
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getBankLogoUrl(this.bankId), true)) {
            WalletImageLoader.loadImage(new WalletImageRequest("PayChangeBankDetailActivity_initData_bank_detail_card_view", this, this.imageView).setImageUrl(MultiPayChangeAccountManage.getInstance().getBankLogoUrl(this.bankId)));
        } else {
            this.mHeadErrorView.setLayoutVisibility(0);
        }
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getBankOpenOutlet(this.bankId), true)) {
            this.openText.setText(MultiPayChangeAccountManage.getInstance().getBankOpenOutlet(this.bankId));
        }
    }

    private void initView() {
        showHead(getResources().getString(R.string.paychange_bank));
        this.imageView = (ImageView) findViewById(R.id.bank_detail_card_view);
        this.textView1 = (HwTextView) findViewById(R.id.bank_detail_num);
        this.copyButton = (HwTextView) findViewById(R.id.bank_detail_num_btn);
        this.textView = (HwTextView) findViewById(R.id.bank_detail_num_look);
        this.openText = (HwTextView) findViewById(R.id.bank_detail_open);
        this.payLayout = (LinearLayout) findViewById(R.id.bank_detail_pay_layout);
        this.mCodeLayout = (LinearLayout) findViewById(R.id.bank_detail_code_layout);
        this.hotLineText = (HwTextView) findViewById(R.id.bank_detail_hot_line);
        this.mCodeImage = (ImageView) findViewById(R.id.bank_detail_code_image);
        this.payCodeText = (HwTextView) findViewById(R.id.abd_tv_paycode);
        this.mHeadErrorView = new HeadErrorView(findViewById(R.id.main_layout));
        this.tipLayout = (LinearLayout) findViewById(R.id.tip_ll);
        // Picks the tip background drawable for the light or dark theme.
        if (!BaseActionBarUtil.isDarkTheme(this)) {
            this.tipLayout.setBackground(getResources().getDrawable(R.drawable.shape_open_bank_detail_tip_bg));
        } else {
            this.tipLayout.setBackground(getResources().getDrawable(R.drawable.shape_open_bank_detail_tip_night_bg));
        }
        // Sets the action visibility and the masked state here, so setCardNumVisible runs before
        // initData writes the masked number again.
        updateLayoutVisibility();
        setCardNumVisible(false);
    }

    /**
     * When PhoneDeviceUtil.isOtherPhone is false, both layouts show if
     * CommonUtil.isDeviceUnsupported is true, and otherwise only the code layout shows. When
     * isOtherPhone is true, both layouts end up hidden.
     */
    public final void updateLayoutVisibility() {
        if (!PhoneDeviceUtil.isOtherPhone()) {
            if (CommonUtil.isDeviceUnsupported()) {
                this.payLayout.setVisibility(View.VISIBLE);
                this.mCodeLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.payLayout.setVisibility(View.GONE);
            this.mCodeLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.payLayout.setVisibility(View.GONE);
        this.mCodeLayout.setVisibility(View.VISIBLE);
        this.mCodeLayout.setVisibility(View.GONE);
    }
}
