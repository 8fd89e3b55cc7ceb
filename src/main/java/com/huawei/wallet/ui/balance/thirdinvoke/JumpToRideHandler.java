/*
 * Handles the ride deep link by simulating a traffic card click: for a matching action it passes a
 * fresh View to TrafficCardClickListener and returns an empty response, while other actions return
 * null.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.usercenter.main.home.head.TrafficCardClickListener;

/**
 * 第三方跳转钱包乘车Handler
 *
 */
public class JumpToRideHandler implements ThirdInvokeHandler {

    public static final String RIDE_ACTION = "com.huawei.wallet.transit.action.RIDE";

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        if (TextUtils.equals(request.getAction(), RIDE_ACTION)) {
            View view = new View(activity);
            // The view is never added to a layout; it exists only as the click argument, carrying
            // the action string as its tag.
            view.setTag(request.getAction());
            TrafficCardClickListener trafficCardClickListener = new TrafficCardClickListener(activity);
            trafficCardClickListener.onClick(view);
            return new ThirdInvokeResponse.Builder().build();
        }
        return null;
    }

}
