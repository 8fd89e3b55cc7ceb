/*
 * Works out the device's delivery region, first from local signals and then, if none of them
 * points to China, by asking a server through a caller-supplied IStoreInvoker. getRegion wraps
 * determineRegion in a Task. determineRegion checks the system locale country, the product region
 * property and the product locale, and otherwise falls through to queryRegion. queryRegion needs
 * an invoker and a connected network; requestRegion then sends locale, SIM and version parameters,
 * and parseResponse reads rtnCode and deliverCountry from the JSON reply. Each exit creates a
 * Region with its own second argument from 1 to 9. Successful results are kept in the region field
 * and returned directly by later calls on the same instance, while failures are not kept, so the
 * next call tries again.
 */
package com.huawei.appgallery.devicekit.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appgallery.base.sim.HwSim;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IDeliveryRegion;
import com.huawei.appgallery.devicekit.api.IInvokerParams;
import com.huawei.appgallery.devicekit.api.IStoreInvoker;
import com.huawei.appgallery.devicekit.api.InvokerResult;
import com.huawei.appgallery.devicekit.api.Region;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

@ApiDefine(uri = IDeliveryRegion.class)
public class DeliveryRegion implements IDeliveryRegion {

    public static final String TAG = "DeliveryRegion";

    /**
     * Sent as the version parameter of every server request built in queryRegion.
     */
    public static final String SDK_VERSION = "9.0.1";

    public static final String COUNTRY_CN = "CN";
    public static final String LANGUAGE_EN = "en";
    public static final String EMPTY_STRING = "";
    public static final String COUNTRY_US = "US";
    /**
     * Must be supplied through setInvoker before getRegion. While it is null, queryRegion returns
     * a Region with second argument 5 and sends no request.
     */
    public IStoreInvoker invoker;
    /**
     * Per-instance cache of a successful result (second argument 1 to 4). Nothing in this class
     * clears it.
     */
    public Region region;

    @NonNull
    public static String joinLocale(String language, String script, String country) {
        // When either language or country is empty, only the language is returned, so ("en", "",
        // "") gives "en". Otherwise ("zh", "Hans", "CN") gives "zh_Hans_CN" and ("en", "", "US")
        // gives "en_US".
        String locale = language;
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(script)) {
                locale = language + '_' + script + '_' + country;
            } else {
                locale = language + '_' + country;
            }
        }
        return locale;
    }

    @NonNull
    public static String getProductLocale() {
        return emptyIfNull(HwSystemProperties.getString("ro.product.locale", ""));
    }

    @NonNull
    public static String getProductRegion() {
        return emptyIfNull(HwSystemProperties.getString("ro.product.locale.region", ""));
    }

    /**
     * 例如从"zh-CN"中提取"CN"
     */
    @NonNull
    public static String extractRegion(@NonNull String locale) {
        // The last '-' is preferred, and '_' is looked for only when there is no '-'. So "zh-CN"
        // gives "CN", "en_US" gives "US" and "zh_Hans-CN" gives "CN". A string with neither
        // separator, including "", is returned unchanged.
        int index = locale.lastIndexOf("-");
        if (index == -1) {
            index = locale.lastIndexOf("_");
        }
        if (index != -1) {
            index++;
            locale = SafeString.substring(locale, index);
        }
        return locale;
    }

    @NonNull
    public static String getSystemCountry() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            return emptyIfNull(locale.getCountry());
        }
        return EMPTY_STRING;
    }

    @NonNull
    public static String localeToString(@Nullable Locale locale) {

        // The defaults apply both to a null locale and to each empty part. So null gives "en_US",
        // and a locale with language "fr" but no country gives "fr_US".
        String language = LANGUAGE_EN;
        String script = EMPTY_STRING;
        String country = COUNTRY_US;
        if (locale != null) {
            language = locale.getLanguage();
            script = locale.getScript();
            country = locale.getCountry();
        }

        if (TextUtils.isEmpty(language)) {
            language = LANGUAGE_EN;
        }
        if (TextUtils.isEmpty(script)) {
            script = EMPTY_STRING;
        }
        if (TextUtils.isEmpty(country)) {
            country = COUNTRY_US;
        }
        return joinLocale(language, script, country);
    }

    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo info = null;
            // getActiveNetworkInfo can throw SecurityException when the network-state permission
            // is missing. The exception is swallowed, info stays null, and the device counts as
            // offline.
            try {
                info = manager.getActiveNetworkInfo();
            } catch (SecurityException ignored) {
            }
            return info != null && info.isConnected();
        }
        return false;
    }

    public static boolean isChina(@Nullable String regionCode) {
        // The comparison ignores case and accepts null: "cn" matches, null does not.
        return COUNTRY_CN.equalsIgnoreCase(regionCode);
    }

    @NonNull
    public static String emptyIfNull(@Nullable String text) {
        return text == null ? EMPTY_STRING : text;
    }

    @NonNull
    public static String toUpperOrEmpty(@Nullable String text) {
        // Locale.US makes the upper-casing independent of the device language, so "zh-cn" always
        // becomes "ZH-CN".
        return text == null ? EMPTY_STRING : text.toUpperCase(Locale.US);
    }

    @Override
    public void setInvoker(IStoreInvoker invoker) {
        if (invoker == null) {
            throw new NullPointerException("invoker must not be null.");
        }
        this.invoker = invoker;
    }

    @Override
    public Task<Region> getRegion(final Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }
        // The returned Task comes from Tasks.f, given a Callable that runs determineRegion and
        // logs the resulting flag and region code.
        return Tasks.f(new Callable<Region>() {
            @Override
            public Region call() {
                Region result = DeliveryRegion.this.determineRegion(context);
                DeviceKitLog.instance.info(TAG, "Delivery region, flag: " + result.getFlag()
                    + ", region: " + result.getRegionCode());
                return result;
            }
        });
    }

    @NonNull
    public final Region determineRegion(@NonNull Context context) {
        // A cached successful region skips every check below, including the server request.
        if (region != null) {
            return region;
        }

        // Checks stop at the first China match, in this order: system locale country, then the
        // product region property, then the product locale.
        if (isChina(DeliveryRegion.getSystemCountry())) {
            return region = new Region(COUNTRY_CN, 1);
        }

        String productRegion = getProductRegion();
        if (isChina(productRegion)) {
            return region = new Region(COUNTRY_CN, 2);
        }

        // The locale test counts only when the region property is empty, and it looks for "CN"
        // anywhere in the upper-cased value, so "zh-cn" matches. A non-empty region property that
        // is not China goes straight to the server query.
        if (TextUtils.isEmpty(productRegion) && toUpperOrEmpty(getProductLocale()).contains(
            COUNTRY_CN)) {
            return region = new Region(COUNTRY_CN, 3);
        }

        return queryRegion(context);
    }

    @NonNull
    public final Region queryRegion(@NonNull Context context) {
        if (invoker == null) {
            return new Region(EMPTY_STRING, 5);
        }

        if (!isNetworkConnected(context)) {
            return new Region(EMPTY_STRING, 6);
        }

        // The country sent to the server is the product region property or, if that is empty, the
        // part of the product locale after its last separator. For example, "en-GB" gives "GB".
        String productRegion = DeliveryRegion.getProductRegion();
        if (TextUtils.isEmpty(productRegion)) {
            productRegion = extractRegion(DeliveryRegion.getProductLocale());
        }
        IInvokerParams invokerParams = new InvokerParams.Builder()
            .setDeliverCountry(productRegion)
            .setLocale(DeliveryRegion.localeToString(Locale.getDefault()))
            .setMcc(HwSim.getMcc())
            .setMnc(HwSim.getMnc())
            .setVersion(DeliveryRegion.SDK_VERSION)
            .build();

        return requestRegion(invokerParams);
    }

    @NonNull
    public final Region requestRegion(@NonNull IInvokerParams invokerParams) {
        InvokerResult result;
        try {
            // Any exception thrown by the invoker ends here with argument 7. JSON errors are
            // handled inside parseResponse and come back as a null result instead.
            result = parseResponse(invoker.invoke(invokerParams));
        } catch (Exception exception) {
            DeviceKitLog.instance
                .error(TAG, "Exception when calling 'invoker'.");
            return new Region(EMPTY_STRING, 7);
        }
        // A null result covers both a null response body and a body that could not be parsed.
        if (result == null) {
            DeviceKitLog.instance
                .error(TAG, "Null-result when calling 'invoker'.");
            return new Region(EMPTY_STRING, 8);
        }
        DeviceKitLog.instance
            .info(TAG, "Response of 'client.https.getDeliverCountry'" + ", rtnCode: "
                + result.getRtnCode() + ", : " + result.getDeliverCountry());

        // Only rtnCode 0 together with a non-empty country counts as success; that result is
        // cached with argument 4. Any other code, or an empty country, gives argument 9 and is not
        // cached.
        if (result.getRtnCode() == InvokerResult.SUCCESS && !TextUtils
            .isEmpty(result.getDeliverCountry())) {
            return region = new Region(result.getDeliverCountry(), 4);
        } else {
            return new Region(EMPTY_STRING, 9);
        }
    }

    @Nullable
    public final InvokerResult parseResponse(@Nullable String response) {
        InvokerResult result = null;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws JSONException when rtnCode is missing or not numeric, which makes
                // the whole result null. optString returns "" for a missing deliverCountry, which
                // requestRegion then rejects.
                int rtnCode = jsonObject.getInt("rtnCode");
                String deliverCountry = jsonObject.optString("deliverCountry");
                result = new InvokerResult(rtnCode, deliverCountry);
            } catch (JSONException exception) {
                DeviceKitLog.instance.error(TAG, "JSONException when parsing response.");
            }
        }

        return result;
    }
}
