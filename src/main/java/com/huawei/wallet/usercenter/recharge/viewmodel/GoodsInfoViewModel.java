/*
 * Holds the recharge product grid list in LiveData. The list starts out empty rather than null, so
 * observers always receive a list before any products are posted.
 */
package com.huawei.wallet.usercenter.recharge.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.wallet.usercenter.recharge.model.RechargeGridBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoViewModel extends AndroidViewModel
{
    public final MutableLiveData<List<RechargeGridBean>> goodsList;

    public GoodsInfoViewModel(@NonNull Application application) {
        super(application);
        this.goodsList = new MutableLiveData<>(new ArrayList<>());
    }

    public MutableLiveData<List<RechargeGridBean>> getGoodsList() {
        return this.goodsList;
    }
}
