/*
 * Callback contract through which an ID-card upload flow reports recognition, submission, data
 * refresh and ambiguous real-name information to its host.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

public interface UploadImageSubmitCallback {
    /**
     * 更新姓名和身份证号信息
     *
     * @param isIdCardTrue 上传的证件信息
     */
    void onUploadRecImage(boolean isIdCardTrue);

    /**
     * 提交上传照片
     */
    void onSubmitUploadImage();

    /**
     * 刷新数据
     */
    void onRefreshData();

    /**
     * 实名制信息有歧义
     */
    void onRealNameInfoAmbiguity();
}
