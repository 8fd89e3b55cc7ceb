/*
 * Holds the inputs of a payment result query: producer id, request producer id, order number,
 * service catalog, app pid and how many times to query. Only setQueryTimes checks its input; the
 * other setters store values as given.
 */
package com.huawei.pay.server.payapi.iface.pay;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

/**
 * 支付结果查询参数
 * 
 */
public class PayResultQueryParams extends RequestParamsBase
{
    // 查询次数，默认20次
    private int queryTimes = 20;
    
    // 商户自定义产品标识
    private String producerId;
    
    // 支付请求Id
    private String requestProducerId;
    
    // 订单号/流水号
    private String orderNo;
    
    private String serviceCatalog;
    
    // 渠道类型或者手机型号
    private String appPid;
    
    public PayResultQueryParams()
    {
        
    }

    /**
     * Maps queryProducerId to requestProducerId and queryOrderNo to orderNo; serviceCatalog stays
     * null and queryTimes keeps 20.
     */
    public PayResultQueryParams(String queryProducerId, String queryOrderNo, String producerId,
            String appPid)
    {
        requestProducerId=queryProducerId;
        orderNo=queryOrderNo;
        this.producerId=producerId;
        this.appPid=appPid;
    }

    /**
     * 查询次数
     */
    public int getQueryTimes()
    {
        return queryTimes;
    }
    
    public void setQueryTimes(int queryTimes)
    {
        // Accepts only 1 to 19; anything else is ignored and the old value kept. For example,
        // setQueryTimes(5) then setQueryTimes(25) leaves 5, and once lowered the count can never
        // return to 20 through this setter.
        if (queryTimes > 0 && queryTimes<20)
        {
            this.queryTimes = queryTimes;
        }
    }
    
    /**
     * 商户自定义产品标识
     * 
     * @return
     */
    public String getProducerId()
    {
        return producerId;
    }
    
    public void setProducerId(String producerId)
    {
        this.producerId = producerId;
    }
    
    /**
     * 支付请求Id
     * 
     * @return
     */
    public String getRequestProducerId()
    {
        return requestProducerId;
    }
    
    public void setRequestProducerId(String requestProducerId)
    {
        this.requestProducerId = requestProducerId;
    }
    
    /**
     * 订单号或者流水号
     * 
     * @return
     */
    public String getOrderNo()
    {
        return orderNo;
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public String getServiceCatalog()
    {
        return serviceCatalog;
    }

    public void setServiceCatalog(String serviceCatalog)
    {
        this.serviceCatalog = serviceCatalog;
    }

    public String getAppPid()
    {
        return appPid;
    }

    public void setAppPid(String appPid)
    {
        this.appPid = appPid;
    }
    
}
