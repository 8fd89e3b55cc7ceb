/*
 * Looks up and formats province, city and district addresses against the custom JSON list in
 * assets, and keeps a singleton that shows the selection dialog and remembers the last choice. The
 * static findAddressBean methods take or split out the three names, parse the JSON on a pool
 * thread and walk the tree in matchAddressBean, reporting a PetalAddressBean or null through the
 * callback. initSelectAddress creates or reuses one CustomSelectAddressView and registers a
 * listener that copies each selection into the singleton's fields and forwards it as a bean. It
 * then starts the data load and shows the dialog. clear drops the view and nulls the fields, so
 * the next initSelectAddress builds a fresh view.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayAddressUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PetalSelectAddressHelper {

    /**
     * Asset read both here and by CustomSelectAddressView, so lookups and the dialog use the same
     * list.
     */
    public static final String PETAL_ADDRESS_FILE_NAME = "petal_custom_address_china.json";

    private static final String TAG = "PetalSelectAddressHelper";

    private static final String ADDRESS_TAG = "paychange_selectaddress";

    private static final String ADDRESS_TIPS_KEY = "selectaddress_bundle_tips_show";

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static PetalSelectAddressHelper instance = new PetalSelectAddressHelper();

    /**
     * Selection fields start as "" but become null after clear, so their getters may return
     * either.
     */
    private String provinceCode = "";

    private String provinceValue = "";

    private String cityCode = "";

    private String cityValue = "";

    private String districtCode = "";

    private String districtValue = "";

    /**
     * Reused by every initSelectAddress call until clear sets it to null.
     */
    private CustomSelectAddressView selectAddressView;

    public static void findAddressBean(String provinceValue, String cityValue, String districtValue,
        String addrValue, @NonNull Caller.One<PetalAddressBean> callback) {
        // Any missing name ends the lookup with null on the caller's thread. Otherwise the
        // callback runs later on a pool thread.
        if (TextUtils.isEmpty(provinceValue) || TextUtils.isEmpty(cityValue) || TextUtils.isEmpty(districtValue)) {
            LogPetalPay.warn(TAG, "fillAddressBean value is empty");
            callback.onCall(null);
            return;
        }

        ThreadPoolManager.getInstance().execute(() -> {
            String json = AssetsReadUtil.file2String(
                AppContextWrapper.getApplicationContext(),
                PetalSelectAddressHelper.PETAL_ADDRESS_FILE_NAME);
            List<LoanProvince> oldProvinces = parseLoanProvinceJson(json);
            // An empty or unparsable file yields an empty list, which ends with null in
            // matchAddressBean. This check only catches a null returned by Gson itself, as for the
            // JSON literal null.
            if (oldProvinces == null) {
                LogPetalPay.warn(TAG, "oldProvinces is null");
                callback.onCall(null);
                return;
            }
            matchAddressBean(provinceValue, cityValue, districtValue, addrValue, callback, oldProvinces);
        });
    }

    public static void findAddressBean(String addressInfo, Caller.One<PetalAddressBean> callback) {
        if (callback == null) {
            LogPetalPay.warn(TAG, "callback is null");
            return;
        }
        if (TextUtils.isEmpty(addressInfo)) {
            LogPetalPay.warn(TAG, "address is empty");
            callback.onCall(null);
            return;
        }
        Context context = AppContextWrapper.getApplicationContext();
        // The split must yield province, city and district in that order for the indexes below.
        List<String> addrList = PetalPayAddressUtil.splitAddress(addressInfo.toCharArray(), context);
        // Fewer than three parts cannot name all three levels, so the callback gets null.
        if (addrList.size() <= 2) {
            LogPetalPay.warn(TAG, "split address error");
            callback.onCall(null);
            return;
        }
        // Parts from index 3 on are joined with no separator as the detail text. For example,
        // parts A, B, C, D, E give "DE"; exactly three parts give "".
        findAddressBean(addrList.get(0), addrList.get(1), addrList.get(2),
            joinString(addrList, 3, addrList.size()), callback);
    }

    /**
     * 拼接地址所需的下标， 包含开始位置，不包含结束位置
     */
    private static String joinString(List<String> addrList, int startPosition, int endPosition) {
        // Returns "" when startPosition is not below endPosition.
        StringBuilder strBuild = new StringBuilder();
        for (int i = startPosition; i < endPosition; i++) {
            strBuild.append(addrList.get(i));
        }
        return strBuild.toString();
    }

    private static void matchAddressBean(String provinceValue, String cityValue, String districtValue,
        String addrValue, @NonNull Caller.One<PetalAddressBean> callback, List<LoanProvince> oldProvinces) {
        PetalAddressBean addressBean = null;
        // Only the first province whose value matches is searched, and within it only the first
        // matching city. The breaks stop the search there, so a failed district match gives null
        // even if a later duplicate entry would match.
        outerloop:
        for (LoanProvince loanProvince : oldProvinces) {
            if (!TextUtils.equals(provinceValue, loanProvince.getValue())) {
                continue;
            }
            for (LoanCity loanCity : loanProvince.getChildren()) {
                if (!TextUtils.equals(cityValue, loanCity.getValue())) {
                    continue;
                }
                for (LoanDistrict loanDistrict : loanCity.getChildren()) {
                    if (!TextUtils.equals(districtValue, loanDistrict.getValue())) {
                        continue;
                    }
                    addressBean = new PetalAddressBean();
                    addressBean.setAddress(addrValue);
                    // Entry labels become the codes and entry values the display names.
                    addressBean.setDistrictCode(loanDistrict.getLabel());
                    addressBean.setDistrictValue(loanDistrict.getValue());
                    addressBean.setCityCode(loanCity.getLabel());
                    addressBean.setCityValue(loanCity.getValue());
                    addressBean.setProvinceCode(loanProvince.getLabel());
                    addressBean.setProvinceValue(loanProvince.getValue());
                    break outerloop;
                }
                break outerloop;
            }
            break;
        }
        LogPetalPay.info(TAG, "match address info result: " + (addressBean != null));
        // Called on whatever thread ran the match, which is the pool thread when reached through
        // findAddressBean.
        callback.onCall(addressBean);
    }

    /**
     * getAddressDisplayValue
     *
     * @param addressBean PetalAddressBean
     * @return province + city + district
     */
    public static String getAddressDisplayValue(PetalAddressBean addressBean) {
        // A null bean shows as "".
        if (addressBean == null) {
            return "";
        }
        return getDisplayCityInfo(addressBean.getProvinceValue(), addressBean.getCityValue(),
            addressBean.getDistrictValue());
    }

    /**
     * getDisplayCityInfo
     *
     * @param cityInfo String
     * @return province + city + district
     */
    public static String getDisplayCityInfo(String cityInfo) {
        if (TextUtils.isEmpty(cityInfo)) {
            return "";
        }
        // Splits on "_". "P_C_D_X" uses P, C and D and ignores the rest, and "P" gives the
        // province alone. Text without "_" yields one part, so length 0 happens only for text made
        // only of underscores, such as "__", whose empty parts String.split drops.
        String[] proCityInfo = cityInfo.split("_");
        if (proCityInfo.length == 0) {
            LogPetalPay.warn(TAG, "cityInfo has no _", false);
            return "";
        } else if (proCityInfo.length >= 3) {
            return getDisplayCityInfo(proCityInfo[0], proCityInfo[1], proCityInfo[2]);
        } else if (proCityInfo.length == 2) {
            return getDisplayCityInfo(proCityInfo[0], proCityInfo[1], "");
        } else {
            return getDisplayCityInfo(proCityInfo[0], "", "");
        }
    }

    /**
     * getDisplayCityInfo
     *
     * @param province province
     * @param city city
     * @param district district
     * @return province + city + district 若两个相同，只拼接一个
     */
    public static String getDisplayCityInfo(String province, String city, String district) {
        // Null and empty parts are skipped, and a level equal to the one above it is dropped. The
        // check covers adjacent levels only. For example, ("Beijing", "Beijing", "Chaoyang") gives
        // "BeijingChaoyang".
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            address.append(province);
        }
        if (!TextUtils.isEmpty(city) && !TextUtils.equals(province, city)) {
            address.append(city);
        }
        if (!TextUtils.isEmpty(district) && !TextUtils.equals(city, district)) {
            address.append(district);
        }
        return address.toString();
    }

    public static PetalSelectAddressHelper getInstance() {
        return instance;
    }

    /**
     * parseLoanProvinceJson
     *
     * @param json json
     * @return list
     */
    public static List<LoanProvince> parseLoanProvinceJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            return new Gson().fromJson(json, new MyTypeToken().getType());
        } catch (JsonSyntaxException | JsonIOException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "parse json data error");
            return new ArrayList<>();
        }
    }

    /**
     * update
     *
     * @param sourceProvinces List<LoanProvince>
     * @param updated LoanProvince
     */
    public static void update(List<LoanProvince> sourceProvinces, LoanProvince updated) {
        if (sourceProvinces == null || updated == null) {
            LogPetalPay.warn(TAG, "update but input is null");
            return;
        }
        int replace = -1;
        // The loop does not stop at a match, so with repeated labels the last matching index is
        // replaced.
        for (int i = 0; i < sourceProvinces.size(); i++) {
            if (TextUtils.equals(sourceProvinces.get(i).getLabel(), updated.getLabel())) {
                replace = i;
            }
        }
        if (replace >= 0) {
            // Removing and re-inserting at the same index keeps the province's position; an
            // unmatched province is appended at the end.
            sourceProvinces.remove(replace);
            sourceProvinces.add(replace, updated);
        } else {
            sourceProvinces.add(updated);
        }
    }

    private PetalSelectAddressHelper() {
        LogPetalPay.info(TAG, "PetalSelectAddressUtils");
    }

    /**
     * Nulls rather than resets to "", so getters return null until a new selection or
     * fillWithAddressBean.
     */
    public void clear() {
        selectAddressView = null;
        provinceCode = null;
        provinceValue = null;

        cityCode = null;
        cityValue = null;

        districtCode = null;
        districtValue = null;
    }

    /**
     * fillWithAddressBean
     *
     * @param addrBean PetalAddressBean
     */
    public void fillWithAddressBean(PetalAddressBean addrBean) {
        // A null bean leaves the stored selection unchanged. Otherwise all six fields are
        // overwritten, nulls and empties included.
        if (addrBean == null) {
            return;
        }
        setProvinceCode(addrBean.getProvinceCode());
        setProvinceValue(addrBean.getProvinceValue());

        setCityCode(addrBean.getCityCode());
        setCityValue(addrBean.getCityValue());

        setDistrictCode(addrBean.getDistrictCode());
        setDistrictValue(addrBean.getDistrictValue());
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityValue() {
        return cityValue;
    }

    public String getDisplayAddress() {
        return getDisplayCityInfo(getProvinceValue(), getCityValue(), getDistrictValue());
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictValue() {
        return districtValue;
    }

    /**
     * Same district, city, province fallback as PetalAddressBean.getFinalCode, applied to the
     * stored selection.
     */
    public String getFinalCode() {
        if (!TextUtils.isEmpty(districtCode)) {
            return districtCode;
        } else if (!TextUtils.isEmpty(cityCode)) {
            return cityCode;
        } else {
            return provinceCode;
        }
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceValue() {
        return provinceValue;
    }

    public SelectAddressView getSelectAddressView() {
        return selectAddressView;
    }

    /**
     * initSelectAddress
     *
     * @param fragmentManager FragmentManager
     * @param viewInterface viewInterface
     * @param provinceValue provinceValue
     * @param cityValue cityValue
     * @param districtValue districtValue
     */
    public void initSelectAddress(FragmentManager fragmentManager, PetalSelectAddressViewInterface viewInterface,
        String provinceValue, String cityValue, String districtValue) {
        LogPetalPay.info(TAG, "initSelectAddress");
        // A new view gets its arguments once and is preselected only when a province is given. A
        // reused view gets setAdressDataOnShow unconditionally, even with empty values.
        if (selectAddressView == null) {
            selectAddressView = new CustomSelectAddressView();

            Bundle bundle = new Bundle();
            bundle.putString("selectaddress_bundle_disc", "");
            bundle.putString("selectaddress_bundle_item", "");
            // 设置地址选择的底部提示信息
            bundle.putString(ADDRESS_TIPS_KEY, "show");
            selectAddressView.setArguments(bundle);
            if (!TextUtils.isEmpty(provinceValue)) {
                selectAddressView.setAdressDataOnShow(provinceValue, cityValue, districtValue);
            }
        } else {
            selectAddressView.setAdressDataOnShow(provinceValue, cityValue, districtValue);
        }

        // Registered again on every call. The singleton fields are updated before viewInterface is
        // called, so its getters already reflect the choice. The forwarded bean carries no detail
        // address.
        selectAddressView.setHuaweiCardAddressListener(
            (provinceCode, provinceValue1, cityCode, cityValue1, districtCode, districtValue1) -> {
                LogPetalPay.info(TAG, "selectAddressCallback");
                setProvinceCode(provinceCode);
                setProvinceValue(provinceValue1);
                setCityCode(cityCode);
                setCityValue(cityValue1);
                setDistrictCode(districtCode);
                setDistrictValue(districtValue1);
                if (viewInterface != null) {
                    PetalAddressBean addrBean = new PetalAddressBean();
                    addrBean.setProvinceCode(provinceCode);
                    addrBean.setProvinceValue(provinceValue1);
                    addrBean.setCityCode(cityCode);
                    addrBean.setCityValue(cityValue1);
                    addrBean.setDistrictCode(districtCode);
                    addrBean.setDistrictValue(districtValue1);
                    viewInterface.selectAddressCallback(addrBean);
                } else {
                    LogPetalPay.error(TAG, "selectAddressCallback viewInterface is null.");
                }
            });
        // Runs after setAdressDataOnShow, so on a new view the preselection waits in
        // CustomSelectAddressView until this load completes.
        selectAddressView.loadCustomDataJson();
        selectAddressView.show(fragmentManager, ADDRESS_TAG);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictValue(String districtValue) {
        this.districtValue = districtValue;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceValue(String provinceValue) {
        this.provinceValue = provinceValue;
    }

    /**
     * Subclassing captures the full generic type List<LoanProvince> that Gson needs to build the
     * list elements.
     */
    public static class MyTypeToken extends TypeToken<List<LoanProvince>> {
    }
}
