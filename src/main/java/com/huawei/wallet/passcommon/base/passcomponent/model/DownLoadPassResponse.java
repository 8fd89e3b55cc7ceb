/*
 * The result of a pass download: a numeric result code from the constants above, a description,
 * and optionally the stored pass record.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

/**
 * 卡下载结果返回码
 */
public class DownLoadPassResponse {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 入参错误
     */
    public static final int PARAM_ERROR = 1;

    /**
     * 空间不足
     */
    public static final int SPACE_NOT_ENOUGH = 2;

    /**
     * 已存在同类型的卡
     */
    public static final int EXIST_DEST_CARD = 3;

    /**
     * 下载失败
     */
    public static final int FAILED = 4;

    /**
     * 当前用户未登录
     */
    public static final int HTTP_RETURN_401 = 5;

    /**
     * 当前卡片不支持P2
     */
    public static final int NOT_P2_SUPPORT = 9;

    /**
     * With the no-argument constructor, resultCode stays 0, which reads as SUCCESS until it is set
     * to something else.
     */
    private int resultCode;
    private String resultDesc;
    /**
     * Left null by both constructors; only setPassDBInfo fills it.
     */
    private PassDBInfo passDBInfo;

    public DownLoadPassResponse() {
    }

    /**
     * Sets only the code and description. resultCode is not checked against the constants, so any
     * int is kept.
     */
    public DownLoadPassResponse(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public PassDBInfo getPassDBInfo() {
        return passDBInfo;
    }

    public void setPassDBInfo(PassDBInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
    }
}
