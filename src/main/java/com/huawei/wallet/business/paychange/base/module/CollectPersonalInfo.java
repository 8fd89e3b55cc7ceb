package com.huawei.wallet.business.paychange.base.module;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.HashMap;

/**
 * 采集用户个人信息类，该类包含了个人信息服务的进度以及需要获取个人信息
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CollectPersonalInfo {
    /**
     * Log tag for this class.
     */
    public static final String TAG = "CollectPersonalInfo";

    /**
     * 整体流程回调错误码：成功
     */
    public static final int STATUS_OK = 1;

    /**
     * 错误码
     */
    public int status;

    /**
     * 错误信息
     */
    public String message;
    /**
     * 错误信息详情
     */
    public String detail;

    /**
     * 个人信息存储KV
     */
    public HashMap<String, String> extras;

    /**
     * 名字
     */
    public String personName;
    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * get
     *
     * @return status
     */
    public int getStatus() {
        // A new object has status 0, which is not STATUS_OK, so it counts as unsuccessful until
        // setStatus(STATUS_OK).
        return status;
    }

    /**
     * get
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * get
     *
     * @return detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * get
     *
     * @return extras
     */
    public HashMap<String, String> getExtras() {
        // Returns the held map itself, or null if never set.
        return extras;
    }

    /**
     * get
     *
     * @return personName
     */
    public String getPersonName() {
        return personName;
    }

    /**
     * get
     *
     * @return mobileNo
     */
    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * set
     *
     * @param status 请求状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * set
     *
     * @param message 返回信息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * set
     *
     * @param detail 返回信息详情
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * set
     *
     * @param extras 扩展信息
     */
    public void setExtras(HashMap<String, String> extras) {
        // Keeps the caller's map, so later changes by the caller show up here.
        this.extras = extras;
    }

    /**
     * set
     *
     * @param personName 人名
     */
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * set
     *
     * @param mobileNo 手机号
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
