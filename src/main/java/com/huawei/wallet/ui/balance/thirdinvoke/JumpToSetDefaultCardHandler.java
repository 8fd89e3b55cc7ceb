/*
 * Opens SetDefaultCardActivity when a deep link request carries the set-default-card action and
 * returns an empty response; for any other action nothing starts and null is returned.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 第三方跳转进入到基座钱包的设置默认卡
 *
 */
public class JumpToSetDefaultCardHandler implements ThirdInvokeHandler {

    public static final String SET_DEFAULT_CARD_ACTION = "com.huawei.wallet.action.SET_DEFAULT_CARD";

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        if (TextUtils.equals(request.getAction(), SET_DEFAULT_CARD_ACTION)) {
            // The plain Intent is wrapped in SafeIntent, and setClass makes it explicit, so only
            // SetDefaultCardActivity in this app can receive it.
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(activity, SetDefaultCardActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return new ThirdInvokeResponse.Builder().build();
        }
        // Returning null rather than an empty response is what separates an unmatched action from
        // a handled one.
        return null;
    }

}
