/*
 * Holds one ability id with its list of deep link beans. Both fields start null, and the getter
 * returns the stored list itself.
 */
package com.huawei.wallet.usercenter.main.life.model;

import java.util.List;

public class LifeHagBean {
    private String abilityId;
    private List<LifeHagDeepLinksBean> deepLinks;

    public String getAbilityId() {
        return this.abilityId;
    }

    public void setAbilityId(String abilityId2) {
        this.abilityId = abilityId2;
    }

    public List<LifeHagDeepLinksBean> getDeepLinks() {
        return this.deepLinks;
    }

    public void setDeepLinks(List<LifeHagDeepLinksBean> deepLinks2) {
        this.deepLinks = deepLinks2;
    }
}
