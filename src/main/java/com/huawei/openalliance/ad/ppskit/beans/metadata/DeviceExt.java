/*
 * Holds three device values, two string marks and a list of video codec names, which callers set
 * and read through plain accessors with no validation.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.List;

@DataKeep
public class DeviceExt {

    private String bootMark;
    private String updateMark;

    private List<String> aVideoCodec;

    public List<String> getVideoCodec() {
        return aVideoCodec;
    }

    public String getBootMark() {
        return bootMark;
    }

    public void setBootMark(String bootMark) {
        this.bootMark = bootMark;
    }

    public void setUpdateMark(String updateMark) {
        this.updateMark = updateMark;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getVideoCodec.
     */
    public void setVideoCodec(List<String> codec) {
        this.aVideoCodec = codec;
    }

    public String getUpdateMark() {
        return updateMark;
    }
}
