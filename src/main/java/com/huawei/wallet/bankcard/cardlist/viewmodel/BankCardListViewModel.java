/*
 * Holds the card list that the service screen shows as LiveData, which starts as an empty list.
 * refreshCardListInfo turns a null input into an empty list and passes it to the card manager from
 * FinancialRouter for a card-info query. When that query calls back, the list originally given is
 * posted to observers.
 */
package com.huawei.wallet.bankcard.cardlist.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务卡片列表信息
 */
public class BankCardListViewModel extends AndroidViewModel {
    private static final String TAG = "BankcardListViewModel";

    /**
     * Seeded with an empty list, so observers see an empty list rather than null before any
     * refresh.
     */
    public final MutableLiveData<List<UniCardInfo>> cardListLiveData = new MutableLiveData<>(new ArrayList<>());

    /**
     * 初始化数据
     *
     * @param application application
     */
    public BankCardListViewModel(@NonNull Application application) {
        super(application);
    }

    private void processCardList(List<UniCardInfo> listToDisplay) {
        LogC.info(TAG, "dealWithData");
        FinancialRouter.getHuaweiCardManager(BaseCommonContext.a())
            .queryCardInfo(BaseCommonContext.a(), listToDisplay, list -> postCardList(listToDisplay, list));
    }

    private void postCardList(List<UniCardInfo> listToDisplay, List<?> card) {
        // postValue accepts calls from any thread, so the query callback does not need to run on
        // the main thread.
        cardListLiveData.postValue(listToDisplay);
    }

    /**
     * 给服务创建刷新卡片列表信息
     */
    public void refreshCardListInfo(List<UniCardInfo> list) {
        if (list == null) {
            LogC.errorWithFlagRaw(TAG, "refreshCardListInfo list is null ", false);
            list = new ArrayList<>();
        }
        processCardList(list);
    }
}
