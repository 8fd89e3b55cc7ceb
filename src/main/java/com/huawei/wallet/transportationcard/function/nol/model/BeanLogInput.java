/*
 * Plain holder for one card transaction log entry: date, time, service provider, location, device,
 * amount, transaction number and blocking sequence number. Each value is set and read through its
 * own accessor, with no checks or conversion.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanLogInput
{
    /**
     * Every field is a boxed Integer, so it stays null until its setter is called, and unboxing an
     * unset value into an int throws NullPointerException.
     */
    private Integer date;
    private Integer time;
    private Integer serviceProvider;
    private Integer locationId;
    private Integer deviceId;
    private Integer amount;
    private Integer transactionNumber;
    private Integer blockingSequenceNumber;

    public Integer getDate()
    {
        return this.date;
    }

    public void setDate(Integer date)
    {
        this.date = date;
    }

    public Integer getTime()
    {
        return this.time;
    }

    public void setTime(Integer time)
    {
        this.time = time;
    }

    public Integer getServiceProvider()
    {
        return this.serviceProvider;
    }

    public void setServiceProvider(Integer serviceProvider)
    {
        this.serviceProvider = serviceProvider;
    }

    public Integer getLocationId()
    {
        return this.locationId;
    }

    public void setLocationId(Integer locationId)
    {
        this.locationId = locationId;
    }

    public Integer getDeviceId()
    {
        return this.deviceId;
    }

    public void setDeviceId(Integer deviceId)
    {
        this.deviceId = deviceId;
    }

    public Integer getAmount()
    {
        return this.amount;
    }

    public void setAmount(Integer amount)
    {
        this.amount = amount;
    }

    public Integer getTransactionNumber()
    {
        return this.transactionNumber;
    }

    public void setTransactionNumber(Integer transactionNumber)
    {
        this.transactionNumber = transactionNumber;
    }

    public Integer getBlockingSequenceNumber()
    {
        return this.blockingSequenceNumber;
    }

    public void setBlockingSequenceNumber(Integer blockingSequenceNumber)
    {
        this.blockingSequenceNumber = blockingSequenceNumber;
    }
}
