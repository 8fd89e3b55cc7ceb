package com.huawei.petalpay.usercommon.function.security.listener;

/**
 * 生物识别回调
 *
 */
public interface BiometricsCallBack {

    /**
     * 打开生物识别回调
     */
    interface OpenBiometricsCallback {

        /**
         * onBiometricsOpenSuccess
         */
        void onBiometricsOpenSuccess();

        /**
         * onBiometricsOpenFail
         *
         * @param errorCode errorCode
         * @param errorMsg errorMsg
         */
        void onBiometricsOpenFail(String errorCode, String errorMsg);
    }

    /**
     * 关闭生物识别回调
     */
    interface CloseBiometricsCallback {

        /**
         * onBiometricsCloseSuccess
         */
        void onBiometricsCloseSuccess();

        /**
         * onBiometricsCloseFail
         *
         * @param errorCode errorCode
         * @param errorMsg errorMsg
         */
        void onBiometricsCloseFail(String errorCode, String errorMsg);
    }
}
