package com.huawei.petalpay.userapi.impl.walletwrapper.grs.local;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrsLocalReaderHelper {

    /**
     * Obtain the Grs URLs of the given countryCode, serviceName, filePath from the local json file.
     *
     * @param countryCode the countryCode to be used, in China, the countryCode is CN.
     * @param serviceName the service name
     * @param filePath the file path of the jsonString
     * @return the grs map
     */
    public static Map<String, String> getGrsUrlMap(String countryCode, String serviceName, String filePath) {
        // Any empty argument, or JSON that fails to parse, gives an empty map.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(filePath)) {
            return new HashMap<>();
        }
        String jsonString = AssetsReadUtil.file2String(AppContextWrapper.getApplicationContext(), filePath);
        GrsLocalConfig config = StringUtil.fromJson(jsonString, GrsLocalConfig.class);
        if (config == null) {
            return new HashMap<>();
        }
        // The lookup runs as country code, then group id, then the servings of the named service,
        // then the addresses of the serving for that group. Any miss along the chain yields an
        // empty result.
        String countryGroupId = getIdByCountryCode(countryCode, config.getCountryOrAreaGroups());
        List<Serving> servings = getServingsByServiceName(serviceName, config.getServices());
        return getGrsMapById(countryGroupId, servings);
    }

    /**
     * get countryAreaGroup Id according countryCode
     *
     * @param countryCode current user countryCode
     * @param countryOrAreaGroupsList the countryOrAreaGroupsList from local json file
     * @return the corresponding countryAreaGroup Id
     */
    private static String getIdByCountryCode(String countryCode, List<CountryOrAreaGroups> countryOrAreaGroupsList) {
        if (TextUtils.isEmpty(countryCode) || CollectionUtil.isEmpty(countryOrAreaGroupsList)) {
            return "";
        }
        // Groups without countries are skipped. The first group containing the code wins.
        for (CountryOrAreaGroups countryArea : countryOrAreaGroupsList) {
            if (CollectionUtil.isEmpty(countryArea.getCountriesOrAreas())) {
                continue;
            }
            if (countryArea.getCountriesOrAreas().contains(countryCode)) {
                return countryArea.getId();
            }
        }
        return "";
    }

    /**
     * get servings according to the given serviceName
     *
     * @param serviceName the service name
     * @param serviceList the service List
     * @return the corresponding servings
     */
    private static List<Serving> getServingsByServiceName(String serviceName, List<Service> serviceList) {
        if (TextUtils.isEmpty(serviceName) || CollectionUtil.isEmpty(serviceList)) {
            return new ArrayList<>();
        }
        for (Service service : serviceList) {
            // The first service with an equal name wins. Its servings list is returned as stored
            // and may be null.
            if (TextUtils.equals(serviceName, service.getName())) {
                return service.getServings();
            }
        }
        return new ArrayList<>();
    }

    private static Map<String, String> getGrsMapById(String groupId, List<Serving> servingsList) {
        if (TextUtils.isEmpty(groupId) || CollectionUtil.isEmpty(servingsList)) {
            return new HashMap<>();
        }
        for (Serving serving : servingsList) {
            // The first serving whose group equals the id wins. Its addresses map is returned as
            // stored and may be null.
            if (TextUtils.equals(groupId, serving.getCountryOrAreaGroup())) {
                return serving.getAddresses();
            }
        }
        return new HashMap<>();
    }
}
