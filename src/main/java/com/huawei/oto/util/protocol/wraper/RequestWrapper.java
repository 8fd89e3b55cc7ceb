/*
 * A mutable holder of per-request settings, all null or false by default, that HttpRequestUtil and
 * DownloadUtil hand to the helper chosen by helperClass. Each field is public and also has a
 * getter and setter, so both routes read and change the same state, and no setter validates or
 * copies its argument. The callback, converter and helperClass fields drive how results are
 * produced and delivered in the shown code.
 */
package com.huawei.oto.util.protocol.wraper;

import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.oto.util.protocol.parser.Convert;

public class RequestWrapper<T> {
    public boolean autoRetry = false;
    public String cacheKey = null;
    /**
     * When this is null, HttpRequestUtil sends failures to AbstractCallback.dispatchFailure and
     * drops successful results.
     */
    public AbstractCallback<T> callback = null;
    /**
     * When this is null, a successful request reports null to onSuccess.
     */
    public Convert<T> converter = null;
    /**
     * Resolved through HelperFactory and cast to HttpHelper. In HttpRequestUtil, any failure to
     * resolve or run it is reported as error code 10.
     */
    public Class<? extends HttpHelper> helperClass = null;
    public HeaderWraper headerWrapper = null;
    public boolean mainThread = false;
    public ParamWraper paramWrapper = null;
    public String url = null;

    public AbstractCallback<T> getCallback() {
        return this.callback;
    }

    public HeaderWraper getHeaderWrapper() {
        return this.headerWrapper;
    }

    public Class<? extends HttpHelper> getHelperClass() {
        return this.helperClass;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public ParamWraper getParamWrapper() {
        return this.paramWrapper;
    }

    public Convert<T> getConverter() {
        return this.converter;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isMainThread() {
        return this.mainThread;
    }

    public boolean isAutoRetry() {
        return this.autoRetry;
    }

    public void setCallback(AbstractCallback<T> abstractCallback) {
        this.callback = abstractCallback;
    }

    public void setMainThread(boolean mainThread) {
        this.mainThread = mainThread;
    }

    public void setHeaderWrapper(HeaderWraper headerWraper) {
        this.headerWrapper = headerWraper;
    }

    public void setHelperClass(Class<? extends HttpHelper> cls) {
        this.helperClass = cls;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setParamWrapper(ParamWraper paramWraper) {
        this.paramWrapper = paramWraper;
    }

    public void setConverter(Convert<T> convert) {
        this.converter = convert;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
