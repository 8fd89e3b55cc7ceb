/*
 * Runs the cover search-results page. It subscribes a listener to the SearchModel shared under
 * this service name and turns a search's start and finish into show_progress change events. It
 * splits returned covers into transport covers and card covers for the UI callback, and builds the
 * list items (a count subtitle plus one grid block) whose covers open a detail screen when tapped.
 * registerSearchListener must be matched by unregisterSearchListener. The callback and the result
 * fragment must be set before results arrive or covers are tapped, or those steps do nothing.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.SearchModel;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.view.BaseBuscardCoverFragment;
import com.huawei.wallet.cardart.view.BusCardCoverDetailActivity;
import com.huawei.wallet.cardart.viewmodel.data.TrafficCoverData;
import com.huawei.wallet.cardart.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusCardSearchResultViewModel extends BaseBuscardCoverViewModel<TrafficCoverData, SearchModel> {
    public static final String TAG = BusCardSearchResultViewModel.class.getSimpleName();
    public static final String SHOW_PROGRESS_KEY = "show_progress";
    public WeakReference<BaseBuscardCoverFragment> resultFragmentRef;
    /**
     * Holds the latest non-empty result set; a copy-on-write list lets readers iterate a stable
     * snapshot while a new result replaces it.
     */
    public CopyOnWriteArrayList<TrafficCoverItem> resultList = new CopyOnWriteArrayList<>();
    public final PropertyChangeSupport progressSupport = new PropertyChangeSupport(this);
    public SearchModel.SearchResultListener searchResultListener = new SearchModel.SearchResultListener() {
        @Override
        public void onSearchText(String keyWord) {
            // PropertyChangeSupport only fires when old and new values differ, so false to true
            // always reaches listeners as "show progress".
            BusCardSearchResultViewModel.this.progressSupport.firePropertyChange(BusCardSearchResultViewModel.SHOW_PROGRESS_KEY, false, true);
        }

        @Override
        public void onSearchItems(List<SearchItem> services) {
        }

        @Override
        public void onCoverResults(List<TrafficCoverItem> items) {
            // The progress indicator is hidden first, whether or not any covers came back.
            BusCardSearchResultViewModel.this.progressSupport.firePropertyChange(BusCardSearchResultViewModel.SHOW_PROGRESS_KEY, true, false);
            if (ListUtils.isEmpty(items) && BusCardSearchResultViewModel.this.updateCallback != null) {
                // Empty lists are passed so the UI can clear itself; resultList keeps the previous
                // results on this path.
                BusCardSearchResultViewModel.this.updateCallback.onSearchResultUpdated(new ArrayList(), new ArrayList());
                LogC.info(BusCardSearchResultViewModel.TAG, "getSearchResult no search result");
                return;
            }
            BusCardSearchResultViewModel.this.resultList.clear();
            BusCardSearchResultViewModel.this.resultList.addAll(items);
            List<TrafficCoverItem> cardItems = new ArrayList<>();
            List<TrafficCoverItem> transportItems = new ArrayList<>();
            // Each cover goes to exactly one of the two lists, and each list keeps the order of
            // the incoming results.
            for (TrafficCoverItem item : items) {
                if (CardArtUtils.isTransportCover(item)) {
                    transportItems.add(item);
                } else {
                    cardItems.add(item);
                }
            }
            if (BusCardSearchResultViewModel.this.updateCallback != null) {
                BusCardSearchResultViewModel.this.updateCallback.onSearchResultUpdated(cardItems, transportItems);
            }
        }
    };
    public SearchSuccessUpdateUICallBack updateCallback;

    public interface SearchSuccessUpdateUICallBack {
        void onSearchResultUpdated(List<TrafficCoverItem> list, List<TrafficCoverItem> list2);
    }

    public BusCardSearchResultViewModel(Context context, String mainService) {
        super(context, mainService);
    }

    @Override
    public SearchModel createModel() {
        return SearchModel.getInstance(this.name);
    }

    @Override
    public TrafficCoverData createData() {
        return new TrafficCoverData();
    }

    public void registerSearchListener() {
        this.model.addSearchResultListener(this.searchResultListener);
    }

    public void unregisterSearchListener() {
        this.model.removeSearchResultListener(this.searchResultListener);
    }

    public void setResultFragment(BaseBuscardCoverFragment resultFragment) {
        this.resultFragmentRef = new WeakReference<>(resultFragment);
    }

    public void setUpdateCallback(SearchSuccessUpdateUICallBack updateCallback2) {
        this.updateCallback = updateCallback2;
    }

    public void addProgressListener(PropertyChangeListener listener) {
        this.progressSupport.addPropertyChangeListener(listener);
    }

    public void removeProgressListener(PropertyChangeListener listener) {
        this.progressSupport.removePropertyChangeListener(listener);
    }

    public void updateSearchResults(SafeIntent intent, List<TrafficCoverItem> supportItems) {
        // The "updateList" string-list extra is handed to the model together with this view
        // model's search listener and service name.
        this.model.updateSearchResult(this.context, intent.getStringArrayListExtra("updateList"), supportItems, this.searchResultListener, this.name);
    }

    /**
     * All results form a single block with an empty id, so the page gets one subtitle and one
     * grid; mItems is both filled by the builder and published to the data.
     */
    public void showSearchResults(List<TrafficCoverItem> searchItems, List<ItemBean> mItems) {
        List<Pair<String, List<TrafficCoverItem>>> blocks = new ArrayList<>();
        blocks.add(new Pair<>("", searchItems));
        buildItemsFromPairs(blocks, mItems);
        this.data.setItems(mItems);
    }

    @Override
    public ItemBean buildTitleItem(String blockId, List<TrafficCoverItem> items) {
        LogC.info(TAG, "buildTitleBlock build title");
        // The plural form is chosen by count, e.g. 3 results picks the plural text formatted with
        // 3, and 1 picks the singular.
        String subTitle = this.context.getResources().getQuantityString(R.plurals.transportation_cover_search_result, items.size(), new Object[]{Integer.valueOf(items.size())});
        ItemBean item = new ItemBean();
        item.setName("subtitle");
        item.setSubtitle(subTitle);
        item.setEnabled(false);
        item.setExtraInfo(blockId);
        return item;
    }

    @Override
    public ItemBean buildBlockItems(String blockId, List<TrafficCoverItem> items) {
        ItemBean item = new ItemBean();
        item.setName("searchResult");
        item.setViewType(R.layout.search_result_cover_item_layout);
        item.setExtraInfo(blockId);
        // getBlockSpan ignores its argument and always yields 9 here.
        item.setStatus(getBlockSpan(item.getName()));
        item.setSequence(BR.item);
        item.setCoverPresent(new MulitItemPresent(this.context, 1, this, CardArtConstant.PageType.SEARCH_RESULT, this.reportBean) {
            @Override
            public void jumpToDetailActivity(TrafficCoverItem item) {
                if (item == null) {
                    LogC.info(BusCardSearchResultViewModel.TAG, "BuscardCoverSelectedFragment jumpToDetailActivity item is null");
                    return;
                }
                // setResultFragment must have been called before any tap, since the reference is
                // dereferenced directly; a collected fragment only logs and skips navigation.
                Fragment resultFragment = (Fragment) BusCardSearchResultViewModel.this.resultFragmentRef.get();
                if (resultFragment == null) {
                    LogC.info(BusCardSearchResultViewModel.TAG, "BuscardCoverSelectedFragment jumpToDetailActivity resultFragment is null");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this.context, BusCardCoverDetailActivity.class);
                intent.putExtra("from", this.pageType);
                intent.putExtra("intent_key_traffic_item", item);
                intent.putExtra("mainService", BusCardSearchResultViewModel.this.name);
                // The detail screen is started from the parent fragment with request code 1, so
                // that fragment receives the result.
                SafeStartActivityUtil.startSupportFragmentForResultPlain(resultFragment.getParentFragment(), intent, 1);
            }
        });
        // Cards are looked up once per block; when none are bound to this service, every cover
        // hides its button and gets a placeholder "common" CardBean.
        List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(this.name);
        for (int i = 0; i < items.size(); i++) {
            ItemBean subItem = new ItemBean();
            TrafficCoverItem coverItem = items.get(i);
            if (ListUtils.isEmpty(cardList)) {
                coverItem.setNeedShowBtn(false);
                coverItem.setGroupProductItem(new CardBean(null, null, "common", false, null));
            }
            subItem.setCoverItem(items.get(i));
            item.addChild(subItem);
        }
        return item;
    }

    @Override
    public int getBlockSpan(String blockId) {
        return 9;
    }

    @Override
    public int getDefaultMaxCount() {
        return 0;
    }

    @Override
    public int getVisibleItemCount(String blockId, int maxItemCount) {
        return 0;
    }
}
