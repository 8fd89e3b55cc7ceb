/*
 * Base class for parsed responses. Subclasses decide success, result code and message, and whether
 * the response should be cached. This class holds the shared metadata: cache time, body size, a
 * from-network flag and a lazily created map of extra values.
 */
package com.huawei.hvi.ability.component.http.accessor;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * 响应基类
 */
public abstract class InnerResponse {
    /**
     * 请求成功后，该响应是否需要缓存。业务逻辑不同，请求是否需要缓存不同
     *
     * @return 是否需要缓存
     */
    public abstract boolean isNeedResponseCache();

    /**
     * 响应是否发生错误，默认不发生
     *
     * @return 是否发生错误
     */
    public boolean isRespOccurError() {
        // The base version never reports an error; subclasses override it to flag one.
        return false;
    }

    /**
     * 应答返回码及应答消息信息，
     *
     * @return 应答返回码或应答返回消息
     */
    public abstract String getResponseResultCode();

    public abstract String getResponseResultMsg();

    /**
     * 为不同响应体实现
     *
     * @return 应答返回码是否符合期望，符合返回true，不符合返回false
     */
    public abstract boolean isResponseSuccess();

    public abstract boolean isResponseHavelastModify();

    private long cacheTime;

    /**
     * 下载字节数
     */
    private long bodySize;

    private boolean fromNetWork = false;
    /**
     * Created on the first addMoreMsg; until then getMoreMsg returns null for every key.
     */
    private HashMap<String, Object> moreMsg;

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getBodySize() {
        return bodySize;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }

    /**
     * Uses the string's char count, so "abc" gives 3 and null gives 0; text with multi-byte
     * characters can encode to more bytes than this.
     */
    public void safeSetBodySize(String bodyStr) {
        bodySize = bodyStr == null ? 0 : bodyStr.length();
    }

    public boolean isFromNetWork() {
        return fromNetWork;
    }

    public void setFromNetWork(boolean fromNetWork) {
        this.fromNetWork = fromNetWork;
    }

    public void addMoreMsg(String key, Object value) {
        if (moreMsg == null) {
            moreMsg = new HashMap<>();
        }

        moreMsg.put(key, value);
    }

    @Nullable
    public Object getMoreMsg(String key) {
        return moreMsg == null ? null : moreMsg.get(key);
    }
}
