/*
 * Holds a name string and a card flag string with plain accessors; both stay null until set, and
 * nothing is checked or derived.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *  特定数据名称和卡片数据
 *
 */
@KeepNotProguard
public class ExtInfo {
    private String name;
    private String cardFlag;

    public String getCardFlag() {
        return cardFlag;
    }

    public String getName() {
        return name;
    }

    public void setCardFlag(String flag) {
        cardFlag = flag;
    }

    public void setName(String nameIn) {
        name = nameIn;
    }
}
