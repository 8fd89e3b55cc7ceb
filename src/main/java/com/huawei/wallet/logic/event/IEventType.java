package com.huawei.wallet.logic.event;

/**
 * 通知类型
 *
 */
public enum IEventType {

    /**
     * 拍照识别卡片结果
     */
    TYPE_CAMERA_IDENTIFY_CARD,

    /**
     * 拍照切换输入方式
     */
    TYPE_CAMERA_SWITCH_INPUT,

    /**
     * 拍摄界面物理back键
     */
    TYPE_CAMERA_BACK_PRESSED,

    /**
     * nfc识别卡片结果
     */
    TYPE_NFC_IDENTIFY_CARD,

    /**
     * 手势引导
     */
    TYPE_GESRURE_GUIDE,

    /**
     * 安全锁验证
     */
    TYPE_GESTURE_VERIFY,

    /**
     * 安全锁调用
     */
    TYPE_GESTURE_THIRD_INVOKE,

    /**
     * 独立锁开关
     */
    TYPE_SAFE_LOCK_SETTING,

    /**
     * 第三方调用协议
     */
    TYPE_THIRD_INVOKE_LICENSE,

    /**
     * 第三方调用完成
     */
    TYPE_THIRD_INVOKE_FINISH,

    /**
     * OOBE跳过完成
     */
    TYPE_OOBE_SKIP_FINISH,

    /**
     * 微信支付结果
     */
    TYPE_WEIXIN_PAY_RESULT,

    /**
     * 在线支付结果
     */
    TYPE_ONLINE_PAY_RESULT,

    /**
     * 无卡的个性化 添加卡片
     */
    TYPE_NOCARD_ADDCARD_PESONIZED,

    /**
     * VISA NHPP结果
     */
    TYPE_VISA_NHPP_RESULT,

    /**
     * 点币支付结果
     */
    TYPE_COIN_PAY_RESULT,

    /**
     * 微信签约返回结果
     */
    TYPE_WX_SIGN_CONTRACT,

    /**
     * 设置支付密码界面
     */
    TYPE_SETPAYPS_ACTIVITY,

    /**
     * 设置NFC界面
     */
    TYPE_SETNFC_ACTIVITY,

    /**
     * 登录界面
     */
    TYPE_LOGIN_ACTIVITY,

    /**
     * 银行卡提示 清除数据
     */
    TYPE_BANKCARDALERT_WIPE,

    /**
     * 银行卡提示 WANDR
     */
    TYPE_BANKCARDALERT_WANDR,

    /**
     * 银行卡提示 相机
     */
    TYPE_BANKCARDALERT_CAMERA,

    /**
     * 银行卡提示 默认支付卡
     */
    TYPE_BANKCARDALERT_DEFAULTPAY,

    /**
     * 银行卡提示 非中国大陆
     */
    TYPE_BANKCARDALERT_NOTCHINA,

    /**
     * 银行卡提示 打开NFC
     */
    TYPE_BANKCARDALERT_OPEN_NFC,

    /**
     * 刷新AccessToken
     */
    TYPE_REFRESH_ACCESS_TOKEN,

    /**
     * 儿童访问
     */
    TYPE_CHILDREN_ACCESS
}
