/*
 * Handles per-account actions for a personal customer. It queries the accounts tied to a temporary
 * token, reports an account as lost and then queries again, sets the account button's text and
 * state, and opens the under-account screen with a list. Query and freeze each build a request
 * with the same kind of client pass and hand a task to ThreadPoolManagerUtils. Each response goes
 * through a private handler, which then calls the caller's callback. The activity given to the
 * constructor is shared by every instance method for tasks, toasts, dialogs and navigation.
 */
package com.huawei.petalpay.userapp.function.person.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.person.entry.AccountMgmtInfo;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerFreezeRequest;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerFreezeResponse;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerQueryRequest;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerQueryResponse;
import com.huawei.petalpay.userapp.function.person.presenter.PersonCustomerFreezeTask;
import com.huawei.petalpay.userapp.function.person.presenter.PersonCustomerQueryTask;
import com.huawei.petalpay.userapp.function.person.ui.activity.PetalPayUnderAccountActivity;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.facelive.service.request.AliveClientPass;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.io.Serializable;
import java.util.List;

// 已账号为维度处理账号动作，和账号绑定的
public class PersonCustomerManager {
    private static final String TAG = "PersonCustomerManager";

    /**
     * Used to build the tasks, show the toast and dialogs, and start the next screen, so it must
     * be non-null.
     */
    private final BaseUserAppActivity activity;

    public PersonCustomerManager(@NonNull BaseUserAppActivity activity) {
        this.activity = activity;
    }

    /**
     * The checks run in a fixed order and the first match wins: a disposal record, then an
     * APP_LOST status reason, then customer status "2"; only otherwise is the button enabled. For
     * example, an account with status "2" and reason APP_LOST shows the app-lost text.
     * accountMgmtInfo is dereferenced without a check, so it must not be null.
     */
    public static void updateAccountButton(Context context, HwButton underAccountButton, AccountMgmtInfo accountMgmtInfo) {
        if (PetalPayAccountManager.getInstance(context).getTopPriorityDisposalInfo(accountMgmtInfo.getDisposalInfoList()) != null) {
            // 账户处置优先展示
            underAccountButton.setText(context.getString(R.string.petalpay_account_disposal));

            // Each disabled branch dims the button to 0.4 alpha and the enabled branch restores
            // 1f, so a reused button does not keep the look of an earlier state.
            underAccountButton.setEnabled(false);
            underAccountButton.setAlpha(0.4f);

        } else if (TextUtils.equals(accountMgmtInfo.getStatusReason(), "APP_LOST")) {
            underAccountButton.setText(context.getString(R.string.petalpay_app_lost_txt));

            underAccountButton.setAlpha(0.4f);
            underAccountButton.setEnabled(false);

        } else if ("2".equals(accountMgmtInfo.getCustStatus())) {
            underAccountButton.setText(context.getString(R.string.petalpay_unfreeze_status_step9));

            underAccountButton.setEnabled(false);
            underAccountButton.setAlpha(0.4f);
        } else {

            underAccountButton.setText(context.getString(R.string.petalpay_lost_txt));

            underAccountButton.setEnabled(true);
            underAccountButton.setAlpha(1f);
        }
    }

    /**
     * Only result code "000000" passes the response's list on; any other code passes null, so
     * callers must handle a null list.
     */
    private static void handleQueryResponse(final Caller.One<List<AccountMgmtInfo>> callback, PersonCustomerQueryResponse response) {

        List<AccountMgmtInfo> customerList = null;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryPersonCustomer is successful.", false);
            LogPetalPay.info(TAG, "queryPersonCustomer rsp: \n" + StringUtil.toJson(response), false);
            customerList = response.getAccountMgmtInfos();
        } else {
            LogPetalPay.info(TAG, "queryPersonCustomer error", false);
        }
        callback.onCall(customerList);
    }

    public void queryPersonCustomer(final String temporaryToken, final Caller.One<List<AccountMgmtInfo>> callback) {
        PersonCustomerQueryRequest request = new PersonCustomerQueryRequest();
        AliveClientPass clientPass = new AliveClientPass();
        // Freeze uses the same pass type and token, so both calls are authorised by the same
        // token.
        clientPass.setType("PERSONAL_ACCOUNT_MANAGEMENT");
        clientPass.setTemporaryToken(temporaryToken);
        request.setClientPass(clientPass);

        // The callback is not called here; handleQueryResponse calls it once the task delivers a
        // response.
        PersonCustomerQueryTask task = new PersonCustomerQueryTask(activity, request,
                response -> handleQueryResponse(callback, response));
        ThreadPoolManagerUtils.execute(TAG, "queryPersonCustomer", task);
    }

    /**
     * On success it shows the loss-reported toast and runs queryPersonCustomer again with the same
     * token. The caller's callback therefore receives the refreshed account list, not the freeze
     * response. On failure it shows a dialog and calls back with null.
     */
    private void handleFreezeResponse(final String temporaryToken, final Caller.One callback,
            PersonCustomerFreezeResponse response) {
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "freezePersonCustomer is successful.", false);
            LogPetalPay.info(TAG, "freezePersonCustomer rsp: \n" + StringUtil.toJson(response), false);

            activity.showSafeToast(activity.getResources().getString(R.string.petalpay_account_report_loss_success_toast));

            queryPersonCustomer(temporaryToken, callback);
        } else {
            // CST400001 gets fixed timeout and retry wording. Any other code shows the server's
            // resultDesc with an empty title. Both dialogs use id 1040.
            if ("CST400001".equals(response.getResultCode())) {
                // 操作超时，提示重试
                activity.showDialogTip(1040,
                        activity.getString(R.string.petalpay_peration_time_out),
                        activity.getString(R.string.petalpay_operation_retry),
                        activity.getString(com.huawei.petalpay.usercommon.R.string.petalpay_common_known));
            } else {
                activity.showDialogTip(1040, "",
                        response.getResultDesc(),
                        activity.getString(com.huawei.petalpay.usercommon.R.string.petalpay_common_known));
            }
            LogPetalPay.info(TAG, "freezePersonCustomer error", false);
            callback.onCall(null);
        }
    }

    /**
     * The lambda keeps the token so that, after a successful freeze, the follow-up query can reuse
     * it.
     */
    public void freezePersonCustomer(final String temporaryToken, String custId, final Caller.One<List<AccountMgmtInfo>> callback) {
        PersonCustomerFreezeRequest request = new PersonCustomerFreezeRequest();
        AliveClientPass clientPass = new AliveClientPass();
        clientPass.setType("PERSONAL_ACCOUNT_MANAGEMENT");
        clientPass.setTemporaryToken(temporaryToken);
        request.setClientPass(clientPass);
        request.setCustId(custId);

        PersonCustomerFreezeTask task = new PersonCustomerFreezeTask(activity, request,
                response -> handleFreezeResponse(temporaryToken, callback, response));
        ThreadPoolManagerUtils.execute(TAG, "queryPersonCustomer", task);
    }

    public void openUnderAccountActivity(List<AccountMgmtInfo> processList, String temporaryToken) {
        Intent intent = new Intent(activity, PetalPayUnderAccountActivity.class);
        Bundle bundle = new Bundle();
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        bundle.putSerializable("ACCOUNT_MGMT_INFO", (Serializable) processList);
        // Whoever reads these extras must use the same two keys.
        bundle.putString("temporaryToken", temporaryToken);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * True only when a nickname is set and differs from both the mobile number and the email. For
     * example, a nickname equal to the mobile number gives false. A null mobile or email never
     * matches, because equals(null) is false.
     */
    public static boolean hasCustomNickName(AccountMgmtInfo info) {
        String upNickName = info.getUpNickName();
        return !TextUtils.isEmpty(upNickName) && !upNickName.equals(info.getMobileNo()) && !upNickName.equals(
                info.getEmail());
    }
}
