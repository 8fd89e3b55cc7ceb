/*
 * Fetches product set info for one product id through the ZeroModel singleton and stamps the
 * request with the view's bank id. The response is dropped when the view or its activity is gone
 * or finishing. Otherwise it is handed to the UI thread, where only the first returned product is
 * shown, tagged with the server's system time formatted to the minute. Failure codes and empty
 * lists both reach the view as null.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.model.OrderVmallProductInfo;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.presenter.IZeroProductInfoPresenter;
import com.huawei.wallet.business.paychange.function.zero.request.CoinVmallProductQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinVmallProductQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;

public class ZeroProductSettingPresenterImpl extends BasePresenter<ZeroContract.IZeroProductSetView> implements IZeroProductInfoPresenter {
    public static final String TAG = "ZeroProductSettingPresenterImpl";
    public String logPrefix;

    public ZeroProductSettingPresenterImpl(String source) {
        this.logPrefix = source;
    }

    public String getLogTag() {
        return this.logPrefix + "|ZeroProductSettingPresenterImpl";
    }

    @Override
    public void queryProductSetInfo(Context context, String productId) {
        LogPayChange.logWarn(getLogTag(), "coinQueryProductSetInfo start", false);
        // Returns before building the request when no view is attached, so nothing is shown in
        // that case.
        if (!isViewAttached()) {
            LogPayChange.logDebug(getLogTag(), "coinQueryProductSetInfo|isAttach false", false);
            return;
        }
        CoinVmallProductQueryRequest request = new CoinVmallProductQueryRequest();
        request.setProductId(productId);
        request.setBankId(getView().getBankId6());
        ZeroModel.getInstance().queryVmallProduct(context, request, response -> onProductQueryResult(response));
        LogPayChange.logWarn(getLogTag(), "coinQueryProductSetInfo end", false);
    }

    /**
     * Checks for a missing or finishing activity before posting to it; in that case the response
     * is only logged.
     */
    public final void onProductQueryResult(final CoinVmallProductQueryResponse response) {
        LogPayChange.logWarn(getLogTag(), "coinQueryProductSetInfo returnCode = " + response.returnCode, false);
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            LogPayChange.logWarn(getLogTag(), "coinQueryProductSetInfo Activity is null or finish ", false);
        } else {
            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZeroProductSettingPresenterImpl.this.showProductInfo(response);
                }
            });
        }
    }

    public final void showProductInfo(final CoinVmallProductQueryResponse response) {
        // returnCode 0 with at least one product shows that product; every other case shows null.
        if (response.returnCode == 0) {
            ArrayList<OrderVmallProductInfo> orderVmallProductInfos = response.getVmallProductInfos();
            // A list that ListUtils reports empty, or one with no items, shows null.
            if (ListUtils.isEmpty(orderVmallProductInfos) || orderVmallProductInfos.size() <= 0) {
                getView().showProductInfo(null);
                return;
            }
            // nowTime stays empty when the response has no header info.
            String nowTime = "";
            if (response.getHeaderInfo() != null) {
                nowTime = DateUtil.formatDateMinute(response.getHeaderInfo().getSystemTime());
            }
            // Only the first product is used; any further entries are ignored.
            orderVmallProductInfos.get(0).setNowTime(nowTime);
            getView().showProductInfo(orderVmallProductInfos.get(0));
            return;
        }
        // Any non-zero returnCode also shows null, then logs the failure.
        getView().showProductInfo(null);
        LogPayChange.logWarn(getLogTag(), "coinQueryProductSetInfo fail", false);
    }
}
