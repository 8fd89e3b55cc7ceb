/*
 * Callback delivering a name together with its spelled form.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface HuaweiCardSpellNameCallBack {
    void onSpellName(String name, String spellName);
}
