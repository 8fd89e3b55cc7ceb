/*
 * Finds out whether account opening is out of service by asking for the bank list with an empty
 * card number, then tells the view. queryMainData hands a MainDataTask holding this presenter to
 * the shared thread pool. fetchMainData makes the blocking request on whichever thread calls it,
 * and the static fetchMainDataFor is the public way to run that private method for a given
 * presenter. The view supplies the context and receives the only callback.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.create.ui.CreateAccountNaviViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

import unnamed.MainDataTask;

public class CreateAccountNaviPresenter implements CreateAccountNaviPresenterInterface {
    private CreateAccountNaviViewInterface view;

    public CreateAccountNaviPresenter(CreateAccountNaviViewInterface createAccountNaviViewInterface) {
        view = createAccountNaviViewInterface;
    }

    @Override
    public void queryMainData() {
        MainDataTask mainDataTask = new MainDataTask(this);
        ThreadPoolManager.getInstance().execute(mainDataTask);
    }

    private void fetchMainData() {
        BankListRequest bankListRequest = new BankListRequest();
        bankListRequest.setDeviceId(PhoneDeviceUtil.getUDID(view.getContext().getApplicationContext()));
        // An empty card number asks for the general bank list rather than the banks for one card.
        bankListRequest.setCardNo("");
        BankListResponse bankListResponse = new OpenAccountServiceImp(view.getContext()).queryBankList(bankListRequest);
        // A null response is replaced by one with return code -99, so it fails the success check
        // below and the view is not called.
        if (bankListResponse == null) {
            LogPayChange.error("CreateAccountNaviPresenter", "queryMainData response is null.", false);
            bankListResponse = new BankListResponse();
            bankListResponse.returnCode = -99;
        }

        // Only return code 0 reaches the view; any other code ends the method without logging or a
        // callback.
        if (bankListResponse.getReturnCode() == 0) {
            boolean isStopServing;
            List<BankInfo> bankList = bankListResponse.getBankInfoList();
            // A null or empty list means the service is stopped: three banks give false, and no
            // banks give true. The stop-service text is passed in both cases.
            isStopServing = bankList == null || bankList.isEmpty();
            LogPayChange.info("CreateAccountNaviPresenter", "queryMainData response succeded, is stop service:" +
                isStopServing, false);
            view.onMainDataSuccess(isStopServing,
                view.getContext().getApplicationContext().getString(R.string.paychange_main_page_stop_service_open));
        }
    }

    public static void fetchMainDataFor(CreateAccountNaviPresenter presenter) {
        presenter.fetchMainData();
    }
}
