/*
 * Stand-in for the platform vendor's app-gallery connect SDK: reads values from the app's
 * assets/agconnect-services.json by slash-separated path ("client/app_id"). A missing file or
 * path gives null.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AGConnectServicesConfig {
    private static final String FILE_NAME = "agconnect-services.json";
    private static volatile AGConnectServicesConfig instance;

    private final JSONObject root;

    private AGConnectServicesConfig(JSONObject root) {
        this.root = root;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        AGConnectServicesConfig config = instance;
        if (config == null) {
            synchronized (AGConnectServicesConfig.class) {
                if (instance == null) {
                    instance = new AGConnectServicesConfig(read(context));
                }
                config = instance;
            }
        }
        return config;
    }

    public static AGConnectServicesConfig e(Context context) {
        return fromContext(context);
    }

    private static JSONObject read(Context context) {
        if (context == null) {
            return new JSONObject();
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    public String getString(String path) {
        if (path == null) {
            return null;
        }
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject) || !((JSONObject) node).has(key)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == null || node instanceof JSONObject ? null : String.valueOf(node);
    }

    public String a(String path) {
        return getString(path);
    }

    /** The route policy named by the config's "region" entry. */
    public RoutePolicy d() {
        return new RoutePolicy(getString("region"));
    }

    /** Where the SDK's requests are routed. */
    public static final class RoutePolicy {
        private final String routeName;

        RoutePolicy(String routeName) {
            this.routeName = routeName == null ? "UNKNOWN" : routeName;
        }

        public String a() {
            return routeName;
        }
    }
}
