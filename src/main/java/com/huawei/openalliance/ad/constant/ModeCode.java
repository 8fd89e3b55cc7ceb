package com.huawei.openalliance.ad.constant;

/**
 * 下载的状态码，0为初始态、1为下载中、2为下载完成、3为安装中
 */
public interface ModeCode {

    /**
     * 下载初始态
     */
    String mode0 = "0";

    /**
     * 下载中
     */
    String mode1 = "1";

    /**
     * 下载完成
     */
    String mode2 = "2";

    /**
     * 安装中,补充下载完成，安装中状态
     */
    String mode3 = "3";
}
