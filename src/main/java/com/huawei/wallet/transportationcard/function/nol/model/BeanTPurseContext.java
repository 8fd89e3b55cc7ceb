package com.huawei.wallet.transportationcard.function.nol.model;

/**
 * Four boxed Integer fields with no validation. Null means "not set", and unboxing a null value
 * throws NullPointerException.
 */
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
}
