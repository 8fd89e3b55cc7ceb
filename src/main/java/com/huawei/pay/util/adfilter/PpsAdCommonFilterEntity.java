/*
 * Holds the black-list filter items. The getter and setter pass the list through as is, with no
 * copying or null handling.
 */
package com.huawei.pay.util.adfilter;

import java.util.List;

public class PpsAdCommonFilterEntity {

    private List<PpsAdFilterItemEntity> profileBlackList;

    public List<PpsAdFilterItemEntity> getProfileBlackList() {
        return profileBlackList;
    }

    public void setProfileBlackList(List<PpsAdFilterItemEntity> profileBlackList) {
        this.profileBlackList = profileBlackList;
    }
}
