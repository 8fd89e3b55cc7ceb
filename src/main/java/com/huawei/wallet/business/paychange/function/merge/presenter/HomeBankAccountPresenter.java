/*
 * Handles the license-update flow for bank-account home screens and draws a status view for each
 * bank account. queryLicense asks CommonLicenseTask on a worker thread which agreements need
 * re-acceptance. The task reports back through needShowUpdateLicense, which caches the ids and
 * version and shows an AgreementChangeDialog on the UI thread. Pressing OK sends the update and
 * clears the cache. The two volatile flags stop a second query while one is running or after the
 * check has answered. Subclasses supply the view type.
 */
package com.huawei.wallet.business.paychange.function.merge.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.util.Util;
import com.huawei.server.agreement.AgreementChangeDialog;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.business.financialcommon.api.util.CommonLicenseTask;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo.MultiBankAccountStatusManager;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IHomeBankAccountView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.AbnormalStatusView;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public abstract class HomeBankAccountPresenter<T extends IHomeBankAccountView>
        extends BasePresenter<T> implements LicenseListenerNew,
        AgreementChangeDialog.AgreementLinkClickListener,
        AgreementChangeDialog.AgreementDialogOnClickListener,
        AgreementChangeDialog.DetailChangeClickListener {
    private static final String TAG = HomeBankAccountPresenter.class.getSimpleName();

    /**
     * Kept so a dialog that is still showing is not stacked with a new one.
     */
    private AgreementChangeDialog agreementDialog;

    // 协议需要更新的标记位
    protected List<Integer> licenseIds;

    /**
     * Version passed with the license ids; it is forwarded to the detail-change page.
     */
    protected String version = "";

    /**
     * Written on the pool thread and read by the caller, hence volatile; true only while
     * runLicenseTask is executing.
     */
    protected volatile boolean isLicenseQuerying = false;

    /**
     * Set once needShowUpdateLicense is called and never cleared here, so each presenter queries
     * at most once.
     */
    protected volatile boolean isLicenseChecked = false;

    /**
     * 查询更新协议
     */
    public void queryLicense() {
        if (getView() == null || getContext() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "queryLicense, activity is null", false);
            return;
        }
        // Ids cached from an earlier answer re-open the dialog without another query, for example
        // when the view returns before OK was pressed.
        if (!ListUtils.isEmpty(licenseIds)) {
            needShowUpdateLicense(licenseIds, version);
            return;
        }
        // Skips a query that is already running or has already been answered.
        if (isLicenseChecked || isLicenseQuerying) {
            return;
        }
        // No query is made unless at least one bank account is open.
        if (!PayChangeCommonUtil.isAnyAccountOpened()) {
            LogPayChange.logDebug(TAG, "queryLicense, isBankAccountOpened false", false);
            return;
        }
        isLicenseQuerying = true;
        LogPayChange.logWarn(TAG, "queryLicense start", false);
        // The boolean selects query mode; updateLicense builds the same task with false to send
        // the acceptance.
        CommonLicenseTask queryLicenseTask = new CommonLicenseTask(
                getView().getViewActivity(), this,
                new int[]{365,
                        10167}, true);
        // The task result arrives through the LicenseListenerNew callbacks on this presenter, not
        // as a return value.
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryLicense",
                () -> runLicenseTask(queryLicenseTask));
    }

    /**
     * 显示银行户状态
     *
     * @param activity  activity
     * @param llMain    llMain
     * @param isAccount isAccount
     */
    public void showBankAccountStatus(Activity activity, LinearLayout llMain, boolean isAccount) {
        // The account list comes from the shared MultiPayChangeAccountManage, so this shows
        // whatever accounts it currently holds.
        List<MultiBankAccountInfo> accountInfoList = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();
        if (llMain == null || activity == null) {
            return;
        }
        // With no accounts the container is hidden instead of left showing old rows.
        if (Util.isListEmpty(accountInfoList)) {
            llMain.setVisibility(View.GONE);
            return;
        }
        llMain.setVisibility(View.VISIBLE);
        // Old rows are cleared first, so repeated calls do not duplicate rows.
        llMain.removeAllViews();
        for (MultiBankAccountInfo accountInfo : accountInfoList) {
            // Each row gets its own status manager keyed by bankId, which refreshes the row's
            // detail right away.
            AbnormalStatusView initView = new AbnormalStatusView(BaseCommonContext.getInstance().getApplicationContext(), isAccount);
            MultiBankAccountStatusManager bankAccountStatusManager = new MultiBankAccountStatusManager(activity, initView, accountInfo.getBankId());
            bankAccountStatusManager.refreshDetail(true);
            llMain.addView(initView);
        }
    }


    @Override
    public void clickOkButton() {
        LogPayChange.logWarn(TAG, "click clickOkButton", false);
        updateLicense();
        // Clearing the cache stops queryLicense from re-showing the dialog; isLicenseChecked stays
        // true, so no new query starts either.
        licenseIds = null;
        version = null;
    }

    @Override
    public void clickDetailChangeLink() {
        if (getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "clickDetailChangeLink getView null", false);
            return;
        }
        LogPayChange.logWarn(TAG, "click detail change link", false);
        PaychangeJumpPageUtil.openPayChangeDetailPage(getView().getViewActivity(), version);
    }

    @Override
    public void clickTheAgreementLink() {
        if (getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "clickTheAgreementLink getView null", false);
            return;
        }
        LogPayChange.logWarn(TAG, "click agreement link", false);
        PaychangeJumpPageUtil.openPayChangeLicense(getView().getViewActivity());
    }

    @Override
    public void clickThePrivacyLink() {
        if (getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "clickThePrivacyLink getView null", false);
            return;
        }
        LogPayChange.logWarn(TAG, "click privacy link", false);
        PaychangeJumpPageUtil.openPayChangeLicensePolicy(getView().getViewActivity());
    }

    @Override
    public void needShowUpdateLicense(List<Integer> list, String s) {
        LogPayChange.logWarn(TAG, "needShowUpdateLicense version: " + s, false);
        // State is stored before the view check, so a later queryLicense can still show the dialog
        // if the view was gone at callback time.
        isLicenseChecked = true;
        licenseIds = list;
        version = s;
        if (getView() == null || getContext() == null) {
            LogPayChange.logDebug(TAG, "needShowUpdateLicense", false);
            return;
        }
        if (ListUtils.isEmpty(list)) {
            LogPayChange.logDebug(TAG, "needShowUpdateLicense list empty no need to show licenseDialog", false);
            return;
        }
        // Only 365 shows the license text, only 10167 shows the policy text, and any other
        // non-empty list shows both.
        if (list.contains(365) && !list.contains(10167)) {
            showLicenseDialog(getContext().getString(R.string.wb_usergreement_paychange_license), "");
        } else if (!list.contains(365) && list.contains(10167)) {
            showLicenseDialog("", getContext().getString(R.string.wb_usergreement_paychange_license_policy));
        } else {
            showLicenseDialog(getContext().getString(R.string.wb_usergreement_paychange_license),
                    getContext().getString(R.string.wb_usergreement_paychange_license_policy));
        }
    }


    @Override
    public void updateLicenseResult(int i, String s) {
        LogPayChange.logWarn(TAG, "updateLicenseResult, code =" + i, false);
    }

    private void runLicenseTask(CommonLicenseTask queryLicenseTask) {
        queryLicenseTask.run();
        // Cleared only after run returns, which lets a later queryLicense start again if no
        // callback set isLicenseChecked.
        isLicenseQuerying = false;
    }


    public void showLicenseDialog(String paychangeLincense, String paychangePolicy) {
        UIUtil.runOnUiThread(() -> showAgreementDialog(paychangeLincense, paychangePolicy));
    }

    private void showAgreementDialog(String paychangeLincense, String paychangePolicy) {
        if (getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "showAgreementDialog, activity is null", false);
            return;
        }
        // A new dialog is built only when none is showing; the presenter serves as its link, OK
        // and detail listener.
        if (agreementDialog == null || !agreementDialog.isShowing()) {
            agreementDialog = new AgreementChangeDialog(getView().getViewActivity(), paychangeLincense, paychangePolicy, this);
            agreementDialog.setAgreementDialogOnClickListener(this);
            agreementDialog.setDetailChangeClickListener(this);
            agreementDialog.show();
        }
    }


    private void updateLicense() {
        if (getView() == null || getView().getViewActivity() == null) {
            LogPayChange.logDebug(TAG, "updateLicense, activity is null", false);
            return;
        }
        // Sends the acceptance for both ids on a pool thread; the outcome arrives in
        // updateLicenseResult, which only logs it.
        CommonLicenseTask commonLicenseTask = new CommonLicenseTask(getView().getViewActivity(), this,
                new int[]{365, 10167}, false);
        ThreadPoolFactory.executeByType(10010,
                TAG, "updateLicense", commonLicenseTask::run);
    }
}
