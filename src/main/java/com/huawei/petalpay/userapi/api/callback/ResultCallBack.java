/*
 * Declares the shared asynchronous result callback: an implementation receives an int result code
 * plus a Bundle. The nested interfaces hold the constants that both sides must agree on. A
 * receiver first checks the code against ResultCodeKey to tell success, failure, cancel and
 * no-support apart. It then reads values from the Bundle using the key names in ErrBundleKey,
 * LiveFaceBundleParam or ResultBundleParam.
 */
package com.huawei.petalpay.userapi.api.callback;

import android.os.Bundle;

/**
 * 公共结果回调
 */
public interface ResultCallBack {

    /**
     * 结果回调参数<br />
     * <i>1. 失败，携带ERROR_CODE，错误码。必传</i><br />
     * <i>2. 失败，携带ERROR_MSG，错误描述。非必传</i><br />
     */
    interface ErrBundleKey {
        /**
         * These are plain Bundle string keys, so renaming a value breaks any producer or consumer
         * that still uses the old literal.
         */
        String ERROR_CODE = "errorCode";
        String ERROR_MSG = "errorMsg";
    }

    /**
     * 活体注册-登记绑卡-查询绑卡列表-开通按钮 传入參數
     */
    interface LiveFaceBundleParam {
        String LIVE_FACE_TRAN_TYPE = "tranType";
        String LIVE_FACE_SERIAL_NUMBER = "serialNumber";
        String LIVE_FACE_CHANNEL = "faceChannel";
        String LIVE_FACE_TEMPORARY_TOKEN = "temporaryToken";
    }



    /**
     * 结果回调参数
     */
    interface ResultBundleParam {
        String HWAT = "hwAT";
        String TEMP_TOKEN = "tempToken";
        String PAYMENT_LIST = "paymentList";
        /**
         * Unlike the camelCase keys around it, this one starts with a capital letter. Bundle
         * lookups are case-sensitive, so a lookup with "transType" would not find it.
         */
        String TRANS_TYPE = "TransType";
        String ERROR_INFO = "errorInfo";
        String RESERVE = "reserve";
        String CHECKOUT_APPEND_INFO = "checkoutAppendInfo";
        String SUPPORT_BANK_LIST = "supportBankList";
        String BANK_NAME = "bankName";
        String BANK_CODE = "bankCode";
        String CARD_TYPE = "cardType";
        String CARD_NUM = "cardNum";
        String BANK_LOGO_URL = "bankLogoUrl";
        String CARD_NAME = "cardName";
        /**
         * 卡hash
         */
        String CARD_HASH = "cardHash";
    }

    /**
     * 结果回调<br />
     * <i>resultCode 结果返回码，不同的接口可能会返回不同的结果码，此处会有不同类型的接口进行说明</i><br />
     *
     * @param resultCode 返回码等于预期完成 成功回调 {@link com.huawei.petalpay.userapi.api.callback.ResultCallBack.ResultCodeKey#RESULT_SUCCESS}
     *                   失败回调 {@link com.huawei.petalpay.userapi.api.callback.ResultCallBack.ResultCodeKey#RESULT_FAILED}
     *                   取消回调 {@link com.huawei.petalpay.userapi.api.callback.ResultCallBack.ResultCodeKey#RESULT_CANCEL}
     *                   其余区间为调用错误，如未知类型错误
     * @param bundle     返回的业务参数，注意都是异步返回，建议及时取出
     */
    void onResult(int resultCode, Bundle bundle);

    /**
     * 结果回调状态码
     */
    interface ResultCodeKey {
        /**
         * 不支持
         */
        int RESULT_NO_SUPPORT = -1;

        /**
         * 调用成功，返回成功
         */
        int RESULT_SUCCESS = 1;

        /**
         * 调用失败，发生错误
         */
        int RESULT_FAILED = 2;

        /**
         * 取消，或撤回，或终止
         */
        int RESULT_CANCEL = 4;
    }
}
