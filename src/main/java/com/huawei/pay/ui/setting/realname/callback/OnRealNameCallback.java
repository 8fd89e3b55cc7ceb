/*
 * Receives the real-name detail response; RealNameTask never passes null here.
 */
package com.huawei.pay.ui.setting.realname.callback;

import com.huawei.pay.ui.setting.realname.response.RealNameResponse;

public interface OnRealNameCallback {
    void onResponse(RealNameResponse realNameResponse);
}
