/*
 * Completes the HTTP sender with a plain string parser and a file-backed response cache. When an
 * event asks for cached data (dataFrom 1001), HttpMessageSender.send calls getCacheData, which
 * reads through CacheLoader and the converter. When a network reply asks for caching, send calls
 * dealWithResp, which saves the body through CachePreserver and its expiry through
 * HttpHeaderCacheHelp. Both directions use the request's cache key and encryption flag, so a body
 * saved encrypted is decrypted on load.
 */
package com.huawei.hvi.ability.component.http.accessor.sender;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.MessageContext;
import com.huawei.hvi.ability.component.http.cache.CacheFactory;
import com.huawei.hvi.ability.component.http.cache.CacheLoader;
import com.huawei.hvi.ability.component.http.cache.CachePreserver;
import com.huawei.hvi.ability.component.http.cache.HttpHeaderCacheHelp;
import com.huawei.hvi.ability.component.http.transport.HttpRequest;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;
import com.huawei.hvi.ability.component.http.transport.parser.SimpleStringHttpResponseParser;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StorageUtils;
import com.huawei.hvi.ability.util.analyze.DelayAnalyzer;

import java.io.File;
import java.io.IOException;

/**
 * 消息发送
 *
 */
public class CommonMessageSender<E extends InnerEvent, R extends InnerResponse>
        extends HttpMessageSender<E, R> {
    /**
     * 消息发送
     *
     * @param converter 消息转换器
     */
    public CommonMessageSender(IMessageConverter<E, R, HttpRequest, String> converter) {
        super(converter);
    }

    /**
     * 消息发送
     *
     * @param messageContext - 消息上下文
     * @param converter 消息转换器
     */
    public CommonMessageSender(MessageContext messageContext,
        IMessageConverter<E, R, HttpRequest, String> converter) {
        super(messageContext, converter);
    }

    /**
     * Delegates to buildParser, so a subclass can supply another SimpleStringHttpResponseParser by
     * overriding that method alone.
     */
    @Override
    protected IHttpResponseParser<String> getParser() {
        return buildParser();
    }

    /**
     * build parser
     *
     * @return parser
     */
    protected SimpleStringHttpResponseParser buildParser() {
        return new SimpleStringHttpResponseParser();
    }

    /**
     * 从缓存获取数据
     *
     * @param request request
     * @param event event
     * @return data
     * @throws IOException IOException
     */
    @Override
    protected R getCacheData(HttpRequest request, E event) throws IOException {
        // 判断请求是否需要缓存
        boolean dataFromCache = request != null && request.isNeedCache();
        // Only requests flagged as needing cache may be served from it; any other request fails
        // here before any file is touched.
        if (!dataFromCache) {
            throw new IOException("This request is not a cached request! " + event.getEventID());
        }

        // Any failure while loading, such as a read, decryption or conversion error, is logged
        // with the event ID and rethrown as one generic IOException.
        try {
            Logger.i("HttpClient", event.getInterfaceName() + " load from cache.");
            return loadCache(request, event.getDelayAnalyzer());
        } catch (Exception e) {
            Logger.e("HttpClient", "Http-CacheException " + event.getEventID(), e);
            throw new IOException("read cache exception!");
        }
    }

    /**
     * send calls this only for responses reporting isNeedResponseCache; it also skips uncached
     * requests, unsuccessful responses and null keys, and catches every exception so a failed save
     * does not alter the returned response.
     */
    @Override
    protected void dealWithResp(HttpRequest request, R response, String respString) {
        try {
            if (!request.isNeedCache() || !response.isResponseSuccess()) {
                return;
            }
            Logger.i("HttpCache", "try to cache response.");
            String cacheKey = request.getCacheKey();
            if (cacheKey == null) {
                return;
            }
            File file = CacheFactory.getInstance().getFileCache().get(cacheKey);
            int responseSize = respString.length();
            // The character count is compared with 5,242,880, the same bound CacheLoader applies
            // to file length when reading back.
            if (responseSize >= CacheLoader.MAX_FILE_SIZE) {
                Logger.w("HttpCache", "responseSize:" + responseSize
                    + " is equal or greater than MAX_FILE_SIZE:" + CacheLoader.MAX_FILE_SIZE
                    + ", do not cache this response.");
                return;
            }

            // 缓存保存，需要的空间比响应多1024
            int cashFileSize = responseSize + 1024;
            if (StorageUtils.isHaveStorageSize(cashFileSize)) {
                CachePreserver cp =
                    new CachePreserver(respString, file, request.isNeedEncryptCache());
                // The file write is submitted to ThreadPoolUtil, while the expiry record below is
                // saved in this thread from the same body.
                cp.doSave();

                // 缓存过期时间入库
                HttpHeaderCacheHelp.getInstance().doSave(cacheKey, respString);
            } else {
                Logger.w("HttpCache", "no enough space to cache response.");
            }
        } catch (Exception ex) {
            Logger.e("HttpCache", "error in cache saving.", ex);
        }
    }

    /**
     * A new CacheLoader is built per call with the event's delay analyzer, so cache reads record
     * the same timing points as network replies.
     */
    private R loadCache(HttpRequest req, DelayAnalyzer delayAnalyzer) throws IOException {
        CacheLoader<E, R> cacheLoader = new CacheLoader<>(req, delayAnalyzer);
        return cacheLoader.loadFromCache(getMessageConvertor());
    }
}
