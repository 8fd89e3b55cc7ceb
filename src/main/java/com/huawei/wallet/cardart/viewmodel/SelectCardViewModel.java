/*
 * Loads the cards a chosen cover can be applied to and publishes them as selectable items. The
 * model returns the items through a callback. If exactly one item is enabled and it is not yet
 * checked, it is preselected. The complete list, disabled items included, is then handed to the
 * data object.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.SelectCardModel;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;

import java.util.LinkedList;
import java.util.List;

public class SelectCardViewModel extends BaseMvvmViewModel<BaseMvvmData, SelectCardModel> {
    public SelectCardViewModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public BaseMvvmData createData() {
        return new BaseMvvmData<SelectCardItem>();
    }

    @Override
    public SelectCardModel createModel() {
        return ModelFactory.createSelectCardModel(name);
    }

    public void loadCardItems(TrafficCoverItem coverItem) {
        model.loadCardItem(context, coverItem, new LoadCardItemCallBack() {
            @Override
            public void onCardItemsLoaded(List<SelectCardItem> content) {
                LinkedList<SelectCardItem> linkedItems = new LinkedList<>();
                for (SelectCardItem selectCardItem : content) {
                    //当交通卡下只有一张交易卡的时候，默认选中第一项
                    if (selectCardItem.isEnabled()) {
                        linkedItems.add(selectCardItem);
                    }
                }
                // Disabled items are not counted: three items with one enabled select that one;
                // two enabled items select none.
                if (linkedItems.size() == 1 && !linkedItems.get(0).isChecked()) {
                    linkedItems.get(0).setSelected(true);
                }
                // The full list is published, not only the enabled items; the linked list is used
                // only to count and pick.
                data.setItems(content);
            }
        }, name);
    }
}
