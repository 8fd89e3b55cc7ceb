/*
 * Acts as a facade that forwards account and device calls to two pluggable delegates, one
 * implementing OTOAccount and one implementing OTODevice, which the managers in this package
 * install through the protected setters. Each public method checks its delegate first. When the
 * delegate is absent, the method logs a warning and either does nothing or returns null, so an
 * instance with no delegates is still usable and simply answers nothing. Four methods carry
 * @JavascriptInterface, so scripts in a WebView can call them once the instance is added to it.
 */
package com.huawei.oto.manager;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTOAPI;
import com.huawei.oto.api.OTOAccount;
import com.huawei.oto.api.device.OTODevice;
import com.huawei.wallet.commonbase.log.LogC;

public final class OTOAPIImpl implements OTOAccount, OTODevice
{
    
    private final static String logTag = OTOAPIImpl.class.getSimpleName();
    
    /**
     * Null until setAccountAbility is called; every account method checks it before forwarding.
     */
    private OTOAccount accountAbility;
    /**
     * Null until setDeviceAbility is called; getPhoneModel and getDeviceId return null while it is
     * unset.
     */
    private OTODevice deviceAbility;
    
    @Override
    public void loginHWAccount(Context context, int settingType, Handler handler)
    {
        if (accountAbility == null)
        {
            LogC.w(logTag, "The current service don't have HW Account ability.");
            return;
        }
        // Context, setting type and handler are passed through unchanged, and nothing is returned
        // here.
        accountAbility.loginHWAccount(context, settingType, handler);
    }
    
    @Override
    @JavascriptInterface
    public void loginHWAccount()
    {
        if (accountAbility == null)
        {
            LogC.w(logTag, "The current service don't have HW Account ability.");
            return;
        }
        accountAbility.loginHWAccount();
    }
    
    @Override
    @JavascriptInterface
    public String getPhoneModel()
    {
        // Starts as null, so to the caller a missing delegate looks the same as a delegate that
        // itself returns null.
        String phoneModel = null;
        if (deviceAbility == null)
        {
            LogC.w(logTag, "The current service don't have phone device ability.");
            return phoneModel;
        }
        
        phoneModel = deviceAbility.getPhoneModel();
        return phoneModel;
    }
    
    @Override
    @JavascriptInterface
    public String getDeviceId()
    {
        String deviceId = null;
        if (deviceAbility == null)
        {
            LogC.w(logTag, "The current service don't have security ability.");
            return deviceId;
        }
        
        deviceId = deviceAbility.getDeviceId();
        return deviceId;
    }
    
    /**
     * The class is final, so only code in this package can install the delegate; a later call
     * replaces an earlier one, and passing null turns the ability off again.
     */
    protected void setAccountAbility(OTOAccount accountAbility)
    {
        this.accountAbility = accountAbility;
    }
    
    protected void setDeviceAbility(OTODevice deviceAbility)
    {
        this.deviceAbility = deviceAbility;
    }
    
    @Override
    public String getServiceToken()
    {
        String serviceToken = null;
        if (accountAbility == null)
        {
            LogC.w(logTag, "The current service don't have HW Account ability.");
            return serviceToken;
        }
        
        serviceToken = accountAbility.getServiceToken();
        return serviceToken;
    }
    
    @Override
    @JavascriptInterface
    public String getOnlyServiceToken()
    {
        String onlyServiceToken = null;
        if (accountAbility == null)
        {
            LogC.w(logTag, "The current service don't have HW Account ability.");
            return onlyServiceToken;
        }
        
        onlyServiceToken = accountAbility.getOnlyServiceToken();
        return onlyServiceToken;
    }
    
}
