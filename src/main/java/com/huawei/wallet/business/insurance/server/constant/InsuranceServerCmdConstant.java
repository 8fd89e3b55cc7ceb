/*
 * Relative endpoint paths for the four insurance server calls; InsuranceServer passes identical
 * strings as literals.
 */
package com.huawei.wallet.business.insurance.server.constant;

public class InsuranceServerCmdConstant {
    public static final String JUDGE_NEW_DEVICE_PATH = "/judge/new/device";
    public static final String POLICY_DETAIL_PATH = "/insurance/policy/detail";
    public static final String POLICY_QUERY_PATH = "/insurance/policy/query";
    public static final String PRODUCT_DETAIL_PATH = "/insurance/product/detail";
}
