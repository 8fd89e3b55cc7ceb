package com.huawei.petalpaysdk;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.petalpaysdk.entity.webpay.UrlBean;
import com.huawei.petalpaysdk.entity.webpay.WebUrlBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The pay SDK's web addresses by name ("updateWallet", "webPay"), read from the asset
 * petalpay_sdk_urls.json ({"webUrls":[{"name":..,"url":..}]}). An address that is not listed reads
 * as "".
 */
public final class PayUrlProvider {
    private static final String TAG = "PayUrlProvider";

    private static final String URL_FILE = "petalpay_sdk_urls.json";

    private static final PayUrlProvider INSTANCE = new PayUrlProvider();

    private volatile UrlBean urlBean;

    private PayUrlProvider() {
    }

    public static PayUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getUrl(Gson gson, Context context, String name) {
        UrlBean urls = loadUrls(gson, context);
        if (urls == null || urls.getWebUrls() == null || name == null) {
            return "";
        }
        for (WebUrlBean webUrl : urls.getWebUrls()) {
            if (webUrl != null && name.equals(webUrl.getName())) {
                return webUrl.getUrl() == null ? "" : webUrl.getUrl();
            }
        }
        Logger2.error(TAG, "no url named " + name, false);
        return "";
    }

    private UrlBean loadUrls(Gson gson, Context context) {
        // A failed read is not kept, so the next call tries again.
        if (urlBean != null || context == null || gson == null) {
            return urlBean;
        }
        try (InputStream in = context.getAssets().open(URL_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            urlBean = gson.fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), UrlBean.class);
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, "read " + URL_FILE + " failed", false);
        }
        return urlBean;
    }
}
