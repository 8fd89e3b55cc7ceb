/*
 * Requests administrative-area and other dictionary data through the DiscServiceModel singleton,
 * and routes each asynchronous response to the DiscView. The view supplies the Context for every
 * request and receives every result. The callback-taking variants carry a CommOneCallback through
 * to the view unchanged, so the view completes it. Each handler treats return code 0 as success;
 * otherwise it logs a warning and forwards the response's error message.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.huaweicard.base.request.GetAddreddDicsRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetAddreddDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.DiscServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;

import java.util.List;

/**
 * 查询省市区的接口，供业务使用
 */
public class DiscQueryPresenter {
    public static final String TAG = "DiscQueryPresenter";

    /**
     * Must be set before any query, because each query reads its Context from it. The field is
     * public and not final, so it can be replaced after construction.
     */
    public DiscView view;

    public DiscQueryPresenter(DiscView view) {
        this.view = view;
    }

    /**
     * 获取省市区信息
     *
     * @param oneCallback 成功回调
     * @param currentAdCd 行政区域号
     * @param tidStr      交易号
     */
    public void queryAddressedDiscs(String currentAdCd, String tidStr,
            CommOneCallback<List<? extends ICascaderOption>> oneCallback) {
        // The area code goes into the constructor and the transaction id is set separately. The
        // result comes back through getAddressDiscsAsync and is forwarded together with
        // oneCallback.
        GetAddreddDicsRequest getAddreddDicsRequest = new GetAddreddDicsRequest(currentAdCd);
        getAddreddDicsRequest.setTidStr(tidStr);
        DiscServiceModel.getInstance().getAddressDiscsAsync(view.getContext(), getAddreddDicsRequest,
                getAddreddDicsResponse -> handleAddressedDicsResponse(oneCallback, getAddreddDicsResponse));
    }

    public void queryDiscs(GetDicsRequest getDicsRequest) {
        // With no callback, results reach the view only through onDicsLoaded or onDicsError.
        DiscServiceModel.getInstance().getDiscs(view.getContext(), response -> handleDicsResponse(response),
                getDicsRequest);
    }

    public void queryDiscsWithCallback(GetDicsRequest getDicsRequest,
            CommOneCallback<List<? extends ICascaderOption>> oneCallback) {
        // Sends the same request as queryDiscs, but the response and oneCallback go to
        // handleDicsResponseWithCallback.
        DiscServiceModel.getInstance().getDiscs(view.getContext(),
                response -> handleDicsResponseWithCallback(oneCallback, response), getDicsRequest);
    }

    /**
     * 处理地址返回结果
     *
     * @param oneCallback             成功回调
     * @param getAddreddDicsResponses 地址返回内容
     */
    public final void handleAddressedDicsResponse(CommOneCallback oneCallback,
            GetAddreddDicsResponse getAddreddDicsResponses) {
        // Return code 0 is the only success. Any other code passes the response's error message
        // and the same callback to onAddressDicsError.
        if (0 == getAddreddDicsResponses.getReturnCode()) {
            LogHuaweiCard.info(TAG, "get disc response success", false);
            view.onAddressDicsLoaded(getAddreddDicsResponses, oneCallback);
        } else {
            LogHuaweiCard.warn(TAG, "get disc response fail", false);
            view.onAddressDicsError(getAddreddDicsResponses.getErrorCodeMsg(""), oneCallback);
        }
    }

    public final void handleDicsResponse(GetDicsResponse getDicsResponse) {
        if (0 == getDicsResponse.getReturnCode()) {
            LogHuaweiCard.info(TAG, "get disc response success", false);
            view.onDicsLoaded(getDicsResponse);
        } else {
            LogHuaweiCard.warn(TAG, "get disc response fail", false);
            view.onDicsError(getDicsResponse.getErrorCodeMsg(""));
        }
    }

    /**
     * On failure, the error message and the callback go to loadSubDics rather than to an error
     * method, so the view decides how the callback is finished.
     */
    public final void handleDicsResponseWithCallback(CommOneCallback oneCallback, GetDicsResponse getDicsResponses) {
        if (0 == getDicsResponses.getReturnCode()) {
            LogHuaweiCard.info(TAG, "get disc response success", false);
            view.onDicsLoadedWithCallback(getDicsResponses, oneCallback);
        } else {
            LogHuaweiCard.warn(TAG, "get disc response fail", false);
            view.loadSubDics(getDicsResponses.getErrorCodeMsg(""), oneCallback);
        }
    }
}
