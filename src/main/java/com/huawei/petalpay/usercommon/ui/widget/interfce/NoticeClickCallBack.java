package com.huawei.petalpay.usercommon.ui.widget.interfce;

/**
 * NoticeClickCallBack
 *
 */
public interface NoticeClickCallBack {
    /**
     * onNoticeClick
     *
     * @param sValue sValue
     * @param sTemplateId sTemplateId
     */
    void onNoticeClick(String sValue, String sTemplateId);
}
