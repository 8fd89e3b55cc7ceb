/*
 * Searches ride-code cities by typed text. initData hides the action bar, shows the search box,
 * sets up the recycler adapter and starts three async queries, for hot cities, all cities and
 * opened ride codes. All cities go to the adapter through setRideCodes, while opened ride codes
 * become cityList, the data the search runs over. Each query change toggles the hot-city layout
 * and runs CityFilter: android.widget.Filter matches on a worker thread and publishes on the UI
 * thread to showCityList, which switches between the empty view and the list.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.base.ridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeCityAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.databinding.RideCodeSearchBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RideCodeSearchActivity extends DataBindingActivity
        implements QueryHotCityCallback, QueryRideCodeCitysCallback, SearchView.OnQueryTextListener,QueryOpenedRideCodeCallback {
    /**
     * Latest query text, written by onQueryTextChange and, when blank, by performFiltering.
     */
    private String searchText;
    private RideCodeCityAdapter cityAdapter;
    /**
     * Volatile because the query callback writes it and the filter's worker thread reads it.
     */
    private volatile List<RideCodeInfoItem> cityList;
    private Filter cityFilter;

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_search;
    }

    @Override
    public void initViews(ViewDataBinding viewDataBinding) {
        initBinding((RideCodeSearchBinding) viewDataBinding);
    }


    @Override
    public void initData() {
        if (mActionBar != null) {
            mActionBar.hide();
        }

        cityFilter = new CityFilter();
        // The action bar view carries the back button and the search box.
        ((RideCodeSearchBinding) binding).actionbarView.showSearch();
        ((RideCodeSearchBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is given the recycler view and the binding variable id it uses for each
        // item.
        cityAdapter = new RideCodeCityAdapter(this, BR.item,((RideCodeSearchBinding) binding).recyclerView);
        ((RideCodeSearchBinding) binding).recyclerView.setAdapter(cityAdapter);
        ((RideCodeSearchBinding) binding).actionbarView.setSearchListener(this);

        // Results come back through the three callback methods below, not in order.
        operateLogic.getHotCitys(this);
        operateLogic.getCitys(this);
        operateLogic.getOpenedRideCodes(this);
    }

    public void initBinding(RideCodeSearchBinding viewDataBinding) {

    }

    /**
     * Takes a View so it can act as a click handler; it only closes the screen.
     */
    public void onCloseButtonClick(View view) {
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to SearchView; matching happens on each text
        // change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchText = s;
        // An empty query brings back the hot-city layout; any text hides it.
        if (StringUtil.isEmpty(s, true)) {
            ((RideCodeSearchBinding) binding).hotLayout.setVisibility(View.VISIBLE);
        } else {
            ((RideCodeSearchBinding) binding).hotLayout.setVisibility(View.GONE);
        }

        if (cityFilter !=null) {
            // Filtering is async; the results reach showCityList through publishResults.
            cityFilter.filter(s);
        }
        return true;
    }

    private void showCityList(List<RideCodeInfoItem> cityList) {
        // Null or empty results hide the list and the hot cities and show the empty layout.
        if (cityList == null || cityList.isEmpty()) {
            ((RideCodeSearchBinding) binding).recyclerView.setVisibility(View.GONE);
            ((RideCodeSearchBinding) binding).hotLayout.setVisibility(View.GONE);
            ((RideCodeSearchBinding) binding).emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (cityAdapter != null) {
                cityAdapter.setDatas(cityList);
            }
            ((RideCodeSearchBinding) binding).emptyLayout.setVisibility(View.GONE);
            ((RideCodeSearchBinding) binding).recyclerView.setVisibility(View.VISIBLE);
            ((RideCodeSearchBinding) binding).hotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOpenedRideCodesQueried(int resultCode,List<RideCodeInfoItem> rideCodeList){
        if (isFinishing()) {
            return;
        }

        // An empty result keeps the previous cityList.
        if (!rideCodeList.isEmpty()) {
            cityList = rideCodeList;
        }
    }

    @Override
    public void onCitiesQueried(int resultCode,List<RideCodeInfoItem> rideCodeList){
        if (isFinishing()) {
            return;
        }

        // An empty city list leaves the adapter's ride codes unchanged.
        if (!rideCodeList.isEmpty()) {
            if (cityAdapter!=null){
                cityAdapter.setRideCodes(rideCodeList);
            }
        }

    }

    @Override
    public void onHotCitiesQueried(String[] cityNames){
    }

    class CityFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Trimmed and lowercased in the default locale, e.g. " Shen " becomes "shen".
            final String filterText = constraint.toString().trim().toLowerCase(Locale.getDefault());
            final List<RideCodeInfoItem> filterList = new ArrayList<>(8);
            // Local copy so the loop reads one list even if the callback replaces cityList
            // meanwhile.
            final List<RideCodeInfoItem> cities = cityList;
            int len = (cities == null) ? 0 : cities.size();
            // searchText is filled from the filter text only when it is blank.
            if(StringUtil.isEmpty(searchText, true)){
                LogC.i("RideCodeSearchActivity"," searchText is null");
                searchText = filterText;
            }else {
                LogC.i("RideCodeSearchActivity","RideCodeSearchActivity searchText is not null");
            }
            LogC.i("RideCodeSearchActivity","refresh searchText = "+searchText +",citySize = "+len);

            for (int i = 0; i < len; i++) {
                RideCodeInfoItem rideCode = cities.get(i);
                // A city matches if its pinyin starts with the text as is or lowercased, or its
                // name contains it; "shen" matches pinyin "Shenzhen" via the lowercase check, and
                // blank text matches nothing.
                if (!StringUtil.isEmpty(filterText, true)
                        && (rideCode.getAreaNamePinYin().startsWith(filterText) || rideCode.getAreaNamePinYin().toLowerCase(Locale.getDefault()).startsWith(filterText)
                        || rideCode.getCityName().contains(filterText))) {
                    filterList.add(rideCode);
                }
            }

            FilterResults results = new FilterResults();
            results.count = filterList.size();
            results.values = filterList;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The instanceof check guards the unchecked cast to a list of items.
            if (results.values instanceof List) {
                showCityList((List) results.values);
            }
        }
    }
}
