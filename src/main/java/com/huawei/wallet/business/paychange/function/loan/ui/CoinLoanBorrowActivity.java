/*
 * Runs a loan screen for one bank account. It reads the bank id and any cached sign-up and
 * repayment-plan data from the launching intent, fills the credit, rate and repayment rows from
 * per-bank preferences, and asks LoanBorrowPresenter for account, loan-record and
 * next-repayment-plan queries. Presenter callbacks store results in fields and move to the UI
 * thread before touching views. Several boolean flags are set by separate steps and combined in
 * isBorrowDisabled, so each step that changes one calls refreshBorrowButtonState afterwards. The
 * loading dialog closes only when both queryDone and accountQueryDone are true.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeBankMessageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.view.noticeview.AutoScrollNoticeView;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.create.common.BankConstant;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.util.NoticeServiceUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.loansign.view.LoanSignIntroduceActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;
import com.huawei.wallet.business.paychange.function.loan.model.PromotionInfo;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanBorrowPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.view.LoanContract;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoinLoanBorrowActivity extends BaseMvpActivity implements LoanContract.IBorrowView, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public static final String TAG = "CoinLoanBorrowActivity";

    public static final double interestRateConstant = 1.78;

    /**
     * Extra key for a parcelled CoinLoanRepayNextplanQueryResponse. When it is present,
     * initIntentData parses it directly instead of querying the next plan.
     */
    public static final String nextPlanInfoExtra = "NextplanInfo";

    /**
     * The value under this key is read into signStatus, not loanStatus. loanStatus only comes from
     * the next-plan response.
     */
    public static final String loanStatusExtra = "LoanStatus";

    /**
     * Key for the LoanSignInfo extra. The apply screen receives the same object under the literal
     * "LoanSignInfo", so both spellings must match.
     */
    public static final String loanSignInfoExtra = "LoanSignInfo";

    /**
     * Boolean extra read into fromSuccessPage at start and again in onNewIntent. When true,
     * onResume re-queries and back navigation goes to the main tab.
     */
    public static final String formEndExtra = "FormEnd";
    public static final String fromRepaySuccessExtra = "fromRepaySuccessPage";
    /**
     * Request code used when starting LoanRepayPlanApplyActivity. onActivityResult compares
     * against the literal 1001, so the two values must stay equal.
     */
    public static final int repayPlanRequestCode = 1001;
    /**
     * Request code for LoanRepayRecordActivity. A result of 10001 for it reopens the record
     * screen.
     */
    public static final int repayRecordRequestCode = 2000;

    /**
     * Keys every preference read, cache lookup and outgoing intent in this screen. It stays null
     * when the activity starts without extras.
     */
    public String bankId;

    public LoanBorrowPresenter loanPresenter;

    /**
     * Comes either from the intent or from showNextRepayPlan. parseNextPlanInfo dereferences it,
     * so it must be non-null before that call.
     */
    public CoinLoanRepayNextplanQueryResponse nextPlanResponse;

    /**
     * Starts from the intent and is replaced by the first LoanSignInfo of a successful account
     * query. Values "4" and "5" select special branches in the borrow logic.
     */
    public String signStatus;

    public LoanSignInfo loanSignInfo;
    public TextView availableCreditView;
    public TextView totalCreditView;
    public TextView interestRateView;
    public RelativeLayout discountLayout;
    public ImageView discountBg;
    public TextView discountTitle;
    public TextView discountDesc;
    public HwButton discountButton;
    public HwButton borrowButton;
    public TextView repayButton;
    public RelativeLayout borrowThisMonthLayout;
    public RelativeLayout matureThisMonthLayout;
    public RelativeLayout overdueThisMonthLayout;

    public TextView borrowThisMonthTime;

    public TextView borrowThisMonthAmount;

    public TextView matureThisMonthAmount;

    public TextView overdueThisMonthAmount;
    public TextView serviceByView;
    public PopupMenu moreMenu;

    public LinearLayout functionLayout;
    public ImageView functionImage;
    public TextView functionText;

    /**
     * Starts true. queryRepayStatus sets it false when a repayment status is cached, and
     * showLoanInfo sets it false when a loan record exists. Only a first borrow can show the
     * discount.
     */
    public boolean firstBorrow = true;

    public String promotionTitle;
    public String promotionContent;
    public String serviceBankName;
    public View overdueThisMonthLine;
    public View matureThisMonthLine;
    public ImageView interestDescIcon;
    public PopupWindow interestDescPopup;
    public TextView interestDescView;
    public ImageView messageIcon;
    public ImageView moreIcon;
    public TextView titleView;
    public AutoScrollNoticeView noticeView;
    public LinearLayout functionPart;
    public View dividerOne;
    public TextView availableCreditTitle;
    public TextView outOfDateProduct;
    public TextView borrowOutDateTips;
    public List<NextRepayDetails> overdueDetails;
    public List<NextRepayDetails> matureRepayDetails;
    public List<NextRepayDetails> nextRepayDetails;
    /**
     * The amount fields hold strings passed to centsToYuan. parseNextPlanInfo sets empty values to
     * "0", so the repayment rows never format an empty string.
     */
    public String overdueTotalAmount;
    public String nextRepayDate;
    public String nextRepayAmount;
    public String matureTotalAmount;
    /**
     * Next-plan loan status. "1" enables the repay link and raises the one-time tip; under
     * signStatus "4", "1" opens the repay dialog and "0" opens the sign-up introduction.
     */
    public String loanStatus;
    public String effectiveDate = "";
    public String repayStatus;

    /**
     * Both query flags start true so that hideProgressIfReady closes the dialog unless a caller
     * has cleared one of them before starting a query.
     */
    public boolean queryDone = true;

    public boolean accountQueryDone = true;

    public boolean fromSuccessPage = false;

    public boolean fromRepaySuccess = false;

    /**
     * Defaults to true so that refreshBorrowStatus takes the record branch until a loan query
     * reports no records.
     */
    public boolean hasLoanRecord = true;

    public boolean overdue = false;

    /**
     * When any of these flags is true, the borrow button is disabled through isBorrowDisabled.
     */
    public boolean noticeShown;
    public boolean borrowDisabled;
    public boolean remainAmountZero;
    public boolean accountSuspended;
    public boolean repayReviewing;
    public boolean repayOvertime;
    public boolean signFrozen;

    /**
     * Resolved each time the web view asks for its URL, through setGetUrlInterface in
     * onMenuItemClick.
     */
    private static String getLoanUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.loan.url");
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        Bundle bundle = safeIntent.getExtras();
        // Without extras, the method returns before any field is set. bankId, loanSignInfo and
        // nextPlanResponse stay null, and no next-plan query starts.
        if (bundle == null) {
            return;
        }
        this.bankId = bundle.getString("bankId");
        this.loanSignInfo = bundle.getParcelable(loanSignInfoExtra);
        this.signStatus = bundle.getString(loanStatusExtra);
        this.fromSuccessPage = bundle.getBoolean(formEndExtra, false);
        this.nextPlanResponse = bundle.getParcelable(nextPlanInfoExtra);
        // With no parcelled plan, the presenter is queried. This needs loanPresenter, which
        // addPresenters creates. Otherwise the plan is parsed right away so initView can draw the
        // repayment rows on the first pass.
        if (this.nextPlanResponse == null) {
            this.queryRepayNextPlan();
        } else {
            parseNextPlanInfo();
        }
    }

    private void initView() {
        this.functionLayout = findViewById(R.id.ll_function);
        // The title, message and more icons live in the custom action bar view that getLayoutId
        // installs. That view must exist before this lookup runs.
        this.titleView = getActionBar().getCustomView().findViewById(R.id.paychange_detail_tile);
        this.titleView.setText(R.string.paychange_loan_title);
        if (ElderModeUtil.isElderModeActive()) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        this.messageIcon = getActionBar().getCustomView().findViewById(R.id.paychange_detail_message);
        this.moreIcon = getActionBar().getCustomView().findViewById(R.id.paychange_detail_more);
        this.availableCreditView = findViewById(R.id.text_num_available_credit);
        this.outOfDateProduct = findViewById(R.id.text_out_of_date_product);
        this.totalCreditView = findViewById(R.id.text_total_available_credit);
        this.interestRateView = findViewById(R.id.interest_rate);
        this.interestDescIcon = findViewById(R.id.interest_rate_desc);
        this.interestDescIcon.setOnClickListener(this);
        this.discountLayout = findViewById(R.id.borrow_discount_part);
        this.discountBg = findViewById(R.id.discount_bg);
        this.discountTitle = findViewById(R.id.discount_title);
        this.discountDesc = findViewById(R.id.discount_desc);
        this.discountButton = findViewById(R.id.discount_btn);
        this.dividerOne = findViewById(R.id.divider_one);
        this.functionPart = (LinearLayout) findViewById(R.id.borrowpage_function_part);
        this.borrowButton = findViewById(R.id.borrow_button);
        this.repayButton = findViewById(R.id.borrow_repay);

        this.borrowThisMonthLayout = findViewById(R.id.borrow_this_month);
        this.matureThisMonthLayout = findViewById(R.id.mature_this_month);
        this.overdueThisMonthLayout = findViewById(R.id.overdue_this_month);

        this.borrowThisMonthTime = findViewById(R.id.borrow_this_month_time);
        this.borrowThisMonthAmount = findViewById(R.id.borrow_this_month_amount);
        this.matureThisMonthAmount = findViewById(R.id.mature_this_month_amount);
        this.overdueThisMonthAmount = findViewById(R.id.overdue_this_month_amount);

        this.functionImage = (ImageView) findViewById(R.id.paychange_function_img);
        this.functionText = (TextView) findViewById(R.id.paychange_function);
        this.matureThisMonthLine = findViewById(R.id.mature_this_month_line);
        this.overdueThisMonthLine = findViewById(R.id.overdue_this_month_line);
        this.noticeView = findViewById(R.id.notice_view);
        this.borrowOutDateTips = findViewById(R.id.borrow_out_date_tips);
        this.availableCreditTitle = findViewById(R.id.text_title_available_credit);

        this.messageIcon.setOnClickListener(this);
        this.moreIcon.setOnClickListener(this);
        this.borrowButton.setOnClickListener(this);
        this.overdueThisMonthLayout.setOnClickListener(this);
        this.repayButton.setOnClickListener(this);
        this.borrowThisMonthLayout.setOnClickListener(this);
        this.matureThisMonthLayout.setOnClickListener(this);
        this.serviceByView = findViewById(R.id.service_by);
        // The bank display name is computed once from bankId and reused in the footer text.
        this.serviceBankName = PayChangeCommonUtil.returnBankName(this, this.bankId);
        this.serviceByView.setText(
            this.getResources().getString(R.string.paychange_bottom_service_desc, this.serviceBankName));
        // refreshBorrowStatus runs before showLoanAccountInfo. On this pass, remainAmountZero and
        // noticeShown are therefore still false. showLoanAccountInfo refreshes the button state
        // again once it has set them.
        this.refreshBorrowStatus();
        if (this.loanSignInfo != null) {
            showLoanAccountInfo();
        }
        // Uses the fields parsed in initIntentData. When no plan was passed, the lists are still
        // null and every repayment row stays hidden.
        refreshRepayViews();

    }

    public final void refreshRepayViews() {
        this.refreshRepayViews2();
    }

    public final void refreshRepayViews2() {
        // Every optional row is hidden first and then revealed only when its list has entries.
        // Re-running this after a new plan arrives therefore removes rows that no longer apply.
        this.dividerOne.setVisibility(View.GONE);
        this.borrowThisMonthLayout.setVisibility(View.GONE);
        this.matureThisMonthLayout.setVisibility(View.GONE);
        // The mature row needs a non-empty list. parseNextPlanInfo nulls the list when its first
        // entry has amount "0", so in that case this row stays hidden.
        if (this.matureRepayDetails != null && !this.matureRepayDetails.isEmpty()) {
            LogPayChange.info(TAG, "matureMonth.setVisible", false);
            this.matureThisMonthLayout.setVisibility(View.VISIBLE);
            this.matureThisMonthLine.setVisibility(View.VISIBLE);
            this.matureThisMonthAmount.setText(
                PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.matureTotalAmount)));
        }

        if (this.nextRepayDetails != null && !this.nextRepayDetails.isEmpty()) {
            this.dividerOne.setVisibility(View.VISIBLE);
            this.borrowThisMonthLayout.setVisibility(View.VISIBLE);
            this.borrowThisMonthTime
                .setText(getString(R.string.paychange_loan_repayment_automatic_deduction, this.nextRepayDate));
            this.borrowThisMonthAmount.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.nextRepayAmount)));
        }

        // The overdue flag is set here from overdueDetails, the same way checkOverdue sets it. A
        // plan with no overdue entries clears it and re-enables borrowing if no other flag is set.
        if (this.overdueDetails != null && !this.overdueDetails.isEmpty()) {
            this.overdueThisMonthLine.setVisibility(View.VISIBLE);
            this.overdueThisMonthLayout.setVisibility(View.VISIBLE);
            this.dividerOne.setVisibility(View.VISIBLE);
            this.overdueThisMonthAmount.setText(
                PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.overdueTotalAmount)));
            this.overdue = true;
        } else {
            this.overdue = false;
            this.overdueThisMonthLayout.setVisibility(View.GONE);
        }
        // Button state and repay tips are refreshed after overdue is updated, because both read
        // fields this method has just changed.
        this.refreshBorrowButtonState();
        this.updateRepayStatusTips();

    }

    /**
     * Starts the account and loan queries together without touching queryDone or accountQueryDone.
     * onResume clears accountQueryDone first so the dialog waits for the account result. The
     * message-icon refresh passes false and shows no dialog.
     */
    public final void queryLoanData(boolean needShowProgress) {
        if (needShowProgress) {
            this.showProgress(this.getResources().getString(R.string.nfc_loading));
        }
        this.loanPresenter.queryAccount();
        this.loanPresenter.queryLoan("", "", 12);
    }

    public final void queryRepayNextPlan() {
        // An account status of "-1" skips the query. Whatever plan was parsed before stays in
        // place.
        if (!"-1".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(this.bankId))) {
            this.loanPresenter.queryNextplan();
        } else {
            LogPayChange.info(TAG, "account is not exist", false);
        }
    }

    @HAInstrumented
    public final void onDiscountClick(PromotionInfo promotionInfo, View v) {
        // Copies the current intent, so its extras, including bankId, travel to the apply screen.
        // The first-borrow flag and the promotion value are added on top.
        SafeIntent intent = new SafeIntent(this.getIntent());
        intent.putExtra("isFirstBorrow", this.firstBorrow);
        intent.putExtra("DiscountValue", promotionInfo.getPromotionValue());
        intent.putExtra("LoanSignInfo", this.loanSignInfo);
        intent.setClass(this, CoinLoanApplyActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The double-click guard is keyed by view id. When signStatus is "4", loanStatus decides
     * between a repay dialog, the sign-up introduction, or only a log line. Any other signStatus
     * opens the apply screen.
     */
    public final void onBorrowButtonClick(int id) {
        if (!WalletDoubleClickUtil.isDoubleClick(id)) {
            if ("4".equals(this.signStatus)) {
                LogPayChange.info(TAG, "loanStatus " + this.loanStatus, false);
                if ("1".equals(this.loanStatus)) {
                    // Dialog request code 20001 is handled by onAlertDialogPositiveClick, which
                    // opens the repay-plan screen with repayPlanRequestCode.
                    this.showDialogTip(20001, null,
                        this.getResources().getString(R.string.paychange_loan_sign_out_of_date_tips),
                        this.getResources().getString(R.string.paychange_repayment_now),
                        this.getResources().getString(R.string.hwpay_cancel), false);
                } else if ("0".equals(this.loanStatus)) {
                    jumpLoanSignIntroduce();
                } else {
                    LogPayChange.info(TAG, "unknown loanStatus ", false);
                }
            } else {
                // This also copies the launch intent, and then sets bankId explicitly in case the
                // copied extras lack it.
                SafeIntent intent = new SafeIntent(this.getIntent());
                intent.putExtra("isFirstBorrow", this.firstBorrow);
                intent.putExtra("LoanSignInfo", this.loanSignInfo);
                intent.setClass(this, CoinLoanApplyActivity.class);
                intent.putExtra("bankId", this.bankId);
                SafeStartActivityUtil.startActivity(this, intent);
            }
        } else {
            LogPayChange.warn(TAG, "is fast click", false);
        }
    }

    public final void jumpLoanSignIntroduce() {
        // The product id and brief URL stay empty strings when the cache holds no sign info for
        // this bank or its product info is null.
        String productId = "";
        String briefUrl = "";
        if (MultiLoanCacheManager.findSignInfo(this.getBankId6()) != null) {
            LoanProductInfo productInfo = MultiLoanCacheManager.findSignInfo(this.getBankId6()).getProductInfo();
            if (productInfo != null) {
                productId = productInfo.getProductId();
                briefUrl = productInfo.getBriefUrl();
            }
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, LoanSignIntroduceActivity.class);
        intent.putExtra("bankId", this.bankId);
        // The account mobile number is encrypted before it is placed in the extras.
        intent.putExtra("upgradeBundleMobileNo",
            CommonAegisAESManager.getInstance().encrypt(MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId)));
        intent.putExtra("paychange_loan_product_id", productId);
        intent.putExtra("paychange_loan_product_briefurl", briefUrl);

        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Only clickability and text colour change. The view stays visible and its enabled state is
     * left as it is.
     */
    public final void setRepayEnabled(boolean enable) {
        this.repayButton.setClickable(enable);
        this.repayButton.setTextColor(
            enable ? this.getResources().getColor(R.color.wallet_revision_theme_color)
                : this.getResources().getColor(R.color.wallet_revision_theme_color_40));
    }

    /**
     * borrowDisabled comes from the per-bank loan-support preference. The checks then run in fixed
     * priority: suspended, repay reviewing, repay overtime, overdue, sign frozen. The first match
     * keeps its banner and returns. Checks after it do not run on this pass, so their flags keep
     * earlier values.
     */
    public final void refreshBorrowStatus() {

        if (this.isLoanUnsupported()) {
            LogPayChange.info(TAG, "borrowButton enable false disable loan", false);
            this.borrowDisabled = true;
        } else {
            this.borrowDisabled = false;

        }
        this.refreshBorrowButtonState();
        if (checkAccountSuspended()) {
            return;
        }

        // checkRepayReviewing reloads repayStatus from preferences, and checkRepayOvertime reads
        // that field. Swapping the two would check overtime against a stale value.
        if (checkRepayReviewing()) {
            return;
        }

        if (checkRepayOvertime()) {
            return;
        }

        if (checkOverdue()) {
            return;
        }

        if (checkSignFrozen()) {
            return;
        }

        // With no loan record, only the effective-date tip is considered. The function banner is
        // not hidden here, so the tip can stay visible.
        if (!this.hasLoanRecord) {
            showEffectiveTip();
            return;
        } else {
            LogPayChange.info(TAG, "signStatus = " + this.signStatus, false);
            // signStatus "4" reuses the header for the borrowOutDateTips state. It relabels the
            // button, shows the product's maximum quota and name when present, and hides the repay
            // link, the rate and the total credit.
            if ("4".equals(this.signStatus)) {
                this.borrowButton.setText(getString(R.string.paychange_loan_sign_refuse_positive));
                this.borrowOutDateTips.setVisibility(View.VISIBLE);
                this.availableCreditTitle
                    .setText(getResources().getString(R.string.paychange_loan_sign_out_of_date_avialbe_amount));
                if (this.loanSignInfo != null && this.loanSignInfo.getProductInfo() != null
                    && !TextUtils.isEmpty(this.loanSignInfo.getProductInfo().getMaxQuota())) {
                    this.availableCreditView.setText(
                        PaychangeMoneyUtil.getInstance().convertQuotaNumber(
                            PaychangeMoneyUtil.getInstance().centsToYuan(this.loanSignInfo.getProductInfo().getMaxQuota())));
                }
                if (this.loanSignInfo != null && this.loanSignInfo.getProductInfo() != null
                    && !TextUtils.isEmpty(this.loanSignInfo.getProductInfo().getProductName())) {
                    this.outOfDateProduct.setVisibility(View.VISIBLE);
                    this.outOfDateProduct.setText(this.loanSignInfo.getProductInfo().getProductName());
                }
                this.repayButton.setVisibility(View.GONE);
                this.interestRateView.setVisibility(View.GONE);
                this.totalCreditView.setVisibility(View.INVISIBLE);
            }
        }
        // Reached only when no check matched and a record exists, so any banner left from an
        // earlier pass is hidden.
        this.functionLayout.setVisibility(View.GONE);
    }

    public final boolean checkAccountSuspended() {
        // Account status "3" shows the red suspend banner and sets accountSuspended. Any other
        // value clears the flag. The button is refreshed and the flag returned so the caller can
        // stop there.
        if ("3".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(this.bankId))) {
            LogPayChange.info(TAG, "borrowButton enable false disable accountstatus suspend", false);
            this.functionLayout.setVisibility(View.VISIBLE);
            this.functionImage.setImageResource(R.drawable.paychange_detail_suspend_notify);
            this.functionText.setTextColor(this.getResources().getColor(R.color.wallet_functional_red));
            this.functionText.setText(this.getResources().getString(R.string.paychange_main_page_status_force));
            this.accountSuspended = true;
        } else {
            this.accountSuspended = false;
        }
        refreshBorrowButtonState();
        return accountSuspended;
    }

    public final boolean checkRepayReviewing() {

        // Reads the repayment status cached per bank by showLoanInfo. A missing value gives "",
        // which matches no branch.
        this.repayStatus = MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "paychange_loan_repaystatus", "");
        if ("4".equals(this.repayStatus)) {
            LogPayChange.info(TAG, "borrowButton enable false disable repaystatus processing", false);
            this.functionLayout.setVisibility(View.VISIBLE);
            this.functionLayout.setBackgroundColor(this.getResources().getColor(R.color.loan_detail_bg_grey));
            this.functionImage.setVisibility(View.GONE);
            this.functionText.setTextColor(this.getResources().getColor(R.color.wallet_color_primary));
            // The two phone strings are looked up by bankId. The repay link is also disabled in
            // this state.
            this.functionText.setText(this.getResources().getString(R.string.paychange_loan_firstborrow_apply_reviewing,
                BankConstant.BANK_SERVICE_PHONES.get(this.bankId), BankConstant.BANK_SERVICE_PHONES_COPY.get(this.bankId)));
            this.setRepayEnabled(false);
            repayReviewing = true;
        } else {
            repayReviewing = false;
        }
        refreshBorrowButtonState();
        return repayReviewing;
    }

    public final boolean checkRepayOvertime() {
        // Depends on repayStatus having just been loaded by checkRepayReviewing. Status "3" shows
        // the overdue-style banner.
        if ("3".equals(this.repayStatus)) {
            LogPayChange.info(TAG, "borrowButton enable false disable repaystatus overtime", false);
            this.functionLayout.setVisibility(View.VISIBLE);
            this.functionImage.setImageResource(R.drawable.paychange_detail_suspend_notify);
            this.functionText.setTextColor(this.getResources().getColor(R.color.wallet_functional_red_translucent));
            this.functionText.setText(this.getResources().getString(R.string.paychange_loan_brrorw_overdue_tips));
            this.repayOvertime = true;
        } else {
            this.repayOvertime = false;
        }
        refreshBorrowButtonState();
        return repayOvertime;
    }

    public final boolean checkOverdue() {
        // Recomputed from overdueDetails rather than trusting the flag, so a null or empty list
        // always clears it.
        this.overdue = this.overdueDetails != null && !this.overdueDetails.isEmpty();
        if (this.overdue) {
            LogPayChange.info(TAG, "borrowButton enable false disable isoverdue", false);
            this.functionLayout.setVisibility(View.VISIBLE);
            this.functionImage.setImageResource(R.drawable.paychange_detail_suspend_notify);
            this.functionText.setTextColor(this.getResources().getColor(R.color.wallet_functional_red_translucent));
            this.functionText.setText(this.getResources().getString(R.string.paychange_loan_brrorw_overdue_tips));
        }
        refreshBorrowButtonState();
        return overdue;
    }

    public final boolean checkSignFrozen() {
        // signStatus "5" shows the freeze banner and blocks borrowing.
        if ("5".equals(this.signStatus)) {
            LogPayChange.info(TAG, "borrowButton enable false disable sign freeze", false);
            this.functionLayout.setVisibility(View.VISIBLE);
            this.functionImage.setImageResource(R.drawable.paychange_detail_suspend_notify);
            this.functionText.setTextColor(this.getResources().getColor(R.color.wallet_functional_red));
            this.functionText.setText(this.getResources().getString(R.string.paychange_loan_sing_freeze));
            this.signFrozen = true;
        } else {
            this.signFrozen = false;
        }
        refreshBorrowButtonState();
        return signFrozen;
    }

    public final boolean isLoanUnsupported() {
        // A missing preference reads as false, so a bank with no stored value is treated as
        // unsupported and borrowing is disabled.
        return !MutilPayChangeSPUtil.getInstance(this).getBoolean(this.bankId, "payChange_support_loan", false);
    }

    public final void refreshBorrowButtonState() {
        // This is the only place that toggles the borrow button's enabled state. Every flag change
        // should end with a call here.
        if (this.isBorrowDisabled()) {
            this.borrowButton.setEnabled(false);
        } else {
            this.borrowButton.setEnabled(true);
        }

    }

    public final boolean isBorrowDisabled() {

        // Any single true flag disables borrowing, except remainAmountZero, which only counts when
        // signStatus is not "4". Example: remainAmountZero true, signStatus "4", all other flags
        // false; the result is false and the button stays enabled.
        return this.borrowDisabled || (this.remainAmountZero && !"4".equals(signStatus)) || this.noticeShown || this.accountSuspended
            || this.repayReviewing || this.repayOvertime || this.overdue || this.signFrozen;
    }

    public final boolean isDiscountAvailable() {

        // A cached repay amount for this bank rules out the discount, whatever the promotions are.
        if (MultiLoanCacheManager.hasRepayAmount(this, this.getBankId6())) {
            return false;
        }
        // Only the first promotion is examined, and only for a first borrow with sign info loaded.
        // An empty or null list gives false.
        if (this.loanSignInfo != null && this.firstBorrow) {
            List<PromotionInfo> promotionInfos = this.loanSignInfo.getPromotionInfos();
            if (promotionInfos != null && !promotionInfos.isEmpty()) {
                PromotionInfo promotionInfo = promotionInfos.get(0);
                if ("1".equals(promotionInfo.getStatus())) {
                    // The end date is parsed as yyyy-MM-dd with Locale.US. Status "1" counts only
                    // while that date is not yet past.
                    return !PaychangeDateUtil
                        .isPastDate(promotionInfo.getEndDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.US));
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final void showDiscountInfo() {
        // Assumes loanSignInfo has a non-empty promotion list. showLoanInfo only calls this path
        // after isDiscountAvailable returned true.
        PromotionInfo promotionInfo = this.loanSignInfo.getPromotionInfos().get(0);
        this.functionPart.setVisibility(View.GONE);
        this.discountLayout.setVisibility(View.VISIBLE);
        WalletImageLoader.load(
            (new WalletImageRequest("CoinLoanBorrowActivity_showDiscountInfo_discount_bg", this, this.discountBg))
                .setUrl(PayChangeCloudRes.loanBorrowDiscountImg));
        showPromotionInfo(promotionInfo);
        // The click listener captures this promotion, so later changes to loanSignInfo do not
        // affect what the discount button sends.
        this.discountButton.setOnClickListener(v -> CoinLoanBorrowActivity.this.onDiscountClick(promotionInfo, v));
    }

    public final void showEffectiveTip() {
        // When loanSignInfo is null, effectiveDate keeps its previous value, which starts as "".
        if (this.loanSignInfo != null) {
            this.effectiveDate = this.loanSignInfo.getEffectiveDate();
        }
        // The banner appears only for one hard-coded bank id and a non-empty effective date. It
        // shows the date 60 days after the effective date.
        if (TextUtils.equals("CMBC", this.bankId) && !TextUtils.isEmpty(this.effectiveDate)) {
            this.functionLayout.setVisibility(View.VISIBLE);
            this.functionImage.setImageResource(R.drawable.paychange_detail_suspend_notify);
            this.functionText.setTextColor(this.getResources().getColor(R.color.wallet_functional_red));
            this.functionText.setText(this.getResources().getString(R.string.paychange_loan_sign_effictive_time,
                PaychangeDateUtil.getInstance().getDateAfterDays(this.effectiveDate, 60)));
        }
    }

    public final void showLoanNotice() {
        NoticeBean noticeBean = NoticeServiceUtil.getNoticeBean(this, "loan_notice", this.bankId);
        // Non-empty notice content shows the scrolling notice and sets noticeShown, which disables
        // borrowing. Empty content hides it and clears the flag. onDestroy cancels the notice
        // timer.
        if (TextUtils.isEmpty(noticeBean.getContent())) {
            this.noticeView.setVisibility(View.GONE);
            this.noticeShown = false;
        } else {
            LogPayChange.info(TAG, "borrowButton enable false show loan notice", false);
            this.noticeShown = true;
            this.noticeView.setVisibility(View.VISIBLE);
            this.noticeView.setData(noticeBean);
            this.noticeView.startIfNeeded();

        }
    }

    public final void hideProgressIfReady() {
        // Both queries must have reported. Either flag still false keeps the dialog open.
        if (this.queryDone && this.accountQueryDone) {
            this.cancelProgress();
        }
    }

    public final void updateRepayStatusTips() {

        // loanStatus "1" enables the repay link. An empty or any other status disables it.
        if (!TextUtils.isEmpty(this.loanStatus)) {
            if (TextUtils.equals(this.loanStatus, "1")) {
                this.setRepayEnabled(true);
                // After parseNextPlanInfo, nextRepayAmount is at least "0", so this return only
                // triggers before any plan has been parsed.
                if (TextUtils.isEmpty(this.nextRepayAmount)) {
                    return;
                }
                // Splits the normalised date on "/" and takes the third part as the day. A date
                // with fewer than three parts leaves the day empty in the dialog text.
                String[] date = this.nextRepayDate.split("/");
                String day = "";
                if (date.length > 2) {
                    day = date[2];
                }

                // The per-bank flag is set to "1" before the dialog shows. The tip therefore
                // appears at most once per bank.
                if ("0".equals(MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "hasLoanRecordFirst", "0"))) {
                    MutilPayChangeSPUtil.getInstance(this).putString(this.bankId, "hasLoanRecordFirst", "1");
                    this.showDialogTip(3,
                        this.getResources().getString(R.string.paychange_loan_brrorw_tips_title),
                        this.getResources().getString(R.string.paychange_bank_account_loan_brrorw_tips_confirm, day),
                        this.getResources().getString(R.string.hwpay_about_know), null, false);

                }
            } else {
                this.setRepayEnabled(false);
            }
        } else {
            this.setRepayEnabled(false);
        }
    }

    public final void showInterestDesc(View anchor) {
        // A second tap while the popup is showing dismisses it instead of showing it again.
        if (this.interestDescPopup != null && this.interestDescPopup.isShowing()) {
            this.interestDescPopup.dismiss();
        } else {
            int anchorViewWidth = anchor.getWidth();
            int popupWidth = (int) this.getResources().getDimension(R.dimen.paychange_popup_window_width);
            if (this.interestDescPopup == null) {
                if (this.loanSignInfo == null) {
                    return;
                }
                // Height -2 is WRAP_CONTENT. The popup and its text are built once and reused. The
                // rate shown is the one from the first build, and nothing is shown when
                // loanSignInfo is still null at that moment.
                this.interestDescPopup = new PopupWindow(anchor, popupWidth, -2);
                LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
                View view = inflater.inflate(R.layout.loan_borrow_interest_desc_layout, null);
                this.interestDescView = view.findViewById(R.id.interest_rate_desc);
                // The prime rate is formatted to 2 decimal places and fills the second
                // placeholder. The other arguments are fixed strings.
                String content = this.getResources().getString(R.string.paychange_loan_borrow_interest_rate_desc, "1",
                    PaychangeNumberUtil.formatWithScale(this.loanSignInfo.getLoanPrimeRate(), 2), "230", "1",
                    PaychangeNumberUtil.formatWithScale("0.01", 2));
                this.interestDescView.setText(content);
                View arrowView = view.findViewById(R.id.notice_arrow);
                float arrowWid = this.getResources().getDimension(R.dimen.paychange_popup_windowtriangle_dimen);

                // centre the arrow under the popup
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                params.leftMargin = (int) (this.getResources()
                    .getDimension(R.dimen.paychange_popup_window_width) / 2.0F - arrowWid / 2.0F);
                arrowView.setLayoutParams(params);
                this.interestDescPopup.setContentView(view);
            }

            this.interestDescPopup.setOutsideTouchable(true);
            // This shifts the popup left by half its width minus half the anchor width, which
            // centres it on the anchor. Example: popup 200, anchor 40; marginLeft is 100 - 20 =
            // 80, x offset -80, and both centres land 20 from the anchor's left.
            int marginLeft =
                (int) this.getResources().getDimension(R.dimen.paychange_popup_window_width) / 2 - anchorViewWidth / 2;
            this.interestDescPopup.showAsDropDown(anchor, -marginLeft, 0);
        }

    }

    public final void showLoanAccountInfo() {
        LogPayChange.info(TAG, "showLoanAcctInfo", false);
        // Available and total credit are read from decrypted per-bank preferences, converted from
        // cents and grouped in thousands.
        this.availableCreditView.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(
            MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_kyed", ""))));
        String zed = PaychangeMoneyUtil.getInstance()
            .formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_zed", "")));
        if (this.loanSignInfo != null && !TextUtils.isEmpty(this.loanSignInfo.getExpiredDate())) {
            // The expiry date is reformatted from yyyy-MM-dd to yyyy/MM/dd. The total-credit text
            // is only set when an expiry date exists.
            String expiredDate = PaychangeDateUtil.getInstance()
                .convertDateFormat(this.loanSignInfo.getExpiredDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.US),
                    new SimpleDateFormat("yyyy/MM/dd", Locale.US));

            this.totalCreditView.setText(PayChangeCommonUtil
                .getFormattedStringWithSymbol(this.getContext(), R.string.paychange_loan_borrow_total_amount_valid_time, zed, expiredDate, false));
        }

        String rlv = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_rlv", "") + "%";
        String nlv = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_nlv", "") + "%";
        rlv = PayChangeCommonUtil.wrapLtrUnicode(rlv);
        nlv = PayChangeCommonUtil.wrapLtrUnicode(nlv);
        // rlv and nlv fill the two placeholders of the rate text in that order, each with "%"
        // appended.
        String interestRateText = this.getResources()
            .getString(R.string.paychange_loan_borrow_interest_rate_context, rlv, nlv);
        this.interestRateView.setText(interestRateText);
        // remainAmountZero uses the same available-credit preference shown above. A zero amount
        // disables borrowing unless signStatus is "4".
        if (PaychangeMoneyUtil.getInstance()
            .isZeroAmount(MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_kyed", ""))) {
            LogPayChange.info(TAG, "borrowButton enable false remain amount zero", false);
            remainAmountZero = true;
        } else {
            remainAmountZero = false;
        }
        // The notice runs before the button refresh so that noticeShown is current when the button
        // state is computed.
        this.showLoanNotice();
        this.refreshBorrowButtonState();
    }

    public final void showPromotionInfo(PromotionInfo promotionInfo) {
        List<String> ids = new ArrayList<>();
        ids.add("coin.loan.promotion.content");
        ids.add("coin.loan.promotion.title");
        // queryBankMessages returns a map right away and also calls showPromotionAsync later. Both
        // paths write the same title and description views.
        Map<String, String> bankMessageGet = PaychangeBankMessageUtil
            .queryBankMessages(this, map -> this.showPromotionAsync(promotionInfo, map), this.bankId, ids);
        this.promotionContent = bankMessageGet.get("coin.loan.promotion.content");
        if (!TextUtils.isEmpty(this.promotionContent)) {
            this.discountDesc.setText(
                String.format(Locale.ENGLISH, this.promotionContent, promotionInfo.getPromotionValue()));
        }
        this.promotionTitle = bankMessageGet.get("coin.loan.promotion.title");
        if (!TextUtils.isEmpty(this.promotionTitle)) {
            this.discountTitle.setText(this.promotionTitle);
        }
    }

    public final void showPromotionAsync(PromotionInfo promotionInfo, Map<String, String> messageMap) {
        // The message callback may arrive off the UI thread, so view updates go through
        // runOnUiThread.
        this.runOnUiThread(() -> this.applyPromotion(messageMap, promotionInfo));
    }

    public final void applyPromotion(Map<String, String> messageMap, PromotionInfo promotionInfo) {
        this.promotionContent = messageMap.get("coin.loan.promotion.content");
        if (!TextUtils.isEmpty(this.promotionContent)) {
            this.discountDesc
                .setText(String.format(Locale.ENGLISH, this.promotionContent, promotionInfo.getPromotionValue()));
        }
        this.promotionTitle = messageMap.get("coin.loan.promotion.title");
        // Unlike the immediate path, this sets the title even when the fetched value is null or
        // empty.
        this.discountTitle.setText(this.promotionTitle);
    }

    /**
     * onClick passes "1" for the overdue row, "2" for the this-month row and "3" for the mature
     * row.
     */
    public final void jumpRepayPlanQuery(String status) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, LoanRepayNextPlanQueryActivity.class);
        intent.putExtra("next_plan_overdue", status);
        intent.putExtra("bankId", this.bankId);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public void addPresenters() {
        // The presenter is created once and reused if this runs again.
        if (this.loanPresenter == null) {
            this.loanPresenter = new LoanBorrowPresenter();
        }
        this.addPresenter(this.loanPresenter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        // Also installs the custom action bar view as a side effect. initView later reads the
        // title and icons from it.
        getActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_loan_detail, null);
        getActionBar().setCustomView(view);
        if (ElderModeUtil.isElderModeActive()) {
            return R.layout.activity_coinloan_borrow_layout_elder;
        }
        return R.layout.activity_coinloan_borrow_layout;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initIntentData();
        initView();
        queryRepayStatus();
    }

    public final void queryRepayStatus() {
        this.repayStatus = MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "paychange_loan_repaystatus", "");
        // An empty cached status means a first borrow. queryDone is cleared and the dialog stays
        // until showLoanInfo or onQueryFailed marks it done.
        if (TextUtils.isEmpty(this.repayStatus)) {
            this.queryDone = false;
            this.firstBorrow = true;
            this.showProgress(this.getResources().getString(R.string.nfc_loading));
        } else {
            this.firstBorrow = false;
        }
        // The first-borrow flag is stored per bank before the loan query runs. showLoanInfo
        // overwrites it when a record exists.
        MutilPayChangeSPUtil.getInstance(this).putBoolean(this.bankId, "paychange_loan_isfirst", this.firstBorrow);
        this.loanPresenter.queryLoan("", "", 12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // For the repay-plan request, result 10002 reopens the apply screen with the same request
        // code. Any other result reloads account, loan and plan data without a dialog.
        if (requestCode == 1001) {
            if (resultCode == 10002) {
                SafeIntent applyIntent = new SafeIntent(new Intent());
                applyIntent.putExtra("bankId", this.bankId);
                applyIntent.setClass(this, LoanRepayPlanApplyActivity.class);
                SafeStartActivityUtil.startActivityForResult(this, applyIntent, repayPlanRequestCode);
            } else {
                this.queryLoanData(false);
                this.queryRepayNextPlan();
            }
        } else if (requestCode == repayRecordRequestCode && resultCode == 10001) {
            SafeIntent repayRecordIntent = new SafeIntent(new Intent());
            repayRecordIntent.putExtra("bankId", this.bankId);
            repayRecordIntent.setClass(this, LoanRepayRecordActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, repayRecordIntent, repayRecordRequestCode);

        } else {
            LogPayChange.info(TAG, "do nothing", false);
        }

    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        LogPayChange.info(TAG, "onAlertDialogPositiveClick", false);
        super.onAlertDialogPositiveClick(requestCode);
        // 20001 is the request code of the repay dialog raised from onBorrowButtonClick.
        if (20001 == requestCode) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, LoanRepayPlanApplyActivity.class);
            intent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityForResult(this, intent, repayPlanRequestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then the same navigation as the toolbar arrow runs.
        super.onBackPressed();
        LogPayChange.info(TAG, "onBackPressed", false);
        onBackArrowClick();
    }

    private void onBackArrowClick() {
        // Coming from the success page, other pay-change activities except this class are finished
        // and the main tab opens. This screen finishes unless shouldKeepPage says to keep it.
        if (this.fromSuccessPage) {
            LogPayChange.info(TAG, "fromSuccessPage ArrowClick", false);
            PayChangeCommonUtil.getInstance().finishPayChangeActivities(CoinLoanBorrowActivity.class.getName());
            PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(this);
            if (!PayChangeCommonUtil.shouldKeepPage(this)) {
                this.finish();
            } else {
                return;
            }
        } else {
            LogPayChange.info(TAG, "finish ArrowClick", false);
            this.finish();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.info(TAG, "onHomeRetrunArrowClick", false);
        onBackArrowClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // noticeView is only null if the view lookup never happened. Its timer is stopped so the
        // notice does not scroll after destruction.
        if (this.noticeView != null) {
            this.noticeView.cancelTimer();
        }

    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Offline, no branch runs and a toast is shown. The click is still reported at the end.
        if (!this.networkConnected) {
            BaseLibUtil.showNoNetworkToast(this);
        } else if (id == R.id.borrow_button) {
            this.onBorrowButtonClick(id);
        } else if (id == R.id.borrow_repay) {
            SafeIntent repayPlanIntent = new SafeIntent(new Intent());
            repayPlanIntent.setClass(this, LoanRepayPlanApplyActivity.class);
            repayPlanIntent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityForResult(this, repayPlanIntent, repayPlanRequestCode);
        } else if (id == R.id.mature_this_month) {
            this.jumpRepayPlanQuery("3");
        } else if (id == R.id.borrow_this_month) {
            this.jumpRepayPlanQuery("2");
        } else if (R.id.overdue_this_month == id) {
            this.jumpRepayPlanQuery("1");
        } else if (id == R.id.paychange_detail_message) {
            LogPayChange.info(TAG, "initView refresh", false);
            this.queryLoanData(false);
        } else if (id == R.id.paychange_detail_more) {
            LogPayChange.info(TAG, "initView more", false);
            if (WalletDoubleClickUtil.isDoubleClick(id)) {
                LogPayChange.warn(TAG, "is fast click", false);
                // The fast-click return still reports the click, because the report at the end is
                // skipped.
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The menu is built once, anchored to messageIcon, and reused on later taps.
            if (this.moreMenu == null) {
                this.moreMenu = new PopupMenu(this, this.messageIcon);
                MenuInflater menuInflater = this.moreMenu.getMenuInflater();
                menuInflater.inflate(R.menu.paychange_loan_menu, this.moreMenu.getMenu());
                moreMenu.setOnMenuItemClickListener(this);
            }
            moreMenu.show();
        } else if (id == R.id.interest_rate_desc) {
            this.showInterestDesc(v);
        } else {
            LogPayChange.info(TAG, "other onClick", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void showAccountInfo(CoinLoanAccountQueryResponse response) {
        // The response is cached per bank before the UI update. onAccountQuerySuccessUi caches it
        // again.
        MultiLoanCacheManager.cacheAccountQuery(this, response, this.getBankId6());
        this.runOnUiThread(() -> CoinLoanBorrowActivity.this.onAccountQuerySuccessUi(response));
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success",
            "action_paychange_loanborrow_account_query");
    }

    public final void onAccountQuerySuccessUi(CoinLoanAccountQueryResponse response) {
        messageIcon.setVisibility(View.INVISIBLE);
        accountQueryDone = true;
        hideProgressIfReady();

        // Only the first sign info is used, and it replaces signStatus. An empty list leaves the
        // previous sign data and views unchanged.
        if (response.getLoanSignInfos() != null && !response.getLoanSignInfos().isEmpty()) {
            loanSignInfo = response.getLoanSignInfos().get(0);
            signStatus = loanSignInfo.getSignStatus();
            MultiLoanCacheManager.cacheAccountQuery(this, response, this.getBankId6());
            showLoanAccountInfo();
        }
    }

    public final void onAccountQueryFailUi() {
        // Shows the retry icon and marks the account query done, so a failure still lets the
        // dialog close.
        this.messageIcon.setVisibility(View.VISIBLE);
        this.accountQueryDone = true;
        this.hideProgressIfReady();
    }

    @Override
    public void showBorrowProgress() {
        // Runs the account-query failure UI and reports the failure.
        this.runOnUiThread(this::onAccountQueryFailUi);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail",
            "action_paychange_loanborrow_account_query");
    }

    @Override
    public void showLoanInfo(CoinLoanQueryResponse response) {
        LogPayChange.info(TAG, "loanQuerySuccess", false);
        // queryDone is set before the null check, so the dialog can close even when the response
        // is null.
        this.queryDone = true;
        if (response == null) {
            this.runOnUiThread(() -> CoinLoanBorrowActivity.this.hideProgress());
        } else {
            List<LoanRecord> loanRecordList = response.getLoanRecords();
            // repayStatus is reset and stored even when empty. The next queryRepayStatus then
            // treats this bank as a first borrow.
            this.repayStatus = "";
            if (loanRecordList != null && !loanRecordList.isEmpty()) {
                this.hasLoanRecord = true;
                this.firstBorrow = false;
                LoanRecord record = loanRecordList.get(0);
                this.repayStatus = record.getRepayStatus();
                MutilPayChangeSPUtil.getInstance(this).putBoolean(this.bankId, "paychange_loan_isfirst", this.firstBorrow);
                LogPayChange.info(TAG, "putBoolean isFirst1 is" + this.firstBorrow, false);
            } else {
                this.hasLoanRecord = false;
                LogPayChange.info(TAG, "no loan record" + this.hasLoanRecord, false);
            }
            MutilPayChangeSPUtil.getInstance(this)
                .putString(this.bankId, "paychange_loan_repaystatus", this.repayStatus);
            // With a discount, refreshBorrowStatus does not run on this pass. The discount layout
            // replaces the function part instead.
            if (this.isDiscountAvailable()) {
                this.runOnUiThread(CoinLoanBorrowActivity.this::showDiscountUi);
            } else {
                this.runOnUiThread(CoinLoanBorrowActivity.this::refreshBorrowUi);
            }
            PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success",
                "action_paychange_loanborrow_query_debit_info");
        }
    }

    public final void showDiscountUi() {
        this.showDiscountInfo();
        this.hideProgressIfReady();
    }

    public final void refreshBorrowUi() {
        this.refreshBorrowStatus();
        this.hideProgressIfReady();
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void showNextRepayPlan(CoinLoanRepayNextplanQueryResponse response) {
        LogPayChange.info(TAG, "loanRepayNextplanQuerySuccess", false);
        // A null response is ignored and any earlier plan stays in place.
        if (response == null) {
            return;
        } else {
            this.nextPlanResponse = response;
        }
        // Parsing happens on the calling thread. Only the view refresh moves to the UI thread.
        parseNextPlanInfo();
        this.runOnUiThread(() -> CoinLoanBorrowActivity.this.refreshRepayViews());

        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success",
            "action_paychange_loanborrow_query_repay_nextplan");
    }

    public final void parseNextPlanInfo() {

        // Copies plan fields into activity fields, and defaults empty amounts to "0" so later
        // formatting always receives a value.
        this.loanStatus = this.nextPlanResponse.getLoanStatus();
        this.matureRepayDetails = this.nextPlanResponse.getMatureRepayDetails();
        // Example: when the first mature entry has amount "0", the list is cleared and nulled, and
        // refreshRepayViews2 hides the mature row.
        if (this.matureRepayDetails != null && !this.matureRepayDetails.isEmpty()
            && TextUtils.equals(this.matureRepayDetails.get(0).getNextRepayAmount(), "0")) {
            this.matureRepayDetails.clear();
            this.matureRepayDetails = null;
        }
        this.nextRepayDetails = this.nextPlanResponse.getNextRepayDetails();
        this.overdueDetails = this.nextPlanResponse.getOverDueDetails();
        this.overdueTotalAmount = TextUtils.isEmpty(this.nextPlanResponse.getOverDueTotalAmount()) ? "0"
            : this.nextPlanResponse.getOverDueTotalAmount();
        // The normalised date is later split on "/" by updateRepayStatusTips to get the day.
        this.nextRepayDate = LoanUtil.normalizeDate(this.nextPlanResponse.getNextRepayDate());

        this.nextRepayAmount = TextUtils.isEmpty(this.nextPlanResponse.getNextRepayAmount()) ? "0"
            : this.nextPlanResponse.getNextRepayAmount();
        this.matureTotalAmount = !TextUtils.isEmpty(this.nextPlanResponse.getMatureTotalAmount())
            ? this.nextPlanResponse.getMatureTotalAmount()
            : "0";
    }

    @Override
    public void showEmpty() {
        // A failed next-plan query only disables the repay link. Rows already drawn stay as they
        // were.
        this.runOnUiThread(this::resetRepayButton);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail",
            "action_paychange_loanborrow_query_repay_nextplan");
    }

    public final void resetRepayButton() {
        this.setRepayEnabled(false);
    }

    @Override
    public void onQueryFailed() {
        LogPayChange.info(TAG, "queryDebitInfoFail", false);
        // Marks the loan query done on the UI thread so the dialog can close once the account
        // query has reported too.
        this.runOnUiThread(this::onDebitInfoFailUi);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail",
            "action_paychange_loanborrow_query_debit_info");
    }

    public final void onDebitInfoFailUi() {

        this.queryDone = true;
        this.hideProgressIfReady();
    }

    public final void hideProgress() {
        // The dialog still stays open while accountQueryDone is false.
        this.hideProgressIfReady();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass decides whether the item was handled. The click is reported either way.
        boolean selected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return selected;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPayChange
            .info(TAG, "onResume fromSuccessPage = " + fromSuccessPage + ",fromRepaySuccessPage = " + fromRepaySuccess,
                false);
        // With no sign info yet, or on return from the success page, accountQueryDone is cleared
        // first. The dialog then waits for the account result, and the plan is fetched if missing.
        if (this.loanSignInfo == null || this.fromSuccessPage) {
            this.accountQueryDone = false;
            this.queryLoanData(true);
            if (this.nextPlanResponse == null) {
                this.queryRepayNextPlan();
            }
        }
        // fromRepaySuccess is only set in onNewIntent and stays true until another intent arrives,
        // so each resume re-queries the plan.
        if (this.fromRepaySuccess) {
            this.queryRepayNextPlan();
        }
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        // Always returns false. Offline, only a toast is shown, and the item click is still
        // reported.
        if (!networkConnected) {
            BaseLibUtil.showNoNetworkToast(this);
        } else if (item.getItemId() == R.id.message_problem) {
            LogPayChange.info(TAG, "onClick,problem and help.", false);
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setTitle(this.getString(R.string.paychange_problems_and_help));
            data.setShareEnable(false);
            data.setCanGoBack(true);
            // The help URL is resolved lazily through getLoanUrl rather than passed as a fixed
            // string.
            data.setGetUrlInterface(() -> getLoanUrl());
            data.setDicName("paychange_business_url");
            WalletWebViewActivity.start(this, data);
        } else if (item.getItemId() == R.id.message_loan_record) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("bankId", this.bankId);
            intent.setClass(this, LoanRepayRecordActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, intent, repayRecordRequestCode);
        } else {
            LogPayChange.info(TAG, "onOptionsItemSelected default.", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent means later copies of getIntent in the borrow and discount handlers
        // carry the new extras. The two flags are read by the onResume that follows.
        this.setIntent(intent);
        this.fromSuccessPage = intent.getBooleanExtra(formEndExtra, false);
        this.fromRepaySuccess = intent.getBooleanExtra(fromRepaySuccessExtra, false);
    }
}
