/*
 * Runs the card's credit limit screen. It queries the limit through a presenter and fills in an
 * arc progress ring, the available amount, the temporary and fixed adjustment buttons, and an
 * offline face-to-face limit block; it also shows an instalment card built from a cached bill or
 * from a bill query through a view model. Presenter and view model callbacks come back through the
 * view interfaces and are moved onto the UI thread before any view is touched. The fields
 * showQueryFailure and skipNextResumeLoad tie the startup query, the delayed silent query and the
 * reload in onResume together. initView dereferences limitQueryPresenter and billInfoViewModel, so
 * addPresenters must have run before init.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.util.BillInstalmentUtils;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.vm.HcBasicBillInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.limitmanage.adapter.LimitManageAdapter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitAdjustmentPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitQuery;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitSet;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.ArcSeekBar;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaymentPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.ZeroQuotaCardReduceLimitActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.ZeroQuotaCardWithdrawConfirmActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardLimitViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the limit query, limit set and repayment presenters, and as the click
 * listener for its buttons, hotline text and overflow menu; several presenter callbacks are
 * wrapped in runOnUiThread so view updates run on the main thread whichever thread delivers them.
 */
public class LimitManageActivity extends BaseMvpActivity implements View.OnClickListener,
        HCardLimitQuery.HCardLimitQueryView, HCardLimitSet.HCardLimitSetView, LicenseBackListener, RepaymentView,
        PopupMenu.OnMenuItemClickListener {
    public static final String ZERO_AMOUNT = "0.00";

    /**
     * Compared with getIntentCardFlag() in initView; on a match the temporary and fixed adjustment
     * cards are hidden and the overflow menu button is shown.
     */
    public static final String LIMIT_TYPE_SPECIAL = "4";

    public static final String TAG = "LimitManageActivity";

    /**
     * Intent extra keys written by onZeroQuotaLimitQueried for the zero-quota reduce-limit and
     * withdraw-confirm screens.
     */
    public static final String TOTAL_LIMIT_KEY = "totalLimit";

    public static final String USED_LIMIT_KEY = "usedLimit";

    public static final String DOWNGRADE_LIMIT_KEY = "downgradeLimit";

    public static final String WITH_DRAWN_AMOUNT_KEY = "withDrawnAmount";

    public ScrollView limitScrollView;

    public LinearLayout offlineLayout;

    public LinearLayout networkFailLayout;

    public LinearLayout instalmentLayout;

    public TextView offlineTitleText;

    public TextView offlineTipText;

    public LinearLayout progressBarLayout;

    public HwImageView arrowRightImage;

    public ArcSeekBar limitSeekBar;

    public TextView availableText;

    public TextView tempAdjustmentNumText;

    public TextView curFixedAdjustmentNumText;

    public TextView totalAmountText;

    public TextView cashAmountText;

    public TextView tempTimeText;

    public HwButton cancelQuotaButton;

    public HwButton curFixedAdjustmentButton;

    public HwButton tempAdjustmentButton;

    public PopupMenu popupMenu;

    public HcBasicBillInfoViewModel billInfoViewModel;

    public HCardLimitQueryPresenter limitQueryPresenter;

    public HCardLimitAdjustmentPresenter limitAdjustmentPresenter;

    public RepaymentPresenter repaymentPresenter;

    public BillInfo currentBillInfo;

    public ZeroQuotaCardLimitViewModel zeroQuotaCardLimitViewModel;

    /**
     * Set in bindLimitAmounts only when a temporary limit is active; it gates the cancel-quota
     * click and is the amount submitted in onPayPassVerifySuccess to cancel the temporary quota.
     */
    public String minTempLimit;

    /**
     * When false, the next handleFailData skips the error layout and toast; handleFailData resets
     * it to true, so only the single silent query is muted.
     */
    public boolean showQueryFailure = true;

    /**
     * Set after initView loads data itself, so the first onResume does not send the same query a
     * second time.
     */
    public boolean skipNextResumeLoad = false;

    /**
     * Created with the looper of the thread that builds the activity; it holds the delayed silent
     * query, and onDestroy removes its pending callbacks.
     */
    private final Handler silentQueryHandler = new Handler();

    public HwAdvancedCardView instalmentCard;

    public TextView discountText;

    public TextView instalmentText;

    /**
     * Puts the overflow icon in the action bar's right slot; clicks go to onOverflowMenuClick.
     */
    private void showOverflowMenuButton() {
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn,
                v -> onOverflowMenuClick(v));
    }

    /**
     * The popup is inflated once and reused on later clicks; the analytics click call is made on
     * both the fast-click exit and the normal path.
     */
    @HAInstrumented
    private void onOverflowMenuClick(View v) {
        if (WalletDoubleClickUtil.isFastClick(v.getId())) {
            LogHuaweiCard.info("LimitManageActivity", "click too fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, v);
            popupMenu.getMenuInflater().inflate(R.menu.huaweicard_freeze_withdrawal_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(this);
        }
        popupMenu.show();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Returns false on every path. Double clicks and a missing network leave the item unhandled;
     * the staging-record item shows a progress dialog that onZeroQuotaLimitQueried or
     * showQueryError later cancels.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (isDoubleClick(itemId)) {
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            BaseLibUtil.showNoNetworkToast(mContext);
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        if (itemId == R.id.huaweicard_freeze_menu_feedback) {
            LogHuaweiCard.info("LimitManageActivity", "click huaweicard feedback menu", false);
            BusinessBiUtil.reportClick(this, "action_cashback_click_menu", getIntentBankId(), null);
            HelpActivityHelper.getInstance().startHelpActivity(this);
        } else if (itemId == R.id.huaweicard_freeze_menu_detail_staging_record) {
            showProgress(getString(R.string.loading));
            zeroQuotaCardLimitViewModel.queryCardDetail("1", "CGB");
            BusinessBiUtil.reportClick(this, "huaweicard_actionInstalment_tagingRecord_menu", getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_manage;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return "LimitManageActivity";
    }

    /**
     * Presenters are created only when null, so a repeated call reuses them. Both observers are
     * tied to this activity's lifecycle. The zero-quota view model is constructed directly rather
     * than through the provider, so each call makes a new instance that is not kept across
     * configuration changes.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info("LimitManageActivity", "addPresenters", false);
        if (limitQueryPresenter == null) {
            limitQueryPresenter = new HCardLimitQueryPresenter();
        }
        if (limitAdjustmentPresenter == null) {
            limitAdjustmentPresenter = new HCardLimitAdjustmentPresenter();
        }
        if (repaymentPresenter == null) {
            this.repaymentPresenter = new RepaymentPresenter();
        }
        addPresenter(limitQueryPresenter);
        addPresenter(limitAdjustmentPresenter);
        addPresenter(repaymentPresenter);
        this.billInfoViewModel = new ViewModelProvider(this).get(HcBasicBillInfoViewModel.class);
        this.billInfoViewModel.getBillLiveData().observe(this, res -> onBillQueried(res));

        this.zeroQuotaCardLimitViewModel = new ZeroQuotaCardLimitViewModel();
        this.zeroQuotaCardLimitViewModel.getLimitQueryData().observe(this, res -> onZeroQuotaLimitQueried(res));
    }

    @Override
    public void init() {
        LogHuaweiCard.info("LimitManageActivity", "init", false);
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure window flag is set before super.onCreate, so it is in place before the base
        // class sets up the window.
        SecureKeyboardUtil.setSecureWindow(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSetSuccess(HCardLimitSetResponse hCardLimitSetResponse) {
        runOnUiThread(() -> handleZeroField());
    }

    /**
     * Closes the submit progress dialog and refreshes the limits with the same type "2" and bank
     * id used elsewhere.
     */
    public final void handleZeroField() {
        this.cancelProgress();
        this.limitQueryPresenter.queryLimitWithDisc("2", getIntentBankId());
    }

    @Override
    public void onSetError(final String msg) {
        runOnUiThread(() -> showErrorMessage(msg));
    }

    /**
     * A blank or null message only closes the progress dialog; otherwise it is also shown as a
     * toast.
     */
    public final void showErrorMessage(final String msg) {
        this.cancelProgress();
        if (!StringUtil.isNullOrEmpty(msg, true)) {
            SecureKeyboardUtil.showToast(getContext(), msg);
        }
    }

    @Override
    public void onQuerySuccess(HCardLimitQueryResponse hCardLimitQueryResponse) {
        LogHuaweiCard.info("LimitManageActivity", "queryLimitSuccess", false);
        runOnUiThread(() -> fillData(hCardLimitQueryResponse));
    }

    @Override
    public void onQueryError(String resultCode, final String errMsg) {
        if ("01000101".equals(resultCode)) {
            this.showQueryFailure = true;
        }
        runOnUiThread(() -> handleFailData(errMsg));
    }

    @Override
    public void onQueryResult(String str, String str2, HCardLimitQueryResponse response) {
    }

    /**
     * Switches between two of the three page states: with a network it hides content and error and
     * shows the spinner while the query runs; without one it shows only the network-failure
     * layout. fillData and handleFailData later leave the spinner.
     */
    private void loadLimitData() {
        if (NetworkUtil.isNetworkConnected(this)) {
            this.limitScrollView.setVisibility(View.GONE);
            this.networkFailLayout.setVisibility(View.GONE);
            this.progressBarLayout.setVisibility(View.VISIBLE);
            this.limitQueryPresenter.queryLimitByType("2", getIntentBankId());
        } else {
            this.limitScrollView.setVisibility(View.GONE);
            this.networkFailLayout.setVisibility(View.VISIBLE);
            this.progressBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProtocolClick(String hotLineNumber) {
        if (TextUtils.isEmpty(hotLineNumber)) {
            LogHuaweiCard.info("LimitManageActivity", "honeNum in null", false);
            return;
        }
        PhoneNumberUtils.callPhone(this, hotLineNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.skipNextResumeLoad) {
            this.skipNextResumeLoad = false;
            return;
        }
        loadLimitData();
    }

    @Override
    public void onDestroy() {
        // Drops the pending silent query so it cannot run against a destroyed activity.
        silentQueryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.limitQueryPresenter.queryLimitWithDisc("2", getIntentBankId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportClick(this, "action_click_manage_back", getIntentBankId(), null);
    }

    /**
     * Dispatches by view id. Both adjustment screens start with request code 10, and
     * onActivityResult refreshes the limits when they return. The cancel-quota click does nothing
     * while minTempLimit is empty or zero.
     */
    @Override
    public void onClickView(View v) {
        SafeIntent safeIntent;
        int vId = v.getId();

        if (vId == R.id.limit_manage_limit_temp_adjustment_tv) {
            safeIntent = new SafeIntent(new Intent(this, LimitManageAdjustmentActivity.class));
            safeIntent.putExtra("type", "3");
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, 10);
            BusinessBiUtil.reportClick(this, "action_click_manage_temp", getIntentBankId(), null);
            this.limitQueryPresenter.reportDevOpBi("HuaweiCard_012",
                    "HuaweiCard_012002", "0", "", "", "0", getIntentBankId(), null);
        } else if (vId == R.id.limit_manage_limit_curfixed_adjustment_tv) {
            safeIntent = new SafeIntent(new Intent(this, LimitManageCurFixedActivity.class));
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, 10);
            BusinessBiUtil.reportClick(this, "action_click_manage_curFixed", getIntentBankId(), null);
        } else if (vId == R.id.limit_manage_limit_cancel_quota_tv) {
            if (isZeroAmount(this.minTempLimit)) {
                return;
            }
            showCancelTempQuotaDialog();
            BusinessBiUtil.reportClick(this, "HuaweiCard_LimitManage_CancelTempBtn_click",
                    getIntentBankId(), null);
            this.limitQueryPresenter.reportDevOpBi("HuaweiCard_012",
                    "HuaweiCard_012003", "0", "", "", "0", getIntentBankId(), null);
        } else if (vId == R.id.set_network_button || vId == R.id.network_fail_layout) {
            LogHuaweiCard.info("LimitManageActivity", "onClick,network fault,reload data.", false);
            loadLimitData();
        } else if (vId == R.id.ad_fenqi) {
            // Feature "1050" chooses between the bank's distributed instalment page, given a deep
            // link back to the result page, and the in-app instalment flow.
            BankFunctionsetUtil downBankFunctionsetUtil = BankFunctionsetUtil.getInstance(BaseCommonContext.getContext());
            boolean isOpen = downBankFunctionsetUtil.isFunctionSupported("1050", getIntentBankId());
            if (isOpen) {

                InstalmentBankUrlUtil.jumpToDistributeInstalment(getIntentBankId(), this, true,
                        HuaweiCardDeepLinkBuilder.buildDeepLink(
                                "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE", getIntentBankId()));

            } else {
                HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentWithBills(this, null, null, "1");
            }
            BusinessBiUtil.reportClick(this, "action_click_fenqi_menu", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info("LimitManageActivity", "click null", false);
        }
    }

    /**
     * Reads the cached current bill. The instalment section stays visible only if instalment is
     * valid, an amount is still to be paid and the discount is strictly between 0 and 1; e.g. a
     * discount of 0.8 on an unpaid bill passes, while 1.0 or 0 hides it. Binding also needs
     * feature "1045".
     */
    private void initData() {
        BillInfo billInfo = HuaweiCardSPUtil.getInstance(this).getObjectMultiBank("huaweicard_cur_bill_information",
                BillInfo.class, getIntentBankId());
        if (!BillInstalmentUtils.isInstalmentValid(billInfo) || billInfo.getToPaidAmt() <= 0
                || billInfo.getInstalmentDiscount() <= 0 || billInfo.getInstalmentDiscount() >= 1) {
            this.instalmentLayout.setVisibility(View.GONE);
        } else {
            BankFunctionsetUtil downBankFunctionsetUtil = BankFunctionsetUtil.getInstance(BaseCommonContext.getContext());
            boolean isOpen = downBankFunctionsetUtil.isFunctionSupported("1045", getIntentBankId());
            if (isOpen) {
                postInstalmentInfo(billInfo);
            }
        }
    }

    /**
     * Binds views and listeners, then picks a load strategy and hides cards by card flag and bank.
     */
    private void initView() {
        setTitle(R.string.huaweicard_namage_quota_management);
        this.instalmentCard = (HwAdvancedCardView) findViewById(R.id.ad_fenqi);
        this.discountText = (TextView) findViewById(R.id.tv_discount);
        this.instalmentText = (TextView) findViewById(R.id.tv_fenqi);
        HwAdvancedCardView cardTemp = (HwAdvancedCardView) findViewById(R.id.ad_cardview_temp);
        HwAdvancedCardView cardCurfixed = (HwAdvancedCardView) findViewById(R.id.ad_cardview_curfixed);
        this.progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.instalmentLayout = (LinearLayout) findViewById(R.id.limit_manage_instalment);
        this.offlineLayout = (LinearLayout) findViewById(R.id.limit_manage_offline_layout);
        this.offlineTitleText = (TextView) findViewById(R.id.limit_manage_offline_title);
        this.offlineTipText = (TextView) findViewById(R.id.limit_manage_offline_tip);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.limitScrollView = (ScrollView) findViewById(R.id.limit_manage_limit_scroll);
        this.arrowRightImage = (HwImageView) findViewById(R.id.limit_manage_arrow_right);
        this.limitSeekBar = (ArcSeekBar) findViewById(R.id.limit_manage_limit_asbar);
        this.tempAdjustmentNumText = (TextView) findViewById(R.id.limit_manage_limit_temp_adjustment_num_tv);
        this.curFixedAdjustmentNumText = (TextView) findViewById(R.id.limit_manage_limit_curfixed_adjustment_num_tv);
        this.availableText = (TextView) findViewById(R.id.limit_manage_avaliable_tv);
        this.totalAmountText = (TextView) findViewById(R.id.huaweicard_limit_manage_total_amount);
        this.cashAmountText = (TextView) findViewById(R.id.huaweicard_cash_amount);
        this.tempTimeText = (TextView) findViewById(R.id.huaweicard_limit_manage_temp_time);
        TextView zeroAlreadyUseQuota = (TextView) findViewById(R.id.zero_already_use_quota);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.limit_manage_limit_pull);
        this.tempAdjustmentButton = (HwButton) findViewById(R.id.limit_manage_limit_temp_adjustment_tv);
        this.curFixedAdjustmentButton = (HwButton) findViewById(R.id.limit_manage_limit_curfixed_adjustment_tv);
        this.cancelQuotaButton = (HwButton) findViewById(R.id.limit_manage_limit_cancel_quota_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The list starts empty; nothing else here feeds the adapter.
        recyclerView.setAdapter(new LimitManageAdapter(this, new ArrayList<>()));
        this.tempAdjustmentButton.setOnClickListener(this);
        this.curFixedAdjustmentButton.setOnClickListener(this);
        this.cancelQuotaButton.setOnClickListener(this);
        this.networkFailLayout.setOnClickListener(this);
        this.instalmentCard.setOnClickListener(this);
        findViewById(R.id.set_network_button).setOnClickListener(this);
        zeroAlreadyUseQuota.setText("");
        initArrowIcon();
        // When cached limits can be shown, the real query runs silently 1500 ms later so a failure
        // does not replace the cached view; otherwise the visible load runs now, and the flag
        // stops onResume from repeating it.
        if (this.limitQueryPresenter.showCachedLimit(getIntentBankId())) {
            silentQueryHandler.postDelayed(this::queryLimitSilently, 1500);
        } else {
            loadLimitData();
            this.skipNextResumeLoad = true;
        }
        updateAdjustableState();
        // Starts the bill query only when feature "1045" is supported; the answer reaches
        // onBillQueried through the LiveData observer.
        if (BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).isFunctionSupported("1045", getIntentBankId())) {
            this.billInfoViewModel.queryBills(new BillQueryParameter().setBankId(getIntentBankId()).setBillType("1")
                    .setBillMonth("").setStartIndex(0));
        }
        if (TextUtils.equals(getIntentCardFlag(), LIMIT_TYPE_SPECIAL)) {
            cardTemp.setVisibility(View.GONE);
            cardCurfixed.setVisibility(View.GONE);
            showOverflowMenuButton();
        }
        // Banks CGB and LITE also hide both adjustment cards, whatever the card flag is.
        if (TextUtils.equals("CGB", getIntentBankId()) || TextUtils.equals("LITE", getIntentBankId())) {
            cardTemp.setVisibility(View.GONE);
            cardCurfixed.setVisibility(View.GONE);
        }
    }

    /**
     * Limit changes need both the stored "huawei_card_change_limit" flag and feature "1013". When
     * they are not allowed, the cancel button is hidden and both adjustment buttons are disabled.
     * Because fillData calls this last, it overrides the enabled states set in bindLimitAmounts. A
     * false offline flag hides the offline block after bindOfflineView may have shown it.
     */
    public final void updateAdjustableState() {
        HuaweiCardSPUtil cardSPUtil = HuaweiCardSPUtil.getInstance(getContext());
        boolean canChangeLimit = cardSPUtil.getBoolean("huawei_card_change_limit", Boolean.FALSE, getIntentBankId());
        if (canChangeLimit && !BankFunctionsetUtil.getInstance(this).isFunctionSupported("1013", getIntentBankId())) {
            canChangeLimit = false;
        }
        if (!canChangeLimit) {
            this.cancelQuotaButton.setVisibility(View.GONE);
            this.tempAdjustmentButton.setVisibility(View.VISIBLE);
            this.tempAdjustmentButton.setEnabled(false);
            this.curFixedAdjustmentButton.setEnabled(false);
        }
        HuaweiCardSPUtil cardSPUtil2 = HuaweiCardSPUtil.getInstance(getContext());
        boolean isOfflineLimitOn = cardSPUtil2.getBoolean("huawei_card_offline_limit", Boolean.FALSE, getIntentBankId());
        if (!isOfflineLimitOn) {
            hideOfflineLayout();
        }
    }

    private void hideOfflineLayout() {
        LogHuaweiCard.info("LimitManageActivity", "canAdjustable dealWithOfflineView gone", false);
        this.offlineLayout.setVisibility(View.GONE);
    }

    /**
     * Clears showQueryFailure before querying, so a failure of this one query leaves the cached
     * view in place (unless onQueryError gets result code "01000101").
     */
    private void queryLimitSilently() {
        this.showQueryFailure = false;
        this.limitQueryPresenter.queryLimitByType("2", getIntentBankId());
    }

    /**
     * A bill counts as current only when its status string is "1".
     */
    public static boolean isCurrentBill(BillInfo billInfo) {
        return "1".equals(billInfo.getBillStatus());
    }

    /**
     * A non-zero return code hides the instalment card through onBillQueryError, and an empty list
     * makes it invisible. Otherwise the first current bill is kept. CITIC binds it directly; CGB
     * first fetches repayment data, which flows through onRepaymentQueried and
     * onInstalmentTrialChanged before binding; other banks only log.
     */
    @UiThread
    private void onBillQueried(HCardBillQueryResponse queryResponse) {
        if (queryResponse.getReturnCode() != 0) {
            onBillQueryError(queryResponse.getErrorCode());
            return;
        }
        List<BillInfo> list = queryResponse.getBills();

        if (ListUtils.isEmpty(list)) {
            LogHuaweiCard.error("LimitManageActivity", "query bill info success, but bills are empty", false);
            this.instalmentCard.setVisibility(View.INVISIBLE);
            return;
        }

        currentBillInfo = list.stream().filter(LimitManageActivity::isCurrentBill).findFirst().orElse(null);
        if (currentBillInfo != null) {
            if ("CITIC".equals(getIntentBankId())) {
                postInstalmentInfo(currentBillInfo);
            } else if ("CGB".equals(getIntentBankId())) {
                repaymentPresenter.queryBill(getIntentBankId());
            } else {
                LogHuaweiCard.info("LimitManageActivity", "bankId is other", false);
            }
        }
    }

    /**
     * Posts the binding to the UI thread, since it is also reached from presenter and trial
     * callbacks.
     */
    public final void postInstalmentInfo(BillInfo billInfo) {
        runOnUiThread(() -> bindInstalmentInfo(billInfo));
    }

    /**
     * Runs only when instalment is allowed (flag 1). The offered amount is the unpaid amount
     * capped at the maximum; e.g. unpaid 5000, max 3000, min 100, total 6000 gives 3000 and the
     * text shows the range 100 to 3000. If the minimum were 4000, then 3000 < 4000 and the bill is
     * reported as illegal and nothing is shown.
     */
    public final void bindInstalmentInfo(BillInfo billInfo) {
        if (billInfo.getIsAllowInstalment() == 1) {
            long amt = billInfo.getToPaidAmt();
            long upper = billInfo.getMaxInstalmentAmt();
            long lower = billInfo.getMinInstalmentAmt();
            long total = billInfo.getTotalAmt();
            amt = Math.min(upper, amt);
            if (lower < 0 || amt < lower || total < amt) {
                RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006101", "Get instalment bill "
                        + "success but the info of amount is illegal!", "-1", getIntentBankId());
                LogHuaweiCard.error("LimitManageActivity", "the amount of bill is wrong!", false);
                return;
            }
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006101", "Get instalment bill success.",
                    getIntentBankId());
            this.instalmentCard.setVisibility(View.VISIBLE);
            this.instalmentLayout.setVisibility(View.VISIBLE);
            String info = getString(R.string.huaweicard_repay_instalment_tip_bill_info,
                    HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(lower)),
                    HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(amt)));
            this.instalmentText.setText(info);
            double dis = billInfo.getInstalmentDiscount();
            // The discount text is filled by replacing the "%1$s" placeholder in the resource
            // string directly instead of formatting it.
            if (dis > 0 && dis < 1) {
                this.discountText.setVisibility(View.VISIBLE);
                this.discountText.setText(getContext().getString(R.string.huaweicard_discount).replace("%1$s",
                        HuaweiCardMoneyUtil.formatDiscount(dis)));
            } else {
                this.discountText.setVisibility(View.GONE);
                LogHuaweiCard.info("LimitManageActivity", "instalmentInfo no discount ", false);
            }
        }
    }

    @UiThread
    public final void onBillQueryError(String errorCode) {
        LogHuaweiCard.error("LimitManageActivity", "query bills error... | code = " + errorCode, false);
        this.instalmentCard.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-zero return code shows an error dialog. Otherwise the used amount is total minus
     * valid; e.g. total 10000 and valid 2500 give "7500". A zero de-freeze amount opens the
     * reduce-limit screen with the downgrade limit; any other value opens the withdraw-confirm
     * screen with that amount.
     */
    public final void onZeroQuotaLimitQueried(HCardLimitQueryResponse response) {
        LogHuaweiCard.debug("LimitManageActivity", "query limit success", false);
        if (response.getReturnCode() != 0) {
            this.runOnUiThread(() -> this.showQueryError(response));
            return;
        }
        // Starts from a copy of this activity's intent, so its extras, such as the bank id, go
        // along to the next screen.
        Intent intent = new SafeIntent(this.getIntent());
        long totalLimitValue = StringUtil.parseLong(response.getTotalLimit());
        long validLimitValue = StringUtil.parseLong(response.getValidLimit());
        this.cancelProgress();
        if (0 == response.getDeFreezeAmount()) {
            LogHuaweiCard.debug("LimitManageActivity", "query limit success", false);
            intent.putExtra(TOTAL_LIMIT_KEY, response.getTotalLimit());
            intent.putExtra(USED_LIMIT_KEY, String.valueOf(totalLimitValue - validLimitValue));
            intent.putExtra(DOWNGRADE_LIMIT_KEY, String.valueOf(response.getReducementLimit()));
            intent.setClass(this, ZeroQuotaCardReduceLimitActivity.class);
        } else {
            intent.putExtra(WITH_DRAWN_AMOUNT_KEY, String.valueOf(response.getDeFreezeAmount()));
            intent.putExtra(TOTAL_LIMIT_KEY, response.getTotalLimit());
            intent.putExtra(USED_LIMIT_KEY, String.valueOf(totalLimitValue - validLimitValue));
            intent.setClass(this, ZeroQuotaCardWithdrawConfirmActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Closes the progress dialog and shows the response's mapped error text in a one-button
     * dialog.
     */
    public final void showQueryError(HCardLimitQueryResponse hCardLimitQueryResponse) {
        this.cancelProgress();
        this.showDialogTip(0, "", hCardLimitQueryResponse.getErrorCodeMsg(
                hCardLimitQueryResponse.getErrorCodeMsg()), this.getResources().getString(
                R.string.huaweicard_common_know), null, false);
    }

    /**
     * Shows the content state, then fills the amounts. A null response only switches the layout
     * and reapplies updateAdjustableState.
     */
    public final void fillData(HCardLimitQueryResponse limitQueryResponse) {
        this.limitScrollView.setVisibility(View.VISIBLE);
        this.progressBarLayout.setVisibility(View.GONE);
        this.networkFailLayout.setVisibility(View.GONE);
        HuaweiCardMoneyUtil uti = HuaweiCardMoneyUtil.getInstance();
        if (null != limitQueryResponse) {
            String totalLimit = limitQueryResponse.getTotalLimit();
            String validLimit = limitQueryResponse.getValidLimit();
            String amount = "0.00";
            // A negative value is split on "-": "-1234.5" gives ["", "1234.5"], the second part is
            // formatted and the sign added back. A lone "-" splits into an empty array, so the
            // amount becomes "" and then "0.00".
            if (validLimit != null && validLimit.startsWith("-")) {
                String[] split = validLimit.split("-");
                if (split.length > 1) {
                    amount = uti.formatAmount(split[1]);
                } else {
                    amount = "";
                }
                if (!TextUtils.isEmpty(amount)) {
                    amount = "-".concat(amount);
                } else {
                    amount = "0.00";
                }
            } else {
                amount = uti.formatAmount(validLimit);
                if (TextUtils.isEmpty(amount)) {
                    amount = "0.00";
                }
            }
            this.availableText.setText(amount);
            updateLimitProgress(validLimit, totalLimit);
            bindLimitAmounts(limitQueryResponse, uti);
            bindOfflineView(limitQueryResponse);
        }
        updateAdjustableState();
    }

    /**
     * With no temporary limit, the fixed-limit button is enabled and the fixed amount shown. With
     * one, the fixed button is disabled and the temporary amount and end date shown; the cancel
     * button appears only if the minimum temporary limit is non-zero and its string differs from
     * the current one.
     */
    public final void bindLimitAmounts(HCardLimitQueryResponse limitQueryResponse, HuaweiCardMoneyUtil uti) {
        if (isZeroAmount(limitQueryResponse.getTempLimit())) {
            this.curFixedAdjustmentButton.setEnabled(true);
            this.cancelQuotaButton.setVisibility(View.GONE);
            this.totalAmountText.setText(getString(R.string.huaweicard_limit_curfixed_amount,
                    uti.formatLimitAmount(limitQueryResponse.getCurFixedLimit())));
            this.tempTimeText.setText("");
        } else {
            this.curFixedAdjustmentButton.setEnabled(false);
            this.minTempLimit = limitQueryResponse.getMinTempLimit();

            if (!isZeroAmount(this.minTempLimit)
                    && !TextUtils.equals(this.minTempLimit, limitQueryResponse.getTempLimit())) {
                this.cancelQuotaButton.setVisibility(View.VISIBLE);
            } else {
                this.cancelQuotaButton.setVisibility(View.GONE);
            }

            this.totalAmountText.setText(getString(R.string.huaweicard_limit_temp_amount,
                    uti.formatLimitAmount(limitQueryResponse.getTempLimit())));
            this.tempTimeText.setText(getString(ResourceUtil.getStringId(mContext, "paychange_effect_end_time"),
                    LimitManageUtils.formatCompactDate(limitQueryResponse.getTempExpireDate())));
            LogHuaweiCard.info("LimitManageActivity", "queryLimitSuccess has temp", false);
        }

        boolean z = false;
        // The temporary button is enabled only when 0 < min < max; e.g. min 5000 and max 20000
        // enable it and show 20000, while equal values clear the number and disable it.
        long adjustable = LimitManageUtils.getLong(limitQueryResponse.getMaxTempLimit());
        long minimum = LimitManageUtils.getLong(limitQueryResponse.getMinTempLimit());
        this.tempAdjustmentButton.setEnabled(minimum > 0 && adjustable > minimum);
        if (adjustable > 0) {
            this.tempAdjustmentNumText.setText(uti.formatCashThousandNoSymbol(String.valueOf(adjustable)));
        } else {
            this.tempAdjustmentNumText.setText("");
        }

        if (adjustable == minimum) {
            this.tempAdjustmentNumText.setText("");
            this.tempAdjustmentButton.setEnabled(false);
        }

        // The displayed fixed number is the larger of the current and maximum fixed limits; the
        // variable minimum is reused here for that display value.
        long curLimit = LimitManageUtils.getLong(limitQueryResponse.getCurFixedLimit());
        adjustable = LimitManageUtils.getLong(limitQueryResponse.getMaxFixedLimit());
        minimum = Math.max(curLimit, adjustable);
        if (minimum > 0) {
            this.curFixedAdjustmentNumText.setText(uti.formatCashThousandNoSymbol(String.valueOf(minimum)));
        } else {
            this.curFixedAdjustmentNumText.setText("");
        }

        // The fixed button stays enabled only if it can go up (max fixed > current) or down (0 <
        // min fixed < current); e.g. current 8000, max 8000 and min 3000 keep it enabled.
        if (this.curFixedAdjustmentButton.isEnabled()) {
            long miniLimit = LimitManageUtils.getLong(limitQueryResponse.getMinFixedLimit());
            if (adjustable > 0 && adjustable > curLimit) {
                z = true;
            }
            if (!z && !(miniLimit > 0 && miniLimit < curLimit)) {
                this.curFixedAdjustmentButton.setEnabled(false);
            }
        }
        if (!this.curFixedAdjustmentButton.isEnabled()) {
            this.curFixedAdjustmentNumText.setText("");
        }
        // The cash line is made visible only here for a non-zero value; a zero value leaves its
        // current visibility unchanged.
        if (limitQueryResponse.getCashInstalmentLimit() != 0) {
            this.cashAmountText.setVisibility(View.VISIBLE);
            this.cashAmountText.setText(this.getString(R.string.huaweicard_limit_cash_quota,
                    uti.formatCashThousandNoSymbol(String.valueOf(limitQueryResponse.getCashInstalmentLimit()))));
        }
    }

    /**
     * True for null, empty or any text that parses to zero, such as "0.00".
     */
    public final boolean isZeroAmount(String limit) {
        return TextUtils.isEmpty(limit) || LimitManageUtils.getFloat(limit) == 0;
    }


    /**
     * The offline amount is the active offline limit minus the current fixed limit; e.g. 15000 and
     * 10000 give 5000. The block is hidden when any of the three values is not positive, when
     * formatting gives an empty string, or when isEarlierThanWithFormat(today, expiry) returns
     * true.
     */
    public final void bindOfflineView(HCardLimitQueryResponse response) {
        LogHuaweiCard.info("LimitManageActivity", "dealWithOfflineView", false);
        long activLimit = LimitManageUtils.getLong(response.getOfflineActiveLimit());
        long temp = LimitManageUtils.getLong(response.getCurFixedLimit());
        long offlineAmt = activLimit - temp;
        if (activLimit <= 0 || temp <= 0 || offlineAmt <= 0) {
            LogHuaweiCard.info("LimitManageActivity", "dealWithOfflineView less ZERO gone", false);
            this.offlineLayout.setVisibility(View.GONE);
            return;
        }
        String amount = HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(offlineAmt));
        if (TextUtils.isEmpty(amount)) {
            LogHuaweiCard.info("LimitManageActivity", "dealWithOfflineView gone", false);
            this.offlineLayout.setVisibility(View.GONE);
            return;
        }
        String date = response.getOfflineActiveExpireDate();
        boolean isOverDate = HuaweiCardDateUtil.isEarlierThanWithFormat(
                HuaweiCardDateUtil.getCurrentDate("yyyyMMdd"), date, "yyyyMMdd");
        if (isOverDate) {
            LogHuaweiCard.info("LimitManageActivity", "dealWithOfflineView gone,date over", false);
            this.offlineLayout.setVisibility(View.GONE);
            return;
        }
        this.offlineLayout.setVisibility(View.VISIBLE);
        LogHuaweiCard.info("LimitManageActivity", "dealWithOfflineView VISIBLE", false);
        String serviceNumberValue = response.getCustomHotLine();

        // Falls back to the bank's stored hotline when the response has none; the number is both
        // shown in the text and made clickable through onProtocolClick.
        if (TextUtils.isEmpty(serviceNumberValue)) {
            LogHuaweiCard.info("LimitManageActivity", "dealWithOfflineView customHotLine is null", false);
            serviceNumberValue = PhoneNumberUtils.getHotLine(this.getContext(), getIntentBankId());
        }
        this.offlineTitleText.setText(this.getString(R.string.huaweicard_face2face_offline, amount));
        // The bank name fills two placeholders of the format string, so it is passed twice.
        String string = getString(R.string.huaweicard_face2face_offline_title_hotline_new,
                HuaweiCardDateUtil.formatToDisplayDate(getContext(), date),
                HuaweiCardUiUtil.getBankName(this, getIntentBankId()),
                HuaweiCardUiUtil.getBankName(this, getIntentBankId()),
                serviceNumberValue);
        LicenseClickUtil.setProtocolClickText(this, this.offlineTipText, string, serviceNumberValue);
    }

    /**
     * Progress is valid divided by total times 100, rounded to a whole number and capped at 100;
     * e.g. 2500 of 10000 gives 25. A missing total falls back to 1. The 1000 ms animation runs
     * only when the value changes.
     */
    public final void updateLimitProgress(String balance, String total) {
        NumberFormat n = NumberFormat.getInstance();
        int newProgress = 0;
        n.setMaximumFractionDigits(0);
        float p = LimitManageUtils.getFloat(balance);
        float t = LimitManageUtils.getFloatOrDefault(total, 1);
        float div = (p / t) * 100;
        String result = n.format(div);
        int f = LimitManageUtils.getInt(result);
        newProgress = Math.min(f, 100);

        if (this.limitSeekBar.getProgress() != newProgress) {
            // a full ring animates again from zero
            this.limitSeekBar.animateProgress(
                    this.limitSeekBar.getProgress() != 100 ? this.limitSeekBar.getProgress() : 0, newProgress, 1000);
        }
    }

    /**
     * The error UI appears only when showQueryFailure is set. With a network, the content stays
     * visible with controls disabled; without one, the network-failure layout is shown. The flag
     * is always reset to true at the end.
     */
    public final void handleFailData(String displayMessage) {

        if (this.showQueryFailure) {
            if (NetworkUtil.isNetworkConnected(this)) {
                this.progressBarLayout.setVisibility(View.GONE);
                this.limitScrollView.setVisibility(View.VISIBLE);
                this.networkFailLayout.setVisibility(View.GONE);
                show();

            } else {
                this.progressBarLayout.setVisibility(View.GONE);
                this.limitScrollView.setVisibility(View.GONE);
                this.networkFailLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(displayMessage, true)) {
                SecureKeyboardUtil.showToast(getContext(), displayMessage);
            }
        }
        this.showQueryFailure = true;
    }

    /**
     * Puts the adjustment controls into a disabled state for a failed query, while keeping the
     * temporary button visible.
     */
    public final void show() {
        this.cancelQuotaButton.setVisibility(View.GONE);
        this.tempAdjustmentButton.setVisibility(View.VISIBLE);
        this.offlineLayout.setVisibility(View.GONE);
        this.tempAdjustmentButton.setEnabled(false);
        this.curFixedAdjustmentButton.setEnabled(false);
    }

    @Override
    public void onRepaymentQueried(RepaymentQueryResponse response, String bankId) {
        LogHuaweiCard.info("LimitManageActivity", "repaymentQuerySuccess", false);
        BillInfo billInfo = response.getBillInfo();
        if (billInfo != null) {
            repaymentPresenter.queryInstalmentTrial(billInfo, 0, bankId, false);
        } else {
            LogHuaweiCard.error("LimitManageActivity", "repaymentQuerySuccess billInfo is null", false);
        }
    }

    @Override
    public void onRepaymentQueryLoaded(RepaymentQueryResponse response) {
        LogHuaweiCard.error("LimitManageActivity", "repaymentQueryFail", false);
    }

    @Override
    public void onInstalmentTrialChanged(HCardRepayInstalmentTrialResponse response) {
        this.currentBillInfo.setMinInstalmentAmt(response.getMinInstalmentAmt());
        this.currentBillInfo.setMaxInstalmentAmt(response.getMaxInstalmentAmt());
        this.currentBillInfo.setIsAllowInstalment(response.getIsAllowInstalment());
        if (!(response.getInstalmentDiscount() == null)) {
            this.currentBillInfo.setInstalmentDiscount(response.getInstalmentDiscount());
        }
        postInstalmentInfo(currentBillInfo);
    }

    /**
     * Mirrors the arrow for right-to-left layouts and tints it white in dark mode.
     */
    public final void initArrowIcon() {
        if (RtlUtil.isRtl()) {
            this.arrowRightImage.setRotation(180);
        }
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            int textColor = this.getResources().getColor(R.color.white, this.getTheme());
            GlideUtils.tintImageDrawable(this.arrowRightImage, textColor);
        }
    }

    /**
     * The confirm button leads to onCancelTempQuotaConfirmed; the cancel button has no callback
     * and only closes the dialog.
     */
    private void showCancelTempQuotaDialog() {
        LogHuaweiCard.info("LimitManageActivity", "showDialog", false);
        showDialogFragment(new CommonBaseDialogFragment("",
                getString(R.string.huaweicard_limit_cancellation_temporary_quota), getString(R.string.huaweipay_sure),
                this::onCancelTempQuotaConfirmed, getString(R.string.cancel), null, null, true));
    }

    /**
     * Opens the payment password check; a successful check arrives in onPayPassVerifySuccess.
     */
    public final void onCancelTempQuotaConfirmed(CommonBaseDialogFragment commonBaseDialogFragment) {
        showPayPassDialog();
        LogHuaweiCard.info("LimitManageActivity", "showDialog sure", false);
        commonBaseDialogFragment.dismissAllowingStateLoss();
    }

    @Override
    public void onPayPassVerifySuccess(String pwdToken, int staffSeq) {
        LogHuaweiCard.info("LimitManageActivity", "passWd verify success.", false);
        super.onPayPassVerifySuccess(pwdToken, staffSeq);
        showProgress(this.mContext.getResources().getString(R.string.huaweicard_limit_progress));
        this.limitAdjustmentPresenter.submitTemporaryLimit(this.minTempLimit, pwdToken, staffSeq, getIntentBankId());
    }
}
