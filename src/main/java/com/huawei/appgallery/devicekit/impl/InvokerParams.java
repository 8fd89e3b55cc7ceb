/*
 * Holds the parameters of one request whose method is fixed to client.https.getDeliverCountry. The
 * nested Builder fills it and the IInvokerParams getters read it. Several getters return other
 * fields than their names suggest: getAppId gives mcc, getCountry gives mnc, getMnc gives
 * deliverCountry, getPackageName gives timestamp and getDeviceId gives apiPath, while setVersion
 * stores the base URL. getMcc builds the URL-encoded body and getClientId the full endpoint, so
 * setVersion must get a non-empty URL before getLanguage or getClientId return anything but an
 * empty string.
 */
package com.huawei.appgallery.devicekit.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IInvokerParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 数据提供实现类
 */
public class InvokerParams implements IInvokerParams {
    public static final String LOG_TAG = "InvokerParams";
    public String apiPath;
    public String deliverCountry;
    public String locale;
    public String mcc;
    public String method;
    public String mnc;
    public String timestamp;
    public String version;
    public String invokerUrl;

    /**
     * The timestamp is taken when the object is created, not when the request is sent, so a
     * Builder kept for a long time yields an older ts value.
     */
    public InvokerParams() {
        this.apiPath = "tlsApis";
        this.method = "client.https.getDeliverCountry";
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    @NonNull
    public static String urlEncode(String param) {
        if (param == null) {
            return "";
        }
        try {
            String paramEncode = URLEncoder.encode(param, "UTF-8");
            return paramEncode.replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
        } catch (UnsupportedEncodingException e) {
            DeviceKitLog.instance.warn(LOG_TAG, "Exception when URL-encoding the request data.");
            return "";
        }
    }

    @Override
    public String getAppId() {
        return mcc;
    }

    @Override
    public String getCountry() {
        return mnc;
    }

    @Override
    public String getLanguage() {
        // Returns the base URL stored by setVersion, or logs and returns an empty string while
        // none is set.
        if (TextUtils.isEmpty(invokerUrl)) {
            DeviceKitLog.instance.warn(LOG_TAG, "mInvoker is empty, must call 'setStoreInvoker' first.");
            return "";
        } else {
            return invokerUrl;
        }
    }

    @Override
    public String getMcc() {
        // Fields are encoded in a fixed order, and a null field still emits its key with an empty
        // value, e.g. "&deliverCountry=&locale=zh-CN" when no country was set.
        StringBuilder encodeDataBuilder = new StringBuilder();
        encodeDataBuilder.append("method=").append(urlEncode(method));
        encodeDataBuilder.append("&ts=").append(urlEncode(timestamp));
        encodeDataBuilder.append("&deliverCountry=").append(urlEncode(deliverCountry));
        encodeDataBuilder.append("&locale=").append(urlEncode(locale));
        encodeDataBuilder.append("&mcc=").append(urlEncode(mcc));
        encodeDataBuilder.append("&mnc=").append(urlEncode(mnc));
        encodeDataBuilder.append("&version=").append(urlEncode(version));
        return encodeDataBuilder.toString();
    }

    @Override
    public String getMnc() {
        return deliverCountry;
    }

    @Override
    public void setVersion(String invokerUrl) {
        // Rejecting empty input keeps invokerUrl either unset or non-empty, which the emptiness
        // checks in getLanguage and getClientId rely on.
        if (TextUtils.isEmpty(invokerUrl)) {
            throw new IllegalArgumentException("url must not be null or empty.");
        }
        this.invokerUrl = invokerUrl;
    }

    @Override
    public String getPackageName() {
        return timestamp;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getDeviceId() {
        return apiPath;
    }

    @Override
    public String getClientId() {
        if (TextUtils.isEmpty(invokerUrl)) {
            DeviceKitLog.instance.warn(LOG_TAG, "mInvoker is empty, must call 'setStoreInvoker' first.");
            return "";
        }
        // Adds a slash only when the base lacks one, so "host/api" and "host/api/" both give
        // "host/api/tlsApis".
        if (invokerUrl.endsWith("/")) {
            return invokerUrl + apiPath;
        } else {
            return invokerUrl + "/" + apiPath;
        }
    }

    /**
     * 数据构建类
     */
    public static class Builder {
        /**
         * build returns this same instance rather than a copy, so setter calls made after build
         * still change the returned object.
         */
        public InvokerParams params;

        public Builder() {
            this.params = new InvokerParams();
        }

        /**
         * 返回入参类
         *
         * @return 入参
         */
        public IInvokerParams build() {
            return params;
        }

        /**
         * 设置用户登录国家
         *
         * @param deliverCountry 用户登录国家
         * @return 构建类
         */
        public Builder setDeliverCountry(String deliverCountry) {
            // Values are stored raw; encoding happens only when getMcc builds the body.
            this.params.deliverCountry = deliverCountry;
            return this;
        }

        /**
         * 设置locale
         *
         * @param locale locale
         * @return 构建类
         */
        public Builder setLocale(String locale) {
            this.params.locale = locale;
            return this;
        }

        /**
         * 设置mcc
         *
         * @param mcc mcc
         * @return 构建类
         */
        public Builder setMcc(String mcc) {
            this.params.mcc = mcc;
            return this;
        }

        /**
         * 设置mnc
         *
         * @param mnc mnc
         * @return 构建类
         */
        public Builder setMnc(String mnc) {
            this.params.mnc = mnc;
            return this;
        }

        /**
         * 设置version
         *
         * @param version version
         * @return 构建类
         */
        public Builder setVersion(String version) {
            this.params.version = version;
            return this;
        }
    }
}
