package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * What the service broadcasts: the broadcast type and the issue step.
 */
public class BroadCastParameter implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    public int broadcastType;
    public int process;
}
