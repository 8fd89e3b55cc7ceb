/*
 * Resolves an entrance action string to the handler that routes that entrance, using a read-only
 * map built once when the class loads. Each mapped key holds one handler instance, so every lookup
 * of that key returns the same object and any state it keeps carries over between entrances.
 * getHandler is the only lookup path shown: it returns the mapped instance, or a new
 * DefaultHandler for any action not in the map. Most keys share the intent action prefix, but two
 * are bare page names.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import com.huawei.wallet.business.huaweicard.impl.activity.handler.opencard.OpenCardHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EntranceHandlerFactory {
    /**
     * The anonymous HashMap subclass fills itself in an instance initializer and is then wrapped
     * read-only, so calling put on the public field throws UnsupportedOperationException. Keys
     * must match exactly and are case-sensitive. If a key were listed twice, the later put would
     * replace the earlier handler.
     */
    public static final Map<String, IEntranceHandler> handlers =
            Collections.unmodifiableMap(new HashMap<String, IEntranceHandler>() {
                {
                    put("com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD", new OpenCardHandler());
                    put("com.huawei.huaweicard.intent.action.Equity",
                            new EquityDefaultHandler()); // 权益列表页面
                    put("com.huawei.huaweicard.intent.action.EquityDetail_param",
                            new EquityDetailHandler()); // 权益详情
                    put("com.huawei.huaweicard.intent.action.Repayment",
                            new RepaymentHandler()); // 还款入口页面
                    put("com.huawei.huaweicard.intent.action.RepayInstallment",
                            new RepayInstallmentHandler()); // 分期核对和还款页面
                    put("com.huawei.huaweicard.intent.action.BillActivity",
                            new BillHandler()); // 账单页面
                    put("com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD_RESULT",
                            new WebsiteHandler());
                    put("com.huawei.huaweicard.intent.action.SECURITY_HUAWEICARD_RESULT",
                            new WebsiteHandler());
                    put("com.huawei.huaweicard.intent.action.INFORMATION_HUAWEICARD_RESULT",
                            new WebsiteHandler());
                    // This key and LIMIT_MANAGE_PAGE carry no action prefix, so callers must pass
                    // them exactly as written here.
                    put("INSTALMENT_PAYMENT_PAGE",
                            new InstalmentPaymentHandler());
                    put("com.huawei.huaweicard.intent.action.OPEN_FRAGMENT", new OpenFragmentHandler());
                    put("com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING",
                            new AutoRepaySettingHandler());
                    put("com.huawei.huaweicard.intent.action.CARD_MANAGEMENT",
                            new CardManagementSettingHandler());
                    put("com.huawei.huaweicard.intent.action.ENTITY_MANAGEMENT",
                            new EntityManagementSettingHandler());
                    put("com.huawei.huaweicard.intent.action.ChangeFace", new ChangeFaceHandler());
                    put("com.huawei.huaweicard.intent.action.AnnualFee", new AnnualFeeHandler());
                    put("com.huawei.huaweicard.intent.action.ChangeNum", new ChangeNumHandler());
                    put("com.huawei.huaweicard.intent.action.CardCustom", new CardCustomHandler());
                    put("com.huawei.huaweicard.intent.action.CashBack", new CashBackHandler());
                    put("com.huawei.huaweicard.intent.action.CARD_REPAYMENT_UPGRADE", new AutoRepayUpgradeHandler());
                    put("com.huawei.huaweicard.intent.action.CARD_FINANCIAL_REPAYMENT", new FinancialRepayHandler());
                    put("com.huawei.huaweicard.intent.action.BIND_CARD", new BindCardHandler());
                    put("com.huawei.huaweicard.intent.action.BIND_PETALPAY", new BindPentalPayHandler());
                    put("com.huawei.huaweicard.intent.action.OPEN_HUAWEI_SUBCARD",
                            new SubCardReceiveHandler()); // 华为副卡开通接口
                    put("com.huawei.huaweicard.intent.action.OPEN_WEB", new OpenWebHandler());
                    put("com.huawei.huaweicard.intent.action.Loan", new LoanHandler());
                    put("com.huawei.huaweicard.intent.action.CASH_WITHDRAWAL", new CashWithdrawalHandler());
                    put("com.huawei.huaweicard.intent.action.subcard.ConsumeRecord",
                            new SubCardConsumeRecordHandler());
                    put("com.huawei.huaweicard.intent.action.SUBCARD_MANAGEMENT",
                            new SubCardManagementHandler());
                    put("com.huawei.huaweicard.intent.action.OPEN_MGM", new OpenMGMHandler());
                    put("com.huawei.huaweicard.intent.action.OPEN_CAR_MGM", new OpenCarMGMHandler());
                    put("com.huawei.huaweicard.intent.action.MerchantList", new MerchantListHandler());
                    put("com.huawei.huaweicard.intent.action.JUMP_UNBOUNDED_CARD", new UnboundedCardHandler());
                    put("com.huawei.huaweicard.intent.action.THIRDBIND_HUAWEICARD_RESULT",
                            new DrainThirdBindHandler());
                    put("com.huawei.huaweicard.intent.action.JUMP_BALANCE_CARD_EQUITY",
                            new BalanceCardEquityHandler());
                    put("com.huawei.huaweicard.intent.action.BINDCARD_LIST", new OpenBindCardListHandler());
                    put("LIMIT_MANAGE_PAGE", new LimitManageHandler());
                }
            });

    /**
     * HashMap accepts a null key in containsKey, so a null action is simply unmapped. It falls to
     * the else branch, and each call there builds a fresh DefaultHandler that is never shared.
     */
    public static IEntranceHandler getHandler(String action) {
        if (handlers.containsKey(action)) {
            return handlers.get(action);
        } else {
            return new DefaultHandler();
        }
    }
}
