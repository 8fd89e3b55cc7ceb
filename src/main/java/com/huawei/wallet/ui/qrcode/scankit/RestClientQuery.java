/*
 * Builds one shared REST client whose HTTP stack carries a logging network interceptor and the GRS
 * interceptor, and resolves service root URLs by a GRS lookup with a fallback to locally stored
 * configuration. getInstance stores the context in a static field before touching the holder
 * class, so the first call's context is the one used to initialise the global client. Later calls
 * only replace the context that getHostByKey reads. GET requests finish asynchronously in the
 * caller's callback, while address lookups run synchronously and give an empty string when nothing
 * resolves.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.qrcode.logic.down.StringUtil;
import com.huawei.qrcode.server.query.HttpLoggingInterceptor;
import com.huawei.qrcode.server.query.RestClientService;
import com.huawei.qrcode.util.LogX;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class RestClientQuery {
    public static final String SERVICE_KEY_FOR_DOWN = "ROOT_DOWN";
    public static final String SERVICE_KEY_FOR_INFO = "ROOT_INFO";

    /**
     * Overwritten on each getInstance call and read both by the constructor and by getHostByKey.
     */
    private static Context appContext;

    private RestClient restClient;

    private RestClientService restClientService;

    private RestClientQuery() {
        // Depends on appContext having been set by getInstance before the holder class created
        // this instance.
        RestClientGlobalInstance.getInstance().init(appContext);
        restClient = new RestClient.Builder()
                .httpClient(new HttpClient.Builder().addNetworkInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(GrsManager.getInstance().getInterceptor()).build())
                .addConverterFactory(new ToStringConverterFactory())
                .build();
        restClientService = restClient.create(RestClientService.class);
    }

    public static RestClientQuery getInstance(Context context) {
        // Must be assigned before the holder is first referenced, so that the constructor sees a
        // context.
        appContext = context;
        return RestClientQueryHolder.instance;
    }

    public void getEnqueue(String url, HashMap<String, String> hashMap, ResultCallback<String> requestCallback) {
        // Returns at once; the response, turned into a string by the converter factory, or the
        // failure arrives later in requestCallback.
        restClientService.get(url, hashMap).enqueue(requestCallback);
    }

    /**
     * 查询GRS服务
     * @param serviceKey 用SERVICE_KEY_FOR_INFO/SERVICE_KEY_FOR_DOWN分别获取对应的url
     * @return url
     */
    public String getAddrFromGrsBySyn(String serviceKey) {
        try {
            // GRS is reached by reflection, so its absence surfaces as ClassNotFoundException and
            // switches to the local-config fallback.
            Class<?> cll = Class.forName("com.huawei.hms.framework.network.grs.GrsApi");
            Method method = cll.getMethod("synGetGrsUrl", String.class, String.class);
            Object object = cll.getConstructor().newInstance();
            // First tries the key without underscores under the notunderline group, so ROOT_INFO
            // is looked up as ROOTINFO.
            Object notUnderlinBackValue = method.invoke(object, "com.huawei.qrcode.notunderline", serviceKey.replace("_", ""));
            if (notUnderlinBackValue == null || StringUtil.isEmpty(notUnderlinBackValue.toString(), true)) {
                // Only when that answer is null or empty is the original key tried under the plain
                // group. If this also gives null, control falls through and the first answer is
                // returned as is.
                Object backValue = method.invoke(object, "com.huawei.qrcode", serviceKey);
                LogX.e("getAddrFromGrsBySyn is " + (backValue == null ? "null" : "ok"));
                if (backValue != null) {
                    return backValue.toString();
                }
            }
            LogX.e("not underLine getAddrFromGrsBySyn is ok");
            if (notUnderlinBackValue != null) {
                return notUnderlinBackValue.toString();
            }
        } catch (ClassNotFoundException e) {
            LogX.e("getAddrFromGrsBySyn Exception ClassNotFoundException");
            // Only this case and NullPointerException fall back to preset URLs; the other
            // reflection failures give an empty string.
            return getHostByKey(serviceKey);
        } catch (NoSuchMethodException e) {
            LogX.e("getAddrFromGrsBySyn Exception NoSuchMethodException");
            return "";
        } catch (IllegalAccessException e) {
            LogX.e("getAddrFromGrsBySyn Exception IllegalAccessException");
            return "";
        } catch (InstantiationException e) {
            LogX.e("getAddrFromGrsBySyn Exception InstantiationException");
            return "";
        } catch (InvocationTargetException e) {
            LogX.e("getAddrFromGrsBySyn Exception InvocationTargetException");
            return "";
        } catch (NullPointerException e) {
            LogX.e("getAddrFromGrsBySyn Exception NullPointerException");
            return getHostByKey(serviceKey);
        }
        return "";
    }

    /**
     * GRS不可用时，从本地配置中读取预置的url
     * @param serviceKey
     * @return url
     */
    private String getHostByKey(String serviceKey) {
        if (appContext == null) {
            return "";
        }

        // Both entries are read before the key is matched.
        String rootInfoUrl = CfgUrlManager.getInstance(appContext).queryDicItemFromSp("hiwallet.url.qrcode_host1");
        String rootDownUrl = CfgUrlManager.getInstance(appContext).queryDicItemFromSp("hiwallet.url.qrcode_host2");
        // Either key form is accepted, so ROOT_INFO and ROOTINFO both map to the first host entry;
        // any unknown key gives an empty string.
        if (serviceKey.equals(SERVICE_KEY_FOR_INFO) || serviceKey.equals(SERVICE_KEY_FOR_INFO.replace("_", ""))) {
            return rootInfoUrl;
        }
        if (serviceKey.equals(SERVICE_KEY_FOR_DOWN) || serviceKey.equals(SERVICE_KEY_FOR_DOWN.replace("_", ""))) {
            return rootDownUrl;
        }
        return "";
    }

    /**
     * The instance is created when this class is first initialised, which the JVM does once and
     * thread-safely.
     */
    static class RestClientQueryHolder {
        private static RestClientQuery instance = new RestClientQuery();

        private RestClientQueryHolder() {
        }
    }
}
