/*
 * Reads a JSON file from the app's assets, parses it with Gson into GrsLocalConfig, and resolves
 * the address map for one country and one service. The lookup runs in three steps. The country
 * code picks a country-or-area group id, the service name picks that service's servings, and the
 * serving whose group equals that id supplies the addresses. The failures it checks for are logged
 * and return an empty HashMap: blank inputs, an unreadable or empty file, bad JSON, and no match.
 */
package com.huawei.petalpayomni.checkout.network.grs.config;

import com.huawei.petalpay.ContextHolder2;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.utils.IOUtils;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从assets目录下的json配置文件读取grs地址
 */
public class GrsLocalReaderHelper {

    private static final String TAG = "GrsLocalReaderHelper";

    /**
     * 通过countryService，获取 Grs Url Map
     *
     * @param country     国家或者地区
     * @param serviceName 服务名
     * @param fileName    配置文件路径
     */
    public static Map<String, String> getGrsUrlMap(String country, String serviceName, String fileName) {
        // Blank arguments return before any asset I/O is attempted.
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(fileName)) {
            AnalyticsHelper.log(TAG, "getGrsUrlMap, but country|serviceName|fileName is null", false);
            return new HashMap<>();
        }
        Logger2.log(TAG, "country is empty return " + TextUtils.isEmpty(country) + ", serviceName = " + serviceName, false);
        // The context comes from a static holder. If it is unset, the read is skipped, config
        // stays empty, and the check below returns an empty map.
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String config = "";
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = context.getResources().getAssets().open(fileName);
                inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line terminators, so the lines are joined with no newlines
                // between them; the JSON still parses without them.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                config = builder.toString();
            } catch (IOException e) {
                AnalyticsHelper.log("AssetsReadUtil", "file2String, but getJson occur IOException", false);
            } finally {
                // Each layer is closed on its own, so a chain that was only partly built is still
                // released; for example, the stream may have opened before a later constructor
                // failed.
                IOUtils.closeQuietly(bufferedReader);
                IOUtils.closeQuietly(inputStreamReader);
                IOUtils.closeQuietly(inputStream);
            }
        } else {
            AnalyticsHelper.log("AssetsReadUtil", "file2String, but context or fileName is null", false);
        }
        // Covers both a failed read and an asset file with no content.
        if (TextUtils.isEmpty(config)) {
            AnalyticsHelper.log(TAG, "getGrsUrlMap, but config is null", false);
            return new HashMap<>();
        }

        Gson gson = new GsonBuilder().create();
        GrsLocalConfig grsLocalConfig = null;
        try {
            // A parse exception is caught and logged, which leaves grsLocalConfig null, so the
            // next check returns an empty map.
            grsLocalConfig = gson.fromJson(config, GrsLocalConfig.class);
        } catch (Exception e) {
            AnalyticsHelper.log("CommonUtil", "fromJson occurs exception", true);
        }
        if (grsLocalConfig == null) {
            AnalyticsHelper.log(TAG, "getGrsUrlMap, but grsLocalConfig is null", false);
            return new HashMap<>();
        }

        // Example: country "DE" listed in a group with id "EU", plus a service named "payment"
        // with a serving whose countryOrAreaGroup is "EU", returns that serving's addresses map.
        String id = getIdByCountryCode(country, grsLocalConfig.getCountryOrAreaGroups());
        List<Serving> servings = getServingsByServiceName(serviceName, grsLocalConfig.getServices());
        Map<String, String> grsMap = getGrsMapById(id, servings);
        return grsMap;
    }


    /**
     * 获取当前国家grs设置
     */
    private static Map<String, String> getGrsMapById(String id, List<Serving> servings) {
        // An empty id means the country matched no group, and empty servings means the service was
        // not found; either way there is no address map to return.
        if (TextUtils.isEmpty(id) || AnalyticsHelper.isEmpty(servings)) {
            AnalyticsHelper.log(TAG, "getGrsUrlMap, but id or servings is null", false);
            return new HashMap<>();
        }
        for (Serving serving : servings) {
            if (serving == null) {
                continue;
            }
            // The first serving whose group equals the id wins, and later duplicates are ignored.
            // The parsed map object itself is returned, not a copy.
            if (TextUtils.equals(id, serving.getCountryOrAreaGroup())) {
                return serving.getAddresses();
            }
        }
        return new HashMap<>();
    }

    /**
     * Returns the id of the first group whose list contains the code by exact, case-sensitive
     * equality, or an empty string if no group matches.
     */
    private static String getIdByCountryCode(String countryCode, List<CountryOrAreaGroups> countryOrAreaGroupsList) {
        if (TextUtils.isEmpty(countryCode) || AnalyticsHelper.isEmpty(countryOrAreaGroupsList)) {
            AnalyticsHelper.log(TAG, "getIdByCountryCode, but country or countryOrAreaGroups is null", false);
            return "";
        }
        for (CountryOrAreaGroups countryOrArea : countryOrAreaGroupsList) {
            if (countryOrArea == null) {
                continue;
            }
            if (countryOrArea.getCountriesOrAreas().contains(countryCode)) {
                return countryOrArea.getId();
            }
        }
        return "";
    }

    /**
     * The first service whose name equals serviceName exactly wins. Its servings list is returned
     * as parsed, and an empty list is returned when nothing matches.
     */
    private static List<Serving> getServingsByServiceName(String serviceName, List<Service> services) {
        if (TextUtils.isEmpty(serviceName) || AnalyticsHelper.isEmpty(services)) {
            return new ArrayList<>();
        }
        for (Service service : services) {
            if (service == null) {
                continue;
            }
            if (TextUtils.equals(serviceName, service.getName())) {
                return service.getServings();
            }
        }
        return new ArrayList<>();
    }
}
