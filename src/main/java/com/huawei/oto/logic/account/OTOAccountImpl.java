/*
 * Connects account login and service-token access to native callers and to web pages. A native
 * login wraps the caller's Handler in a callback that sends ACCOUNT_LOGIN_SUCCESS with the user
 * ID, or ACCOUNT_LOGIN_ERROR. A page login posts a runnable onto the looper from
 * ThreadLooperManager, and its callback answers the page by evaluating one JavaScript call.
 * getServiceToken joins the token and device details into a query string, Base64-encodes it,
 * AES-encrypts it, and appends the AES key encrypted with RSA. Both token getters read the current
 * account info from OTOAccountManager.
 */
package com.huawei.oto.logic.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTOAccount;
import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.security.Base64;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.ui.qrcode.scankit.ThreadLooperManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.crypto.Rsa;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class OTOAccountImpl extends OTOWebviewCallbackJSBase implements OTOAccount
{
    private static final String TAG = OTOAccountImpl.class.getSimpleName();
    
    /**
     * Hands the context and handler to the base class; ApiLoginRunnable later reads the context
     * back through getContext().
     */
    public OTOAccountImpl(Context context, Handler handler)
    {
        super(context, handler);
    }
    
    public OTOAccountImpl()
    {
        
    }
    
    @Override
    public void loginHWAccount(Context context, int partnerCode,
            Handler loginHandler)
    {
        // partnerCode is only logged; the login itself goes through OTOAccountManager with a
        // callback that reports to loginHandler.
        LogC.d(TAG, " loginHWAccount partnerCode = " + partnerCode, true);
        OTOAccountLoginCallback loginCallBack = new OTOAccountLoginCallback(loginHandler);
        OTOAccountManager.getInstance()
                         .loginHWAccount(context, loginCallBack);
    }
    
    @Override
    @JavascriptInterface
    public void loginHWAccount()
    {
        // JavascriptInterface methods are called on a WebView bridge thread, so the login is
        // posted to the looper kept by ThreadLooperManager instead of running there.
        Looper looper = ThreadLooperManager.getInstance()
                                           .getLooper();
        // With no looper, the request is only logged and dropped, and the page never gets a reply.
        if (looper == null)
        {
            LogC.e(TAG, "this thread is dead");
        }
        else
        {
            Handler handler = new Handler(looper);
            // false selects the page replies loginHWAccountSuccess or loginHWAccountError rather
            // than setHWUserID.
            handler.post(new ApiLoginRunnable(false));
        }
    }
    
    @Override
    public String getServiceToken()
    {
        String serviceToken = OTOAccountManager.getInstance()
                                               .getAccountInfo()
                                               .getServiceToken();
        // A missing token returns null here, before any string building or encryption.
        if (StringUtil.isEmpty(serviceToken, true))
        {
            LogC.w(TAG, "the serviceToken from OTOAccountManager is null.", false);
            return null;
        }
        
        // Plaintext before encoding; for example, token abc gives
        // serviceToken=abc&DeviceType=...&DeviceID=...&appID= followed by the package name.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("serviceToken=");
        stringBuffer.append(serviceToken);
        stringBuffer.append("&");
        stringBuffer.append("DeviceType=");
        stringBuffer.append(OTOContext.getInstance()
                                      .getDeviceType());
        stringBuffer.append("&");
        stringBuffer.append("DeviceID=" + OTOContext.getInstance()
                                                    .getDeviceId());
        stringBuffer.append("&");
        stringBuffer.append("appID=" + OTOContext.getInstance()
                                                 .getPackageName());
        
        // Java guarantees UTF-8, so the default-charset branch exists only to satisfy the checked
        // exception.
        byte[] tempData = null;
        try
        {
            tempData = stringBuffer.toString()
                                   .getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            tempData = stringBuffer.toString()
                                   .getBytes(Charset.defaultCharset());
        }
        
        // The Base64 text, passed through deleteBlank, becomes the plaintext for
        // AES/CBC/PKCS5Padding, using the key and IV taken from AES.
        String path = com.huawei.oto.util.StringUtil.deleteBlank(Base64.encodeBytes(tempData));
        /* 使用aes加密path获得token */
        String key = AES.getaeskey();
        // 加密IV
        String aesIV = AES.getAesIV();
        
        // AES密钥使用公钥加密
        String encriptedKey = Rsa.encryptV2(key,
                EncryptionUtil.getPublicKey("PUBLIC_KEY_ST_RSA"));
        
        // AES IV ":" AES加密串
        String allToken =
                aesIV + ":"
                        + AES.encryptToHex(path, key, aesIV, "AES/CBC/PKCS5Padding");
        // IV ":" 加密串 "&" 秘钥
        path = allToken + "&" + encriptedKey;
        // The result has the form IV:hexCiphertext&encryptedKey, so a reader splits at & to get
        // the RSA-encrypted AES key and at : to get the IV in front of the ciphertext.
        return path;
    }
    
    @Override
    @JavascriptInterface
    public String getOnlyServiceToken()
    {
        // Unlike getServiceToken, this returns the bare token, with no device fields and no
        // encryption.
        String serviceToken = OTOAccountManager.getInstance()
                                               .getAccountInfo()
                                               .getServiceToken();
        if (StringUtil.isEmpty(serviceToken, true))
        {
            LogC.w(TAG, "the serviceToken from OTOAccountManager is null.", false);
            serviceToken = null;
        }
        return serviceToken;
    }
    
    /**
     * Static, so it holds only the caller's Handler and not this instance; results reach the
     * caller as Message.what codes.
     */
    static class OTOAccountLoginCallback implements AccountLoginCallback
    {
        final Handler mLoginHandler;
        
        public OTOAccountLoginCallback(Handler loginHandler)
        {
            mLoginHandler = loginHandler;
        }
        
        @Override
        public void onLoginSuccess(AccountInfo accountInfo)
        {
            // Without a handler there is nowhere to report, so the result is only logged.
            if (mLoginHandler == null)
            {
                LogC.e(TAG, "loginHandler is null");
                return;
            }
            // A success with no account or no user ID is reported as ACCOUNT_LOGIN_ERROR with no
            // obj.
            if (accountInfo == null || accountInfo.getUserId() == null)
            {
                mLoginHandler.sendMessage(mLoginHandler.obtainMessage(ACCOUNT_LOGIN_ERROR));
            }
            else
            {
                LogC.d(TAG, "sendHandlerMsg what = 10000 obj = " + accountInfo.getUserId(), true);
                // obj carries the user ID string to the handler.
                mLoginHandler.sendMessage(mLoginHandler.obtainMessage(ACCOUNT_LOGIN_SUCCESS,
                        accountInfo.getUserId()));
            }
        }
        
        @Override
        public void onLoginError(int errorCode)
        {
            if (mLoginHandler == null)
            {
                LogC.e(TAG, "loginHandler is null");
                return;
            }
            // obj carries the errorCode, boxed as an Integer.
            mLoginHandler.sendMessage(mLoginHandler.obtainMessage(ACCOUNT_LOGIN_ERROR, errorCode));
        }
        
    }
    
    /**
     * Non-static, so it can call evaluateJs on the enclosing instance; it turns each login outcome
     * into one JavaScript call string for the page.
     */
    class ApiAccountLoginCallback implements AccountLoginCallback
    {
        /**
         * When true, every outcome calls setHWUserID and falls back to
         * OTOAccountManager.getAnonymUserId() on failure; when false, outcomes call
         * loginHWAccountSuccess or loginHWAccountError.
         */
        private boolean anonymous;
        
        public ApiAccountLoginCallback(boolean bUseAnonymousLogin)
        {
            this.anonymous = bUseAnonymousLogin;
        }
        
        @Override
        public void onLoginSuccess(AccountInfo arg0)
        {
            StringBuilder jsScript = new StringBuilder(64);
            String uId = null;
            if (arg0 != null)
                uId = arg0.getUserId();
            
            // For example, a non-anonymous login with a null account builds
            // loginHWAccountError('10001').
            if (arg0 == null || uId == null)
            {
                LogC.e(TAG, "onLoginSuccess  but accountInfo is null");
                if (!anonymous)
                {
                    jsScript.append("loginHWAccountError(")
                        .append("'")
                        .append(ACCOUNT_LOGIN_ERROR)
                        .append("')");
                }
                else
                {
                    jsScript.append("setHWUserID(")
                        .append("'")
                        .append(OTOAccountManager.getAnonymUserId())
                        .append("')");
                }
                
            }
            else
            {
                LogC.d(TAG, "onLoginSuccess  userId = " + uId, true);
                if (!anonymous)
                {
                    // The user ID is wrapped in single quotes, for example
                    // loginHWAccountSuccess('123').
                    jsScript.append("loginHWAccountSuccess(")
                        .append("'")
                        .append(uId)
                        .append("')");
                }
                else
                {
                    jsScript.append("setHWUserID(")
                        .append("'")
                        .append(uId)
                        .append("')");
                }
            }
            // Every branch above appends exactly one call, so the page always receives one script
            // per outcome.
            OTOAccountImpl.this.evaluateJs(jsScript.toString());
        }
        
        @Override
        public void onLoginError(int arg0)
        {
            LogC.d(TAG, "onLoginError  errorCode = " + arg0, true);
            StringBuilder jsScript = new StringBuilder(64);
            // The numeric error code is sent quoted as a string, for example
            // loginHWAccountError('3002').
            if (!anonymous)
            {
                jsScript.append("loginHWAccountError(")
                    .append("'")
                    .append(arg0)
                    .append("')");
            }
            else
            {
                jsScript.append("setHWUserID(")
                    .append("'")
                    .append(OTOAccountManager.getAnonymUserId())
                    .append("')");
            }
            OTOAccountImpl.this.evaluateJs(jsScript.toString());
        }
        
    }
    
    /**
     * Carries the anonymous flag from the posting thread into the callback it creates on the
     * ThreadLooperManager looper.
     */
    class ApiLoginRunnable implements Runnable
    {
        
        private boolean anonymous;
        
        public ApiLoginRunnable(boolean anonymous)
        {
            this.anonymous = anonymous;
        }
        
        @Override
        public void run()
        {
            // The context comes from the base class, so this instance must have been built with
            // the two-argument constructor for the login to have one.
            OTOAccountManager.getInstance()
                             .loginHWAccount(OTOAccountImpl.this.getContext(),
                                     new ApiAccountLoginCallback(anonymous));
            
        }
    }
}
