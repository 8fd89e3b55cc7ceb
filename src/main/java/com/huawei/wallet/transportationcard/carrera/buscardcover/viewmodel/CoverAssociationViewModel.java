/*
 * Fills the suggestion list shown while a cover search is being typed. It uses the SearchModel
 * singleton, so registerSearchListener must be called before suggestions can arrive. Each
 * non-empty list from getAssociativeResult is appended to AssociativeData. Tapping a suggestion
 * hands that SearchItem to the model's doSearch. The other two listener callbacks are left empty
 * here.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SearchModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.AssociativeData;

import java.util.List;

public class CoverAssociationViewModel extends BaseMvvmViewModel<AssociativeData, SearchModel> {
    private SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {
        public void getSearchResult(List<TrafficCoverItem> list) {
        }

        public void doSearch(String key) {
        }

        public void getAssociativeResult(List<SearchItem> list) {
            // Null or empty suggestion lists are skipped, and non-empty ones are added to the
            // current data.
            if (!ListUtils.isEmpty(list)) {
                getData().addData(list);
            }
        }
    };

    public CoverAssociationViewModel(Context context) {
        super(context);
    }

    protected SearchModel createModel() {
        return SearchModel.getInstance();
    }

    protected AssociativeData createData() {
        return new AssociativeData();
    }

    public void registerSearchListener() {
        model.registListener(this.searchResultListener);
    }

    public BaseMvvmItemPresent getItemPresent() {
        // A new present is built on every call. Each one casts the clicked object to SearchItem,
        // so the bound items must be of that type.
        return new BaseMvvmItemPresent() {
            public void onItemClick(View v, int position, Object obj) {
                doSearchItem(v, position, (SearchItem) obj);
            }

            public void doSearchItem(View v, int position, SearchItem object) {
                CoverAssociationViewModel.this.model.doSearch(CoverAssociationViewModel.this.context, object);
            }
        };
    }
}
