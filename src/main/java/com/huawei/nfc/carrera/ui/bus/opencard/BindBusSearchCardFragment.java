/*
 * Lets the user search supported transit cards by city and pick one to bind. On view creation it
 * links the view model to the search operator, builds the city filter, creates a click handler,
 * asks for hot cities and loads the recommended issuers from the local database. Typed text, a
 * tapped hot city or a resume with saved text all feed CityFilter. CityFilter matches issuers on a
 * worker thread, and its results go to refreshCards. refreshCards turns the matched issuers into
 * card rows through the search operator and shows them in the list, or shows the empty layout.
 * cityFilter and binding are only set in onViewCreated and onCreateView, so the text and resume
 * paths depend on that order.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.opencard.BindBusSwitchViewModel;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardSwitchRecyclerViewAdapter;
import com.huawei.nfc.carrera.util.HotCityCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.NfcBindBusCardSearchFragmentBinding;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BindBusSearchCardFragment extends BusBaseV4Fragment {
    /**
     * The value of Message.what that hotCityHandler accepts, posted with a String[] of city names
     * as obj.
     */
    public static final int MSG_HOT_CITIES = 1;
    
    public static final String TAG = "BindBusSearchCardFragment";
    
    public BindBusCardSwichClickOperator clickOperator;
    
    /**
     * Filled by loadRecommandIssuers and read by every filter pass; it is appended to, never
     * cleared, so a second load would add duplicates.
     */
    public final List<RecommandIssuerInfo> recommandIssuers = new ArrayList<>();
    
    public final BindBusCardSearchOperator searchOperator;
    
    /**
     * Set raw by onSearchTextChanged, then overwritten by performFiltering with the trimmed,
     * lowercased form that refreshCards and onResume use.
     */
    public String searchText;
    
    public NfcBindBusCardSearchFragmentBinding binding;
    
    /**
     * Created in initLayout; until onViewCreated runs it is null, and onResume and
     * onSearchTextChanged call it without a check.
     */
    public Filter cityFilter;
    
    /**
     * Bound to the main looper, so renderHotCities touches views on the UI thread whatever thread
     * the hot-city callback uses.
     */
    public final Handler hotCityHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Other message codes and a null payload are ignored.
            if (msg.what == MSG_HOT_CITIES && msg.obj != null) {
                String[] hotCities = (String[]) msg.obj;
                renderHotCities(hotCities);
            }
        }
    };
    
    public BindBusSwitchViewModel viewModel;
    
    /**
     * Replaced with a new map on each group-head click and handed to clickOperator; emptied
     * whenever the search text changes.
     */
    public HashMap<String, Integer> issuerPriorityMap;
    
    /**
     * BindBusSearchCardFragment constructor.
     */
    public BindBusSearchCardFragment() {
        viewModel = new BindBusSwitchViewModel();
        searchOperator = new BindBusCardSearchOperator();
    }

    /**
     * BindBusSearchCardFragment constructor.
     *
     * @param model model
     */
    public BindBusSearchCardFragment(BindBusSwitchViewModel model) {
        this.viewModel = model;
        searchOperator = new BindBusCardSearchOperator();
    }

    /**
     * Issuers whose type is exactly "default" are dropped from the searchable list.
     */
    private static boolean isDefaultIssuer(RecommandIssuerInfo info) {
        return "default".equals(info.getType());
    }

    public void initLayout() {
        binding.tvHotCityTitle.setVisibility(View.VISIBLE);
        cityFilter = new CityFilter();
        binding.gvHotCityView.setVisibility(View.VISIBLE);
        // When both checks hold, only the no-result tip text changes; the rest of the layout is
        // the same.
        boolean isGlobalOrigin =
                AccountComonUtil.isChina2() && !RomUtil.isChina();
        if (isGlobalOrigin) {
            binding.bindBusCardNoSearchTip.setText(R.string.transportation_card_not_compatible_card_can_add_global);
        }
    }

    private void initData() {
        FragmentActivity activity = getActivity();
        // clickOperator is built only inside BindBusCardSwitchActivity, with the view model's
        // progress dialog and coupon settings.
        if (activity instanceof BindBusCardSwitchActivity) {
            clickOperator = new BindBusCardSwichClickOperator(activity, viewModel.progressDialog, null);
            clickOperator.setStartFromCoupon(viewModel.isFromCoupon);
            clickOperator.setOpenCardMode(viewModel.couponSuppType);
        }
        // An empty result posts nothing, so the hot-city grid keeps whatever it already shows.
        HotCityCardUtil.queryHotCityCardSearch(getContext(), cities -> {
            if (cities.length > 0) {
                Handler handler = hotCityHandler;
                handler.sendMessage(handler.obtainMessage(MSG_HOT_CITIES, cities));
            }
        });
        loadRecommandIssuers();
    }

    public final void loadRecommandIssuers() {
        List<RecommandIssuerInfo> recommandIssuerInfos = WalletCardInfoDBManager.getInstance(getContext())
                .getAllRecommandIssuerInfo();
        // A null or empty query result leaves recommandIssuers unchanged.
        if (ListUtils.isEmpty(recommandIssuerInfos)) {
            return;
        }
        // Default issuers are removed before sorting, so sorting uses RecommandIssuerInfo's own
        // ordering on the remaining items only.
        recommandIssuerInfos.removeIf(BindBusSearchCardFragment::isDefaultIssuer);
        Collections.sort(recommandIssuerInfos);
        recommandIssuers.addAll(recommandIssuerInfos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.getActivity() != null) {
            // Pan mode keeps the soft keyboard from resizing the layout and is set before the
            // superclass creates the fragment.
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.nfc_bind_bus_card_search_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any hot-city message still queued, so renderHotCities never runs against a
        // destroyed fragment.
        hotCityHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the last search when the fragment returns; with blank text the list and its group
        // stay hidden.
        if (!StringUtil.isEmpty(searchText, true)) {
            cityFilter.filter(searchText);
        } else {
            //  输入框内容为空, 不显示卡列表
            binding.bindBusCardSwitchList.setVisibility(View.GONE);
            binding.cardSwitchListGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgressDialog();
        bindSearchOperator();
        initLayout();
        initData();
    }

    /**
     * show card list.
     *
     * @param data data
     */
    public void showCardList(ArrayList<SupportedTrafficCardListItem> data) {
        // A new adapter is built on every refresh, so no selection or expansion state carries over
        // between searches.
        BusCardSwitchRecyclerViewAdapter adapter = new BusCardSwitchRecyclerViewAdapter(getActivity());
        adapter.setShowTransferIn(true);
        adapter.updateCards(data, viewModel.cardsByIssuer);
        // The initial selection comes from viewModel.entrance.
        adapter.setSelectedIndex(viewModel.entrance);
        adapter.setOnItemClickListener((view, item, position) -> {
            onCardItemClick(data, adapter, view, item);
        });
        binding.bindBusCardSwitchList.setAdapter(adapter);
        binding.bindBusCardSwitchList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.notifyDataSetChanged();
        binding.bindBusCardSwitchList.setVisibility(View.VISIBLE);
        binding.cardSwitchListGroup.setVisibility(View.VISIBLE);
    }

    /**
     * bind viewModel.
     */
    public void bindSearchOperator() {
        if (searchOperator != null) {
            searchOperator.setViewModel(viewModel);
        }
    }

    /**
     * binding update.
     *
     * @param model model
     */
    public void updateViewModel(BindBusSwitchViewModel model) {
        this.viewModel = model;
        bindSearchOperator();
    }

    private void refreshCards(List<RecommandIssuerInfo> infos) {
        Map<String, ArrayList<SupportedTrafficCardListItem>> dataMap = searchOperator
                .getSearchResultMap(infos, searchText);
        reportSearchResult(searchText);
        // With no matches the empty layout appears only for non-blank text; a blank search hides
        // both the empty layout and the list.
        if (dataMap.isEmpty()) {
            LogC.info(TAG, "refresh dataSize is empty.");
            binding.bindBusCardlistLoadingLayout.setVisibility(View.GONE);
            showWhichLayout(StringUtil.isEmpty(searchText, true) ? View.GONE : View.VISIBLE, View.GONE);
            return;
        }

        final ArrayList<SupportedTrafficCardListItem> data = searchOperator
                .getAllSupportCards(dataMap, viewModel.issuerIdFrom3rdParty);

        binding.bindBusCardlistLoadingLayout.setVisibility(View.GONE);
        showWhichLayout(View.GONE, View.VISIBLE);
        showCardList(data);
    }

    /**
     * show which layout.
     */
    public void showWhichLayout(int showEmptyLayout, int showListLayout) {
        // The first argument sets the empty layout's visibility, and the second sets both the list
        // and its group container.
        LogC.info(TAG, "refresh showWhichLayout ");
        binding.bindBusSearchCardlistEmptyLayout.setVisibility(showEmptyLayout);
        binding.bindBusCardSwitchList.setVisibility(showListLayout);
        binding.cardSwitchListGroup.setVisibility(showListLayout);
    }

    /**
     * search edit text changed.
     *
     * @param text text
     */
    public void onSearchTextChanged(String text) {
        searchText = text;
        // The hot-city title and grid are visible only while the text is blank, e.g. "" shows them
        // and "sh" hides them.
        int index = StringUtil.isEmpty(text, true) ? View.VISIBLE : View.GONE;
        binding.tvHotCityTitle.setVisibility(index);
        binding.gvHotCityView.setVisibility(index);
        // Group priorities from an earlier group-head click are discarded before the new search.
        if (issuerPriorityMap != null) {
            issuerPriorityMap.clear();
        }
        cityFilter.filter(text);
    }

    public final void onCardItemClick(ArrayList<SupportedTrafficCardListItem> data,
                                      BusCardSwitchRecyclerViewAdapter adapter,
                                      View v, SupportedTrafficCardListItem busCardInfo) {
        // 组头处理
        if (busCardInfo == null) {
            LogC.info(TAG, "queryTrafficCardListFinished busCardInfo is null ");
            return;
        }
        // A group-head tap does not open a card: the group's cards from cardsByIssuer go to
        // clickOperator with a fresh priority map, and then the adapter reloads data to show the
        // change.
        if (busCardInfo.isGroupHead()) {
            issuerPriorityMap = new HashMap<>();
            clickOperator.setGroupHead(busCardInfo, issuerPriorityMap, data,
                    viewModel.cardsByIssuer.get(busCardInfo.getIssuerGroup()));
            adapter.setShowTransferIn(true);
            adapter.updateCards(data, viewModel.cardsByIssuer);
            adapter.notifyDataSetChanged();
            return;
        }
        clickOperator.setClickLocation("1");
        clickOperator.onItemClick(v, viewModel.isFromCoupon, busCardInfo, data);
    }

    public final void onHotCityClicked(View v) {
        // The tag is the city name that renderHotCities stored, and it is filtered exactly as if
        // it had been typed.
        if (v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            cityFilter.filter(tag);
        }
    }

    public final void renderHotCities(String[] cities) {
        // Old items are cleared before the early returns, so a null or empty array leaves the grid
        // empty.
        binding.gvHotCityView.removeAllViewsInLayout();
        if (cities == null || cities.length <= 0) {
            return;
        }

        // Without a context, for example after detach, nothing is inflated.
        if (getContext() == null) {
            return;
        }
        boolean isElderMode = ElderModeUtil.isElderModeActive();
        for (String city : cities) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.hot_city_card_item, null);
            TextView tvCityName = view.findViewById(R.id.tv_city_name);
            if (isElderMode) {
                // In elder mode the fixed item height gives way to wrap_content so larger text is
                // not clipped.
                ViewGroup.LayoutParams params =  tvCityName.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvCityName.setLayoutParams(params);
            }
            if (BaseActionBarUtil.isDarkTheme(getContext())) {
                tvCityName.setBackgroundResource(R.drawable.selector_hot_city_gv_item_dark);
            }
            tvCityName.setText(city);
            view.setTag(city);
            // Besides filtering, each tap is passed to the analytics click instrumentation.
            view.setOnClickListener(v -> {
                onHotCityClicked(v);
                ViewClickInstrumentation.clickOnView(v);
            });
            binding.gvHotCityView.addView(view);
        }
    }

    private void reportSearchResult(String searchResult) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("className", getClass().getSimpleName());
        map.put("module", "TransportationCard");
        map.put("result", searchResult);
        // Every refresh reports the current search text, blank included, under this class's simple
        // name.
        NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "", "", map);
    }

    public class CityFilter extends Filter {
        public static final int INITIAL_CAPACITY = 100;

        private CityFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Input is trimmed and lowercased with the default locale, e.g. "  BeiJing " becomes
            // "beijing", and stored in searchText before matching.
            String filterString = constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<RecommandIssuerInfo> filterList = new ArrayList<>(INITIAL_CAPACITY);
            searchText = filterString;
            for (int i = 0; i < recommandIssuers.size(); i++) {
                RecommandIssuerInfo recommandIssuerInfo = recommandIssuers.get(i);
                // A blank constraint skips every issuer, so a count of zero is published.
                if (StringUtil.isEmpty(filterString, true)) {
                    continue;
                }
                // An issuer matches when its spelling starts with the filter as written, or
                // case-insensitively, or when its area name contains the filter; e.g. spelling
                // "Beijing" with "bei" fails the first test and passes the second.
                if (recommandIssuerInfo.getAreaSpelling().startsWith(filterString)
                        || recommandIssuerInfo.getAreaSpelling().toLowerCase(Locale.getDefault()).startsWith(filterString)
                        || recommandIssuerInfo.getAreaName().contains(filterString)) {
                    filterList.add(recommandIssuerInfo);
                }
            }
            FilterResults filterResult = new FilterResults();
            filterResult.count = filterList.size();
            filterResult.values = filterList;
            return filterResult;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, and only a List payload leads to a
            // refresh.
            Object values = results.values;
            if (values instanceof List<?>) {
                @SuppressWarnings("unchecked") List<RecommandIssuerInfo> tempList = (List<RecommandIssuerInfo>) values;
                refreshCards(tempList);
            }
        }
    }
}
