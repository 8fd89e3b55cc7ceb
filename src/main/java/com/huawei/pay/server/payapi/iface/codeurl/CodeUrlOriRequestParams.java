/*
 * Holds a code-URL pay request built on the fields inherited from DeveloperSignParams, and turns
 * it into either InitParams (toInitParams) or an Intent for the pay activity (toIntent). Both
 * builders copy inherited fields under other names; for example, version becomes the user name and
 * nonce becomes the amount. The optional ones are copied only when they are non-empty. The two
 * paths differ in what they carry: appId, deviceId and signType go only into InitParams, while
 * channel and the calling pid go only into the Intent. CodeUrlResponse calls both builders on its
 * stored instance.
 */
package com.huawei.pay.server.payapi.iface.codeurl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.developersign.DeveloperSignParams;

public class CodeUrlOriRequestParams extends DeveloperSignParams {
    private static final long serialVersionUID = 450779310190558105L;

    /**
     * The overriding getAppId and setAppId read and write this field, so code that holds this
     * object as a DeveloperSignParams and calls those methods reaches this field too.
     */
    public String appId;

    public String extraInfo2;
    
    public String notifyUrl2;
    
    public String urlVer;
    
    public String serviceCatalog;
    
    public String expireTime2;



    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;

    }

    /**
     * Getter method for property <tt>extraInfo2</tt>.
     * 
     * @return property value of extraInfo2
     */
    
    public String getExtraInfo2() {
        return extraInfo2;
    }

    /**
     * The account of the TV that placed the order: the request's clientID (extraInfo2).
     */
    public String getTvUserId() {
        // Reads the same field as getExtraInfo2, so setExtraInfo2 changes both results.
        return this.extraInfo2;
    }

    /**
     * The pay mode that toInitParams reads from orderId: 0 when empty, 1 when not a number.
     */
    public int getPayMode() {
        // Examples: null or "" gives 0, "42" gives 42 and "-3" gives -3. " 7", "abc" and
        // "99999999999" (past the int range) make parseInt throw, so each gives 1.
        if (TextUtils.isEmpty(this.getOrderId())) {
            return 0;
        }
        try {
            return Integer.parseInt(this.getOrderId());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
    
    
    /**
     * Getter method for property <tt>expireTime2</tt>.
     * 
     * @return property value of expireTime2
     */
    
    public String getExpireTime2() {
        return this.expireTime2;
    }
    
    
    /**
     * Getter method for property <tt>serviceCatalog</tt>.
     * 
     * @return property value of serviceCatalog
     */
    
    public String getServiceCatalog() {
        return this.serviceCatalog;
    }
    
    
    /**
     * Getter method for property <tt>notifyUrl2</tt>.
     * 
     * @return property value of notifyUrl2
     */
    
    public String getNotifyUrl2() {
        return this.notifyUrl2;
    }

    public InitParams toInitParams()
    {
        InitParams desInitParams = new InitParams();
   
            desInitParams.setUserId(this.getUserId());
            // The inherited version is copied in as the user name; the guarded copies below do the
            // same kind of renaming, such as timestamp to applicationId, inputCharset to
            // productDesc, returnUrl to extReserved and certId to partnerIds.
            desInitParams.setUserName(this.getVersion());
            
            // Guarded copies are skipped when the value is null or empty, so InitParams keeps its
            // own default for that field; the unguarded calls near the end copy values even when
            // they are null.
            if (!TextUtils.isEmpty(this.getTimestamp()))
            {
                desInitParams.setApplicationId(this.getTimestamp());
            }
            
            if (!TextUtils.isEmpty(this.getInputCharset()))
            {
                desInitParams.setProductDesc(this.getInputCharset());
            }
            
            // Unlike getPayMode, an empty orderId skips setPayMode entirely instead of setting 0;
            // "5" sets 5 and "x5" sets 1.
            if (!TextUtils.isEmpty(this.getOrderId()))
            {
                try
                {
                    desInitParams.setPayMode(Integer.parseInt(this.getOrderId()));
                }
                catch(NumberFormatException e)
                {
                    desInitParams.setPayMode(1);
                }
            }
            
            if (!TextUtils.isEmpty(this.urlVer))
            {
                desInitParams.setUrlVer(this.urlVer);
            }

            // notifyUrl2 goes to InitParams' notifyUrl2, and the inherited notifyUrl is copied
            // separately below; toIntent instead sends notifyUrl2 under the key "notifyUrl" and
            // drops the inherited one.
            if (!TextUtils.isEmpty(this.notifyUrl2))
            {
                desInitParams.setNotifyUrl2(this.notifyUrl2);
            }
            
            if (!TextUtils.isEmpty(this.getReturnUrl()))
            {
                desInitParams.setExtReserved(this.getReturnUrl());
            }
            
            if (!TextUtils.isEmpty(this.getCertId()))
            {
                desInitParams.setPartnerIds(this.getCertId());
            }
            
            if(!TextUtils.isEmpty(this.serviceCatalog))
            {
                desInitParams.setServiceCatalog(this.serviceCatalog);
            }
            
            if(!TextUtils.isEmpty(this.expireTime2))
            {
                desInitParams.expireTime = this.expireTime2;
            }
            // appId and deviceId are copied only on this path; toIntent does not put either one
            // into the Intent.
            if (!TextUtils.isEmpty(this.appId)) {
                desInitParams.setAppId(this.appId);
            }
            // More renaming: signType goes to signTypeValue, algorithm to signType, sign to
            // productName, sessionKey to sign, nonce to amount, extraInfo to requestId and
            // deviceType to packageName.
            desInitParams.setSignTypeValue(this.getSignType());
            desInitParams.setNotifyUrl(this.getNotifyUrl());
            desInitParams.setAmount(this.getNonce());
            desInitParams.setProductName(this.getSign());
            desInitParams.setRequestId(this.getExtraInfo());
            desInitParams.setPackageName(this.getDeviceType());
            desInitParams.setSign(this.getSessionKey());
            desInitParams.setSignType(this.getAlgorithm());
            desInitParams.setDeviceId(this.getDeviceId());
        return desInitParams;
    }
    
    public Intent toIntent(Context context, String callingPid) {
        Intent intentParams = new Intent();
        // userName and userID are put without a guard, so a null value is stored as a null extra,
        // unlike the guarded keys below.
        intentParams.putExtra("userName", this.getVersion());
        intentParams.putExtra("userID", this.getUserId());
        if (!TextUtils.isEmpty(this.getTimestamp())) {
            intentParams.putExtra("applicationID", this.getTimestamp());
        }
        if (!TextUtils.isEmpty(this.getInputCharset())) {
            intentParams.putExtra("productDesc", this.getInputCharset());
        }
        // On this path orderId is sent as text under "sdkChannel" and is never parsed, so "abc"
        // goes through as it is, while toInitParams would turn it into pay mode 1.
        if (!TextUtils.isEmpty(this.getOrderId())) {
            intentParams.putExtra("sdkChannel", this.getOrderId());
        }
        if (!TextUtils.isEmpty(this.urlVer)) {
            intentParams.putExtra("urlver", this.urlVer);
        }
        if (!TextUtils.isEmpty(this.notifyUrl2)) {
            intentParams.putExtra("notifyUrl", this.notifyUrl2);
        }
        if (!TextUtils.isEmpty(this.getReturnUrl())) {
            intentParams.putExtra("extReserved", this.getReturnUrl());
        }
        // channel is sent only on this path, under the key "sdkVersion"; toInitParams does not
        // copy it.
        if (!TextUtils.isEmpty(this.getChannel())) {
            intentParams.putExtra("sdkVersion", this.getChannel());
        }
        if (!TextUtils.isEmpty(this.getCertId())) {
            intentParams.putExtra("partnerIDs", this.getCertId());
        }
        if( !TextUtils.isEmpty(this.serviceCatalog)) {
            intentParams.putExtra("serviceCatalog", this.serviceCatalog);
        }
        if(!TextUtils.isEmpty(this.expireTime2)) {
            intentParams.putExtra("expireTime", this.expireTime2);
        }
        
        intentParams.putExtra("amount", this.getNonce());
        intentParams.putExtra("productName", this.getSign());
        intentParams.putExtra("requestId", this.getExtraInfo());
        intentParams.putExtra("packageName", this.getDeviceType());
        // Holds whatever the caller passes; CodeUrlResponse.buildIntent passes its unique key,
        // which is the pid followed by extraInfo, not the pid alone.
        intentParams.putExtra("CallingPid", callingPid);
        intentParams.putExtra("sign", this.getSessionKey());
        intentParams.putExtra("signType", this.getAlgorithm());
        // The class name is paired with the package of the given context, so the Intent targets
        // that activity inside the context's own package.
        intentParams.setClassName(context, "com.huawei.wallet.ui.HuaweiPayActivity");
        return intentParams;
    }

    /**
     * Getter method for property <tt>urlVer</tt>.
     *
     * @return property value of urlVer
     */
    public String getUrlVer()
    {
        return urlVer;
    }

    

    /**
     * @param extraInfo2 待设置的extraInfo2
     */
    public void setExtraInfo2(String extraInfo2)
    {
        this.extraInfo2 = extraInfo2;
    }

    
    
    /**
     * @param expireTime2 待设置的expireTime2
     */
    public void setExpireTime(String expireTime2)
    {
        // Despite its name, this writes expireTime2. This class declares no setExpireTime2, so
        // accessor-based tools see expireTime2 as read-only and this method as a separate
        // write-only expireTime.
        this.expireTime2 = expireTime2;
    }

    
    
    /**
     * @param serviceCatalog 待设置的serviceCatalog
     */
    public void setServiceCatalog(String serviceCatalog)
    {
        this.serviceCatalog = serviceCatalog;
    }

    
    
    /**
     * @param notifyUrl2 待设置的notifyUrl2
     */
    public void setNotifyUrl2(String notifyUrl2)
    {
        this.notifyUrl2 = notifyUrl2;
    }

    
    /**
     * @param urlVer 待设置的urlVer
     */
    public void setUrlVer(String urlVer)
    {
        this.urlVer = urlVer;
    }
}
