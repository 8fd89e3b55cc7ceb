/*
 * Turns the transit card switch page into a city search: typing in the search view, or tapping a
 * hot-city tag, runs CityFilter over the recommended-issuer cities loaded from the card database,
 * and the matching cities' cards appear as grouped rows in the inherited list. Hot-city names
 * arrive from HotCityCardUtil through a callback and are moved onto the main thread by
 * resultHandler before tags are built. For each search, buildCityCardMap maps cities to the view
 * model's issuer cards, flattenCardMap turns each city group into a header row followed by its
 * cards, and refreshSearchResults chooses between the empty layout, a hidden list and the shown
 * list. Leaving by the close button or back starts the switch page again.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.SearchView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.util.HotCityCardUtil;
import com.huawei.nfc.carrera.util.QueryHotCityCardSearchCallback;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.NfcBindBusCardSwitchActivityBinding;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BindBusSearchCardActivity extends BindBusCardSwitchActivity implements QueryHotCityCardSearchCallback {

    private static final String logTag = BindBusSearchCardActivity.class.getSimpleName();

    /**
     * Created once in initView and reused for every query; its results always end in
     * refreshSearchResults.
     */
    private Filter cityFilter;

    private ImageView closeImage;

    private FrameLayout closeLayout;

    private LinearLayout emptyLayout;

    private TextView hotCityTitle;

    private FlexboxLayout hotCityLayout;

    /**
     * Cities loaded by loadRecommandIssuers, without the "default" entry and sorted; CityFilter
     * searches this list.
     */
    private List<RecommandIssuerInfo> recommandIssuers;

    /**
     * Last query text. onResume reruns the filter with it, and the filter and refresh steps read
     * it to tell an empty box from a search with no hits.
     */
    private String searchText;

    /**
     * Set by adjustTitleLayout and cleared only once onWindowFocusChanged has removed head from
     * the list layout.
     */
    private boolean headPending;

    // The views of the base layout this page works on, looked up in initView. The list has no
    // header view, so head stays null; the base page's view data shows or hides its location and
    // search entry, so those two views stay null here.
    private Context mContext;

    private ViewGroup cardListLayout;

    private View head;

    private View titleBar;

    private View loadingLayout;

    private SearchView mHwSearchView;

    private View mRecommandLocationLayout;

    private View mHotCitySearchTextView;

    private boolean isDealLocation;

    /** The recommended cards of the cities found, filled by each search. */
    private final ArrayList<SupportedTrafficCardListItem> recommendTrafficCardItems = new ArrayList<>();

    /**
     * The what code of a message whose obj is the hot-city name array.
     */
    private static final int HOT_CITY_DATA_RESULT = 1;

    /**
     * Bound to the main looper so hot-city tags, which arrive through a callback, are added to
     * views on the UI thread.
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HOT_CITY_DATA_RESULT && msg.obj != null) {
                String[] cities = (String[]) msg.obj;
                showHotCities(cities);
            }

        }
    };

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tag view holds its city name as its tag, set in showHotCities.
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                // A tag tap fills searchText only when the box is empty, so a typed query is kept;
                // the filter runs with the tag's city name either way.
                if (StringUtil.isEmpty(searchText, true)) {
                    searchText = tag;
                }
                cityFilter.filter(tag);
            }
        }
    };

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the search view's default handling; results already
            // follow each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            searchText = s;
            // Hot cities show only while the box is empty or blank; any other text hides them
            // before the filter runs.
            if (StringUtil.isEmpty(searchText, true)) {
                hotCityTitle.setVisibility(View.VISIBLE);
                hotCityLayout.setVisibility(View.VISIBLE);
            } else {
                hotCityTitle.setVisibility(View.GONE);
                hotCityLayout.setVisibility(View.GONE);
            }
            cityFilter.filter(s);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard pans the window instead of resizing it, so the search box layout is not
        // squeezed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no query the result list stays hidden; otherwise the stored query is filtered again
        // so the results are rebuilt from current data on each return to the page.
        if (StringUtil.isEmpty(searchText, true)) {
            if (cardListLayout != null) {
                cardListLayout.setVisibility(View.GONE);
            }
        } else {
            cityFilter.filter(searchText);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hot-city message so showHotCities does not run after the page is
        // destroyed.
        resultHandler.removeCallbacksAndMessages(null);
    }

    private void showHotCities(String[] cities) {
        // mContext and hotCityLayout are set in initView; if either is missing no tags are built.
        if (mContext == null || hotCityLayout == null) {
            LogC.e(logTag, "page view is recycled");
            return;
        }
        // Old tags are removed first, so a new result replaces the tags rather than adding to
        // them.
        hotCityLayout.removeAllViewsInLayout();
        if (cities != null && cities.length > 0) {
            for (String name : cities) {
                // Each tag is inflated without a parent and added to the flex layout, with its
                // city name both as text and as tag for tagClickListener.
                View view = LayoutInflater.from(mContext).inflate(R.layout.hot_city_card_item, null);
                ((TextView) view.findViewById(R.id.tv_city_name)).setText(name);
                view.setTag(name);
                view.setOnClickListener(tagClickListener);
                hotCityLayout.addView(view);
            }
        }

    }

    protected void initView() {
        if (null != actionBar) {
            actionBar.hide();
        }
        mContext = this;
        cardListLayout = (ViewGroup) findViewById(R.id.bind_bus_card_switch_list);
        titleBar = findViewById(R.id.hwtoolbar);
        loadingLayout = findViewById(R.id.loading_layout);
        // The search view comes from the base page's data binding rather than from findViewById.
        mHwSearchView = this.binding.cardSwitchSearchView;
        // Must follow the titleBar and cardListLayout lookups, because adjustTitleLayout changes
        // those views.
        adjustTitleLayout();
        isDealLocation = false;
        if (mRecommandLocationLayout != null) {
            mRecommandLocationLayout.setVisibility(View.GONE);
        }
        if (mHotCitySearchTextView != null) {
            mHotCitySearchTextView.setVisibility(View.GONE);
        }
        closeImage = (ImageView) findViewById(R.id.img_close);
        closeLayout = (FrameLayout) findViewById(R.id.fl_img_close);
        emptyLayout = (LinearLayout) findViewById(R.id.bind_bus_search_cardlist_empty_layout);
        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_public_back);
        if (null != closeImage && null != closeLayout) {
            UiUtil.setImageViewRTL(closeImage, backDrawable);
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button opens the switch page and finishes this one, as back does.
                    startSwitchActivity();
                    finish();
                }
            });
        }
        hotCityTitle = (TextView) findViewById(R.id.tv_hot_city_title);
        if (hotCityTitle != null) {
            hotCityTitle.setVisibility(View.VISIBLE);
        }
        // Kept across calls so a filter already in use is not replaced.
        if (cityFilter == null) {
            cityFilter = new CityFilter();
        }
        if (mHwSearchView != null) {
            mHwSearchView.setOnQueryTextListener(queryListener);
            mHwSearchView.setFocusable(true);
            mHwSearchView.setFocusableInTouchMode(true);
            mHwSearchView.requestFocus();
        }
        hotCityLayout = (FlexboxLayout) findViewById(R.id.gv_hot_city_view);
        if (hotCityLayout != null) {
            hotCityLayout.setVisibility(View.VISIBLE);
        }
        // Hot cities are queried with this page as callback, and the answer arrives in
        // onHotCityCardSearchResult; the searchable city list is then read from the database.
        HotCityCardUtil.queryHotCityCardSearch(this, this);
        loadRecommandIssuers();
    }

    private void adjustTitleLayout() {
        // Marks the list head for removal once the window gains focus.
        headPending = true;
        if (null != titleBar) {
            titleBar.setPadding(0, 0, 0, 0);
            // Both views are cast to RelativeLayout params; the title bar loses its padding and
            // gets a top margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dim_margin_10), 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
        if (null != cardListLayout) {
            cardListLayout.setOnTouchListener(null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardListLayout.getLayoutParams();
            // Results are placed below the hot-city flex layout, and the list's touch listener is
            // cleared.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.gv_hot_city_view);
            cardListLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean haveWindowFocus) {
        // Removal waits for window focus; while head or cardListLayout is null, headPending stays
        // true and the check repeats on the next focus change.
        if (haveWindowFocus && headPending) {
            if (null != head && null != cardListLayout) {
                cardListLayout.removeView(head);
                headPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogC.i(logTag, "BindBusSearchCardActivity onBackPressed");
        // The switch page is started after the default back handling has run for this page.
        super.onBackPressed();
        startSwitchActivity();
    }

    private void startSwitchActivity() {
        LogC.i(logTag, "BindBusSearchCardActivity startBindBusCardSwitchActivity");
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(this, BindBusCardSwitchActivity.class);
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    private void loadRecommandIssuers() {
        // Read synchronously from the card database each time initView runs.
        recommandIssuers = WalletCardInfoDBManager.getInstance(mContext).getAllRecommandIssuerInfo();
        RecommandIssuerInfo defaultCity = null;
        if (recommandIssuers != null && !recommandIssuers.isEmpty()) {
            for (RecommandIssuerInfo city : recommandIssuers) {
                // The first entry whose city code is "default" is dropped, so it never shows in
                // search results.
                if ("default".equals(city.getCityCode())) {
                    defaultCity = city;
                    break;
                }
            }
        }
        if (defaultCity != null) {
            recommandIssuers.remove(defaultCity);
        }
        if (recommandIssuers != null && !recommandIssuers.isEmpty()) {
            // 将城市列表排序
            Collections.sort(recommandIssuers);
        }
    }

    private void refreshSearchResults(List<RecommandIssuerInfo> searchCityData) {
        // buildCityCardMap fills recommendTrafficCardItems, so it is cleared first; its size after
        // the build counts the distinct matched cards.
        recommendTrafficCardItems.clear();
        Map<String, ArrayList<SupportedTrafficCardListItem>> searchResultMap = buildCityCardMap(searchCityData);

        int dataSize = recommendTrafficCardItems.size();
        LogC.i(logTag, "refresh searchText = " + searchText);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // With no cards, an empty query hides both layouts, while a real query with no hits shows
        // the empty layout.
        if (dataSize == 0) {
            if (StringUtil.isEmpty(searchText, true)) {
                showWhichLayout(View.GONE, View.GONE);
            } else {
                showWhichLayout(View.VISIBLE, View.GONE);
            }
        } else {
            // 显示搜索结果
            showWhichLayout(View.GONE, View.VISIBLE);
            ArrayList<SupportedTrafficCardListItem> searchResultList = flattenCardMap(searchResultMap);
            ArrayList<SupportedTrafficCardListItem> mAllSupportCardListData =
                    BindBusCardSwitchOperator.filterByFromBusApp(searchResultList, viewModel.issuerIdFrom3rdParty);
            viewInteraction.showSupportedCardViewData(mAllSupportCardListData, false);
            cardListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each city in order, each recommended issuer id is matched against the view model's
     * issuer cards, and matches are tagged with RECOMMEND_GROUP_TYPE and collected. A card already
     * collected for an earlier city is skipped, so it appears only once: cities A [x, y] and B [y,
     * z] give A the cards x and y, and B only z. A city left with no cards gets no map entry.
     */
    private Map<String, ArrayList<SupportedTrafficCardListItem>> buildCityCardMap(List<RecommandIssuerInfo> cityInfo) {
        Map<String, ArrayList<SupportedTrafficCardListItem>> searchResultMap = new LinkedHashMap<>();
        int citySize = 0;
        if (cityInfo == null) {
            citySize = 0;
        } else {
            citySize = cityInfo.size();
        }
        LogC.i(logTag, "refresh searchText = " + searchText + ",cityInfoSize = " + citySize);
        if (citySize > 0) {
            for (RecommandIssuerInfo city : cityInfo) {
                List<String> recommendedIssuerList = city.getRecommendIssuers();
                ArrayList<SupportedTrafficCardListItem> issuerList = new ArrayList<>();

                if (recommendedIssuerList != null && recommendedIssuerList.size() > 0) {
                    if (viewModel.issuerCards.size() > 0) {
                        for (String issuerName : recommendedIssuerList) {
                            for (SupportedTrafficCardListItem trafficCardItem : viewModel.issuerCards) {
                                if (!TextUtils.isEmpty(issuerName) && issuerName.equals(trafficCardItem.getIssuerId())) {
                                    trafficCardItem.setRecommandGroupType(RECOMMEND_GROUP_TYPE);

                                    if (!recommendTrafficCardItems.contains(trafficCardItem)) {
                                        recommendTrafficCardItems.add(trafficCardItem);
                                        issuerList.add(trafficCardItem);
                                    }
                                }
                            }
                        }
                    }
                }
                // Entrance states are set from the view model's issuer priority before the group
                // is stored, even when the list is empty.
                BindBusCardSwitchOperator.applyEntranceStates(issuerList, viewModel.issuerPriority);
                if (issuerList.size() > 0) {
                    // The map is keyed by city name in a LinkedHashMap. Equal names share one
                    // group, and city groups are emitted in the sorted issuer order.
                    ArrayList<SupportedTrafficCardListItem> existing = searchResultMap.get(city.getCityName());
                    if (existing != null) {
                        existing.addAll(issuerList);
                    } else {
                        searchResultMap.put(city.getCityName(), issuerList);
                    }
                }
            }
        }
        return searchResultMap;
    }

    /**
     * Each city becomes a header row (type 1, city name as card name) followed by its recommended
     * cards. Cards with status 2 are inserted right after the header, keeping their own order, and
     * others are appended: a (status 1), b (2), c (2) gives header, b, c, a. A group with only its
     * header is dropped.
     */
    private ArrayList<SupportedTrafficCardListItem> flattenCardMap(Map<String, ArrayList<SupportedTrafficCardListItem>> searchResultMap) {
        ArrayList<SupportedTrafficCardListItem> searchList = new ArrayList<>();
        if (searchResultMap == null) {
            return searchList;
        }
        Set<Map.Entry<String, ArrayList<SupportedTrafficCardListItem>>> entrySet = searchResultMap.entrySet();
        for (Map.Entry<String, ArrayList<SupportedTrafficCardListItem>> entry : entrySet) {
            SupportedTrafficCardListItem tempCardItem = new SupportedTrafficCardListItem();
            tempCardItem.setType(1);
            tempCardItem.setCardName(entry.getKey());
            ArrayList<SupportedTrafficCardListItem> searchResultItem = new ArrayList<>();
            searchResultItem.add(tempCardItem);
            ArrayList<SupportedTrafficCardListItem> value = entry.getValue();
            int issuerIndex = 1;
            for (SupportedTrafficCardListItem item : value) {
                if (item.getRecommandGroupType() != null && item.getRecommandGroupType().equals(
                        RECOMMEND_GROUP_TYPE)) {
                    if (item.getStatus() == 2) {
                        searchResultItem.add(issuerIndex, item);
                        issuerIndex = issuerIndex + 1;
                    } else {
                        searchResultItem.add(item);
                    }
                }
            }
            if (searchResultItem.size() > 1) {
                searchList.addAll(searchResultItem);
            }
        }
        return searchList;
    }

    protected void filterAndShowBusCardListView() {
        // Hides both the empty layout and the result list; the list shows again only through
        // refreshSearchResults.
        showWhichLayout(View.GONE, View.GONE);
        LogC.e(logTag, "filterAndShowBusCardListView hide list view");
    }

    /**
     * The first argument sets the empty layout's visibility, the second the result list's; a view
     * that was not found is skipped.
     */
    protected void showWhichLayout(int visibleType, int visibleCard) {
        int dataSize = recommendTrafficCardItems.size();
        LogC.i(logTag, "refresh searchText = " + searchText + ",dataSize = " + dataSize);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(visibleType);
        }
        if (cardListLayout != null) {
            cardListLayout.setVisibility(visibleCard);
        }

    }

    @Override
    public void onHotCityCardSearchResult(String[] cities) {
        // The array is handed to resultHandler so tags are built on the main thread; an empty
        // array is not posted and the previous tags stay.
        if (cities.length > 0) {
            resultHandler.sendMessage(resultHandler.obtainMessage(HOT_CITY_DATA_RESULT, cities));
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so only publishResults leads to view changes.
     */
    class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is trimmed and lowercased with the default locale; a blank query matches
            // no city.
            String filterString = constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<RecommandIssuerInfo> searchCityResult = new ArrayList<>(100);
            int citySize = recommandIssuers == null ? 0 : recommandIssuers.size();
            // With an empty search box, a tapped hot-city tag becomes searchText in
            // tagClickListener. refreshSearchResults then shows the empty layout rather than hiding
            // everything, and onResume repeats that query.
            if (StringUtil.isEmpty(searchText, true)) {
                LogC.i(logTag, logTag + " searchText is null");
            } else {
                LogC.i(logTag, logTag + " searchText is not null");
            }
            LogC.i(logTag, "refresh searchText = " + searchText + ",citySize = " + citySize);
            for (int i = 0; i < citySize; i++) {
                RecommandIssuerInfo city = recommandIssuers.get(i);
                // A city matches when its pinyin, as stored or lowercased, starts with the query,
                // or its name contains it; "abc" matches pinyin "Abcde" only through the
                // lowercased form.
                if (!StringUtil.isEmpty(filterString, true)
                        && (city.getCityPinyinName().startsWith(filterString)
                        || city.getCityPinyinName().toLowerCase(Locale.getDefault()).startsWith(filterString)
                        || city.getCityName().contains(filterString))) {
                    searchCityResult.add(city);
                }
            }
            FilterResults results = new FilterResults();
            results.count = searchCityResult.size();
            results.values = searchCityResult;
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // refreshSearchResults runs only when values is a list, which performFiltering always
            // sets.
            if (results.values instanceof List<?>) {
                @SuppressWarnings("unchecked")
                List<RecommandIssuerInfo> searchCityResult = (List<RecommandIssuerInfo>) results.values;
                refreshSearchResults(searchCityResult);
            }
        }
    }
}
