/*
 * Each constant pairs a function-set kind with the exact string that identifies it.
 * `getFunctionSetId` turns such a string back into a constant by scanning every constant and
 * comparing its `getValue()` string; the constant's own name plays no part. So "NineFun" resolves
 * to `NINE_FEN`, and "TopUp" to `TOP_UP`.
 */
package com.huawei.wallet.business.financialcommon.api.model;

/**
 * 功能集的id编码如下
 */
public enum TerminalFunctionSetId {
    /*
     * HCE刷卡
     */
    SWIPE_CARD("SwipeCard"),
    /*
     * 付款码
     */
    QR_CODE("QrCode"),
    /*
     * 卡权益
     */
    EQUITY("Equity"),
    /*
     * 实体卡
     */
    PHYSICAL_CARD("Physical"),
    /*
     * 卡管理
     */
    CARD_MANAGE("CardManage"),
    /*
     * 自定义原子能力功能
     */
    CARD_CUSTOM("CardCustom"),
    /*
     * 卡消费分析
     */
    CARD_CONSUMPTION("CardConsumption"),
    /*
     * 添加子卡
     */
    SUB_CARD("SubCard"),
    /*
     * 账单及还款
     */
    BILL_DETAIL("BillDetail"),
    /*
     * 还款
     */
    REPAYMENT("Repayment"),
    /*
     * 分期
     */
    INSTALLMENT("Installment"),
    /*
     * 理财赎回
     */
    FINANCIAL_REPAYMENT("FinancialRepayment"),
    /*
     * 临时额度
     */
    LIMIT("Limit"),
    /*
     * 九番
     */
    NINE_FEN("NineFun"),
    /*
     * 绑定应用
     */
    THIRD_BIND("ThirdBind"),
    /*
     * 推荐有礼
     */
    RECOMMEND_GIFT("RecommendGift"),
    /*
     * 电子餐票
     */
    MEAL_TICKET("MealTicket"),
    /*
     * 贷款
     */
    LOAN("Loan"),
    /*
     * 汽车分期
     */
    CAR_INSTALLMENT("CarInstallment"),
    /*
     * 超市卡权益
     */
    HCARD_LITE_EQUITY("HcardLiteEquity"),
    /*
     * 充值
     */
    TOP_UP("TopUp"),
    /*
     * 零元购
     */
    ZERO_BUY("ZeroYuanBuy"),
    /*
     * 提现
     */
    WITHDRAW_CASH("WithdrawCash"),
    /*
     * 基金
     */
    FUND("Fund"),

    /**
     * 借钱
     */
    BORROW_MONEY("BorrowMoney"),

    /*
     * 提现
     */
    CASH_WITHDRAWAL("CashWithdrawal"),
    /*
     * 帮TA还
     */
    HELP_CUSTOMER("HelpCustomer");

    /**
     * The identifier string matched by `getFunctionSetId`; it is compared exactly, so case and
     * spelling must agree.
     */
    private final String value;


    TerminalFunctionSetId(final String value) {
        this.value = value;
    }

    /**
     * Linear scan over `values()`, returning the first constant whose value equals `id`. It
     * returns null when nothing matches, including when `id` is null, because `equals(null)` is
     * false. For example, "TopUp" gives `TOP_UP`, while "topup" gives null.
     */
    public static TerminalFunctionSetId getFunctionSetId(String id) {
        for (TerminalFunctionSetId functionSetId : TerminalFunctionSetId.values()) {
            if (functionSetId.getValue().equals(id)) {
                return functionSetId;
            }
        }
        return null;
    }

    /**
     * Returns the identifier string, not the enum name; for `ZERO_BUY` this is "ZeroYuanBuy".
     */
    public String getValue() {
        return value;
    }
}
