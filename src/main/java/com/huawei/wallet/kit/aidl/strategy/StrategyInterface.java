package com.huawei.wallet.kit.aidl.strategy;

/**
 * StrategyInterface
 */
public interface StrategyInterface {


    /**
     * execute
     *
     * @param requestJson requestJson
     * @return String
     */
    String execute(String requestJson);
}
