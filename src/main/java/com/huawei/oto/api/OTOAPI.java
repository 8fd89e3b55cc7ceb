package com.huawei.oto.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * Everything the life-service pages may ask of the wallet: account, marketing, pay, location,
 * device, look and navigation. OTOAPIImpl hands each call to the ability a partner has.
 */
public interface OTOAPI {
    void loginHWAccount();

    void loginHWAccount(int requestCode);

    void loginHWAccount(Context context, int requestCode, Handler handler);

    boolean hasLoginHWAccount();

    boolean hasLoginHWAccount(Context context);

    void buy(String param);

    void buySelectively(String chargePlanId, String customerData, String activityId);

    void recharge(String chargePlanId, String customerData, String activityId);

    void exchangeRight(String custId, String custRightId);

    void pay(String orderInfo);

    void pay(Activity activity, Map<String, String> map);

    void getLocation();

    String getDeviceId();

    String getEmmcID();

    String getAppVersion();

    String getPhoneModel();

    String getLanguage();

    String getScreenResolution();

    boolean isNeedCustomTheme();

    int getCustomThemeId();

    void startLifeService(String packageName);

    void startLifeService(Context context, String packageName);

    void startLifeService(int type, String pageCode, boolean isLoginCheck);

    void startLifeService(Context context, int type, String pageCode, boolean isLoginCheck);

    void startNativeActivity(String packageName, String activityName, String action);

    void startNativeActivity(Context context, String packageName, String activityName, String action);

    void startWebSite(String name, String url);

    void startWebSite(Context context, String name, String url);
}
