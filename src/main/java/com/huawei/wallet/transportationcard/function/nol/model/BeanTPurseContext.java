/*
 * Holds four Integers stored by position-named setters and read by two named getters. setValueAt46
 * fills firstValue, setFlagAt48 fills secondValue, setValueAt49 fills thirdValue (read by
 * getCounter) and setValueAt57 fills fourthValue (read by getBalance).
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanTPurseContext
{
    public Integer firstValue;

    public Integer secondValue;

    public Integer thirdValue;

    public Integer fourthValue;

    public Integer getSecondValue()
    {
        return this.secondValue;
    }

    public Integer getFourthValue()
    {
        return this.fourthValue;
    }

    public Integer getFirstValue()
    {
        return this.firstValue;
    }

    public Integer getThirdValue()
    {
        return this.thirdValue;
    }

    public void setSecondValue(Integer secondValue)
    {
        this.secondValue = secondValue;
    }

    public void setFourthValue(Integer fourthValue)
    {
        this.fourthValue = fourthValue;
    }

    public void setFirstValue(Integer firstValue)
    {
        this.firstValue = firstValue;
    }

    public void setThirdValue(Integer thirdValue)
    {
        this.thirdValue = thirdValue;
    }

    public void setValueAt46(int valueAt46) {
        this.firstValue = valueAt46;
    }

    public void setFlagAt48(int flagAt48) {
        this.secondValue = flagAt48;
    }

    public void setValueAt49(int valueAt49) {
        this.thirdValue = valueAt49;
    }

    public void setValueAt57(int valueAt57) {
        this.fourthValue = valueAt57;
    }

    public Integer getCounter() {
        return this.thirdValue;
    }

    /**
     * Returns the stored value as is, or null if neither setValueAt57 nor setFourthValue has run.
     */
    public Integer getBalance() {
        return this.fourthValue;
    }
}
