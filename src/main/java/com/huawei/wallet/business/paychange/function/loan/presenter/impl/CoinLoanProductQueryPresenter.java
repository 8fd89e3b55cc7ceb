/*
 * Loads loan products and the pay-change account for a view, each on a pool thread handed to
 * ThreadPoolFactory.executeByType, and calls the view's show methods from that thread.
 * queryLoanProducts sends the view's bank ID to CoinLoanServiceImpl and turns a null response into
 * one coded -99. It then picks the product list by whether the bank ID is empty and ends with
 * reportBi. queryPayChangeAccount sends the device UDID, bank ID and type "1" to CommonServiceImp,
 * shows the response whatever its code, and on error code 1016130 opens the financial
 * authentication page. Both tasks read the shared view field and stop early when it or its context
 * is null.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.loan.presenter.CoinLoanProductQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.CoinLoanProductQueryViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CoinLoanProductQueryPresenter implements CoinLoanProductQueryPresenterInterface {
    public static final String TAG = "CoinLoanProductQueryPre";
    /**
     * Supplies the context and bank ID for each request and receives every result; both runnables
     * and reportBi read it.
     */
    public CoinLoanProductQueryViewInterface view;

    public CoinLoanProductQueryPresenter(CoinLoanProductQueryViewInterface coinLoanProductQueryViewInterface) {
        this.view = coinLoanProductQueryViewInterface;
    }

    @Override
    public void queryLoanProducts() {
        // The service call below returns its response directly inside this runnable, so it blocks
        // a pool thread rather than the caller.
        ThreadPoolFactory.executeByType(10010, "CoinLoanProductQueryPre", "loanProductQuery", new WalletRunnable() {
            @Override
            public void run() {
                // Without a view or context no service can be built and no result shown, so the
                // task ends here and no BI report is made.
                if (CoinLoanProductQueryPresenter.this.view == null || CoinLoanProductQueryPresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(CoinLoanProductQueryPresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                CoinCommonRequest coinCommonRequest = new CoinCommonRequest();
                coinCommonRequest.setBankId(CoinLoanProductQueryPresenter.this.view.getBankId6());
                CoinLoanProductResponse queryProduct = new CoinLoanServiceImpl(CoinLoanProductQueryPresenter.this.view.getContext()).queryProduct(coinCommonRequest);
                // Substituting an empty response keeps the branches below and reportBi free of
                // null dereferences.
                if (queryProduct == null) {
                    LogPayChange.logDebug(CoinLoanProductQueryPresenter.TAG, "CoinLoanRepayRepayAmountResponse is null.", false);
                    queryProduct = new CoinLoanProductResponse();
                    // -99 marks a missing response
                    queryProduct.returnCode = -99;
                }
                if (queryProduct.getReturnCode() == 0) {
                    LogPayChange.logWarn(CoinLoanProductQueryPresenter.TAG, "coinLoanProductQuery success.", false);
                    // getBankId6() is read again here; TextUtils.isEmpty treats null and empty
                    // alike, so either selects getLoanProductsTotal, while any other bank ID
                    // selects getLoanProducts.
                    if (TextUtils.isEmpty(CoinLoanProductQueryPresenter.this.view.getBankId6())) {
                        CoinLoanProductQueryPresenter.this.view.showProducts(queryProduct.getLoanProductsTotal());
                    } else {
                        CoinLoanProductQueryPresenter.this.view.showProducts(queryProduct.getLoanProducts());
                    }
                } else {
                    // Every non-zero code, the -99 substitute included, hands the whole response
                    // to showProductResponse.
                    CoinLoanProductQueryPresenter.this.view.showProductResponse(queryProduct);
                    LogPayChange.logWarn(CoinLoanProductQueryPresenter.TAG, "coinLoanProductQuery fail.", false);
                }
                // Reached after success and failure alike, so each query that passed the view
                // check yields one BI report.
                CoinLoanProductQueryPresenter.this.reportBi(queryProduct);
            }
        });
    }

    @Override
    public void queryPayChangeAccount() {
        ThreadPoolFactory.executeByType(10010, "CoinLoanProductQueryPre", "queryPayChangeAccount", new WalletRunnable() {
            @Override
            public void run() {
                if (CoinLoanProductQueryPresenter.this.view == null || CoinLoanProductQueryPresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(CoinLoanProductQueryPresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                // The UDID read through the view's context becomes the request's device ID.
                String udid = PhoneDeviceUtil.getUdid(CoinLoanProductQueryPresenter.this.view.getContext());
                QueryPayChangeAccountRequest queryPayChangeAccountRequest = new QueryPayChangeAccountRequest();
                queryPayChangeAccountRequest.setDeviceId(udid);
                queryPayChangeAccountRequest.setBankId(CoinLoanProductQueryPresenter.this.view.getBankId6());
                queryPayChangeAccountRequest.setType("1");
                QueryPayChangeAccountResponse queryPayChangeAccount = new CommonServiceImp(CoinLoanProductQueryPresenter.this.view.getContext()).queryPayChangeAccount(queryPayChangeAccountRequest);
                // The view gets the response before its code is checked, on success and failure
                // alike; the branches below only log and possibly navigate.
                CoinLoanProductQueryPresenter.this.view.showAccount(queryPayChangeAccount);
                if (queryPayChangeAccount.getReturnCode() == 0) {
                    LogPayChange.logWarn(CoinLoanProductQueryPresenter.TAG, "getAccountData success." + queryPayChangeAccount.getStatus(), false);
                } else {
                    LogPayChange.logWarn(CoinLoanProductQueryPresenter.TAG, "OriginResultCode is " + queryPayChangeAccount.getErrorCode(), false);
                    // This compares the untrimmed string form and only logs, while the check below
                    // trims first, so a padded " 1016130 " still triggers the jump.
                    if ("1016107".equals(String.valueOf(queryPayChangeAccount.getErrorCode()))) {
                        LogPayChange.logWarn(CoinLoanProductQueryPresenter.TAG, "Account not exist.", false);
                    }
                    // This error code sends the user to the financial authentication page
                    if (TextUtils.equals(queryPayChangeAccount.getErrorCode().trim(), "1016130")) {
                        PaychangeJumpPageUtil.getInstance().jumpToFinancialAuthFromContext();
                    }
                }
            }
        });
    }

    /**
     * Reports the outcome under fixed scene IDs, adding the bank ID when a view is set. Code -99
     * sends a fixed description, an empty error code and result "-1". Any other code sends its
     * description and error code, with result "0" only for code 0; for example, code 7 reports
     * "7", the response's description and error code, and "-1".
     */
    public final void reportBi(CoinLoanProductResponse coinLoanProductResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_019", "Wallet_paychange_019004");
        CoinLoanProductQueryViewInterface coinLoanProductQueryViewInterface = this.view;
        if (coinLoanProductQueryViewInterface != null) {
            sceneInfo.setBankId(coinLoanProductQueryViewInterface.getBankId6());
        }
        if (-99 == coinLoanProductResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinLoanProductResponse.getReturnCode()), "CoinLoanProductResponse is null", "", "-1");
            return;
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinLoanProductResponse.getReturnCode()), coinLoanProductResponse.getResultDesc(), coinLoanProductResponse.getErrorCode(), coinLoanProductResponse.getReturnCode() == 0 ? "0" : "-1");
    }
}
