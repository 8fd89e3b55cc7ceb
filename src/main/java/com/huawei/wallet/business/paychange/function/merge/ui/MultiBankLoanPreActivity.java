/*
 * Routes the user into one bank's loan flow. onCreate reads the LoanProductInfo extra and calls
 * checkSignAndProceed, which sends users with no opened account to the sign introduction, shows an
 * upgrade dialog for account status "4", and otherwise queries the loan account.
 * handleLoanAccountResponse caches the response, posts a refresh event, reads the cached sign
 * status and routes to the borrow page, a next-repay-plan query, a result page or a dialog. Dialog
 * ids connect showDialogTip to the click callbacks, and request codes 30002 and EID_REQUEST_CODE
 * connect launched pages to onActivityResult. Most branches finish the activity once they hand
 * off.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.UpgradeCancelListener;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class MultiBankLoanPreActivity extends CoinMultiCommonBaseActivity implements UpgradeCancelListener {
    public static final String TAG = "MultiBankLoanPreActivity";

    /**
     * Shared by the status "3" dialog in queryLoanAccount and by showUpgradeDialog. The click
     * handlers tell them apart only by whether upgradeCancelListener is set.
     */
    public static final int UPGRADE_DIALOG_WHAT = 1000;

    public static final int REFUSE_DIALOG_WHAT = 7;

    /**
     * Request code for the eID upgrade page; a RESULT_OK reply re-runs checkSignAndProceed.
     */
    public static final int EID_REQUEST_CODE = 2001;

    /**
     * Inserted into the "applying" description shown for sign status "1".
     */
    public static final int SIGN_WAIT_MINUTES = 10;

    public LoanProductInfo loanProduct;

    /**
     * Stays null until handleLoanAccountResponse reads it from the cache; every later routing
     * decision compares against it.
     */
    public String signStatus;

    public boolean hasNextRepay = false;

    /**
     * Set by showUpgradeDialog and cleared on the first negative click that uses it, so it fires
     * at most once per dialog.
     */
    private UpgradeCancelListener upgradeCancelListener;

    /**
     * Accepts only 1 to 7 inclusive. For example, RESULT_OK (-1) and RESULT_CANCELED (0) are both
     * rejected.
     */
    private boolean isValidResultCode(int resultCode) {
        return resultCode == 1 || resultCode == 2 || resultCode == 3
                || resultCode == 4 || resultCode == 5 || resultCode == 6 || resultCode == 7;
    }

    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable loanObject = safeIntent.getSerializableExtra("loanProduct");
        if (loanObject instanceof LoanProductInfo) {
            this.loanProduct = (LoanProductInfo) loanObject;
        } else {
            LogPayChange.error(TAG, "getIntentData error", false);
            finish();
        }
    }

    /**
     * The BI report is sent before the status check, so it is recorded even when the upgrade
     * dialog is shown. For status "3" the query is skipped entirely. Otherwise the callback hands
     * the response to handleLoanAccountResponse.
     */
    public final void queryLoanAccount() {
        PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_homepage_click_loan");
        if ("3".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId))) {
            showDialogTip(UPGRADE_DIALOG_WHAT,
                    null, getResources().getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(), getResources().getString(R.string.paychange_loan_title)),
                    getResources().getString(R.string.paychange_manage_status_upgrade),
                    getResources().getString(R.string.hwpay_cancel), false, true);
            return;
        }
        CoinLoanServiceModel.getInstance().queryAccount(mContext, response -> handleLoanAccountResponse(response), bankId);
    }

    public final void checkRepayNextPlan() {
        // queryRepayNextPlan returns its response directly, so it runs on the thread pool instead
        // of the main thread. Both outcomes finish the activity.
        ThreadPoolFactory.execute(10010, TAG, "checkLoanRepayNextPlan", new WalletRunnable() {
            @Override
            public void run() {
                CoinLoanRepayNextplanQueryRequest loanRepayNextplanReuqest = new CoinLoanRepayNextplanQueryRequest();
                loanRepayNextplanReuqest.setBankId(bankId);
                CoinLoanRepaymentServiceImpl cs = new CoinLoanRepaymentServiceImpl(MultiBankLoanPreActivity.this);
                CoinLoanRepayNextplanQueryResponse loanRepayNextplanResponse = cs.queryRepayNextPlan(loanRepayNextplanReuqest);

                // A null response or any non-zero returnCode counts as failure; only a success
                // caches the plan and passes it to the borrow page.
                if (loanRepayNextplanResponse != null && loanRepayNextplanResponse.returnCode == 0) {
                    MultiLoanCacheManager.cacheNextRepayPlan(MultiBankLoanPreActivity.this, loanRepayNextplanResponse, bankId);
                    PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(MultiBankLoanPreActivity.this, bankId, loanRepayNextplanResponse);
                    finish();
                } else {
                    LogPayChange.error(TAG, "CoinLoanRepayNextplanQueryResponse fail.", false);
                    finish();
                }
            }
        });
    }

    public final boolean needCheckRepayNextPlan() {
        boolean haveNextRepay = false;
        String amount = MultiLoanCacheManager.getNextRepayAmount(this, this.bankId);
        // The next-repay amount is read from the cache that handleLoanAccountResponse has just
        // filled.
        haveNextRepay = !PaychangeMoneyUtil.getInstance().isZeroAmount(amount);
        LogPayChange.info(TAG, "isNeedCheckLoanRepayNextPlan signStatus = " + this.signStatus + " haveNextRepay = " + haveNextRepay, false);
        // && binds tighter than ||, so the result is true for status "2" or "5" regardless of
        // amount, and for "4" only with a non-zero amount. For example, "4" with a zero amount
        // gives false.
        return TextUtils.equals("2", this.signStatus)
                || "4".equals(this.signStatus) && haveNextRepay
                || TextUtils.equals("5", this.signStatus);
    }

    /**
     * Runs from onCreate and again after a successful eID upgrade. With status "4" the lambda
     * listener makes the negative "continue" button go on to queryLoanAccount instead of
     * finishing.
     */
    public void checkSignAndProceed() {
        if (PayChangeCommonUtil.isBankAccountOpened(bankId)) {
            if ("4".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId))) {
                showUpgradeDialog(() -> queryLoanAccount());
            } else {
                queryLoanAccount();
            }
        } else {
            PaychangeJumpPageUtil.getInstance()
                    .jumpToSignLoanIntroduce(this, loanProduct, 30002);
            finish();
        }
    }

    public final void handleLoanAccountResponse(CoinLoanAccountQueryResponse loanAccountResponse) {
        // Any non-zero return code finishes the activity without caching anything.
        if (loanAccountResponse.getReturnCode() == 0) {
            LogPayChange.info(TAG, "query loan account success", false);
            // Both caches must be written before the reads below, because hasNextRepay and
            // signStatus come from these caches and not from the response object.
            MultiLoanCacheManager.cacheAccountQuery(mContext, loanAccountResponse, bankId);
            MultiLoanCacheManager.cacheSignInfo(loanAccountResponse, bankId);

            EventBus.getDefault().post(new PayChangeMessageEvent("PAYCHANGE_LOAN_NOTICE_REFLESH"));

            this.hasNextRepay = MultiLoanCacheManager.hasRepayAmount(this, bankId);
            this.signStatus = MultiLoanCacheManager.getSignStatus(this, bankId);
            LogPayChange.info(TAG, "sign status " + this.signStatus, false);

            // Status "4" goes straight to the borrow page with no repay plan, ahead of any repay
            // check.
            if ("4".equals(this.signStatus)) {
                PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(this, bankId, null);
                finish();
                return;
            }

            // The repay plan is queried only when the cache reports an amount and
            // needCheckRepayNextPlan agrees. Otherwise the sign status decides.
            if (hasNextRepay && needCheckRepayNextPlan()) {
                checkRepayNextPlan();
            } else {
                handleSignAbnormalStatus();
            }
        } else {
            LogPayChange.error(TAG, "query loan account fail", false);
            finish();
        }
    }

    public final void handleSignAbnormalStatus() {
        LogPayChange.info(TAG, "loanSignAbnormalStatusCheck signStatus = " + this.signStatus, false);
        String signConfirmTitle = getResources().getString(R.string.paychange_loan_sign_signconfirm_title);
        // "1" shows the applying result page with the 10-minute wait and "3" goes to the failure
        // handling. Every other value, including null, "2" and "5", reopens the sign introduction.
        if (TextUtils.equals("1", this.signStatus)) {
            PayChangeCommonUtil.startResultPageWithState(this,
                    true,
                    signConfirmTitle,
                    getResources().getString(R.string.paychange_loan_sign_sign_applying),
                    getResources().getString(R.string.paychange_loan_sign_sign_applying_desc_new, SIGN_WAIT_MINUTES));
            finish();
        } else if (TextUtils.equals(
                "3", this.signStatus)) {
            showSignApplyFailure(signConfirmTitle);
        } else {
            PaychangeJumpPageUtil.getInstance().jumpToSignLoanIntroduce(this, loanProduct, 30002);
            finish();
        }
    }

    public final void showSignApplyFailure(String signConfirmTitle) {
        int dayNumber = MultiLoanCacheManager.getNextSignDays(this, bankId);
        // A value of 0 or below means signing may be retried now, for example 0 or -1; a positive
        // count, such as 5, is shown in the failure text.
        boolean isCertType1 = dayNumber <= 0;
        // This one bank id always gets the refuse dialog, whatever the day count. Its buttons are
        // handled under REFUSE_DIALOG_WHAT.
        if (!TextUtils.isEmpty(bankId) && TextUtils.equals("CMBC", bankId)) {
            showDialogTip(REFUSE_DIALOG_WHAT, null,
                    getResources().getString(R.string.paychange_loan_sign_refuse_msg),
                    getResources().getString(R.string.paychange_loan_sign_refuse_positive),
                    getResources().getString(R.string.paychange_loan_sign_refuse_neg), false, true);
        } else if (isCertType1) {
            PaychangeJumpPageUtil.getInstance().jumpToSignLoanIntroduce(this, loanProduct, 30002);
            finish();
        } else {
            PayChangeCommonUtil.startResultPageWithState(this, false,
                    signConfirmTitle,
                    getResources().getString(R.string.paychange_loan_sign_sign_apply_fail),
                    getResources().getString(R.string.paychange_loan_sign_sign_apply_fail_desc, dayNumber));
            finish();
        }
    }

    @Override
    public void onUpgradeCancel() {
        LogPayChange.info(TAG, "viewContinue", false);
    }

    /**
     * Shares UPGRADE_DIALOG_WHAT with the status-"3" dialog: positive starts eID auth and negative
     * hands over to the passed listener.
     */
    public void showUpgradeDialog(final UpgradeCancelListener listener) {
        // Stored before the dialog is shown so that onAlertDialogNegativeClick can find it.
        this.upgradeCancelListener = listener;
        showDialogTip(UPGRADE_DIALOG_WHAT, null,
                getString(R.string.paychange_manage_status_upgrade_forth_tips),
                getString(R.string.paychange_manage_status_fix_upgrade),
                getString(R.string.paychange_manage_status_continue), true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(TAG, "onActivityResult resultCode:" + resultCode + ",  requestCode: " + requestCode, false);
        // Any open dialog fragment is dismissed first, whatever page replied.
        hideDialogFragment();

        // A valid code is forwarded with its data to this activity's caller before finishing.
        // Other codes from that page leave the activity open.
        if (requestCode == 30002) {
            if (isValidResultCode(resultCode)) {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == EID_REQUEST_CODE && resultCode == RESULT_OK) {
            checkSignAndProceed();
        } else {
            // Covers every other case, including a cancelled eID upgrade.
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        LogPayChange.info(TAG, "onAlertDialogNegativeClick what = " + what, false);
        super.onAlertDialogNegativeClick(what);
        // Negative on the refuse or upgrade dialog ends the flow, unless the upgrade dialog was
        // shown with a listener, which then continues. Other dialogs keep the activity open.
        if (what == UPGRADE_DIALOG_WHAT && upgradeCancelListener != null) {
            UpgradeCancelListener cancelListener = upgradeCancelListener;
            // Cleared before the call, so a later negative click on the status "3" dialog, which
            // shares this id, takes the finish branch instead of running the listener again.
            upgradeCancelListener = null;
            cancelListener.onUpgradeCancel();
        } else if (what == REFUSE_DIALOG_WHAT || what == UPGRADE_DIALOG_WHAT) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(final int what) {
        LogPayChange.info(TAG, "onAlertDialogPositiveClick what = " + what, false);
        super.onAlertDialogPositiveClick(what);
        if (what == REFUSE_DIALOG_WHAT) {
            // Accepting the refuse dialog retries signing through the introduction page, with the
            // same 30002 result forwarding.
            PaychangeJumpPageUtil.getInstance().jumpToSignLoanIntroduce(this, loanProduct, 30002);
            finish();
        } else if (what == UPGRADE_DIALOG_WHAT) {
            // Either upgrade dialog starts eID authentication with the bank id and cached account
            // name. The activity stays open to receive the result under EID_REQUEST_CODE.
            EidInfoBean accountInfoBean = new EidInfoBean();
            accountInfoBean.setBankId(bankId);
            accountInfoBean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
            PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, EID_REQUEST_CODE, accountInfoBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the sign-introduction branches pass loanProduct on.
        getIntentData();
        checkSignAndProceed();
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }
}
