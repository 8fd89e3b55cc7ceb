/*
 * Holds three separate lists of ServiceCouponInfo, all explicitly null until set, plus a size kept
 * as a String. The serviceCouponInfoList also has a second getter, getCouponInfos.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;

import java.util.List;

public class QueryUserCouponInfoResponse extends ServerAccessBaseResponse
{
    /**
     * Explicitly null rather than an empty list, so every list getter here returns null on a fresh
     * object.
     */
    private List<ServiceCouponInfo> serviceCouponInfoList = null;
    
    private List<ServiceCouponInfo> unUsefulCouponInfoList = null;
    
    private List<ServiceCouponInfo> usedCouponInfoList = null;
    
    /**
     * Stored as a String and never computed from any of the lists; it changes only through
     * setSize.
     */
    private String size;
    
    public List<ServiceCouponInfo> getUnUsefulCouponInfoList()
    {
        return unUsefulCouponInfoList;
    }
    
    public void setUnUsefulCouponInfoList(List<ServiceCouponInfo> unUsefulCouponInfoList)
    {
        this.unUsefulCouponInfoList = unUsefulCouponInfoList;
    }
    
    public List<ServiceCouponInfo> getUsedCouponInfoList()
    {
        return usedCouponInfoList;
    }
    
    public void setUsedCouponInfoList(List<ServiceCouponInfo> usedCouponInfoList)
    {
        this.usedCouponInfoList = usedCouponInfoList;
    }
    
    public String getSize()
    {
        return size;
    }
    
    public void setSize(String size)
    {
        this.size = size;
    }
    
    /**
     * @return the serviceCouponInfoList
     */
    public List<ServiceCouponInfo> getServiceCouponInfoList()
    {
        return serviceCouponInfoList;
    }
    
    /**
     * @param serviceCouponInfoList the serviceCouponInfoList to set
     */
    public void setServiceCouponInfoList(List<ServiceCouponInfo> serviceCouponInfoList)
    {
        this.serviceCouponInfoList = serviceCouponInfoList;
    }

    /** The coupons the user can still use (serviceCouponInfoList). */
    public List<ServiceCouponInfo> getCouponInfos() {
        // Same reference as getServiceCouponInfoList, so a list stored with
        // setServiceCouponInfoList is what this returns, null included.
        return serviceCouponInfoList;
    }
}
