/*
 * Grid item for one card function; it adds a click type and a FunctionBean to the icon, title and
 * enabled state kept by HomeGridBaseItem. The two shorter constructors fill in the icon source
 * they lack and delegate to the full one.
 */
package com.huawei.wallet.usercenter.walletcard.entity;

import com.huawei.wallet.customview.gridviewpager.HomeGridBaseItem;
import com.huawei.wallet.passcommon.base.passcomponent.model.FunctionBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class CardFunctionBean extends HomeGridBaseItem implements Serializable {
    private static final long serialVersionUID = 779498956975157200L;

    private String clickType;

    private FunctionBean functionBean;

    /**
     * Takes a disabled flag and inverts it, so disabled = true stores enabled = false. The icon
     * URL is set to the empty string.
     */
    public CardFunctionBean(int iconId, String title, String clickType, boolean disabled, FunctionBean functionBean) {
        this(iconId, "", title, clickType, !disabled, functionBean);
    }

    /**
     * Same inversion of disabled; the icon id is set to 0 because the icon comes from the URL.
     */
    public CardFunctionBean(String iconUrl, String title, String clickType, boolean disabled,
        FunctionBean functionBean) {
        this(0, iconUrl, title, clickType, !disabled, functionBean);
    }

    /**
     * The only constructor that takes enabled directly; it sets every field through the setters.
     */
    public CardFunctionBean(int iconId, String iconUrl, String title, String clickType, boolean enabled,
        FunctionBean functionBean) {
        setIconID(iconId);
        setIconUrl(iconUrl);
        setTitle(title);
        setClickType(clickType);
        setEnabled(enabled);
        setFunctionBean(functionBean);
    }

    public String getClickType() {
        return clickType;
    }

    public FunctionBean getFunctionBean() {
        return functionBean;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setFunctionBean(FunctionBean functionBean) {
        this.functionBean = functionBean;
    }
}
