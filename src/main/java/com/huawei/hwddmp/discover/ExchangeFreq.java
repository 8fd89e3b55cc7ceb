/*
 * Five discovery broadcast frequency levels, LOW to SUPER_HIGH, carry the ints 0 through 4 in
 * rising order, read back through getExchangeFreqValue.
 */
package com.huawei.hwddmp.discover;

/**
 * 定义发现广播周期
 */
public enum ExchangeFreq {
    /**
     * 定义发现周期频率低
     */
    LOW(0),
    /**
     * 定义发现周期频率中
     */
    MID(1),
    /**
     * 定义发现周期频率高
     */
    HIGH(2),
    /**
     * 定义发现周期频率很高
     */
    VERY_HIGH(3),
    /**
     * 定义发现周期频率极高
     */
    SUPER_HIGH(4);

    private int mValue;

    ExchangeFreq(int value) {
        mValue = value;
    }


    public int getExchangeFreqValue() {
        return mValue;
    }

}
