package com.huawei.nfc.carrera.server.card.response;

/**
 * Transfer ability of a card. The String fields stay null and the int fields stay 0 until their
 * setters run.
 */
public class QueryCardTransferAbilityResponse extends CardServerBaseResponse
{
    /**
     * The five codes are the strings "0" to "4". Only TRANSFER_SUPPORT means transfer is allowed;
     * the others name the reason it is not. Being Strings, they must be compared with equals, not
     * ==.
     */
    public static final String TRANSFER_SUPPORT = "0";
    
    public static final String TRANSFER_NOT_SUPPORT_INVALID = "1";
    
    public static final String TRANSFER_NOT_SUPPORT_HAS_UNFINISHED = "2";
    
    public static final String TRANSFER_NOT_SUPPORT_HAS_APPLIED = "3";
    
    public static final String TRANSFER_NOT_SUPPORT_HAS_APPLY_BY_OTHER = "4";
    
    /**
     * field transferAbility
     */
    private String transferAbility;
    
    /**
     * field transferStatus
     */
    private String transferStatus;
    
    /**
     * field transferEventId
     */
    private String transferEventId;
    
    /**
     * 可转换次数
     */
    private int transferMaxCardmoveNum;
    
    /**
     * 免费转换次数
     */
    private int transferFeeCardmoveNum;
    
    /**
     * 当前生命周期的循环周期
     */
    private String cycle;
    
    /**
     * field transferCurrentCardmoveTimes
     */
    private int transferCurrentCardmoveTimes;
    
    /**
     * 换卡手续费
     */
    private String fee;
    
    /**
     * 转入倒计时
     */
    private int transferExpireDaysIn;
    
    /**
     * 支付时间点
     */
    private String payTimePoint;
    
    /**
     * 转出倒计时
     */
    private int transferExpireDaysOut;
    
    /**
     * @return the transferAbility
     */
    public String getTransferAbility()
    {
        return transferAbility;
    }
    
    /**
     * @param transferAbility the transferAbility to set
     */
    public void setTransferAbility(String transferAbility)
    {
        this.transferAbility = transferAbility;
    }
    
    /**
     * @return the transferStatus
     */
    public String getTransferStatus()
    {
        return transferStatus;
    }
    
    /**
     * @param transferStatus the transferStatus to set
     */
    public void setTransferStatus(String transferStatus)
    {
        this.transferStatus = transferStatus;
    }
    
    /**
     * @return the transferEventId
     */
    public String getTransferEventId()
    {
        return transferEventId;
    }
    
    /**
     * @param transferEventId the transferEventId to set
     */
    public void setTransferEventId(String transferEventId)
    {
        this.transferEventId = transferEventId;
    }
    
    /**
     * @return the transferMaxCardmoveNum
     */
    public int getTransferMaxCardmoveNum()
    {
        // transferMaxCardmoveNum and transferFeeCardmoveNum are separate counts. Nothing here
        // checks one against the other or against transferCurrentCardmoveTimes.
        return transferMaxCardmoveNum;
    }
    
    /**
     * @param transferMaxCardmoveNum the transferMaxCardmoveNum to set
     */
    public void setTransferMaxCardmoveNum(int transferMaxCardmoveNum)
    {
        this.transferMaxCardmoveNum = transferMaxCardmoveNum;
    }
    
    /**
     * @return the transferFeeCardmoveNum
     */
    public int getTransferFeeCardmoveNum()
    {
        return transferFeeCardmoveNum;
    }
    
    /**
     * @param transferFeeCardmoveNum the transferFeeCardmoveNum to set
     */
    public void setTransferFeeCardmoveNum(int transferFeeCardmoveNum)
    {
        this.transferFeeCardmoveNum = transferFeeCardmoveNum;
    }
    
    /**
     * @return the transferExpireDaysOut
     */
    public int getTransferExpireDaysOut()
    {
        return transferExpireDaysOut;
    }
    
    /**
     * @param transferExpireDaysOut the transferExpireDaysOut to set
     */
    public void setTransferExpireDaysOut(int transferExpireDaysOut)
    {
        this.transferExpireDaysOut = transferExpireDaysOut;
    }
    
    /**
     * @return the transferExpireDaysIn
     */
    public int getTransferExpireDaysIn()
    {
        return transferExpireDaysIn;
    }
    
    /**
     * @param transferExpireDaysIn the transferExpireDaysIn to set
     */
    public void setTransferExpireDaysIn(int transferExpireDaysIn)
    {
        this.transferExpireDaysIn = transferExpireDaysIn;
    }
    
    /**
     * @return the transferCurrentCardmoveTimes
     */
    public int getTransferCurrentCardmoveTimes()
    {
        // transferCurrentCardmoveTimes is an int and reads 0 when never set, which cannot be told
        // apart from a real zero.
        return transferCurrentCardmoveTimes;
    }
    
    /**
     * @param transferCurrentCardmoveTimes the transferCurrentCardmoveTimes to set
     */
    public void setTransferCurrentCardmoveTimes(int transferCurrentCardmoveTimes)
    {
        this.transferCurrentCardmoveTimes = transferCurrentCardmoveTimes;
    }
    
    /**
     * @return the cycle
     */
    public String getCycle()
    {
        return cycle;
    }
    
    /**
     * @param cycle the cycle to set
     */
    public void setCycle(String cycle)
    {
        this.cycle = cycle;
    }
    
    /**
     * @return the fee
     */
    public String getFee()
    {
        // fee is a String, so any arithmetic must parse it first. It is null until set.
        return fee;
    }
    
    /**
     * @param fee the fee to set
     */
    public void setFee(String fee)
    {
        this.fee = fee;
    }

    /**
     * @return the payTimePoint
     */
    public String getPayTimePoint() {
        // payTimePoint is kept as a String, and no format is enforced here.
        return payTimePoint;
    }

    /**
     * @param payTimePoint the payTimePoint to set
     */
    public void setPayTimePoint(String payTimePoint) {
        this.payTimePoint = payTimePoint;
    }


}
