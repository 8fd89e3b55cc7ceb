package com.huawei.wallet.business.paychange.base.presenter;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.PaychangeBaseContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

/**
 * Loads main-page data through the shared service model and forwards it to the attached view.
 */
public class MainpageInfoPresenter extends BasePresenter<PaychangeBaseContract.IMaininfoView> {
    public static final String TAG = "MainpageInfoPresenter";

    /**
     * 加载主页数据
     */
    public void loadMainData() {
        PaychangeCommonServiceModel.getInstance().queryMainPageInfo(getContext(), response -> {
            // 处理主页响应报文
            handleMainDataResponse(response);
        });
    }

    /**
     * 处理主页响应报文
     *
     * @param response response
     */
    private void handleMainDataResponse(QueryMainDataResponse response) {
        // The response may arrive after the view has detached; in that case it is dropped.
        if (isDetached()) {
            return;
        }
        // Code 0 goes to refreshMainData; any other code passes the same response to showMainData.
        if (response.getReturnCode() == 0) {
            if (getView() == null) {
                LogPayChange.info(TAG, "getView is null", false);
                return;
            }
            getView().refreshMainData(response);
        } else {
            if (getView() == null) {
                LogPayChange.info(TAG, "getView is null", false);
                return;
            }
            getView().showMainData(response);
        }
    }

}
