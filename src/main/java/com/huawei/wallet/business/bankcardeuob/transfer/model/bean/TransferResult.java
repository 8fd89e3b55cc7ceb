/*
 * Outcome of a transfer, either success or failure.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

/**
 * TransferResult
 *
 * 转账结果枚举类
 */
public enum  TransferResult {
    SUCCESS, FAILURE
}
