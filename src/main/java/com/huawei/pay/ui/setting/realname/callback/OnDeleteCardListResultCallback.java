/*
 * Reports a delete-card list outcome as a string, a boolean and a string list.
 */
package com.huawei.pay.ui.setting.realname.callback;

import java.util.List;

public interface OnDeleteCardListResultCallback {
    void onResult(String str, boolean z, List<String> list);
}
