// Stand-in for cn.com.melrevik.tsm.business.bean.VersionInfo (the partner's transit-card TSM SDK):
// the latest client version.
package cn.com.melrevik.tsm.business.bean;

public class VersionInfo {
    private String url;
    private String viersion;
    private boolean update;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViersion() {
        return viersion;
    }

    public void setViersion(String viersion) {
        this.viersion = viersion;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
