/*
 * View contract driven by ThirdPartyEntrancePresenterImpl. Unbind outcomes arrive as the raw
 * UnBindCardResponse on success or as an UnBindCardFailInfo on failure. Bill deletion outcomes
 * arrive as a plain success call or as a result code and description.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface ThirdPartyEntranceView extends IBaseView {
    /**
     * 通知绑卡用户操作失败
     *
     * @param unBindCardResponse unBindCardResponse
     */
    void showUnBindFailure(UnBindCardFailInfo unBindCardResponse);

    /**
     * 通知绑卡用户操作成功
     *
     * @param unBindCardResponse unBindCardResponse
     */
    void showUnBindSuccess(UnBindCardResponse unBindCardResponse);

    /**
     * 展示删除账单失败
     * @param retCode 错误码
     * @param retMsg 错误信息
     */
    void showDeleteBillError(String retCode, String retMsg);

    /**
     * 展示删除账单成功
     */
    void showDeleteBillSuccess();
}
