/*
 * Serializable holder for one pass_expand row, filled from a cursor by PassDBInfoObject and turned
 * into ContentValues by PassTableExpandOperator. All six fields are strings, matching the table's
 * text columns.
 */
package com.huawei.wallet.base.pass.storage.db.subtable;

import java.io.Serializable;

public class PassTableExpandDBInfo implements Serializable {
    /**
     * Set explicitly so the serialization identity stays the same when the class is recompiled
     * with compatible changes.
     */
    private static final long serialVersionUID = 7837466485267747140L;

    /**
     * Value of the primary key column passTypeIdentifier, so it identifies the row.
     */
    private String passTypeIdentifier;

    private String passTypeGroup;

    /**
     * Maps to the column passes_update_since, whose name differs from the field's name.
     */
    private String passesUpdateSince;

    /**
     * Kept as a string, not a boolean, like the text column it fills.
     */
    private String enableNFC;

    private String typeGroupQueryFlag;

    private String reserve;

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    public String getPassesUpdateSince() {
        return passesUpdateSince;
    }

    public void setPassesUpdateSince(String passesUpdateSince) {
        this.passesUpdateSince = passesUpdateSince;
    }

    public String getEnableNFC() {
        return enableNFC;
    }

    public void setEnableNFC(String enableNFC) {
        this.enableNFC = enableNFC;
    }

    public String getTypeGroupQueryFlag() {
        return typeGroupQueryFlag;
    }

    public void setTypeGroupQueryFlag(String typeGroupQueryFlag) {
        this.typeGroupQueryFlag = typeGroupQueryFlag;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
