/*
 * Builds the province, city and district tree for address selection and delivers it through
 * AddressDataCallBack. With a cache key, a readable cached JSON list is delivered as it is.
 * Otherwise the server dictionary for dicType and parentCode is fetched, and each six-character
 * code it returns is removed from the tree parsed from the bundled address_china.json. The
 * provinces field is shared state: each parse overwrites it, applyDistricts and the remove methods
 * edit it in place, and that same list object goes to the callback.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.entity.LoanCity;
import com.huawei.wallet.business.huaweicard.base.entity.LoanDistrict;
import com.huawei.wallet.business.huaweicard.base.entity.LoanProvince;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.Iterator;
import java.util.List;

/**
 * 查询地址的Task
 */
public class QueryAdressDataTask implements WalletRunnable {
    public static final String LOG_TAG = "QueryAdressDataTask";
    public static final String ADDRESS_FILE_NAME = "address_china.json";
    public Context context;
    public String dicType;
    public String parentCode;
    public AddressDataCallBack callback;
    public String cacheKey;
    /**
     * Holds whichever parse ran last; null until then.
     */
    public List<LoanProvince> provinces = null;

    public QueryAdressDataTask(Context context, String dicType, String parentCode,
                               AddressDataCallBack callback) {
        this.context = context;
        this.dicType = dicType;
        this.parentCode = parentCode;
        this.callback = callback;
    }

    public QueryAdressDataTask(Context context, String dicType, String parentCode,
                               AddressDataCallBack callback, String key) {
        this.context = context;
        this.dicType = dicType;
        this.parentCode = parentCode;
        this.callback = callback;
        this.cacheKey = key;
    }

    @Override
    public void run() {
        // Without a cache key the cache is skipped and the server path is used.
        if (!TextUtils.isEmpty(cacheKey)) {
            String json = readCachedJson();
            if (TextUtils.isEmpty(json)) {
                loadFromServer();
            } else {
                try {
                    provinces = new Gson().fromJson(json, new MyTypeToken().getType());
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.warn("QueryAdressDataTask", "json2list fail from client", false);
                }
                // An empty or unparsable cache falls through to the server path instead of
                // reporting nothing.
                if (provinces == null || provinces.isEmpty()) {
                    loadFromServer();
                } else {
                    // Cached data is delivered without any server filtering.
                    callback.onDataCallBack(provinces);
                }
            }
        } else {
            loadFromServer();
        }
    }

    // 从客户端获取
    public final void loadFromLocal(List<LoanDistrict> districtList) {
        String json = readLocalAddressJson();
        try {
            provinces = new Gson().fromJson(json, new MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn("QueryAdressDataTask", "json2list fail from client", false);
        }
        // Ends without calling the callback when the bundled tree cannot be read or parses to an
        // empty list.
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        List<LoanProvince> provinceList = applyDistricts(districtList);
        callback.onDataCallBack(provinceList);
    }


    //从服务器获取
    public final void loadFromServer() {
        String json = GetDicUtil.getDicData(dicType, parentCode);
        parseServerData(json);
    }

    public final List<LoanProvince> applyDistricts(List<LoanDistrict> districtList) {
        // Null or empty server data leaves the bundled tree whole.
        if (districtList == null || districtList.isEmpty()) {
            return provinces;
        }
        for (LoanDistrict response : districtList) {
            String label = response.getLabel();
            int length = label.length();
            // The first label of another length ends filtering: it and all later labels are
            // skipped, while removals made before it are kept.
            if (6 != length) {
                return provinces;
            }
            // The last four characters classify the code: "110000" ends in 0000 and is a province,
            // "110100" ends in 00 and is a city, and "110101" is a district.
            String provincesCode = label.substring(2, length);
            //判断是省级标志
            if ("0000".equals(provincesCode)) {
                removeProvince(label);
            } else {
                // provincesCode.substring(2, 4) is the label's last two characters.
                if ("00".equals(provincesCode.substring(2, length - 2))) {
                    removeCity(label);
                } else {
                    removeDistrict(label);
                }
            }
        }
        return provinces;

    }

    // 解析服务器数据
    public final void parseServerData(String json) {
        // With no server data the bundled tree is delivered unfiltered.
        if (TextUtils.isEmpty(json)) {
            loadFromLocal(null);
        } else {
            try {
                List<LoanDistrict> dictionaryCodeList = new Gson().fromJson(json,
                        new MyTypeToken1().getType());
                loadFromLocal(dictionaryCodeList);
            } catch (JsonSyntaxException e) {
                // Malformed server JSON shows the bundled tree unfiltered.
                LogHuaweiCard.warn("QueryAdressDataTask", "json2list fail from server", false);
                loadFromLocal(null);
            }

        }
    }

    public final String readLocalAddressJson() {
        return FileUtil.readLocalFile(ADDRESS_FILE_NAME);
    }

    public final String readCachedJson() {
        String path = FileUtil.getFilePath(cacheKey);
        return FileUtil.readFile(path);
    }

    /**
     * These TypeToken subclasses keep the generic list type at runtime, so Gson can build
     * LoanProvince or LoanDistrict elements.
     */
    public static class MyTypeToken extends TypeToken<List<LoanProvince>> {
        private MyTypeToken() {}
    }

    public static class MyTypeToken1 extends TypeToken<List<LoanDistrict>> {
        private MyTypeToken1() {}
    }

    /**
     * Removes at most one province: the first whose label equals label exactly.
     */
    public final void removeProvince(String label) {
        Iterator<LoanProvince> iterator = provinces.iterator();
        while (iterator.hasNext()) {
            LoanProvince loanProvince = iterator.next();
            if (loanProvince.getLabel().equals(label)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Looks only in provinces whose first two characters match the code's, removes the first city
     * with exactly that label and returns; province labels shorter than two characters would make
     * substring throw.
     */
    public final void removeCity(String label) {
        for (int i = 0; i < provinces.size(); i++) {
            LoanProvince loanProvince = provinces.get(i);
            if (label.substring(0, 2).equals(loanProvince.getLabel().substring(0, 2))) {
                if (!Util.isEmpty(loanProvince.getChildren())) {
                    List<LoanCity> cities = provinces.get(i).getChildren();
                    Iterator<LoanCity> iterator = cities.iterator();
                    while (iterator.hasNext()) {
                        LoanCity city = iterator.next();
                        if (city.getLabel().equals(label)) {
                            iterator.remove();
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Within provinces sharing the first two characters, a city with the exact label is removed.
     * Otherwise the districts of each city sharing the first four characters are searched and the
     * first exact match is removed. The method returns after the first removal.
     */
    public final void removeDistrict(String label) {
        for (int i = 0; i < provinces.size(); i++) {
            LoanProvince province = provinces.get(i);
            if (label.substring(0, 2).equals(province.getLabel().substring(0, 2))) {
                if (!Util.isEmpty(province.getChildren())) {
                    List<LoanCity> cities = province.getChildren();
                    Iterator<LoanCity> iterator = cities.iterator();
                    while (iterator.hasNext()) {
                        LoanCity city = iterator.next();
                        if (city.getLabel().equals(label)) {
                            iterator.remove();
                            return;
                        }
                        // City labels must have at least four characters for this prefix check.
                        if (city.getLabel().substring(0, 4).equals(label.substring(0, 4))) {
                            if (!Util.isEmpty(city.getChildren())) {
                                List<LoanDistrict> districts = city.getChildren();
                                Iterator<LoanDistrict> districtIterator = districts.iterator();
                                while (districtIterator.hasNext()) {
                                    LoanDistrict district = districtIterator.next();
                                    if (district.getLabel().equals(label)) {
                                        districtIterator.remove();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
