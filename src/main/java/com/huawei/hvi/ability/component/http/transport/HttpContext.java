/*
 * Carries per-request attributes between HTTP transport steps in a string-keyed map, with helpers
 * for the abort flag and the status code. Storing Boolean.TRUE under KEY_ABORTED makes isAborted
 * true. abortCheckup turns that into an AbortRuntimeException, so code that calls it can stop a
 * running request at that point. The map is a plain HashMap with no synchronization.
 */
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.util.CastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求上下文，主要用于传递额外执行信息
 *
 */
public class HttpContext {
    public static final String KEY_ABORTED = "aborted";

    public static final String HTTP_RET_CODE = "HTTP Status-Code";

    /*
     * header key
     */
    public static final String X_TRACE_ID = "x-traceId";
    public static final String HTTP_RESPONSE_TIME = "HTTP-Response-Time";

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    /**
     * 获取属性值
     *
     * @param id key
     * @return obj
     */
    public Object getAttributeValue(final String id) {
        return attributes.get(id);
    }

    /**
     * 设置attr
     *
     * @param id  key
     * @param obj obj
     */
    public void setAttribute(final String id, final Object obj) {
        // A null key or value is ignored rather than stored, so passing null cannot clear an
        // attribute; removeAttribute does that.
        if (id != null && obj != null) {
            attributes.put(id, obj);
        }
    }

    /**
     * 移除指定key attr
     *
     * @param id key
     * @return obj
     */
    public Object removeAttribute(final String id) {
        return attributes.remove(id);
    }

    /**
     * 是否退出请求
     *
     * @return true:退出，false:不退出
     */
    public boolean isAborted() {
        Boolean aborted = CastUtils.cast(attributes.get(KEY_ABORTED), Boolean.class);
        // A missing attribute and a false value both mean not aborted.
        return (aborted != null && aborted.booleanValue());
    }

    /**
     * 取消请求
     * 抛异常终端http请求
     */
    public void abortCheckup() {
        if (isAborted()) {
            throw new AbortRuntimeException();
        }
    }

    /**
     * 获取请求返回码
     *
     * @return httpCode
     */
    public String getHttpCode() {
        // With no stored code the result is an empty string; for example, 404 stored as an Integer
        // gives "404".
        Integer code = CastUtils.cast(getAttributeValue(HTTP_RET_CODE), Integer.class);
        String codeStr = "";
        if (code == null) {
            return codeStr;
        }

        codeStr = String.valueOf(code);
        return codeStr;
    }
}
