/*
 * Transparent routing screen for binding a card that starts from a third-party bank. It first
 * sends the user through login; request 1001 results 1 or 5 query the card data, 10300 leads to
 * guided registration, and anything else cancels with result 4. Registration result 1 continues
 * only if a pay password exists. The presenter looks up the card for the bankRequestNo extra and
 * replies through showBindCard or showBindError. Success hands off to the sign-pay screen and
 * failure shows a dialog, after which this screen finishes.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPaySignPayActivity;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionBindCardBean;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.ThirdBankEntranceIView;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.ThirdBankEntrancePresenterImpl;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 *花瓣支付绑卡中转页面路由
 *
 */
public class ThirdBankEntranceActivity extends BaseMvpActivity implements ThirdBankEntranceIView {
    private static final String TAG = "ThirdBankEntranceActivity";

    /**
     * Created in addPresenters; its answers come back through the ThirdBankEntranceIView callbacks
     * below.
     */
    private ThirdBankEntrancePresenterImpl presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        startEntry();
    }

    @Override
    public int getLayoutId() {
        // No layout; the screen only routes between other pages.
        return 0;
    }

    @Override
    public void onNotifyLoginAgainSuccess() {
        super.onNotifyLoginAgainSuccess();
        DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_login");
        queryUnionCardInfo();
    }

    @Override
    public void onAlertDialogPositiveClick(int tag) {
        super.onAlertDialogPositiveClick(tag);
        finish();
    }

    @Override
    public void init() {

    }

    /**
     * Opens the login control with request code 1001; its outcome arrives in onActivityResult.
     */
    private void startEntry() {
        DevOpsBiUtil.reportStart("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_entry");
        Intent intent = new Intent();
        intent.putExtra("smsLoginBundleKey", false);
        JumpPageCommonUtil.jumpToUserAppControl(this, 1001,
                "cashier", false, 0, intent);
    }

    /**
     * Asks the account service whether the error code calls for re-login, without a tip dialog. A
     * true result means the service took over, and the retry comes through
     * onNotifyLoginAgainSuccess.
     */
    private boolean reLoginVerify(String errorCode) {
        VerifyAccountServiceModel serviceModel = VerifyAccountServiceModel.getInstance();
        boolean showTipDialog = false;
        boolean reLoginVerifyFromOutSide = true;
        return serviceModel.reLoginVerifyFromOutSide(this, showTipDialog, reLoginVerifyFromOutSide, errorCode);
    }

    private void showQueryFailDialog(String errorCode, String errorMsg) {
        cancelProgress();
        // A re-login replaces the error dialog, so the dialog is shown only when no re-login was
        // started.
        boolean reLoginVerify = reLoginVerify(errorCode);
        if (reLoginVerify) {
            return;
        }
        showDialogTip(2022, "", errorMsg,
                getString(R.string.petalpay_common_known), "", false);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "requestCode is " + requestCode + " ,resultCode is " + resultCode);
        switch (requestCode) {
            case 1001:
            // Result codes for request 76 are handled the same way as the login request 1001.
            case 76:
                // 10300: the account is not registered yet
                if (TextUtils.equals("10300", String.valueOf(resultCode))) {
                    LogPetalPay.info(TAG, "not register", false);
                    guideRegister();
                } else if (resultCode == 1
                        || resultCode == 5) {
                    DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_login");
                    queryUnionCardInfo();
                } else {
                    DevOpsBiUtil.reportCancel("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_login");
                    cancelBusiness(data);
                }
                break;
            case 1002:
                // Only result 1 counts as a finished registration; any other result cancels with
                // the returned data.
                if (resultCode == 1) {
                    doBusinessAfterRegister();
                } else {
                    DevOpsBiUtil.reportCancel("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_register");
                    cancelBusiness(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registration without a pay password cannot bind a card, so it is reported as cancelled and
     * finishes with an empty result intent.
     */
    private void doBusinessAfterRegister() {
        DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_register");
        boolean hasPwd = PetalPayAccountManager.getInstance(mContext).isHasPayPwd();
        LogPetalPay.info(TAG, "doBusinessAfterRegister. hasPwd is " + hasPwd, false);
        if (!hasPwd) {
            DevOpsBiUtil.reportCancel("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_setPwd");
            cancelBusiness(null);
        } else {
            queryUnionCardInfo();
        }
    }

    private void queryUnionCardInfo() {
        LogPetalPay.info(TAG, "queryUnionCardInfo", false);
        // Progress is shown before the extra is checked; both outcomes clear it, through
        // startSignPay or showQueryFailDialog.
        showProgress(getString(R.string.petalpay_bill_details_loading));
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String bankRequestNo = safeIntent.getStringExtra("bankRequestNo");
        if (TextUtils.isEmpty(bankRequestNo)) {
            LogPetalPay.error(TAG, "bankRequestNo is empty");
            // A missing request number goes through the same failure path as a server error, with
            // a fixed code and a generic message.
            showBindError("CST100001", getString(R.string.petalpay_common_system_error));
        } else {
            presenter.queryUnionCardInfo(this, bankRequestNo);
        }
    }

    private void guideRegister() {
        LogPetalPay.info(TAG, "guideRegister", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The channel extra is recorded as the business source before guided registration starts
        // with request 1002, whose result returns to onActivityResult.
        String sourceId = safeIntent.getStringExtra("channel");
        BusinessSourceManager.getInstance().setSource(sourceId);
        JumpPageCommonUtil.jumpToUserAppControlWithGuide(
                this, sourceId, 1002, "third_bank_bind_card",
                true, 8);
    }

    private void cancelBusiness(Intent data) {
        LogPetalPay.info(TAG, "cancelBusiness", false);
        DevOpsBiUtil.reportCancel("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_cancel");
        // Result code 4 tells the caller the bind was abandoned; the data from the sub-page is
        // passed back wrapped.
        setResult(4, new SafeIntent(data));
        finish();
    }

    @Override
    public void addPresenters() {
        presenter = new ThirdBankEntrancePresenterImpl();
        addToPresenters(presenter);
    }

    @Override
    public void showBindCard(@NonNull PetalUnionBindCardBean cardInfo) {
        LogPetalPay.info(TAG, "queryCardInfoSuccess", false);
        DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_queryCardInfo");
        // Moves to the UI thread before touching the progress dialog or starting the next screen.
        UIUtil.runOnUIThread(() -> startSignPay(cardInfo));
    }

    private void startSignPay(PetalUnionBindCardBean cardInfo) {
        cancelProgress();
        // Builds on the incoming intent so its extras travel along with the third-bank flag and
        // the card bean.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        safeIntent.putExtra("isThirdBankFlag", true);
        safeIntent.putExtra("cardBean", cardInfo);
        safeIntent.setClass(this, PetalPaySignPayActivity.class);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        // Finishing removes this routing screen from the back stack once sign-pay opens.
        finish();
    }

    @Override
    public void showBindError(String errorCode, String errorMessage) {
        LogPetalPay.info(TAG, "queryCardInfoFail", false);
        DevOpsBiUtil.reportFail("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_queryCardInfo",
                errorCode, errorMessage);
        // Reports the failure first, then shows the dialog on the UI thread.
        UIUtil.runOnUIThread(() -> showQueryFailDialog(errorCode, errorMessage));
    }


}
