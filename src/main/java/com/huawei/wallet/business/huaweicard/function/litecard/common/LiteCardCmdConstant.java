/*
 * Collects the command name strings for the lite card and for the related account, reward,
 * protocol and repayment queries, each written as a dot-separated lowercase name. They are
 * compile-time constants, so Java inlines them into callers, and callers must be recompiled after
 * a change here.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.common;

public class LiteCardCmdConstant {
    public static final String APPLY_ACCOUNT_CMD = "hcard.lite.account.apply";
    public static final String BIND_CARD_QUERY_CMD = "hcard.lite.bindcard.query";
    public static final String CHECK_ACCOUNT_CMD = "hcard.lite.account.check";
    public static final String CREATE_ACCOUNT_CMD = "hcard.lite.account.create";
    public static final String EID_UPLOAD_CMD = "hcard.lite.eid.upload";
    public static final String REPAY_INSTALMENT_QUERY_CMD = "hcard.repay.instalment.query";
    public static final String REWARD_QUERY_CMD = "hcard.lite.reward.query";
    public static final String SIGNED_PROTOCOL_QUERY_CMD = "hcard.signed.protocol.query";
    public static final String UNBIND_ACCOUNT_QUERY_CMD = "hcard.unbind.account.query";
}
