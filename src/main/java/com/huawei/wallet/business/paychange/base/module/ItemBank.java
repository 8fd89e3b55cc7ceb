package com.huawei.wallet.business.paychange.base.module;

/**
 * One bank row of the bank selection list; mImg is the bank's drawable resource id.
 */
public class ItemBank {
    private int mImg;

    public int getmImg() {
        return mImg;
    }
}
