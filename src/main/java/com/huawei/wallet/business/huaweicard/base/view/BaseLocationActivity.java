/*
 * Gets the device location at init when the subclass enables it, filters it against a district
 * list from a dictionary on a worker thread, and passes accepted results to the subclass on the UI
 * thread. Control runs from onLocationResult through queryDistrictFilter on the thread pool and
 * checkDistrictInFilter to postAddressToUi. handleLocationResult then resolves display labels with
 * AddressUtil and calls onAddressResolved.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;

import java.util.List;
import java.util.Map;

public abstract class BaseLocationActivity extends BaseMvpActivity {
    public static final String TAG = "BaseLocationActivity";

    public HuaweiCardLoationManager locationManager;

    private void postAddressToUi(Map<String, String> location) {
        runOnUiThread(() -> handleLocationResult(location));
    }

    private void checkDistrictInFilter(List<LoanDistrict> filterList, Map<String, String> location) {
        // A missing key gives null, and TextUtils.equals treats two nulls as equal, so a null
        // entry value in the list matches a location lacking that key.
        String province = location.get("province");
        String city = location.get("city");
        String district = location.get("district");
        // A location matching any list value by province, city or district is dropped, and only
        // one matching none is posted. For example, with list [X], a city of X is dropped. A null
        // or empty parsed list posts nothing.
        if (filterList != null && !filterList.isEmpty()) {
            for (int index = 0; index < filterList.size(); index++) {
                LoanDistrict dic = filterList.get(index);
                if (TextUtils.equals(province, dic.getValue()) || TextUtils.equals(city, dic.getValue())
                        || TextUtils.equals(district, dic.getValue())) {
                    return;
                }
            }
            this.postAddressToUi(location);
        }
    }

    public final void handleLocationResult(Map<String, String> location) {
        LogHuaweiCard.info(TAG, "getFromServer get location success", false);
        AddressUtil util = new AddressUtil(this);
        this.onAddressResolved(util.getProvinceLabel(location.get("province")), location.get("province"),
                util.getCityLabelInProvince(location.get("province"), location.get("city"))
                , location.get("city"), location.get("adCode"), location.get("district"));
    }

    public abstract void onAddressResolved(String provinceLabel, String province, String cityLabel, String city, String adCode, String district);

    public final void queryDistrictFilter(Map<String, String> location) {
        // This is a synchronous dictionary read; callers reach it on a pool thread through
        // onLocationResult.
        String filter = GetDicUtil.getDicDataSync("huaweicard.dic", "address_citic_filter");
        if (filter != null) {
            try {
                List<LoanDistrict> filterList = (List) (new Gson()).fromJson(filter, (new TypeToken<List<LoanDistrict>>() {
                }).getType());
                this.checkDistrictInFilter(filterList, location);
            } catch (JsonSyntaxException e) {
                // Malformed filter JSON is only logged, and no address is posted.
                LogHuaweiCard.error(TAG, "Json2List error", false);
            }
        } else {
            // With no filter entry, every valid location is posted.
            this.postAddressToUi(location);
        }

    }

    public final void onLocationResult(String adCode, double lati, double long1, boolean isFake, Map<String, String> location) {
        // Requires a non-empty adCode and a non-zero sum of latitude and longitude. The sum test
        // also rejects points such as (10, -10), whose sum is 0.
        if (!TextUtils.isEmpty(adCode) && lati + long1 != 0.0D) {
            ThreadPoolFactory.executeByType(10010, TAG, "queryMailAddress",
                    (WalletRunnable) () -> queryDistrictFilter(location));
        } else {
            LogHuaweiCard.info(TAG, "location failed,info is invalid", false);
        }

    }


    public abstract boolean isLocationEnabled();

    @Override
    public void init() {
        this.locationManager = new HuaweiCardLoationManager();
        if (this.isLocationEnabled()) {
            // Location is requested once per init. locationManager is created even when location
            // is disabled, so it is never null after init.
            this.locationManager.loadLocation(this, this::onLocationResult);
        }

    }
}
