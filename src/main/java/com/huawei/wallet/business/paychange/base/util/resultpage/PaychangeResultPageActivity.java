/*
 * Displays a success or failure outcome page driven entirely by intent extras: a head title,
 * result and description texts, a success flag, an error code, a code message, a source and a bank
 * id. onCreate reads them in initData, and then initView builds the page. Most branches compare
 * head with localized string resources. Failures that carry a code message use the three-section
 * view. Error codes in the read-only set turn part of the text into a link that reaches the manage
 * page through performOneProtocolClick. The end button, the back key and the home arrow can each
 * route to the loan borrow page when head is the loan confirm title.
 */
package com.huawei.wallet.business.paychange.base.util.resultpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.resultview.ResultThreeSectionView;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanBorrowActivity;
import com.huawei.wallet.business.paychange.function.util.ErrorCodeManager;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroAdManager;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * Implements ClickCallBackListener so that it can be passed to setClickableLicenseText as the
 * handler for the link text.
 */
public class PaychangeResultPageActivity extends CommonBaseActivity implements ClickCallBackListener, View.OnClickListener
{
    private static final String HEAD_KEY = "head";

    private static final String RESULT_KEY = "result";

    private static final String RESULT_DESC_KEY = "resultDesc";

    private static final String SUCCESS_KEY = "success";

    private static final String ERROR_CODE_KEY = "errorCode";

    private static final String CODE_MSG_KEY = "codeMsg";

    private static final String SOURCE_KEY = "source";

    private static final String TAG = "PaychangeResultPageActivity";

    private LinearLayout resultPart;

    private View baseLayout;

    private ImageView resultImage;

    private TextView resultText;

    private TextView resultDescText;

    private HwButton endButton;

    private HwTextView bottomButton;

    private HwTextView customContent;

    private String head;

    private String result;

    private String resultDesc;

    private boolean success;

    private String errorCode;

    private String codeMsg;

    private String source;

    /**
     * Starts empty, but initData replaces it with whatever the bundle holds, which can be null;
     * readers therefore test it with TextUtils.isEmpty.
     */
    private String bankId = "";

    /**
     * Created only for a successful zero withdrawal in handleZeroResult.
     */
    private ZeroAdManager zeroAdManager = null;


    private ResultThreeSectionView threeSectionView;

    @HAInstrumented
    public static void onBottomButtonClick(PaychangeResultPageActivity activity, View view)
    {
        activity.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initData()
    {
        // With no extras every field keeps its default; success stays false, so the page renders
        // as a failure.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null)
        {
            this.head = bundle.getString(HEAD_KEY);
            this.result = bundle.getString(RESULT_KEY);
            this.resultDesc = bundle.getString(RESULT_DESC_KEY);
            this.success = bundle.getBoolean(SUCCESS_KEY);
            this.errorCode = bundle.getString(ERROR_CODE_KEY);
            this.codeMsg = bundle.getString(CODE_MSG_KEY);
            this.source = bundle.getString(SOURCE_KEY);
            this.bankId = bundle.getString("bankId");
        }
    }

    private void initView()
    {
        this.resultPart = (LinearLayout)findViewById(R.id.paychange_result_page_result_part);
        this.baseLayout = findViewById(R.id.base_layout);
        this.resultImage = (ImageView)findViewById(R.id.paychange_result_img);
        this.resultText = (TextView)findViewById(R.id.paychange_recharge_result_text);
        this.resultDescText = (TextView)findViewById(R.id.paychange_recharge_result_desc_text);
        this.endButton = (HwButton)findViewById(R.id.paychange_result_page_end);
        this.bottomButton = (HwTextView)findViewById(R.id.tv_bottom_btn);
        this.customContent = (HwTextView)findViewById(R.id.tv_custome_content);
        // Must run before bindResultListeners and dealWithAbnormalAccount, because it decides
        // whether the three-section view or resultDescText carries the description.
        initThreeSectionView();
        if (this.head != null)
        {
            showHead(this.head);
        }
        // updateButtonText may later replace this icon for the loan sign title.
        if (this.success)
        {
            this.resultImage.setImageResource(R.drawable.ic_successful_normal);
        }
        else
        {
            this.resultImage.setImageResource(R.drawable.ic_failure_normal);
        }
        // Order matters. handleZeroResult styles resultDescText and sets the button text.
        // updateButtonText may then override the text and icon. bindResultListeners fills in the
        // texts. dealWithAbnormalAccount comes last so the plain description does not overwrite
        // its link text.
        handleZeroResult();
        updateButtonText();
        bindResultListeners();
        dealWithAbnormalAccount();
        // When a screen reader is on, the result block takes focus and a delayed accessibility
        // event is sent for it.
        if (TalkBackUtils.isScreenReaderEnabled(this.mContext))
        {
            LogPayChange.logWarn(TAG,  "isScreenReaderEnable", false);
            this.resultPart.setFocusable(true);
            this.resultPart.requestFocus();
            TalkBackUtils.sendAccessibilityEventDelayed(this.resultPart);
        }
    }

    private void dealWithAbnormalAccount()
    {
        // Only failures whose error code is in SPECIAL_ERROR_CODES_READONLY get the link text.
        if (this.success || StringUtil.isEmpty(this.errorCode, true))
        {
            LogPayChange.logInfo(TAG,
                "dealWithAbnormalAccount| error code is null or success", false);
            return;
        }
        if (ErrorCodeManager.SPECIAL_ERROR_CODES_READONLY.contains(this.errorCode))
        {
            LogPayChange.logWarn(TAG,
                "dealWithAbnormalAccount| error code is account abnormal", false);
            String manageTitle = getResources().getString(R.string.paychange_manage_title);
            String accountAbnormalText = getResources().getString(R.string.paychange_result_page_account_abnormal,
                manageTitle);
            // Results reached from the red package flow use the bank-account wording; both strings
            // embed manageTitle, which becomes the clickable part.
            if (!TextUtils.isEmpty(this.source) && "red_package_to_result".equals(this.source))
            {
                accountAbnormalText = getResources().getString(
                    R.string.paychange_bank_account_result_page_account_abnormal, manageTitle);
            }
            // Mirrors initThreeSectionView: when a code message exists the description lives in
            // the three-section view, so the link goes into its suggestion text.
            if (TextUtils.isEmpty(this.codeMsg))
            {
                setClickableLicenseText(this.resultDescText, this, accountAbnormalText, manageTitle);
            }
            else
            {
                setClickableLicenseText(this.threeSectionView.getSuggestionTextView(), this,
                    accountAbnormalText, manageTitle);
            }
        }
    }

    private void navigateBack()
    {
        // Back and home-arrow handling only acts for the loan confirm title; any other head is
        // left to the default handling.
        if (TextUtils.isEmpty(this.head) || !getString(R.string.paychange_loan_comfirm_sure)
            .equals(this.head))
        {
            return;
        }
        jumpToLoanBorrow();
    }

    private void jumpToLoanBorrow()
    {
        // This error code only closes the page; any other code reopens the loan borrow page with
        // the FormEnd flag and bankId, then closes this one.
        if ("1033315".equals(this.errorCode))
        {
            finish();
        }
        else
        {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, CoinLoanBorrowActivity.class);
            safeIntent.putExtra("FormEnd", true);
            safeIntent.putExtra("bankId", this.bankId);
            safeIntent.setFlags(603979776);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            finish();
        }
    }

    private void updateButtonText()
    {
        // The first three titles always relabel the end button; the recharge and withdraw titles
        // do so only for error codes -1 or -11.
        if (getString(R.string.paychange_loan_sign_signconfirm_title).equals(this.head))
        {
            this.endButton.setText(getString(R.string.hwpay_about_know));
            if (this.success)
            {
                this.resultImage.setImageResource(R.drawable.ic_apply_shenpi);
            }
        }
        else if (getString(R.string.paychange_loan_comfirm_sure).equals(this.head))
        {
            this.endButton.setText(getString(R.string.hwpay_about_know));
        }
        else if (getString(R.string.paychange_manage_contact_address).equals(this.head))
        {
            this.endButton.setText(getString(R.string.hwpay_about_know));
        }
        else if ((getString(R.string.hwpay_recharge).equals(this.head)
            || getString(R.string.paychange_withdraw_head).equals(this.head))
            && (String.valueOf(-1).equals(this.errorCode)
            || String.valueOf(-11).equals(this.errorCode)))
        {
            this.endButton.setText(getString(R.string.hwpay_about_know));
        }
    }

    private void handleZeroResult()
    {
        LogPayChange.logWarn(TAG, "handleZeroResult head = " + this.head + " isSuccess = " + this.success, false);
        // A successful result under any of these three titles gets a 30sp primary-colour
        // description, ads loaded for bankId into baseLayout, and the visible thanks text.
        if ((TextUtils.equals(getString(R.string.paychange_zero_drawal), this.head) || TextUtils.equals(
            getString(R.string.paychange_withdrawal_deposit), this.head) || TextUtils.equals(
            getString(R.string.paychagne_subscribe_withdrawal_deposit_title), this.head)) && this.success)
        {
            this.resultDescText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_primary));
            this.resultDescText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
            this.zeroAdManager = new ZeroAdManager(this, this.baseLayout);
            this.zeroAdManager.loadAds(this.bankId);
            this.customContent.setVisibility(View.VISIBLE);
            // Locale.ENGLISH keeps the formatting of the inserted string independent of the device
            // locale.
            this.customContent.setText(String.format(Locale.ENGLISH,
                this.mContext.getResources().getString(R.string.paychange_zero_thanks_tips_new),
                this.mContext.getResources().getString(R.string.paychange_zero_buy)));
        }
        // Failures under these four titles relabel the end button; this list differs from the
        // success check above, adding the sign and buy titles and dropping the subscribe title.
        if ((TextUtils.equals(getString(R.string.paychange_zero_drawal), this.head) || TextUtils.equals(
            getString(R.string.paychange_withdrawal_deposit), this.head) || TextUtils.equals(
            getResources().getString(R.string.paychange_zero_sign_title), this.head) || TextUtils.equals(
            getResources().getString(R.string.paychange_zero_buy), this.head)) && !this.success)
        {
            this.endButton.setText(getString(R.string.hwpay_about_know));
        }
        // Only a successful zero sign keeps the bottom button, whose click goes through
        // onBottomButtonClick to onClick; every other case falls through and hides it.
        if (TextUtils.equals(getString(R.string.paychange_zero_sign_title), this.head) && this.success)
        {
            this.bottomButton.setVisibility(View.VISIBLE);
            this.bottomButton.setOnClickListener(view -> onBottomButtonClick(this, view));
            this.endButton.setText(getString(R.string.hwpay_about_know));
            return;
        }
        this.bottomButton.setVisibility(View.GONE);
    }

    private void initThreeSectionView()
    {
        this.threeSectionView = (ResultThreeSectionView)findViewById(R.id.paychange_result_three_section_view);
        // The three-section view stays hidden for successes and for failures without a code
        // message; otherwise it replaces resultDescText.
        if (this.success || TextUtils.isEmpty(this.codeMsg))
        {
            return;
        }
        this.threeSectionView.setVisibility(View.VISIBLE);
        this.resultDescText.setVisibility(View.GONE);
        this.threeSectionView.setResult(this.result, this.codeMsg, this.resultDesc);
    }

    private void jumpManageActivity(String str)
    {
        // Rapid repeated clicks on the same link text are ignored.
        if (WalletDoubleClickUtil.isRepeatStringClick(str))
        {
            LogPayChange.logDebugPair(TAG, "jumpManageActivity fast", false);
            return;
        }
        // The red package flow passes an empty source tag and closes this page after the jump;
        // other flows pass TAG and do not finish this page.
        PaychangeJumpPageUtil.getInstance().jumpToManagePage(this, TextUtils.isEmpty(this.bankId) ? "" : this.bankId,
            (TextUtils.isEmpty(this.source) || !"red_package_to_result".equals(this.source)) ? TAG : "");
        if (!TextUtils.isEmpty(this.source) && "red_package_to_result".equals(this.source))
        {
            finish();
        }
    }

    /**
     * 显示结果文本并设置结束按钮的点击处理
     */
    private void bindResultListeners()
    {
        this.resultText.setText(this.result);
        this.resultDescText.setText(this.resultDesc);
        // A non-empty head selects the navigation; otherwise the page just finishes. Analytics is
        // recorded on every click.
        this.endButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View view)
            {
                LogPayChange.logInfo(TAG,
                    "finish result page", false);
                if (!TextUtils.isEmpty(PaychangeResultPageActivity.this.head))
                {
                    if (PaychangeResultPageActivity.this.getString(R.string.paychange_loan_comfirm_sure)
                        .equals(PaychangeResultPageActivity.this.head))
                    {
                        PaychangeResultPageActivity.this.jumpToLoanBorrow();
                    }
                    else
                    {
                        String upgradeHeader = PaychangeResultPageActivity.this.getResources()
                            .getString(R.string.paychange_upgrade_header);
                        // Only a successful upgrade reports result code 3009 to the caller before
                        // finishing.
                        if (PaychangeResultPageActivity.this.success
                            && upgradeHeader.equals(PaychangeResultPageActivity.this.head))
                        {
                            PaychangeResultPageActivity.this.setResult(3009);
                        }
                        PaychangeResultPageActivity.this.finish();
                    }
                }
                else
                {
                    PaychangeResultPageActivity.this.finish();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super runs first; navigateBack may then open the loan borrow page for the loan confirm
        // title.
        super.onBackPressed();
        navigateBack();
    }

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        // Only the bottom button is handled here, and only for the zero sign title, while
        // analytics is reported for any view.
        if (R.id.tv_bottom_btn == view.getId())
        {
            LogPayChange.logWarn(TAG, "onClick head = " + this.head, false);
            if (TextUtils.equals(getString(R.string.paychange_zero_sign_title), this.head))
            {
                // Opens the sign list for bankId and closes the result page.
                ZeroUtil.jumpToSignListActivity(this.mContext, this.bankId);
                finish();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        LogPayChange.logInfo(TAG,  " RechargeActivity execute oncreate method", false);
        super.onCreate(bundle);
        setContentView(R.layout.paychange_result_page);
        // initData must come before initView, which reads every field it fills.
        initData();
        initView();
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        super.onHomeRetrunArrowClick();
        navigateBack();
    }

    @Override
    public void performOneProtocolClick(String str)
    {
        LogPayChange.logWarn(TAG, "performOneProtocolClick", false);
        // 第一个链接跳转到管理页面
        jumpManageActivity(str);
    }

    @Override
    public void performThreeProtocolClick(String str)
    {
        // The second and third links do nothing beyond logging.
        LogPayChange.logWarn(TAG, "performThreeProtocolClick", false);
    }

    @Override
    public void performTwoProtocolClick(String str)
    {
        LogPayChange.logWarn(TAG, "performTwoProtocolClick", false);
    }
}
