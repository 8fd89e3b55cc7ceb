/*
 * Contract for asking for ticket pass data through a callback and releasing that callback;
 * onDestroy is meant to receive the same callback given to getTicketPass.
 */
package com.huawei.wallet.pass.ticket.model.pass.localpass;

import com.huawei.wallet.base.pass.IPassDataCallback;

public interface IGetTicketPassPresenter {
    /**
     * 获取票据数据
     *
     * @param callback
     */
    void getTicketPass(IPassDataCallback callback);

    /**
     * 页面销毁，执行的相关操作
     *
     * @param callback
     */
    void onDestroy(IPassDataCallback callback);
}
