package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 支持银行查询 interface.
 */
public interface BanksSupported {
    /**
     * 支持银行查询 view.
     */
    interface BanksSupportedView extends IBaseView {
        /**
         * 查询成功.
         *
         * @param cityCode 城市编码
         * @param response 支持银行查询结果
         */
        void onBanksSupported(String cityCode, BanksSupportedResponse response);

        /**
         * 支持银行查询失败.
         *
         * @param errorcode    错误码
         * @param errorMessage 错误信息
         */
        void onBanksSupportedError(String errorcode, String errorMessage);
    }
}
