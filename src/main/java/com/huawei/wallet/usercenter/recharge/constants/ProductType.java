package com.huawei.wallet.usercenter.recharge.constants;

/*
 * 充值商品中心类别
 */
public enum ProductType {
    /*
     * 电话费
     */
    CALL_FEE(1),
    /*
     * 流量券
     */
    FLOW(2),
    /**
     * RecordAdapter compares this value as the string "3" and shows these prices without the
     * balance unit.
     */
    FORWARD_TRAFFIC(3),
    META(4);

    private final int val;

    ProductType(int val) {
        this.val = val;
    }

    /**
     * 获取当前enum对应的字符值
     *
     * @return String val
     */
    public String getStringVal() {
        return String.valueOf(val);
    }

    /**
     * 获取当前enum的int值
     *
     * @return int val
     */
    public int getVal() {
        return this.val;
    }
}
