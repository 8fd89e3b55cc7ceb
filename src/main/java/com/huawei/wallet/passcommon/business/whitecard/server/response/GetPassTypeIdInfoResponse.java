/*
 * Response describing a pass type identifier: the identifier itself, its group, and whether it
 * exists. All three are plain stored values with no checks.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class GetPassTypeIdInfoResponse extends ServerAccessBaseResponse {
    public String passTypeGroup;
    public String passTypeIdentifier;
    /**
     * A primitive boolean, so it reads false until setPassTypeIdExists(true) runs. To
     * isPassTypeIdExists, an unset flag and an explicit false look the same.
     */
    public boolean passTypeIdExists;

    public boolean isPassTypeIdExists() {
        return this.passTypeIdExists;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdExists(boolean passTypeIdExists) {
        this.passTypeIdExists = passTypeIdExists;
    }

    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getPassTypeGroup() {
        return this.passTypeGroup;
    }
}
