package com.huawei.petalpay.userapi.api.callback;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;

/**
 * petalPay信息查询回调
 */
public interface PetalPayInfoCallBack {
    /**
     * 取消勾选异常
     */
    String LICENSE_CANCEL = "10101";
    /**
     * 不支持 PETAL PAY服务
     */
    String PETAL_NO_SUPPORT = "10100";
    /**
     * huawei 账号未登录或账号获取失败
     */
    String HWID_LOGIN_CANCEL = "10201";
    /**
     * huawei 账号未登录或账号获取失败
     */
    String HWID_LOGIN_FAIL = "10202";
    /**
     * petal未登录异常
     */
    String PETAL_LOGIN_CANCEL = "10401";
    /**
     * petal未登录获取失败异常
     */
    String PETAL_LOGIN_FAIL = "10402";
    /**
     * petal未注册异常
     */
    String PETAL_NOT_REGISTER = "10300";
    /**
     * petal注册异常
     */
    String PETAL_REGISTER_CANCEL = "10301";
    /**
     * petal注册失败异常
     */
    String PETAL_REGISTER_FAIL = "10302";
    /**
     * petal 绑卡异常
     */
    String PETAL_BIND_CARD_CANCEL = "10500";
    /**
     * petal 绑卡异常
     */
    String PETAL_BIND_FAILED_WITH_WALLET_UNION_BIND = "10503";
    /**
     * petal 紧急分级错误
     */
    String PETAL_BIND_WITH_EDD_LIMIT = "10502";
    /**
     * petal 绑卡异常
     */
    String PETAL_BIND_EXCEPTION_WITH_WALLET_UNION_BIND = "10505";
    /**
     * petal 绑卡异常
     */
    String PETAL_BIND_CANCEL_WITH_WALLET_UNION_BIND = "10504";
    /**
     * petal 绑卡查询异常
     */
    String PETAL_QUERY_NO_RESULT_ERROR = "10501";
    /**
     * petal用户信息获取失败
     */
    String PETAL_USER_INFO_GET_FAIL = "10901";
    /**
     * petal用户信息为null
     */
    String PETAL_USER_INFO_AT_NULL = "10902";
    /**
     * petal用户账号不可用异常
     */
    String PETAL_USER_ACCOUNT_FREEZE_ERROR = "10903";
    /**
     * petal用户设置密码失败
     */
    String PETAL_USER_SET_PASS_FAIL = "10904";
    /**
     * 人脸活体失败
     */
    String PETAL_USER_ALIVE_FACE_ERROR = "10905";
    /**
     * 不支持人脸活体
     */
    String PETAL_USER_NOT_SUPPORT_FACE_ALIVE_ERROR = "10907";
    /**
     * 网络异常
     */
    String PETAL_NETWORK_ERROR = "10909";
    /**
     * 参数异常
     */
    String PETAL_PARAM_ERROR = "10910";
    /**
     * 系统异常
     */
    String PETAL_SYSTEM_ERROR = "10999";


    /**
     * petal查询用户信息成功回调
     *
     * @param petalPayUserInfo 用户信息
     */
    void queryInfoSuccess(PetalPayUserInfo petalPayUserInfo);

    /**
     * petal查询用户信息失败回调
     *
     * @param errorMsg  异常信息
     * @param errorCode 异常码
     */
    void queryInfoFail(String errorCode, String errorMsg);
}
