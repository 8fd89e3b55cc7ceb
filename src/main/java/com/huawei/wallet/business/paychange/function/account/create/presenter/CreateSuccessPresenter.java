/*
 * Polls the main-data query after an account is opened until the account for the view's bank ID
 * shows up, then stores the response, posts a refresh event and updates the screen.
 * checkOpenAccountResult copies the bank ID from the view into the shared field bankId and starts
 * a PollingTask that calls pollAccountStatus on each round. pollAccountStatus runs the query and
 * hands a successful response to saveAccountInfo, which uses findAccountInfo to match bankId. A
 * true result stops the task; otherwise polling goes on until the limit fires onPollingOverLimit.
 * The view is held weakly and checked before use.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.function.account.create.ui.CreateSuccessViewInterface;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.PollingTask;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateSuccessPresenter implements CreateSuccessPresenterInterface {
    /**
     * Passed to the PollingTask as its round limit; when it is reached, the over-limit callback
     * only logs.
     */
    public static final int maxPollCount = 5;

    public static final int pollInterval = 1000;

    public static final String TAG = CreateSuccessPresenter.class.getSimpleName();

    /**
     * Weak so the presenter does not keep the screen alive; it stays null when the constructor got
     * a null view.
     */
    public WeakReference<CreateSuccessViewInterface> viewInterface;

    /**
     * Set by checkOpenAccountResult before polling starts and read by every poll round, so all
     * rounds match the same bank.
     */
    public String bankId;

    /**
     * 构造方法
     *
     * @param viewInterface view interface
     */
    public CreateSuccessPresenter(CreateSuccessViewInterface viewInterface) {
        // A null view leaves viewInterface null, so checkOpenAccountResult later returns without
        // starting any polling.
        if (null == viewInterface) {
            LogPayChange.logDebug(TAG, "CreateSuccessPresenter construct failed!", false);
            return;
        }
        this.viewInterface = new WeakReference<>(viewInterface);
    }

    @Override
    public void checkOpenAccountResult() {
        if (viewInterface == null || viewInterface.get() == null) {
            LogPayChange.logDebug(TAG, "checkOpenAccountResult viewInterface is null", false);
            return;
        }
        // Captured once here so later rounds do not depend on the view still being reachable.
        bankId = viewInterface.get().getBankId6();
        PollingTask.create()
            .setType(2)
            .setInterval(pollInterval)
            .setMaxTimes(maxPollCount)
            .setTask(task -> pollAccountStatus(task))
            .setOverLimitCallback(() -> onPollingOverLimit())
            .start();
    }

    public static void onPollingOverLimit() {
        LogPayChange.logDebugPair(TAG, "task overLimit!", false);
    }

    /**
     * Stops the task only when the query returns code 0 and saveAccountInfo finds the account; a
     * failed query or a missing account both fall through to continuePolling.
     */
    public final void pollAccountStatus(PollingTask task) {
        CommonServiceImp service = new CommonServiceImp(BaseCommonContext.getInstance().getContext());
        QueryMainDataResponse response = service.queryMainDataVersion4(new QueryMainDataRequest());
        if (response.getReturnCode() == 0) {
            if (saveAccountInfo(response)) {
                task.stop();
                return;
            }
        } else {
            LogPayChange.logWarn(TAG, "queryPayChangeAccount fail", false);
        }
        task.continuePolling();
    }

    /**
     * Returns true as soon as the account is found, even if the screen is gone, so polling ends
     * regardless of the UI.
     */
    public final boolean saveAccountInfo(QueryMainDataResponse response) {
        MainPageAccountInfo accountInfo = findAccountInfo(response, bankId);
        if (accountInfo == null) {
            LogPayChange.logWarn(TAG, "Can't found account info by bankId = " + bankId, false);
            return false;
        }
        // Saving and posting happen before the view check, so the stored data and the refresh
        // event still happen when the screen has been released.
        SaveMainDataResponseUtil.saveMainData(response);
        EventBus.getDefault().post(new ConvCardChangeEvent().setCardId(bankId)
            .setCardNumber("paychange_main_page_refresh_open_account_success"));
        if (viewInterface == null || viewInterface.get() == null) {
            LogPayChange.logWarn(TAG, "saveAccountInfo viewInterface is null", false);
            return true;
        }
        // Account type "3" makes showLoading receive true; every other type passes false.
        boolean isCloseCheck = "3".equals(accountInfo.getAccountType());
        viewInterface.get().showLoading(isCloseCheck);
        // Only status "0" or "1" shows the account number; an empty status or any other value just
        // keeps the loading state, yet still stops polling.
        if (StringUtil.isEmpty(accountInfo.getStatus(), true)) {
            return true;
        } else if ("0".equals(accountInfo.getStatus()) || "1".equals(accountInfo.getStatus())) {
            viewInterface.get().showAccountInfo(bankId, accountInfo.getAccountNo());
        }
        return true;
    }

    /**
     * Both the account list and the user list must be non-empty, though only the account list is
     * searched. TextUtils.equals is null-safe, and the first item whose bank ID equals the
     * argument is returned.
     */
    public final MainPageAccountInfo findAccountInfo(QueryMainDataResponse response, String bankId) {
        if (response == null || ListUtils.isEmpty(response.getMainPageAccountInfos())
            || ListUtils.isEmpty(response.getMainPageUserInfos())) {
            LogPayChange.logWarn(TAG, "response is empty", false);
            return null;
        }
        List<MainPageAccountInfo> accountInfoList = response.getMainPageAccountInfos();
        for (MainPageAccountInfo item : accountInfoList) {
            if (TextUtils.equals(bankId, item.getBankId())) {
                return item;
            }
        }
        return null;
    }
}
