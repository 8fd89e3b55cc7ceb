/*
 * Implements IPassData on top of one MainSubTableInfo. That object pairs a main-table record,
 * which holds the pass data, type and organization id, with an expansion-table record that holds
 * the type group. Each backed getter logs and returns null when the wrapper or the record it reads
 * is missing. The style and image URL getters always return null. from and fromAll build such
 * wrappers from passcommon's IPassData by copying its data, type, id and group into new records.
 */
package com.huawei.wallet.base.pass;

import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class IPassDataImpl
        implements IPassData {
    private static final long serialVersionUID = -2886884614483043375L;
    private MainSubTableInfo passDBInfo;

    public MainSubTableInfo getPassDBInfo() {
        return this.passDBInfo;
    }

    public void setPassDBInfo(MainSubTableInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
    }

    public String getPassData() {
        if ((this.passDBInfo == null) || (this.passDBInfo.getmPassDBInfo() == null)) {
            LogC.i("IPassDataImpl", "getPassData(),passDBInfo is null or PassDBInfo is null", false);

            return null;
        }
        return this.passDBInfo.getmPassDBInfo().getPassData();
    }

    public String getPassType() {
        if ((this.passDBInfo == null) || (this.passDBInfo.getmPassDBInfo() == null)) {
            LogC.i("IPassDataImpl", "getPassType(),passDBInfo is null or PassDBInfo is null", false);

            return null;
        }
        // The type comes from the main record's identifier, not the expansion record's, so it can
        // be read even when no expansion record is set.
        return this.passDBInfo.getmPassDBInfo().getPassTypeIdentifier();
    }

    public String getPassId() {
        if ((this.passDBInfo == null) || (this.passDBInfo.getmPassDBInfo() == null)) {
            LogC.i("IPassDataImpl", "getPassId(),passDBInfo is null or PassDBInfo is null", false);

            return null;
        }
        // The pass id given out is the main record's organization pass id.
        return this.passDBInfo.getmPassDBInfo().getOrganizationPassId();
    }

    public String getPassTypeGroup() {
        if ((this.passDBInfo == null) || (this.passDBInfo.getmPassTableExpandDBInfo() == null)) {
            LogC.i("IPassDataImpl", "getPassTypeGroup(),passDBInfo is null or mPassTableExpandDBInfo is null", false);

            return null;
        }
        // The group comes only from the expansion record, so a wrapper without one returns null
        // here while its type and id can still be read.
        return this.passDBInfo.getmPassTableExpandDBInfo().getPassTypeGroup();
    }

    @Override
    public String getDetailBigPngUrl() {
        return null;
    }

    @Override
    public String getDetailPngUrl() {
        return null;
    }

    @Override
    public String getHomeBigPngUrl() {
        return null;
    }

    @Override
    public String getHomePngUrl() {
        return null;
    }

    @Override
    public String getPassStyle() {
        return null;
    }

    public String getPassDataJson() {
        return getPassData();
    }

    /** The same pass as passcommon's pass model holds it, as a record of this package's model. */
    public static IPassDataImpl from(com.huawei.wallet.passcommon.base.passcomponent.model.IPassData data) {
        // data must be non-null. Only data, type, id and group are copied, and both records get
        // the same type identifier; every other record field keeps its default.
        com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo main =
            new com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo();
        main.setPassData(data.getPassData());
        main.setPassTypeIdentifier(data.getPassType());
        main.setOrganizationPassId(data.getPassId());
        com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo sub =
            new com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo();
        sub.setPassTypeIdentifier(data.getPassType());
        sub.setPassTypeGroup(data.getPassTypeGroup());
        MainSubTableInfo info = new MainSubTableInfo();
        info.setmPassDBInfo(main);
        info.setmPassTableExpandDBInfo(sub);
        IPassDataImpl impl = new IPassDataImpl();
        impl.setPassDBInfo(info);
        return impl;
    }

    public static java.util.List<IPassData> fromAll(
        java.util.List<? extends com.huawei.wallet.passcommon.base.passcomponent.model.IPassData> list) {
        // A null list gives null rather than an empty list. Otherwise there is one wrapper per
        // element in the same order, and a null element fails inside from.
        if (list == null) {
            return null;
        }
        java.util.List<IPassData> result = new java.util.ArrayList<>();
        for (com.huawei.wallet.passcommon.base.passcomponent.model.IPassData data : list) {
            result.add(from(data));
        }
        return result;
    }
}
