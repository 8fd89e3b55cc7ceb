/*
 * Lets the user search transport cities and their ride codes by pinyin prefix, Chinese name or
 * code card name, and shows a tappable hot-city panel while the query is empty. initData starts
 * three asynchronous queries: the city list, the hot cities and the opened ride codes. Their
 * callbacks fill cityList and realCodeList, build the hot panel, and pass opened codes to the
 * adapter. Each query change goes to CityFilter, which runs matchCities and matchRealCodes through
 * the shared matched lists and count fields. It returns each matched city followed by its real
 * codes. publishResults then drops any result that is not for activeQuery and shows the rest
 * through showCityResults.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.ridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.databinding.RideCodeSearchBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeCityAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 乘车码城市搜索界面
 */
public class RideCodeSearchActivity extends DataBindingActivity<RideCodeSearchBinding>
    implements QueryHotCityCallback, QueryRideCodeCitysCallback, SearchView.OnQueryTextListener,
    QueryOpenedRideCodeCallback, View.OnClickListener {
    // city adapter
    private RideCodeCityAdapter cityAdapter;

    /**
     * Every known city, replaced only by a non-empty result in onCitiesQueried, and read on the
     * filter thread.
     */
    private List<RideCodeInfoItem> cityList = new ArrayList<>(8);
    /**
     * Real ride code entries from the local database, loaded only after a non-empty city list has
     * arrived.
     */
    private List<RideCodeInfoItem> realCodeList = new ArrayList<>(8);

    // 具备匹配的城市实体真码信息列表: 字母开头/中文城市名或真码名称
    private List<RideCodeInfoItem> matchedCityList = new ArrayList<>(4);
    /**
     * Real codes matching the current query, rebuilt on every filter pass together with
     * matchedCityList.
     */
    private List<RideCodeInfoItem> matchedRealCodeList = new ArrayList<>(4);

    /**
     * Set from each query change, and read by performFiltering only to decide whether to adopt the
     * filtered text.
     */
    private String searchText;

    /**
     * Sizes of the lists above, cached at the start of each filter pass; the loops in matchCities
     * and matchRealCodes run to these bounds rather than to the list sizes.
     */
    private int cityCount;
    private int matchedCityCount;
    private int realCodeCount;
    private int matchedRealCodeCount;

    /**
     * Created in initData; it stays null before that, which is why callers check it.
     */
    private Filter filter;

    // Last query handed to the filter on the UI thread; results for any other query are dropped.
    private String activeQuery;

    /**
     * Hot city views carry the city's pinyin name as their tag, so a tap filters by that name, and
     * isMatch then matches it as a pinyin prefix.
     */
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A hot city whose code was not found in cityList has no tag, so tapping it does
            // nothing.
            Object object = view.getTag();
            if (object instanceof String) {
                String city = (String) object;
                // Updated before filtering so that publishResults accepts this result and drops
                // any later-arriving result for typed text.
                activeQuery = city;
                if (filter != null) {
                    filter.filter(city);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        binding.actionbarView.clearFocus();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        binding.actionbarView.clearFocus();
    }

    /**
     * Releases the adapter's drawables; this assumes initData has run, because cityAdapter is
     * created there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cityAdapter.clearDrawables();
        binding.actionbarView.clearFocus();
    }

    @Override
    public int getContentLayout() {
        return R.layout.ride_code_search;
    }

    @Override
    public void setBinding(RideCodeSearchBinding binding) {
    }

    /**
     * Hides the platform action bar, wires the custom search bar's query and click events to this
     * activity, and sets up the filter and adapter before the asynchronous data queries start.
     */
    @Override
    public void initData() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
        binding.actionbarView.setBackgroud(this);
        binding.actionbarView.showSearch();
        binding.actionbarView.setSearchListener(this);
        binding.actionbarView.setClickListener(this);
        filter = new CityFilter();
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        this.cityAdapter = new RideCodeCityAdapter(this, BR.busCode, binding.recyclerView);
        cityAdapter.setShowArrow(false);
        binding.recyclerView.setAdapter(cityAdapter);

        // 查询城市、热门城市和已开通乘车码信息
        rideCodeOperate.getCitys(this);
        // Hot cities are resolved against cityList, so their callback needs the city list to have
        // arrived first.
        rideCodeOperate.getHotCitys(this);
        rideCodeOperate.getOpenedRideCodes(this);
    }

    @Override
    public void onCitiesQueried(int resultCode, List<RideCodeInfoItem> infoList) {
        if (isFinishing()) {
            return;
        }
        // An empty result keeps the previous lists, and then realCodeList is not loaded either.
        if (!infoList.isEmpty()) {
            this.cityList = infoList;
            // Real codes are read from the local database, not from the callback, each time the
            // city list is refreshed.
            RideCodeDataOperator ridecodeOpt = new RideCodeDataOperator(this.getApplicationContext());
            realCodeList = ridecodeOpt.queryRideCodeInfos(true);
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the matched lists and counts are written off the UI thread.
     */
    class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // The query is trimmed and lower-cased, so "  Bei " becomes "bei" before matching.
            String filterSequence = charSequence.toString().trim().toLowerCase(Locale.getDefault());
            List<RideCodeInfoItem> filterList = new ArrayList<>(8);
            // Counts are taken fresh, so a city list that has been swapped in since the last pass
            // is picked up.
            cityCount = cityList.size();
            realCodeCount = realCodeList.size();
            matchedRealCodeList.clear();
            matchedCityList.clear();
            // searchText takes the filtered text only when it is blank; this happens for a
            // hot-city tap made before anything has been typed.
            if (StringUtil.isEmpty(searchText, true)) {
                LogC.i("RideCodeSearchActivity", "filter searchText is null");
                searchText = filterSequence;
            } else {
                LogC.i("RideCodeSearchActivity", "RideCodeSearchActivityfilter searchText is not null");
            }
            matchCities(filterSequence);
            // Relies on RideCodeInfoItem's natural ordering; only the cities are sorted, and their
            // real codes keep their database order.
            Collections.sort(matchedCityList);
            // Flattens the results into a grouped list. For example, cities A (code 1) and B (code
            // 2) with real codes r1 and r2 (both code 1) give [A, r1, r2, B].
            for (int i = 0; i < matchedCityCount; i++) {
                RideCodeInfoItem city = matchedCityList.get(i);
                filterList.add(city);
                for (int j = 0; j < matchedRealCodeCount; j++) {
                    RideCodeInfoItem realCode = matchedRealCodeList.get(j);
                    if (TextUtils.equals(city.getCityCode(), realCode.getCityCode())) {
                        filterList.add(realCode);
                    }
                }
            }
            LogC.i("RideCodeSearchActivity", "filter all size: " + filterList.size());
            FilterResults filterResults = new Filter.FilterResults();
            filterResults.count = filterList.size();
            filterResults.values = filterList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Stale results are dropped. For example, typing "b" and then "be" quickly can finish
            // the "b" pass last, and it is ignored because activeQuery is "be".
            if (!TextUtils.equals(charSequence, activeQuery)) {
                return;
            }
            if (filterResults.values instanceof List) {
                showCityResults((List<RideCodeInfoItem>) filterResults.values);
            }
        }
    }

    /**
     * Blank text brings the hot panel back and hides both the results and the empty view without
     * filtering; any other text hides the hot panel and starts an asynchronous filter.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        searchText = s;
        activeQuery = s;
        if (StringUtil.isEmpty(s, true)) {
            binding.hotLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.GONE);
        } else {
            binding.hotLayout.setVisibility(View.GONE);
            if (filter != null) {
                filter.filter(s);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Null or empty results show the empty-state layout; otherwise the adapter receives the
     * grouped list.
     */
    private void showCityResults(List<RideCodeInfoItem> filterList) {
        if (filterList == null || filterList.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.hotLayout.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.hotLayout.setVisibility(View.GONE);
            cityAdapter.setDisplayCitys(filterList);
        }
    }

    /**
     * Opened codes are only passed to the adapter, which uses them when it displays items; an
     * empty result leaves its earlier state unchanged.
     */
    @Override
    public void onOpenedRideCodesQueried(int resultCode, List<RideCodeInfoItem> infoList) {
        if (isFinishing()) {
            return;
        }
        if (!infoList.isEmpty()) {
            if (cityAdapter != null) {
                cityAdapter.setOpenedCodes(infoList);
            }
        }
    }

    /**
     * Builds one inflated card per hot city code in the order it is given, and hides the panel if
     * there are no codes or the city list is still empty.
     */
    @Override
    public void onHotCitiesQueried(String[] cities) {
        if (isFinishing()) {
            return;
        }
        if ((cities == null) || (cities.length <= 0) || (cityList.isEmpty())) {
            binding.hotLayout.setVisibility(View.GONE);
            return;
        } else {
            LinearLayout hotLayout = binding.hotLayout;
            hotLayout.setVisibility(View.VISIBLE);
            // 清空初始化view
            binding.gvHotCityView.removeAllViews();
            // 动态添加热门城市view
            for (String cityCode : cities) {
                // Inflated with a null parent, so layout parameters from the item's root are not
                // applied until addView.
                View convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.hot_city_card_item, null);
                TextView cityName = convertView.findViewById(R.id.tv_city_name);
                // Linear search by city code; a code with no match leaves a card with no name and
                // no tag.
                for (RideCodeInfoItem cityEntity : cityList) {
                    if (cityCode.equals(cityEntity.getCityCode())) {
                        cityName.setText(cityEntity.getCityName());
                        convertView.setTag(cityEntity.getCityPinyinName());
                        break;
                    }
                }
                convertView.setOnClickListener(cityClickListener);
                binding.gvHotCityView.addView(convertView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within the helper's window are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    /**
     * First collects cities whose pinyin or name matches, then real codes whose city fields or
     * card name match, and then lets matchRealCodes widen both sets.
     */
    private void matchCities(String simpleQuery) {
        // 匹配得到包含查询字符串的卡城市列表
        for (int i = 0; i < cityCount; i++) {
            RideCodeInfoItem rideCity = cityList.get(i);
            // A blank query matches nothing, so the lists stay empty and the result is empty.
            if (!StringUtil.isEmpty(simpleQuery, true)) {
                if (isMatch(rideCity, simpleQuery) && !matchedCityList.contains(rideCity)) {
                    matchedCityList.add(rideCity);
                }
            }
        }
        // 匹配得到包含查询字符串的融合真码信息列表
        for (int i = 0; i < realCodeCount; i++) {
            RideCodeInfoItem realCityCard = realCodeList.get(i);
            if (!StringUtil.isEmpty(simpleQuery, true)) {
                if (!matchedRealCodeList.contains(realCityCard)) {
                    // Real codes can also match on card name. The lower-cased query is compared
                    // as-is, so a card name containing upper-case Latin letters does not match
                    // them.
                    if ((isMatch(realCityCard, simpleQuery)) || (realCityCard.getCardName().contains((simpleQuery)))
                        || (realCityCard.getCardName().startsWith(simpleQuery))) {
                        matchedRealCodeList.add(realCityCard);
                    }
                }
            }
        }
        // 更新匹配得到的结果数量
        matchedCityCount = matchedCityList.size();
        matchedRealCodeCount = matchedRealCodeList.size();
        // 匹配城市实体真码信息列表
        matchRealCodes();
    }

    /**
     * Makes the two matched sets close over each other. For example, a real code matched only by
     * card name "X" with city code 100 pulls in city 100, and city 100 then pulls in every real
     * code with code 100.
     */
    private void matchRealCodes() {
        // 通过匹配得到的真码信息列表, 遍历获得具备匹配的城市实体信息
        if (matchedRealCodeCount > 0) {
            for (int j = 0; j < matchedRealCodeCount; j++) {
                RideCodeInfoItem realCity = matchedRealCodeList.get(j);
                // 添加关联城市信息
                for (int i = 0; i < cityCount; i++) {
                    RideCodeInfoItem curCity = cityList.get(i);
                    // Real codes are linked to cities only by equal city code; contains() keeps
                    // each city from being added more than once.
                    if (realCity.getCityCode().equals(curCity.getCityCode())) {
                        if (!matchedCityList.contains(curCity)) {
                            matchedCityList.add(cityList.get(i));
                        }
                    }
                }
            }
            // 更新匹配得到的城市数量
            matchedCityCount = matchedCityList.size();
        }
        // 通过匹配到的城市实体信息列表, 遍历获得关联的所有真码信息
        if (matchedCityCount > 0) {
            for (int i = 0; i < matchedCityCount; i++) {
                RideCodeInfoItem cityEntity = matchedCityList.get(i);
                // 添加相关真码信息
                for (int j = 0; j < realCodeCount; j++) {
                    RideCodeInfoItem corrRealCode = realCodeList.get(j);
                    // This second pass runs over all real codes, not only the matched ones, so
                    // every code of a matched city is shown under it.
                    if (cityEntity.getCityCode().equals(corrRealCode.getCityCode())) {
                        if (!matchedRealCodeList.contains(corrRealCode)) {
                            matchedRealCodeList.add(corrRealCode);
                        }
                    }
                }
            }
            // 更新匹配得到的真码数量
            matchedRealCodeCount = matchedRealCodeList.size();
            LogC.i("RideCodeSearchActivity", "filter real codes: " + matchedRealCodeCount);
        }
    }

    /**
     * A city matches when its pinyin starts with the lower-cased query (for example "bei" matches
     * "beijing") or its Chinese name contains the query.
     */
    private boolean isMatch(RideCodeInfoItem rideCity, String simpleQuery) {
        if (rideCity == null || TextUtils.isEmpty(simpleQuery)) {
            return false;
        }
        return rideCity.getCityPinyinName().startsWith(simpleQuery.toLowerCase(Locale.getDefault()))
            || rideCity.getCityName().contains(simpleQuery) || rideCity.getCityName()
            .startsWith(simpleQuery);
    }
}
