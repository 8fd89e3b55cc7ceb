package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * A user's pre-deposit: total and balance.
 */
public class PreDepositInfo {
    public int total;
    public int blance;
}
