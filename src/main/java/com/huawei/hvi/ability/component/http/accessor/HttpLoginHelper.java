/*
 * Holds a single process-wide LoginListener and forwards login actions to it. Registration,
 * unregistration and isLogining tolerate a missing listener. The three login methods and
 * hasLoginCBG call the listener without a null check, so setLoginListener must run before them or
 * they throw NullPointerException.
 */
package com.huawei.hvi.ability.component.http.accessor;

/**
 * Http登录帮助类，单例
 */
public final class HttpLoginHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final HttpLoginHelper INSTANCE = new HttpLoginHelper();

    /**
     * Replaced by each setLoginListener call; setting it to null makes registration calls do
     * nothing.
     */
    private LoginListener loginListener;

    private HttpLoginHelper() {
    }

    public static HttpLoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 登录事件的注册回调
     *
     * @param cb LoginCallbackInterface
     */
    public void registerLoginCallBack(LoginCallbackInterface cb) {
        // A callback registered before a listener is set is dropped, not queued for later.
        if (loginListener != null) {
            loginListener.register(cb);
        }
    }

    /**
     * 登录事件的解注册回调
     *
     * @param cb LoginCallbackInterface
     */
    public void unRegisterLoginCallBack(LoginCallbackInterface cb) {
        if (loginListener != null) {
            loginListener.unRegister(cb);
        }
    }

    /**
     * 设置登录回调监听事件
     *
     * @param loginListener LoginListener
     */
    public void setLoginListener(LoginListener loginListener) {
        // The helper keeps no callbacks itself, so callbacks registered earlier stay with the
        // previous listener.
        this.loginListener = loginListener;
    }

    /**
     * 通过http请求重新进行游客登录
     *
     */
    public void loginGuestByHttp() {
        // Requires a listener to have been set.
        loginListener.loginGuestByHttp();
    }

    /**
     * 通过http请求重新进行账号登录
     *
     */
    public void loginCBGByHttp() {
        loginListener.loginCBGByHttp();
    }

    /**
     * 通过http请求重新进行自动登录
     *
     */
    public void loginAutoByHttp() {
        loginListener.loginAutoByHttp();
    }

    /**
     * 确认是否有且已经完成了账号登录
     *
     * @return true如果完成了账号登录，否则false
     */
    public boolean hasLoginCBG() {
        // Requires a listener to have been set; no default value is returned.
        return loginListener.hasLoginCBG();
    }

    /**
     * 上一次重新登录的处理流程是否结束
     *
     * @return true如果处理流程已经结束，否则false
     */
    public boolean isLogining() {
        // With no listener, this reports false.
        if (loginListener != null) {
            return loginListener.isLogining();
        } else {
            return false;
        }
    }

    /**
     * 登录回调监听器接口
     */
    public interface LoginListener {
        /**
         * 登录事件的注册回调
         *
         * @param cb Callback interface
         */
        void register(LoginCallbackInterface cb);

        /**
         * 登录事件的解注册回调
         *
         * @param cb Callback interface
         */
        void unRegister(LoginCallbackInterface cb);

        /**
         * 通过http请求重新进行游客登录
         *
         */
        void loginGuestByHttp();

        /**
         * 通过http请求重新进行账号登录
         *
         */
        void loginCBGByHttp();

        /**
         * 通过http请求重新进行自动登录
         *
         */
        void loginAutoByHttp();

        /**
         * 确认是否有且已经完成了账号登录
         *
         * @return true如果完成了账号登录，否则false
         */
        boolean hasLoginCBG();

        /**
         * 上一次重新登录的处理流程是否结束
         *
         * @return true如果处理流程已经结束，否则false
         */
        boolean isLogining();
    }
}
