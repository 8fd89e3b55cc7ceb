/*
 * Callbacks a view implements to receive password results: setting, resetting and modifying a
 * password, checking whether one exists, fetching a transKey and the stolen-unfreeze result. Most
 * operations come as a success and failure pair, and each failure carries an error code and a
 * description.
 */
package com.huawei.petalpay.usercommon.ui.passwords.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.AppStolenUnfreezeResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;

public interface IPetalPayPwdView extends IBaseView {

    /**
     * A successful set-password call hands the view a tempPwd string, while the reset and modify
     * successes carry no data.
     */
    void callBackSetPwd(String tempPwd);

    void callBackSetPwdFailed(String errorCode, String errorDesc);

    void callBackResetPwd();

    void callBackResetPwdFailed(String errorCode, String errorDesc);

    void callBackModifyPwd();

    void callBackModifyPwdFailed(String errorCode, String errorDesc);

    /**
     * 查询是否存在密码
     *
     * @param custExtFlag response
     */
    void callBackQueryPwdExist(PasswordExistenceResp.CustExtFlag custExtFlag);

    /**
     * 查询是否存在密码失败
     *
     * @param errorCode errorCode
     * @param errorDesc errorDesc
     */
    void callBackQueryPwdExistFailed(String errorCode, String errorDesc);

    /**
     * 获取加密因子成功
     *
     * @param transKey transKey
     */
    void callBackTransKey(String transKey);

    /**
     * 获取加密因子失败
     *
     * @param errorCode errorCode
     * @param errorDesc errorDesc
     */
    void callBackTransKeyFailed(String errorCode, String errorDesc);

    /**
     * Stolen-unfreeze passes the whole response object to the view rather than split fields.
     */
    void callBackStolenUnfreeze(AppStolenUnfreezeResp stolenUnfreezeResp);
}
