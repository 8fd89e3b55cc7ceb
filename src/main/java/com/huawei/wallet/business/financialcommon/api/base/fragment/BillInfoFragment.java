/*
 * Concrete bill fragment that reads its bank id and a QueryBillInfoCallback from its arguments and
 * hands querying and caching to a BillInfoQueryViewModel. The base class's automatic query is
 * switched off. Callers start a query with queryBillInfoFromServer, which stores a result callback
 * that onBillInfoListReceived invokes when the view model publishes bills. Callers then display
 * data through showServerBillInfo or showCachedBillInfo. Rate updates from the view model decide
 * whether loadBillDetail shows a discount or asks the view model to notify the bill.
 */
package com.huawei.wallet.business.financialcommon.api.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialcommon.api.base.model.BillInfoQueryViewModel;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * 账单Fragment，使用该fragment则不需要考虑账单展示相关实现逻辑
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BillInfoFragment extends AbsBillInfoFragment {
    public static final String LOG_TAG13 = "BillInfoFragment";

    /**
     * Created in onCreateView, so it is null until then.
     */
    public BillInfoQueryViewModel billInfoQueryViewModel;

    /**
     * Set by queryBillInfoFromServer. It is separate from the QueryBillInfoCallback read from the
     * arguments, which goes to the view model.
     */
    public CommOneCallback<List<BillInfo>> callback;

    public String bankId;

    /**
     * Starts at 1.0, outside the range between 0 and 1, so loadBillDetail notifies the view model
     * until a discount rate arrives.
     */
    public Double rate = 1.0;

    /**
     * 无参构造，供框架重建使用，请使用 newInstance
     */
    public BillInfoFragment() {
        LogC.debug(LOG_TAG13, "newInstance, no params", false);
    }

    /**
     * Create a new instance of BillInfoFragment
     *
     * @param bankId bankId
     * @param callback callback
     * @return Instance of BillInfoFragment
     */
    public static BillInfoFragment newInstance(String bankId, QueryBillInfoCallback callback) {
        Bundle args = new Bundle();
        args.putString("arg_bank_id", bankId);
        // The callback is stored as a Parcelable in the arguments, so it is still there when the
        // fragment is recreated from those arguments.
        args.putParcelable("arg_query_icon_key", callback);
        BillInfoFragment fragment = new BillInfoFragment();
        fragment.setArguments(args);
        LogC.debug(LOG_TAG13, "newInstance, with params", false);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup uiFrame, @Nullable Bundle savedInstanceState) {
        LogC.debug(LOG_TAG13, "onCreateView", false);
        QueryBillInfoCallback callback = null;
        // Without arguments, bankId stays null and the view model receives a null callback.
        if (getArguments() != null) {
            SafeBundle bundle = new SafeBundle(getArguments());
            bankId = bundle.getString("arg_bank_id");
            callback = (QueryBillInfoCallback) bundle.getParcelable("arg_query_icon_key");
        }
        // 创建ViewModel实例
        billInfoQueryViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BillInfoQueryViewModel.class);
        // NewInstanceFactory with this fragment as owner gives one view model per fragment, and
        // that view model is kept across configuration changes.
        billInfoQueryViewModel.setQueryCallback(callback);

        // 观察账单信息列表的变化
        billInfoQueryViewModel.getBillInfoLiveData().observe(getViewLifecycleOwner(), this::onBillInfoListReceived);

        // 观察错误信息的变化
        billInfoQueryViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onQueryFailed);

        // 观察rate的变化
        billInfoQueryViewModel.getAmountLiveData().observe(getViewLifecycleOwner(), this::onRateChanged);
        // The observers registered above are bound to the view lifecycle, so they stop with the
        // view and are registered again on each onCreateView.
        return super.onCreateView(inflater, uiFrame, savedInstanceState);
    }

    @Override
    public String getBankId() {
        return this.bankId;
    }

    @Override
    public boolean shouldQueryOnViewCreated() {
        // Returning false stops the base onViewCreated from building its own query; queryBillInfo
        // below does nothing in this fragment.
        return false;
    }

    @Override
    public boolean isBankSupported(String bankId) {
        return billInfoQueryViewModel.isBillAvailable(bankId);
    }

    @Override
    public void queryBillInfo(BillQueryParameter billQueryParameter) {
        return;
    }

    @Override
    public void loadBillDetail(BillInfo billInfo, String bankId) {
        // A rate strictly between 0 and 1 shows the discount instead of notifying. For example,
        // 0.85 calls updateRate(0.85) and returns, while 1.0 or 0 go on to notifyBillInfo.
        if (rate > 0 && rate < 1) {
            updateRate(rate);
            return;
        }
        billInfoQueryViewModel.notifyBillInfo(billInfo, bankId);
    }

    public final void onBillInfoListReceived(List<BillInfo> billInfoList) {
        // Nothing happens when no query was started through queryBillInfoFromServer.
        if (this.callback != null) {
            this.callback.callback(billInfoList);
        }
    }

    private void onQueryFailed(String errorMsg) {
        LogC.error(LOG_TAG13, "queryBillInfoFailed, errorMsg = " + errorMsg, false);
    }

    /**
     * 从服务器查询账单信息
     * @param billQueryParameter 查询波单数据入参
     * @param callback 账单查询结果回调
     */
    public void queryBillInfoFromServer(BillQueryParameter billQueryParameter, CommOneCallback<List<BillInfo>> callback) {
        // Before onCreateView the view model does not exist, so the call is dropped and the
        // callback is not stored.
        if (billInfoQueryViewModel == null) {
            LogC.error(LOG_TAG13,"queryBillInfoFromServer, billInfoQueryViewModel is null!", false);
            return;
        }
        this.callback = callback;
        billInfoQueryViewModel.queryBillInfo(billQueryParameter);
    }

    /**
     * 展示缓存的账单数据
     * @param amount 账单金额
     * @param dueDate 还款日
     */
    public void showCachedBillInfo(String amount, String dueDate) {
        // Both bills are read from the view model by key and bank id, and passing true as useCache
        // keeps loadBillDetail from running.
        BillInfo currentBillInfo = this.billInfoQueryViewModel.getBillInfo("huaweicard_cur_bill_information", bankId);
        BillInfo nextBillInfo = this.billInfoQueryViewModel.getBillInfo("huaweicard_nxt_bill_information", bankId);
        showBillInfo(currentBillInfo, nextBillInfo, amount, dueDate, true);
    }

    /**
     * 展示服务端查询到的账单数据
     * @param billInfoList 账单数据
     * @param amount 账单金额
     * @param dueDate 还款日
     */
    public void showServerBillInfo(List<BillInfo> billInfoList, String amount, String dueDate) {
        if (ListUtils.isEmpty(billInfoList)) {
            LogC.error(LOG_TAG13, "showBillInfoByServerData, but billInfoList is empty!", false);
            return;
        }
        BillInfo curBill = null;
        BillInfo nxtBill = null;
        // Status "1" marks the current bill and "2" the next one. A later entry with the same
        // status replaces an earlier one, and a bill stays null when no entry has its status. For
        // example, statuses ["2","1"] make the second entry current and the first entry next.
        for (BillInfo billInfo : billInfoList) {
            if ("1".equals(billInfo.getBillStatus())) {
                curBill = billInfo;
            } else if ("2".equals(billInfo.getBillStatus())) {
                nxtBill = billInfo;
            } else {
                LogC.error(LOG_TAG13, "error bill status", false);
            }
        }
        showBillInfo(curBill, nxtBill, amount, dueDate, false);
    }

    public final void onRateChanged(Double rate) {
        // Stored so that later loadBillDetail calls see the new rate.
        this.rate = rate;
        updateRate(rate);
    }
}
