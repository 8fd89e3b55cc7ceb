package com.huawei.openalliance.ad.constant;

/**
 * 广告事件上报sdkevent code值
 *
 */
public interface EventCode {

    /**
     * 点击上报
     */
    int option1 = 1;

    /**
     * 插屏展示开始上报
     */
    int option2 = 2;

    /**
     * 插屏展示结束上报
     */
    int option3 = 3;

    /**
     * 插屏展示广告imp
     */
    int option5 = 5;

    /**
     * 插屏展示广告逻辑点击
     */
    int option6 = 6;

    /**
     * 插屏展示广告物理点击
     */
    int option7 = 7;

    /**
     * 插屏展示广告创意点击
     */
    int option8 = 8;


    /**
     * 视频广告开始播放上报
     */
    int option9 = 9;

    /**
     * 视频广告播放暂停上报
     */
    int option10 = 10;

    /**
     * 视频广告恢复播放上报
     */
    int option11 = 11;

    /**
     * demoAme插屏展示Imp
     */
    int option12 = 12;

    /**
     * demoAme插屏展示点击
     */
    int option13 = 13;

    /**
     * demoAme目标URL打开成功
     */
    int option14 = 14;

    /**
     * 彩蛋视频开始播放上报
     */
    int option15 = 15;

    /**
     * 彩蛋视频播放暂停上报
     */
    int option16 = 16;

    /**
     * 彩蛋视频恢复播放上报
     */
    int option17 = 17;

}
