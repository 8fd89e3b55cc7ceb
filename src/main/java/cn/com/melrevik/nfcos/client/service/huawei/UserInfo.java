package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The account a client registers.
 */
public class UserInfo {
    public String username;
    public String password;
}
