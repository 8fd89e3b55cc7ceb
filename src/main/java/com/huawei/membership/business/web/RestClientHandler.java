/*
 * Prepares the REST layer for other handlers. init resolves the service base URL through GRS,
 * builds the RestClient and captures device info. It returns false when the "initGrs" parameter is
 * missing or no URL is found. handleMessage then acts on the type of the response body: a Class
 * yields a service proxy, a CommonParam is filled in and answered with an Authorization value, and
 * anything else gets -7. restClient, initMsg and deviceInfo stay null until init succeeds, so both
 * createService and fillCommonParam need a successful init.
 */
package com.huawei.membership.business.web;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.membership.sdk.base.BaseMessageHandler;
import com.huawei.membership.sdk.base.IHandlerChannel;
import com.huawei.membership.sdk.base.SendResponse;
import com.huawei.membership.sdk.business.messages.MCServiceInitMsg;
import com.huawei.membership.sdk.business.messages.ParamFlagMsg;
import com.huawei.membership.sdk.business.messages.UserInfoMsg;
import com.huawei.membership.sdk.contracts.CommonParam;
import com.huawei.membership.sdk.contracts.DeviceInfo;
import com.huawei.membership.sdk.utils.SDKLog;

/**
 * 通过 grs 获取服务地址并创建 RestClient，提供服务接口与公共参数
 */
public class RestClientHandler extends BaseMessageHandler {
    public RestClient restClient;

    public MCServiceInitMsg initMsg;

    public DeviceInfo deviceInfo;

    public final HttpClient createHttpClient() {
        return HttpClientFactory.createHttpClientBuilder().build();
    }

    public final <T> T createService(Class<T> service) {
        return restClient.create(service);
    }

    /**
     * 填充公共参数，返回 Authorization 头的值
     */
    public final String fillCommonParam(CommonParam commonParam, UserInfoMsg userInfoMsg) {
        // Every filled parameter shares the same DeviceInfo object captured in init.
        commonParam.setDeviceInfo(deviceInfo);
        // A language already set by the caller wins; only an empty one takes the value from
        // initMsg.
        if (TextUtils.isEmpty(commonParam.getLang())) {
            commonParam.setLang(initMsg.getLang());
        }
        commonParam.setPkgName(getContext().getApplicationContext().getPackageName());
        // Each call gets a fresh transaction id from TransactionUtils.
        commonParam.setTransactionID(TransactionUtils.generateTransactionId());
        commonParam.setHomeCountry(initMsg.getGrsHomeCountry());
        // Example: token "abc" gives "Bearer abc"; with no user info the result is "Bearer " with
        // nothing after the space.
        return "Bearer " + (userInfoMsg != null ? userInfoMsg.getAccessToken() : "");
    }

    @Override
    public void handleMessage(@NonNull BaseMessage message, @NonNull SendResponse response) {
        Object bodyObj = response.getBody();
        if (bodyObj instanceof Class<?>) {
            response.onResponse(200, null, createService((Class<?>) bodyObj));
        } else if (bodyObj instanceof CommonParam) {
            UserInfoMsg userInfoMsg = null;
            ParamFlagMsg paramFlagMsg = message.toMessageAndCheckArgs(ParamFlagMsg.class);
            // A missing ParamFlagMsg counts as auth required; only an explicit false from getAuth
            // skips the user token.
            if (paramFlagMsg == null || paramFlagMsg.getAuth()) {
                userInfoMsg = BaseMessage.fromAndCheckArgs(UserInfoMsg.class,
                        getChannel().needParam("userInfo"));
                // When auth is required, missing user info or an empty token ends with -7 before
                // the CommonParam is touched.
                if (userInfoMsg == null || TextUtils.isEmpty(userInfoMsg.getAccessToken())) {
                    response.onResponse(-7, "need user info");
                    return;
                }
            }
            response.onResponse(200, null, fillCommonParam((CommonParam) bodyObj, userInfoMsg));
        } else {
            SDKLog.i("RestClientHandler", "RestClientHandler handleMessage failed, body type not support");
            response.onResponse(-7);
        }
    }

    @Override
    public boolean init(@NonNull Context context, @NonNull IHandlerChannel channel) {
        super.init(context, channel);
        initMsg = BaseMessage.fromAndCheckArgs(MCServiceInitMsg.class,
                channel.needParam("initGrs"));
        if (initMsg == null) {
            SDKLog.i("RestClientHandler", "RestClientHandler init failed, %s is null", "initGrs");
            return false;
        }

        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(initMsg.getGrsAppName());
        grsBaseInfo.setSerCountry(initMsg.getGrsHomeCountry());
        GrsClient grsClient = new GrsClient(getContext(), grsBaseInfo);
        String url = grsClient.synGetGrsUrl(initMsg.getGrsServiceName(), "mycenter");
        // An empty URL aborts init before any client is built, so restClient stays null.
        if (TextUtils.isEmpty(url)) {
            SDKLog.i("RestClientHandler", "%s|%s|%s synGetGrsUrl failed, url is null", initMsg.getGrsAppName(),
                    initMsg.getGrsServiceName(), initMsg.getGrsHomeCountry());
            return false;
        }

        // The global RestClient instance is given the context before the builder runs.
        RestClientGlobalInstance.getInstance().init(context);
        restClient = new RestClient.Builder()
                .baseUrl(url)
                .httpClient(createHttpClient())
                .addConverterFactory(JsonConverterFactory.create())
                .build();

        // Device info is built once here with a fixed version code and reused by every
        // fillCommonParam call.
        deviceInfo = DeviceInfoUtils.buildDeviceInfo(context, 90908102);
        return true;
    }
}
