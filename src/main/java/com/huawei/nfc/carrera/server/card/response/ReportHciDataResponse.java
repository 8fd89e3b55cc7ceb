package com.huawei.nfc.carrera.server.card.response;

public class ReportHciDataResponse extends ServerAccessBaseResponse
{
    
    /**
     * needRecharge is kept as a String rather than a boolean. It is null until set.
     */
    private String needRecharge; // 是否需要充值
    
    /**
     * @return the needRecharge
     */
    public String getNeedRecharge()
    {
        return needRecharge;
    }
    
    /**
     * @param needRecharge the needRecharge to set
     */
    public void setNeedRecharge(String needRecharge)
    {
        this.needRecharge = needRecharge;
    }
    
}
