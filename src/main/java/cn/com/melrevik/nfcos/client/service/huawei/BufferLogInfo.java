package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The service's buffered log, as handed to a client.
 */
public class BufferLogInfo {
    public String log;
}
