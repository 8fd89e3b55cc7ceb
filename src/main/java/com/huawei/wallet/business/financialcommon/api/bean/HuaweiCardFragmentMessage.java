/*
 * Pairs a tab number, given at construction, with an optional SafeIntent that stays null until
 * setIntent is called. Either value can be replaced later through its setter.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HuaweiCardFragmentMessage {

    private SafeIntent intent;
    private int tab;

    public HuaweiCardFragmentMessage(int tab) {
        this.tab = tab;
    }

    public SafeIntent getIntent() {
        return intent;
    }

    public int getTab() {
        return tab;
    }

    public void setIntent(SafeIntent intent) {
        this.intent = intent;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
