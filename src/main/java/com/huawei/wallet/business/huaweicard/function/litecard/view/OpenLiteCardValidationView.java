package com.huawei.wallet.business.huaweicard.function.litecard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 开卡参数校验结果
 */
public interface OpenLiteCardValidationView extends IBaseView {

    /**
     * show name is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showNameValidity(CharSequence msg, boolean isChecked);


    /**
     * clear all error tips
     */
    void clearValidationErrors();

    /**
     * show address is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showAddressValidity(CharSequence msg, boolean isChecked);

    /**
     * show phone is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showPhoneValidity(CharSequence msg, boolean isChecked);

    /**
     * show id is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showIdValidity(CharSequence msg, boolean isChecked);

    /**
     * show card expire is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showExpiryValidity(CharSequence msg, boolean isChecked);

    /**
     * show card number is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showCardNumberValidity(CharSequence msg, boolean isChecked);

    /**
     * show card cvv is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showCvvValidity(CharSequence msg, boolean isChecked);

    /**
     * show card code is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showCodeValidity(CharSequence msg, boolean isChecked);

    /**
     * show card email is valid or invalid
     *
     * @param msg msg
     * @param isChecked isChecked
     */
    void showEmailValidity(CharSequence msg, boolean isChecked);

    /**
     * 显示生日
     *
     * @param msg msg
     * @param isChecked 是否有效
     */
    void showBirthdayValidity(CharSequence msg, boolean isChecked);

    /**
     * 显示错误提示
     *
     * @param msg 提示信息
     */
    void showErrorHint(CharSequence msg);
}
