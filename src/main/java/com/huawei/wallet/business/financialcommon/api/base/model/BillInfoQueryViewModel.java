/*
 * Holds bill query state for one screen and forwards each request to a pluggable
 * QueryBillInfoCallback set through setQueryCallback. Until that callback is set, the query and
 * notify methods return early and the lookup methods return null or false. The view model passes
 * itself as the result listener, so bill lists, failure messages and amounts arrive in onBillInfo,
 * onBillFail and callback. Each is posted to one of three LiveData fields that observers read.
 * queryBillInfo records the bind id as queryKey, so a later bill result is also reported back to
 * the callback under that key.
 */
package com.huawei.wallet.business.financialcommon.api.base.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.callback.IBillInfoData;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoNotifyCallback;

import java.util.List;

/**
 * 账单信息查询viewModel
 *
 */
public class BillInfoQueryViewModel extends ViewModel implements QueryBillInfoNotifyCallback, CommOneCallback<Double> {
    /**
     * 账单查询回调
     */
    public QueryBillInfoCallback queryCallback;
    /**
     * Bind id from the most recent queryBillInfo call; it keeps its previous value when that call
     * gets a null parameter.
     */
    public String queryKey;

    public MutableLiveData<List<BillInfo>> billInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<Double> amountLiveData = new MutableLiveData<>();

    @Override
    public void onBillInfo(IBillInfoData billInfoData) {
        // postValue is used, so results may arrive off the main thread. The list is echoed to the
        // callback only once a non-empty query key has been recorded.
        billInfoLiveData.postValue(billInfoData.getBills());
        if (!TextUtils.isEmpty(queryKey)) {
            queryCallback.onBillsLoaded(billInfoData.getBills(), queryKey);
        }
    }

    @Override
    public void onBillFail(String errorCode, String errorMsg) {
        errorLiveData.postValue(errorMsg);
    }

    @Override
    public void callback(Double aDouble) {
        amountLiveData.postValue(aDouble);
    }

    public MutableLiveData<List<BillInfo>> getBillInfoLiveData() {
        return billInfoLiveData;
    }

    /**
     * 传递agreeId和cardType查询账单信息
     *
     * @param agreeId  卡id信息
     * @param cardType 卡类型
     * @return 账单信息
     */
    public BillInfo getBillInfo(String agreeId, String cardType) {
        if (queryCallback == null) {
            return null;
        }
        return queryCallback.getBillInfo(agreeId, cardType);
    }

    public MutableLiveData<Double> getAmountLiveData() {
        return amountLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * 是否支持查询显示账单信息
     *
     * @param bankCardBindID 卡绑定id
     * @return 是否支持
     */
    public boolean isBillAvailable(String bankCardBindID) {
        if (queryCallback == null) {
            return false;
        }
        return queryCallback.isBillSupported(bankCardBindID);
    }

    /**
     * 查询银行卡账单信息
     *
     * @param queryBill 银行卡账单查询参数
     */
    public void queryBillInfo(BillQueryParameter queryBill) {
        if (queryBill != null) {
            // The key is recorded before the callback check, so it is kept even when no query is
            // actually sent.
            queryKey = queryBill.getBindId();
        }
        if (queryCallback == null) {
            return;
        }
        queryCallback.queryBills(queryBill, this);
    }

    /**
     * 设置查询回调
     *
     * @param queryBillInfoCallback 查询回调
     */
    public void setQueryCallback(QueryBillInfoCallback queryBillInfoCallback) {
        queryCallback = queryBillInfoCallback;
    }

    /**
     * 查询账单金额
     *
     * @param billInfo 账单信息
     * @param bindId   卡绑定id
     */
    public void notifyBillInfo(BillInfo billInfo, String bindId) {
        if (queryCallback == null) {
            return;
        }
        // The view model itself is the listener, so the fetched amount comes back through callback
        // and lands in amountLiveData.
        queryCallback.fetchBillAmount(billInfo, bindId, this);
    }
}
