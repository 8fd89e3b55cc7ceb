/*
 * Acts as a transparent hub screen: it reads a business type and freeze details from its launch
 * extras and hands them to CommonBusinessServicePresenter. The presenter then calls back either
 * showResultCode, which opens the target flow, or showErrorDialog, which explains why the user is
 * blocked. Each prompt carries an integer dialog id, and the positive-click handler maps that id
 * to an add-card, unfreeze, web freeze page or face-liveness flow. Negative click, back and face
 * cancel all close the page. The freezeDesc field is shared state that most freeze dialogs prefer
 * over their default text, and face results are moved to the UI thread before they are acted on.
 */
package com.huawei.petalpay.userapp.function.businessservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.businessservice.presenter.CommonBusinessServicePresenter;
import com.huawei.petalpay.userapp.function.businessservice.ui.inter.ICommonBusinessServiceView;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.trade.ui.activity.PetalPayRechargeActivity;
import com.huawei.petalpay.userapp.function.trade.ui.activity.PetalPayWithdrawActivity;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

public class CommonBusinessServiceActivity extends BaseMvpActivity implements ICommonBusinessServiceView, PetalPayFaceCallBack {

    /**
     * Assigned only in addPresenters, so addPresenters must run before init, which dereferences it
     * without a null check.
     */
    private CommonBusinessServicePresenter presenter;

    /**
     * Read from the "BUSINESS_TYPE_VALUE" extra in init. Bundle.getInt yields 0 when the key is
     * absent, and 0 matches none of the known codes. getReportData later uses this value to pick
     * the source page name.
     */
    private int businessType;

    /**
     * When non-empty, this text replaces the default message in the account, judicial, fraud and
     * stolen freeze dialogs, and is the first choice for the app-lost text.
     */
    private String freezeDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's creation
        // logic runs.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPrefixTag() {
        return "CommonBusinessServiceActivity";
    }

    @Override
    public boolean isBusinessPage() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_common_business_service;
    }

    @Override
    public void init() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        // Without extras there is no business type or freeze data for the presenter, so the page
        // closes immediately.
        if (bundle == null) {
            finish();
            LogPetalPay.info("DeregisterAccountResultActivity", "getIntentData bundle is null.", false);
            return;
        }

        businessType = bundle.getInt("BUSINESS_TYPE_VALUE");
        String freezeReason = bundle.getString("freezeReason");
        LogPetalPay.info(getPrefixTag(), "freezeReason is " + freezeReason);
        String freeze = bundle.getString("freeze");
        freezeDesc = bundle.getString("freezeDesc");

        // From here the presenter decides the outcome and answers through showResultCode,
        // showErrorDialog, showBindCardList or showToast4.
        presenter.handleBusinessService(getContext(), businessType, freeze, freezeReason);
    }

    @Override
    public void addPresenters() {
        // The null guard keeps a single presenter instance, but addToPresenters still runs on
        // every call.
        if (null == presenter) {
            presenter = new CommonBusinessServicePresenter();
        }
        addToPresenters(presenter);
    }

    @Override
    public void showEmptyView() {
        cancelProgressOnUiThread();
    }

    private void cancelProgressOnUiThread() {
        // Posting to the UI thread lets callers on any thread dismiss the progress indicator.
        runOnUiThread(this::cancelProgress);
    }

    @Override
    public void showResultCode(int businessType) {
        jumpToActivity(businessType);
    }

    /**
     * Recharge and withdraw finish this page right after launching. Bind card and upload ID leave
     * it alive to receive results. Request codes 7000–7003 tell the launches apart, e.g. 1005
     * starts withdraw with 7001 and then finishes.
     */
    private void jumpToActivity(int businessType) {
        switch (businessType) {
            case 1004: // 充值
                JumpPageCommonUtil.jumpToRecharge(this, 7000);
                finish();
                break;
            case 1005: // 提现
                JumpPageCommonUtil.jumpToWithdraw(this, 7001);
                finish();
                break;
            case 1003: // 绑卡
                JumpPageCommonUtil.jumpToBindBankCard(this, 7002);
                break;
            case 1007: // 上传身份证
                JumpPageCommonUtil.jumpToUploadIdCard(this, 7003);
                break;
            default:
                LogPetalPay.info(getPrefixTag(), "jumpToActivity is Failed , businessType do not have ", false);
                break;
        }
    }

    @Override
    public void showErrorDialog(int businessType, String amount, String freezeReason) {
        LogPetalPay.info(getPrefixTag(), "showNotice");
        SafeIntent inIntent = new SafeIntent(getIntent());
        Bundle bundle = inIntent.getExtras();
        if (bundle != null) {
            // The account manager's frozen description wins whenever it is non-null, even if
            // empty. The extras value is used only when the manager returns null.
            freezeDesc = PetalPayAccountManage.getInstance().getFrozenDesc() == null ? bundle.getString("freezeDesc") : PetalPayAccountManage.getInstance().getFrozenDesc();
        }
        // The freeze reason given by the presenter is passed on as the freeze argument that
        // selects the dialog variant.
        showFreezeDialog2(businessType, freezeReason);
    }

    public void showBindCardDialog() {
        // The analytics event is reported before the dialog appears, so it counts prompts shown,
        // not accepted.
        DevOpsBiUtil.report("Wallet_PetalPay_011", "Wallet_PetalPay_011007");
        // Dialog id 1002 makes a positive click open add-card with request code 7002 and an empty
        // region argument.
        showDialogTip(1002, "", getResources().getString(R.string.petalpay_guide_bind_card_tip),
            getResources().getString(R.string.petalpay_guide_dialog_bind),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showRechargeBindCardDialog() {
        // Shares its message with the withdraw variant. Only the id differs, and that id makes a
        // positive click use request code 7000 instead of 7001.
        showDialogTip(1004, "", getResources().getString(R.string.petalpay_recharge_bind_card_notice),
            getResources().getString(R.string.petalpay_guide_dialog_bind),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showWithdrawBindCardDialog() {
        showDialogTip(1005, "", getResources().getString(R.string.petalpay_recharge_bind_card_notice),
            getResources().getString(R.string.petalpay_guide_dialog_bind),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showAccountFreezeDialog(String temType) {
        // temType fills the format placeholder of the default string, and only when freezeDesc is
        // empty. Id 1006 leads to the unfreeze selection page.
        showDialogTip(1006, "", TextUtils.isEmpty(freezeDesc) ? getResources().getString(R.string.petalpay_account_freeze_step9, temType) : freezeDesc,
            getResources().getString(R.string.petalpay_unfreeze_step9),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showJudicialFreezeDialog2() {
        showDialogTip(1007, "", TextUtils.isEmpty(freezeDesc) ? getResources().getString(R.string.petalpay_judiciat_freeze_tip_step9) : freezeDesc,
            getResources().getString(R.string.petalpay_action_to_resolve_new),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showFraudFreezeDialog2() {
        // Id 1013 makes a positive click open the fraud freeze page through the presenter after a
        // network check.
        showDialogTip(1013, "", TextUtils.isEmpty(freezeDesc) ? getResources().getString(R.string.petalpay_fraud_freeze_tip_new) : freezeDesc,
            getResources().getString(R.string.petalpay_action_to_resolve),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    public void showStolenFreezeDialog(String pageTemTitle) {
        // Unlike the other freeze dialogs, this one passes true as its last showDialogTip
        // argument. Id 1012 triggers face verification on a positive click.
        showDialogTip(1012, "", TextUtils.isEmpty(freezeDesc) ? getResources().getString(R.string.petalpay_stolen_freeze_tip_step9) : freezeDesc,
            getResources().getString(R.string.petalpay_unfreeze_step9),
            getResources().getString(R.string.petalpay_common_cancle), true);
    }

    public void showAppLostDialog(String freezeDesc) {
        // The parameter shadows the freezeDesc field, so the message is whatever
        // handleFreezeReason chose.
        showDialogTip(1011, "", freezeDesc,
            getResources().getString(R.string.petalpay_cancel_app_lost),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * Types 1002, 1004 and 1005 show bind-card prompts. Types 1007–1010 pick a page title and
     * defer to handleFreezeReason, and any other type closes the page. Example: 1008 with freeze
     * "JUDICIAL" uses the restrict-withdraw title and shows the judicial dialog with id 1007.
     */
    private void showFreezeDialog2(int businessType, String freeze) {
        String pageTemTitle;
        switch (businessType) {
            case 1002:
                showBindCardDialog();
                break;
            case 1004:
                showRechargeBindCardDialog();
                break;
            case 1005:
                showWithdrawBindCardDialog();
                break;
            case 1008:
                pageTemTitle = getString(R.string.petalpay_account_restrict_withdraw);
                handleFreezeReason(pageTemTitle, freeze);
                break;
            case 1007:
                pageTemTitle = getString(R.string.petalpay_account_restrict_recharge);
                handleFreezeReason(pageTemTitle, freeze);
                break;
            case 1009:
                pageTemTitle = getString(R.string.petalpay_upload_idcard);
                handleFreezeReason(pageTemTitle, freeze);
                break;
            case 1010:
                pageTemTitle = getString(R.string.petalpay_unfreeze_balance_step9);
                handleFreezeReason(pageTemTitle, freeze);
                break;
            default:
                closePage();
                break;
        }
    }

    /**
     * Handle freeze reason.
     */
    public void handleFreezeReason(String pageTemTitle, String freeze) {
        // COMMON and RULE freezes share the generic account-freeze dialog, with the page title
        // filling its placeholder.
        if (TextUtils.equals(freeze, "COMMON")
            || TextUtils.equals(freeze, "RULE")) {
            showAccountFreezeDialog(pageTemTitle);
        } else if (TextUtils.equals(freeze, "JUDICIAL")) {
            showJudicialFreezeDialog2();
        } else if (TextUtils.equals(freeze, "FRAUD")
            || TextUtils.equals(freeze, "RISK_CONTROL")
            || TextUtils.equals(freeze, "FRAUD")
            || TextUtils.equals(freeze, "MONEY_LAUNDERING")) {
            showFraudFreezeDialog2();
        } else if (TextUtils.equals(freeze, "APP_LOST")) {
            // The app-lost text is chosen in priority order: non-empty freezeDesc, then a text
            // matched to the page title, then a generic account message.
            String appLostDesc;
            if (!TextUtils.isEmpty(freezeDesc)) {
                appLostDesc = freezeDesc;
            } else if (TextUtils.equals(pageTemTitle, mContext.getResources().getString(R.string.petalpay_recharge_title))) {
                appLostDesc = mContext.getResources().getString(R.string.petalpay_app_lost1);
            } else if (TextUtils.equals(pageTemTitle, mContext.getResources().getString(R.string.petalpay_withdraw_title))) {
                appLostDesc = mContext.getResources().getString(R.string.petalpay_app_lost2);
            } else if (TextUtils.equals(pageTemTitle, mContext.getResources().getString(R.string.petalpay_upload_idcard))) {
                appLostDesc = mContext.getResources().getString(R.string.petalpay_app_lost3);
            } else {
                appLostDesc = mContext.getResources().getString(R.string.petalpay_account_app_lost_toast);
            }
            showAppLostDialog(appLostDesc);
        } else if (TextUtils.equals(freeze, "STOLEN")) {
            showStolenFreezeDialog(pageTemTitle);
        } else {
            // no known freeze reason: fall back to the account's frozen type
            PetalPayAccountInfo info = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
            // A missing account info is treated as an empty type, which matches no branch below
            // and only logs.
            String frozenType = info == null ? "" : info.getAllAccountFrozenType();
            LogPetalPay.info(getPrefixTag(), "accountFrozenType is " + frozenType, false);
            // With no recognised freeze reason, the account-wide frozen type decides: NORMAL maps
            // to the stolen dialog, RISK to fraud, JUDICIAL to judicial.
            if (TextUtils.equals(frozenType, "NORMAL")) {
                showStolenFreezeDialog(pageTemTitle);
            } else if (TextUtils.equals(frozenType, "RISK")) {
                showFraudFreezeDialog2();
            } else if (TextUtils.equals(frozenType, "JUDICIAL")) {
                showJudicialFreezeDialog2();

            } else {
                // No dialog is shown here and the page stays open.
                LogPetalPay.info(getPrefixTag(), "else other", false);
            }
        }
    }

    @Override
    public void showBindCardList(QueryBindCardListResponse response) {
        // The progress indicator is dismissed before the response is handled, whatever the
        // outcome.
        showEmptyView();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-null response passes its result code and description to
                // CheckVerifyAccountUtil. A null response shows a system error and, through
                // showToast4, finishes the page.
                if (response != null) {
                    CheckVerifyAccountUtil.dealVerifyAccount(CommonBusinessServiceActivity.this, response.getResultCode(),
                        response.getResultDesc(), true);
                } else {
                    showToast4(getResources().getString(R.string.petalpay_error_system_error));
                }
            }
        });
    }

    @Override
    public void showToast4(String message) {
        ToastManager.show(getContext(), message);
        // Every message shown through this method also ends the page.
        finish();
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent eventData) {
        // The base class handles the cancelled verification first, then this page closes, since it
        // has nothing of its own to display.
        super.cancelCollectOrVerify(eventData);
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogPetalPay.info(getPrefixTag(), "onRestart", false);
        // Returning from a launched page closes this transparent hub, unless a verification dialog
        // is still showing on it.
        if (!VerifyAccountServiceModel.getInstance().isDialogShowing(this)) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        // The base class handles the click first. The dialog id then selects the follow-up flow.
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == 1004) {
            JumpPageCommonUtil.jumpToAddCard(this, 7000, "DE");
        } else if (dialogId == 1005) {
            JumpPageCommonUtil.jumpToAddCard(this, 7001, "DE");
        } else if (dialogId == 1002) {
            JumpPageCommonUtil.jumpToAddCard(this, 7002, "");
        } else if (dialogId == 1006) {
            UnfreezeOpsBiUtil.reportRecoverStart();
            JumpPageCommonUtil.jumpToUnfreezeSelect(this, "", "");
            finish();
        } else if (dialogId == 1007) {
            LogPetalPay.error(getPrefixTag(), "freezeReason is Judiciat. go to h5", false);
            // Without a network connection the web freeze page is not opened. A toast is shown and
            // the page stays open.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showToast(R.string.petalpay_network_fail);
                return;
            }
            presenter.jumpFreezePage(mContext, 1007);
        } else if (dialogId == 1013) {
            LogPetalPay.error(getPrefixTag(), "freezeReason is fraud. go to h5", false);
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showToast(R.string.petalpay_network_fail);
                return;
            }
            presenter.jumpFreezePage(mContext, 1013);
        } else if (dialogId == 1008) {
            LogPetalPay.error(getPrefixTag(), "freezeReason is risk.", false);
            finish();
        } else if (dialogId == 1011) {
            LogPetalPay.error(getPrefixTag(), "freezeReason is app lost.", false);
            UnfreezeOpsBiUtil.reportRecoverStart();
            JumpPageCommonUtil.jumpToUnfreezeSelect(this, "", "");
            finish();
        } else if (dialogId == 1012) {
            LogPetalPay.error(getPrefixTag(), "freezeReason is stolen.", false);
            // The face-liveness request is tagged with the stolen-unfreeze transaction type and
            // channel, plus source-page data from getReportData. Its outcome arrives through
            // callBackFaceUpload or callBackCancel.
            PetalPayFaceParameter faceBeanBuilder = new PetalPayFaceParameter.FaceBeanBuilder().setTranType("APP_STOLEN_UNFREEZE")
                .setFaceChannel("Unfreeze_Stolen").setReportData(getReportData()).build();
            PetalPayFaceHelper.startFaceLive(this, this, faceBeanBuilder);
        }

    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        // Every negative click reports an unfreeze cancel, including clicks on the bind-card
        // prompts.
        UnfreezeOpsBiUtil.reportUnfreezeCancel();
        closePage();
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        closePage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(getPrefixTag(), "requestCode : " + requestCode, false);
        LogPetalPay.info(getPrefixTag(), "resultCode : " + resultCode, false);
        // When the request code is 76 and the result code is 5, result 76 is passed back to the
        // caller and the page closes.
        if (requestCode == 76 && resultCode == 5) {
            setResult(76);
            finish();
        }
        // This check is independent of the one above. A result code of 10000 from any request
        // opens bind card with request code 2333, even after finish was called.
        if (resultCode == 10000) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 2333);
        }
    }

    /**
     * Reports the page the user came from, derived from the business type.
     */
    @Override
    public LinkedHashMap<String, String> getReportData() {
        String simpleName;
        // Maps 1004 to the recharge page name and 1005 to the withdraw page name. Any other type,
        // such as 1003, reports "unknown".
        if (businessType == 1004) {
            simpleName = PetalPayRechargeActivity.class.getSimpleName();
        } else if (businessType != 1005) {
            simpleName = "unknown";
        } else {
            simpleName = PetalPayWithdrawActivity.class.getSimpleName();
        }
        return ReportDataUtil.addFromPageId(simpleName, null);
    }

    @Override
    public void callBackFaceDetectFinish() {
        // Shows a loading indicator while the captured face data is processed.
        // handleFaceUploadResult clears it through showEmptyView.
        showFaceDetectLoading();
    }

    public void showFaceDetectLoading() {
        showLoadingProgress();
    }

    private void showLoadingProgress() {
        showProgress(R.string.petalpay_bill_details_loading);
    }

    @Override
    public void callBackFaceUpload(PetalPayFaceModel faceModel) {
        LogPetalPay.info("CommonBusinessServiceActivity", "callBackFaceUpload", false);
        // The upload result is handled on the UI thread because it shows toasts and starts
        // activities.
        runOnUiThread(() -> handleFaceUploadResult(faceModel));
    }

    private void handleFaceUploadResult(PetalPayFaceModel faceModel) {
        showEmptyView();
        // Status 0 counts as success: the temporary token is forwarded with the "STOLEN" tag to
        // unfreeze selection. Any other status shows the error description and closes the page.
        if (faceModel.getStatus() == 0) {
            JumpPageCommonUtil.jumpToUnfreezeSelect(this, faceModel.getTemporaryToken(), "STOLEN");
            finish();
        } else {
            showToast4(faceModel.getErrorDesc());
        }
    }

    @Override
    public void callBackCancel() {
        LogPetalPay.info("CommonBusinessServiceActivity", "callBackCancel");
        // A cancelled face check is reported the same way as a declined dialog, then the page
        // closes.
        UnfreezeOpsBiUtil.reportUnfreezeCancel();
        closePage();
    }

    @Override
    public void callBackFaceInfo(GarraDorFaceInfo faceLiveInfo) {
    }

    @Override
    public void closePage() {
        // This is the exit path used by the unknown-type branch, negative clicks, the back key and
        // a cancelled face check.
        finish();
    }
}
