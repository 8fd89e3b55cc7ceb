package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 账户信息的常量类 可公用
 */
public class AccountConstant {
    /**
     * 账户状态
     */
    public interface AccountStatus {
        /**
         * 未激活状态
         */
        String UNACTIVATED = "0";

        /**
         * 正常状态
         */
        String NORMAL = "1";

        /**
         * 冻结状态
         */
        String FROZEN = "2";

        /**
         * 账户注销
         */
        String DEREGISTERED = "9";

        /**
         * 账户全冻结
         */
        String STATUS_FREEZE_ALL = "31";

        /**
         * 账户转出冻结
         */
        String STATUS_FREEZE_OUT = "32";

        /**
         * 账户部分冻结
         */
        String STATUS_FREEZE_PART = "33";
    }

    /**
     * 账户状态原因
     */
    public interface AccountStatusReason {

        /**
         * 普通冻结
         */
        String REASON_COMMON = "COMMON";

        /**
         * 欺诈冻结
         */
        String REASON_FRAUD = "FRAUD";

        /**
         * 司法冻结
         */
        String REASON_JUDICIAL = "JUDICIAL";

        /**
         * 规则冻结
         */
        String REASON_RULE = "RULE";

        /**
         * 洗钱冻结
         */
        String REASON_MONEY_LAUNDERING = "MONEY_LAUNDERING";

        /**
         * 风险冻结
         */
        String REASON_RISK = "RISK_CONTROL";

        /**
         * 被盗冻结
         */
        String REASON_STOLEN = "STOLEN";

        /**
         * 疑似证件冒用
         */
        String FROZEN_SUSPECTED_ID_PS = "SUSPECTED_ID_PS";

        /**
         * 正常冻结
         */
        String FROZEN_TYPE_NORMAL = "NORMAL";

        /**
         * 应用丢失
         */
        String APP_LOST = "APP_LOST";

        /**
         * 司法冻结
         */
        String FROZEN_TYPE_JUDICIAL = "JUDICIAL";

        /**
         * 风控冻结
         */
        String FROZEN_TYPE_RISK = "RISK";

        /**
         * 证件过期冻结
         */
        String FROZEN_TYPE_ID_CARD_EXPIRED = "IDCARD_EXPIRE";

        /**
         * 九要素缺失冻结
         */
        String FROZEN_NINE_ELEMENTS_INCOMPLETE = "NINE_ELEMENTS_INCOMPLETE";

        /**
         * ALM仅可提现
         */
        String ALM_ONLY_WITHDRAW = "ALM_ONLY_WITHDRAW";
    }

    /**
     * 账户认证状态
     */
    public interface CustomLevel {
        /**
         * 账户未认证
         */
        String LEVEL_NONE = "0";

        /**
         * 账户一级认证
         */
        String LEVEL_ONE = "1";

        /**
         * 账户二级认证
         */
        String LEVEL_TWO = "2";

        /**
         * 账户三级认证
         */
        String LEVEL_THREE = "3";
    }

    /**
     * 账户证件状态
     */
    public interface AccountIdImageStatus {
        /**
         * 已上传
         */
        int UPLOADED = 1;

        /**
         * 待上传
         */
        int TO_BE_UPLOADED = 2;

        /**
         * 已过期
         */
        int EXPIRED = 3;
    }

    /**
     * 证件过期状态
     */
    public interface IdImageExpireStatus {
        /**
         * 未知
         */
        int UNKNOWN = 0;

        /**
         * 未过期
         */
        int VALID = 1;

        /**
         * 已过期
         */
        int EXPIRED = 2;
    }

    /**
     * 证件上传状态
     */
    public interface IdImageExistStatus {
        /**
         * 已上传
         */
        int UPLOADED = 1;

        /**
         * 待上传
         */
        int TO_BE_UPLOAD = 2;
    }

    /**
     * 证照审批状态
     */
    public interface AccountIdImageApproveStatus {
        /**
         * 审核中
         */
        int APPROVING = 1;

        /**
         * 已通过
         */
        int APPROVED = 2;

        /**
         * 已驳回
         */
        int REJECTED = 3;
    }

    /**
     * 银联签约状态
     */
    public interface UnionPayAssignStatus {
        /**
         * 未签约
         */
        String UNSIGN = "0";

        /**
         * 已签约
         */
        String SIGNED = "1";

        /**
         * 签约状态异常
         */
        String SIGN_ERROR = "2";
    }

    /**
     * 上传证件原因
     */
    public interface NeedUploadImageReason {
        /**
         * 九要素缺失
         */
        String NINE_ELEMENTS = "NINE_ELEMENTS";

        /**
         * EDD
         */
        String EDD = "EDD";
    }

    /**
     * 证件是否已处理标识
     */
    public interface DisposalFlag {
        /**
         * 待处理
         */
        int UNDISPOSAL = 0;

        /**
         * 已处理
         */
        int DISPOSALED = 1;
    }

    /**
     * 证件待处理类型
     */
    public interface DisposalType {
        /**
         * 人工审核
         */
        String MANUAL_REVIEW = "manual_review";

        /**
         * 补充证件
         */
        String SUPPLY_ID = "supply_id";

        /**
         * 仅可转入
         */
        String ONLY_IN = "ONLY_IN";
    }

    /**
     * 证件流程状态
     */
    public interface ProcessStatusType {
        /**
         * 流程未发起
         */
        String NOT_CREATED = "0";

        /**
         * 审核中
         */
        String UNDER_REVIEW = "1";

        /**
         * 待注销
         */
        String TO_BE_DEREGISTER = "2";
    }
}
