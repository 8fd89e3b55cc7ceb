/*
 * Ends the chain interrupted for a child account. Any other account passes on to the card-present
 * check.
 */
package com.huawei.wallet.logic.firstlogin.impl;

import com.huawei.wallet.logic.firstlogin.FirstLoginBaseProcess;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * 登陆流程检查是不是儿童账号
 *
 */
public class FirstLoginCheckAccount extends FirstLoginBaseProcess {
    public static final String nodeTag = FirstLoginCheckAccount.class.getSimpleName();

    @Override
    public void run() {
        // 子账号登陆的时候直接拦截
        if (AccountComonUtil.isChildAccount()) {
            finishChain(nodeTag, true);
            return;
        }
        runNextHandler(nodeTag);
    }
}
