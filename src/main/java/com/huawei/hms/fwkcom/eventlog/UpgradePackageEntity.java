/*
 * Mutable record of one package upgrade: identity and source, bundle flag, stage, type and state,
 * download path and file name, previous and new version code, previous code path, split names,
 * error code and description, plus reserved extras. Callers fill the public fields directly; no
 * logic runs here.
 */
package com.huawei.hms.fwkcom.eventlog;

/**
 * Until assigned, the int fields stay 0 and the String fields stay null.
 */
public class UpgradePackageEntity {
    /*
     * 包ID
     */
    public String packageId;

    /*
     * 包名
     */
    public String packageName;

    /*
     * 包来源
     */
    public int packageSource;

    /*
     * 是否为bundle包
     */
    public int isBundle;

    /*
     * 升级阶段
     */
    public int upgradeStage;

    /*
     * 升级类型
     */
    public int upgradeType;

    /*
     * 包状态
     */
    public int packageState;

    /*
     * 包集合名称
     */
    public String vPackageSetName;

    /*
     * 下载路径
     */
    public String downloadPath;

    /*
     * 安装包文件名
     */
    public String apkFileName;

    /*
     * 前一版本的版本号
     */
    public int preVersionCode;

    /*
     * 版本号
     */
    public int versionCode;

    /*
     * 前一版本的代码路径
     */
    public String preCodePath;

    /*
     * 子包名称集合
     */
    public String splitNameSet;

    /*
     * 错误码
     */
    public int errCode;

    /*
     * 错误描述
     */
    public String errDesc;

    /*
     * 额外信息描述
     */
    public String extraDesc;

    /*
     * 预留字段
     */
    public int extraInt1;

    /*
     * 预留字段
     */
    public int extraInt2;

    /*
     * 预留字符串1
     */
    public String extraString1;

    /*
     * 预留字符串2
     */
    public String extraString2;

    /*
     * 预留字符串3
     */
    public String extraString3;
}
