/*
 * Adapts a MainSubTableInfo database record to the IPassData interface. The record arrives through
 * setPassDBInfo. The pass data, id and type getters read from its main info, and the type group
 * getter reads from its sub info. Each of these returns null and logs a line when the record or
 * the needed part is missing. The image URL getters and getPassStyle always return null.
 */
package com.huawei.wallet.eidcard.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;

public class IPassDataImpl implements IPassData {
    public static final String TAG = "IPassDataImpl";
    /**
     * Null until setPassDBInfo is called; every getter that reads it checks for null first.
     */
    public MainSubTableInfo passDbInfo;

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public void setPassDBInfo(MainSubTableInfo subTableInfo) {
        this.passDbInfo = subTableInfo;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public MainSubTableInfo getPassDBInfo() {
        return this.passDbInfo;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getHomePngUrl() {
        return null;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getDetailPngUrl() {
        return null;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getDetailBigPngUrl() {
        return null;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getHomeBigPngUrl() {
        return null;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getPassStyle() {
        return null;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getPassData() {
        // A null here means either that no record was set or that the record has no main info; the
        // log line does not say which.
        if (this.passDbInfo == null || this.passDbInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassData(),passDBInfo is null or PassDBInfo is null", false);
            return null;
        }
        return this.passDbInfo.getMainInfo().getPassData();
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getPassId() {
        if (this.passDbInfo == null || this.passDbInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassId(),passDBInfo is null or PassDBInfo is null", false);
            return null;
        }
        // The pass id comes from the organization pass id held in the main info.
        return this.passDbInfo.getMainInfo().getOrganizationPassId();
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getPassType() {
        if (this.passDbInfo == null || this.passDbInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassType(),passDBInfo is null or PassDBInfo is null", false);
            return null;
        }
        return this.passDbInfo.getMainInfo().getPassTypeIdentifier();
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.model.IPassData
    public String getPassTypeGroup() {
        // Only the sub info is checked here, so a record that lacks main info can still return its
        // group.
        if (this.passDbInfo == null || this.passDbInfo.getSubInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassTypeGroup(),passDBInfo is null or mPassTableExpandDBInfo is null", false);
            return null;
        }
        return this.passDbInfo.getSubInfo().getPassTypeGroup();
    }
}
