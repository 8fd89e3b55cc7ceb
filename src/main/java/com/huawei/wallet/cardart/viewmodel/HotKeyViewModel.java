/*
 * Holds the hot-keyword and search-history area of the cover search. The data starts with a
 * hot-keyword label and two fixed keywords. Hot keywords arrive through the model's callback after
 * requestHotKeys, while history is read directly by loadHistoryKeys. Tapping a keyword starts a
 * cover search through the model from SearchModel.getInstance(name). After registerSearchListener,
 * each searched text is saved to history, and a title click empties the keywords and the stored
 * history.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.SearchModel;
import com.huawei.wallet.cardart.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.cardart.viewmodel.data.HotKeyCoverData;
import com.huawei.wallet.cardart.viewmodel.present.CoverSearchTitlePresent;
import com.huawei.wallet.cardart.viewmodel.present.KeyWordPresent;

import java.util.List;

public class HotKeyViewModel extends BaseMvvmViewModel<HotKeyCoverData, SearchModel> {
    public HotKeyViewModel(Context context, String name) {
        super(context, name);
    }

    /**
     * Empties the keyword data and asks the model to clear the stored search history; title clicks
     * run it.
     */
    public void loadHotKeys() {
        getData().clearKeywords();
        model.clearSearchHistory(context);
    }

    @Override
    public HotKeyCoverData createData() {
        // The fixed keywords are the history label and the clear action, in that order.
        HotKeyCoverData data = new HotKeyCoverData();
        data.setHotKeyword(context.getString(R.string.transportation_hot_key_word));
        data.setFixedKeywords(new String[] {
            context.getString(R.string.transportation_cover_history_keyword),
            context.getString(R.string.transportation_clear),
        });
        return data;
    }

    @Override
    public SearchModel createModel() {
        return SearchModel.getInstance(name);
    }

    public SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {
        @Override
        public void onCoverResults(List<TrafficCoverItem> items) {

        }

        @Override
        public void onSearchItems(List<SearchItem> items) {

        }

        @Override
        public void onSearchText(String text) {
            // Each searched text the model reports is saved, which is how the history that
            // loadHistoryKeys reads grows.
            model.saveSearchHistory(context, text);
        }
    };

    public KeyWordPresent createKeyWordPresent() {
        return this::searchKeyWord;
    }

    public CoverSearchTitlePresent createTitlePresent() {
        return this::onTitleClick;
    }

    public final void searchKeyWord(String keyWord) {
        // A keyword search passes the typed word with no second search-item value.
        model.searchCover(context, new SearchItem(keyWord, null));
    }

    public final void onTitleClick() {
        loadHotKeys();
    }

    public final void onHotKeysLoaded(List<String> keyWords) {
        getData().addHotKeywords(keyWords);
    }

    /**
     * The history list is read from the model in one call and added as associated keywords.
     */
    public void loadHistoryKeys() {
        List<String> items = model.getSearchHistory(context);
        getData().addAssociatedKeywords(items);
    }

    public void requestHotKeys() {
        model.queryHotKeys(context, this::onHotKeysLoaded);
    }

    public void registerSearchListener() {
        model.addSearchResultListener(searchResultListener);
    }
}
