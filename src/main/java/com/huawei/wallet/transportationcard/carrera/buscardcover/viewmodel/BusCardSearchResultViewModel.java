/*
 * View model for the card-face search result page. It registers one listener with the shared
 * SearchModel. When a search starts, that listener fires "show_progress" from false to true to
 * property listeners, and when results arrive it fires true to false. Non-empty results are cached
 * and sent through updateUI as a single group with an empty product id, which yields a subtitle
 * row showing the count and one block with every result. Tapping a result opens the detail
 * activity through the fragment held weakly by setFragment. upDataAfterDetailBack passes the
 * returned update list and the cached results back to the model, using the same listener.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SearchModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.BaseBuscardCoverFragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.BusCardCoverDetailActivity;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.TrafficCoverData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusCardSearchResultViewModel extends BaseBuscardCoverViewModel<TrafficCoverData, SearchModel> {
    /**
     * Same key as the literal "show_progress" passed to firePropertyChange below.
     */
    public static final String PROGRESS_CHANGE_KEY = "show_progress";
    private static final String TAG = BusCardSearchResultViewModel.class.getSimpleName();
    /**
     * Held weakly so the view model does not keep the fragment alive; get() returns null once the
     * fragment has been collected.
     */
    private WeakReference<BaseBuscardCoverFragment> fragmentRef;
    /**
     * Holds the last non-empty result set. It is replaced only when a new non-empty result
     * arrives, and it is handed to the model in upDataAfterDetailBack.
     */
    private CopyOnWriteArrayList<TrafficCoverItem> searchResultItems = new CopyOnWriteArrayList<>();
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {

        @Override
        public void getAssociativeResult(List<SearchItem> associativeItems) {
        }

        @Override
        public void doSearch(String keyword) {
            BusCardSearchResultViewModel.this.propertyChangeSupport.firePropertyChange("show_progress", false, true);
        }

        @Override
        public void getSearchResult(List<TrafficCoverItem> items) {
            BusCardSearchResultViewModel.this.propertyChangeSupport.firePropertyChange("show_progress", true, false);
            // An empty result pushes an empty row list to the page and leaves the cached items
            // from the previous search in place.
            if (ListUtils.isEmpty(items)) {
                BusCardSearchResultViewModel.this.getData().addData(new ArrayList());
                LogC.i(BusCardSearchResultViewModel.TAG, "getSearchResult no search result");
                return;
            }
            BusCardSearchResultViewModel.this.searchResultItems.clear();
            BusCardSearchResultViewModel.this.searchResultItems.addAll(items);
            // The empty product id also becomes the block's content type in buildBlockItems.
            Pair<String, List<TrafficCoverItem>> pair = new Pair<>("", items);
            ArrayList arrayList = new ArrayList();
            arrayList.add(pair);
            BusCardSearchResultViewModel.this.updateUI(arrayList);
        }
    };

    @Override
    protected int getBlockItemCount(String title, int size) {
        // Not consulted on this page, because the buildBlockItems override below shows every item.
        return 0;
    }

    @Override
    protected int getBlockLayoutManager(String title) {
        // Passed through as the block's layout manager type.
        return 2;
    }

    @Override
    protected int getBlockMoreCount() {
        // Only the base buildTitleBlock reads this value, and that method is overridden here.
        return 0;
    }

    public BusCardSearchResultViewModel(Context context) {
        super(context);
    }

    @Override
    protected ItemBean buildTitleBlock(String productId, List<TrafficCoverItem> items) {
        LogC.i(TAG, "buildTitleBlock build title");
        // Plural resource chosen by result count with the count as its argument, so 3 results
        // select the quantity form for 3 and format in 3.
        String title = this.context.getResources().getQuantityString(R.plurals.transportation_cover_search_result, items.size(), Integer.valueOf(items.size()));
        ItemBean itemBean = new ItemBean();
        itemBean.setContentType("subtitle");
        itemBean.setTitle(title);
        itemBean.setMore(false);
        itemBean.setProductId(productId);
        return itemBean;
    }

    @Override
    protected ItemBean buildBlockItems(String productId, List<TrafficCoverItem> items) {
        ItemBean blockBean = new ItemBean();
        blockBean.setContentType(productId);
        blockBean.setItemLayoutId(R.layout.traffic_card_cover_item_layout);
        blockBean.setProductId(productId);
        blockBean.setLayoutManagerType(getBlockLayoutManager(blockBean.getContentType()));
        blockBean.setVariableId(BR.trafficCoverItem);
        // Unlike the base class, the presenter receives the view model's own reportBean, with the
        // SearchResult page type.
        blockBean.setItemPresent(new MulitItemPresent(this.context, 1, this, TrafficCoverConstance.PageType.SearchResult, this.reportBean) {

            @Override
            public void jumpToDetailActivity(TrafficCoverItem item) {
                if (item == null) {
                    LogC.i(BusCardSearchResultViewModel.TAG, "BuscardCoverSelectedFragment jumpToDetailActivity item is null");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this.context, BusCardCoverDetailActivity.class);
                intent.putExtra("from", this.pageType);
                intent.putExtra("intent_key_traffic_item", item);
                // Requires setFragment to have been called, and the result returns to that
                // fragment with request code 1.
                SafeStartActivityUtil.startActivityForResult((Fragment) BusCardSearchResultViewModel.this.fragmentRef.get(), intent, 1);
            }
        });
        TACardInfo taCard = TrafficCoverUtils.getTargetCard(this.context, IntelligentSwitchCardUtil.isSwitchOn(this.context), false);
        // Every result becomes a row here, with no per-block limit.
        for (int i = 0; i < items.size(); i++) {
            ItemBean iBean = new ItemBean();
            TrafficCoverItem item = items.get(i);
            if (taCard == null) {
                item.setNeedShowBtn(false);
                item.setGroupProductItem(new GroupProductItem("common", null, null));
            }
            iBean.setCoverItem(items.get(i));
            blockBean.add(iBean);
        }
        return blockBean;
    }

    @Override
    protected SearchModel createModel() {
        // The shared model instance, so the listener registered below is attached to it.
        return SearchModel.getInstance();
    }

    public void addToPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    protected TrafficCoverData createData() {
        return new TrafficCoverData();
    }

    public void registerSearchListener() {
        // The listener is a field, so the same object receives search events and the status
        // updates requested after the detail page.
        this.model.registListener(this.searchResultListener);
    }

    public void setFragment(BaseBuscardCoverFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void upDataAfterDetailBack(SafeIntent intent) {
        // Reads the "updateList" string list from the returned intent and passes it to the model
        // with the cached results and the same listener.
        this.model.updateItemStatus(this.context, intent.getStringArrayListExtra("updateList"), this.searchResultItems, this.searchResultListener);
    }
}
