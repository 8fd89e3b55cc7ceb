package com.huawei.hvi.ability.component.http.accessor.intercept;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控数据
 *
 */
public class MonitorData {
    /**
     * 错误码
     */
    private String errCode = "";

    /**
     * 附加的自定义数据
     */
    private Map<String, Object> customData = new HashMap<String, Object>();

    /**
     * 事件
     */
    private InnerEvent event;

    /**
     * 内部响应
     */
    private InnerResponse response;

    /**
     * 上下文
     */
    private HttpContext context;

    /**
     * 构造
     */
    public MonitorData() {

    }

    /**
     * 添加Http信息
     *
     * @param event    事件
     * @param response 响应
     * @param context  上下文
     */
    public void addHttpInfo(InnerEvent event, InnerResponse response, HttpContext context) {
        // Replaces all three fields at once, nulls included. This is the only way the context gets
        // set.
        this.event = event;
        this.response = response;
        this.context = context;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public String getErrCode() {
        // The error code starts as the empty string until setErrCode is called. setErrCode accepts
        // null.
        return errCode;
    }

    /**
     * 设定错误码
     *
     * @param errCode 错误码
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * 设置事件
     *
     * @param event 事件
     */
    public void setEvent(InnerEvent event) {
        this.event = event;
    }

    /**
     * 设置响应
     *
     * @param response 响应
     */
    public void setResponse(InnerResponse response) {
        this.response = response;
    }

    /**
     * 获取事件
     * @return 事件
     */
    public InnerEvent getEvent() {
        return event;
    }

    /**
     * 获取响应
     * @return 响应
     */
    public InnerResponse getRsp() {
        return this.response;
    }

    /**
     * 获取上下文
     * @return 上下文
     */
    public HttpContext getContext() {
        return this.context;
    }

    /**
     * 获取自定义数据
     *
     * @return 自定义数据
     */
    @NonNull
    public Map<String, Object> getCustomData() {
        // Returns the map itself, not a copy. Callers can change it and can store non-String
        // values through it.
        return customData;
    }

    /**
     * 添加自定义数据
     *
     * @param key 键
     * @param value 值
     */
    public void addCustomData(String key, String value) {
        // Keys or values that StringUtils.isEmpty rejects are dropped without notice. So this
        // method only ever adds non-empty strings.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        this.customData.put(key, value);
    }

    /**
     * 获取tag
     * @return tag
     */
    public String getIdentifierTag() {
        if (event != null) {
            Object object = event.getMoreMsg("IdentifierTag");

            if (object instanceof String) {
                return  (String)object;
            }
        }

        // Without an event, or without a String under "IdentifierTag", the tag is the empty
        // string. HttpInterceptHelper then looks up the monitor registered under "".
        return "";
    }
}
