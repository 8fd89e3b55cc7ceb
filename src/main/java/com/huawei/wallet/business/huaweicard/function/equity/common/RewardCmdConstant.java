package com.huawei.wallet.business.huaweicard.function.equity.common;

/**
 * 星钻权益 cmd 常量类
 */
public final class RewardCmdConstant {
    /**
     * 设置人脸备货余量查询
     */
    public static final String CMD_FACE_REFILL_INVENTORY = "hcard.face.custom.refillinventory";

    /**
     * 权益列表
     */
    public static final String CMD_REWARD_LIST = "hcard.reward.list";

    /**
     * 权益列表升级后cmd
     */
    public static final String CMD_REWARD_LIST_V2 = "hcard.reward.list.v2";

    /**
     * 华为云权益权益列表
     */
    public static final String CMD_REWARD_HW_LIST = "hcard.reward.hw.list";

    /**
     * 华为云权益申请
     */
    public static final String CMD_REWARD_HW_APPLY = "hcard.reward.hw.apply";

    /**
     * 华为云权益查询
     */
    public static final String CMD_REWARD_HW_APPLIED = "hcard.reward.hw.applied";

    /**
     * 获取动态Url
     */
    public static final String CMD_REWARD_DYNAMIC_URL = "hcard.reward.dynamic.url";

    /**
     * 查询用户是否有权益
     */
    public static final String CMD_REWARD_RIGHT_QUERY = "hcard.reward.right.query";

    /**
     * 权益总览
     */
    public static final String CMD_REWARD_OVERVIEW = "hcard.reward.overview";

    /**
     * 查询年费专区详细信息
     */
    public static final String CMD_REWARD_ANNUALFEE_DETAIL = "hcard.reward.annualfee.detail";

    /**
     * 权益后台存在抵扣券时查询是否有可领的抵扣券
     */
    public static final String CMD_VMALL_VOUCHER_QUERY = "hcard.vmall.voucher.query";

    /**
     * 获取加油返券列表
     */
    public static final String CMD_REFUEL_CASHBACK_LIST = "hcard.reward.refuelcashback.list";

    /**
     * 加油返券权益签到
     */
    public static final String CMD_REFUEL_CASHBACK_SIGNUP = "hcard.reward.refuelcashback.signup";

    /**
     * 计费返券排期奖励列表
     */
    public static final String CMD_CHARGE_CASHBACK_LIST = "hcard.reward.chargecashback.list";

    /**
     * 计费返券排期奖励签到
     */
    public static final String CMD_CHARGE_CASHBACK_SIGNUP = "hcard.reward.chargecashback.signup";

    /**
     * 季卡权益
     */
    public static final String CMD_SEASONCARD_QUERY = "hcard.hihealth.seasoncard.query";

    /**
     * 季卡激活
     */
    public static final String CMD_SEASONCARD_RECEIVE = "hcard.hihealth.seasoncard.receive";

    /**
     * 阶梯等级查询
     */
    public static final String CMD_LADDER_CONFIG_QUERY = "hcard.laddermarketing.config.query";

    /**
     * 阶梯权益签到信息
     */
    public static final String CMD_LADDER_STATUS_QUERY = "hcard.laddermarketing.status.query";

    /**
     * 权益替换展示信息
     */
    public static final String CMD_PACKAGE_REPLACE_QUERY = "hcard.reward.package.replace.query";

    /**
     * 权益替换确认信息
     */
    public static final String CMD_PACKAGE_REPLACE_CONFIRM = "hcard.reward.package.replace.confirm";

    /**
     * 白金升级
     */
    public static final String CMD_PLATINUM_UPGRADE = "hcard.priority.platinum.upgrade";

    /**
     * 权益替换取消
     */
    public static final String CMD_PACKAGE_REPLACE_CANCEL = "hcard.reward.package.replace.cancel";

    /**
     * 查询权益
     */
    public static final String CMD_REWARD_QUERY = "hcard.reward.query";

    /**
     * 领取权益
     */
    public static final String CMD_REWARD_RECEIVE = "hcard.reward.receive";

    /**
     * 权益替换结果查询
     */
    public static final String CMD_PACKAGE_REPLACE_RESULT_QUERY = "hcard.reward.package.replace.result.query";

    /**
     * 权益替换库存消耗
     */
    public static final String CMD_PACKAGE_REPLACE_INVENTORY_CONSUME = "hcard.reward.package.replace.inventory.consume";
}
