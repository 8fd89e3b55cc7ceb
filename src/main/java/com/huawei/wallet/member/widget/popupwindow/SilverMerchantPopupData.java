/*
 * Holds one chooser row: an icon resource, a display name, a pay-type key and whether the row is
 * checked. The adapter fills it in when building the list and flips the checked flag when the
 * selection changes.
 */
package com.huawei.wallet.member.widget.popupwindow;

/**
 * 白标会员码, 只是个实体
 *
 */
public class SilverMerchantPopupData {
    private int iconRes;

    private String name;

    private String payType;

    private boolean checked;

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
