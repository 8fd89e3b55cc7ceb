// Stand-in for the mobile-services SDK's address-lookup (GRS) route table. It answers from the app's
// own route files (assets named grs_*.json: services with servings per country group, and the
// country groups). The system property hms.grs.url, when set, replaces every address, whether a
// route file lists it or not (e.g. to point the app at a server on this machine); hms.grs.url.NAME,
// when set, replaces the address named NAME alone (a server with a path of its own).
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class GrsConfig {
    static final String OVERRIDE_PROPERTY = "hms.grs.url";
    private static final String TAG = "GrsConfig";
    private static List<JSONObject> files;

    private GrsConfig() {
    }

    /** Addresses of service for the country, keyed by address name; empty when unknown. */
    static Map<String, String> lookup(Context context, String service, String country) {
        Map<String, String> result = new HashMap<>();
        for (JSONObject file : load(context)) {
            JSONObject serving = serving(file, service, groupOf(file, country));
            JSONObject addresses = serving == null ? null : serving.optJSONObject("addresses");
            if (addresses != null) {
                for (Iterator<String> it = addresses.keys(); it.hasNext(); ) {
                    String key = it.next();
                    result.put(key, addresses.optString(key));
                }
                break;
            }
        }
        String override = System.getProperty(OVERRIDE_PROPERTY);
        if (override != null && !override.isEmpty()) {
            for (Map.Entry<String, String> e : result.entrySet()) {
                e.setValue(override);
            }
            return new Overridden(result, override);
        }
        return result;
    }

    /** Addresses under the override: every name asked, in a route file or not, is the override (never empty). */
    private static final class Overridden extends HashMap<String, String> {
        private final String override;

        Overridden(Map<String, String> listed, String override) {
            super(listed);
            this.override = override;
        }

        @Override
        public String get(Object key) {
            return System.getProperty(OVERRIDE_PROPERTY + "." + key, override);
        }

        @Override
        public String getOrDefault(Object key, String defaultValue) {
            return get(key);
        }

        @Override
        public boolean containsKey(Object key) {
            return true;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    static String lookup(Context context, String service, String key, String country) {
        String url = lookup(context, service, country).get(key);
        String override = System.getProperty(OVERRIDE_PROPERTY + "." + key, System.getProperty(OVERRIDE_PROPERTY));
        return url == null && override != null && !override.isEmpty() ? override : url;
    }

    private static String groupOf(JSONObject file, String country) {
        JSONArray groups = file.optJSONArray("countryOrAreaGroups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            JSONArray members = g == null ? null : g.optJSONArray("countriesOrAreas");
            for (int j = 0; members != null && j < members.length(); j++) {
                if (members.optString(j).equalsIgnoreCase(country)) {
                    return g.optString("id");
                }
            }
        }
        return null;
    }

    /** The serving for the group, else the service's first serving. */
    private static JSONObject serving(JSONObject file, String service, String group) {
        JSONArray services = file.optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject s = services.optJSONObject(i);
            if (s == null || !s.optString("name").equals(service)) {
                continue;
            }
            JSONArray servings = s.optJSONArray("servings");
            if (servings == null || servings.length() == 0) {
                return null;
            }
            for (int j = 0; j < servings.length(); j++) {
                JSONObject sv = servings.optJSONObject(j);
                if (sv != null && group != null && group.equals(sv.optString("countryOrAreaGroup"))) {
                    return sv;
                }
            }
            return servings.optJSONObject(0);
        }
        return null;
    }

    private static synchronized List<JSONObject> load(Context context) {
        if (files != null) {
            return files;
        }
        List<JSONObject> loaded = new ArrayList<>();
        if (context == null) {
            return loaded;
        }
        try {
            String[] names = context.getAssets().list("");
            for (String name : names == null ? new String[0] : names) {
                if (name.startsWith("grs_") && name.endsWith(".json")) {
                    try (InputStream in = context.getAssets().open(name)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        loaded.add(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
                    } catch (JSONException e) {
                        Logger.w(TAG, "bad route file " + name);
                    }
                }
            }
        } catch (IOException e) {
            Logger.w(TAG, "route files unreadable");
        }
        files = loaded;
        return files;
    }
}
