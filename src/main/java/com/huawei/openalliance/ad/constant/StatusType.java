package com.huawei.openalliance.ad.constant;

/**
 * 状态在silence 和 silence+ 条件下分别有自己的返回参数的含义
 * silence 模式下：
 * tatus为0：初始 ；1：可以广播；2：开始下载；3：完成下载；4：开启安装（系统安装sdk指拉起系统安装器，防病毒扫描sdk弹出用户确认提示框）；5：防病毒扫描sdk扫描时发现存在隐患；（APK内部防病毒）
 * <p>
 * silece+模式下
 * status为0：初始 ；1：可以广播；2：开始下载；3：完成下载；4：开启安装（拉起系统安装器）； 7安装成功；8安装失败
 */
public interface StatusType {

    /**
     * 隐患回调或详情页下载响应重置
     */
    int type0 = 0;

    /**
     * 广告到期或广告认证失败
     */
    int type1 = 1;

    /**
     * 可以启动下载
     */
    int type2 = 2;

    /**
     * 防病毒失败或下载失败
     */
    int type3 = 3;

    /**
     * 绕过防病毒或下载成功
     */
    int type4 = 4;

    /**
     * 系统安装器弹出
     */
    int type5 = 5;

    /**
     * 系统安装器弹出失败或者防病毒扫描返回隐患回调
     */
    int type7 = 7;

    /**
     * 安装成功
     */
    int type8 = 8;

    /**
     * 安装失败
     */
    int type9 = 9;

    /**
     * 安装器取消
     */
    int type10 = 10;

    /**
     * 更新下载状态
     */
    int type11 = 11;
}
