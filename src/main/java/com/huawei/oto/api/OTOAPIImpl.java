/*
 * Implements OTOAPI as a facade over seven optional ability objects: account, device, life
 * service, location, marketing, pay and UI adapter. The factories in this package fill the slots
 * through the protected setters, and any slot left unset stays null. Every public method forwards
 * to exactly one ability. When that ability is missing, the method logs an error and returns a
 * neutral value: nothing for void calls, null for strings, false for booleans and -1 for the theme
 * id. Methods marked @JavascriptInterface are the ones a WebView exposes to page scripts on
 * Android 4.2 and later; the rest can only be called from Java.
 */
package com.huawei.oto.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.oto.common.log.HwLog;

import java.util.Map;

public final class OTOAPIImpl implements OTOAPI {
    /**
     * All seven slots start as null; a factory may set any subset, and setting a slot again
     * replaces the earlier object.
     */
    private OTOAccount accountAbility;

    private OTODevice deviceAbility;

    private OTOLifeService lifeServiceAbility;

    private OTOLocation locationAbility;

    private OTOMarketing marketingAbility;

    private OTOPay payAbility;

    private OTOUIAdapter uiAdapterAbility;

    /**
     * OTOAPIFactory and OTOAPIWebviewFactory fill the slots through these protected setters; they
     * accept null, which empties a slot.
     */
    protected final void setLifeServiceAbility(OTOLifeService lifeServiceAbility) {
        this.lifeServiceAbility = lifeServiceAbility;
    }

    protected final void setMarketingAbility(OTOMarketing marketingAbility) {
        this.marketingAbility = marketingAbility;
    }

    protected final void setPayAbility(OTOPay payAbility) {
        this.payAbility = payAbility;
    }

    protected final void setAccountAbility(OTOAccount accountAbility) {
        this.accountAbility = accountAbility;
    }

    protected final void setDeviceAbility(OTODevice deviceAbility) {
        this.deviceAbility = deviceAbility;
    }

    protected final void setLocationAbility(OTOLocation locationAbility) {
        this.locationAbility = locationAbility;
    }

    protected final void setUIAdapterAbility(OTOUIAdapter uiAdapterAbility) {
        this.uiAdapterAbility = uiAdapterAbility;
    }

    @Override
    @JavascriptInterface
    public final void loginHWAccount() {
        // Each of the three login overloads only logs when no account ability is set; the Context
        // and Handler variant cannot be called from a script.
        if (this.accountAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Account ability.", false);
        } else {
            this.accountAbility.loginHWAccount();
        }
    }

    @Override
    @JavascriptInterface
    public final void loginHWAccount(int requestCode) {
        if (this.accountAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Account ability.", false);
        } else {
            this.accountAbility.loginHWAccount(requestCode);
        }
    }

    @Override
    public final void loginHWAccount(Context context, int requestCode, Handler handler) {
        if (this.accountAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Account ability.", false);
        } else {
            this.accountAbility.loginHWAccount(context, requestCode, handler);
        }
    }

    @Override
    @JavascriptInterface
    public final boolean hasLoginHWAccount() {
        // Starts at false, so a missing account ability reports not logged in; the result is
        // logged on both paths.
        boolean isLogin = false;
        if (this.accountAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Account ability.", false);
        } else {
            isLogin = this.accountAbility.hasLoginHWAccount();
        }
        StringBuilder append = new StringBuilder().append("login HW account end. the isLogin:");
        HwLog.error("HwOTO", append.append(isLogin).toString(), false);
        return isLogin;
    }

    @Override
    public final boolean hasLoginHWAccount(Context context) {
        // Context variant of the login check, callable only from Java; it falls back to false in
        // the same way.
        boolean isLogin = false;
        if (this.accountAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Account ability.", false);
        } else {
            isLogin = this.accountAbility.hasLoginHWAccount(context);
        }
        HwLog.error("HwOTO", "login HW account end. the isLogin:" + isLogin, false);
        return isLogin;
    }

    @Override
    @JavascriptInterface
    public final void buy(String param) {
        // The marketing calls buy, buySelectively, recharge and exchangeRight all go to
        // marketingAbility and pass their arguments through unchanged.
        if (this.marketingAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Marketing ability.", false);
        } else {
            this.marketingAbility.buy(param);
        }
    }

    @Override
    @JavascriptInterface
    public final void buySelectively(String chargePlanId, String customerData, String activityId) {
        if (this.marketingAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Marketing ability (buySelectively).", false);
        } else {
            this.marketingAbility.buySelectively(chargePlanId, customerData, activityId);
        }
    }

    @Override
    @JavascriptInterface
    public final void recharge(String chargePlanId, String customerData, String activityId) {
        if (this.marketingAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Marketing ability.", false);
        } else {
            this.marketingAbility.recharge(chargePlanId, customerData, activityId);
        }
    }

    @Override
    @JavascriptInterface
    public final void exchangeRight(String custId, String custRightId) {
        if (this.marketingAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Marketing ability.", false);
        } else {
            this.marketingAbility.exchangeRight(custId, custRightId);
        }
    }

    @Override
    @JavascriptInterface
    public final void pay(String orderInfo) {
        // Both pay overloads use payAbility; the string form passes the order info as given, and
        // the other passes the activity and map through.
        if (this.payAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW pay ability.", false);
        } else {
            this.payAbility.pay(orderInfo);
        }
    }

    @Override
    @JavascriptInterface
    public final void pay(Activity mActivity, Map<String, String> map) {
        if (this.payAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW pay ability.", false);
        } else {
            this.payAbility.pay(mActivity, map);
        }
    }

    @Override
    @JavascriptInterface
    public final void getLocation() {
        // The method returns void, so a page gets no value back from this call directly.
        if (this.locationAbility == null) {
            HwLog.error("HwOTO", "The current service don't have location ability.", false);
        } else {
            this.locationAbility.getLocation();
        }
    }

    @Override
    @JavascriptInterface
    public final String getDeviceId() {
        // The device getters return null when deviceAbility is unset, so callers get null rather
        // than an exception.
        if (this.deviceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have security ability.", false);
            return null;
        }
        return this.deviceAbility.getDeviceId();
    }

    @Override
    @JavascriptInterface
    public final String getEmmcID() {
        // getEmmcID and getDeviceId log a security-ability message, while getAppVersion and
        // getPhoneModel log a phone-device message, though all four read deviceAbility.
        if (this.deviceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have security ability.", false);
            return null;
        }
        return this.deviceAbility.getEmmcID();
    }

    @Override
    @JavascriptInterface
    public final String getAppVersion() {
        if (this.deviceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have phone device ability.", false);
            return null;
        }
        return this.deviceAbility.getAppVersion();
    }

    @Override
    @JavascriptInterface
    public final String getPhoneModel() {
        if (this.deviceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have phone device ability.", false);
            return null;
        }
        return this.deviceAbility.getPhoneModel();
    }

    @Override
    @JavascriptInterface
    public final String getLanguage() {
        // OTOAPIWebviewFactory never sets this slot for partner code "1", so for that partner the
        // language, resolution and theme calls always take these fallbacks.
        if (this.uiAdapterAbility == null) {
            HwLog.error("HwOTO", "The current service don't have ui adapter ability.", false);
            return null;
        }
        return this.uiAdapterAbility.getLanguage();
    }

    @Override
    @JavascriptInterface
    public final String getScreenResolution() {
        if (this.uiAdapterAbility == null) {
            HwLog.error("HwOTO", "The current service don't have ui adapter ability.", false);
            return null;
        }
        return this.uiAdapterAbility.getScreenResolution();
    }

    @Override
    public final boolean isNeedCustomTheme() {
        // Neither theme method can be called from a script; without an adapter they report false
        // and -1.
        if (this.uiAdapterAbility == null) {
            HwLog.error("HwOTO", "The current service don't have ui adapter ability.", false);
            return false;
        }
        return this.uiAdapterAbility.isNeedCustomTheme();
    }

    @Override
    public final int getCustomThemeId() {
        if (this.uiAdapterAbility == null) {
            HwLog.error("HwOTO", "The current service don't have ui adapter ability.", false);
            return -1;
        }
        return this.uiAdapterAbility.getCustomThemeId();
    }

    @Override
    @JavascriptInterface
    public final void startLifeService(String packageName) {
        // The life-service calls are four startLifeService overloads, two startNativeActivity and
        // two startWebSite, all routed to lifeServiceAbility. Each Context-taking overload lacks
        // @JavascriptInterface and so can only be called from Java.
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startLifeService(packageName);
        }
    }

    @Override
    public final void startLifeService(Context context, String packageName) {
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startLifeService(context, packageName);
        }
    }

    @Override
    @JavascriptInterface
    public final void startLifeService(int type, String pageCode, boolean isLoginCheck) {
        // isLoginCheck is passed through; this facade does no login check of its own.
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startLifeService(type, pageCode, isLoginCheck);
        }
    }

    @Override
    public final void startLifeService(Context context, int type, String pageCode, boolean isLoginCheck) {
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startLifeService(context, type, pageCode, isLoginCheck);
        }
    }

    @Override
    @JavascriptInterface
    public final void startNativeActivity(String packageName, String activityName, String action) {
        // packageName, activityName and action pass through unchanged; the facade does not build
        // the intent.
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startNativeActivity(packageName, activityName, action);
        }
    }

    @Override
    public final void startNativeActivity(Context context, String packageName, String activityName, String action) {
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startNativeActivity(context, packageName, activityName, action);
        }
    }

    @Override
    @JavascriptInterface
    public final void startWebSite(String name, String url) {
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startWebSite(name, url);
        }
    }

    @Override
    public final void startWebSite(Context context, String name, String url) {
        if (this.lifeServiceAbility == null) {
            HwLog.error("HwOTO", "The current service don't have HW Life Service ability.", false);
        } else {
            this.lifeServiceAbility.startWebSite(context, name, url);
        }
    }
}
