/*
 * Routes the user to the consumption-analysis screen, first using the bank's collect and notice
 * statuses to decide whether to ask for authorization. init either asks the presenter for those
 * statuses at once or first refreshes terminal capability data for each bank in the missing-banks
 * list. In that second case, the first querySuccess or queryFail callback starts the single status
 * query. The presenter answers through showDateRange, showMonth or showEmpty. showDateRange either
 * forwards straight to AnalysisActivity or shows one of two dialogs, whose button and back-key
 * handlers update statuses, forward, open AuthAnalysisActivity, or close the screen. Each forward
 * to AnalysisActivity finishes this activity, and so does a return from AuthAnalysisActivity.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoNotifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.consumption.presenter.AnalysisNavPresenter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AnalysisNavViewInterface;
import com.huawei.wallet.business.huaweicard.function.detail.model.TerminalSetQueryModel;
import com.huawei.wallet.business.huaweicard.function.detail.ui.CardConsumptionHelper;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;

public class AnalysisNavActivity
    extends BaseMvpActivity
    implements AnalysisNavViewInterface, QueryIconInfoNotifyCallback
{
    public static final String TAG = "AnalysisNavActivity";

    /**
     * Request code for the AuthAnalysisActivity opened from the first-authorization prompt;
     * onActivityResult closes this screen when that request returns.
     */
    public static final int REQUEST_CODE_AUTH = 10001;

    /**
     * The shared alert callbacks use these dialog ids to tell the two prompts apart: the
     * first-authorization prompt and the prompt shown when only the collect status is 0.
     */
    public static final int DIALOG_ID_FIRST_AUTH = 611;

    public static final int DIALOG_ID_CANCEL_AUTH = 612;

    public AnalysisNavPresenter presenter;

    /**
     * init uses this to refresh terminal capability data for banks reported as missing;
     * addPresenters creates it together with the presenter.
     */
    public TerminalSetQueryModel terminalSetQueryModel;

    // 是否已经查了能力集
    public boolean hasQueried;

    /**
     * These hold the collect and notice statuses from the last showDateRange call, and -1 means
     * none has arrived yet. goToActivity forwards noticeStatus, so a forward from showEmpty before
     * any status arrives passes -1.
     */
    public int collectStatus = -1;

    public int noticeStatus = -1;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Called before super.onCreate, so the setting is applied before the base activity's own
        // creation logic runs.
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the presenter and query model only when they are absent, so repeated calls reuse the
     * same instances, then registers the presenter with the base activity.
     */
    @Override
    public void addPresenters(){
        if (presenter == null) {
            presenter = new AnalysisNavPresenter();
        }
        if (terminalSetQueryModel == null) {
            terminalSetQueryModel = new TerminalSetQueryModel();
        }
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId(){
        return 0;
    }

    @Override
    public String getPrefixTag(){
        return TAG;
    }

    @Override
    public void showEmpty(){
        goToActivity(1);
    }

    /**
     * A failed capability query counts the same as a success. Whichever callback comes first sets
     * hasQueried and starts the one status query, and later per-bank callbacks are ignored. The
     * status query uses the intent's bank id, not the bank passed in.
     */
    @Override
    public void queryFail(String bankId){
        if (!hasQueried) {
            hasQueried = true;
            presenter.queryCollectStatus(getIntentBankId());
        }
    }

    /**
     * Failure path from the presenter: opens the result page in its failed state with the given
     * error text, then closes this screen.
     */
    @Override
    public void showMonth(String ErrorMsg){
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_collect_title),
                        getString(R.string.huaweicard_collect_dialog_set_fail), ErrorMsg, "");
        finish();
    }

    @Override
    public void showDateRange(final int EarnStatus, final int paystatus){
        // If either status is still -1, this is treated as a server error: the screen shows a
        // toast and closes without storing either value.
        if (EarnStatus == -1 || paystatus == -1) {
            LogHuaweiCard.info(TAG, "showView error", false);
            showToast(R.string.bankcard_pos_server_error);
            finish();
            return;
        }
        // Stored before the UI work is posted, so the dialog click handlers can branch on
        // collectStatus later.
        collectStatus = EarnStatus;
        noticeStatus = paystatus;
        // Dialog and navigation work is posted to the UI thread, so it runs there whatever thread
        // the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                // Traced cases: (collect 0, notice 0) shows the first-authorization prompt and
                // reports a BI event. (0, 1) shows the cancel-authorization prompt. Collect 1 with
                // any notice value forwards straight to AnalysisActivity with status 1.
                if (paystatus == 0 && EarnStatus == 0) {//首次给授权、开通消费
                    showDialogTip(DIALOG_ID_FIRST_AUTH, getResources().getString(R.string.huaweicard_collect_title_new),
                            getResources().getString(R.string.huaweicard_collect_first_tip_new),
                            getResources().getString(R.string.huaweicard_collect_dialog_yes_new),
                            getResources().getString(R.string.huaweicard_collect_dialog_no_new), true);

                    DevOpsBiUtil.reportBiAsync("HuaweiCard_004",
                            "HuaweiCard_004009", "0",
                            "success", "", "1",
                            new BiExtendData(getIntentBankId(), null));
                } else {
                    if (EarnStatus == 0) {//开启、取消消费
                        showDialogTip(DIALOG_ID_CANCEL_AUTH, getResources().getString(R.string.huaweicard_collect_title),
                                getResources().getString(R.string.huaweicard_collect_cancel_dialog_tip1),
                                getResources().getString(R.string.bankcard_auth),
                                getResources().getString(R.string.huaweicard_collect_dialog_no), false);
                    } else {
                        goToActivity(1);
                    }
                }
            }
        });
    }

    @Override
    public void init(){
        // hasQueried is reset here so each init can start the status query again. If no bank is
        // missing, the status query runs at once; otherwise one icon-info query goes out per
        // missing bank.
        List<String> BankIds = CardConsumptionHelper.getInstance().getMissingBanks();
        hasQueried = false;
        if (BankIds == null || BankIds.isEmpty()) {
            presenter.queryCollectStatus(getIntentBankId());
            return;
        }
        for (String bankId : BankIds) {
            // The card flag for that bank is passed as the device id of the query.
            String deviceId = CardManager.getCardFlag(this, bankId);
            terminalSetQueryModel
                    .queryIconInfo(this, bankId, deviceId, true, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any return on this request code closes this routing screen, whatever the result code.
        if (requestCode == REQUEST_CODE_AUTH) {
            finish();
        }
    }

    /**
     * Opens AnalysisActivity with the given collect status and the stored notice status, then
     * finishes so back navigation skips this screen.
     */
    public final void goToActivity(int EarnStatus){
        LogHuaweiCard.info(TAG, "goToActivity status:" + EarnStatus, false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(AnalysisNavActivity.this, AnalysisActivity.class);
        intent.putExtra("bundle_collect_status", EarnStatus);
        intent.putExtra("bundle_notice_status", noticeStatus);
        startActivity(intent);
        finish();
    }

    @Override
    public void querySuccess(List<TerminalFunctionSetInfo> terminalFunctionSetInfos){
        if(!hasQueried){
            hasQueried = true;
            presenter.queryCollectStatus(getIntentBankId());
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId){
        super.onAlertDialogNegativeClick(dialogId);
        if (dialogId == DIALOG_ID_CANCEL_AUTH) {
            goToActivity(0);
        } else if (dialogId == DIALOG_ID_FIRST_AUTH) {
            if (collectStatus == 0) {
                goToActivity(0);
            } else {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(AnalysisNavActivity.this, AuthAnalysisActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(AnalysisNavActivity.this, intent, REQUEST_CODE_AUTH);
            }
        } else {
            LogHuaweiCard.info(TAG, "else  onAlertDialogNegativeClick", false);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId){
        super.onAlertDialogKeyBack(dialogId);
        if (dialogId == DIALOG_ID_FIRST_AUTH) {
            finish();
        }
        if (dialogId == DIALOG_ID_CANCEL_AUTH) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId){
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == DIALOG_ID_FIRST_AUTH) {
            if (collectStatus == 1) {
                presenter.updateCollectStatus(getIntentBankId());
            } else {
                presenter.updateAuthorizeStatus(getIntentBankId(), true);
            }

            LogHuaweiCard.info(TAG, "get first Authorization", false);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_auth_first_show_consumption",
                    getIntentBankId(), null);
        }

        if (dialogId == DIALOG_ID_CANCEL_AUTH) {
            presenter.updateAuthorizeStatus(getIntentBankId(), false);

            LogHuaweiCard.info(TAG, "get Authorization for noAuth", false);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_auth_consumption", getIntentBankId(), null);
        }
    }

    @Override
    public void showLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                if (getContext() == null) {
                    return;
                }
                showProgress(getResources().getString(R.string.loading));
            }
        });
    }

    @Override
    public void hideLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                if (getContext() == null) {
                    return;
                }
                cancelProgress();
            }
        });
    }
}
