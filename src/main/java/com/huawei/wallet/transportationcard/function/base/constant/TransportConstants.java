/*
 * Holds string and int constants for the transportation card module. They are implicit public
 * static final fields of an interface, grouped into nested interfaces by topic, such as issuer
 * extra attribute codes, backup sources, pay results and EUR card operations. The top-level values
 * give a request timeout, a retry interval and a delay in milliseconds. Callers read them by
 * qualified name, for example TransportConstants.CardType.typeFour. Nothing here is computed, so
 * changing a value changes what every caller compares against or sends. Some groups hold strings
 * and others ints, so a caller must compare against the matching type and use equals for the
 * string ones.
 */
package com.huawei.wallet.transportationcard.function.base.constant;

/** 交通卡模块常量定义接口 */
public interface TransportConstants {

    /** 超时时间为5秒 */
    int requestTimeoutMs = 5000;

    /** 重试间隔（毫秒） */
    int retryIntervalMs = 1000;

    /** 延迟时间（毫秒） */
    int delayMs = 1500;

    /** 通用标识 */
    String commonScope = "common";

    /** 卡细分类型 */
    interface OctopusType {
        /**
         * These are String codes, so a match needs equals rather than ==, and "1" here is not
         * interchangeable with the int 1 in CardType.typeOneCode.
         */
        String typeOne = "1";

        /**
         * This follows the same scheme as typeOne, a one-character numeric string, one step
         * higher.
         */
        String typeTwo = "2";

        /**
         * This is the last of the three codes; a value outside "1" to "3" matches none of them, so
         * the caller has to handle that case itself.
         */
        String typeThree = "3";
    }

    /** 卡类型，0为默认类型 */
    interface CardType {
        /** 默认类型 */
        int typeZero = 0;

        /**
         * These int values are compile-time constants, so they are inlined into the code that
         * reads them, and any caller must be rebuilt after a value here changes. Only typeZero
         * carries a description; the other codes have no meaning given here.
         */
        int typeOneCode = 1;

        int typeTwoCode = 2;

        int typeThreeCode = 3;

        /**
         * From here on the names drop the Code suffix, but the values carry on the same sequence
         * from 4 to 10 with no gap.
         */
        int typeFour = 4;

        int typeFive = 5;

        int typeSix = 6;

        int typeSeven = 7;

        int typeEight = 8;

        int typeNine = 9;

        /**
         * This is the highest card type code; every int from 0 to 10 belongs to exactly one
         * constant in this group, and values outside that range belong to none.
         */
        int typeTen = 10;
    }

    /** 实名相关常量定义 */
    interface IRealName {
        /** 收集手机号key */
        String collectPhoneNoKey = "collectPhoneNo";
        /** 校验手机号key */
        String verifyPhoneKey = "verifyPhone";
        /** 公钥key */
        String publicKeyName = "publicKey";
    }

    /** 流程模式 */
    interface FlowMode {
        /**
         * Flow modes are plain ints from 0 to 4 with no gaps. modeZero shares the value 0 with
         * CardType.typeZero and PayResult.resultSuccess, so the compiler cannot catch a constant
         * from one group used where another group's is expected.
         */
        int modeZero = 0;
        int modeOne = 1;
        int modeTwo = 2;
        int modeThree = 3;
        /**
         * This is the highest mode; an int above 4 or below 0 matches no mode constant.
         */
        int modeFour = 4;
    }

    /** 发卡行后台配置的扩展属性code */
    interface IssuerExtraAttrCode {
        /** 分组名称 */
        String groupNameAttr = "groupName";

        /** 是否是分组头 */
        String isGroupHeadAttr = "isGroupHead";

        /** 余额上限,卡类型(优惠类型) */
        String cardTypeAndMaxBalanceAttr = "cardTypeAndMaxBalance";

        /** 功能配置列表 */
        String functionControlListAttr = "functionControlList";

        /** 是否需要刷卡通知 */
        String needSwipeNotifyAttr = "NeedSwipeNotify";

        /** 是否为旅游卡 */
        String isTouristAttr = "isTourist";

        /** 福利配置 */
        String welfareConfigAttr = "welfareConfig";

        /** 是否收集实名信息 */
        String collectRealNameAttr = "collectRealName";

        /** 激活卡链接 */
        String activateCardUrlAttr = "activateCardUrl";

        /** 卡类型 */
        String cardTypeAttr = "cardType";

        /** 在卡搜索结果中强制显示 */
        String forceShowInSearchResultAttr = "forceShowInSearchResult";

        /** 跳转链接 */
        String linkUrlAttr = "linkUrl";

        /** 跳转链接显示文本 */
        String linkTextAttr = "linkText";

        /** 跳转链接副标题 */
        String linkSubTitleAttr = "linkSubTitle";

        /** 备份本地条件检查 */
        String backupLocalConditionCheckAttr = "backupLocalConditionCheck";

        /** 损坏卡删除弹窗 */
        String brokenCardDeleteDialogAttr = "brokenCardDeleteDialog";

        /** 低余额事件通知 */
        String lowBalanceEventNotificationAttr = "lowBalanceEventNotification";

        /** 退卡时是否需要支付宝授权登录 */
        String alipayAuthLoginInRefundAttr = "alipayAuthLoginInRefund";

        /** 设备损坏时在线退卡 */
        String refundCardInBrokenDeviceOnlineAttr = "refundCardInBrokenDeviceOnline";

        /** 设备已出售时在线退卡 */
        String refundCardInSoldDeviceOnlineAttr = "refundCardInSoldDeviceOnline";

        /** 设备丢失时在线退卡 */
        String refundCardInLostedDeviceOnlineAttr = "refundCardInLostedDeviceOnline";

        /** 设备损坏场景配置 */
        String deviceBrokenSceneConfigAttr = "DeviceBrokenSceneConfig";

        /** 刷卡结果页面提示tips */
        String swipeResultConfigTipsAttr = "swipeResultConfigTips";

        /** 客服电话号码 */
        String serviceTelAttr = "serviceTel";

        /** 退卡客服电话号码 */
        String refundServiceTelAttr = "refundServiceTel";

        /** 信用交通卡配置项 */
        String creditTransitCardCfgAttr = "creditTransitCardCfg";

        /** 充值金额按钮是否自定义 */
        String amountButtonSelfDefined = "AmountButtonSelfDefined";

        /** 是否自动勾选协议 */
        String hasAutoAgreeProtocol = "hasAutoAgreeProtocol";

        /** 货币单位 */
        String currencyUnit = "CurrencyUnit";

        /** 自动充值预切换配置 */
        String autoRechargePreCutover = "autoRechargePreCutover";

        /** 是否可以自定义充值金额 */
        String canSelfDefinedAmount = "canSelfDefinedAmount";

        /** 自动充值切换配置 */
        String autoRechargeCutover = "autoRechargeCutover";

        /** 自定义充值最小金额 */
        String minSelfDefinedAmount = "minSelfDefinedAmount";

        /** 发卡行提醒 */
        String issuerReminder = "issuerReminder";

        /** 自定义充值最大金额 */
        String maxSelfDefinedAmount = "maxSelfDefinedAmount";

        /** 站点读卡规则 */
        String stationReaderRule = "stationReaderRule";

        /** 卡片标签 */
        String cardLabels = "cardLabels";

        /** 交易链接配置 */
        String transactionUrlConfig = "transactionUrlConfig";

        /** 开卡服务费 */
        String issueServiceFee = "issueServiceFee";

        /** 未完成订单时是否显示客服电话 */
        String showContactNumInUnFinishOrderNotice = "showContactNumInUnFinishOrderNotice";

        /** 是否需要校验卡账户 */
        String needCheckCardAccount = "needCheckCardAccount";

        /** 自定义金额 */
        String custAmt = "custAmt";

        /** 商家名称 */
        String merchantName = "merchantName";

        /** 是否支持采集手机号 */
        String mobileCollect = "mobileCollect";

        /** 安卓系统邮件包名 */
        String androidEmailPackage = "com.android.email";

        /** 系统邮件备选包名 */
        String huaweiEmailPackage = "com.huawei.email";

        /** 货币符号 */
        String currencySymbol = "CurrencySymbol";

        /** 是否只从小程序读取交易记录 */
        String readRecordsFromAppletOnly = "readRecordsFromAppletOnly";

        /** 卡片余额上限 */
        String cardMaxBalance = "cardMaxBalance";

        /** 卡细分类型 */
        String octopusType = "octopus_type";

        /** 卡片技术类型 */
        String techType = "techType";

        /** Mifare技术参数 */
        String mifareTechArgs = "mifareTechArgs";

        /** 是否充值到非发卡行账户 */
        String rechargeNotIssueAcct = "rechargeNotIssueAcct";

        /** 禁止在站内删卡 */
        String fobidDeleteCardInStation = "fobidDeleteCardInStation";

        /** 禁止该发卡行非当前登录账号使用 */
        String forbidNotIssuerAcctUse = "forbidNotIssuerAcctUse";

        /** 重新开卡时间限制 */
        String cardReopenTimeLimit = "cardReopenTimeLimit";

        /** 支持的支付银行信息 */
        String supportHuaweiPayBankInfos = "supportHuaweiPayBankInfos";

        /** 是否展示卡片 */
        String showHbCard = "showHbCard";

        /** 站点配置 */
        String siteCfg = "siteCfg";
    }

    /** 发卡行标识 */
    interface IssuerFlag {
        /**
         * Issuer flags are the strings "0" to "3" and must be compared with equals; they are not
         * the int values of CardType or FlowMode, even where the digits look the same.
         */
        String flagZero = "0";

        String flagOne = "1";

        String flagTwo = "2";

        /**
         * This is the last flag; any other string matches none of the four constants.
         */
        String flagThree = "3";
    }

    /** 通用字典常量 */
    interface DicName {
        /** 系统信息字典 */
        String sysInfoDic = "sysinfor";
    }

    /** 字典项名称 */
    interface DicItemName {
        /** 卡片常见原因 */
        String cardCommonCause = "cardCommonCause";

        /** 人工协助 */
        String manualAssistance = "manualAssistance";
    }

    /** 卡管理相关常量 */
    interface CrossManager {
        /** 不允许管理卡的标识 */
        String cannotManageCard = "cannot_manager_card";
    }

    /** eur卡类型 */
    interface EURType {
        /** 卡详情表名 */
        String madridEurTable = "t_eur_madrid";

        /** 个人化时的操作标识 */
        String mdacInPersoOp = "mdacInPerso";

        /** 添加产品时的操作标识 */
        String mdacInProductAddOp = "mdacInProductAdd";

        /** 删卡时退款的操作标识 */
        String refundInDeleteOp = "refundInDelete";

        /** 获取SSD计数的操作标识 */
        String getSsdCounterOp = "getSSDCounter";

        /** 资格检查的操作标识 */
        String checkEligibilityOp = "checkEligibility";

        /** 忽略余额迁出的操作标识 */
        String transferOutIgnoreBalanceOp = "transferOutIgnoreBalance";

        /** SSD计数key */
        String ssdCounterKey = "ssdCounter";
    }

    /** 功能相关描述 */
    interface FunctionAttrDes {
        /** 功能属性名 */
        String functionAttr = "function";

        /** 状态属性名 */
        String statusAttr = "status";

        /** walletVersion */
        String walletVersionAttr = "walletVersion";

        /** open */
        String openValue = "open";

        /** close */
        String closeValue = "close";

        /** digitalization */
        String digitalizationValue = "digitalization";
    }

    /** 备份来源定义 */
    interface BackupSource {
        /** 出厂设置 */
        String factoryReset = "FactoryReset";

        /** 用户手动操作 */
        String userOperation = "UserOperation";

        /** 系统升级 */
        String upgrade = "Upgrade";

        /** 跨设备 */
        String crossDevice = "CrossDevice";

        /** 账号退出 */
        String hwIdLogout = "HwIDLogout";

        /** 开放API */
        String openApi = "OpenAPI";

        /** 管理页面 */
        String management = "Management";

        /** 云卡 */
        String cloudCard = "CloudCard";
    }

    /** 充值支付结果定义 */
    interface PayResult {
        /** 支付结果成功标志 */
        int resultSuccess = 0;

        /** 支付结果失败标志 */
        int resultFailure = -1;

        /** 支付结果未知标志（已经发起支付，但是尚未获取到结果） */
        int resultPending = 2;
    }

    /** 申请订单来源定义 */
    interface ApplyOrderSource {
        /** 无预付开始 */
        String noPrepayStart = "NoPrepayStart";
    }

    /** 推荐商品查询key */
    interface RecommendGoodsKey {
        /** 我的福利入口查询标识 */
        String myfIcon = "TRANS_MYF_ICON";

        /** 我的福利刷卡入口查询标识 */
        String myfSwipeWelfare = "TRANS_MYF_SWIPEWELFARE";

        /** 开卡福利查询标识 */
        String openCardWelfare = "TRANS_OPENCARD_WELFARE";

        /** 充值福利查询标识 */
        String rechargeWelfare = "TRANS_RECHARGE_WELFARE";
    }

    /** 站点读卡规则类型 */
    interface StationReaderRuleType {
        /** 城市码规则 */
        String ruleMotCityCode = "MOT_CITY_CODE";

        /** 站点转换关系 */
        String ruleMoc2Mot = "MOC2MOT";
    }
}
