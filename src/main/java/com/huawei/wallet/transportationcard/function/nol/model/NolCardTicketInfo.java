/*
 * Holds one ticket product on a Nol card: available zones, effective and expiry dates, product
 * code, price, tier, serial number and a transaction amount, all stored as given with no checks.
 * It is Serializable with a fixed serialVersionUID, so serialized copies stay readable as long as
 * the fields stay compatible.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class NolCardTicketInfo implements Serializable
{
    /**
     * If this id changes, instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4580017806377093964L;
    
    private String availableZones;
    
    /**
     * The dates are plain strings, and no format is enforced here.
     */
    private String effectiveDate;
    
    private String expiryDate;
    
    /**
     * The numeric fields are boxed Integers, so an absent value is null. Unboxing one into an int,
     * for example in arithmetic, throws NullPointerException.
     */
    private Integer productCode;
    
    private Integer productPrice;
    
    private String productSerialNumber;
    
    private Integer productTier;
    
    private Integer transAmount;
    
    public String getAvailableZones()
    {
        return availableZones;
    }
    
    public String getEffectiveDate()
    {
        return effectiveDate;
    }
    
    public String getExpiryDate()
    {
        return expiryDate;
    }
    
    public Integer getProductCode()
    {
        return productCode;
    }
    
    public Integer getProductPrice()
    {
        return productPrice;
    }
    
    public String getProductSerialNumber()
    {
        return productSerialNumber;
    }
    
    public Integer getProductTier()
    {
        return productTier;
    }
    
    public Integer getTransAmount()
    {
        return transAmount;
    }
    
    public void setAvailableZones(String availableZones)
    {
        this.availableZones = availableZones;
    }
    
    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }
    
    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }
    
    public void setProductCode(Integer productCode)
    {
        this.productCode = productCode;
    }
    
    public void setProductPrice(Integer productPrice)
    {
        this.productPrice = productPrice;
    }
    
    public void setProductSerialNumber(String productSerialNumber)
    {
        this.productSerialNumber = productSerialNumber;
    }
    
    public void setProductTier(Integer productTier)
    {
        this.productTier = productTier;
    }
    
    public void setTransAmount(Integer transAmount)
    {
        this.transAmount = transAmount;
    }
    
}
