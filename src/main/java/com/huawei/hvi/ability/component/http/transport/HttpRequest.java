package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.component.encrypt.SHA256Encrypter;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;
import com.huawei.hvi.ability.component.http.transport.beans.HttpParameter;
import com.huawei.hvi.ability.component.http.transport.beans.NameValuePair;
import com.huawei.hvi.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hvi.ability.component.http.transport.entity.IEntity;
import com.huawei.hvi.ability.component.http.transport.entity.StringEntity;
import com.huawei.hvi.ability.component.http.transport.utils.ParamBuncher;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.analyze.DelayAnalyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求，相关数据容器
 *
 */
public class HttpRequest {
    private final HttpMethod method;

    private String url;

    private final HttpConfig config;

    private final List<NameValuePair> headers;

    private final ParamBuncher parameters;

    private final ParamBuncher formParameters;

    private IEntity requestEntity;

    private DelayAnalyzer delayAnalyzer;

    /**
     * Toggled by setHttpV2.
     */
    private boolean httpV2;

    /**
     * 是否需要缓存, 标识
     */
    private boolean needCache;

    /**
     * 是否需要加密缓存数据, 标识
     */
    private boolean needEncryptCache = false;

    /**
     * 缓存的key
     */
    private String cacheKey;

    // http的form表单形式的请求参数的map
    private Map<String, String> httpV2formMaps = new HashMap<String, String>();

    /**
     * url是否为https请求
     */
    private boolean https;

    /**
     * @param method GET, POST, PUT, DELETE, HEAD...
     * @param url 请求链接，包含参数
     */
    public HttpRequest(final HttpMethod method, final String url) {
        this.method = method;
        this.url = url;

        // The config must exist first, as both parameter bunchers take its charset.
        config = new HttpConfig();
        headers = new ArrayList<NameValuePair>();
        parameters = new ParamBuncher(config.getCharsetName());
        formParameters = new ParamBuncher(config.getCharsetName());
        https = (url != null) && StringUtils.str2LowerCase(url).startsWith("https");
        // Every request starts with this header; addHeader appends, so adding Connection again
        // gives two entries.
        addHeader("Connection", "Close");
    }

    /**
     * Constructor by only url
     * <p>Get request is set default.
     *
     * @param url
     *        Request URL, contain query parameter string
     */
    public HttpRequest(final String url) {
        this(HttpMethod.GET, url);
    }

    /**
     * Constructor with content
     * <p>Post request is set default.
     *
     * @param url
     *        Request URL
     * @param requestContent
     *        Content to be sent
     */
    public HttpRequest(final String url, final String requestContent) {
        // Delegates with POST, so the method can't be changed afterwards.
        this(HttpMethod.POST, url);

        // Encoded with the config's charset as it stands now; a later charset change does not
        // re-encode this entity.
        requestEntity = new StringEntity(requestContent, config.getCharsetName());
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Does not update the https flag.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public HttpConfig getConfig() {
        return config;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public ParamBuncher getParameters() {
        return parameters;
    }

    public ParamBuncher getFormParameters() {
        return formParameters;
    }

    public IEntity getRequestEntity() {
        return requestEntity;
    }

    /**
     * set request entity
     *
     * @param requestEntity requestEntity
     */
    public void setRequestEntity(IEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    /**
     * Add a header
     *
     * @param name request header name
     * @param value request header value
     * @return this
     */
    public HttpRequest addHeader(final String name, final String value) {
        // Headers are kept in order and never replaced or deduplicated.
        headers.add(new NameValuePair(name, value));
        return this;
    }

    /**
     * Append a request parameter
     *
     * @param name
     *        parameter name
     * @param value
     *        parameter value
     * @return this
     *
     * @see #addParameter(String, String, boolean)
     */
    public HttpRequest addParameter(final String name, final String value) {
        return addParameter(name, value, false);
    }

    /**
     * Append a request parameter
     *
     * @param name
     *        name of parameter
     * @param value
     *        value of parameter
     * @param onlyPutSingle
     *        If true, only put the first parameter, other is ignore
     * @return this
     *
     * @see #addParameter(String, String)
     */
    public HttpRequest addParameter(final String name, final String value, final boolean onlyPutSingle) {
        // With onlyPutSingle true, a later value for a name already present is ignored.
        parameters.append(name, value, onlyPutSingle);
        return this;
    }

    /**
     * Append a request parameter
     *
     * @param param
     *        the parameter object
     * @return this
     *
     * @see #addParameter(HttpParameter, boolean)
     */
    public HttpRequest addParameter(final HttpParameter param) {
        return addParameter(param, false);
    }

    /**
     * Append a request parameter
     *
     * @param param
     *        the parameter object
     * @param onlyPutSingle true only put first param value, else put all values
     * @return this
     *
     * @see #addParameter(HttpParameter)
     */
    public HttpRequest addParameter(final HttpParameter param, final boolean onlyPutSingle) {
        parameters.append(param, onlyPutSingle);
        return this;
    }

    /**
     * Append a form data
     *
     * @param name
     *        name of form item
     * @param value
     *        value of form item
     * @return this
     */
    public HttpRequest addForm(final String name, final String value) {
        if (!formParameters.hasAppended()) {
            config.setMimeType("application/x-www-form-urlencoded");
        }

        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
            // Only non-empty pairs reach this map, yet every pair is still appended below.
            this.httpV2formMaps.put(name, value);
        }

        formParameters.append(name, value);
        return this;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public Map<String, String> getHttpV2formMaps() {
        return httpV2formMaps;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    public void setNeedEncryptCache(boolean needEncrypt) {
        this.needEncryptCache = needEncrypt;
    }

    public boolean isHttps() {
        return https;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * 请求自定义CacheKey，保存其SHA256值
     * @param cacheKey 缓存键值
     */
    public void setCacheKey(String cacheKey) {
        // Only the SHA-256 digest is stored, so getCacheKey returns the digest; passing in an
        // already-hashed key hashes it again.
        this.cacheKey = SHA256Encrypter.getInstance().encrypt(cacheKey);
    }

    public boolean isHttpV2() {
        return httpV2;
    }

    /**
     * The parameter is named needEncryption but sets the httpV2 flag.
     */
    public void setHttpV2(boolean needEncryption) {
        httpV2 = needEncryption;
    }
}
