/*
 * Callback receiving the list of solid card material strings once loaded.
 */
package com.huawei.wallet.cardart.model.callback;

import java.util.List;

public interface SolidCardMaterialCallBack {
    void onSolidCardMaterialLoaded(List<String> list);
}
