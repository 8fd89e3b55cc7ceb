/*
 * Fetches the fund product list for the bound view and turns the service result into one of the
 * view's two callbacks. queryFundProducts hands a WalletRunnable to ThreadPoolFactory under type
 * 10010. The runnable reads the product type and bank id from the view, then calls
 * PayChangeFinanceServiceImp.queryFinanceList and waits for its response. A zero return code with
 * a non-empty list reaches onFundProductQuerySuccess, while a null response or a nonzero code
 * reaches onFundProductQueryFail. The view field is the only state, and it is read when the
 * runnable runs.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.List;

public class FundProductQueryPresenter implements IFinanceContractPresenter.FundListPresenterInterface {
    public static final String TAG = "FundProductQueryPresenter";
    /**
     * Set by the constructor, and every callback goes to this view.
     */
    public IFinanceContractView.FunderListViewInterface view;

    public FundProductQueryPresenter(IFinanceContractView.FunderListViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryFundProducts(final String deviceId) {
        ThreadPoolFactory.executeByType(10010, TAG, "fundProductQuery", new WalletRunnable() {
            @Override
            public void run() {
                // Checked inside the runnable, not when queryFundProducts is called, so a view or
                // context that is gone by then ends the query before any request is sent and with
                // no callback.
                if (FundProductQueryPresenter.this.view == null || FundProductQueryPresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(FundProductQueryPresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                QueryFinanceListRequest request = new QueryFinanceListRequest();
                // The query flag comes from the view, so each screen chooses which products it
                // lists; deviceId is the only value the caller supplies.
                request.setQueryFlag(FundProductQueryPresenter.this.view.getProductType());
                request.setDeviceId(deviceId);
                request.setBankId(FundProductQueryPresenter.this.view.getBankId6());
                QueryFinanceListResponse response = PayChangeFinanceServiceImp.getInstance(FundProductQueryPresenter.this.view.getContext()).queryFinanceList(request);
                List<MFundInfo> reLists;
                if (response == null) {
                    LogPayChange.logDebug(FundProductQueryPresenter.TAG, "queryAllFund response is null.", false);
                    // A null response becomes a -99 result and the view is told it failed.
                    response = new QueryFinanceListResponse();
                    response.returnCode = -99;
                    FundProductQueryPresenter.this.view.onFundProductQueryFail(response);
                    return;
                }
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(FundProductQueryPresenter.TAG, "queryAllFund success.", false);
                    reLists = response.getmFundInfos();
                    if (reLists != null && !reLists.isEmpty()) {
                        FundProductQueryPresenter.this.view.onFundProductQuerySuccess(reLists);
                        return;
                    }
                    // A zero code with a null or empty list returns with no callback at all, so
                    // the view hears neither success nor failure in that case.
                    return;
                }
                // A non-null response with a nonzero code is logged and the view is told it failed.
                LogPayChange.logWarn(FundProductQueryPresenter.TAG, "queryAllFund fail.", false);
                FundProductQueryPresenter.this.view.onFundProductQueryFail(response);
            }
        });
    }
}
