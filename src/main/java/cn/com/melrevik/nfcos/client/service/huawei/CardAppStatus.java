package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The issue status of a card application.
 */
public class CardAppStatus {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
