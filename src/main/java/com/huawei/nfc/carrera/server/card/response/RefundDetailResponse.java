/*
 * Holds one RefundDetails object, null until setRefundDetails runs, stored and returned by
 * reference with no copying or checks.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.RefundDetails;

public class RefundDetailResponse extends CardServerBaseResponse
{
    
    /**
     * refundDetails
     */
    private RefundDetails refundDetails;
    
    /**
     * @return the refundDetails
     */
    public RefundDetails getRefundDetails()
    {
        return refundDetails;
    }
    
    /**
     * @param refundDetails the refundDetails to set
     */
    public void setRefundDetails(RefundDetails refundDetails)
    {
        // Replaces any earlier value; passing null clears it.
        this.refundDetails = refundDetails;
    }
    
}
