/*
 * Holds a list of AutoRefundOrder entries, null until set, and defines three public int
 * response-code constants for other code to compare against; this class itself never reads them.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.AutoRefundOrder;

import java.util.List;

public class QueryAutoRefundOrderResponse extends ServerAccessBaseResponse
{
    /**
     * The three codes are consecutive values, 26213002 to 26213004, and only their names
     * distinguish them here.
     */
    public static final int RESPONSE_CODE_ACTIVITY_NOT_FINISH = 26213002;
    
    public static final int RESPONSE_CODE_SWIPCARD_NOT_REACH = 26213003;
    
    public static final int RESPONSE_CODE_ALL_CHECK_NOT_REACH = 26213004;
    
    /**
     * field autoRefundOrders
     */
    private List<AutoRefundOrder> autoRefundOrders;
    
    /**
     * @return the autoRefundOrders
     */
    public List<AutoRefundOrder> getAutoRefundOrders()
    {
        return autoRefundOrders;
    }
    
    /**
     * @param autoRefundOrders the autoRefundOrders to set
     */
    public void setAutoRefundOrders(List<AutoRefundOrder> autoRefundOrders)
    {
        this.autoRefundOrders = autoRefundOrders;
    }
    
}
