package com.huawei.wallet.business.huaweicard.function.thirdphone.event;

/**
 * Posted when the H5 page asks to hide (non-zero) or show (0) the wallet's bottom navigation.
 */
public class HcardSetWalletNavigationEvent {
    private final int isHidden;

    public HcardSetWalletNavigationEvent(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getIsHidden() {
        return isHidden;
    }
}
