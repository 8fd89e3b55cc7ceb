/*
 * Shows a bank's consumption-analysis authorization and lets the user grant or withdraw it with
 * one of two buttons. init wires the views and asks the presenter for the current status. The
 * answer comes back through showAuthDate, and changeButton then decides which button layout and
 * explanation text are visible. Granting calls updateCollectStatus with status 1 at once.
 * Withdrawing needs a confirmation dialog and pay-password verification, and only
 * onPayPassVerifySuccess sends status 0 with the check value and verification type. isAuthorized,
 * set from the synchronous flag in showAuthDate, is passed with every update.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.consumption.presenter.AuthAnalysisPresenter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AuthAnalysisViewInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class AuthAnalysisActivity
    extends BaseMvpActivity
    implements AuthAnalysisViewInterface, View.OnClickListener
{
    public static final String TAG = "AuthAnalysisActivity";

    /**
     * Id of the confirmation dialog opened by the cancel button; onAlertDialogPositiveClick
     * matches this id before asking for the pay password.
     */
    public static final int DIALOG_ID_CANCEL_AUTH = 610;

    public ImageView imageView;

    public Button authButton;

    public Button cancelButton;

    public TextView contentView;

    /**
     * Last status delivered by showAuthDate; it is set on the UI thread just before the buttons
     * change.
     */
    public int curStatus;

    // 是否授权
    public boolean isAuthorized = false;

    public AuthAnalysisPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState){
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters(){
        // The presenter is created only when absent, so repeated calls keep a single instance,
        // which is then registered with the base activity.
        if (presenter == null) {
            presenter = new AuthAnalysisPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_auth_analysis;
    }

    @Override
    public String getPrefixTag(){
        return AuthAnalysisActivity.class.getSimpleName();
    }

    @Override
    public void init(){
        // Views are looked up and listeners attached before the status query, because its reply
        // calls changeButton, which writes to contentView.
        showHead(R.string.huaweicard_collect_title);

        authButton = (Button) findViewById(R.id.auth_analysis_btn);
        authButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.auth_analysis_cancel_btn);
        cancelButton.setOnClickListener(this);

        contentView = (TextView) findViewById(R.id.auth_analysis_content);

        imageView = (ImageView) findViewById(R.id.auth_analysis_image);
        GlideUtils.loadImage(this, HuaweiCardCloudRes.authIcon, imageView);
        presenter.queryCollectStatus(getIntentBankId());
    }

    /**
     * Shows one of the two button layouts with matching body text: status 0 shows the grant
     * layout, and status 1 shows the cancel layout. Unless silent is set, the success message for
     * that change is passed to setSecureKeyboardInput. Any other status is only logged and leaves
     * the screen as it was.
     */
    public final void changeButton(int status, boolean silent){
        LogHuaweiCard.info(TAG, "changeButton status:" + status, false);
        if (status == 0) {
            findViewById(R.id.auth_analysis_cancel_btn_layout).setVisibility(View.GONE);
            findViewById(R.id.auth_analysis_btn_layout).setVisibility(View.VISIBLE);
            contentView.setText(getResources().getString(R.string.huaweicard_collect_content_2));

            if (!silent) {
                setSecureKeyboardInput(getResources().getString(R.string.huaweicard_collect_tip_cancel_success));
            }
        } else if (status == 1) {
            findViewById(R.id.auth_analysis_cancel_btn_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.auth_analysis_btn_layout).setVisibility(View.GONE);
            contentView.setText(getResources().getString(R.string.huaweicard_collect_content));

            if (!silent) {
                setSecureKeyboardInput(getResources().getString(
                        ResourceUtil.getStringId(mContext, "ac_blank_card_empower_success")));
            }
        } else {
            LogHuaweiCard.info(TAG, "changeButton status error", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v){
        int viewId = v.getId();
        // Granting needs no password, so the update sends an empty check value and type -1 along
        // with status 1.
        if (viewId == R.id.auth_analysis_btn) {
            LogHuaweiCard.info(TAG, "onClick get Authorization", false);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_auth_consumption",
                    getIntentBankId(), null);
            presenter.updateCollectStatus(getIntentBankId(), 1, "", -1, isAuthorized);
        } else if (viewId == R.id.auth_analysis_cancel_btn) {
            LogHuaweiCard.info(TAG, "onClick auth_analysis_cancel_btn", false);
            HuaweiCardSPUtil.getInstance(getContext()).getEncryptedList("huawei_card_bank_list");
            // The confirmation text is built by formatting 24 into the tip string; the dialog's
            // positive button leads on to password verification.
            String annualFeeCampaignDay = getResources().getString(R.string.huaweicard_collect_cancel_dialog_tip2,
                    24);
            showDialogTip(DIALOG_ID_CANCEL_AUTH, getResources().getString(R.string.huaweicard_collect_title),
                    annualFeeCampaignDay + "",
                    getResources().getString(R.string.huaweicard_collect_cancel_dialog_ok),
                    getResources().getString(R.string.huaweicard_collect_cancel_dialog_no), false);
        } else {
            LogHuaweiCard.info(TAG, "onClick other", false);
        }
        // Reported for every click, after the branch for that view has run.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId){
        super.onAlertDialogNegativeClick(dialogId);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId){
        super.onAlertDialogPositiveClick(dialogId);
        // Confirming the withdrawal changes nothing yet. It opens pay-password verification, and
        // only that verification's success callback sends the update.
        if (dialogId == DIALOG_ID_CANCEL_AUTH) {
            showPayPassDialog();
        }
    }

    @Override
    public void showLoading(){

    }

    @Override
    public void hideLoading(){

    }

    // 是否对账：0 不授权，1 授权
    @Override
    public void showAuthDate(final int status, int synchronous, final boolean silent){
        // A synchronous value of 0 marks the card as authorized, and any other value as not. The
        // flag is stored at once, while curStatus and the button change are applied later on the
        // UI thread.
        if (synchronous == 0) {
            isAuthorized = true;
        } else {
            isAuthorized = false;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                curStatus = status;
                LogHuaweiCard.info(TAG, "changeButton curStatus:" + curStatus, false);
                changeButton(status, silent);
            }
        });
    }

    @Override
    public void showError(final String resultDesc){
        LogHuaweiCard.info(TAG, "showViewFail", false);
        // An empty or null description is ignored, so failures without text show nothing.
        if (!TextUtils.isEmpty(resultDesc)) {
            setSecureKeyboardInput(resultDesc);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String checkValue, int type){
        // Reached once the pay-password check started from the withdrawal dialog succeeds. The
        // update then carries status 0 together with the verified check value and its type.
        super.onPayPassVerifySuccess(checkValue, type);

        LogHuaweiCard.info(TAG, "cancel Authorization", false);
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_auth_cancel_consumption",
                getIntentBankId(), null);
        presenter.updateCollectStatus(getIntentBankId(), 0, checkValue,
                type, isAuthorized);
    }

    @Override
    public void onPayPassVerifyFail(String returnCode, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse){
        super.onPayPassVerifyFail(returnCode, verifyPwdOrQuizResponse);
    }

    @Override
    public void onNetworkDisconnected(){
        super.onNetworkDisconnected();
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                authButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                setSecureKeyboardInput(getResources().getString(R.string.card_network_fail));
            }
        });
    }
}
