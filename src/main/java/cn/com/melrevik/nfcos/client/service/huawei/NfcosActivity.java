package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * A promotion activity of the platform, as handed to the service's clients.
 */
public class NfcosActivity {
    public String name;
    public String code;
    public String start;
    public String end;
    public int total;
    public int remainder;
    public String definition;
    public int payChannel;
    public int payMin;
}
