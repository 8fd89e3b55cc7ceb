package com.huawei.wallet.business.huaweicard.function.opencard.common;

/**
 * 开卡相关命令定义
 *
 */
public class OpenCardCmdConstant {
    /**
     * 资格校验
     */
    public static final String CMD_APPLY_STEP1 = "hcard.apply.step1";

    /**
     * 户籍判断
     */
    public static final String CMD_APPLY_STEP2 = "hcard.apply.step2";

    /**
     *户籍判断（二次）
     */
    public static final String CMD_APPLY_STEP2_1 = "hcard.apply.step2.1";


    /**
     * 取消已开状态
     */
    public static final String CMD_APPLY_STEP2_CANCEL = "hcard.apply.step2.cancel";

    /**
     * 已开通实名制提醒
     */
    public static final String CMD_APPLY_STEP2_REALNAME = "hcard.apply.step2.realname";


    /**
     * 风控审核
     */
    public static final String CMD_APPLY_STEP3 = "hcard.apply.step3";

    /**
     * 风控审核（银行）
     */
    public static final String CMD_APPLY_STEP3_BANK = "hcard.apply.step3.bank";

    /**
     * 通知服务器卡账户帐号提交状态
     */
    public static final String CMD_CARD_ACCOUNT_SUBMIT_NOTIFY = "card.account.submit.notify";

    /**
     * 账户基础信息查询
     */
    public static final String CMD_USER_QUERY = "hcard.user.query";

    /**
     * 账户可激活能力查询
     */
    public static final String CMD_ACTIVE_ABILITY_QUERY = "hcard.active.ability.query";

    /**
     * 激活申请
     */
    public static final String CMD_ACTIVE_APPLY = "hcard.active.apply";

    /**
     * eid上报
     */
    public static final String CMD_EID_UPLOAD = "hcard.eid.upload";

    /**
     * 绑定账户
     */
    public static final String CMD_ACCOUNT_BIND = "hcard.account.bind";

    /**
     * 激活新账户
     */
    public static final String CMD_NEWACCOUNT_ACTIVE = "hcard.newaccount.active";



    /**
     * 挂失上报
     */
    public static final String CMD_ACCOUNT_REPORT_LOSS = "hcard.account.report.loss";

    /**
     * 补办申请
     */
    public static final String CMD_LOSS_APPLY = "hcard.loss.apply";

    /**
     * 补办确认
     */
    public static final String CMD_LOSS_CONFIRM = "hcard.loss.confirm";

    /**
     * 查询收件地址
     */
    public static final String CMD_MAILING_ADDRESS_QUERY = "hcard.mailing.address.query";

    /**
     * 挂失
     */
    public static final String CMD_ACCOUNT_LOCK = "hcard.account.lock";

    /**
     * 解挂
     */
    public static final String CMD_ACCOUNT_UNLOCK = "hcard.account.unlock";

    /**
     * 绑定申请
     */
    public static final String CMD_BIND_APPLY = "hcard.bind.apply";

    /**
     * 绑定确认
     */
    public static final String CMD_BIND_CONFIRM = "hcard.bind.confirm";

    /**
     * 绑定人脸核身上报
     */
    public static final String CMD_BIND_FACE_VERIFY = "hcard.bind.face.verify";

    /**
     * 绑定最终校验
     */
    public static final String CMD_BIND_FINAL_CHECK = "hcard.bind.final.check";

    /**
     * 接管查询
     */
    public static final String CMD_ACCOUNT_TAKEOVER_QUERY = "hcard.account.takeover.query";

    /**
     * 接管激活
     */
    public static final String CMD_ACCOUNT_TAKEOVER_ACTIVE = "hcard.account.takeover.active";

    /**
     * 接管申请
     */
    public static final String CMD_ACCOUNT_TAKEOVER_APPLY = "hcard.account.takeover.apply";

    /**
     * 接管确认
     */
    public static final String CMD_ACCOUNT_TAKEOVER_CONFIRM = "hcard.account.takeover.confirm";
    /**
     * 转移校验
     */
    public static final String CMD_ACCOUNT_TRANSFER_VERIFY = "hcard.account.transfer.verify";

    /**
     * 转移确认
     */
    public static final String CMD_ACCOUNT_TRANSFER_CONFIRM = "hcard.account.transfer.confirm";

    /**
     * 推荐代发企业列表
     */
    public static final String CMD_COMPANY_RECOMMEND = "hcard.company.recommend";

    /**
     * 代发企业品类列表
     */
    public static final String CMD_COMPANY_CLASSIFY = "hcard.company.classify";

    /**
     * 权益包列表
     */
    public static final String CMD_REWARD_PACKAGE_LIST = "hcard.reward.package.list";

    /**
     * 定时激活执行状态查询
     */
    public static final String CMD_SCHEDULE_ACTIVATION_QUERY = "hcard.schedule.activation.query";

    /**
     * 定时激活申请
     */
    public static final String CMD_SCHEDULE_ACTIVATION_APPLY = "hcard.schedule.activation.apply";

    /**
     * 实名认证有效期查询
     */
    public static final String CMD_CERTIFIED_VALIDITY_QUERY = "hcard.certified.validity.query";

    /**
     * 开卡银行列表
     */
    public static final String CMD_APPLY_BANK_LIST = "hcard.apply.bank.list";
}
