/*
 * Shows the failure screen of a bank-card binding flow and routes the user onward from it.
 * onCreate inflates the layout, then readIntentData reads the issuer, card type, result code and
 * error extras and normalizes the error through handleBindError. initView then chooses which
 * buttons and links to show, based on entranceType 18, the operate type and the one-key repair
 * switch, and fills in the failure text. Click handlers finish this screen and, depending on the
 * operate type or flow, also close card input screens, start repair, dial a number or dispatch an
 * OOBE skip event; onDestroy recycles the decoded result bitmap.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.ClickSpan;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.http.impl.CrossDeviceMigrateBankCardServer;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpFullScreenActivity;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpHalfScreenActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.widget.InputCardNumActivityManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.ui.RepairActivity;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.activity.LinkNonPayCardActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

import java.util.Map;

public class CupBindCardResultActivity extends NFCBaseActivity
{
    public static final String TAG = "CupBindCardResultActivity";

    public static final String IS_MIGRATE_CARD_KEY = "is_migrate_card";
    public RelativeLayout resultLayout;

    public ImageView successIcon;

    public HwTextView bindCardResult;

    public HwTextView bindCardResultCode;

    public HwTextView bindCardResultDescTitle;

    public HwTextView bindCardResultDesc;

    public HwTextView bindCardResultReasonTitle;

    public HwTextView bindCardResultReason;

    public HwTextView bindCardResultSuggesTitle;

    public HwTextView bindCardResultSugges;

    public String issuerName;
    
    public String issuerId;

    /**
     * Read from the "card_type" extra, defaulting to 0; it is reported as the issuer type and as
     * "issue_type" in setReportData.
     */
    public int cardType;

    public int defaultCardType;

    /**
     * Holds the error after handleBindError, or after BlockExpUtil when a "blockErrorInfo" extra
     * exists; initView and the click handlers dereference it without a null check.
     */
    public ErrorInfo errorInfo;

    /**
     * Can be replaced in initView by the telephone button when the operate type is 6, so listeners
     * and text set after that point go to the telephone button.
     */
    public HwButton nextButton;

    public HwButton stepOverButton;
    
    public HwButton repairButton;

    public CheckBox repairCheckbox;

    public HwTextView repairTip;
    
    public HwTextView oobeSkipLink;
    
    public RelativeLayout oobeLayout;

    /**
     * When true, the title, description, reason and suggestion come from fixed control strings and
     * blockListSource instead of errorInfo.
     */
    public boolean isControl;

    public int blockListSource;

    /**
     * Kept as a field so onDestroy can recycle the bitmap that initView decoded.
     */
    public Drawable resultDrawable;

    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * Stays empty until the end of readIntentData, so the reports made inside handleBindError
     * during readIntentData still see the empty prefix.
     */
    public String biProcessPrefix = "";

    public String bindCardStartTimestamp;

    /**
     * A value of 0 marks the issue process as invalid, and reportBindCardAction then only logs
     * instead of reporting.
     */
    public long cardRequestId;
    
    /**
     * Set from OobeManager.isNewOobe in initView; for entrance type 18 it selects the new OOBE
     * layout over the old one.
     */
    public boolean isOobe = false;
    
    public int resultCode;

    public HwTextView oobeNextLink;
    
    public HwTextView oobeRetry;

    public int entranceType;

    public RelativeLayout oldOobeLayout;

    public HwTextView oobeNextLinkNew;
    
    public HwTextView oobeSkipLinkNew;

    /**
     * Must run before initView, which reads entranceType, isControl and errorInfo. The error from
     * the intent is normalized first; a block error, when present, then replaces it entirely.
     */
    private void readIntentData()
    {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        issuerId = safeIntent.getStringExtra("issuer_id");
        issuerName = safeIntent.getStringExtra("issuer_name");
        cardType = safeIntent.getIntExtra("card_type", 0);
        defaultCardType = 13;
        resultCode = safeIntent.getIntExtra("resultcode", 0);
        isControl = safeIntent.getBooleanExtra("isControl", false);
        blockListSource = safeIntent.getIntExtra("blockListSource", 0);
        cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        cardRequestId = cardBiInfo.getCardRequestId();
        entranceType = cardBiInfo.getEntranceType();
        bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
        // May be null if the extra is absent; handleBindError dereferences it.
        errorInfo = (ErrorInfo)safeIntent.getSerializableExtra("errorInfo");
        // At this point biProcessPrefix is still "", because the prefix is built only at the end
        // of this method.
        errorInfo = handleBindError(resultCode, issuerId, cardType, errorInfo);
        ErrorInfo blockErrorInfo =
                (ErrorInfo)safeIntent.getSerializableExtra("blockErrorInfo");
        // A block-list error overrides the normalized bind error, with blockListSource passed so
        // BlockExpUtil can fill it for that source.
        if (null != blockErrorInfo)
        {
            errorInfo = BlockExpUtil.fillErrorInfo(this, blockErrorInfo, blockListSource);
        }
        // For a start timestamp of "T" this gives "WalletProcess|BindCard|T|BindCard|", which
        // prefixes log and report entries.
        biProcessPrefix = "WalletProcess|BindCard|"
                + bindCardStartTimestamp
                + "|BindCard|";
    }
    
    /**
     * Sends one convergence report with the given state. It is skipped when the card request id is
     * 0, because no valid issue process exists to attach it to.
     */
    private void reportBindCardAction(String state) {
        if (0L == cardRequestId) {
            LogC.errorWithFlagRaw(TAG, biProcessPrefix +
                    "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = "
                    + cardRequestId, false);
            return;
        }
        ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, TAG, state, issuerName, issuerId,
             1, cardType);
    }

    /**
     * Order matters here: nextButton may be swapped for the telephone button before any listener
     * is attached, and visibility set for entrance 18 can be overridden further down.
     */
    private void initView()
    {
        resultLayout = (RelativeLayout)findViewById(R.id.ll_result);
        successIcon = (ImageView)findViewById(R.id.nfc_bind_card_success_fg);
        bindCardResult = (HwTextView)findViewById(R.id.bind_card_result);
        bindCardResultCode = (HwTextView)findViewById(R.id.bind_card_result_code);
        bindCardResultDescTitle = (HwTextView)findViewById(R.id.bind_card_result_desc_title);
        bindCardResultDesc = (HwTextView)findViewById(R.id.bind_card_result_desc);
        bindCardResultReasonTitle = (HwTextView)findViewById(R.id.bind_card_result_reason_title);
        bindCardResultReason = (HwTextView)findViewById(R.id.bind_card_result_reason);
        bindCardResultSuggesTitle = (HwTextView)findViewById(R.id.bind_card_result_sugges_title);
        bindCardResultSugges = (HwTextView)findViewById(R.id.bind_card_result_sugges);
        stepOverButton = (HwButton)findViewById(R.id.nfc_step_over_button);
        nextButton = (HwButton)findViewById(R.id.nfc_next_step_button);
        oobeNextLink = (HwTextView)findViewById(R.id.oobe_nfc_bind_card_next_link);
        oobeSkipLink = (HwTextView)findViewById(R.id.oobe_nfc_bind_card_skip_link);
        oldOobeLayout = (RelativeLayout)findViewById(R.id.old_oobe_layout);
        oobeRetry = (HwTextView)findViewById(R.id.oobe_bind_card_retry);
        oobeNextLinkNew = (HwTextView)findViewById(R.id.oobe_nfc_bind_card_next_link_new);
        oobeSkipLinkNew = (HwTextView)findViewById(R.id.oobe_nfc_bind_card_skip_link_new);
        repairButton = (HwButton)findViewById(R.id.repair_button);
        // Stays disabled until the repair checkbox is checked; see onRepairCheckedChanged.
        repairButton.setEnabled(false);
        repairTip = (HwTextView)findViewById(R.id.repair_tip);
        oobeLayout = (RelativeLayout)findViewById(R.id.oobe_layout);
        isOobe = OobeManager.isNewOobe();
        // entrance type 18: bind card started from the OOBE flow
        if (18 == entranceType)
        {
            // The new OOBE uses the separate oobeLayout with its own next and skip links; the old
            // OOBE shows the links inside oldOobeLayout.
            if (isOobe)
            {
                oobeNextLink.setVisibility(View.GONE);
                oobeSkipLink.setVisibility(View.GONE);
                oobeLayout.setVisibility(View.VISIBLE);
                oldOobeLayout.setVisibility(View.GONE);
            }
            else
            {
                oobeNextLink.setVisibility(View.VISIBLE);
                oobeSkipLink.setVisibility(View.VISIBLE);
                // Retry is offered only when the card is not under control, since a controlled
                // card fails again regardless.
                if (!isControl)
                {
                    oobeRetry.setVisibility(View.VISIBLE);
                }
                oobeLayout.setVisibility(View.GONE);
                oldOobeLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Operate type 6 is handled in handleOperateType by dialing a phone number, so a
            // step-over button and the dedicated telephone button are shown.
            if (6 == errorInfo.getOperateType())
            {
                stepOverButton.setVisibility(View.VISIBLE);
                nextButton = (HwButton)findViewById(R.id.nfc_telephone_button);
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        oobeRetry.setOnClickListener(view -> onOobeRetryClick(view));
        stepOverButton.setOnClickListener(view -> onStepOverClick(view));

        nextButton.setOnClickListener(view -> onNextStepClick(view));

        oobeNextLink.setOnClickListener(view -> onOobeNextClick(view));

        oobeNextLinkNew.setOnClickListener(view -> onOobeNextNewClick(view));

        repairCheckbox = (CheckBox)findViewById(R.id.repair_checkbox);
        repairCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onRepairCheckedChanged(buttonView, isChecked));

        repairButton.setOnClickListener(view -> onRepairClick(view));

        resultLayout.setVisibility(View.VISIBLE);
        // Clears any image resource so only the background drawable set below is visible.
        successIcon.setImageResource(0);

        Bitmap bitmap = BpDecodeUtil.decodeResource(getResources(), R.drawable.ic_done_gray);
        resultDrawable = new BitmapDrawable(bitmap);

        successIcon.setBackgroundDrawable(resultDrawable);

        oobeSkipLink.setOnClickListener(view -> onOobeSkipClick(view));

        oobeSkipLinkNew.setOnClickListener(view -> onOobeSkipNewClick(view));
        String result;
        // A controlled card gets a fixed "add failed" title, whatever the error says.
        if (isControl)
        {
            result = getString(R.string.bankcard_add_failed);
        }
        else
        {
            result = errorInfo.getTitle();
        }
        bindCardResult.setText(result);

        // The button text was set from the operate type in handleBindError.
        String context = errorInfo.getButtonText();
        LogC.info(TAG, "nextButton context is " + context);
        nextButton.setText(context);

        // When one-key repair is offered, the normal next action is hidden but its space kept, and
        // the repair checkbox, button and tip take its place.
        if (InputCardNumCupUtil.isShowOneKeyRepair())
        {
            repairCheckbox.setVisibility(View.VISIBLE);
            repairButton.setVisibility(View.VISIBLE);
            repairTip.setVisibility(View.VISIBLE);
            setNextVisibility(View.INVISIBLE);
        }
        else
        {
            setNextVisibility(View.VISIBLE);
        }
        
        // This runs after the OOBE branch above, so for entrance type 18 the old skip link ends up
        // visible even in the new OOBE case, where it was set to GONE.
        if (18 == entranceType)
        {
            oobeSkipLink.setVisibility(View.VISIBLE);
        }

        // The listener runs before every draw of the view, so the gravity follows whatever text is
        // set later, including the span text below.
        bindCardResultCode.getViewTreeObserver().
                addOnPreDrawListener(() -> adjustResultGravity());

        // Error code "-29" gets a sentence with an embedded FAQ link in place of the usual failure
        // details.
        if ("-29".equals(errorInfo.getErrorCode())) {
            String linkRet = getString(R.string.bankcard_download_uptsmaddon_network_disconnect,
                    getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc));
            SpannableString ss = new SpannableString(linkRet);
            // Finds where the FAQ description text sits inside the formatted string. If it starts
            // at 10 with length 3, the span covers 10 to 13.
            int indexFaq = ss.toString()
                    .indexOf(getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc));
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
            // added to the clickable range.
            ss.setSpan(
                    new ClickSpan(this, 0), indexFaq,
                    indexFaq + getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc)
                            .length(), 33);
            bindCardResultCode.setText(ss);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickSpan.
            bindCardResultCode.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            updateFailureView();
        }

        // Closes any OTP verification screens still open from this binding attempt, so going back
        // does not return to them.
        WalletActivityManager.finishActivitiesByClassName(
                VerifyOtpFullScreenActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(
                VerifyOtpHalfScreenActivity.class.getName());
    }

    /**
     * Reports the next-step action, then branches on operate type. Types -7, 1, 5, 7 and any
     * unknown type finish this screen and close the CUP input screens. Types 2 and 3 finish only
     * this screen, returning to the input screen. Types 4 and 6 contact the issuer's server or
     * dial a number and leave this screen open.
     */
    public final void handleOperateType(int operateType)
    {
        ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, this.getClass().getSimpleName(),
                "action_next_step", issuerName, issuerId,
                1, cardType);
        switch (operateType)
        {
            case -7:
                // fall through
            case 1:
                // fall through
            case 5:
                // fall through
            case 7:
                break;
            case 2:
                LogC.info(TAG, "BIND_FAIL_REINPUT_CARD_INFO");
                finish();
                return;
            case 3:
                LogC.info(TAG, "BIND_FAIL_REBIND");
                finish();
                return;
            case 4:
                BankCardUtil.contactToServerByIssuerId(issuerId);
                LogC.info(TAG, "BIND_FAIL_CONTACT_TO_SERVER");
                return;
            case 6:
                Context context = getApplicationContext();
                BankCardUtil.dialPhone(context, "95516");
                LogC.info(TAG, "BIND_FAIL_CONTACT_TO_UNIONPAY");
                return;
            default:
                LogC.infoWithFlag(TAG, "error operate type, jump to card list", false);
                finish();
                InputCardNumActivityManager.getInstance().finishActivitiesOf(
                        CupBindCardInputActivity.class);
                return;
        }
        finish();
        InputCardNumActivityManager.getInstance().finishActivitiesOf(
                CupBindCardInputActivity.class);
    }

    /**
     * Reports the failure, then maps the result code to a display error unless
     * CrossDeviceMigrateBankCardServer treats it as a retry error, in which case the passed error
     * is kept. In both cases the add-failed message and button text are derived from the final
     * operate type. The returned object is the one used for the whole screen.
     */
    public final ErrorInfo handleBindError(int resultCode, String unionIssuerId, int issuerType,
            ErrorInfo errorInfo)
    {
        reportBindCardAction("card_info_error");

        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardActivity",
                "next_step", "bindFailed",
                resultCode + "", issuerName, unionIssuerId, issuerType);
        if (!CrossDeviceMigrateBankCardServer.isRetryErrorCode(errorInfo))
        {
            errorInfo = ErrorInfoUtil.dealBindCardErrorCode(this, resultCode, errorInfo);
            InputCardNumCupUtil.reportAddCardFailure(resultCode, errorInfo, unionIssuerId, issuerType,
                    biProcessPrefix);
        }
        errorInfo.setAddFailedMessage(BankCardUtil.getAddFailedMessage(errorInfo.getOperateType()));
        errorInfo.setButtonText(BankCardUtil.getButtonText(errorInfo.getOperateType()));
        return errorInfo;
    }

    /**
     * Closes the screen that started the binding: the CUP input activity on unsupported devices,
     * otherwise the non-pay card link activity. It then finishes this screen.
     */
    public final void finishToCardEntry()
    {
        if (CommonUtil.isDeviceUnsupported()) {
            WalletActivityManager
                    .finishActivitiesByClassName(CupBindCardInputActivity.class.getName());
        } else {
            WalletActivityManager
                    .finishActivitiesByClassName(LinkNonPayCardActivity.class.getName());
        }
        finish();
    }

    /**
     * Skipping abandons binding, so this closes both this screen and the CUP card input screens.
     */
    @HAInstrumented
    public final void onStepOverClick(View view) {
        finish();
        InputCardNumActivityManager.getInstance().finishActivitiesOf(CupBindCardInputActivity.class);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The action depends entirely on the operate type chosen in handleBindError.
     */
    @HAInstrumented
    public final void onNextStepClick(View view) {
        handleOperateType(errorInfo.getOperateType());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Finishing returns to the previous screen in the OOBE flow.
     */
    @HAInstrumented
    public final void onOobeNextClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onOobeNextNewClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Ties the repair button's enabled and clickable state to the checkbox, so repair only starts
     * after the user has ticked it.
     */
    @HAInstrumented
    public final void onRepairCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogC.infoWithFlag(TAG, "onCheckedChanged.", false);
        if (isChecked) {
            repairButton.setClickable(true);
            repairButton.setEnabled(true);
        } else {
            repairButton.setClickable(false);
            repairButton.setEnabled(false);
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Logs the repair code, then starts RepairActivity with the issuer name and id and finishes
     * this screen so back navigation skips the failure.
     */
    @HAInstrumented
    public final void onRepairClick(View view) {
        BaseHianalyticsUtil.reportDescriptionWithLog("CupBindCardActivity", 2,
                "Report user repairment behavior,scenario:user click one key repair , resultCode:"
                        + RepairUtil.getRepairCode());
        SafeIntent repairIntent = new SafeIntent(new Intent(CupBindCardResultActivity.this,
                RepairActivity.class));
        repairIntent.putExtra("issuerName", issuerName);
        repairIntent.putExtra("issuerId", issuerId);
        SafeStartActivityUtil.startActivityPlain(CupBindCardResultActivity.this,
                (Intent) repairIntent);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Notifies the OOBE entrance page that OOBE was skipped through the event dispatcher, then
     * closes the binding screens.
     */
    @HAInstrumented
    public final void onOobeSkipClick(View view) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        EventDispatchManager.getInstance().dispatchEvent("OOBEEntranceActivity_Page",
                IEventType.TYPE_OOBE_SKIP_FINISH, safeIntent);
        finishToCardEntry();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the OOBE add-new-card screen. SINGLE_TOP with CLEAR_TOP reuses an existing instance
     * and clears activities above it, and the binding screens are closed afterwards.
     */
    @HAInstrumented
    public final void onOobeSkipNewClick(View view) {
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.oobe.ui.OOBEAddNewCardActivity");
        safeIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(CupBindCardResultActivity.this, safeIntent);
        finishToCardEntry();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Multi-line text is left-aligned so its lines stay flush; single-line text is centered.
     * Returning true lets the pending draw go ahead.
     */
    public final boolean adjustResultGravity() {
        if (bindCardResultCode.getText().toString().contains("\n")) {
            bindCardResultCode.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            bindCardResultCode.setGravity(Gravity.CENTER);
        }
        return true;
    }

    /**
     * A controlled card, or an error with a description, gets the full title-and-body breakdown.
     * Otherwise only the suggestion is shown in the single result line.
     */
    public final void updateFailureView() {
        if (isControl) {
            showFailureDetails();
            return;
        }
        if (TextUtils.isEmpty(errorInfo.getDescription())) {
            bindCardResultCode.setText(errorInfo.getSuggestion());
        } else {
            showFailureDetails();
        }
    }

    /**
     * Hides the single result line and shows the description, reason and suggestion pairs. For a
     * controlled card, the texts come from fixed strings and the block-list contact hint.
     */
    public void showFailureDetails() {
        bindCardResultCode.setVisibility(View.GONE);
        bindCardResultDescTitle.setVisibility(View.VISIBLE);
        bindCardResultDesc.setVisibility(View.VISIBLE);
        bindCardResultReasonTitle.setVisibility(View.VISIBLE);
        bindCardResultReason.setVisibility(View.VISIBLE);
        bindCardResultSuggesTitle.setVisibility(View.VISIBLE);
        bindCardResultSugges.setVisibility(View.VISIBLE);
        if (isControl) {
            bindCardResultDesc.setText(getString(R.string.bankcard_bind_card_fail));
            bindCardResultReason.setText(getString(R.string.bankcard_current_card_control_reason));
        } else {
            bindCardResultDesc.setText(errorInfo.getDescription());
            bindCardResultReason.setText(errorInfo.getReason());
        }
        if (isControl) {
            bindCardResultSugges.setText(BlockExpUtil.getContactHint(this, blockListSource));
        } else {
            bindCardResultSugges.setText(errorInfo.getSuggestion());
        }
    }

    /**
     * For entrance type 18 the button is always hidden and the OOBE next link takes the requested
     * visibility; elsewhere the roles are swapped.
     */
    public final void setNextVisibility(int visibility) {
        if (18 == entranceType)
        {
            LogC.infoWithFlag(TAG, "setNextVisibility nextButton gone", false);
            nextButton.setVisibility(View.GONE);
            oobeNextLink.setVisibility(visibility);
        }
        else
        {
            LogC.infoWithFlag(TAG, "setNextVisibility nextButton visible", false);
            nextButton.setVisibility(visibility);
            oobeNextLink.setVisibility(View.GONE);
        }
    }

    /**
     * Finishing returns to the previous screen so the user can try binding again.
     */
    @HAInstrumented
    public final void onOobeRetryClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * readIntentData must run before initView, which depends on the fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_bind_card_result_layout);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        showTitleText(getResources().getString(R.string.nfc_add_bank_card));
        readIntentData();
        initView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The casts hold because initView only assigns a BitmapDrawable. The background is cleared
        // after recycling, and the field nulled, so nothing draws a recycled bitmap.
        if (resultDrawable != null && ((BitmapDrawable)resultDrawable).getBitmap() != null
            && !((BitmapDrawable)resultDrawable).getBitmap().isRecycled())
        {
            ((BitmapDrawable)resultDrawable).getBitmap().recycle();
            if (successIcon != null)
            {
                successIcon.setBackground(null);
            }
            resultDrawable = null;
        }
        LogC.infoWithFlag(TAG, "onDestroy.", false);
    }

    /**
     * Adds the issuer and card type to the page report and marks it as a failed card opening, then
     * lets the convergence util add the card BI parameters.
     */
    @Override
    public void setReportData(Map<String, String> eventDataMap) {
        super.setReportData(eventDataMap);
        eventDataMap.put("issue_type", String.valueOf(cardType));
        eventDataMap.put("issue_id", issuerId);
        eventDataMap.put("isOpenCardSuccess", "false");
        ConvergenceBindCardReportUtils.fillReportParams(eventDataMap, cardBiInfo);
    }
}
