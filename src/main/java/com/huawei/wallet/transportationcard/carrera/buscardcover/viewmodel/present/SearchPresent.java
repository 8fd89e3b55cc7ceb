/*
 * Drives the cover search screen. It fetches the hint text in the background, forwards
 * associative-word and search requests to the SearchModel singleton, and tracks which of three
 * view states is shown. Model results return through SearchResultListenerImpl once regist has
 * handed it to the model, and only doSearch reaches the view, refreshing the search text. Status
 * changes are published through PropertyChangeSupport under VIEW_STATUS_CHANGE_KEY. The hint text
 * arrives through a SearchHintCallBackImpl built around this presenter.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SearchModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetSearchHintRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.BusCardCoverSearchActivity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import unnamed.SearchHintCallBackImpl;

public class SearchPresent extends TransportBasePresenter<BusCardCoverSearchActivity> {
    public static final String VIEW_STATUS_CHANGE_KEY = "View_status_change";
    private final PropertyChangeSupport changeSupport;
    /**
     * Created once per presenter, so every regist call hands the model the same listener object.
     */
    private SearchModel.SearchResultListener resultListener;
    /**
     * Null until the first setViewStatus.
     */
    private ViewStatus viewStatus;

    public enum ViewStatus {
        HotKey,
        AssoicatKey,
        SearchResult
    }

    public SearchPresent() {
        this.changeSupport = new PropertyChangeSupport(this);
        this.resultListener = new SearchResultListenerImpl();
    }

    class SearchResultListenerImpl implements SearchModel.SearchResultListener {
        SearchResultListenerImpl() {
        }

        @Override
        public void doSearch(String key) {
            // The view may already be detached, in which case the refresh is skipped.
            BusCardCoverSearchActivity activity = SearchPresent.this.getView();
            if (activity != null) {
                activity.refreshSearchTextView(key);
            }
        }

        @Override
        public void getAssociativeResult(List<SearchItem> list) {
        }

        @Override
        public void getSearchResult(List<TrafficCoverItem> list) {
        }
    }

    private void showSearchHint(String text) {
        BusCardCoverSearchActivity activity = getView();
        if (activity != null) {
            activity.refreshSearchHint(text);
        }
    }

    public void getSearchHintText() {
        // Runs on the thread pool; the hint reaches the view through performShowSearchHint.
        ThreadPoolManager.getInstance().execute(new GetSearchHintRunnable(getContext(), new SearchHintCallBackImpl(this)));
    }

    public void getAssociativeWord(CharSequence s) {
        // s must be non-null because toString is called on it.
        SearchModel.getInstance().getAssociativeWord(getContext(), s.toString());
    }

    public void startSearch(String keyword) {
        // The keyword is wrapped in a SearchItem whose second field is null.
        SearchModel.getInstance().doSearch(getContext(), new SearchItem(keyword, null));
    }

    /**
     * Results reach SearchResultListenerImpl only after this has been called.
     */
    public void regist() {
        SearchModel.getInstance().registListener(this.resultListener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public ViewStatus getViewStatus() {
        return this.viewStatus;
    }

    public void setViewStatus(ViewStatus status) {
        ViewStatus old = this.viewStatus;
        this.viewStatus = status;
        // PropertyChangeSupport skips the event when old and new are equal and non-null: setting
        // HotKey twice notifies once, while the first set from null always notifies.
        this.changeSupport.firePropertyChange(VIEW_STATUS_CHANGE_KEY, old, this.viewStatus);
    }

    // Entry point for the search hint callback to update the view.
    public static void performShowSearchHint(SearchPresent present, String text) {
        present.showSearchHint(text);
    }
}
