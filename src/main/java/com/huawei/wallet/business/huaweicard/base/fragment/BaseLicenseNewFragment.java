/*
 * Drives the dialog that asks the user to accept changed agreement and privacy texts, and reports
 * license results to subclasses through three abstract hooks. needShowUpdateLicense, a
 * LicenseListenerNew override, stores the detail URL and picks the dialog texts from which of
 * types 366 and 10168 are listed. gotoShowChangeAgreementDialog then moves to the UI thread, and
 * showAgreementDialog builds the dialog and shows it only if the view is on screen. clickOkButton
 * starts gotoUpdateCloudLicense, whose outcome reaches updateLicenseResult and then
 * onLicenseUpdated. Results of querySignLicenseStatus arrive at onResult, which picks
 * onLicenseSigned or onLicenseNotSigned.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;

import com.huawei.server.agreement.AgreementChangeDialog;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.business.financialcommon.api.util.CommonLicenseTask;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.task.LicenseSignStatusTask;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public abstract class BaseLicenseNewFragment extends WalletBaseFragment implements LicenseListenerNew,
    AgreementChangeDialog.AgreementDialogOnClickListener, AgreementChangeDialog.AgreementLinkClickListener,
    AgreementChangeDialog.DetailChangeClickListener, ResultCall<LicenseQueryResponse> {
    public static final String LOG_TAG = "BaseLicenseNewFragment";

    // 协议dialog
    public AgreementChangeDialog agreementDialog;

    /**
     * Written by needShowUpdateLicense and read by clickDetailChangeLink; it stays empty until a
     * listener callback has arrived.
     */
    public String detailChangeUrl = "";

    /**
     * Returns with a log when the fragment is detached; otherwise the dialog work is posted with
     * runOnUiThread so it touches views on the UI thread.
     */
    private void gotoShowChangeAgreementDialog(String agreementUpdate, String privacyUpdate) {
        if (getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "gotoShowChangeAgreementDialog getActivity is null", false);
            return;
        }
        getActivity().runOnUiThread(() -> showAgreementDialog(agreementUpdate, privacyUpdate));
    }

    /**
     * Updates the cloud license on a worker thread.
     */
    public void gotoUpdateCloudLicense(boolean isNeedDialog) {
        // View, context and activity must all exist, because the task needs the activity and
        // reports back to this fragment.
        if (getView() == null || getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "activity is null", false);
            return;
        }
        // Both types 366 and 10168 are always sent, whichever of them made the dialog appear;
        // isNeedDialog is only passed through to CommonLicenseTask.
        CommonLicenseTask task =
            new CommonLicenseTask(getActivity(), this, new int[] {366, 10168}, isNeedDialog);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "gotoUpdateCloudLicense", task);
    }

    /**
     * Queries the cloud license sign status on a worker thread.
     */
    public void querySignLicenseStatus() {
        if (getView() == null || getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "activity is null", false);
            return;
        }
        // The fragment is passed as the ResultCall, so the query result comes back through
        // onResult.
        LicenseSignStatusTask task = new LicenseSignStatusTask(getActivity(), this);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "querySignLicenseStatus", task);
    }

    public final void refreshAgreementDialogIfVisible() {
        // getLocalVisibleRect returns false when no part of the view is on screen, so a hidden
        // fragment never pops the dialog; this relies on showAgreementDialog having created
        // agreementDialog first.
        if (getView() != null && getView().getLocalVisibleRect(new Rect())) {
            if (!agreementDialog.isShowing()) {
                agreementDialog.show();
            }
        }
    }

    public final void showAgreementDialog(String agreementUpdate, String privacyUpdate) {
        if (agreementDialog == null) {
            agreementDialog = new AgreementChangeDialog(getActivity(), agreementUpdate, privacyUpdate, this);
        }
        // The click and link listeners are set again on every call, including when the existing
        // dialog is reused.
        agreementDialog.setAgreementDialogOnClickListener(this);
        agreementDialog.setAgreementLinkClickListener(this);

        if (getView() != null) {
            // The visibility check is queued on the view instead of run now, so it happens after
            // the view's pending work; with no view nothing is shown.
            getView().post(() -> refreshAgreementDialogIfVisible());
        }
    }

    /**
     * Called from onResult when no status is returned, or when the first status is signed at
     * version 0.
     */
    public abstract void onLicenseSigned();

    public abstract void onLicenseNotSigned();

    public abstract void onLicenseUpdated();

    @Override
    public void clickCancelButton() {
        LogHuaweiCard.debug(LOG_TAG, "clickCancelButton", false);
        // The cancel button only navigates to the "BankCardCup" tab.
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardTabByName(getActivity(), "BankCardCup");
    }

    @Override
    public void clickDetailChangeLink() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "clickDetailChangeLink activity is gone", false);
            return;
        }
        LogHuaweiCard.debug(LOG_TAG, "clickDetailChangeLink", false);
        // The URL may still be empty if needShowUpdateLicense has not run.
        HuaweiCardPageJumpUtil.openUserAgreementPageWithVersion(activity, detailChangeUrl);
    }

    @Override
    public void clickOkButton() {
        // Accepting the dialog sends the update with isNeedDialog set to false.
        gotoUpdateCloudLicense(false);
    }

    @Override
    public void clickTheAgreementLink() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "clickTheAgreementLink activity is gone", false);
            return;
        }
        LogHuaweiCard.debug(LOG_TAG, "click agreement link", false);
        HuaweiCardPageJumpUtil.openUserAgreementPage(activity);
    }

    @Override
    public void clickThePrivacyLink() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "clickThePrivacyLink activity is gone", false);
            return;
        }
        LogHuaweiCard.debug(LOG_TAG, "click privacy link", false);
        HuaweiCardPageJumpUtil.openPrivacyStatementPage(activity);
    }

    @Override
    public void needShowUpdateLicense(List<Integer> signTypes, String url) {
        // Stored before the guards, so the link target is kept even when the view is already gone.
        this.detailChangeUrl = url;
        if (getView() == null || getContext() == null) {
            LogHuaweiCard.error(LOG_TAG, "needShowUpdateLicense", false);
            return;
        }
        if (ListUtils.isEmpty(signTypes)) {
            LogHuaweiCard.error(LOG_TAG, "needShowUpdateLicense list empty no need to show licenseDialog", false);
            return;
        }
        // [366] gives the agreement text with an empty privacy text, and [10168] gives the
        // reverse. A list with both types, or with neither (for example [5]), gets both texts.
        if (signTypes.contains(366) && !signTypes.contains(10168)) {
            gotoShowChangeAgreementDialog(getContext().getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1), "");
        } else if (!signTypes.contains(366) && signTypes.contains(10168)) {
            gotoShowChangeAgreementDialog("", getContext().getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1));
        } else {
            gotoShowChangeAgreementDialog(getContext().getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1),
                    getContext().getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1));
        }
    }

    /**
     * Update the protocol result; the page is refreshed through onLicenseUpdated().
     *
     * @param code   :The result code of the agreement update
     * @param errMsg :The failure message of the agreement update
     */
    @Override
    public void updateLicenseResult(int code, String errMsg) {
        LogHuaweiCard.info(LOG_TAG, "updateLicenseResult, code =" + code, false);
        // code and errMsg are only logged, so success and failure both lead to onLicenseUpdated.
        onLicenseUpdated();

    }

    /**
     *  查询结果: 未返回签约记录或首次签约(版本为0)时走onLicenseSigned,否则走onLicenseNotSigned
     * @param response :License的签约结果
     */
    @Override
    public void onResult(LicenseQueryResponse response) {
        // A null response ends the query without calling either hook.
        if (response == null) {
            return;
        }
        List<UserSignatureStatus> userSignatureStatusList = response.getSignatureStatusList();
        if (ListUtils.isEmpty(userSignatureStatusList)) {
            onLicenseSigned();
            return;
        }
        // Only the first entry is examined: {signed, version 0} leads to onLicenseSigned, while
        // {signed, version 2} or an unsigned entry leads to onLicenseNotSigned.
        if (userSignatureStatusList.get(0).isSigned() && userSignatureStatusList.get(0).getSignVersion() == 0) {
            onLicenseSigned();
        } else {
            onLicenseNotSigned();
        }
    }
}
