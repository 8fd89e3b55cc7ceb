/*
 * Grid item for a card function: it adds a click type and a FunctionBean to the icon, icon URL,
 * title and enabled flag kept by HomeGridBaseItem.
 */
package com.huawei.wallet.pass.membership.common.model;

import com.huawei.wallet.customview.gridviewpager.HomeGridBaseItem;
import com.huawei.wallet.passcommon.base.passcomponent.model.FunctionBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class CardFunctionBean extends HomeGridBaseItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 779498956975157200L;

    private String clickType;

    private FunctionBean functionBean;

    /**
     * Uses an empty icon URL and inverts the flag: passing isDisabled true creates a disabled
     * item.
     */
    public CardFunctionBean(int iconID, String title, String clickType, boolean isDisabled,
                            FunctionBean bean) {
        this(iconID, "", title, clickType, !isDisabled, bean);
    }

    public CardFunctionBean(int iconID, String iconUrl, String title, String clickType,
                            boolean isEnabled, FunctionBean bean) {
        setIconID(iconID);
        setIconUrl(iconUrl);
        setTitle(title);
        setClickType(clickType);
        setEnabled(isEnabled);
        setFunctionBean(bean);
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public FunctionBean getFunctionBean() {
        return functionBean;
    }

    public void setFunctionBean(FunctionBean functionBean) {
        this.functionBean = functionBean;
    }
}
