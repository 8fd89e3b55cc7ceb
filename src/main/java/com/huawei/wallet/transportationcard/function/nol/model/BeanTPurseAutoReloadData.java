/*
 * Holds four Integers that named setters and getters map onto the numbered fields. setStatus and
 * getStatus use firstValue, setFirstAmount and getAmount use secondValue, setSecondAmount uses
 * thirdValue, and setFixed14BitValue and getExpiryDate use fourthValue.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanTPurseAutoReloadData
{
    public Integer firstValue;

    public Integer secondValue;

    public Integer thirdValue;

    public Integer fourthValue;

    public Integer getFirstValue()
    {
        return this.firstValue;
    }

    public Integer getFourthValue()
    {
        return this.fourthValue;
    }

    public Integer getSecondValue()
    {
        return this.secondValue;
    }

    public Integer getThirdValue()
    {
        return this.thirdValue;
    }

    public void setFirstValue(Integer firstValue)
    {
        this.firstValue = firstValue;
    }

    public void setFourthValue(Integer fourthValue)
    {
        this.fourthValue = fourthValue;
    }

    public void setSecondValue(Integer secondValue)
    {
        this.secondValue = secondValue;
    }

    public void setThirdValue(Integer thirdValue)
    {
        this.thirdValue = thirdValue;
    }

    public void setStatus(int status) {
        this.firstValue = status;
    }

    public void setFirstAmount(int firstAmount) {
        this.secondValue = firstAmount;
    }

    public void setSecondAmount(int secondAmount) {
        this.thirdValue = secondAmount;
    }

    public void setFixed14BitValue(int fixed14BitValue) {
        this.fourthValue = fixed14BitValue;
    }

    public Integer getStatus() {
        return this.firstValue;
    }

    /**
     * Returns only the value from setFirstAmount. The one from setSecondAmount is held in
     * thirdValue and read through getThirdValue.
     */
    public Integer getAmount() {
        return this.secondValue;
    }

    public Integer getExpiryDate() {
        return this.fourthValue;
    }
}
