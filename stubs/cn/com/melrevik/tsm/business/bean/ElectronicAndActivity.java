// Stand-in for cn.com.melrevik.tsm.business.bean.ElectronicAndActivity (the partner's transit-card
// TSM SDK): image links of vouchers and of activities.
package cn.com.melrevik.tsm.business.bean;

import java.util.ArrayList;
import java.util.List;

public class ElectronicAndActivity {
    private final List<byte[][]> urls = new ArrayList<>();
    private final List<byte[][]> activities = new ArrayList<>();

    public void addUrl(byte[] imageUrl, byte[] electronicUrl) {
        urls.add(new byte[][] {imageUrl, electronicUrl});
    }

    public void addActivity(byte[] imageUrl, byte[] activity) {
        activities.add(new byte[][] {imageUrl, activity});
    }
}
