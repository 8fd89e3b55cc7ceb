/*
 * Client for a medal-list query. The constructor rejects null user data, records device details,
 * and creates a QueryHandler and an OkHttpClient with custom TLS, DNS fallback and error
 * reporting. It also reads GRS names from the manifest meta-data. On the first getMedalList call,
 * the "mycenter" base URL is resolved through GrsApi and the Retrofit service is built from it.
 * The request bundle is then posted to the handler, whose handleMedalList sends the query and
 * hands the outcome to the callback. Later calls skip the lookup once the service exists.
 */
package com.huawei.membership.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;
import com.huawei.membership.sdk.api.MyCenterService;
import com.huawei.membership.sdk.base.DeviceInfo;
import com.huawei.membership.sdk.bean.medal.MedalListRequest;
import com.huawei.membership.sdk.callback.BaseCallback;
import com.huawei.membership.sdk.callback.CallbackWrapper;
import com.huawei.membership.sdk.callback.MedalListCallback;
import com.huawei.membership.sdk.util.LogM;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HWMembershipService implements IHWMembershipService {

    /**
     * The message code that QueryHandler routes to handleMedalList.
     */
    private static final int MSG_GET_MEDAL_LIST = 0x1002;

    private static final int sdkVersion = Build.VERSION.SDK_INT;
    private static final String brand = Build.BRAND;

    private String grsAppName;
    private String grsServiceName;
    private String uid;
    private String homeCountry;
    private String lang;
    private Handler handler;

    private DeviceInfo deviceInfo;
    /**
     * This field is null until a GRS lookup for "mycenter" succeeds and createService returns a
     * service. While it is null, every getMedalList call goes through GRS first.
     */
    private MyCenterService myCenterService;
    private Context context;
    /**
     * This field is null when the secure TLS setup threw. In that case createService returns null
     * and every medal request ends with error "2000".
     */
    private OkHttpClient okHttpClient;

    private HWMembershipService(Context context, String uid, String homeCountry, String lang){
        // Only these three values are checked. A null context fails on the getApplicationContext
        // call below.
        checkNotNull(uid, "uid is null");
        checkNotNull(homeCountry, "Home Country is null");
        checkNotNull(lang, "Lang is null");

        this.context = context.getApplicationContext();
        this.uid = uid;
        this.homeCountry = homeCountry;
        this.lang = lang;
        this.deviceInfo = buildDeviceInfo(context);
        // new Handler() binds to the Looper of the thread running this constructor. build() must
        // therefore run on a thread that has a Looper, and handleMedalList later runs on that same
        // thread.
        this.handler = new QueryHandler(this);
        // This call must follow the assignment of this.context, because createHttpClient reads
        // that field.
        this.okHttpClient = createHttpClient();
        loadGrsMetaData(context);
    }

    private void checkNotNull(Object object, String message){
        if(object == null){
            throw new NullPointerException(message);
        }
    }

    /**
     * Device details are collected once per instance and sent with every medal request.
     */
    private DeviceInfo buildDeviceInfo(Context context){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppVersionCode(getAppVersionCode(context));
        deviceInfo.setDeviceID(getDeviceId(context));
        deviceInfo.setDeviceIDType(getDeviceIdType(context));
        deviceInfo.setEMUIVersion(String.valueOf(HwBuildEx.VERSION.SDK_INT));
        deviceInfo.setAndroidVersion(String.valueOf(sdkVersion));
        deviceInfo.setTerminalType(getDeviceModel());
        deviceInfo.setMarketingName(getMarketingName());
        deviceInfo.setTerminalBrand(brand);
        return deviceInfo;
    }

    private OkHttpClient createHttpClient(){
        SecureSSLSocketFactory sslSocketFactory;
        SecureX509TrustManager trustManager;
        try {
            sslSocketFactory = SecureSSLSocketFactory.getInstance(context);
            trustManager = new SecureX509TrustManager(context);
        } catch (IOException | NoSuchAlgorithmException | CertificateException
                | KeyStoreException | IllegalAccessException | KeyManagementException e) {
            LogM.i("HWMembershipService", e.getMessage());
            // Returning null instead of rethrowing keeps the service constructible. Requests then
            // fail in createService and handleMedalList.
            return null;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are 15 seconds, retrying on connection failure is enabled, and host
        // lookups go through DNSBackupKeeper.
        builder.writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15,TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new DNSBackupKeeper(context))
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(SecureSSLSocketFactory.ˊ);
        // The interceptor is added as an application interceptor, so it sees the final response of
        // each call.
        builder.addInterceptor(new ErrorReportInterceptor(context));

        return builder.build();
    }

    private void loadGrsMetaData(Context context){
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;
            if (metaData == null) {
                // A missing meta-data bundle aborts construction. A bundle that lacks either key
                // leaves that name as "".
                throw new NullPointerException("Add meta data [grs_app_name , grs_service_name] in AndroidManifest.xml");
            }
            grsAppName = metaData.getString("com.huawei.membership.grs_app_name", "");
            LogM.i("HWMembershipService", "Grs app name:" + grsAppName);
            grsServiceName = metaData.getString("com.huawei.membership.grs_service_name", "");
            LogM.i("HWMembershipService", "Grs service name:" + grsServiceName);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only logged, which leaves both GRS names null.
            LogM.i("HWMembershipService", e.getMessage());
        }
    }
    private int getAppVersionCode(Context context){
        // The version code stays 0 when the package lookup fails.
        int versionCode = 0;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            if(packageInfo != null){
                versionCode = packageInfo.versionCode;
            }
        }catch (PackageManager.NameNotFoundException e){
            LogM.i("get the app versioncode fail", e.getMessage());
        }
        return versionCode;
    }

    private String getDeviceId(Context context) {
        // Each call creates a new HwDeviceIdEx, so the ID and its type come from two separate
        // getUniqueId calls.
        return new HwDeviceIdEx(context.getApplicationContext()).getUniqueId().value;
    }

    private int getDeviceIdType(Context context) {
        return new HwDeviceIdEx(context.getApplicationContext()).getUniqueId().type;
    }
    private String getDeviceModel() {
        return Build.MODEL;
    }
    private String getMarketingName(){
        // "unknown" is passed as the fallback value for the marketing-name property.
        return HwSystemProperties.getString("ro.config.marketing_name", "unknown");
    }

     /**
      * Runs on the handler's thread. Reports error code "2000" to the callback when the Retrofit
      * service is missing.
      */
     private void handleMedalList(Message msg){
        // msg.obj holds the callback stored by sendRequestMessage. getMedalList is the only sender
        // of this message code, and it always passes a MedalListCallback.
        MedalListCallback callback = (MedalListCallback) msg.obj;
        // The service can still be null here when GRS returned a URL but createService produced
        // nothing because the HTTP client is missing.
        if(myCenterService == null){
            callback.onError("2000", "MyCenter service is not available");
            return;
        }
        // These keys must match the ones written in getMedalList. medalSeriesID may be null.
        SafeBundle bundle = new SafeBundle(msg.getData());
        String accessToken = bundle.getString("accessToken");
        String serviceID = bundle.getString("serviceID");
        String medalSeriesID = bundle.getString("medalSeriesID");
        // The boolean flag becomes 1 or 0, so true is sent as 1.
        int needMedalInfo = bundle.getBoolean("needMedalInfo") ? 1 : 0;

        accessToken = bearerToken(accessToken);
        MedalListRequest medalListRequest = new MedalListRequest(uid,
                homeCountry,
                lang,
                context.getPackageName(),
                deviceInfo);
        medalListRequest.setServiceID(serviceID);
        medalListRequest.setMedalSeriesID(medalSeriesID);
        medalListRequest.setGetConfInfo(needMedalInfo);

        // enqueue runs the HTTP call off this thread, and Retrofit hands the result to the
        // CallbackWrapper around the caller's callback.
        myCenterService.queryMedalList(accessToken, medalListRequest).enqueue(new CallbackWrapper(callback));
    }

    private String bearerToken(String accessToken){
        // For example, "abc" becomes "Bearer abc".
        return "Bearer " + accessToken;
    }

    private void fetchGrsUrlAndRequest(final int requestCode, final String serviceName, final Bundle bundle, final BaseCallback callback){
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(grsAppName);
        grsBaseInfo.setSerCountry(homeCountry);
        // GrsApi is initialised with the app name and home country before every lookup.
        GrsApi.grsSdkInit(context, grsBaseInfo);
        // The URL is looked up under the manifest's GRS service name and the key passed in, for
        // example "mycenter".
        GrsApi.ayncGetGrsUrl(grsServiceName, serviceName, new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                LogM.info("HWMembershipService", "getGrsUrl Success: " + url, true);
                if(!TextUtils.isEmpty(url)){
                    if("mycenter".equals(serviceName)
                            && myCenterService == null){
                        // Only the "mycenter" key creates the service, and only while none exists,
                        // so later lookups reuse the first service built.
                        myCenterService = createService(url);
                    }
                    // The request is posted even when createService returned null. handleMedalList
                    // then reports "2000" to the callback.
                    sendRequestMessage(requestCode, bundle, callback);
                }else {
                    // An empty URL and a failed lookup produce the same "2000" error, naming the
                    // home country.
                    callback.onError("2000", "MyCenter service is not available in " + homeCountry);
                }
            }

            @Override
            public void onCallBackFail(int i) {
                LogM.i("HWMembershipService", "getGrsUrl Fail, error code:" + i);
                callback.onError("2000", "MyCenter service is not available in " + homeCountry);
            }
        });
    }

    private void sendRequestMessage(int requestCode, Bundle bundle, BaseCallback callback){
        // The bundle travels as message data and the callback travels as msg.obj. QueryHandler
        // reads both when it handles the message.
        Message msg = handler.obtainMessage(requestCode);
        msg.setData(bundle);
        msg.obj = callback;
        handler.sendMessage(msg);
    }

    private MyCenterService createService(String serviceUrl){
        if(serviceUrl == null){
            return null;
        }
        if(okHttpClient == null){
            return null;
        }
        // Retrofit rejects a base URL whose path does not end in "/", so the GRS URL has to
        // satisfy that rule.
        return new Retrofit.Builder()
                .baseUrl(serviceUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyCenterService.class);
    }

    @Override
    public void getMedalList(@NonNull String accessToken, @NonNull String serviceID, String medalSeriesID, boolean needMedalInfo, MedalListCallback callback) {
        // The @NonNull annotations are not enforced at run time, so these checks do that.
        // medalSeriesID and the callback are not checked.
        checkNotNull(accessToken, "Access token is null");
        checkNotNull(serviceID, "service ID is null");

        SafeBundle bundle = new SafeBundle();
        bundle.putString("accessToken", accessToken);
        bundle.putString("serviceID", serviceID);
        bundle.putString("medalSeriesID", medalSeriesID);
        bundle.putBoolean("needMedalInfo", needMedalInfo);
        // This test runs on every call, so a call made after a failed lookup tries GRS again.
        if(myCenterService == null){
            fetchGrsUrlAndRequest(MSG_GET_MEDAL_LIST, "mycenter", bundle.getBundle(), callback);
        }else {
            sendRequestMessage(MSG_GET_MEDAL_LIST, bundle.getBundle(), callback);
        }
    }

    /**
     * The handler holds only a weak reference, so queued messages do not keep the service alive.
     * If the service has been collected, the message is dropped and the callback is never called.
     */
    static class QueryHandler extends Handler{
        WeakReference<HWMembershipService> serviceRef;

        QueryHandler(HWMembershipService service){
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HWMembershipService service = serviceRef.get();
            if(service == null){
                LogM.i("HWMembershipService", "handleMessage, service is null");
                return;
            }
            if(msg.what == MSG_GET_MEDAL_LIST){
                service.handleMedalList(msg);
            }
        }
    }

    /**
     * The setters are optional at compile time, but build() throws NullPointerException if the
     * uid, home country or language was never set.
     */
    public static class Builder{
        String uid;
        String homeCountry;
        String lang;
        Context context;
        public Builder(Context context) {
            // The builder keeps the application context, which is also the context the constructor
            // receives.
            this.context = context.getApplicationContext();
        }

        /**
         * Set user id
         * @param uid user unique id
         * @return builder
         */
        public Builder setUid(@NonNull String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Set homecountry
         * @param homeCountry country
         * @return builder
         */
        public Builder setHomeCountry(@NonNull String homeCountry) {
            this.homeCountry = homeCountry;
            return this;
        }

        /**
         * Set language
         * @param lang language
         * @return builder
         */
        public Builder setLang(@NonNull String lang) {
            this.lang = lang;
            return this;
        }

        public IHWMembershipService build(){
            return new HWMembershipService(context, uid, homeCountry, lang);
        }
    }
}
