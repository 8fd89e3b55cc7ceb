/*
 * Extends ExtInfo with key names for extension fields in business transaction details:
 * counterparty name and account, received amount, card number and nickname. It adds no state of
 * its own. The nickname key's value is "re_target", so lookups must use that string.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 业务流水详情扩展字段
 */
@KeepNotProguard
public class FieldInfo extends ExtInfo {
    /**
     * Serialization version id of its own, kept fixed so stored instances remain readable.
     */
    private static final long serialVersionUID = 201910091609L;

    // 对手方名称
    public static final String KEY_RE_NAME = "re_name";
    // 对手方账号或手机号
    public static final String KEY_RE_ACCOUNT = "re_account";
    // 收款金额
    public static final String KEY_RE_AMOUNT = "re_amount";
    // 银行卡号
    public static final String KEY_RE_CARDNO = "re_cardno";
    // 昵称
    public static final String KEY_RE_NICK_NAME = "re_target";

}
