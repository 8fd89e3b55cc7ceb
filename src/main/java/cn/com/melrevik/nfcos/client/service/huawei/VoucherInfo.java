package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The token the platform returned for an application move.
 */
public class VoucherInfo {
    public byte[] token;
}
