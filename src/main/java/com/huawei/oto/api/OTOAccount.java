package com.huawei.oto.api;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.logic.account.AccountManager;

public interface OTOAccount
{
    int ACCOUNT_LOGIN_SUCCESS = 10000;
    
    int ACCOUNT_LOGIN_ERROR = 10001;
    
    //登录已经被终止
    int ERRORCODE_LOGIN_CANCLE = 3002;
    
    /**
     * 登录帐号，不支持联名，但传入了合作伙伴Code可以用来拼接OTOWebview的URL地址对最终合作伙伴进行标记
     * @param context 上下文
     * @param partnerCode 合作伙伴Code
     * @param loginHandler 用于接收回调信息
     */
    void loginHWAccount(Context context, int partnerCode, Handler loginHandler);
    
    /**
     * 从OTOWebview中发起的登录请求，同 @see loginHWAccount(Context, int, Handler)
     */
    @JavascriptInterface
    void loginHWAccount();

    /** The web page's login with its request code; the login itself is the same as loginHWAccount(). */
    @JavascriptInterface
    default void loginHWAccount(int requestCode)
    {
        loginHWAccount();
    }
    
    /**
     * 获取serviceToken的值，包含如下key-value对：
     * serviceToken=xxx&DeviceType=xxx&DeviceID=xxx&appID=xxx
     * @return serviceToken和其他信息
     */
    @JavascriptInterface
    String getServiceToken();
    
    /**
     * 获取serviceToken的值，只返回serviceToken的值
     * @return serviceToken
     */
    @JavascriptInterface
    String getOnlyServiceToken();

    /** Whether the Huawei account is signed in. */
    @JavascriptInterface
    default boolean hasLoginHWAccount()
    {
        return AccountManager.getInstance().isLogin();
    }

    default boolean hasLoginHWAccount(Context context)
    {
        return AccountManager.getInstance().hasLoginHWAccount(context);
    }
}
