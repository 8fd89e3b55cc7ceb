package com.huawei.scanall.interfaces;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * IScanInterface
 *
 */
public interface IScanInterface {
    /**
     * IHmsScanCallback
     *
     */
    interface IHmsScanCallback {
        /**
         * hmsScanCallback
         *
         * @param result hmsScan
         * @return int
         */
        int hmsScanCallback(HmsScan result);
    }

    /**
     * IEventNotifyCallback
     *
     */
    interface IEventNotifyCallback {
        /**
         * eventNotifyCallback
         *
         * @param eventCode eventCode
         * @param eventData eventData
         */
        void eventNotifyCallback(int eventCode, String eventData);
    }
}
