/*
 * Entry node of the chain. It does no check and hands control straight to the condition check
 * registered under its tag.
 */
package com.huawei.wallet.logic.firstlogin.impl;

import com.huawei.wallet.logic.firstlogin.FirstLoginBaseProcess;

/**
 * 作为链的虚拟firstLogin流程
 *
 */
public class FirstLoginVirtualNode extends FirstLoginBaseProcess {
    public static final String nodeTag = FirstLoginVirtualNode.class.getSimpleName();

    @Override
    public void run() {
        runNextHandler(nodeTag);
    }
}
