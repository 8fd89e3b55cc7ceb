package com.huawei.wallet.base.bundle.scankit;

/**
 * 扫码回调接口。
 */
public interface IScanInterface {

    /**
     * 如果调用startScan接口时指定了callback参数，
     * 则扫描到结果后，回调到该接口。
     */
    interface IScanResultCallback {
        /**
         * 扫描到结果的回调。
         *
         * @param results 扫描结果
         */
        void onScanResults(HmsScan[] results);
    }

    /**
     * 通过IScanKitApi#setCallbacks设置，
     * 获取扫码和识码的数据。
     */
    interface IHmsScanCallback {
        /**
         * 通过该接口获取扫码和识码的数据。
         *
         * @param hmsScan {@link HmsScan}
         * @return 处理结果
         */
        int onScanResult(HmsScan hmsScan);
    }

    /**
     * 通过IScanKitApi#setCallbacks设置，
     * 获取退出扫码的状态，和退出扫码的原因。
     */
    interface IEventNotifyCallback {
        /**
         * 通过该接口获取退出扫码的状态以及退出扫码的原因。
         *
         * @param code    退出原因
         * @param message 提示信息
         */
        void onEvent(int code, String message);
    }
}
