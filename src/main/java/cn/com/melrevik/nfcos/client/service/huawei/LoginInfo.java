package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The outcome of a login: result, failed attempts and how long the user stays locked.
 */
public class LoginInfo {
    public int loginResult;
    public int loginFailureCount;
    public int userLockTime;
}
