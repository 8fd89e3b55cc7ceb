package com.huawei.openalliance.ad.constant;

/**
 * 结果码
 */
public interface ResultCode {
    // **__业务消息__**

    /**
     * JSB请求广告成功
     */
    int code600 = 600;

    /**
     * JSB请求广告不支持当前类型
     */
    int codeNeg4 = -4;

    /**
     * JSB请求广告预请求token验证失败
     */
    int codeNeg5 = -5;

    /**
     * JSB请求广告token不一致
     */
    int codeNeg2 = -2;

    /**
     * jsb回传listenId和客户端不一致
     */
    int codeNeg8 = -8;
    /**
     * 联动广告播放完成
     */
    int code601 = 601;

    /**
     * 联动广告播放失败
     */
    int codeNeg7 = -7;

    /**
     * 联动宿主视频广告曝光
     */
    int code602 = 602;

    /**
     * 联动rewardStatus继续播放
     */
    int code610 = 610;

    /**
     * jsb 只支持激励广告
     */
    int codeNeg301 = -301;

    /**
     * 联动rewardStatus完成
     */
    int code611 = 611;

    /**
     * 联动rewardStatus暂停
     */
    int code612 = 612;

    /**
     * jsb rewardStatus功能未开启
     */
    int codeNeg9 = -9;

    /**
     * 联动rewardStatus成功
     */
    int code700 = 700;

    /**
     * jsb rewardStatus userId为空
     */
    int code701 = 701;

    /**
     * jsb rewardStatus 验证码校验失败
     */
    int code702 = 702;

    /**
     * jsb rewardStatus 积分服务类不能为空
     */
    int code703 = 703;

    /**
     * jsb rewardStatus Android SDK版本号不够
     */
    int code704 = 704;

    /**
     * jsb rewardStatus 未安装积分墙Apk
     */
    int code705 = 705;

    /**
     * jsb rewardStatus 未调用jsb预请求
     */
    int codeNeg6 = -6;

    /**
     * jsb rewardStatus积分墙未开启此功能
     */
    int code706 = 706;

    /**
     * 联动broadcast未设置广播action
     */
    int code800 = 800;

    /**
     * 联动广播接收器未注册
     */
    int codeNeg3 = -3;

    /**
     * 联动广播接收器关闭action
     */
    int code801 = 801;

    /**
     * 联动广播接收器已注册
     */
    int code802 = 802;

    /**
     * 联动广播接收器注册成功
     */
    int code804 = 804;

    /**
     * 联动IntentUri不允许跨进程唤起
     */
    int codeNeg302 = -302;

    /**
     * 联动IntentUri类型校验不合法
     */
    int codeNeg10A = -10;

    /**
     * jsb开屏倒计时上报成功
     */
    int code900 = 900;

    /**
     * jsb开屏倒计时上报失败
     */
    int code901 = 901;

    /**
     * jsb开屏倒计时上报返回jsonStr异常
     */
    int code902 = 902;


    /**
     * sdk公共错误
     */
    int code1100 = 1100;
    /**
     * 通用SDK内部异常
     */
    int code10000 = 10000;

    /**
     * Gps无效
     */
    int code1200 = 1200;

    /**
     * 无云侧配置策略
     */
    int code1201 = 1201;

    // **__策略码__**

    /**
     * 加密限制：广告内容非加密
     */
    int code1202 = 1202;

    /**
     * 播放限制：视频广告无wifi网络
     */
    int code1203 = 1203;

    /**
     * 缓存限制：预安装升级成功次数
     */
    int code1204 = 1204;

    /**
     * 激励广告彩蛋视频播放未完成
     */
    int code1301 = 1301;

    // **__3P常规实现int错误码__**

    /**
     * Token校验失败
     */
    int code1001 = 1001;

    /**
     * Token校验参数检查失败
     */
    int codeNeg1 = -1;

    /**
     * Same value as codeNeg10A, so a received -10 cannot tell the two apart, and one switch cannot
     * list both as separate cases.
     */
    int codeNeg10B = -10;
    // **__网络错误码__**

    /**
     * 成功
     */
    int code200 = 200;
    /**
     * From here on each value equals the number in its name, for example code201 is 201.
     */
    int code201 = 201;

    /**
     * 还可能会处理的成功
     */
    int code204 = 204;
    /**
     * Only code204 is documented as a success that may still need handling; code206 carries no
     * such note.
     */
    int code206 = 206;

    /**
     * 失败
     */
    int code400 = 400;
    /**
     * Declared without comment; the value is the only meaning defined in this file.
     */
    int code401 = 401;
    int code402 = 402;

    /**
     * 请求身份验证失败
     */
    int code403 = 403;
    /**
     * The values in this run have gaps, so a range check such as 400 to 499 also accepts numbers
     * that have no constant here.
     */
    int code407 = 407;
    int code408 = 408;
    int code421 = 421;
    int code423 = 423;
    int code424 = 424;
    int code425 = 425;
    int code432 = 432;
    int code442 = 442;
    int code494 = 494;
    int code496 = 496;

    /**
     * 请检查应用内是否包含参数key字段
     */
    int code497 = 497;
    int code498 = 498;
    int code499 = 499;
    /**
     * The only value here at or above 500.
     */
    int code500 = 500;
}
