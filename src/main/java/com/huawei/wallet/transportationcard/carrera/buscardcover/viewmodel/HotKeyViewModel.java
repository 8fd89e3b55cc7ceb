/*
 * Supplies the hot keywords and search history for the cover search page, using the shared
 * SearchModel singleton. Hot keys load asynchronously: HotKeyQueryCallback hands them to
 * onHotKeysLoaded, which adds them to the data. History is read synchronously in queryHistoryKey.
 * Once registerSearchListener has run, every keyword searched through the model is saved to
 * history. Tapping a keyword starts a search, and the title's clear action runs
 * clearHistoryKeyWord through onClearHistoryClick.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SearchModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.HotKeyCoverData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.KeyWordPresent;

import java.util.List;

import unnamed.HotKeyQueryCallback;
import unnamed.KeyWordClickPresent;
import unnamed.TitleClickPresent;

public class HotKeyViewModel extends BaseMvvmViewModel<HotKeyCoverData, SearchModel> {
    private SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {
        public void getSearchResult(List<TrafficCoverItem> list) {
        }

        // Saves every keyword the model reports as searched, so the history comes from all
        // searches that reach this listener, not only taps on this screen.
        public void doSearch(String key) {
            HotKeyViewModel.this.model.saveKeyWord(HotKeyViewModel.this.context, key);
        }

        public void getAssociativeResult(List<SearchItem> list) {
        }
    };

    public HotKeyViewModel(Context context) {
        super(context);
    }

    protected SearchModel createModel() {
        return SearchModel.getInstance();
    }

    protected HotKeyCoverData createData() {
        HotKeyCoverData data = new HotKeyCoverData();
        data.setHotKeyTitle(this.context.getString(R.string.transportation_hot_key_word));
        // Element 0 is the history section title and element 1 is the clear action's label. Both
        // are resolved from string resources when the data is created.
        data.setHistoryKeyTitle(new String[]{this.context.getString(R.string.transportation_cover_history_keyword), this.context.getString(R.string.transportation_clear)});
        return data;
    }

    private void addHotKeys(List hotKeys) {
        getData().addHotKey(hotKeys);
    }

    public void queryHotKey() {
        this.model.queryHotKey(this.context, new HotKeyQueryCallback(this));
    }

    public void queryHistoryKey() {
        List<String> keys = this.model.queryHistoryKey(this.context);
        getData().addHistoryKey(keys);
    }

    public void clearHistoryKeyWord() {
        // The shown history is emptied first and the stored keywords are cleared afterwards, so
        // the list empties at once.
        getData().clearHistory();
        this.model.clearHistoryKeyWord(this.context);
    }

    private void clearHistory() {
        clearHistoryKeyWord();
    }

    public CoverSearchTitlePresent getTitleClick() {
        return new TitleClickPresent(this);
    }

    private void searchByKeyword(String keyword) {
        // A plain keyword becomes a SearchItem with a null second argument before it goes to the
        // model.
        this.model.doSearch(this.context, new SearchItem(keyword, null));
    }

    public KeyWordPresent getKeyWordClickPresent() {
        return new KeyWordClickPresent(this);
    }

    public void registerSearchListener() {
        this.model.registListener(this.searchResultListener);
    }

    // Entry point used by TitleClickPresent.
    public static void onClearHistoryClick(HotKeyViewModel model) {
        model.clearHistory();
    }

    // Entry point used by KeyWordClickPresent.
    public static void onKeyWordClick(HotKeyViewModel model, String keyword) {
        model.searchByKeyword(keyword);
    }

    // Entry point used by HotKeyQueryCallback.
    public static void onHotKeysLoaded(HotKeyViewModel model, List hotKeys) {
        model.addHotKeys(hotKeys);
    }
}
