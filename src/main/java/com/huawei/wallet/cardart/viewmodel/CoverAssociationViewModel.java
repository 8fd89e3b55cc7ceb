/*
 * Drives the suggestion list of the cover search, using the model obtained with
 * SearchModel.getInstance(name). Clicking a suggestion asks the model to search covers for it.
 * Once registerSearchListener has been called, the suggestion lists the model reports replace the
 * displayed items.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.SearchModel;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.cardart.viewmodel.data.AssociativeData;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

public class CoverAssociationViewModel extends BaseMvvmViewModel<AssociativeData, SearchModel> {
    public CoverAssociationViewModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public AssociativeData createData() {
        return new AssociativeData();
    }

    @Override
    public SearchModel createModel() {
        return SearchModel.getInstance(name);
    }

    /**
     * Each item click hands the tapped suggestion straight to the model's cover search.
     */
    public BaseMvvmItemPresent createItemPresent() {
        return new BaseMvvmItemPresent<SearchItem>() {
            @Override
            public void onItemClick(View view, int pos, SearchItem searchItem) {
                model.searchCover(context, searchItem);
            }
        };
    }

    public SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {
        @Override
        public void onCoverResults(List<TrafficCoverItem> items) {

        }

        @Override
        public void onSearchItems(List<SearchItem> items) {
            // An empty or null list is ignored, so the previous suggestions stay displayed.
            if (!ListUtils.isEmpty(items)) {
                getData().setItems(items);
            }
        }

        @Override
        public void onSearchText(String text) {

        }
    };

    /**
     * The listener gets nothing from the model until this is called.
     */
    public void registerSearchListener() {
        model.addSearchResultListener(searchResultListener);
    }
}
