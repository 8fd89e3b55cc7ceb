/*
 * Shows an organ-picker dialog over an activity that has no layout of its own. When the user picks
 * an organ, the activity stores it as the current organ, reports the click, opens
 * FundWebViewActivity with the dialog's bundle and then finishes itself. initView first reads the
 * cached organ list from shared preferences. It then asks the presenter for a fresh list and
 * builds the dialog from whatever cached list it had. A successful refresh only overwrites the
 * "organ_list" preference entry, so the new list is used the next time the list is read from
 * storage.
 */
package com.huawei.wallet.business.fund.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.base.mvp.FundMvpBaseActivity;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.listener.FundJumpWebViewListener;
import com.huawei.wallet.business.fund.presenter.FundOrganListPresenter;
import com.huawei.wallet.business.fund.ui.viewinterface.FundOrganListView;
import com.huawei.wallet.business.fund.util.FundActivityUtil;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.FundSharedPreferencesUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.business.fund.view.FundOrganListDialog;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 选择机构列表弹窗页面
 */
public class FundDialogActivity extends FundMvpBaseActivity implements FundOrganListView {
    public static final String TAG = FundDialogActivity.class.getSimpleName();

    public FundOrganListPresenter organPresenter;

    public List<FundOrganEntity> organList;

    public FundOrganListDialog organDialog;

    @Override
    public int getLayoutId() {
        // Zero is returned instead of a layout resource, because the only visible content is the
        // dialog shown in initView.
        return 0;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(Bundle data) {
        // initData must run first so that organList is filled from the cache before the dialog is
        // built from it.
        initData();
        showOrganListDialog();

        FundOperationReportUtil.reportFund001003();
    }

    @Override
    public void addPresenters() {
        // A presenter that already exists is reused, so repeated calls register the same instance.
        if (organPresenter == null) {
            organPresenter = new FundOrganListPresenter();
        }

        addPresenter(organPresenter);
    }

    /**
     * On selection, the callback saves the organ id before doing anything else. It then reports
     * the click, schedules the third-party tips, starts FundWebViewActivity with the extras the
     * dialog put in the bundle, and finishes this host.
     */
    @NotNull
    public final FundJumpWebViewListener createJumpListener() {
        return new FundJumpWebViewListener() {

            @Override
            public void onOrganSelected(Bundle bundle, FundOrganEntity organEntity) {
                LogFund.infoMessage(TAG,
                    "click organ name: " + organEntity.getOrganName() + "organId: " + organEntity.getOrganId());
                FundOrganSpUtil.setCurrentOrganId(organEntity.getOrganId());
                FundOperationReportUtil.reportFund001004();
                BusinessBiUtil.reportBusinessBi(getContext(), TAG, "fund_popup_one_bank_click", null);
                FundActivityUtil.showThirdPartyTipsDelayed(mContext);
                Intent coinWebView = new SafeIntent(new Intent(FundDialogActivity.this, FundWebViewActivity.class));
                coinWebView.putExtras(bundle);
                SafeStartActivityUtil.startActivity(FundDialogActivity.this, coinWebView);
                // Finishing removes this dialog-only host from the back stack, so going back from
                // the web page does not land on an empty activity.
                finish();
                BusinessBiUtil.reportOpenFundFrom(getContext(), TAG, "popup", null);
            }

            @Override
            public void onDialogCreated(FundOrganListDialog dialog) {
                // Keeping this reference lets showOrganListDialog show the existing dialog instead
                // of building a second one.
                organDialog = dialog;
            }
        };
    }

    @Override
    public void onSupportOrgansLoaded(FundSupportOrganResponse response) {
        LogFund.debug(TAG, "query fund organ list fail.", false);
    }

    @Override
    public void onSupportOrgansRefreshed(FundSupportOrganResponse response) {
        LogFund.debug(TAG, "query fund organ list success.", false);
        // The in-memory list is replaced, and the same list is persisted under the "organ_list"
        // key that initData checks on the next start.
        organList = response.getMfundOrganInfos();
        FundSharedPreferencesUtil.putList("organ_list", organList);
    }

    private void initData() {
        // The cache is read only when no list is in memory and the key exists. Otherwise organList
        // can stay null and the dialog is created with null.
        if (organList == null && FundSharedPreferencesUtil.hasKey("organ_list")) {
            organList = FundOrganSpUtil.getOrganList();
        }

        // The result comes back through the FundOrganListView callbacks below:
        // onSupportOrgansRefreshed or onSupportOrgansLoaded.
        if (organPresenter != null) {
            organPresenter.requestOrganList();
        }
    }

    private void showOrganListDialog() {
        LogFund.debug(TAG, "showFundOrganListDialog", false);
        // A dialog that is already set is shown again as it is; only a missing one is created and
        // given the jump listener.
        if (organDialog == null) {
            organDialog = new FundOrganListDialog(this, organList);
            organDialog.setJumpWebViewListener(createJumpListener());
        }
        organDialog.show();
    }
}
