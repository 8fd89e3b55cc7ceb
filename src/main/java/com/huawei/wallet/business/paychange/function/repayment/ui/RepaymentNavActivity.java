/*
 * Decides where a repayment request leads and then steps aside. On create it checks in turn:
 * login, account existence, bank support for repayment and account type. Only when all pass does a
 * presenter query run, and the outcome comes back through showNavCodeError or showNavError. A zero
 * code opens the add-card page and waits for its result, a positive code opens the card list, and
 * the account-type check can detour through an upgrade dialog and the upgrade page before the
 * query is retried. Most branches finish this activity, so it is not left in the back stack.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeHomeActivity;
import com.huawei.wallet.business.paychange.function.repayment.presenter.RepaymentNavPresenterImp;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentNavView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 还款入口导航界面
 *
 */
public class RepaymentNavActivity extends CoinMultiCommonBaseActivity implements IRepaymentNavView {
    public static final String TAG = "RepaymentNavActivity";

    public static final int REQUEST_CODE_UPGRADE_ACCOUNT = 1023;//账户升级
    public static final int REQUEST_CODE_ADD_CREDIT = 1024;//添加信用卡
    public static final int REQUEST_CODE_UPDATE_ACCOUNT_DIALOG = 1128;//账号升级弹框

    /**
     * Filled in initData along with accountType and accountState; startNavigation reads all three,
     * so initData must run first.
     */
    public boolean bankSupportsRepayment;               // 银行是否支持还款

    public String accountType;
    public String accountState;

    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        LogPayChange.logWarn(TAG, "onCreate", false);
        initData();
        startNavigation();
    }

    @Override
    public boolean setWindowBackground() {
        // Returning false keeps the base class from setting a window background for this screen.
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    private void initData(){
        // Status and type are looked up per bankId from the shared account manager.
        accountState = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        accountType = MultiPayChangeAccountManage.getInstance().getAccountType(bankId);
        bankSupportsRepayment = IsSupportUtil.isRepaymentSupported(bankId);

        Intent intent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        // The coming-source string is read from the intent extras and becomes UNKNOWN if it is not
        // recognised; the flow still goes on.
        String src = bundle.i0("TheComingSource");
        signSource = CoinConstants.SignSource.formString(src);
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(TAG, "Bad source was passed in " + src, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(src,TAG, "initData", bankId);
        }
    }

    private void startNavigation() {
        LogPayChange.logWarn(TAG, "startStep", false);
        // Login comes first; the login jump restarts this activity by its simple name, and this
        // instance finishes so no second copy remains.
        if(!AccountManager.getInstance().isAccountLogin(mContext)) {
            LogPayChange.logWarn(TAG, "startStep account is not login", false);

            PaychangeJumpPageUtil.getInstance().jumpLoginAndRestart(getApplicationContext(), RepaymentNavActivity.class.getSimpleName());
            finish();
            return;
        }

        // Status "-1" sends the user to open an account before the support and type checks apply.
        if (TextUtils.equals(accountState, "-1")) {
            LogPayChange.logWarn(TAG, "startStep account is not exist", false);
            jumpToOpenAccountPage();
            return;
        }

        if (!bankSupportsRepayment) {
            LogPayChange.logWarn(TAG, "startStep bank is not support repayment", false);
            goToFailPage();
            return;
        }

        // Type "3" needs an upgrade first; the dialog's buttons decide between the upgrade page
        // and leaving.
        if (TextUtils.equals(accountType, "3")) {
            LogPayChange.logWarn(TAG, "startStep account is third", false);
            showUpdateAccountDialog();
            return;
        }

        startRepaymentQuery();
    }

    @Override
    public void showNavError(String msg) {
        // The message is not shown; this screen closes.
        finish();
    }

    @Override
    public void showNavCodeError(int type, String msg) {
        // With 0 the card-nav page is opened and this screen stays to receive its result; with a
        // positive type msg is forwarded as the list JSON; a negative type is only logged and this
        // screen stays open.
        if(type == 0) {
            goToCardNav();
        } else if(type > 0) {
            goToRepaymentList(msg);
        } else {
            LogPayChange.logWarn(TAG, "queryListSuccess other", false);
        }
    }

    public final void goToCardNav() {
        LogPayChange.logWarn(TAG, "goRepaymentCardNav", false);

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, RepaymentCardNavActivity.class);
        intent.putExtra("bankId", bankId);
        intent.putExtra("TheComingSource", signSource.value);
        // Started for a result, so onActivityResult can go on to the list on 1200 or close on
        // 1201.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_ADD_CREDIT);
    }

    public final void goToRepaymentList(String jsonData) {
        LogPayChange.logWarn(TAG, "goRepaymentList", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, RepaymentListActivity.class);
        // An empty string here makes the list screen fetch cards through its presenter instead of
        // parsing JSON.
        intent.putExtra("listJsonBundleKey", jsonData);
        intent.putExtra("bankId", bankId);
        intent.putExtra("TheComingSource", signSource.value);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    private void startRepaymentQuery() {
        // A new presenter is built on each call, including the retry after a successful upgrade.
        RepaymentNavPresenterImp presenter = new RepaymentNavPresenterImp(this);
        presenter.navigate();
    }

    public final void jumpToOpenAccountPage(){
        LogPayChange.logWarn(TAG, "jumpToOpenAccountPage", false);
        Intent intent = new SafeIntent(new Intent());
        // With any account already opened the merge home page is used; otherwise the
        // single-account home page.
        if (PayChangeCommonUtil.isAnyAccountOpened()) {
            intent.setClass(this, MergeHomeActivity.class);
        } else {
            intent.setClass(this, PayChangeHomeActivity.class);
        }
        Bundle openBundle = new Bundle();
        openBundle.putString("saveDataBundleKeySource", "product_repayment_open");
        openBundle.putString("saveDataBundleBankType", "isSupportCreditRepay");
        openBundle.putString("bankId", bankId);
        intent.putExtras(openBundle);
        // SINGLE_TOP reuses the target if it is already on top of the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    public final void showUpdateAccountDialog() {
        LogPayChange.logWarn(TAG, "showUpdateAccountDlg", false);
        // Uses REQUEST_CODE_UPDATE_ACCOUNT_DIALOG as its id, so the dialog callbacks below know
        // which dialog answered.
        showDialogTip(REQUEST_CODE_UPDATE_ACCOUNT_DIALOG, null, getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(), getString(R.string.paychange_repayment_title)),
                getString(R.string.paychange_manage_status_upgrade), getString(R.string.hwpay_cancel), false, true);
    }

    private void goToUpgradeActivity() {
        LogPayChange.logWarn(TAG, "goToUpgradeActivity", false);

        EidInfoBean payChangeEidBean = new EidInfoBean();
        // The bean carries the bankId as name and the account name as id number for the upgrade
        // page.
        payChangeEidBean.setName(bankId);
        String accountName = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        payChangeEidBean.setIdNo(accountName);
        PaychangeJumpPageUtil.getInstance().jumpToMergeUpgrade(this, REQUEST_CODE_UPGRADE_ACCOUNT, payChangeEidBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_UPGRADE_ACCOUNT) {//账户升级
            // Only result 3009 retries the query; any other result from the upgrade page closes
            // this screen.
            if (resultCode == 3009) {
                LogPayChange.logWarn(TAG, "onActivityResult|ACTIVITY_UPGRADE_REQUEST|UPGRADE_SUCCESS_RESULT_CODE" ,false);
                //账户升级成功, 继续查询还款
                startRepaymentQuery();
            } else {
                LogPayChange.logWarn(TAG, "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_FAILED" ,false);
                finish();
            }
        }
        if(requestCode == REQUEST_CODE_ADD_CREDIT && resultCode == 1200) {
            LogPayChange.logWarn(TAG, "onActivityResult|ACTIVITY_ADD_CREDIT_REQUEST|success" ,false);
            // After a card is added, the list opens with empty JSON so it loads the cards itself.
            goToRepaymentList("");
        }
        if(requestCode == REQUEST_CODE_ADD_CREDIT && resultCode == 1201) {
            LogPayChange.logWarn(TAG, "onActivityResult|ACTIVITY_ADD_CREDIT_REQUEST|fail" ,false);
            finish();
        }
        // Result 11001 closes this screen for any request code it arrives with.
        if (requestCode == 11001){
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        LogPayChange.logWarn(TAG, "onAlertDialogNegativeClick", false);

        if (requestCode == REQUEST_CODE_UPDATE_ACCOUNT_DIALOG) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogPayChange.logWarn(TAG, "onAlertDialogPositiveClick", false);

        if (requestCode == REQUEST_CODE_UPDATE_ACCOUNT_DIALOG) {
            goToUpgradeActivity();
        }
    }

    public final void goToFailPage() {
        LogPayChange.logWarn(TAG, "goToFailPage", false);
        String errableDesc = getContext().getString(R.string.paychange_bank_account_repayment_support_error);
        String title = getContext().getString(R.string.paychange_repayment_title);
        // Opens a failure result page with the repayment title and the unsupported-bank text; this
        // activity is not finished here.
        PayChangeCommonUtil.startResultPageWithState(this, false, title, errableDesc, "");
    }
}
