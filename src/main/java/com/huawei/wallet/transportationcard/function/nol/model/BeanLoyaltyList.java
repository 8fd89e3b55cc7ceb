/*
 * Holds a count and a byte array. setCount/getCount and setValue/getValue share one field, and
 * setBytes copies its array while setValues keeps the caller's.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanLoyaltyList
{
    public Integer value;

    public byte[] bytes;

    public byte[] getBytes()
    {
        return this.bytes;
    }

    public Integer getValue()
    {
        return this.value;
    }

    public void setBytes(byte[] bytes)
    {
        if (bytes != null) {
            this.bytes = bytes.clone();
        } else {
            this.bytes = null;
        }
    }

    public void setValue(Integer value)
    {
        this.value = value;
    }

    public void setCount(int count) {
        this.value = count;
    }

    /**
     * Assigns the reference without cloning.
     */
    public void setValues(byte[] values) {
        this.bytes = values;
    }

    public Integer getCount() {
        return this.value;
    }
}
