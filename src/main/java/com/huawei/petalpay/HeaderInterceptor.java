package com.huawei.petalpay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.header.ApplicationInfo;
import com.huawei.petalpay.checkout.request.header.DeviceInfo;
import com.huawei.petalpay.checkout.request.header.HeaderParam;
import com.huawei.petalpay.checkout.request.header.PayCustAuth;
import com.huawei.petalpay.checkout.request.header.PayHwAuth;
import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the common headers of a checkout request. Paths in CheckoutRepository.getHWAuthList carry a
 * PayHwAuth header with the Huawei ID access token; all others a PayCustAuth header with the wallet
 * access token, signed over header and body when HeaderParam asks for it. Each request gets its
 * own trace id, which LogInterceptor reads back from the auth header.
 */
public final class HeaderInterceptor implements Interceptor {
    private static final String TAG = "HeaderInterceptor";

    private final HeaderParam headerParam;

    public HeaderInterceptor(HeaderParam headerParam) {
        this.headerParam = headerParam == null ? new HeaderParam() : headerParam;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = "";
        try {
            path = request.getUrl().getURL().getPath();
        } catch (MalformedURLException e) {
            LogUtil3.logError(TAG, "get url path occur MalformedURLException", false);
        }
        PetalPayUserInfo userInfo = UserServiceManager.InstanceHolder.instance.getUserInfo();
        String language = TextUtils.isEmpty(headerParam.getLanguage())
                ? LocaleUtil.getLocaleTag() : headerParam.getLanguage();
        String traceId = TextUtils.isEmpty(headerParam.getTraceId())
                ? CommonUtil2.generateNonce() : headerParam.getTraceId();
        // disableHtmlEscaping keeps characters such as '=' in tokens and signatures literal.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Request.Builder builder = request.newBuilder();
        if (CheckoutRepository.getHWAuthList().contains(path)) {
            PayHwAuth auth = new PayHwAuth();
            auth.setTime(System.currentTimeMillis());
            auth.setAccessToken(TextUtils.isEmpty(headerParam.getHwAccessToken())
                    ? userInfo.getHwAccessToken() : headerParam.getHwAccessToken());
            auth.setLanguage(language);
            auth.setTraceId(traceId);
            auth.setSessionKey(headerParam.getSessionKey());
            builder.addHeader("PayHwAuth", gson.toJson(auth));
        } else {
            PayCustAuth auth = new PayCustAuth();
            auth.setTime(System.currentTimeMillis());
            auth.setAccessToken(TextUtils.isEmpty(headerParam.getAccessToken())
                    ? userInfo.getAccessToken() : headerParam.getAccessToken());
            auth.setLanguage(language);
            auth.setTraceId(traceId);
            auth.setSessionKey(headerParam.getSessionKey());
            if (headerParam.isNeedSign()) {
                SignUtil2 signer = SignUtil2.InstanceHolder.INSTANCE;
                // The header sign covers the auth fields above; the signs themselves are left out.
                auth.setHeaderSign(signer.sign(auth));
                auth.setBodySign(signBody(signer, request.getBody()));
            }
            builder.addHeader("PayCustAuth", gson.toJson(auth));
        }
        builder.addHeader("deviceInfo", DeviceInfo.getDeviceInfoStr());
        builder.addHeader("applicationInfo", ApplicationInfo.getApplicationInfoStr(TemporaryPairCache.getLastValue()));
        if (!TextUtils.isEmpty(headerParam.getMercNo())) {
            builder.addHeader("mercNo", headerParam.getMercNo());
        }
        return chain.proceed(builder.build());
    }

    private static String signBody(SignUtil2 signer, RequestBody body) {
        if (body == null || body.contentLength() == 0) {
            return null;
        }
        String bodyStr = new String(body.body(), StandardCharsets.UTF_8);
        try {
            return signer.sign(new JSONObject(bodyStr));
        } catch (JSONException e) {
            // A body that is not a JSON object is signed as it stands.
            return signer.sign(bodyStr);
        }
    }
}
