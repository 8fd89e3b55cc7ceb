/*
 * Loads a province, city and district address tree and hands it to an AddressDataCallBack. run
 * first tries a JSON file at cachePath. If there is no path, or the file is empty, malformed or
 * holds no provinces, it asks GetDicUtil for the value keyed by dicType and dicCode. That value is
 * read as a list of region codes: the bundled asset tree is parsed, each code prunes a matching
 * province, city or district, and the pruned tree is delivered. The provinces field is shared by
 * all these steps, and if the bundled asset yields no provinces the callback is not called.
 */
package com.huawei.wallet.ui.selectadress.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.ui.selectadress.callback.AddressDataCallBack;
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;

import java.util.Iterator;
import java.util.List;

public class QueryAdressDataTask implements WalletRunnable {
    public static final String ADDRESS_FILE_NAME = "address_china.json";
    public static final String TAG = "QueryAdressDataTask";
    /**
     * Path of a saved JSON copy of the province tree; the four-argument constructor leaves it
     * null, which sends run straight to the server path.
     */
    public String cachePath;
    /**
     * Working tree shared by every step: each parse overwrites it, the remove methods prune it in
     * place, and it is then passed as-is to the callback.
     */
    public List<LoanProvince> provinces = null;
    /**
     * Together with dicCode, the key passed to GetDicUtil.queryDicValue to fetch the list of codes
     * to drop.
     */
    public String dicType;
    public String dicCode;
    public Context context;
    public AddressDataCallBack callback;

    /**
     * Subclassing TypeToken keeps the generic List<LoanProvince> type at runtime, so Gson builds
     * LoanProvince objects rather than maps; MyTypeToken1 does the same for the server's
     * LoanDistrict list.
     */
    public static class MyTypeToken extends TypeToken<List<LoanProvince>> {
        private MyTypeToken() {
        }
    }

    public static class MyTypeToken1 extends TypeToken<List<LoanDistrict>> {
        private MyTypeToken1() {
        }
    }

    public QueryAdressDataTask(Context context, String dicType, String dicCode, AddressDataCallBack callBack) {
        this.context = context;
        this.dicType = dicType;
        this.dicCode = dicCode;
        this.callback = callBack;
    }

    public QueryAdressDataTask(Context context, String dicType, String dicCode, AddressDataCallBack callBack, String cachePath) {
        this.context = context;
        this.dicType = dicType;
        this.dicCode = dicCode;
        this.callback = callBack;
        this.cachePath = cachePath;
    }

    /**
     * Both fallback branches of run end here, whether the cache is missing, empty or unusable.
     */
    private void loadFromServer() {
        String json2 = GetDicUtil.queryDicValue(this.dicType, this.dicCode);
        parseServerJson(json2);
    }

    /**
     * The server list is not the address tree itself but a list of codes to drop from the bundled
     * tree. Empty or malformed server data delivers the whole bundled tree.
     */
    private void parseServerJson(String json2) {
        if (TextUtils.isEmpty(json2)) {
            parseLocalJson(null);
        } else {
            try {
                // Only each entry's label is used later, as a region code to remove.
                parseLocalJson((List) new Gson().fromJson(json2, new MyTypeToken1().getType()));
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "json2list fail from server", false);
                parseLocalJson(null);
            }
        }
    }

    private String readAssetsJson() {
        LogC.info(TAG, "try to read assets of address...", false);
        // The bundled tree is parsed afresh on each call, so each pruning works on newly built
        // objects.
        return FileUtil.readAssetsFile(ADDRESS_FILE_NAME);
    }

    private void parseLocalJson(List<LoanDistrict> depositDistrictList) {
        String json = readAssetsJson();
        try {
            // On a syntax error the field keeps its earlier value, which on this path is null or
            // the empty list from the cache, so the check below returns.
            this.provinces = (List) new Gson().fromJson(json, new MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "json2list fail from client", false);
        }
        // With no bundled tree there is nothing to prune or deliver, so no callback is made.
        if (this.provinces == null || this.provinces.isEmpty()) {
            return;
        }
        if (depositDistrictList == null || depositDistrictList.isEmpty()) {
            // No codes to drop, so the whole bundled tree is delivered.
            this.callback.onDataCallBack(this.provinces);
            return;
        }
        // Labels are 6-digit region codes: xx0000 is a province, xxxx00 a city, anything else a district.
        // Filtering stops at the first label that is not 6 digits long.
        for (LoanDistrict loanDistrict : depositDistrictList) {
            String districtCode = loanDistrict.getLabel();
            if (6 == districtCode.length()) {
                if ("0000".equals(districtCode.substring(2, 6))) {
                    removeProvince(districtCode);
                } else if ("00".equals(districtCode.substring(4, 6))) {
                    removeCity(districtCode);
                } else {
                    removeDistrict(districtCode);
                }
            } else {
                break;
            }
        }
        // The pruned tree is delivered even when some codes matched nothing.
        this.callback.onDataCallBack(this.provinces);
    }

    /**
     * Drops only the first province whose label equals the code exactly, such as 440000; a code
     * that matches no province changes nothing.
     */
    private void removeProvince(String districtCode) {
        Iterator<LoanProvince> iterator = this.provinces.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getLabel().equals(districtCode)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Scans each province sharing the code's first two digits, such as 44 for 440300, and removes
     * the first city in it whose label equals the code. Province labels need at least two
     * characters, or substring throws.
     */
    private void removeCity(String districtCode) {
        for (int i = 0; i < this.provinces.size(); i++) {
            LoanProvince loanProvince = this.provinces.get(i);
            String provinceCode = districtCode.substring(0, 2);
            String provinceCodeLabel = loanProvince.getLabel().substring(0, 2);
            if (provinceCode.equals(provinceCodeLabel)) {
                List<LoanCity> cities = loanProvince.getChildren();
                if (!Util.isListEmpty(cities)) {
                    Iterator<LoanCity> iterator = this.provinces.get(i).getChildren().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getLabel().equals(districtCode)) {
                            iterator.remove();
                            return;
                        }
                    }
                    continue;
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Traced for 440305: provinces whose labels start with 44 are scanned. In each one, a city
     * whose label equals 440305 is removed outright; otherwise any city starting with 4403 has its
     * districts searched for that exact label. The first exact match ends the whole search.
     */
    private void removeDistrict(String districtCode) {
        for (int i = 0; i < this.provinces.size(); i++) {
            LoanProvince loanProvince = this.provinces.get(i);
            String provinceCode = districtCode.substring(0, 2);
            String provinceCodeLabel = loanProvince.getLabel().substring(0, 2);
            if (provinceCode.equals(provinceCodeLabel)) {
                List<LoanCity> cities = loanProvince.getChildren();
                if (!Util.isListEmpty(cities)) {
                    Iterator<LoanCity> cityIterator = cities.iterator();
                    while (cityIterator.hasNext()) {
                        LoanCity loanCity = cityIterator.next();
                        if (loanCity.getLabel().equals(districtCode)) {
                            cityIterator.remove();
                            return;
                        }
                        // City labels need at least four characters here, or substring throws.
                        String cityValue = loanCity.getLabel().substring(0, 4);
                        String cityKey = districtCode.substring(0, 4);
                        if (cityValue.equals(cityKey)) {
                            List<LoanDistrict> districts = loanCity.getChildren();
                            if (!Util.isListEmpty(districts)) {
                                Iterator<LoanDistrict> districtIterator = districts.iterator();
                                while (districtIterator.hasNext()) {
                                    if (districtIterator.next().getLabel().equals(districtCode)) {
                                        districtIterator.remove();
                                        return;
                                    }
                                }
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                    continue;
                } else {
                    continue;
                }
            }
        }
    }

    private String readCachedJson() {
        // An empty result from this read sends run to the server path.
        return FileUtil.readFile(FileUtil.getFile(cachePath));
    }

    @Override
    public void run() {
        // Tasks built with the four-argument constructor have no cachePath and so take the server
        // path.
        if (TextUtils.isEmpty(cachePath)) {
            loadFromServer();
            return;
        }
        String cacheJson = readCachedJson();
        if (TextUtils.isEmpty(cacheJson)) {
            loadFromServer();
            return;
        }
        // A syntax error leaves provinces unset, which falls through to the server path below.
        try {
            this.provinces = (List) new Gson().fromJson(cacheJson, new MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "json2list fail from client", false);
        }
        // Cached data is delivered without pruning, because the server's removal list is applied
        // only to the bundled asset tree.
        if (this.provinces != null && !this.provinces.isEmpty()) {
            this.callback.onDataCallBack(this.provinces);
        } else {
            loadFromServer();
        }
    }
}
