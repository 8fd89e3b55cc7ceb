/*
 * Loads the supported bank list through BankAccountModel and publishes it in bankListLiveData.
 * querySupportBankList passes a callback whose onItemClick receives the list, logs whether it is
 * empty and posts it unchanged, so observers can get an empty or null list.
 */
package com.huawei.wallet.business.paychange.function.convergence.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;

import java.util.List;

public class ConvergenceUserViewModel extends ViewModel {
    public static final String TAG = ConvergenceUserViewModel.class.getSimpleName();

    public MutableLiveData<List<BankInfo>> bankListLiveData = new MutableLiveData<>();

    /**
     * Raw-typed static accessor that the anonymous callback uses to reach bankListLiveData.
     */
    public static MutableLiveData bankListLiveDataOf(ConvergenceUserViewModel x0) {
        return x0.bankListLiveData;
    }

    public static String getTag() {
        return TAG;
    }

    public MutableLiveData<List<BankInfo>> getBankListLiveData() {
        return this.bankListLiveData;
    }

    public void querySupportBankList() {
        LogPayChange.logWarn(TAG, "querySupportBankList start", false);
        BankAccountModel.getInstance().loadBankList(new MultiBaseView.OnItemClickCallBack<List<BankInfo>>() {
            @Override
            public void onItemClick(List<BankInfo> list) {
                LogPayChange.logWarn(ConvergenceUserViewModel.getTag(), "queryBankList end, list is empty:" + Util.isListEmpty(list), false);
                // postValue lets the callback post from whatever thread BankAccountModel calls it
                // on; an empty list is posted rather than dropped.
                ConvergenceUserViewModel.bankListLiveDataOf(ConvergenceUserViewModel.this).postValue(list);
            }
        }, true);
    }
}
