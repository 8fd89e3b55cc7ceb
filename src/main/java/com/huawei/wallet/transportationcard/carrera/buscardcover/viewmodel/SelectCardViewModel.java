/*
 * Loads the card items offered when choosing a card for a given cover. loadCardItem passes the
 * cover item to SelectCardModel, and the callback appends the returned SelectCardItem list to the
 * plain BaseMvvmData.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SelectCardModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.LoadCardItemRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.SelectCardItem;

import java.util.List;

public class SelectCardViewModel extends BaseMvvmViewModel<BaseMvvmData, SelectCardModel> {
    public SelectCardViewModel(Context context) {
        super(context);
    }

    protected SelectCardModel createModel() {
        return new SelectCardModel();
    }

    public BaseMvvmData createData() {
        return new BaseMvvmData();
    }

    public void loadCardItem(TrafficCoverItem item) {
        this.model.loadCardItem(this.context, item, new LoadCardItemRunnable.LoadCardItemCallBack() {
            public void loadCardItemCallBack(List<SelectCardItem> items) {
                // The items are appended with no empty check, so each call to loadCardItem adds to
                // whatever the data already holds.
                SelectCardViewModel.this.data.addData(items);
            }
        });
    }
}
