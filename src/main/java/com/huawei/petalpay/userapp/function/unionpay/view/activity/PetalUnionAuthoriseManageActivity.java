/*
 * Shows whether the account is linked to UnionPay and lets the user rescind the link. onCreate
 * restores any open rescind dialog and calls initData, which asks the presenter for the link
 * status and the bound-card count. The presenter answers through the IAuthoriseManageView
 * callbacks, and these hop to the UI thread. Rescinding runs: button, confirm dialog 1015,
 * identity verification, collectOrVerifySuccess with a temporary token, unAuthorise, then
 * handleUnAuthoriseResult. The support-bank page address is fetched lazily through a
 * common-parameter sync, which answers through SyncCommonParamBack.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPayUrlBean;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionOpsBiUtil;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalUnUnionAuthoriseRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalUnUnionAuthoriseResponse;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IAuthoriseManageView;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.AuthoriseManagePresenter;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.WebViewUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * PetalPay + UnionPay Agreement Management UI
 */
public class PetalUnionAuthoriseManageActivity extends BaseUserAppActivity implements View.OnClickListener,
        IAuthoriseManageView, SyncCommonParamBack {
    private AuthoriseManagePresenter authorisePresenter;

    private HwTextView tipText;

    private HwAdvancedCardView signedCard;

    private HwTextView statusText;

    private HwTextView supportBankText;

    private HwTextView signedDateText;

    private HwButton rescindButton;

    private HwImageView middleIcon;

    private String supportBankUrl;

    /**
     * Set true when rescinding fails and false when the status query fails; while true,
     * onActivityResult skips its status refresh.
     */
    private boolean queryFailed = false;

    /**
     * True from a rescind tap until the dialog is handled or a result arrives. It is saved across
     * recreation so the dialog can reappear, and it lets showBindCardNum open a dialog that was
     * deferred.
     */
    private boolean rescindDialogShown = false;

    /**
     * Set when the user taps the support-bank link before its URL is known; onSyncParamUi opens
     * the page only when this is set.
     */
    private boolean waitingForBankUrl = false;

    /**
     * -1 means the bound-card count has not arrived yet; 0 selects the other dialog text in
     * showRescindDialog.
     */
    private int otherBindCardCount = -1;

    @Override
    public int getLayoutId() {
        // Elder mode uses its own layout; both layouts must provide the view ids used in
        // initViews.
        return UITool.isElderMode() ? R.layout.activity_petal_un_union_authorise_elder
                : R.layout.activity_petal_un_union_authorise;
    }

    @Override
    public void addPresenters() {
        // The null guard creates and registers the presenter only once, even if addPresenters is
        // called again.
        if (authorisePresenter == null) {
            authorisePresenter = new AuthoriseManagePresenter(getPrefixTag());
            this.addToPresenters(authorisePresenter);
        }
    }

    @Override
    public String getPrefixTag() {
        return PetalUnionAuthoriseManageActivity.class.getSimpleName();
    }

    @Override
    public void init() {
        initViews();
        bindClickListeners();
    }

    private void unAuthorise(PetalUnUnionAuthoriseRequest unAuthoriseRequest) {
        rescindDialogShown = false;
        // This progress is cancelled in handleUnAuthoriseResult when the presenter replies.
        showProgress(R.string.petalpay_withhold_cancel_loading);
        authorisePresenter.unUnionAuthorise(this, unAuthoriseRequest);
    }

    private void handleQueryResult(PetalPayAccountInfo accountInfo, String code, String msg) {
        rescindDialogShown = false;
        cancelProgress();
        // "000000" is the only success code. Any other code, or a null account, hides the card and
        // the rescind button.
        if (accountInfo == null || !TextUtils.equals(code, "000000")) {
            signedCard.setVisibility(View.GONE);
            rescindButton.setVisibility(View.GONE);
            PetalUnionOpsBiUtil.reportSyncFailed(code, msg);
            queryFailed = false;
            // checkLoginAfterError returns true when reLoginVerify takes over the error code; the
            // toast appears only when it does not.
            if (!checkLoginAfterError(code)) {
                ToastManager.show(this, msg);
            }
            return;
        }

        PetalUnionOpsBiUtil.reportSyncSuccess();
        // Only a flag of "1" shows the linked card with its sign date; any other value hides both
        // views.
        if (TextUtils.equals(accountInfo.getUnionPayFlag(), "1")) {
            signedCard.setVisibility(View.VISIBLE);
            rescindButton.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.petalpay_un_union_auth_association));
            tipText.setText(R.string.petalpay_un_union_auth_hint_new);
            signedDateText.setText(accountInfo.getSignUnionPayTime());
        } else {
            signedCard.setVisibility(View.GONE);
            rescindButton.setVisibility(View.GONE);
        }
    }

    private void handleUnAuthoriseResult(PetalUnUnionAuthoriseResponse response) {
        rescindDialogShown = false;
        cancelProgress();
        // On failure the current display is kept and only a report and a toast follow.
        if (!TextUtils.equals(response.getResultCode(), "000000")) {
            PetalUnionOpsBiUtil.reportSyncFailByCode(response.getResultCode(), response.getDisplayMsg());
            queryFailed = true;
            if (!checkLoginAfterError(response.getResultCode())) {
                ToastManager.show(this, response.getDisplayMsg());
            }
            return;
        }

        hideAlertDialog();
        PetalUnionOpsBiUtil.reportSyncSuccessWithFlag();
        ToastManager.show(this, getString(R.string.petalpay_withhold_cancel_success));
        // The cached account flag is set to "0" so it matches the rescinded state.
        PetalPayAccountManager.getInstance(getContext()).setUnionPayFlag("0");
        statusText.setText(getString(R.string.petalpay_un_union_auth_terminated));
        statusText.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        rescindButton.setVisibility(View.GONE);
    }

    private void initData() {
        LogPetalPay.info(getPrefixTag(), "initData");

        // Two requests run together. handleQueryResult and showBindCardNum each call
        // cancelProgress, so the first reply dismisses this progress.
        showProgress(getString(R.string.petalpay_bill_details_loading));
        authorisePresenter.queryAuthoriseStatus(this, getPrefixTag());
        authorisePresenter.loadBindCards(this);
    }

    private void initViews() {
        tipText = findViewById(R.id.tv_un_union_authorise_tip);

        signedCard = findViewById(R.id.adv_union_signed);

        statusText = findViewById(R.id.tv_un_union_current_status);

        supportBankText = findViewById(R.id.tv_un_union_support_bank);

        signedDateText = findViewById(R.id.tv_un_union_signed_date);

        rescindButton = findViewById(R.id.btn_un_union_rescind);

        middleIcon = findViewById(R.id.ic_un_union_middle);
        if (BaseActionBarUtil.getDarkTheme(this)) {
            // 0xFFFFFFFF tints the icon opaque white in the dark theme.
            middleIcon.setColorFilter(0xFFFFFFFF);
        }
    }

    private void jumpSupportBank() {
        // The URL is fetched only on first use. Passing this as callback routes the reply to
        // onSyncParamList or onSyncFailed, and the page opens from onSyncParamUi.
        if (TextUtils.isEmpty(supportBankUrl)) {
            waitingForBankUrl = true;
            this.showLoading();
            CommonParamInfoManager.getInstance().sysParamWithType(this,
                    "CUST_PAGE_LINK", true, this);
            return;
        }

        WebViewUtil.jumpSupportCardListWeb(this, supportBankUrl);
    }

    private void onSyncFailedUi() {
        this.cancelLoading();
        this.showToast(getString(R.string.petalpay_common_system_error));
    }

    private void onSyncParamUi() {
        this.cancelLoading();
        // An error toast appears when no click is waiting or when the parsed URL is still empty,
        // for example when the parameter was missing or was not valid JSON.
        if (!waitingForBankUrl || TextUtils.isEmpty(supportBankUrl)) {
            this.showToast(getString(R.string.petalpay_common_system_error));
            return;
        }

        waitingForBankUrl = false;
        WebViewUtil.jumpSupportCardListWeb(this, supportBankUrl);
    }

    private void bindClickListeners() {
        supportBankText.setOnClickListener(this);
        rescindButton.setOnClickListener(this);
    }

    private void showRescindDialog() {
        int title = R.string.petalpay_un_union_auth_dialog_tip_new;
        // Only a count of exactly 0 changes the title; -1 and positive counts keep the default
        // text.
        if (otherBindCardCount == 0) {
            title = R.string.petalpay_un_union_auth_signed_dialog_tip_new;
        }
        // 1015 is the id the alert-dialog callbacks below check to recognise this dialog.
        showDialogTip(1015, "",
                getString(title), getString(R.string.petalpay_un_union_auth_dialog_cancel),
                getString(R.string.petalpay_common_cancle), false);
    }

    private boolean checkLoginAfterError(String errorCode) {
        LogPetalPay.info(getPrefixTag(), "userLoginCheck errorCode is " + errorCode);
        // Returns true when the code calls for a re-login and reLoginVerify has taken it over.
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    @Override
    public void cancelCollectOrVerify(VerifyPassEvent event) {
        LogPetalPay.info(getPrefixTag(), "cancelCollectOrVerify");
        hideAlertDialog();
    }

    @Override
    public void collectOrVerifySuccess(VerifyPassEvent event) {
        LogPetalPay.info(getPrefixTag(), "collectOrVerifySuccess");

        // The verification event's content becomes the temporary token that authorises the unbind
        // request.
        PetalUnUnionAuthoriseRequest unAuthoriseRequest = new PetalUnUnionAuthoriseRequest();
        unAuthoriseRequest.setTemporaryToken(event.getContent());
        // unAuthorise shows progress and touches views, so it runs on the UI thread.
        runOnUiThread(() -> unAuthorise(unAuthoriseRequest));
    }

    @Override
    public void showAuthoriseResult(PetalUnUnionAuthoriseResponse response) {
        LogPetalPay.info(getPrefixTag(), "unAuthoriseCallBack code is " + response.getResultCode());

        runOnUiThread(() -> handleUnAuthoriseResult(response));
    }

    @Override
    public void showAuthoriseAccount(PetalPayAccountInfo accountInfo, String code, String msg) {
        LogPetalPay.info(getPrefixTag(), "queryAuthoriseCallBack code is " + code);

        runOnUiThread(() -> handleQueryResult(accountInfo, code, msg));
    }

    @Override
    public void showBindCardNum(int bindCardNum) {
        // If the user tapped rescind while the count was unknown, the deferred dialog opens now
        // with the correct title.
        cancelProgress();
        otherBindCardCount = bindCardNum;
        if (rescindDialogShown) {
            showRescindDialog();
        }
    }


    @Override
    public void onSyncParamList(List<ParamInfo> paramInfos) {
        LogPetalPay.info(getPrefixTag(), "onSyncParamList");

        // Looks up the UNION_PAY_BANK_H5 entry under CUST_PAGE_LINK and parses it as JSON. A parse
        // error is logged and leaves supportBankUrl unchanged, so onSyncParamUi then shows the
        // error toast.
        String bankH5 = CommonParamUtil.findParamInfo(paramInfos,
                "CUST_PAGE_LINK", "UNION_PAY_BANK_H5");
        try {
            PetalUnionPayUrlBean bankBean = new Gson().fromJson(bankH5, PetalUnionPayUrlBean.class);
            if (bankBean != null) {
                supportBankUrl = bankBean.getUrl();
            }
        }  catch (JsonIOException | JsonSyntaxException | IllegalArgumentException ex) {
            LogPetalPay.error(getPrefixTag(), "onSyncParamList toJsonList Exception", false);
        }
        runOnUiThread(this::onSyncParamUi);
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.info(getPrefixTag(), "onSyncFailed");
        runOnUiThread(this::onSyncFailedUi);
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        LogPetalPay.info(getPrefixTag(), "onAlertDialogKeyBack what is " + what);
        super.onAlertDialogKeyBack(what);
        // Only dialog 1015 clears the flag, so a recreated screen will not show it again.
        if (what == 1015) {
            rescindDialogShown = false;
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        LogPetalPay.info(getPrefixTag(), "onAlertDialogNegativeClick what is " + what);
        super.onAlertDialogNegativeClick(what);
        if (what == 1015) {
            rescindDialogShown = false;
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogPetalPay.info(getPrefixTag(), "onAlertDialogPositiveClick what is " + what);
        super.onAlertDialogPositiveClick(what);

        // Hides the dialog for any id; only 1015 moves on to verification.
        hideAlertDialog();
        if (what == 1015) {
            rescindDialogShown = false;
            // The verification outcome comes back through collectOrVerifySuccess or
            // cancelCollectOrVerify.
            showVerifyActivity(false, true,
                    "UNION_PAY_UNBIND",
                    "action_verify");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogPetalPay.info(getPrefixTag(), "onActivityResult requestCode is " + resultCode);

        switch (requestCode) {
            // For request 76, codes 7 and 4 are logged as failure and cancel. Any other code
            // refreshes the status and card count unless queryFailed is set.
            case 76:
                if (resultCode == 7
                    || resultCode == 4) {
                    LogPetalPay.info(getPrefixTag(), "onActivityResult verify " +
                            (resultCode == 4 ? "cancel" : "failed") + resultCode, false);
                    return;
                } else {
                    LogPetalPay.info(getPrefixTag(), "onActivityResult verify success start refreshCardList " +
                            resultCode, false);

                    if (!queryFailed) {
                        showProgress(getString(R.string.petalpay_bill_details_loading));
                        authorisePresenter.queryAuthoriseStatus(this, getPrefixTag());
                        authorisePresenter.loadBindCards(this);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        PetalUnionOpsBiUtil.reportSyncCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogPetalPay.info(getPrefixTag(), "onCreate", false);

        setTitle(getString(R.string.petalpay_un_union_auth));

        PetalUnionOpsBiUtil.reportSyncStart();

        if (savedInstanceState != null) {
            // The count defaults to -1 when absent, which makes a tap wait for the card query
            // again.
            rescindDialogShown = savedInstanceState.getBoolean("KEY_RESCIND_DIALOG");
            otherBindCardCount = savedInstanceState.getInt("KEY_OTHER_BIND_CARD_DIALOG", -1);
            LogPetalPay.info(getPrefixTag(), "isShowRescindDialog is " + rescindDialogShown);

            // Reopens the dialog after recreation; initData below also reloads the card count.
            if (rescindDialogShown) {
                this.showRescindDialog();
            }
        }

        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogPetalPay.info(getPrefixTag(), "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_RESCIND_DIALOG", rescindDialogShown);
        outState.putInt("KEY_OTHER_BIND_CARD_DIALOG", otherBindCardCount);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after a tap on the same view id are ignored.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(getPrefixTag(), "click isFastDoubleClick", false);
            return;
        }

        switch (view.getId()) {
            case R.id.tv_un_union_support_bank:
                LogPetalPay.info(getPrefixTag(), "Click support bank button.", false);
                this.jumpSupportBank();
                break;
            case R.id.btn_un_union_rescind:
                LogPetalPay.info(getPrefixTag(), "btn rescind click");

                // With a frozen account the tap does nothing, and no dialog state is set.
                if (isHwAccountFreeze()) {
                    LogPetalPay.info(getPrefixTag(),
                            "onClick rescind, account is freeze", false);
                    break;
                }

                rescindDialogShown = true;
                // bind card count not yet known: the dialog opens once the query returns
                if (otherBindCardCount == -1) {
                    LogPetalPay.info(getPrefixTag(),
                            "wait query bindCardList", false);

                    // This progress is cancelled in showBindCardNum, which then opens the dialog
                    // because rescindDialogShown is already true.
                    showProgress(getString(R.string.petalpay_bill_details_loading));
                    break;
                }

                showRescindDialog();
                break;
            default:

        }
    }
}
