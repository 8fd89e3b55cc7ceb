package com.huawei.wallet.business.paychange.base.presenter;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.PaychangeBaseContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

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
     * Loads the main data after exchanging the verified pay password (or fingerprint data) for a
     * financial token. The token task stores the token under "authenticate_token", where the
     * main-page query reads it. A failure is only logged and leaves the page unchanged, as on the
     * bank account home page.
     *
     * @param context context
     * @param verifyToken verified pay password or fingerprint data
     * @param tokenType its pass type as a string, e.g. "0" for a pay password
     */
    public void queryMainpageInfo(Context context, String verifyToken, String tokenType) {
        GetFinancialTokenTask task = new GetFinancialTokenTask(context, verifyToken, tokenType,
            new GetFinancialTokenCallback() {
                @Override
                public void onFailed(String errorCode) {
                    LogPayChange.error(TAG, "queryMainpageInfo|getToken fail " + errorCode, false);
                }

                @Override
                public void onSuccess(String token) {
                    LogPayChange.info(TAG, "queryMainpageInfo|getToken success", false);
                    // The page may have closed while the token was requested.
                    if (!isDetached()) {
                        loadMainData();
                    }
                }
            });
        ThreadPoolFactory.execute(10010, TAG, "queryMainpageInfoWithToken", task::run);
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
