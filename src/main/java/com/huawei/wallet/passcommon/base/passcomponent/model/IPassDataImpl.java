/*
 * Exposes a pass stored as a MainSubTableInfo, a main record plus a sub record, through IPassData.
 * Pass data, type, source type and id come from the main record, and the type group comes from the
 * sub record. Each of these getters first checks the record it needs; if the record is absent it
 * logs and returns null, or an empty string for the source type. The style and image getters
 * always return null.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;

/**
 * 卡片实现数据
 */

public class IPassDataImpl implements IPassData {

    private static final String TAG = "IPassDataImpl";

    /**
     * A fixed id is needed because IPassData is Serializable. Reading back a stream written with a
     * different id fails with InvalidClassException.
     */
    private static final long serialVersionUID = -2886884614483043375L;

    /**
     * Null until setPassDBInfo is called, which is why every reading getter guards against it.
     */
    private MainSubTableInfo passDBInfo;

    @Override
    public String getPassData() {
        if (passDBInfo == null || passDBInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassData(),passDBInfo is null or PassDBInfo is null", false);
            return null;
        }
        return passDBInfo.getMainInfo().getPassData();
    }

    @Override
    public String getPassType() {
        if (passDBInfo == null || passDBInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassType(),passDBInfo is null or PassDBInfo is null", false);
            return null;
        }
        return passDBInfo.getMainInfo().getPassTypeIdentifier();
    }

    @Override
    public String getSrcPassType() {
        if (passDBInfo == null || passDBInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getSrcPassType(),passDBInfo is null or PassDBInfo is null", false);
            // Returns an empty string rather than null, the same as the interface's default for
            // this method.
            return "";
        }
        return passDBInfo.getMainInfo().getSrcPassTypeIdentifier();
    }

    @Override
    public String getPassTypeGroup() {
        // Only the sub record is checked here, so a group can be returned even when the main
        // record is missing.
        if (passDBInfo == null || passDBInfo.getSubInfo() == null) {
            LogC.infoWithFlag(TAG,
                "getPassTypeGroup(),passDBInfo is null or mPassTableExpandDBInfo is null", false);
            return null;
        }
        return passDBInfo.getSubInfo().getPassTypeGroup();
    }

    @Override
    public String getPassStyle() {
        // These five getters return null whatever record is set.
        return null;
    }

    @Override
    public String getHomePngUrl() {
        return null;
    }

    @Override
    public String getHomeBigPngUrl() {
        return null;
    }

    @Override
    public String getDetailPngUrl() {
        return null;
    }

    @Override
    public String getDetailBigPngUrl() {
        return null;
    }

    @Override
    public String getPassId() {
        if (passDBInfo == null || passDBInfo.getMainInfo() == null) {
            LogC.infoWithFlag(TAG, "getPassId(),passDBInfo is null or PassDBInfo is null", false);
            return null;
        }
        return passDBInfo.getMainInfo().getOrganizationPassId();
    }

    @Override
    public MainSubTableInfo getPassDBInfo() {
        return passDBInfo;
    }

    @Override
    public void setPassDBInfo(MainSubTableInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
    }

    /** The same pass as wallet-base's pass model holds it, as a record of this package's model. */
    public static IPassDataImpl from(com.huawei.wallet.base.pass.IPassData data) {
        // Copies pass data, type and id into a new main record, and type and group into a new sub
        // record, so the type appears in both. A null data argument throws NullPointerException on
        // the first call.
        com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo main =
            new com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo();
        main.setPassData(data.getPassData());
        main.setPassTypeIdentifier(data.getPassType());
        main.setOrganizationPassId(data.getPassId());
        com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo sub =
            new com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo();
        sub.setPassTypeIdentifier(data.getPassType());
        sub.setPassTypeGroup(data.getPassTypeGroup());
        MainSubTableInfo info = new MainSubTableInfo();
        info.setMainInfo(main);
        info.setSubInfo(sub);
        IPassDataImpl impl = new IPassDataImpl();
        impl.setPassDBInfo(info);
        return impl;
    }

    public static java.util.List<IPassData> fromAll(java.util.List<? extends com.huawei.wallet.base.pass.IPassData> list) {
        java.util.List<IPassData> result = new java.util.ArrayList<>();
        // A null list gives an empty list. Otherwise each element is converted in order, producing
        // one new object per element.
        if (list != null) {
            for (com.huawei.wallet.base.pass.IPassData data : list) {
                result.add(from(data));
            }
        }
        return result;
    }
}
