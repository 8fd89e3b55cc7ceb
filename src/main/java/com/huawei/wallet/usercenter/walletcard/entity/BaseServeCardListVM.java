/*
 * View model holding two observable lists of service-card beans, each created the first time it is
 * asked for.
 */
package com.huawei.wallet.usercenter.walletcard.entity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class BaseServeCardListVM extends ViewModel {

    /**
     * Stays null until getServeCardList runs, and otherCardList likewise until its getter runs.
     * Reading through the getters gives observers and writers one shared instance.
     */
    public MutableLiveData<List<BaseServiceCardBean>> serveCardList;

    public MutableLiveData<List<BaseServiceCardBean>> otherCardList;

    public MutableLiveData<List<BaseServiceCardBean>> getServeCardList() {
        if (serveCardList == null) {
            serveCardList = new MutableLiveData<>();
        }
        return serveCardList;
    }

    public MutableLiveData<List<BaseServiceCardBean>> getOtherCardList() {
        if (otherCardList == null) {
            otherCardList = new MutableLiveData<>();
        }
        return otherCardList;
    }
}
