package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The card issue progress a client asks about.
 */
public class IssueProcess {
}
