/*
 * Describes one function icon entry for a bank card: display text, icon, jump target, ordering and
 * flags. Gson maps fields by name, except the third-party flag, which it reads from the JSON key
 * "isThirdParty". The field initializers supply the defaults that a reply without those keys
 * keeps.
 */
package com.huawei.wallet.bankcard.server.response.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankCardFuncIcon {
    /**
     * Values for thirdPartyFlag: 1 marks a third-party entry and 0, the default, a wallet entry.
     * The field is a plain int, so any other number is stored unchanged.
     */
    public static final int FLAG_THIRD_PARTY = 1;

    public static final int FLAG_WALLET = 0;

    private String icon;

    private int iconId;

    private String jumpUrl;

    private String menuName;

    /**
     * Plain int that defaults to 0 when absent; no sorting by it happens in this class.
     */
    private int order;

    private String reserved;

    @SerializedName("isThirdParty")
    private int thirdPartyFlag = FLAG_WALLET;

    private String title;

    /**
     * Both flags start true, so an entry counts as visible and enabled unless a reply or a setter
     * turns them off.
     */
    private boolean visible = true;

    private boolean enable = true;

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getOrder() {
        return order;
    }

    public String getReserved() {
        return reserved;
    }

    public int getThirdPartyFlag() {
        return thirdPartyFlag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setThirdPartyFlag(int thirdPartyFlag) {
        this.thirdPartyFlag = thirdPartyFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
