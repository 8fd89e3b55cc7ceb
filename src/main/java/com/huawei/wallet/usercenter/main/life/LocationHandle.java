/*
 * Provides one lazily created shared handler that opens the city-add screen for a result and logs
 * an analytics event naming the calling activity.
 */
package com.huawei.wallet.usercenter.main.life;

import android.app.Activity;
import android.content.Intent;

import com.huawei.pay.logic.location.router.LocationHandleApi;
import com.huawei.wallet.usercenter.main.life.weather.LifeCityAddActivity;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class LocationHandle implements LocationHandleApi {
    public static final Object LOCK = new Object();

    public static volatile LocationHandle INSTANCE = null;

    public static LocationHandle getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new LocationHandle();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void handleLocation(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LifeCityAddActivity.class);
        // The caller's onActivityResult receives request code 1001 when the city-add screen
        // returns.
        SafeStartActivityUtil.startActivityForResult(activity, intent, 1001);
        WalletLifeHiAnalyticsUtil.reportLifeWeatherEvent(activity, "wallet_life_weather_location_add_event", activity.getClass().getName());
    }
}
