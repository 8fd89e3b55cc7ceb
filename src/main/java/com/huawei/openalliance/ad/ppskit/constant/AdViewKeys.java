package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 广告视图内的关键字
 *
 */
public interface AdViewKeys {

    /**
     * 广告图片
     */
    String AD_CONTENT_IMAGE = "ad_content_image";

    /**
     * 跳过按钮
     */
    String AD_SKIP_BTN = "ad_skip_btn";

    /**
     * 广告标识
     */
    String AD_LABEL = "ad_label";

    /**
     * 广告来源
     */
    String AD_SOURCE = "ad_source";

    /**
     * DSP logo
     */
    String DSP_LOGO_IMG = "dsp_logo_img";

    /**
     * DSP名称
     */
    String DSP_NAME = "dsp_name";

    /**
     * 广告视频
     */
    String AD_CONTENT_VIDEO = "ad_content_video";

}
