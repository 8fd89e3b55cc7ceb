package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The latest terminal application version and whether an update is due.
 */
public class VersionInfo {
    public String version;
    public boolean isUpdate;
    public String url;
}
