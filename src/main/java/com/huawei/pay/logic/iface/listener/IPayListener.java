package com.huawei.pay.logic.iface.listener;

import com.huawei.pay.model.ReportEntity;

/**
 *  This is used to receive pay or sub pay event.
 * 
 * 
 *
 */
public interface IPayListener {
    /**
     *  this method is used to handle every pay event.
     * 
     * @param report IPayEvent
     *            object.
     * @param iPayReport ReportEntity object.
     */
    void onPayEvent(IPayEvent report, ReportEntity iPayReport);
}
