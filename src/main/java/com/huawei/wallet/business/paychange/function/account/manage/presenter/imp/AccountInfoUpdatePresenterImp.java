/*
 * Submits a change to a user's account information away from the calling thread. updateAccountInfo
 * hands the work to a thread pool. There, requestUserInfoUpdate reads the attached view and builds
 * an AccountInformationUpdateRequest from the account info, the view's bank id and a pass
 * credential. It sends the request through OpenAccountServiceImp. The view hears of success when
 * the return code is 0, and otherwise gets the whole response through its failure callback.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter.imp;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.AccountInfoUpdatePresenter;
import com.huawei.wallet.business.paychange.function.account.manage.request.AccountInformationUpdateRequest;
import com.huawei.wallet.business.paychange.function.account.manage.ui.AccountInfoUpdateViewInterface;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class AccountInfoUpdatePresenterImp extends BasePresenter<AccountInfoUpdateViewInterface> implements AccountInfoUpdatePresenter {
    public static final String TAG = "AccountInfoUpdatePresenterImp";

    /**
     * 更新用户信息
     *
     * @param accountInfo 要更新的用户信息
     * @param passInfo    指纹或密码值
     * @param passType    指纹或密码标识
     */
    @Override
    public void updateAccountInfo(AccountInfo accountInfo, String passInfo, int passType) {
        // The service call below returns its response synchronously, so queuing it here keeps the
        // caller from waiting on it. Note that the lambda passes the arguments on in the order
        // (info, type, pass) that requestUserInfoUpdate expects.
        ThreadPoolFactory.executeByType(10010, TAG, "updateUserInformation",
                () -> requestUserInfoUpdate(accountInfo, passType, passInfo));
    }

    public final void requestUserInfoUpdate(AccountInfo accountInfo, int fingerType, String passInfo) {
        AccountInfoUpdateViewInterface updateViewInterface = getView();
        // The view may be gone by the time the pool thread runs. With no view or context there is
        // nothing to build the service from and nowhere to report to, so the update is dropped
        // after a log line.
        if (updateViewInterface == null || updateViewInterface.getContext() == null) {
            LogPayChange.logWarn(TAG, "can not get context", false);
            return;
        }

        AccountInformationUpdateRequest request = new AccountInformationUpdateRequest();
        request.setUserInfo(accountInfo);
        request.setBankId(updateViewInterface.getBankId6());

        // Turns the numeric pass type (fingerprint or password) into the client id string that
        // ClientPassInfo pairs with the pass value.
        String clientIdStr = PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(fingerType);
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(clientIdStr, passInfo);
        request.setClientPassInfo(clientPassInfo);

        // The service is built from the application context rather than from the view's own
        // context.
        OpenAccountServiceImp openAccountServiceImp = new OpenAccountServiceImp(
                updateViewInterface.getContext().getApplicationContext());
        PayChangeResponse response = openAccountServiceImp.updateUserInformation(request);
        // Only a return code of exactly 0 counts as success. Any other code, negative ones
        // included, goes to onUpdateFailed with the full response, so the view can read the code
        // itself.
        if (response.getReturnCode() == 0) {
            updateViewInterface.onUpdateSucceeded();
            LogPayChange.logWarn(TAG, "update user information success", false);
        } else {
            updateViewInterface.onUpdateFailed(response);
            LogPayChange.logWarn(TAG, "update user information fail code " + response.getReturnCode(), false);
        }

    }

}
