/*
 * Loads the latest balance changes and hands them to a BalanceDetailView. loadBalanceDetailsAsync
 * queues loadBalanceDetails on the shared thread pool. That method asks BalanceDetailsServiceImp
 * for three entries starting at index zero, waits for the reply, then pushes the outcome to the
 * view. A successful reply with trades is wrapped as a single monthly group, and anything else is
 * shown as null, so the view must handle a null list.
 */
package com.huawei.petalpay.userapp.function.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.detail.http.BalanceDetailsListRequest;
import com.huawei.petalpay.userapp.function.detail.http.BalanceDetailsListResponse;
import com.huawei.petalpay.userapp.function.detail.service.BalanceDetailsServiceImp;
import com.huawei.petalpay.userapp.function.detail.ui.BalanceDetailView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailPresenter extends BasePresenter<BalanceDetailView> {

    /**
     * The stored context is later used to build the service for each load.
     */
    public BalanceDetailPresenter(Context context){this.mContext = context;}

    @Override
    public void init() {

    }

    /**
     * This private method blocks on the network call and is reached only through
     * loadBalanceDetailsAsync.
     */
    private void loadBalanceDetails(){
        BalanceDetailsListRequest req = new BalanceDetailsListRequest();
        req.setBeginIndex(0);
        req.setPageSize(3);
        // The service returns an error response instead of null on both its paths, so rsp is read
        // without a null check.
        BalanceDetailsListResponse rsp = new BalanceDetailsServiceImp(this.mContext).queryBalanceDetails(req);
        BalanceDetailView view = getView();
        // The view can detach while the request runs; the result is then dropped after logging.
        if (view == null) {
            LogPetalPay.error("BillDetailsListPresenter", "loadBalanceChangeDetails, view is null", false);
            return;
        }

        // Success needs code 000000 and a non-empty list. For example, code -168 from the
        // service's error path, or 000000 with no trades, both fall to showMonthlyTrades(null).
        if (TextUtils.equals(rsp.getResultCode(), "000000")
                && !CollectionUtil.isEmpty(rsp.getBillInfos())){
            List<PetalPayMonthlyTradeInfo> dataList = new ArrayList<>();
            // All returned entries go into one monthly group and are not split by month.
            PetalPayMonthlyTradeInfo info = new PetalPayMonthlyTradeInfo();
            info.setBillInfos(rsp.getBillInfos());
            dataList.add(info);
            view.showMonthlyTrades(dataList);
        }else{
            view.showMonthlyTrades(null);
        }

    }

    public void loadBalanceDetailsAsync(){
        ThreadPoolManagerUtils.execute(
                "BillDetailsListPresenter",
                "loadBalanceChangeDetails",
                this::loadBalanceDetails);
    }
}
