/*
 * Holds a list of AcRadioFrequencyBean items that starts empty.
 */
package com.huawei.wallet.model;

import java.util.ArrayList;
import java.util.List;

public class AcRadioFrequencyListBean {
    private List<AcRadioFrequencyBean> acRadioFrequencyBeanList = new ArrayList<>();

    public List<AcRadioFrequencyBean> getAcRadioFrequencyBeanList() {
        // After a null was set, this returns a new empty list on each call without storing it, so
        // anything added to that list is lost; otherwise it returns the stored list itself.
        return acRadioFrequencyBeanList == null ? new ArrayList<>() : acRadioFrequencyBeanList;
    }

    public void setAcRadioFrequencyBeanList(List<AcRadioFrequencyBean> acRadioFrequencyBeanList) {
        this.acRadioFrequencyBeanList = acRadioFrequencyBeanList;
    }
}
