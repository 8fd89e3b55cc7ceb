package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;

/**
 * 开卡页面
 *
 */
public interface IActiveStep {
    /**
     * 分解后的id证件正反面图片
     *
     * @param activeInfo0 图片信息
     * @param activeInfo1 图片信息
     */
    void compareIdCards(EXIDCardResult activeInfo0, EXIDCardResult activeInfo1);

    /**
     * 跳到人脸识别界面
     */
    void go();

    /**
     * 显示二次确认页面
     *
     * @param name name
     * @param sex sex
     * @param ethnic ethnic
     */
    void showConfirm(String name, String sex, String ethnic);

    /**
     * 活体识别之后请求后台获取id值
     *
     * @param activeId  活体识别id
     * @param ocrId      正反面ocr流水id
     * @param faceImg    人脸图片
     */
    void onSubmit(String activeId, String ocrId, String faceImg);

    /**
     * 显示输入页面输入请求参数
     */
    void onNextStep();
}
