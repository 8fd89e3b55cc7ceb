package com.huawei.server.uniwallet.local;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.local.model.ApplicationBean;
import com.huawei.server.uniwallet.local.model.CountryGroup;
import com.huawei.server.uniwallet.local.model.Service;
import com.huawei.server.uniwallet.local.model.Serving;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The route table the app ships (assets named grs_*.json: the application's services, each with
 * one serving of addresses per country group, and the country groups). It answers route lookups
 * while the online route service cannot be asked, e.g. before the agreement is accepted.
 */
public class WalletLocalManager {
    private static final String TAG = "WalletLocalManager";
    private static volatile WalletLocalManager instance;

    private final Context context;
    private List<ApplicationBean> applications;
    private final List<CountryGroup> countryGroups = new ArrayList<>();

    private WalletLocalManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static WalletLocalManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WalletLocalManager.class) {
                if (instance == null) {
                    instance = new WalletLocalManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The addresses (route key to url) of the service for the country's group; empty when the
     * country, the service or its serving for that group is unknown.
     */
    public Map<String, String> getRouteInfo(String countryCode, String serviceName) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(serviceName)) {
            return result;
        }
        List<ApplicationBean> apps = load();
        String group = null;
        for (CountryGroup countryGroup : countryGroups) {
            if (countryGroup.getCountries() != null
                    && countryGroup.getCountries().contains(countryCode.toUpperCase(Locale.ENGLISH))) {
                group = countryGroup.getGroupName();
                break;
            }
        }
        if (group == null) {
            LogC.info(TAG, "getRouteInfo, no country group", false);
            return result;
        }
        for (ApplicationBean app : apps) {
            Service service = app.getService(serviceName);
            Serving serving = service == null ? null : service.getServing(group);
            if (serving != null && serving.getParams() != null) {
                result.putAll(serving.getParams());
                break;
            }
        }
        return result;
    }

    private synchronized List<ApplicationBean> load() {
        if (applications != null) {
            return applications;
        }
        applications = new ArrayList<>();
        try {
            String[] names = context.getAssets().list("");
            for (String name : names == null ? new String[0] : names) {
                if (name.startsWith("grs_") && name.endsWith(".json")) {
                    try {
                        parse(name, new JSONObject(readAsset(name)));
                    } catch (JSONException e) {
                        LogC.error(TAG, "bad route file " + name, false);
                    }
                }
            }
        } catch (IOException e) {
            LogC.error(TAG, "route files unreadable", false);
        }
        return applications;
    }

    private void parse(String fileName, JSONObject file) {
        ApplicationBean app = new ApplicationBean();
        JSONObject appJson = file.optJSONObject("application");
        app.setAppName(appJson == null ? fileName : appJson.optString("name", fileName));
        app.setUpdateTime(System.currentTimeMillis());
        JSONArray services = file.optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject serviceJson = services.optJSONObject(i);
            if (serviceJson == null) {
                continue;
            }
            Service service = new Service();
            service.setServiceName(serviceJson.optString("name"));
            service.setServiceId(serviceJson.optString("id", service.getServiceName()));
            JSONArray servings = serviceJson.optJSONArray("servings");
            for (int j = 0; servings != null && j < servings.length(); j++) {
                JSONObject servingJson = servings.optJSONObject(j);
                JSONObject addresses = servingJson == null ? null : servingJson.optJSONObject("addresses");
                if (addresses == null) {
                    continue;
                }
                Serving serving = new Serving();
                serving.setServingId(servingJson.optString("countryOrAreaGroup"));
                Map<String, String> params = new HashMap<>();
                for (java.util.Iterator<String> keys = addresses.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, addresses.optString(key));
                }
                serving.setParams(params);
                service.addServing(serving.getServingId(), serving);
            }
            app.addService(service.getServiceName(), service);
        }
        applications.add(app);
        JSONArray groups = file.optJSONArray("countryOrAreaGroups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject groupJson = groups.optJSONObject(i);
            JSONArray members = groupJson == null ? null : groupJson.optJSONArray("countriesOrAreas");
            if (members == null) {
                continue;
            }
            CountryGroup group = new CountryGroup();
            group.setGroupName(groupJson.optString("id"));
            group.setCountryName(groupJson.optString("name"));
            Set<String> countries = new HashSet<>();
            for (int j = 0; j < members.length(); j++) {
                countries.add(members.optString(j).toUpperCase(Locale.ENGLISH));
            }
            group.setCountries(countries);
            countryGroups.add(group);
        }
    }

    private String readAsset(String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
