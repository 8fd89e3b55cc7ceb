/*
 * Describes the app configuration query request: the constructors set the slot id, setServerStore
 * adds the stored server value, and the overrides from BaseRequest2 supply a fixed action, digest
 * and URL path.
 */
package com.huawei.openalliance.ad.beans.server;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.StoreField;
import com.huawei.openalliance.ad.beans.base.BaseRequest2;

@DataKeep
public class AppConfigReq extends BaseRequest2 {

    @StoreField
    private String serverStore;

    private String version__ = "3.4";

    private String sdkversion__ = "3.4.28.313";

    /**
     * Stays null when the no-argument constructor is used.
     */
    private String slotid__;

    public AppConfigReq() {
    }

    public AppConfigReq(String adSlotId) {
        this.slotid__ = adSlotId;
    }

    @Override
    public String getAction() {
        return "query";
    }

    public void setServerStore(String serverStore) {
        this.serverStore = serverStore;
    }

    @Override
    public String getDigest() {
        // Fixed constant, the same for every instance regardless of which fields are set.
        return "f339ead4847b7e6081940c26677f9a2d16b58057136c735f45db9ef48d057170845536455a97a4d14ec2b9374653753d9cba6105194acf7fe2a2dda0247fd4c4";
    }

    @Override
    public String getUrlPath() {
        return "/sdkserver/query";
    }
}
