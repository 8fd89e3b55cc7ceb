/*
 * Shows the result of a bank card binding attempt on two paths, selected by the openHuaweiKey and
 * openPetalKey intent extras, where 1 leads to success views and 2 leads to error views. onCreate
 * inflates the layout, then parseIntentData reads the extras and builds a non-null errorInfo, then
 * initView picks which views to show from those fields, so the two calls must stay in that order.
 * The buttons on the screen either reopen an input screen, start repair, contact the issuer, dial,
 * or call exitBindFlow. exitBindFlow closes the input activities that led here before finishing
 * this one. Entrance type 18 swaps the next-step button for link views built in initOobeViews.
 */
package com.huawei.wallet.bankcard.convergence.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.ClickSpan;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.http.impl.CrossDeviceMigrateBankCardServer;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.ui.RepairActivity;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.activity.LinkNonPayCardActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Map;

/**
 * Keeps its view references and intent state in public mutable fields. View fields are only
 * assigned by the init method of the branch that runs, so views from a skipped branch, such as the
 * petal error views, stay null.
 */
public class PetalAndPayResultActivity extends BaseActivity {
    public static final String TAG = "PetalAndPayResultActivity";
    public HwTextView bindCardResultCode;
    public HwTextView bindCardResultDesc;
    public HwTextView bindCardResultDescTitle;
    public HwTextView bindCardResultReason;
    public HwTextView bindCardResultReasonTitle;
    public HwTextView bindCardResultSugges;
    public HwTextView bindCardResultSuggesTitle;
    public HwTextView petalBindCardErrorTitle;
    public HwTextView petalBindCardResultDesc;
    public HwTextView petalBindCardResultReason;
    public HwTextView petalBindCardResultSuggest;
    public HwTextView payBindCardErrorTitle;
    /**
     * onDestroy casts this to BitmapDrawable before recycling it, so any value stored here must be
     * a BitmapDrawable.
     */
    public Drawable bitmapDrawable;
    public TextView oobeNfcBindCardContinue;
    public boolean isHuaweiCard;
    /**
     * When true, initErrorTexts shows fixed control texts and a contact hint instead of the
     * contents of errorInfo.
     */
    public boolean isControl;
    /**
     * Passed to BlockExpUtil both when filling block error info and when building the contact
     * hint. It defaults to 0 when the extra is absent.
     */
    public int blockListSource;
    /**
     * 华为卡绑定结果
     */
    public int openHuaweiKey;
    /**
     * Petal卡绑定结果
     */
    public int openPetalKey;
    /**
     * nfc绑卡成功前景
     */
    public ImageView nfcBindCardSuccessFg;
    public HwTextView bindCardResult;
    public HwButton nfcNextStepButton;
    public HwImageView bindCardSuccessImg;
    public TextView bindCardSuccessHint;
    public CheckBox repairCheckbox;
    public HwButton repairButton;
    public HwTextView repairTip;
    public LinearLayout resultLayout;
    public LinearLayout petalResult;
    public HwColumnRelativeLayout nfcNextStepButtonLayout;
    public HwTextView payBindCardErrorIconButton;
    public HwTextView petalBindCardErrorIconButton;
    public HwTextView oobeNfcBindCardNextLink;
    public HwTextView oobeNfcBindCardSkipLink;
    public TextView oobeNfcNextStepLinkNew;
    /**
     * These three fields and petalErrorInfo are only read from the intent when openPetalKey is 2.
     * Otherwise they stay null.
     */
    public String petalCardType;
    public String petalBankCode;
    public String petalBankName;
    public ErrorInfo petalErrorInfo;
    /**
     * Starts as a new instance so it is non-null before parseIntentData replaces it with the one
     * taken from the intent.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();
    /**
     * Built at the end of parseIntentData from the bind start timestamp in cardBiInfo. It is still
     * empty while handleBindError runs earlier in that same method.
     */
    public String biProcessPrefix = "";
    public boolean isOobeCompleted = false;
    /**
     * 入口类型
     */
    public int entranceType;
    /**
     * 绑定华为卡的信息
     */
    public String issuerId;
    public String issuerName;
    public int cardType;
    public int resultCode;
    /**
     * Fixed to 13 in parseIntentData. The error button action instead parses the fallback code
     * carried inside errorInfo.
     */
    public int fallbackCode;
    /**
     * 绑定华为卡失败的错误详情
     */
    public ErrorInfo errorInfo;

    /**
     * Picks the action for the error button from the fallback code. Codes 2 and 3 reopen the card
     * input screen in retry mode. Code 4 contacts the issuer by issuerId. Code 6 dials a fixed
     * number. Any other value, including the -1 returned when the code cannot be parsed, exits the
     * flow. For example, the code string "3" parses to 3, so the input screen is relaunched and
     * this screen finishes.
     */
    private void dealCupBindResult(int fallbackCodeValue) {
        LogC.info(TAG, "dealCupBindResult" + fallbackCodeValue);
        // Reported before the switch, so every click is counted whichever branch follows.
        ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, this.getClass().getSimpleName(), "action_next_step", this.issuerName, this.issuerId, 1, this.cardType);
        switch (fallbackCodeValue) {
            case 2: 
            case 3: {
                Intent intent = new Intent();

                // Uses the same device check as exitBindFlow, so the input screen reopened here is
                // the same one exitBindFlow would close.
                if (CommonUtil.isDeviceUnsupported()) {
                    intent.setClass(this, CupBindCardInputActivity.class);
                } else {
                    intent.setClass(this, LinkNonPayCardActivity.class);
                }
                // With REORDER_TO_FRONT, Android brings an existing instance of the input activity
                // forward instead of stacking a new one, and this result screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("open_retry", true);
                intent.putExtra("openPetalKey", this.openPetalKey);
                SafeStartActivityUtil.startActivityPlain(this, intent);
                this.finish();
                return;
            }
            case 4: {
                // Codes 4 and 6 return without finishing, so the user stays on this result screen
                // after contacting or dialing.
                BankCardUtil.contactToServerByIssuerId(this.issuerId);
                return;
            }
            case 6: {
                BankCardUtil.dial(this.getApplicationContext(), "95516");
                return;
            }
            default: {
                this.exitBindFlow();
            }
        }
    }

    /**
     * Reports the failure, replaces a null errorInfo with an empty one so the getters and
     * setButtonText below cannot hit null, and returns the result. For codes that are not retry
     * codes, it rewrites the info through ErrorInfoUtil on unsupported devices and reports the
     * add-card failure. The button text then comes from the fallback code. For example, "2" gives
     * the input-again text, and an unparsable code gives -1 and the got-it text.
     */
    private ErrorInfo handleBindError(int bindErrorCode, String cardIssuerId, int cardTypePara, ErrorInfo errorInfo) {
        ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, TAG, "card_info_error", this.issuerName, this.issuerId, 1, cardTypePara);
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardActivity", "next_step", "bindFailed", "" + bindErrorCode, this.issuerName, cardIssuerId, cardTypePara);
        ErrorInfo newErrorInfo = errorInfo;
        if (errorInfo == null) {
            newErrorInfo = new ErrorInfo();
        }
        // Retry error codes skip both the rewrite and the failure report, but still get button
        // text below.
        if (!CrossDeviceMigrateBankCardServer.isRetryErrorCode(newErrorInfo)) {
            if (CommonUtil.isDeviceUnsupported()) {
                newErrorInfo = ErrorInfoUtil.dealBindCardErrorCode(this, bindErrorCode, newErrorInfo);
            }
            InputCardNumCupUtil.reportAddCardFailure(bindErrorCode, newErrorInfo, cardIssuerId, cardTypePara, this.biProcessPrefix);
        }
        newErrorInfo.setButtonText(getErrorButtonText(StringUtil.parseInt(newErrorInfo.getFallbackCode(), -1)));
        return newErrorInfo;
    }

    /**
     * Wraps the launch intent in SafeIntent and copies its extras into fields. Both result keys
     * default to 0 when the extra is missing, and then neither failure branch runs.
     */
    private void parseIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        // entranceType is taken from cardBiInfo, so cardBiInfo must be read first.
        this.entranceType = this.cardBiInfo.getEntranceType();
        this.openHuaweiKey = intent.getIntExtra("openHuaweiKey", 0);
        this.openPetalKey = intent.getIntExtra("openPetalKey", 0);
        this.isHuaweiCard = intent.getBooleanExtra("isHuaweiCard", false);
        this.isControl = intent.getBooleanExtra("isControl", false);
        this.blockListSource = intent.getIntExtra("blockListSource", 0);
        if (this.openHuaweiKey == 2) {
            this.issuerId = intent.getStringExtra("issuer_id");
            this.issuerName = intent.getStringExtra("issuer_name");
            this.cardType = intent.getIntExtra("card_type", 0);
            this.resultCode = intent.getIntExtra("resultcode", 0);
            this.fallbackCode = 13;
            this.errorInfo = (ErrorInfo) intent.getSerializableExtra("errorInfo");
            ErrorInfo blockErrorInfo = (ErrorInfo) intent.getSerializableExtra("blockErrorInfo");
            // A block error takes precedence. In that case handleBindError is skipped and the
            // button text is whatever BlockExpUtil.fillErrorInfo provides.
            if (blockErrorInfo != null) {
                this.errorInfo = BlockExpUtil.fillErrorInfo(this, blockErrorInfo, this.blockListSource);
            } else {
                this.errorInfo = this.handleBindError(this.resultCode, this.issuerId, this.cardType, this.errorInfo);
            }
        }
        if (this.openPetalKey == 2) {
            this.petalCardType = intent.getStringExtra("petal_card_type");
            this.petalBankCode = intent.getStringExtra("petal_bank_code");
            this.petalBankName = intent.getStringExtra("petal_bank_name");
            // This may be null when the extra is absent. initView checks for that before it shows
            // the petal error views.
            this.petalErrorInfo = (ErrorInfo) intent.getSerializableExtra("PetalErrorInfo");
        }
        // The prefix is the fixed text "WalletProcess|BindCard|", then the start timestamp, then
        // "|BindCard|".
        StringBuilder sb = new StringBuilder();
        sb.append("WalletProcess|BindCard|");
        sb.append(this.cardBiInfo.getBindCardStartTimestamp());
        sb.append('|');
        sb.append("BindCard|");
        this.biProcessPrefix = sb.toString();
    }

    /**
     * The double-click guard is keyed on the next-step button id, so rapid repeated taps only
     * start the manual bind screen once. clickOnView runs in both branches, so analytics records
     * every tap. The card type string is mapped to a code before it is reported.
     */
    @HAInstrumented
    private void goToManualBindCard(View view) {
        if (!WalletDoubleClickUtil.isRepeatIntClick(R.id.nfc_next_step_button)) {
            ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, this.getClass().getSimpleName(), "action_up_step", this.petalBankName, this.petalBankCode, 1, InputCardNumCupUtil.mapCardTypeCode(this.petalCardType));
            Intent intent = new Intent(this, PetalManualBindCardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            this.finish();
            ViewClickInstrumentation.clickOnView(view);
        } else {
            LogC.debug(TAG, "click isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Same as goToManualBindCard, but guarded on the petal error icon button id. It also forwards
     * the issuer, card type, result code and errorInfo from the other path, along with open_retry,
     * to the manual bind screen.
     */
    @HAInstrumented
    private void goToManualBindCardWithError(View view) {
        if (!WalletDoubleClickUtil.isRepeatIntClick(R.id.petal_bind_card_error_icon_button)) {

            ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, this.getClass().getSimpleName(), "action_up_step", this.petalBankName, this.petalBankCode, 1, InputCardNumCupUtil.mapCardTypeCode(this.petalCardType));
            Intent intent = new Intent(this, PetalManualBindCardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("open_retry", true);
            intent.putExtra("openHuaweiKey", this.openHuaweiKey);
            intent.putExtra("issuer_id", this.issuerId);
            intent.putExtra("issuer_name", this.issuerName);
            intent.putExtra("card_type", this.cardType);
            intent.putExtra("resultcode", this.resultCode);
            intent.putExtra("errorInfo", this.errorInfo);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            this.finish();
            ViewClickInstrumentation.clickOnView(view);
        } else {
            LogC.debug(TAG, "click isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Closes the input activities that led here, chosen by which keys equal 2, then finishes
     * itself. Back, the home arrow, next step, and unknown fallback codes all end here.
     */
    public final void exitBindFlow() {
        if (this.openPetalKey == 2) {
            WalletActivityManager.finishActivityByName(PetalManualBindCardActivity.class.getName());
        }
        if (this.openHuaweiKey == 2) {
            if (CommonUtil.isDeviceUnsupported()) {
                WalletActivityManager.finishActivityByName(CupBindCardInputActivity.class.getName());
            } else {
                WalletActivityManager.finishActivityByName(LinkNonPayCardActivity.class.getName());
            }
        }
        this.finish();
    }

    /**
     * Maps a fallback code to button text: 1, 5, 7 and 8 give got-it, 2 gives input-again, 3 gives
     * rebind, and 4 and 6 give contact customer service. Any other code, including -1, falls
     * through to got-it.
     */
    public final String getErrorButtonText(int fallbackCode) {
        switch (fallbackCode) {
            case 1:
            case 5: 
            case 7: 
            case 8: {
                return this.getString(com.huawei.nfc.R.string.gotit);
            }
            case 2: {
                return this.getString(com.huawei.nfc.R.string.nfc_input_bank_card_info_again);
            }
            case 3: {
                return this.getString(com.huawei.nfc.R.string.nfc_rebind);
            }
            case 4: 
            case 6: {
                return this.getString(R.string.bankcard_repair_fail_contact_customer);
            }
        }
        return this.getString(com.huawei.nfc.R.string.gotit);
    }

    /**
     * Assigns repairButton and repairTip, so it must run before initRepairViews. It also assigns
     * the result code views that initErrorTexts writes to. The repair button starts disabled until
     * the checkbox enables it.
     */
    public final void initErrorViews() {
        this.resultLayout.setVisibility(View.VISIBLE);
        this.payBindCardErrorTitle = this.findViewById(R.id.pay_bind_card_error_title);
        if (CommonUtil.isDeviceUnsupported()) {
            this.payBindCardErrorTitle.setText(R.string.bankcard_fail_nfc_and_qr_title);
        } else {
            this.payBindCardErrorTitle.setText(R.string.bankcard_fail_qr_title);
        }
        this.bindCardResultCode = this.findViewById(R.id.bind_card_result_code);
        this.bindCardResultDesc = this.findViewById(R.id.bind_card_result_desc);
        this.bindCardResultReason = this.findViewById(R.id.bind_card_result_reason);
        this.bindCardResultSugges = this.findViewById(R.id.bind_card_result_sugges);
        this.bindCardResultDescTitle = this.findViewById(R.id.bind_card_result_desc_title);
        this.bindCardResultReasonTitle = this.findViewById(R.id.bind_card_result_reason_title);
        this.bindCardResultSuggesTitle = this.findViewById(R.id.bind_card_result_sugges_title);
        this.payBindCardErrorIconButton = this.findViewById(R.id.pay_bind_card_error_icon_button);
        this.repairButton = this.findViewById(R.id.repair_button);
        this.repairButton.setEnabled(false);

        this.repairTip = this.findViewById(R.id.repair_tip);
    }

    @HAInstrumented
    public final void onOobeNextClick(View view) {
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onOobeContinueClick(View view) {
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Posts the skip-finish event to the entrance page before finishing, so that page can react to
     * the skip.
     */
    @HAInstrumented
    public final void onOobeSkipClick(View view) {
        SafeIntent intent = new SafeIntent(new Intent());
        EventDispatchManager.getInstance().postEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, intent);
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Posts the same skip-finish event as the skip link, then finishes four activities by class
     * name string, then finishes itself.
     */
    @HAInstrumented
    public final void onOobeAddCardClick(View view) {
        EventDispatchManager.getInstance().postEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, new Intent());
        WalletActivityManager.finishActivityByName("com.huawei.wallet.oobe.presentation.main.OOBEAddNewCardActivity");
        WalletActivityManager.finishActivityByName("com.huawei.wallet.oobe.ui.OOBEAddOrSynCardActivity");
        WalletActivityManager.finishActivityByName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
        WalletActivityManager.finishActivityByName("com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity");
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs as a pre-draw listener before every draw of bindCardResultCode. Text containing a line
     * break is left-aligned, and single-line text is centered. It returns true so the draw goes
     * ahead.
     */
    public final boolean updateResultGravity() {
        if (this.bindCardResultCode.getText().toString().contains("\n")) {
            this.bindCardResultCode.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            this.bindCardResultCode.setGravity(Gravity.CENTER);
        }
        return true;
    }

    @HAInstrumented
    public final void onRepairCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LogC.debug(TAG, "onCheckedChanged.", false);
        // The repair button is only clickable and enabled while the checkbox is checked.
        this.repairButton.setClickable(isChecked);
        this.repairButton.setEnabled(isChecked);
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    /**
     * Logs the current repair code, opens RepairActivity with the issuer name and id, and finishes
     * this screen.
     */
    @HAInstrumented
    public final void onRepairClick(View view) {
        String resultCode = String.valueOf(RepairUtil.getRepairCode());
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "Report user repairment behavior,scenario:user click one key repair , resultCode:" + resultCode);
        SafeIntent repairActivityIntent = new SafeIntent(new Intent(this, RepairActivity.class));
        repairActivityIntent.putExtra("issuerName", this.issuerName);
        repairActivityIntent.putExtra("issuerId", this.issuerId);
        SafeStartActivityUtil.startActivityPlain(this, repairActivityIntent);
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * For entrance type 18, the next button is always hidden and the requested visibility goes to
     * the next link instead. For other types it goes to the button. The null checks are needed
     * because initView calls initRepairViews, and through it this method, before initOobeViews
     * assigns the link.
     */
    private void setNextButtonVisibility(int visible) {
        if (18 == this.entranceType) {
            LogC.debug(TAG, "setNextVisibility nextButton gone", false);
            this.nfcNextStepButton.setVisibility(View.GONE);
            if (this.oobeNfcBindCardNextLink != null) {
                this.oobeNfcBindCardNextLink.setVisibility(visible);
            }
        } else {
            LogC.debug(TAG, "setNextVisibility nextButton visible", false);
            this.nfcNextStepButton.setVisibility(visible);
            if (this.oobeNfcBindCardNextLink != null) {
                this.oobeNfcBindCardNextLink.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the screen from the two result keys: the success image when either key is 1, the
     * error views when openHuaweiKey is 2, the petal error or success views from openPetalKey, and
     * the card views hidden when both keys are 2. The OOBE views are set up last.
     */
    private void initView() {
        String payHint;
        this.nfcBindCardSuccessFg = this.findViewById(R.id.nfc_bind_card_success_fg);
        this.bindCardSuccessHint = this.findViewById(R.id.bind_card_success_hint);
        this.bindCardSuccessImg = this.findViewById(R.id.bind_card_success_img);
        if (this.openPetalKey != 1 && this.openHuaweiKey != 1) {
            this.nfcBindCardSuccessFg.setVisibility(View.GONE);
        } else {
            this.nfcBindCardSuccessFg.setImageResource(R.drawable.ic_success);
        }
        this.bindCardResult = this.findViewById(R.id.bind_card_result);
        this.nfcNextStepButton = this.findViewById(R.id.nfc_next_step_button);
        this.resultLayout = this.findViewById(R.id.ll_result);
        this.nfcNextStepButtonLayout = this.findViewById(R.id.nfc_next_step_button_layout);
        // The call order matters: the error views assign repairButton and the text views that
        // initRepairViews and initErrorTexts then use.
        if (this.openHuaweiKey == 2)  {
            if (CommonUtil.isDeviceUnsupported()) {
                this.bindCardResult.setText(R.string.bankcard_fail_nfc_and_qr_title);
            } else {
                this.bindCardResult.setText(R.string.bankcard_fail_qr_title);
            }
            this.initErrorViews();
            this.initRepairViews();
            this.initErrorTexts();
            payHint = this.errorInfo.getButtonText();
            // The error button with the fallback action is only shown when isHuaweiCard is false.
            if (!this.isHuaweiCard) {
                this.payBindCardErrorIconButton.setOnClickListener((view) -> {
                    // The fallback code is parsed again on each click from the current errorInfo.
                    this.dealCupBindResult(StringUtil.parseInt(this.errorInfo.getFallbackCode(), -1));
                    ViewClickInstrumentation.clickOnView(view);
                });
                this.payBindCardErrorIconButton.setVisibility(View.VISIBLE);
                this.payBindCardErrorIconButton.setText(payHint);
            }
        }
        this.petalResult = this.findViewById(R.id.petal_result);
        // The petal error views need a non-null petalErrorInfo, because showPetalErrorInfo reads
        // it without a check.
        if (this.openPetalKey == 2 && this.petalErrorInfo != null) {
            this.bindCardResult.setText(R.string.bankcard_fail_online_title);
            this.petalResult.setVisibility(View.VISIBLE);
            this.petalBindCardErrorTitle = this.findViewById(R.id.petal_bind_card_error_title);
            this.petalBindCardResultDesc = this.findViewById(R.id.petal_bind_card_result_desc);
            this.petalBindCardResultReason = this.findViewById(R.id.petal_bind_card_result_reason);
            this.petalBindCardResultSuggest = this.findViewById(R.id.petal_bind_card_result_suggest);
            this.petalBindCardErrorIconButton = this.findViewById(R.id.petal_bind_card_error_icon_button);
            petalUnBindSuccess();
        } else if (this.openPetalKey == 1) {
            // The success hint and guide image only show when the other path was not attempted,
            // that is, when openHuaweiKey is 0.
            if (this.openHuaweiKey == 0)  {
                this.bindCardSuccessHint.setText(this.getString(R.string.bankcard_success_online_des));
                this.bindCardSuccessHint.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest("BankcardMiddleGuideActivity_initView_guide_img", this, this.bindCardSuccessImg).setUrl(BankCardCloudRes.CONVERGENCE_GUIDE_PETAL_PAY_BG_IMAGE));
                this.bindCardSuccessImg.setVisibility(View.VISIBLE);
            }
            this.nfcNextStepButtonLayout.setVisibility(View.VISIBLE);
            this.bindCardResult.setText(this.getString(R.string.bankcard_success_online_title));
            this.nfcNextStepButton.setVisibility(View.VISIBLE);
            this.nfcNextStepButton.setText(this.getString(R.string.bank_card_credit_card_finish));
        }
        // When both paths failed, the petal success card and the result layout are hidden, and
        // only the error sections stay.
        if (this.openPetalKey == 2 && this.openHuaweiKey == 2) {
            HwAdvancedCardView cardView = this.findViewById(R.id.bind_petal_success_view);
            HwColumnRelativeLayout layoutView = this.findViewById(R.id.layout_bind_card_result);
            cardView.setVisibility(View.GONE);
            layoutView.setVisibility(View.GONE);
        }
        // Assigned after any listener set in petalUnBindSuccess, so this is the listener that
        // stays on nfcNextStepButton.
        this.nfcNextStepButton.setOnClickListener((view) -> {
            this.onNextStepClick(view);
        });
        this.initOobeViews();
    }

    /**
     * Reports the click, then exits the flow. For entrance type 18 it also finishes the entrance
     * activity by name.
     */
    @HAInstrumented
    private void onNextStepClick(View view) {
        LogC.info(TAG, "CupBindCardResultActivity next onClick.");
        ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, this.getClass().getSimpleName(), "action_next_step", this.issuerName, this.issuerId, 1, this.cardType);
        this.exitBindFlow();
        if (this.entranceType == 18) {
            WalletActivityManager.finishActivityByName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * When openHuaweiKey is 0, the petal error is the only result, so the method centers the
     * texts, removes the failure row, divider, bottom margin and backgrounds, shows a gray done
     * image, and turns the next button into a retry button. Otherwise the error icon button opens
     * manual bind with the other path's details. In both cases the petal error texts are filled.
     */
    private void petalUnBindSuccess() {
        if (this.openHuaweiKey == 0) {
            LinearLayout bindPetalSuccessLayout = this.findViewById(R.id.bind_petal_success_ll);
            ViewGroup.MarginLayoutParams bindPetalSuccessParams = (ViewGroup.MarginLayoutParams) bindPetalSuccessLayout.getLayoutParams();
            // Only the bottom margin is zeroed. The other three margins are kept from the layout.
            bindPetalSuccessParams.setMargins(bindPetalSuccessParams.leftMargin, bindPetalSuccessParams.topMargin, bindPetalSuccessParams.rightMargin, 0);
            bindPetalSuccessLayout.setLayoutParams(bindPetalSuccessParams);
            this.findViewById(R.id.bind_petal_fail_rl).setVisibility(View.GONE);
            this.findViewById(R.id.dashed_line).setVisibility(View.GONE);
            this.findViewById(R.id.bind_petal_fail_view).setBackgroundResource(R.color.transparent);
            this.petalBindCardResultDesc.setGravity(Gravity.CENTER);
            this.petalBindCardResultReason.setGravity(Gravity.CENTER);
            this.petalBindCardResultSuggest.setGravity(Gravity.CENTER);
            HwColumnLinearLayout errorLayout = this.findViewById(R.id.petal_bind_card_result_layout);
            LinearLayout.LayoutParams errorLayoutParams = (LinearLayout.LayoutParams) errorLayout.getLayoutParams();
            errorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            errorLayout.setLayoutParams(errorLayoutParams);
            HwAdvancedCardView bindPetalSuccessView = findViewById(R.id.bind_petal_success_view);
            bindPetalSuccessView.setBackgroundResource(R.color.transparent);
            this.nfcNextStepButtonLayout.setVisibility(View.VISIBLE);
            this.nfcBindCardSuccessFg.setVisibility(View.VISIBLE);
            this.nfcBindCardSuccessFg.setImageResource(R.drawable.ic_done_gray);
            this.nfcNextStepButton.setVisibility(View.VISIBLE);
            this.nfcNextStepButton.setText(R.string.nfc_retry);
            this.nfcNextStepButton.setOnClickListener((view) -> {
                this.goToManualBindCard(view);
            });
            this.petalBindCardErrorIconButton.setVisibility(View.GONE);
        } else {
            this.petalBindCardErrorIconButton.setOnClickListener((view) -> {
                this.goToManualBindCardWithError(view);
            });
        }
        this.showPetalErrorInfo();
    }

    /**
     * An empty description falls back to a default message in the single result code view.
     * Otherwise the code view is hidden and three title and value pairs show the description,
     * reason and suggestion.
     */
    private void showErrorDetails() {
        if (TextUtils.isEmpty(this.errorInfo.getDescription())) {
            this.bindCardResultCode.setText(ErrorInfoUtil.getDefaultErrorMessage(this.errorInfo));
        } else {
            this.bindCardResultCode.setVisibility(View.GONE);
            this.bindCardResultDesc.setVisibility(View.VISIBLE);
            this.bindCardResultReason.setVisibility(View.VISIBLE);
            this.bindCardResultSugges.setVisibility(View.VISIBLE);
            this.bindCardResultDescTitle.setVisibility(View.VISIBLE);
            this.bindCardResultReasonTitle.setVisibility(View.VISIBLE);
            this.bindCardResultSuggesTitle.setVisibility(View.VISIBLE);
            this.bindCardResultDescTitle.setText(R.string.bankcard_bind_card_fail_desc_title);
            this.bindCardResultDesc.setText(this.errorInfo.getDescription());
            this.bindCardResultReasonTitle.setText(R.string.bankcard_bind_card_fail_reason_title);
            this.bindCardResultReason.setText(this.errorInfo.getReason());
            this.bindCardResultSuggesTitle.setText(R.string.bankcard_bind_card_fail_sugges_title);
            this.bindCardResultSugges.setText(this.errorInfo.getSuggestion());
        }
    }

    /**
     * Does nothing unless entranceType is 18. When OobeManager reports the control open, the new
     * OOBE layout replaces the next and skip links and the button layout. Otherwise the links show
     * and that layout is hidden.
     */
    public final void initOobeViews() {
        if (18 != entranceType) {
            return;
        }
        RelativeLayout oobeLayout = this.findViewById(R.id.oobe_layout_new);
        this.oobeNfcBindCardNextLink = this.findViewById(R.id.oobe_nfc_bind_card_next_link);
        this.oobeNfcBindCardSkipLink = this.findViewById(R.id.oobe_nfc_bind_card_skip_link);
        this.oobeNfcBindCardContinue = oobeLayout.findViewById(R.id.oobe_nfc_bind_card_continue);
        this.oobeNfcNextStepLinkNew = oobeLayout.findViewById(R.id.oobe_nfc_next_step_link_new);
        this.isOobeCompleted = OobeManager.isWalletOobeControlOpen();

        if (18 == this.entranceType) {
            this.nfcNextStepButton.setVisibility(View.GONE);
            if (this.isOobeCompleted)  {
                this.oobeNfcBindCardNextLink.setVisibility(View.GONE);
                this.oobeNfcBindCardSkipLink.setVisibility(View.GONE);
                oobeLayout.setVisibility(View.VISIBLE);
                this.nfcNextStepButtonLayout.setVisibility(View.GONE);
            } else {
                this.oobeNfcBindCardNextLink.setVisibility(View.VISIBLE);
                this.oobeNfcBindCardSkipLink.setVisibility(View.VISIBLE);
                oobeLayout.setVisibility(View.GONE);
            }
        }
        // All four listeners are bound whichever layout was made visible, so each view is ready if
        // it is shown.
        this.oobeNfcBindCardNextLink.setOnClickListener((view) -> {
            this.onOobeNextClick(view);
        });
        this.oobeNfcBindCardContinue.setOnClickListener((view) -> {
            this.onOobeContinueClick(view);
        });
        this.oobeNfcBindCardSkipLink.setOnClickListener((view) -> {
            this.onOobeSkipClick(view);
        });
        this.oobeNfcNextStepLinkNew.setOnClickListener((view) -> {
            this.onOobeAddCardClick(view);
        });
    }

    /**
     * Adds the gravity pre-draw listener first, so it applies on every branch. Control cases get
     * fixed texts. Error code "-29" gets a message with a clickable FAQ link. Everything else goes
     * to showErrorDetails.
     */
    public final void initErrorTexts() {
        this.bindCardResultCode.getViewTreeObserver().addOnPreDrawListener(() -> {
            return this.updateResultGravity();
        });
        if (this.isControl) {
            this.bindCardResultCode.setVisibility(View.GONE);
            this.bindCardResultDesc.setVisibility(View.VISIBLE);
            this.bindCardResultReason.setVisibility(View.VISIBLE);
            this.bindCardResultSugges.setVisibility(View.VISIBLE);
            this.bindCardResultDescTitle.setVisibility(View.VISIBLE);
            this.bindCardResultReasonTitle.setVisibility(View.VISIBLE);
            this.bindCardResultSuggesTitle.setVisibility(View.VISIBLE);
            this.bindCardResultDescTitle.setText(R.string.bankcard_bind_card_fail_desc_title);
            this.bindCardResultReasonTitle.setText(R.string.bankcard_bind_card_fail_reason_title);
            this.bindCardResultSuggesTitle.setText(R.string.bankcard_bind_card_fail_sugges_title);
            this.bindCardResultDesc.setText(this.getString(R.string.bankcard_bind_card_fail));
            this.bindCardResultReason.setText(this.getString(R.string.bankcard_current_card_control_reason));
            this.bindCardResultSugges.setText(BlockExpUtil.getContactHint(this, this.blockListSource));
            return;
        }
        if ("-29".equals(this.errorInfo.getErrorCode())) {
            int contentId = R.string.bankcard_download_uptsmaddon_network_disconnect;
            String contentDescription = this.getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);
            // The link description is formatted into the message, and its position in the result
            // is found so the click span can cover exactly that text.
            String content = this.getResources().getString(contentId, new Object[]{contentDescription});
            SpannableString faqLink = new SpannableString(content);
            int faqIndex = faqLink.toString().indexOf(contentDescription);
            ClickSpan faqClickSpan = new ClickSpan(this, 0);
            faqLink.setSpan(faqClickSpan, faqIndex, faqIndex + contentDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.bindCardResultCode.setText(faqLink);
            // The span only receives taps when a LinkMovementMethod is set on the TextView.
            this.bindCardResultCode.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.showErrorDetails();
        }
    }

    /**
     * Each text is set and made visible only when non-empty, so missing fields keep whatever
     * visibility the layout gives them.
     */
    public final void showPetalErrorInfo() {
        this.petalBindCardErrorTitle.setText(R.string.bankcard_fail_online_title);
        if (!TextUtils.isEmpty(this.petalErrorInfo.getDescription())) {
            this.petalBindCardResultDesc.setText(this.petalErrorInfo.getDescription());
            this.petalBindCardResultDesc.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.petalErrorInfo.getReason())) {
            this.petalBindCardResultReason.setText(this.petalErrorInfo.getReason());
            this.petalBindCardResultReason.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.petalErrorInfo.getSuggestion())) {
            this.petalBindCardResultSuggest.setText(this.petalErrorInfo.getSuggestion());
            this.petalBindCardResultSuggest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are bound before the visibility decision. When the error is repairable, the repair
     * controls show and the next button becomes INVISIBLE, which keeps its space in the layout.
     * Otherwise the next button is shown.
     */
    public final void initRepairViews() {
        this.repairCheckbox = this.findViewById(R.id.repair_checkbox);
        this.repairCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            this.onRepairCheckedChanged(compoundButton, isChecked);
        });
        this.repairButton.setOnClickListener((view) -> {
            this.onRepairClick(view);
        });
        if (InputCardNumCupUtil.isServiceErrorRepairable()) {
            this.repairCheckbox.setVisibility(View.VISIBLE);
            this.repairButton.setVisibility(View.VISIBLE);
            this.repairTip.setVisibility(View.VISIBLE);
            this.setNextButtonVisibility(View.INVISIBLE);
        } else {
            this.setNextButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before parseIntentData and initView, because initView looks up
        // views with findViewById.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_petal_and_pay_bind_card_result_layout);
        UiUtil.applyCurrentPadding(this.findViewById(R.id.root));

        this.showHead(this.getResources().getString(R.string.nfc_add_bank_card));
        this.parseIntentData();
        this.initView();
    }

    /**
     * Back and the home arrow both call exitBindFlow, so leaving by either route also closes the
     * input screens that led here.
     */
    @Override
    public void onBackPressed() {
        this.exitBindFlow();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        this.exitBindFlow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only when one exists and is not already recycled, and then clears
        // the image view background and the field.
        if (this.bitmapDrawable != null && ((BitmapDrawable)this.bitmapDrawable).getBitmap() != null && !((BitmapDrawable)this.bitmapDrawable).getBitmap().isRecycled()) {
            ((BitmapDrawable)this.bitmapDrawable).getBitmap().recycle();
            if (this.nfcBindCardSuccessFg != null) {
                this.nfcBindCardSuccessFg.setBackground(null);
            }
            this.bitmapDrawable = null;
        }
        LogC.debug(TAG, "onDestroy.", false);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Adds the bind card BI fields from cardBiInfo to the base report data.
        ConvergenceBindCardReportUtils.fillReportParams(reportData, this.cardBiInfo);
    }
}
