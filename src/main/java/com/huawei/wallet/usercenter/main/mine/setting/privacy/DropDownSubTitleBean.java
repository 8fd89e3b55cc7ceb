/*
 * Holds a header resource id and a record type, plus an order and an item cap that default to 0
 * and 3. The setters return this, so calls can be chained after the constructor.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Type;

/**
 * 收集个人信息清单与使用说明
 */
public class DropDownSubTitleBean {
    public int resId;
    public Type type;
    public int order = 0;
    /**
     * Stays at 3 unless setMaxItems changes it, and setMaxItems does no range check.
     */
    public int maxItems = 3;

    /**
     * DropDownSubTitleBean
     *
     * @param resId resId
     * @param type  type
     */
    public DropDownSubTitleBean(int resId, Type type) {
        this.resId = resId;
        this.type = type;
    }

    public int getMaxItems() {
        return maxItems;
    }

    /**
     * setMaxItems 默认为三个
     *
     * @param maxItems maxItems
     * @return DropDownSubTitleBean
     */
    public DropDownSubTitleBean setMaxItems(int maxItems) {
        this.maxItems = maxItems;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public int getResId() {
        return resId;
    }

    public Type getType() {
        return type;
    }

    public DropDownSubTitleBean setOrder(int order) {
        this.order = order;
        return this;
    }

}
