package com.huawei.pay.logic.finger.utils;

/**
 * 用于指纹操作的常量类
 *
 */
public class Constants {
    /**
     * 指纹处于不同支持程度的状态，是指移动设备的能力
     *
     */
    public interface FingerSupportStatus {
        /**
         * 不支持指纹功能
         */
        int FP_SUPPORT_1 = 529;

        /**
         * 支持指纹解锁，不支持指纹支付
         */
        int FP_SUPPORT_2 = 530;

        /**
         * 支持指纹解锁，并支持指纹支付
         */
        int FP_SUPPORT_3 = 531;
        /**
         * 指纹功能不可用
         */
        int FP_SUPPORT_4 = 532;
    }


    /**
     * 指纹处于不同配置状态
     *
     */
    public interface FingerSetStatus {
        /**
         * 未设置指纹
         */
        int FP_SET_1 = 273;

        /**
         * 支持指纹解锁关闭，指纹支付关闭
         */
        int FP_SET_2   = 274;
        /**
         * 支持指纹解锁开启，指纹支付关闭
         */
        int FP_SET_3   = 275;
        /**
         * 支持指纹解锁关闭，指纹支付开启
         */
        int FP_SET_4   = 276;
        /**
         * 用户添加新指纹
         */
        int FP_SET_5   = 277;
        /**
         * 用户锁屏跳转手机华为钱包指纹支付设置界面
         */
        int FP_SET_6   = 278;
        /**
         * 设置过程中，调用指纹模块接口返回失败
         */
        int FP_SET_7   = 279;
    }



}
