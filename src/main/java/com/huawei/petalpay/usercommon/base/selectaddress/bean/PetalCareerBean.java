/*
 * Holds a single list of category beans, read and replaced through a plain getter and setter.
 */
package com.huawei.petalpay.usercommon.base.selectaddress.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class PetalCareerBean {

    /**
     * Null until set; the getter returns this same list instance.
     */
    private List<PetalCategoryBean> category;

    public List<PetalCategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<PetalCategoryBean> category) {
        this.category = category;
    }
}
