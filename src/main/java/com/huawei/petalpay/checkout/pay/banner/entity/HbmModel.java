/*
 * Serializable wrapper around a list of FollowInfo entries; the setter keeps the caller's list
 * reference rather than copying it, so changes to that list show through getFollowInfos.
 */
package com.huawei.petalpay.checkout.pay.banner.entity;

import com.huawei.petalpay.checkout.request.hbmpayresult.resp.FollowInfo;

import java.io.Serializable;
import java.util.List;

/**
 * HbmModel
 *
 */
public class HbmModel implements Serializable {
    /**
     * serial version id
     */
    private static final long serialVersionUID = 2139291594734740742L;

    private List<FollowInfo> mFollowInfos;

    public List<FollowInfo> getFollowInfos() {
        return mFollowInfos;
    }

    public void setFollowInfos(List<FollowInfo> followInfos) {
        mFollowInfos = followInfos;
    }
}
