package com.huawei.nfc.carrera.server.card.response;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName keys equal the field names, so renaming a field leaves its JSON key
 * unchanged.
 */
public class BuyProductResponse extends ServerAccessBaseResponse
{
    
    /**
     * field apduCount
     */
    @SerializedName("apduCount")
    private int apduCount;
    
    /**
     * field nextStep
     */
    @SerializedName("nextStep")
    private String nextStep;
    
    /**
     * Starts true, unlike the other fields, and stays true until setApplyBuyProductApdu changes
     * it. It has no SerializedName key.
     */
    private boolean applyBuyProductApdu = true;
    
    /**
     * @return the apduCount
     */
    public int getApduCount()
    {
        return apduCount;
    }
    
    /**
     * @param apduCount the apduCount to set
     */
    public void setApduCount(int apduCount)
    {
        this.apduCount = apduCount;
    }
    
    /**
     * @return the nextStep
     */
    public String getNextStep()
    {
        return nextStep;
    }
    
    /**
     * @param nextStep the nextStep to set
     */
    public void setNextStep(String nextStep)
    {
        this.nextStep = nextStep;
    }
    
    /**
     * @return the applyBuyProductApdu
     */
    public boolean isApplyBuyProductApdu()
    {
        return applyBuyProductApdu;
    }
    
    /**
     * @param applyBuyProductApdu the applyBuyProductApdu to set
     */
    public void setApplyBuyProductApdu(boolean applyBuyProductApdu)
    {
        this.applyBuyProductApdu = applyBuyProductApdu;
    }
    
}
