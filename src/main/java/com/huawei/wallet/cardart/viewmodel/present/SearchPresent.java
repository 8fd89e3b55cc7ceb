/*
 * Presenter for the cover search screen. It sends keyword input, history entries and hint requests
 * to the SearchModel instance obtained for its keyword, and it tracks which of three view states
 * is shown. View-state changes are published to PropertyChangeListeners. Search text coming back
 * from the model reaches the attached activity only after registerResultListener;
 * unregisterResultListener removes the same listener object.
 */
package com.huawei.wallet.cardart.viewmodel.present;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.SearchModel;
import com.huawei.wallet.cardart.model.runnable.GetSearchHintRunnable;
import com.huawei.wallet.cardart.mvp.TransportBasePresenter;
import com.huawei.wallet.cardart.view.BusCardCoverSearchActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class SearchPresent extends TransportBasePresenter<BusCardCoverSearchActivity> {
    public static final String PROPERTY_VIEW_STATUS_CHANGE = "View_status_change";
    public final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    public String keyword;
    /**
     * Only onSearchText acts: it runs the returned text as a query on the view unless there is no
     * view or it is finishing. Item and cover results are ignored by this listener.
     */
    public SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {

        @Override // com.huawei.wallet.cardart.model.SearchModel.SearchResultListener
        public void onSearchItems(List<SearchItem> list) {
        }

        @Override // com.huawei.wallet.cardart.model.SearchModel.SearchResultListener
        public void onSearchText(String str) {
            BusCardCoverSearchActivity view = SearchPresent.this.getView();
            if (view != null && !view.isFinishing()) {
                view.setQueryAndSearch(str);
            }
        }

        @Override // com.huawei.wallet.cardart.model.SearchModel.SearchResultListener
        public void onCoverResults(List<TrafficCoverItem> list) {
        }
    };
    /**
     * Null until the first setViewStatus, and again after resetSearch.
     */
    public ViewStatus viewStatus;

    public enum ViewStatus {
        HOT_KEY,
        ASSOICAT_KEY,
        SEARCH_RESULT
    }

    public SearchPresent(String keyword) {
        this.keyword = keyword;
    }

    public void addViewStatusListener(PropertyChangeListener propertyChangeListener) {
        this.propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    public void addSearchHistory(String str) {
        SearchModel.getInstance(this.keyword).searchCover(getContext(), new SearchItem(str, null));
    }

    public ViewStatus getViewStatus() {
        return this.viewStatus;
    }

    /**
     * Drops the hint when no view is attached.
     */
    public final void onSearchHintReceived(String str) {
        if (getView() != null) {
            getView().postSearchHint(str);
        }
    }

    public void registerResultListener() {
        SearchModel.getInstance(this.keyword).addSearchResultListener(this.searchResultListener);
    }

    public void requestSearchHintText() {
        // The hint is fetched on the shared pool and comes back through onSearchHintReceived,
        // which checks for a view again because the view may have detached in the meantime.
        ThreadPoolFactory.executeByType(10010, "SearchPresent", "getSearchHintText",
                new GetSearchHintRunnable(getContext(), this.keyword, str -> onSearchHintReceived(str)));
    }

    public void search(CharSequence charSequence) {
        // Asks the model for associative words for the typed text; a null charSequence would throw
        // on toString.
        SearchModel.getInstance(this.keyword).getAssociativeWords(getContext(), charSequence.toString());
    }

    /**
     * Forgets the current view status, so the next setViewStatus notifies the listeners even when
     * it sets the status the screen already had (the search screen starting over at hot keys).
     */
    public void resetSearch() {
        this.viewStatus = null;
    }

    public void setViewStatus(ViewStatus viewStatus2) {
        ViewStatus viewStatus3 = this.viewStatus;
        this.viewStatus = viewStatus2;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so setting SEARCH_RESULT twice notifies listeners once. The name literal
        // matches PROPERTY_VIEW_STATUS_CHANGE.
        this.propertyChangeSupport.firePropertyChange("View_status_change", viewStatus3, viewStatus2);
    }

    public void unregisterResultListener() {
        SearchModel.getInstance(this.keyword).removeSearchResultListener(this.searchResultListener);
    }
}
