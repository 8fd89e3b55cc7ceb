/*
 * Lets one installed RequestInterceptor take over a received response: isIntercept asks it whether
 * the response should be held, and doIntercept hands it the processor, event and response. Without
 * an interceptor both methods report false and the response continues normally.
 */
package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 请求拦截功能
 *
 */
public final class RequestInterceptHelper {
    private static final RequestInterceptHelper instance = new RequestInterceptHelper();

    /**
     * May be null and can be swapped at any time; both methods copy it to a local before checking
     * and calling it.
     */
    private RequestInterceptor interceptor;

    private RequestInterceptHelper() {
    }

    /**
     * 获取实例
     * @return 实例
     */
    public static RequestInterceptHelper getInstance() {
        return instance;
    }

    /**
     * 设置拦截器
     * @param interceptor 拦截器
     */
    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 什么情况需要拦截
     * @param response 结果
     * @return 是否拦截
     */
    public boolean isIntercept(InnerResponse response) {
        if (response == null) {
            Logger.w("RequestInterceptHelper", "isIntercept, invalid response, it is null");
            return false;
        }

        RequestInterceptor requestInterceptor = interceptor;
        if (requestInterceptor == null) {
            Logger.i("RequestInterceptHelper", "isIntercept, no interceptor, continue response");
            return false;
        }

        return requestInterceptor.isIntercept(response);
    }

    /**
     * 进行拦截
     * @param requestProcessor 请求处理器
     * @param event 事件
     * @param response 结果
     * @return 是否拦截成功
     */
    public boolean doIntercept(RequestProcessor requestProcessor, InnerEvent event, InnerResponse response) {
        // Only the processor is checked here; event and response go to the interceptor as given.
        if (requestProcessor == null) {
            Logger.w("RequestInterceptHelper", "doIntercept, invalid requestProcessor, it is null");
            return false;
        }

        RequestInterceptor requestInterceptor = interceptor;
        if (requestInterceptor == null) {
            Logger.w("RequestInterceptHelper", "doIntercept, no interceptor, check the request intercept set");
            return false;
        }

        requestInterceptor.onIntercept(requestProcessor, event, response);
        // True only means the interceptor received the call, not that it finished handling the
        // response.
        return true;
    }

}
