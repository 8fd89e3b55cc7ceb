/*
 * Lets the user pick a city for the weather feature by typing its name. Each text change with
 * non-empty text and a network connection starts a server search on the thread pool, and the reply
 * is posted back to the UI thread, where stale replies are dropped and the shared cityList is
 * refilled for LifeCityAdapter. Tapping a row stores the chosen city, its code and an updated
 * history in the "life_weather" preferences, encrypted through CommonAegisAESManager, then sets
 * result code 101 and closes. searchText ties the latest query to replies that arrive later.
 */
package com.huawei.wallet.usercenter.main.life.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeSearchCityByNameBean;
import com.huawei.wallet.usercenter.main.life.server.LifeServer;
import com.huawei.wallet.usercenter.main.life.server.response.LifeSearchCityByNameResponse;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class LifeCitySearchActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "LifeCitySearchActivity";
    private ImageView closeButton;
    private LifeCityAdapter cityAdapter;

    private HwSearchView searchView;
    private TextView allCityText;
    private ListView resultList;
    private LinearLayout noMatchLayout;
    private LinearLayout progressBarLayout;
    /**
     * The same instance is given to the adapter; refreshCityAdapter clears it in place rather than
     * replacing it, so the adapter keeps seeing the current contents.
     */
    private List<LifeSearchCityByNameBean> cityList = new ArrayList<>();

    /**
     * Latest text in the search box, written on every change and read when a reply arrives to
     * discard replies for older text.
     */
    private String searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);

        View view =  LayoutInflater.from(this).inflate(R.layout.life_city_search_layout, null);
        setContentView(view);
        // mContext is set before initViews because the query listener and the loader read it.
        mContext = this;
        UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
        initViews();
    }

    private void initViews() {
        hideHead();
        closeButton = findViewById(R.id.img_close);
        searchView = findViewById(R.id.life_city_search_view);
        allCityText = findViewById(R.id.tv_search_all_city);
        resultList = findViewById(R.id.search_all_city_list);
        noMatchLayout = findViewById(R.id.ll_location_no_match_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);

        Drawable navigationIcon = getResources().getDrawable(R.drawable.ic_public_back);
        if (navigationIcon != null) {
            // setAutoMirrored needs API 19, and lets the back icon flip in right-to-left layouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                navigationIcon.setAutoMirrored(true);
            }
            closeButton.setImageDrawable(navigationIcon);
        }

        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        // Focus is requested so the search box is active as soon as the screen opens.
        searchView.requestFocus();
        resultList.setOnItemClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private SearchView.OnQueryTextListener queryTextListener =
            new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String cityName) {
                    searchText = cityName;
                    LogC.i(TAG, "onQueryTextChange");
                    // Clearing the box only hides the label and list; cityList keeps its old
                    // entries until the next reply arrives.
                    if (!StringUtil.isEmpty(searchText, true)) {
                        allCityText.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.VISIBLE);

                        // Every change starts its own request with no delay or cancel, so several
                        // can be in flight at once; showCityData keeps only the one matching the
                        // current text.
                        if (Util.isNetworkAvailable(mContext)) {
                            loadLifeCityByName(cityName);
                        } else {
                            ToastManager.show(mContext, R.string.no_network);
                        }
                    } else {
                        allCityText.setVisibility(View.GONE);
                        resultList.setVisibility(View.GONE);
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the default handling, since searching
                    // already happens on each change.
                    return false;
                }
            };


    /**
     * Searches cities matching the given name on a background thread.
     *
     * @param cityName city name typed by the user
     */
    public void loadLifeCityByName(final String cityName) {
        LogC.i(TAG, "loadLifeCityByName start", false);

        if (TextUtils.isEmpty(cityName)) {
            LogC.e(TAG, "loadLifeCityByName cityName is null", false);
            return;
        }

        if (mContext == null) {
            LogC.e(TAG, "loadLifeCityByName mContext is null", false);
            return;
        }

        // The spinner is shown here on the UI thread, and showCityData hides it again whether or
        // not the reply is used.
        progressBarLayout.setVisibility(View.VISIBLE);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the blocking server call stays off the UI thread;
                // showCityData is called from this thread and moves its work back to the UI
                // thread.
                LifeServer server = new LifeServer(mContext);
                LifeSearchCityByNameResponse response = server.getLifeCityByName(cityName);
                showCityData(cityName, response);
            }
        };

        ThreadPoolManager.getInstance().execute(task);
    }

    private void showCityData(final String cityName, final LifeSearchCityByNameResponse response) {
        LogC.i(TAG, "showCityData begin", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarLayout.setVisibility(View.GONE);
                // A reply for text that is no longer in the box is dropped.
                if (!TextUtils.isEmpty(searchText) && !cityName.equals(searchText)) {
                    return;
                }
                // Old results are cleared before the checks below, so a failed or empty search
                // never leaves earlier cities on screen.
                refreshCityAdapter();
                if (response == null) {
                    LogC.e(TAG, "showCityData response is null", false);
                    return;
                }

                if (mContext == null) {
                    LogC.e(TAG, "showCityData mContext is null", false);
                    return;
                }
                LogC.i(TAG, "showCityData mSearchText=" +searchText, false);
                // If the box was cleared after the request was sent, the earlier check lets the
                // reply through, the list has already been emptied, and nothing new is shown.
                if (TextUtils.isEmpty(searchText)) {
                    return;
                }
                List<LifeSearchCityByNameBean> citys = response.getCitys();

                if (citys != null && citys.size() > 0) {
                    // The fresh cities go into the list refreshCityAdapter just cleared, so the
                    // adapter shows only this reply.
                    cityList.addAll(citys);
                    resultList.setVisibility(View.VISIBLE);
                    allCityText.setVisibility(View.VISIBLE);
                    noMatchLayout.setVisibility(View.GONE);
                    cityAdapter.notifyDataSetChanged();

                    // The search analytics event is reported only when the search returned at
                    // least one city.
                    WalletLifeHiAnalyticsUtil.reportLifeWeatherEvent(mContext,
                            "wallet_life_weather_search_city_event", getClass().getName());
                } else {
                    resultList.setVisibility(View.GONE);
                    allCityText.setVisibility(View.GONE);
                    noMatchLayout.setVisibility(View.VISIBLE);
                    LogC.e(TAG, "showCityData citys is null", false);
                }
            }
        });
    }

    /**
     * The adapter is created once around cityList and reused; it is set on the list again after
     * each clear so the list shows the emptied contents.
     */
    private void refreshCityAdapter() {
        if (cityList == null) {
            cityList = new ArrayList<>();
        } else {
            cityList.clear();
        }
        if (cityAdapter == null) {
            cityAdapter = new LifeCityAdapter(mContext, cityList);
        }
        if (resultList != null) {
            resultList.setAdapter(cityAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // When this check returns false the tap is logged as a repeated click and ignored.
        if(CtidUtil.whetherResponseClick()){
            if (R.id.img_close == view.getId()) {
                finish();
            } else {
                LogC.i(TAG, "onClick other", false);
            }
        }else{
            LogC.i(TAG, "onClick click twice", false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogC.i(TAG, "onItemClick", false);

        if (Util.isNetworkAvailable(this)) {
            // The bounds check covers a tap landing after a newer reply has shrunk or emptied the
            // list.
            if (cityList == null || cityList.size() <= position) {
                LogC.e(TAG, "onItemClick cityList is null", false);
                return;
            }

            LifeSearchCityByNameBean cityByNameBean = cityList.get(position);

            if (cityByNameBean != null) {
                String cityCode = cityByNameBean.getCityCode();
                String localizedName = cityByNameBean.getLocalizedName();
                // History entries have the form "name:code", for example "X:123".
                String cityNameCode = localizedName + ":" + cityCode;
                CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "life_weather", Context.MODE_PRIVATE);
                // Stored history is decrypted before merging and encrypted again on write; a
                // missing key falls back to the empty default before decryption.
                String citySearchHistory = commonAegisAESManager.descryptAegisPersistent(
                        sharedPreferences.getString("citySearchHistory", ""));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // An empty name leaves the history unchanged, but the code and name are still
                // saved below.
                if (!TextUtils.isEmpty(localizedName)) {
                    citySearchHistory = mergeCityHistory(cityNameCode, citySearchHistory);
                } else {
                    LogC.e(TAG, "onItemClick localizedName is empty", false);
                }

                editor.putString("citySearchHistory",
                        commonAegisAESManager.encryptAegisPersistent(citySearchHistory));
                editor.putString("cityCode",
                        commonAegisAESManager.encryptAegisPersistent(cityCode));
                editor.putString("localizedName",
                        commonAegisAESManager.encryptAegisPersistent(localizedName));
                // Both flags are written together so the stored choice reads as made by city code,
                // not by latitude.
                editor.putBoolean("isByCityCode", true);
                editor.putBoolean("isByLatitude", false);
                editor.apply();
                // Result code 101 tells the caller a city was chosen.
                setResult(101);
                LogC.i(TAG, "onItemClick end", false);
                LifeUtils.saveIsRefreshWeatherToSp(mContext, false);
                finish();
            } else {
                LogC.e(TAG, "onItemClick cityByNameBean is null", false);
            }
        } else {
            ToastManager.show(this, R.string.no_network);
        }
    }

    /**
     * Builds the new comma-separated history with select first and any earlier copy removed,
     * keeping at most eight older entries. For history "B:2,A:1,C:3" and select "A:1", the result
     * is "A:1,B:2,C:3".
     */
    private String mergeCityHistory(String select, String localHistory) {
        StringBuilder sbNewHistory = new StringBuilder();
        if (!TextUtils.isEmpty(localHistory)) {
            // An earlier copy is removed wherever it stands, so the city moves to the front
            // instead of appearing twice.
            if (localHistory.contains(select)) {
                // Padding both ends with commas lets a first or last entry match the same
                // ",entry," pattern as a middle one: ",B:2,A:1,C:3," becomes ",B:2,C:3,".
                localHistory = ("," + localHistory + ",").replace("," + select + ",", ",");
                // Stripping the padding commas; Math.max covers history that held only select,
                // where "," would otherwise give an end index of zero, and yields "" instead.
                localHistory = localHistory.substring(1, Math.max(1, localHistory.length() - 1));
                LogC.i(TAG, "saveHistoryCities same city", false);
            }
            String[] citySplit = localHistory.split(",");
            // With more than eight older entries, only the first eight are kept after select, so
            // the result holds nine entries.
            if (citySplit.length > 8) {
                sbNewHistory.append(select);
                for (int i = 0; i < 8; i++) {
                    sbNewHistory.append(",").append(citySplit[i]);
                }
                LogC.i(TAG, "saveHistoryCities length more than 8", false);
            } else {
                sbNewHistory.append(select);
                // An empty remainder means the history held only this city, so no trailing comma
                // is added.
                if (!localHistory.isEmpty()) {
                    sbNewHistory.append(",").append(localHistory);
                }
            }
        } else {
            sbNewHistory.append(select);
        }

        return sbNewHistory.toString();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back sets no result here, so the caller gets RESULT_CANCELED unless 101 was
        // set earlier.
        super.onBackPressed();
        this.finish();
        LogC.i(TAG, "onBackPressed");
    }
}
