/*
 * Runs three independent backend queries for the deposit screen and hands each result back to a
 * view. Each public method submits a WalletRunnable through ThreadPoolFactory.executeByType. The
 * runnable checks the view and its context, builds a request carrying a device id and the view's
 * getBankId6 value, and calls a service constructed on that context. It then passes the outcome to
 * one view callback. The only shared state is the view reference, and no call order between the
 * three queries is enforced. Only the product-detail query normalises a null response and reports
 * its result through reportBiResult.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositDescQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositProductQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositDescQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositProductQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositProductQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositProductQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class DepositProductQueryPresenter implements DepositProductQueryPresenterInterface {
    private static final String TAG = "DepositProductQueryPresenter:";

    /**
     * Each runnable reads this field when it runs, not when it is submitted, so a view that is
     * null at run time ends that task after one debug log.
     */
    private DepositProductQueryViewInterface view;

    public DepositProductQueryPresenter(final DepositProductQueryViewInterface view) {
        this.view = view;
    }

    /**
     * 查询余额账户信息
     */
    @Override
    public void queryProductList() {
        // The view and context check sits inside the runnable because the view can change between
        // submission and execution.
        ThreadPoolFactory.executeByType(10010, TAG, "queryPayChangeAccount", new WalletRunnable() {
            @Override
            public void run() {

                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                QueryPayChangeAccountRequest queryPayChangeAccountRequest;
                // Unlike the other two queries, the device id here comes from
                // PhoneDeviceUtil.getUdid on the view's context rather than from a caller
                // argument.
                String deviceId = PhoneDeviceUtil.getUdid(view.getContext());
                queryPayChangeAccountRequest = new QueryPayChangeAccountRequest();
                queryPayChangeAccountRequest.setDeviceId(deviceId);
                queryPayChangeAccountRequest.setBankId(view.getBankId6());
                queryPayChangeAccountRequest.setType("1");
                CommonServiceImp service = new CommonServiceImp(view.getContext());
                QueryPayChangeAccountResponse response = service.queryPayChangeAccount(queryPayChangeAccountRequest);
                // The response is forwarded as returned, possibly null, with no return-code branch
                // and no BI report, so showPayChangeAccount must handle a null or failed response
                // itself.
                view.showPayChangeAccount(response);
            }
        });
    }

    /**
     * 查询理财产品详细信息
     *
     * @param deviceId
     */
    @Override
    public void queryProductDetail(final String deviceId) {
        // The caller supplies the device id, and the result is split into success and error
        // callbacks on the view.
        ThreadPoolFactory.executeByType(10010, TAG, "coinDeposiProductQuery", new WalletRunnable() {
            @Override
            public void run() {
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                DepositProductQueryRequest coinProdRequest = new DepositProductQueryRequest();
                coinProdRequest.setDeviceId(deviceId);
                coinProdRequest.setBankId(view.getBankId6());
                DepositServiceImpl service = new DepositServiceImpl(view.getContext());
                DepositProductQueryResponse response = service.queryDepositProduct(coinProdRequest);
                // A null service result becomes an empty response with returnCode -99, so the
                // branch below and reportBiResult always receive a non-null object and treat it as
                // a failure.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "DepositProductQueryResponse is null.", false);
                    response = new DepositProductQueryResponse();
                    response.returnCode = -99;
                }
                // Only returnCode 0 counts as success. For example, the synthetic -99 response
                // goes to showProductError with whatever getOriginResultCode returns for an empty
                // response.
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "coinDepositProductQuery success.", false);
                    view.showProductInfo(response);
                } else {
                    LogPayChange.logWarn(TAG, "coinDepositProductQuery fail.", false);
                    view.showProductError(response.getOriginResultCode());
                }
                //上报响应码
                reportBiResult(response);
            }
        });
    }

    /**
     * 查询产品相关：提示信息
     *
     * @param deviceId
     */
    @Override
    public void queryProductRate(final String deviceId) {
        // Only the brief text of the description response reaches the view, always through
        // showErrorMessage.
        ThreadPoolFactory.executeByType(10010, TAG, "coinDeposiProductDescQuery", new WalletRunnable() {
            @Override
            public void run() {
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                DepositDescQueryRequest coinDescRequest = new DepositDescQueryRequest();
                coinDescRequest.setDeviceId(deviceId);
                coinDescRequest.setBankId(view.getBankId6());
                DepositServiceImpl serviceDesc = new DepositServiceImpl(view.getContext());
                DepositDescQueryResponse descResponse = serviceDesc.queryDepositDesc(coinDescRequest);
                if (descResponse == null) {
                    LogPayChange.logDebug(TAG, "coinDeposiProductDescQuery is null.", false);
                    descResponse = new DepositDescQueryResponse();
                    descResponse.returnCode = -99;
                }
                if (descResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "coinDeposiProductDescQuery success.", false);
                    // A brief that StringUtil.isEmpty rejects is sent as "", which is also what a
                    // failed query sends, so the view cannot tell the two cases apart.
                    if (StringUtil.isEmpty(descResponse.getBrief(), true)) {
                        view.showErrorMessage("");
                    } else {
                        view.showErrorMessage(descResponse.getBrief());
                    }
                } else {
                    LogPayChange.logWarn(TAG, "coinDeposiProductDescQuery fail.", false);
                    view.showErrorMessage("");
                }
            }
        });
    }

    /**
     * Builds a BI scene with fixed ids and the view's bank id. It relies on the caller having
     * already checked that the view is non-null.
     */
    private void reportBiResult(DepositProductQueryResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_010", "Wallet_paychange_010004");
        sceneInfo.setBankId(view.getBankId6());
        // The -99 sentinel set above gets a fixed description, an empty error code and status
        // "-1". Any other code reports the server's description and error code, with status "0"
        // only for returnCode 0; for example, 0 gives "0" and 5 gives "-1".
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "DepositProductQueryResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }
    }
}
