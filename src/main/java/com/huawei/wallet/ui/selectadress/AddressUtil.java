/*
 * Loads a province and city list from a JSON asset once at construction and maps value strings to
 * their display labels. The constructor reads the asset through readAddressFile, parses it with
 * Gson into the public provinces list, and falls back to an empty list when parsing yields null or
 * throws a syntax error. Each lookup scans provinces in list order and returns the first matching
 * label, or an empty string when nothing matches. The Code methods forward to the Label methods.
 */
package com.huawei.wallet.ui.selectadress;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;

import java.util.ArrayList;
import java.util.List;

public class AddressUtil {
    public static final String ADDRESS_FILE_NAME = "address_china.json";
    public static final String TAG = "AddressUtil";
    public List<LoanProvince> provinces = null;

    /**
     * The subclass captures the generic type List<LoanProvince> so Gson can build a typed list;
     * the private constructor is still reachable here because the class is nested.
     */
    public static class MyTypeToken extends TypeToken<List<LoanProvince>> {
        private MyTypeToken() {
        }
    }

    public AddressUtil(Context context) {
        List list;
        String addressJson = readAddressFile(context);
        try {
            list = (List) new Gson().fromJson(addressJson, new MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.infoWithFlag(TAG, "json2list fail from client", false);
            list = null;
        }
        // A null context gives empty text, which Gson parses to null, so that case also ends up as
        // an empty list.
        if (list == null) {
            list = new ArrayList();
        }
        this.provinces = list;
    }

    /**
     * A null context returns an empty string without reading the asset; otherwise the context is
     * not used, because FileUtil reads the asset by name alone.
     */
    public final String readAddressFile(Context context) {
        String fileAssetsName = "";
        if (context == null) {
            return fileAssetsName;
        }
        fileAssetsName = ADDRESS_FILE_NAME;
        LogC.infoWithFlag(TAG, "fileName is address_china_json", false);
        fileAssetsName = FileUtil.readAssetFileUtf8(fileAssetsName);
        return fileAssetsName;
    }

    /**
     * Searches the children of every province, so if two provinces hold a city with the same
     * value, the first province in list order wins; getCityLabelInProvince narrows the search to
     * one province.
     */
    public String getCityLabel(String cityValue) {
        for (int i = 0; i < this.provinces.size(); i++) {
            if (!Util.isListEmpty(this.provinces.get(i).getChildren())) {
                for (int index = 0; index < this.provinces.get(i).getChildren().size(); index++) {
                    LoanCity city = this.provinces.get(i).getChildren().get(index);
                    if (TextUtils.equals(city.getValue(), cityValue)) {
                        return city.getLabel();
                    }
                }
            }
        }
        return "";
    }

    public String getCityLabelInProvince(String provinceValue, String cityValue) {
        for (int i = 0; i < this.provinces.size(); i++) {
            // Only the children of the province whose value matches are checked; if that province
            // has no children, the result is an empty string.
            if (TextUtils.equals(this.provinces.get(i).getValue(), provinceValue) && !Util.isListEmpty(this.provinces.get(i).getChildren())) {
                for (int index = 0; index < this.provinces.get(i).getChildren().size(); index++) {
                    LoanCity city = this.provinces.get(i).getChildren().get(index);
                    if (TextUtils.equals(city.getValue(), cityValue)) {
                        return city.getLabel();
                    }
                }
            }
        }
        return "";
    }

    public String getLabelByValue(String valueStr) {
        for (int i = 0; i < this.provinces.size(); i++) {
            // A province is matched by its own value only when it has children, so a childless
            // province whose value equals valueStr is skipped and the result is an empty string.
            if (!Util.isListEmpty(this.provinces.get(i).getChildren())) {
                if (TextUtils.equals(this.provinces.get(i).getValue(), valueStr)) {
                    return this.provinces.get(i).getLabel();
                }
                for (int index = 0; index < this.provinces.get(i).getChildren().size(); index++) {
                    LoanCity city = this.provinces.get(i).getChildren().get(index);
                    if (TextUtils.equals(city.getValue(), valueStr)) {
                        return city.getLabel();
                    }
                }
            }
        }
        return "";
    }

    public String getProvinceLabel(String provinceValue) {
        for (int i = 0; i < this.provinces.size(); i++) {
            if (TextUtils.equals(this.provinces.get(i).getValue(), provinceValue)) {
                return this.provinces.get(i).getLabel();
            }
        }
        return "";
    }

    /**
     * These return the label for the given value, not a code; the argument is compared against the
     * value fields.
     */
    public String getProvinceCode(String provinceName) {
        return getProvinceLabel(provinceName);
    }

    public String getCityCode(String cityName) {
        return getCityLabel(cityName);
    }

    public String getCityCode(String provinceName, String cityName) {
        return getCityLabelInProvince(provinceName, cityName);
    }
}
