/*
 * Splits a Chinese address string into province, city and district parts, and fills in missing
 * levels from a bundled region tree. splitAddress sets split flags in a char array that runs
 * parallel to the input: first for the country name, then for one province name and for key words
 * through divideAddress. It then cuts the text after each flag and lets dealMunicipality repeat a
 * leading municipality. The two deal... methods parse the region JSON asset on every call, insert
 * a missing province or city into the given list in place, and hand that list to the callback
 * before they return. assemblyEncryptAddress joins the parts with no separator and encrypts the
 * result.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressHelper;
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 地址工具类
 *
 */
public class PetalPayAddressUtil {
    /**
     * The constant TAG
     */
    private static final String TAG = "PetalPayAddressUtil";

    /**
     * 直辖市
     */
    public static final int SPEC_MUNICIPALITY = R.array.spec_municipality;

    /**
     * 省
     */
    public static final int CHINESE_ADDRESS_PROVINCE = R.array.chinese_address_province;

    /**
     * 省会城市,自治区
     */
    public static final int CHINESE_PROVINCIAL_CAPITALS = R.array.chinese_provincial_capitals;

    /**
     * isProvinceOrMunicipality 的返回类型：其他
     *
     */
    public static final int OTHER = 0;

    /**
     * MUNICIPALITY
     */
    public static final int MUNICIPALITY = 1;

    /**
     * PROVNICE
     */
    public static final int PROVNICE = 2;

    /**
     * 省份
     */
    public static final int PROVINCES_INDEX = 0;

    /**
     * 城市
     */
    public static final int CITY_INDEX = 1;

    /**
     * Suffixes tested by isContainCity; a match anywhere in the address counts, not only at its
     * end.
     */
    private static final String[] CITY_COLLECTION_ARRAY = new String[]{"市", "州", "盟"};

    /**
     * 地址返回结果不足此长度不补充城市信息
     */
    public static final int ADDRESS_OUT_LIST_LENGTH = 2;

    /**
     * 是否为区
     */
    public static boolean isArea(String address, Context context) {
        // The pattern is read from the constants asset and compiled again on every call; matches()
        // needs the whole address to fit the pattern, not just a part of it.
        Pattern pattern = Pattern.compile(AssetsReadUtil.readConstantProp(context, "REG_AREA"));
        return pattern.matcher(address).matches();
    }

    /**
     * 是否为市
     */
    public static boolean isCity(String address, Context context) {
        // Same as isArea but with the REG_CIITY key, spelled as it is stored.
        Pattern pattern = Pattern.compile(AssetsReadUtil.readConstantProp(context, "REG_CIITY"));
        return pattern.matcher(address).matches();
    }

    /**
     * [address]中是否包含城市
     *
     * @param address
     */
    public static boolean isContainCity(@NonNull String address) {
        for (String city : CITY_COLLECTION_ARRAY) {
            if (address.contains(city)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the address is one of the names in the string array [arrayRes].
     */
    public static boolean isSatisfiedQueryType(String address, int arrayRes) {
        // The array is read through the application context, so no caller context is needed;
        // TextUtils.equals treats two nulls as equal and a null against a name as different.
        for (String name : AppContextWrapper.getApplicationContext().getResources().getStringArray(arrayRes)) {
            if (TextUtils.equals(address, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为直辖市 或省份
     */
    public static int isProvinceOrMunicipality(String address, Context context) {
        // Municipalities are checked before provinces, so a name present in both arrays yields
        // MUNICIPALITY; address must be non-null because equals is called on it.
        String[] municipalitys = context.getResources().getStringArray(SPEC_MUNICIPALITY);
        for (String municipality : municipalitys) {
            if (address.equals(municipality)) {
                return MUNICIPALITY;
            }
        }

        municipalitys = context.getResources().getStringArray(CHINESE_ADDRESS_PROVINCE);
        for (String municipality : municipalitys) {
            if (address.equals(municipality)) {
                return PROVNICE;
            }
        }

        return OTHER;
    }

    /**
     * Sets flags in resultArr in place and returns that same array; a flag at position i means a
     * part ends at character i.
     */
    private static char[] divideAddress(
            char[] srcAddrChar, Context context, char[] resultArr) {
        if (srcAddrChar == null || srcAddrChar.length == 0) {
            LogPetalPay.warn(TAG, "the origin address char array is empty or null!", false);
            return new char[0];
        }

        // 转换为String对象
        String addrStr = new String(srcAddrChar);
        int len = addrStr.length();
        int start = len - 1;
        int index;
        // 对省、自治区等进行处理; 将分冲标志更新
        String[] provinceNames = context.getResources().getStringArray(CHINESE_ADDRESS_PROVINCE);
        // 对关键字进行处理; 将分冲标志更新
        String[] importantCity = context.getResources().getStringArray(R.array.chinese_address_key_word);

        // Only the first province name, in array order, that appears anywhere is flagged, at the
        // end of its last occurrence; other province names are ignored.
        for (String provinceName : provinceNames) {
            if (addrStr.contains(provinceName)) {
                index = addrStr.lastIndexOf(provinceName) + provinceName.length() - 1;
                resultArr[index] = 0x01;
                break;
            }
        }
        // For each key word the search walks backward: each pass looks at the prefix before the
        // previous hit, flags the end of the last occurrence in it, and moves index to that
        // occurrence's start, so every occurrence gets a flag. The first key word starts with a
        // prefix of len - 1 characters, which leaves out an occurrence ending at the last
        // character; later key words start with the whole address.
        for (String city : importantCity) {
            index = start;
            // Example with 10 characters and a one-character key word at 4 and 7: prefix of 9
            // flags 7 and sets index 7, prefix of 7 flags 4 and sets index 4, prefix of 4 finds
            // nothing and stops; index reaching 0 also stops the loop.
            while (index > 0) {
                String sub = new String(srcAddrChar, 0, index);
                if (!sub.contains(city)) {
                    break;
                }
                resultArr[sub.lastIndexOf(city) + city.length() - 1] = 0x01;
                index = sub.lastIndexOf(city);
            }
            // 第一个关键字之后从整个地址开始查找
            start = len;
        }
        return resultArr;
    }

    /**
     * 拆分地址
     */
    @NonNull
    public static List<String> splitAddress(char[] srcAddrChar, Context context) {
        // Null or empty input and a null context all give an empty, modifiable list.
        if (srcAddrChar == null || srcAddrChar.length == 0 || context == null) {
            LogPetalPay.warn(TAG, "the origin address char array is empty or null!", false);
            return new ArrayList<>();
        }
        // One flag slot per character; Java already zero-fills a new char array, so the loop only
        // makes the starting state explicit.
        char[] resultArr = new char[srcAddrChar.length];
        for (int i = 0; i < resultArr.length; i++) {
            resultArr[i] = 0x00;
        }
        // Only the first entry of china_name is used as the country name; it is flagged at the end
        // of its last occurrence.
        String countryName = context.getResources().getStringArray(R.array.china_name)[0];
        int index;
        // 对国家进行处理; 将分冲标志更新
        // 将char数组转换为String对象
        String tmpAddrStr = new String(srcAddrChar);
        if (tmpAddrStr.contains(countryName)) {
            index = tmpAddrStr.lastIndexOf(countryName) + countryName.length() - 1;
            // 将分冲标志更新
            resultArr[index] = 0x01;
        }
        resultArr = divideAddress(srcAddrChar, context, resultArr);

        // When two neighbouring positions are both flagged, the earlier flag is dropped, so a run
        // of flags keeps only its last one and no one-character part is cut; e.g. flags at 3 and 4
        // leave only 4.
        for (int i = 0; i < resultArr.length - 1; i++) {
            // 如果某一位有分冲标志, 并且其后一位也有分冲标志, 那么去除前一位的分冲标志
            if (resultArr[i] != 0x00) {
                if (resultArr[i + 1] == 0x01) {
                    resultArr[i] = 0x00;
                }
            }
        }

        index = 0;
        List<String> resultAddrList = new ArrayList<>();
        // Each flag closes a part that begins right after the previous one. Example: 6 characters
        // with flags at 1 and 3 give parts 0–1 and 2–3, and the tail 4–5 is added below.
        for (int i = 0; i < resultArr.length; i++) {
            // 如果以分冲标志, 那么进行处理
            if (resultArr[i] == 0x01) {
                String str = new String(srcAddrChar, index, i - index + 1);
                resultAddrList.add(str);
                index = i + 1;
            }
        }

        // 最后一个地址单独处理, 直接放入到list中
        if (index < resultArr.length) {
            String str = new String(srcAddrChar, index, resultArr.length - index);
            resultAddrList.add(str);
        }
        resultAddrList = dealMunicipality(resultAddrList, context);
        LogPetalPay.info(TAG, "divide finish!", false);
        return resultAddrList;
    }

    private static List<String> dealMunicipality(List<String> srcAddrList, Context context) {
        List<String> resultAddrList;
        String municipality;
        if (srcAddrList == null || srcAddrList.isEmpty()) {
            LogPetalPay.warn(TAG, "the origin address list is empty or null!", false);
            return new ArrayList<>();
        }

        // A single-part list is left as it is. When the first part equals a municipality name, it
        // is inserted again at the front of the same list, e.g. [M, D] becomes [M, M, D], so the
        // municipality fills both the province slot and the city slot.
        if (srcAddrList.size() > 1) {
            municipality = srcAddrList.get(0);
            String[] municipalityArr = context.getResources().getStringArray(SPEC_MUNICIPALITY);
            for (String aMunicipalityArr : municipalityArr) {
                if (municipality.equals(aMunicipalityArr)) {
                    srcAddrList.add(0, municipality);
                }
            }
        }
        resultAddrList = srcAddrList;
        return resultAddrList;
    }

    private static List<LoanProvince> getLoanProvinces() {
        // The asset is read and parsed again on every call; nothing is cached.
        String json = AssetsReadUtil.file2String(AppContextWrapper.getApplicationContext(),
                "petal_custom_address_china.json");
        return PetalSelectAddressHelper.parseLoanProvinceJson(json);
    }

    /**
     * 已知市，在地址信息前补充省信息；未找到则不补充
     *
     * @param addressList
     * @param callback
     */
    public static void dealCompletesProvincesWithCity(List<String> addressList,
                                                      @NonNull Caller.One<List<String>> callback) {
        // An empty or missing list yields a new empty list, not the argument.
        if (CollectionUtil.size(addressList) == 0) {
            LogPetalPay.error(TAG, "dealCompletesProvincesWithCity, addressOutList is empty or null!", false);
            callback.onCall(new ArrayList<String>());
            return;
        }
        List<LoanProvince> loanProvinces = getLoanProvinces();
        if (CollectionUtil.isEmpty(loanProvinces)) {
            LogPetalPay.warn(TAG, "dealCompletesProvincesWithCity, loanProvinces is null");
            // If the region data can't be loaded, the list is passed back unchanged.
            callback.onCall(addressList);
            return;
        }
        List<String> result = obtainCompletesProvincesAddress(addressList, loanProvinces);
        callback.onCall(result);
    }

    /**
     * 已知省和区县，补充区县对应的市信息；未找到则不补充
     *
     * @param addressOutList 需要处理的LBS地址
     * @param callback       处理后的地址信息
     */
    public static void dealCompletesCityWithCounty(List<String> addressOutList,
                                                   @NonNull Caller.One<List<String>> callback) {
        // With fewer than two entries there is no province and district pair to look up, so the
        // argument is passed back as it is.
        if (CollectionUtil.size(addressOutList) < ADDRESS_OUT_LIST_LENGTH) {
            LogPetalPay.info(TAG, "dealCompletesCityWithCounty, but size is not Satisfied.", false);
            callback.onCall(addressOutList);
            return;
        }

        List<LoanProvince> loanProvinces = getLoanProvinces();
        if (CollectionUtil.isEmpty(loanProvinces)) {
            LogPetalPay.warn(TAG, "dealCompletesCityWithCounty, loanProvinces is null");
            callback.onCall(addressOutList);
            return;
        }
        List<String> result = obtainCompletesAddress(addressOutList, loanProvinces);
        callback.onCall(result);
    }

    private static List<String> obtainCompletesAddress(List<String> addressOutList,
                                                       List<LoanProvince> loanProvinces) {
        // addressList is the same object as the argument, so the insertion below changes the
        // caller's list.
        List<String> addressList = addressOutList;
        String provinceName = addressList.get(PROVINCES_INDEX);
        String areaName = addressList.get(CITY_INDEX);
        String matchCityValue = "";

        // Only the first province whose name equals entry 0 is searched. The break inside the
        // district loop leaves only that loop, so the scan goes on through the remaining cities
        // and the last city that holds the district wins.
        for (LoanProvince provice : loanProvinces) {
            if (!TextUtils.equals(provinceName, provice.getValue())) {
                continue;
            }
            List<LoanCity> cityIds = provice.getChildren();
            for (LoanCity city : cityIds) {
                List<LoanDistrict> areaIds = city.getChildren();
                for (LoanDistrict area : areaIds) {
                    if (TextUtils.equals(areaName, area.getValue())) {
                        matchCityValue = city.getValue();
                        LogPetalPay.info(TAG, "obtainCompletesAddress, find cityValue", false);
                        break;
                    }
                }
            }
            break;
        }

        // 未查到区县对应的市，直接返回
        if (TextUtils.isEmpty(matchCityValue)) {
            LogPetalPay.info(TAG, "obtainCompletesAddress, but not find cityValue", false);
            return addressList;
        }

        // e.g. [P, D] becomes [P, C, D]; the entries after index 1 shift right.
        addressList.add(CITY_INDEX, matchCityValue);
        return addressList;
    }

    /**
     * 已知市，补充省信息，使用第一个匹配到的省
     *
     * @param addressOutList 需要处理的LBS地址
     * @return 处理后的地址信息
     */
    private static List<String> obtainCompletesProvincesAddress(List<String> addressOutList,
                                                                List<LoanProvince> loanProvinces) {
        List<String> addressList = addressOutList;
        // Entry 0 is taken to be the city name.
        String cityName = addressList.get(0);
        String matchProvinceValue = "";

        // The outer loop stops at the first province that has a city of that name, so earlier
        // provinces in the JSON take precedence.
        for (LoanProvince province : loanProvinces) {
            List<LoanCity> cities = province.getChildren();
            for (LoanCity city : cities) {
                if (TextUtils.equals(cityName, city.getValue())) {
                    matchProvinceValue = province.getValue();
                    LogPetalPay.info(TAG, "obtainCompletesProvincesAddress, find provinceValue", false);
                    break;
                }
            }
            if (!TextUtils.isEmpty(matchProvinceValue)) {
                break;
            }
        }

        // 未查到市对应的省，直接返回
        if (TextUtils.isEmpty(matchProvinceValue)) {
            LogPetalPay.info(TAG, "obtainCompletesProvincesAddress, but not find provinceValue", false);
            return addressList;
        }

        // e.g. [C, D] becomes [P, C, D] in the caller's own list.
        addressList.add(PROVINCES_INDEX, matchProvinceValue);
        return addressList;
    }

    /**
     * 将输出的拼接成字符串并加密
     *
     * @param addressOutList ["浙江省","杭州市", "余杭区"]
     * @return 浙江省杭州市余杭区 加密字符串
     */
    public static String assemblyEncryptAddress(List<String> addressOutList) {
        if (CollectionUtil.isEmpty(addressOutList)) {
            LogPetalPay.error(TAG, "assemblyEncryptAddress, addressOutList is empty or null!", false);
            return "";
        }

        // Parts are joined with no separator; the joined text goes to encryptAegisPersistentString
        // and its result is returned as it is.
        StringBuilder strBuilder = new StringBuilder();
        for (String s : addressOutList) {
            strBuilder.append(s);
        }

        return CommonAegisAESManager.getInstance().encryptAegisPersistentString(strBuilder.toString());
    }

}
