/*
 * Describes one pass type as the server reports it: whether it is supported, its id, name and
 * group, a reserve string, an NFC switch and two flags. Most values are public fields with
 * accessors. groupFlag and typeFlag are private, so other classes reach them only through the
 * accessors at the end. Some values come in two shapes: reserve under two getter names, and
 * enableNFC both as a boolean and as a "1"/"0" string.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * PassTypeIdInfoResponse
 *
 */
public class PassTypeIdInfoResponse extends CardServerBaseResponse {
    /**
     * Private, unlike the public fields below; only isGroupFlag, getTypeFlag and their setters
     * reach these two.
     */
    private boolean groupFlag;
    private String typeFlag;

    /**
     * support flag
     */
    public boolean supported;

    /**
     * pass type id
     */
    public String passTypeId;

    /**
     * pass type name
     */
    public String passTypeName;

    /**
     * pass type group
     */
    public String passTypeGroup;
    /**
     * Returned unchanged by both getReserve and getReserveInfo.
     */
    public String reserve;
    /**
     * Has no setter in this class. isEnableNFC returns it as is, and getEnableNFC maps true to "1"
     * and false to "0".
     */
    public boolean enableNFC;

    /**
     * isSupported
     * @return
     */
    public boolean isSupported() {
        return supported;
    }

    /**
     * getPassTypeId
     * @return
     */
    public String getPassTypeId() {
        return passTypeId;
    }

    /**
     * getPassTypeName
     * @return
     */
    public String getPassTypeName() {
        return passTypeName;
    }

    /**
     * setSupported
     * @param supported
     */
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * setPassTypeGroup
     * @param passTypeGroup
     */
    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * setPassTypeId
     * @param supportedPassTypeId
     */
    public void setPassTypeId(String supportedPassTypeId) {
        // The parameter name differs, but it sets passTypeId, the value getPassTypeId returns.
        this.passTypeId = supportedPassTypeId;
    }

    /**
     * setPassTypeName
     * @param passTypeName
     */
    public void setPassTypeName(String passTypeName) {
        this.passTypeName = passTypeName;
    }

    /**
     * getPassTypeGroup
     * @return
     */
    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    public String getReserve() {
        return reserve;
    }

    public boolean isEnableNFC() {
        return enableNFC;
    }

    /**
     * Alias of getReserve, returning the same reserve field.
     */
    public String getReserveInfo() {
        return reserve;
    }

    /** "1" when the pass type enables NFC, as the local type records hold it. */
    public String getEnableNFC() {
        return enableNFC ? "1" : "0";
    }

    /**
     * False until setGroupFlag is called, and typeFlag is null until setTypeFlag is called.
     */
    public boolean isGroupFlag() {
        return groupFlag;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setGroupFlag(boolean groupFlag) {
        this.groupFlag = groupFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }
}
