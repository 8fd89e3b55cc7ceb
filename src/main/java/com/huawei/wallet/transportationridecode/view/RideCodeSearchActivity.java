/*
 * Lets the user search ride-code cities and apply for a ride code. initData wires the search bar,
 * result list and click listeners, then asks operateLogic for the city list and the hot-city list;
 * onHotCityResult stores the city and code lists and builds clickable hot-city tags. Typing or
 * tapping a tag runs CityFilter, which rebuilds the shared matched lists through filterItems,
 * matchesItem and refineMatches and returns each matched city followed by its codes.
 * publishResults shows them only if that query is still the active one. Applying for a code may
 * first go through real-name auth, which finishes in onActivityResult.
 */
package com.huawei.wallet.transportationridecode.view;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.callback.ItemApplyRideCodeClickListener;
import com.huawei.wallet.transportationridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.transportationridecode.databinding.RideCodeSearchBinding;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeCityAdapter;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RideCodeSearchActivity extends DataBindingActivity<RideCodeSearchBinding> implements
    QueryHotCityCallback, SearchView.OnQueryTextListener, QueryOpenedRideCodeCallback, View.OnClickListener,
    ItemApplyRideCodeClickListener {
    public static final String TAG = "RideCodeSearchActivity";

    /**
     * Cap on hot-city tags shown when the list is limited; see onHotCityResult.
     */
    public static final int MAX_HOT_CITY_COUNT = 5;

    public RideCodeCityAdapter cityAdapter;

    public Filter cityFilter;

    /**
     * Code the user tapped to apply for; kept so onActivityResult can open it once real-name auth
     * returns with request code 100.
     */
    public RideCodeInfoItem selectedItem;

    /**
     * Full city and code lists, replaced by onHotCityResult and read by the filter and onRestart.
     */
    public List<RideCodeInfoItem> cityItems = new ArrayList<>(8);

    public List<RideCodeInfoItem> codeItems = new ArrayList<>(8);

    /**
     * Working lists that each CityFilter run rebuilds: performFiltering clears them first, then
     * filterItems and refineMatches fill them.
     */
    public List<RideCodeInfoItem> matchedCities = new ArrayList<>(4);

    public List<RideCodeInfoItem> matchedCodes = new ArrayList<>(4);

    /**
     * Maps a city code to the search text that matched an item of that city by its initials in
     * matchesItem; filterItems uses it to add cities reached only through a code's initials.
     */
    public Map<String, String> cityLetterMap = new HashMap<>();

    /**
     * Cached sizes of matchedCities and matchedCodes, refreshed by filterItems and refineMatches;
     * the loops in performFiltering and refineMatches are bounded by these values.
     */
    public int matchedCityCount;

    public int matchedCodeCount;

    /**
     * Sizes of cityItems and codeItems, taken at the start of performFiltering.
     */
    public int cityCount;

    public int codeCount;

    /**
     * Latest text from the search bar; performFiltering fills it from the constraint when it is
     * blank.
     */
    public String searchText;

    // Last query handed to the filter on the UI thread; results for any other query are dropped.
    public String activeQuery;

    /**
     * Hot-city tags carry the city's pinyin as their tag, so a tap filters as if that pinyin had
     * been typed; activeQuery is set first so publishResults accepts the result.
     */
    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (view.getTag() instanceof String) {
                String text = (String) view.getTag();
                activeQuery = text;
                if (cityFilter != null) {
                    cityFilter.filter(text);
                }
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    @Override
    public void onBindingCreated(RideCodeSearchBinding binding) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_search;
    }

    /**
     * Takes the full city and code lists plus the hot-city codes. If any of them is null or empty,
     * the stored lists stay unchanged and showCityList with an empty list falls back to the hot
     * layout.
     */
    @Override
    public void onHotCityResult(List<RideCodeInfoItem> cityItems,
                                List<RideCodeInfoItem> codeItems, String[] hotCityNames) {
        if (isFinishing()) {
            return;
        }

        if (hotCityNames == null
            || hotCityNames.length == 0
            || ListUtils.isEmpty(cityItems)
            || ListUtils.isEmpty(codeItems)) {
            showCityList(new ArrayList<RideCodeInfoItem>(0));
            return;
        }

        this.cityItems = cityItems;
        this.codeItems = codeItems;
        binding.emptyLayout.setVisibility(View.VISIBLE);

        // Cleared first so that a repeated callback does not add the tags twice.
        binding.gvHotCityView.removeAllViews();
        List<String> matchedCityNames = new ArrayList<>(hotCityNames.length);

        int hotCityCount = hotCityNames.length;
        int cityCount = this.cityItems.size();
        // The limit applies only when operateLogic does not ask for all hot cities and more than
        // five codes arrive. Example: with 8 codes and the limit on, the first five that exist in
        // cityItems get tags and the rest are skipped; with 4 codes every match gets a tag.
        boolean isDomestic = !operateLogic.isShowAllHotCity() && hotCityCount > MAX_HOT_CITY_COUNT;
        for (int i = 0; i < hotCityCount; i++) {
            for (int j = 0; j < cityCount; j++) {
                // Hot-city entries are compared with city codes. An entry with no matching city is
                // neither counted nor shown, and break stops at the first matching city.
                if (TextUtils.equals(hotCityNames[i], this.cityItems.get(j).getCityCode())) {
                    matchedCityNames.add(hotCityNames[i]);
                    // 本地只显示5个热门城市
                    if ((isDomestic && matchedCityNames.size() <= MAX_HOT_CITY_COUNT)
                        || !isDomestic) {
                        addCityView(this.cityItems.get(j));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Inflates one hot-city tag into the hot-city grid, swapping its background in dark theme; the
     * pinyin tag is what tagClickListener reads.
     */
    public final void addCityView(RideCodeInfoItem item) {
        View view = LayoutInflater.from(mContext).inflate(
            com.huawei.wallet.transportationcard.R.layout.hot_city_card_item, null);
        TextView cityNameTextView = view
            .findViewById(com.huawei.wallet.transportationcard.R.id.tv_city_name);
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            cityNameTextView.setBackgroundResource(
                com.huawei.wallet.transportationcard.R.drawable.selector_hot_city_gv_item_dark);
        }
        cityNameTextView.setText(item.getCityName());
        view.setTag(item.getPinyin());
        view.setOnClickListener(tagClickListener);
        binding.gvHotCityView.addView(view);
    }

    @Override
    public void onApplyRideCodeClick(int position, RideCodeInfoItem codeInfo) {
        // A null item is only logged. Otherwise the item is remembered and either real-name auth
        // starts with request code 100 or the code opens at once; the operation log is sent in
        // both cases with the item's letters and whether it needs auth.
        if (codeInfo == null) {
            LogC.info(TAG, "applyRideCode codeInfo empty position: " + position);
            return;
        }
        selectedItem = codeInfo;
        if (AccountComonUtil.needRealNameAuth()) {
            AccountComonUtil.startRealNameAuth(this, null,
                100);
        } else {
            RideCommonUtil.openRideCodeItem(this, selectedItem);
            RideCommonUtil.afterApplyRideCode(this);
        }
        RideCommonUtil
            .reportOperationLog("RideCode_001", "RideCode_001001",
                selectedItem.getLetters(),
                "0",
                "RideCodeSearchActivity apply ridecode click need auth: "
                    + selectedItem.isNeedAuth(),
                "0");
    }

    @Override
    public void onOpenedRideCodesQueried(int code, List<RideCodeInfoItem> activeCodes) {
        if (isFinishing()) {
            return;
        }
        // Marks cities whose ride codes are already opened; skipped when the activity is finishing
        // or the list is empty.
        if (!activeCodes.isEmpty() && cityAdapter != null) {
            // 设置已开通城市
            cityAdapter.setActiveRideList(activeCodes, true);
        }
    }

    @Override
    public void initData() {
        // cityFilter and cityAdapter are created before the queries start, because the callbacks
        // and the filter use them. Item clicks in the result list start disabled.
        if (null != mActionBar) {
            mActionBar.hide();
        }
        binding.actionbarView.showSearch();
        binding.actionbarView.setSearchListener(this);
        binding.actionbarView.setClickListener(this);
        cityFilter = new CityFilter();

        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        cityAdapter = new RideCodeCityAdapter(this, BR.item,
            binding.recyclerView);
        cityAdapter.setClickListener(this);
        cityAdapter.setItemsEnabled(false);
        binding.recyclerView.setAdapter(cityAdapter);
        // Hot layout height is 80% of the screen height minus the status bar; for example a 2400
        // px screen with a 100 px status bar gives 1840 px.
        binding.hotLayout.getLayoutParams().height =
            (int) ((ScreenUtil.getScreenHeight(this) - com.huawei.wallet.util.SystemBarUtils.getStatusBarHeight(this))
                * 0.8F);

        UiUtil.adaptLayout(binding.rootLayout);
        operateLogic.queryCityList(this);
        operateLogic.queryHotCityList(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reports auth success, but only request code 100 with a remembered item
        // opens the code. Results that are not OK report failure only for request codes 100 and
        // 200.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            RideCommonUtil.reportChildAccountAuthDialog(this, "success");
            // 实名之后接卡
            if (requestCode == 100 && selectedItem != null) {
                RideCommonUtil.openRideCodeItem(this, selectedItem);
                RideCommonUtil.afterApplyRideCode(this);
            }
        } else {
            if (requestCode == 100
                || requestCode == 200) {
                RideCommonUtil.reportChildAccountAuthDialog(this, "fail");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        binding.actionbarView.clearFocus();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap on the same view id is ignored but still reported to instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the payment context before the base activity's onCreate runs.
        PayCommonContext.getInstance().initContext(BaseCommonContext.getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.actionbarView.clearFocus();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // activeQuery is updated in both branches, so a filter result still pending for older text
        // is dropped. Blank text skips filtering: results and the hot layout are hidden, and the
        // empty layout shows only if hot-city tags exist.
        searchText = newText;
        activeQuery = newText;
        if (StringUtil.isEmpty(newText, true)) {
            binding.emptyLayout
                .setVisibility(
                    binding.gvHotCityView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            // 搜索结果列表不显示
            binding.recyclerView.setVisibility(View.GONE);
            binding.hotLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            if (cityFilter != null) {
                cityFilter.filter(newText);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false, leaving submit to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    private void showCityList(List<RideCodeInfoItem> cityItems) {
        // An empty list falls back to the hot-city layout; otherwise the results replace it.
        if (ListUtils.isEmpty(cityItems)) {
            // 搜索结果列表不显示
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.GONE);
            binding.hotLayout.setVisibility(View.VISIBLE);
        } else {
            binding.hotLayout.setVisibility(View.GONE);
            // 搜索结果列表显示
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            // 更新搜索结果列表
            cityAdapter.setDisplayCitys(cityItems);
        }
    }

    @Override
    public void onRestart() {
        // Refreshes opened state on return to this screen, since a code may have been opened
        // meanwhile.
        super.onRestart();
        binding.actionbarView.clearFocus();
        List<RideCodeInfoItem> openCitys = RideCommonUtil.getOpenedRideCodes(this, codeItems);
        if (cityAdapter != null) {
            cityAdapter.setActiveRideList(openCitys, true);
        }
    }

    public class CityFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs on the worker thread of android.widget.Filter. Matching uses the trimmed,
            // lowercased constraint.
            String search = constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<RideCodeInfoItem> matchedLists = new ArrayList<>(8);
            cityCount = cityItems.size();
            codeCount = codeItems.size();
            // 初始化清空匹配数据
            matchedCodes.clear();
            matchedCities.clear();
            cityLetterMap.clear();
            // If the search bar text is blank, for example after a tag tap before any typing, the
            // normalized constraint is stored as searchText.
            if (StringUtil.isEmpty(searchText, true)) {
                LogC.info(TAG, "filter searchText is null");
                searchText = search;
            } else {
                LogC.info(TAG, TAG + "filter searchText is not null");
            }
            filterItems(search);

            // 排序
            Collections.sort(matchedCities);
            // 组合城市及城市为前缀的真实RideCodeInfoItem
            for (int i = 0; i < matchedCityCount; i++) {
                // Each city is followed by its matched codes. Example: city A with codes a1 and a2
                // and city B with b1 give [A, a1, a2, B, b1].
                RideCodeInfoItem city = matchedCities.get(i);
                matchedLists.add(city);
                for (int j = 0; j < matchedCodeCount; j++) {
                    RideCodeInfoItem code = matchedCodes.get(j);
                    if (TextUtils.equals(city.getCityCode(), code.getCityCode())) {
                        matchedLists.add(code);
                    }
                }
            }
            LogC.info(TAG, "filter all size: " + matchedLists.size());
            FilterResults results = new FilterResults();
            results.count = matchedLists.size();
            results.values = matchedLists;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; a result whose constraint differs from activeQuery belongs to
            // superseded text and is dropped.
            if (!TextUtils.equals(constraint, activeQuery)) {
                return;
            }
            Object obj = results.values;
            if (obj instanceof List<?>) {
                showCityList(((List<RideCodeInfoItem>) obj));
            }
        }
    }

    // 为匹配的乘车码补充所属城市，再为匹配的城市补充其乘车码
    public final void refineMatches() {
        // Closes matches in both directions. Example: if a search matches only the card name of
        // code c1 of city S, the first pass adds S and the second adds every other code of S. Each
        // pass refreshes its count.
        if (matchedCodeCount > 0) {
            for (int i = 0; i < matchedCodeCount; i++) {
                RideCodeInfoItem code = matchedCodes.get(i);
                for (int j = 0; j < cityCount; j++) {
                    RideCodeInfoItem city = cityItems.get(j);
                    if (code.getCityCode()
                        .equals(city.getCityCode())
                        && !matchedCities.contains(city)) {
                        matchedCities.add(cityItems.get(j));
                    }
                }
            }
            matchedCityCount = matchedCities.size();
        }
        if (matchedCityCount > 0) {
            for (int i = 0; i < matchedCityCount; i++) {
                RideCodeInfoItem city = matchedCities.get(i);
                for (int j = 0; j < codeCount; j++) {
                    RideCodeInfoItem code = codeItems.get(j);
                    if (city.getCityCode()
                        .equals(code.getCityCode())
                        && !matchedCodes.contains(code)) {
                        matchedCodes.add(code);
                    }
                }
            }
            matchedCodeCount = matchedCodes.size();
            LogC.info("RideCodeSearchActivity", "filter real codes: " + matchedCodeCount);
        }
    }

    public final void filterItems(String search) {
        // 过滤搜索匹配的卡
        for (int i = 0; i < codeCount; i++) {
            // A blank search matches no codes, and codes already matched are skipped. A code
            // matches on its letters, pinyin or city name through matchesItem, or when its card
            // name contains the search.
            RideCodeInfoItem code = codeItems.get(i);
            boolean isEmptySearch = StringUtil.isEmpty(search, true);
            if (isEmptySearch || matchedCodes.contains(code)) {
                continue;
            }
            if (matchesItem(code, search) || code.getCardName().contains(search)
                || code.getCardName().startsWith(search)) {
                matchedCodes.add(code);
            }
        }
        // 过滤搜索匹配的城市(城市名和拼音缩写)
        for (int i = 0; i < cityCount; i++) {
            RideCodeInfoItem city = cityItems.get(i);
            boolean isEmptySearch = StringUtil.isEmpty(search, true);
            if (!isEmptySearch && matchesItem(city, search) && !matchedCities.contains(city)) {
                matchedCities.add(city);
            }
            // 将城市首字母缩写匹配出来的city加入到matchedCities
            if (TextUtils.equals(cityLetterMap.get(city.getCityCode()), search) && !matchedCities
                .contains(city)) {
                LogC.info("RideCodeSearchActivity", "getMatchData first city letter");
                matchedCities.add(city);
            }
        }
        matchedCityCount = matchedCities.size();
        matchedCodeCount = matchedCodes.size();
        refineMatches();
    }

    public final boolean matchesItem(RideCodeInfoItem farecardItem, String search) {
        // A null item or an empty search never matches.
        if (farecardItem == null || TextUtils.isEmpty(search)) {
            return false;
        }
        if (!TextUtils.isEmpty(farecardItem.getLetters())) {
            // An initials prefix counts, including the whole initials, compared
            // case-insensitively. With initials "BJ", both "b" and "bj" match here.
            boolean isLetterMatch = (farecardItem
                .getLetters()
                .toLowerCase(Locale.getDefault()).startsWith(
                    search.toLowerCase(Locale.getDefault())));
            // Recording the city code lets filterItems pull in the city even when only one of its
            // codes matched by initials.
            if (isLetterMatch) {
                cityLetterMap.put(farecardItem.getCityCode(), search);
            }
            if (isLetterMatch) {
                return true;
            }
        }
        // Otherwise a case-insensitive pinyin prefix matches, as does a city name containing the
        // search, which is compared case-sensitively.
        return farecardItem.getPinyin().toLowerCase(Locale.getDefault()).startsWith(
            search.toLowerCase(Locale.getDefault()))
            || (farecardItem.getCityName().contains(search))
            || farecardItem.getCityName().startsWith(search);
    }
}
