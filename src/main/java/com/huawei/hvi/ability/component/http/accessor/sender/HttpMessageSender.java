package com.huawei.hvi.ability.component.http.accessor.sender;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.http.accessor.HttpClient;
import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.MessageContext;
import com.huawei.hvi.ability.component.http.cache.CacheHelper;
import com.huawei.hvi.ability.component.http.db.HttpHeaderCacheManager;
import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.HttpRequest;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CommonUtils;
import com.huawei.hvi.ability.util.PackageUtils;
import com.huawei.hvi.ability.util.PhoneInfoUtils;
import com.huawei.hvi.ability.util.TimeUtils;
import com.huawei.hvi.ability.util.analyze.SafeDelayAnalyzerWrapper;

import java.io.IOException;

/**
 * The general http sender to send http request and get back the data, as well as parse the data to
 * format which this program used.
 */
public abstract class HttpMessageSender<E extends InnerEvent, R extends InnerResponse>
        extends MessageSender<E, R, HttpRequest, String> {
    /**
     * Enabled by default and applied to every HttpClient this sender creates.
     */
    private boolean redirectsEnabled = true;

    /**
     * Creates a Http Message Sender Object.
     *
     * @param messageContext message context
     * @param messageConverter message converter to translate formats
     */
    public HttpMessageSender(MessageContext messageContext,
        IMessageConverter<E, R, HttpRequest, String> messageConverter) {
        super(messageContext, messageConverter);
    }

    /**
     * Creates a Http Message Sender Object.
     *
     * @param messageConverter message converter to translate formats
     */
    public HttpMessageSender(IMessageConverter<E, R, HttpRequest, String> messageConverter) {
        this(new MessageContext(), messageConverter);
    }

    /**
     * Convert the event to Http-Request, then send the request and get back the data, at last we
     * parse the data to formatted data.
     *
     * @param event given parameter
     * @return formatted response data
     * @throws IOException IO exception
     * @throws ParameterException parameter exception
     */
    @Override
    public R send(E event) throws IOException, ParameterException {
        // Shared by all three paths below: cache only, expiry check, and network.
        IMessageConverter<E, R, HttpRequest, String> converter = getMessageConvertor();
        if (null == converter) {
            throw new IOException("No message converter!");
        }

        SafeDelayAnalyzerWrapper analyzer = SafeDelayAnalyzerWrapper.from(event.getDelayAnalyzer());
        HttpRequest request = converter.convertEvent(event);
        analyzer.recordPoint("fin_req_cnvt_poit");
        String cacheKey = request.getCacheKey();
        // 1001 answers only from cache and never touches the network. If the request is not
        // cacheable, getCacheData throws.
        if (event.getDataFrom() == 1001) {
            long cacheTime = computeCacheTime(cacheKey);

            R response = getCacheData(request, event);
            response.setCacheTime(cacheTime);
            return response;
        } else if (event.getDataFrom() == 1002) {
            // A null key, for example from a null event, disables the check and the request goes
            // to the network.
            boolean isNeedCache = (null != cacheKey) && CacheHelper.getInstance().getCacheData(cacheKey);

            if (isNeedCache) {
                String expiresTime = new HttpHeaderCacheManager().getExpires(cacheKey);
                long cacheTime = computeCacheTime(cacheKey);

                // 查询当前系统时间
                long currentTime = System.currentTimeMillis();
                String strTimeUS = TimeUtils.formatTimeByUS(currentTime, "yyyyMMddHHmmss");
                Logger.i("HttpClient",
                        event.getInterfaceName() + " cacheExpires: " + expiresTime + ", curTime: " + strTimeUS);

                // 判断当前时间是否在cache过期时间内
                if (expiresTime != null && strTimeUS != null && expiresTime.compareTo(strTimeUS) > 0) {
                    int notExpiredCode = 900007;
                    String strCode = String.valueOf(notExpiredCode);

                    Logger.w("HttpClient",
                            event.getInterfaceName() + " request is not expired, errorCode = " + strCode);
                    analyzer.recordPoint("recv_resp_poit");

                    // Instead of the cached body, the caller gets a converted response whose
                    // retCode is 900007 and whose body size is 0.
                    JSONObject errJson = new JSONObject();
                    errJson.put("retCode", strCode);
                    String response = errJson.toString();

                    R r = converter.convertResp(response);
                    r.setCacheTime(cacheTime);
                    r.setBodySize(0L);
                    analyzer.recordPoint("fin_msg_cnvt");
                    return r;
                }
            }
        }

        // 取消息上下文
        HttpContext httpContext = (HttpContext) getMessageContext();
        // A null context is replaced with a new HttpContext, so the trace id attribute always has
        // a place to go.
        if (httpContext == null) {
            httpContext = new HttpContext();
        }
        String processName = CommonUtils.getProcessName(android.os.Process.myPid());
        Logger.d("HttpMessageSender", "processName: " + processName);
        // The trace id header is added only when running in the process named after the package.
        if (TextUtils.equals(PackageUtils.getPackageName(), processName)) {
            String traceId = PhoneInfoUtils.getXTraceId();
            Logger.d("HttpMessageSender", "xTraceId:" + traceId);
            request.addHeader("x-traceId", traceId);
            httpContext.setAttribute("x-traceId", traceId);
        }

        // 设置analyzer
        request.setDelayAnalyzer(event.getDelayAnalyzer());
        HttpClient client = new HttpClient(request, httpContext);
        client.controlRedirects(redirectsEnabled);
        String respString = client.send(getParser());
        analyzer.recordPoint("recv_resp_poit");

        R response = converter.convertResp(respString);
        // Runs before the cache time is set and before caching, so a response the converter
        // rejects by throwing is never cached.
        converter.checkResp(event, response);
        response.setCacheTime(System.currentTimeMillis());
        response.safeSetBodySize(respString);

        analyzer.recordPoint("fin_msg_cnvt");
        // Responses that do not report isNeedResponseCache are returned without passing through
        // dealWithResp. Every other response is passed to dealWithResp before being returned.
        if (!response.isNeedResponseCache()) {
            return response;
        } else {
            dealWithResp(request, response, respString);
            return response;
        }
    }

    /**
     * 根据缓存过期时间计算缓存时间
     *
     * @param cacheKey 缓存key
     * @return 缓存时间，不小于0
     */
    private long computeCacheTime(String cacheKey){
        // 缓存数据的过期时间
        String expiresTime = new HttpHeaderCacheManager().getExpires(cacheKey);
        // 1800000 ms is 30 minutes. An expiry of 10:30 therefore gives a cache time of 10:00. Any
        // result at or below zero is clamped to 0.
        long cacheTime = TimeUtils.parseLongTime(expiresTime) - 1800000L;
        if (cacheTime <= 0) {
            cacheTime = 0L;
        }
        return cacheTime;
    }

    /**
     * Only affects sends started after the call.
     */
    public void controlRedirects(boolean isEnable) {
        this.redirectsEnabled = isEnable;
    }

    /**
     * 获取用于解析响应消息的parser
     *
     * @return 解析响应消息的parser
     */
    protected abstract IHttpResponseParser<String> getParser();

    /**
     * process response
     *
     * @param request request
     * @param response response
     * @param respString respString
     */
    protected abstract void dealWithResp(HttpRequest request, R response, String respString);

    /**
     * get cache data
     *
     * @param request request
     * @param event event
     * @return cached response
     * @throws IOException IOException
     */
    protected abstract R getCacheData(HttpRequest request, E event) throws IOException;

}
